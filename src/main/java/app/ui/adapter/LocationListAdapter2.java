/*
 * Shows a list of LocationModel names and fills in missing names through reverse geocoding. When
 * getView finds a location with a null or empty display name and no request is in flight, it
 * stores that location in currentLocation and asks the GeoCoderHelper singleton to name its
 * pinpoint coordinates. onLocationName applies the result to that stored location on the UI
 * thread, refreshes the list and clears the pending flag, so at most one request runs at a time.
 * Names of current-location entries get a GPS prefix, or a GPS current-position text when they
 * have no usable name.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.model.base.LocationModel;

import java.util.ArrayList;
import java.util.List;

public class LocationListAdapter2 extends BaseAdapter implements GeoCoderHelper.LocationNameListener {

    /**
     * Caches the row's views in the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        public TextView label;
        public View container;
    }

    /**
     * Raw list whose elements are LocationModel instances; getView casts each one.
     */
    private ArrayList locations;
    private Activity activity;

    /**
     * The location waiting for a geocoding result; the next name received is written to it.
     */
    private LocationModel currentLocation;

    /**
     * Set only after a request actually starts and cleared in onLocationName, so rows drawn in
     * between start no further requests.
     */
    private boolean geocodingPending = false;

    /**
     * For a current-location item whose display name is null, empty or a single space, builds the
     * GPS string plus a space plus the current-position string. Any other item returns its display
     * name unchanged, which may be null.
     */
    public String getLabel(LocationModel item) {

        if (((item.getDisplayName() == null || item.getDisplayName().length() < 1) || item.getDisplayName().equals(" "))&& item.isCurrentLocation()) {

            String lbl = "";
            lbl += activity.getString(R.string.Home_Dd_Gps);
            lbl += " " + activity.getString(R.string.Home_Dd_CurrentPosition);

            return lbl;
        }
        else
            return item.getDisplayName();
    }

    @Override
    public void onLocationName(final String locationName) {

        // Moves the model update and notifyDataSetChanged onto the UI thread, the same thread
        // getView runs on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonUtils.logDebug("GeoCoding onGeoCodingResult");
                if (currentLocation != null) {
                    currentLocation.setName(locationName);
                }
                notifyDataSetChanged();

                // Cleared so a later getView can start geocoding for another nameless location.
                geocodingPending = false;
            }
        });
    }

    /**
     * Cases: null gives ""; a current location with a blank name goes through getLabel; a current
     * location named "Vienna" gives the GPS string + " Vienna"; any other location gives its
     * display name as is.
     */
    public String getFormattedName(LocationModel lm) {


        if (lm == null) {
            return "";

        }
        else if (lm.isCurrentLocation()) {

            if ((lm.getDisplayName() == null || lm.getDisplayName().length() < 1) || lm.getDisplayName().equals(" ")) {
                return getLabel(lm);
            }
            else {

                String lbl = "";
                if (lm.isCurrentLocation()) {
                    lbl += activity.getString(R.string.Home_Dd_Gps);
                    lbl += " " + lm.getDisplayName();
                }

                return lbl;
            }
        }
        else {

            return lm.getDisplayName();
        }
    }

    /**
     * A null argument is ignored; an empty list clears the rows. Elements are copied into the
     * adapter's own list.
     */
    public void setLocations(List l) {

        if (l != null) {

            locations.clear();
            locations.addAll(l);
            this.notifyDataSetChanged();
        }
    }

    public LocationListAdapter2(Activity activity) {
        this.locations = new ArrayList();
        this.activity = activity;
    }

    @Override
    public int getCount() {

        if (locations != null)
            return this.locations.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the LocationModel.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder holder;

        if (view == null) {

            // Rows are inflated only when there is no recycled view; otherwise the holder comes
            // from the recycled view's tag.
            view = LayoutInflater.from(activity).inflate(R.layout.list_row_location_list_2, null);

            holder = new ViewHolder();

            holder.label = (TextView)view.findViewById(R.id.list_row_location_list_2_tv_label);
            holder.container = (View)view.findViewById(R.id.list_row_location_list_2_rl_container);

            view.setTag(holder);
        }

        holder = (ViewHolder)view.getTag();

        for (Object item: locations) {
            CommonUtils.logDebug("Adapter.lm: " + ((LocationModel)item).toString());
        }

        // Returns the bare row when there are no locations, so the get(position) calls below never
        // run on an empty list.
        if (locations == null || locations.size() == 0)
            return view;

        // Only a null or empty display name starts geocoding; a single-space name still gets its
        // label but no request.
        if (((LocationModel)locations.get(position)).getDisplayName() == null || ((LocationModel)locations.get(position)).getDisplayName().length() < 1) {

            if (!geocodingPending ) {

                currentLocation = (LocationModel)locations.get(position);
                // Without coordinates no request is made and the flag stays false, so every later
                // getView of this row tries again.
                if (currentLocation.getPinpointCoordinate() != null) {
                    CommonUtils.logDebug("Calling Geoconding for Current Location in widget adapter. Index: " + position);
                    CommonUtils.logDebug("Calling Geoconding for Current Location in widget adapter. currentLocation.getPinpointCoordinate().getLat(): " + currentLocation.getPinpointCoordinate().getLat());
                    CommonUtils.logDebug("Calling Geoconding for Current Location in widget adapter. currentLocation.getPinpointCoordinate().getLon(): " + currentLocation.getPinpointCoordinate().getLon());
                    GeoCoderHelper.getInstance().startGeoCoding(currentLocation.getPinpointCoordinate().getLat(), currentLocation.getPinpointCoordinate().getLon(), this);
                    geocodingPending = true;
                }
            }
        }

        // Labels are set on every call, so recycled rows show the text for their new position.
        String label = getFormattedName((LocationModel)locations.get(position));
        holder.label.setText(label);

        return view;
    }
}
