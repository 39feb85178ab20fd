/*
 * Lists saved locations as text rows, building each label from the location's display name plus a
 * current-location prefix. When a row's location has no display name, getView starts a reverse
 * geocoding lookup from its pinpoint coordinate, with only one request running at a time.
 * onLocationName stores the result as the pinpoint name on the UI thread and redraws the list.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.model.base.LocationModel;

import java.util.List;

public class LocationListAdapter extends ArrayAdapter implements GeoCoderHelper.LocationNameListener {

    private Activity activity;
    private List locations;
    /**
     * The location that the single outstanding geocoding request will name; geocodingInProgress
     * blocks new requests until the callback clears it.
     */
    private LocationModel pendingLocation;
    private boolean geocodingInProgress = false;

    public LocationListAdapter(Activity activity, List locations) {
        super(activity, R.layout.adapter_location_list, locations);
        this.activity = activity;
        this.locations = locations;

    }

    /**
     * A name counts as blank when it is null, empty or a single space. Only a blank current
     * location gets the two-string label; every other location returns its display name as it is,
     * which may itself be blank.
     */
    public String getDisplayTitle(LocationModel location) {

        if(location.getDisplayName() == null || location.getDisplayName().length() < 1 || location.getDisplayName().equals(" ")) {
            if(location.isCurrentLocation()) {
                return getContext().getString(R.string.favorite_current_location) + " " + getContext().getString(R.string.favorite_current_location_display_name);
            }
        }

        return location.getDisplayName();
    }

    @Override
    public void onLocationName(final String name) {
        // The name update and notifyDataSetChanged are posted to the UI thread because adapter
        // data and view refreshes must happen there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(pendingLocation == null) {
                    return;
                }
                pendingLocation.setPinpointName(name);
                notifyDataSetChanged();
                // Clearing the flag lets the next getView pass start a lookup for another nameless
                // row.
                geocodingInProgress = false;


            }
        });
    }


    public String getDisplayText(LocationModel location) {
        if (location == null) {
            return "";
        } else {
            // A current location with a name is shown as the current-location string, a space,
            // then the name; without a name it falls back to getDisplayTitle.
            if (location.isCurrentLocation()) {

                if(location.getDisplayName() == null || location.getDisplayName().length() < 1 || location.getDisplayName().equals(" ")) {
                        return getDisplayTitle(location);
                }
                else {
                   return getContext().getString(R.string.favorite_current_location) + " " + location.getDisplayName();
                }


            } else {
                return location.getDisplayName();
            }
        }
    }


    @Override
    public LocationModel getItem(int position) {
        return (LocationModel)locations.get(position);
    }



    @Override
    public int getCount() {
        return locations == null ? 0 : locations.size();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        if (v == null) {

            LayoutInflater inflater = LayoutInflater.from(activity);
            // Inflated with a null parent, so the item root's layout parameters are not resolved
            // against the list.
            v = inflater.inflate(R.layout.item_location_list, null);

            LocationViewHolder holder = new LocationViewHolder();

            holder.nameView = (TextView) v.findViewById(R.id.favorites_item_name);

            v.setTag(holder);
        }

        LocationViewHolder holder = (LocationViewHolder) v.getTag();

        if(locations != null) {

        	// This check treats only null or empty as a missing name, unlike the single-space
        	// check used when building labels.
        	if(((LocationModel) locations.get(position)).getDisplayName() == null || ((LocationModel) locations.get(position)).getDisplayName().length() < 1) {

        		// only one geocoding request at a time
        		if(!geocodingInProgress) {
        			pendingLocation = (LocationModel) locations.get(position);
        			// Without a coordinate no request is sent and the flag stays false, so the
        			// next nameless row can still start a lookup.
        			if(pendingLocation.getPinpointCoordinate() != null) {
		        		CommonUtils.logDebug("Calling Geoconding for Current Location in favorites adapter. Index: " + position);
		        		GeoCoderHelper.getInstance().startGeoCoding(pendingLocation.getPinpointCoordinate().getLat(), pendingLocation.getPinpointCoordinate().getLon(), this);
		        		geocodingInProgress = true;
        			}
        		}
        	}

        	String text = getDisplayText((LocationModel) locations.get(position));

        	holder.nameView.setText(text);
        }

        return v;
    }





    class LocationViewHolder {
        public TextView nameView;


    }

}
