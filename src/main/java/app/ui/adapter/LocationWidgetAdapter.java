/*
 * Shows a sorted list of locations with one selected entry and an optional fallback pinpoint.
 * getView draws labels and the selection mark, and for an unnamed location drawn while no lookup
 * is running it starts reverse geocoding with the adapter as listener. onLocationName then names
 * that location on the UI thread and clears the pending flag. setLocations and addPinpoint replace
 * or extend the list, sort it and move the selection. setSelectedIndex takes positions offset by
 * one from list indices.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.LocationDisplayUtils;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;

import java.util.ArrayList;
import java.util.Collections;

public class LocationWidgetAdapter extends ArrayAdapter implements GeoCoderHelper.LocationNameListener
{
    /**
     * -1 means no selection; the getters handle it by catching the resulting index exception.
     */
    private int selectedIndex = -1;
    private ArrayList locations;
    private Activity activity;
    /**
     * pendingLocation and geocodingPending allow one lookup at a time, and the flag is cleared
     * only when a name comes back.
     */
    private LocationModel pendingLocation;
    private boolean geocodingPending = false;
    /**
     * addPinpoint sets this; it serves as the fallback label and selection when the list cannot
     * supply one.
     */
    private PoiPinpointModel pinpoint;

    class LocationViewHolder
    {
        public TextView label;
        public ImageView selectionIcon;
    }

    public LocationWidgetAdapter(Activity activity, ArrayList locations)
    {
        super(activity, 0, 0, locations);
        this.activity = activity;
        this.locations = locations;
    }

    public PoiPinpointModel getSelectedPoi() {
        try {
            // With selectedIndex at -1 or out of range, get throws, and the pinpoint, if any, is
            // returned instead.
            LocationModel location = (LocationModel) locations.get(selectedIndex);
            return new PoiPinpointModel(location);
        } catch (Exception e) {
            if (pinpoint != null) {
                return pinpoint;
            }
        }
        return null;
    }

    @Override
    public void onLocationName (final String name)
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (pendingLocation == null)
                    return;

                pendingLocation.setPinpointName(name);
                notifyDataSetChanged();
                geocodingPending = false;
            }
        });
    }

    public String getSelectedLocationId ()
    {
        try
        {
            // The current location yields an empty id string, and other locations give their
            // numeric id as text, for example 42 becomes "42". Without a valid selection the
            // exception is logged and null is returned.
            return ((LocationModel) locations.get(selectedIndex)).isCurrentLocation() ? "" : ((LocationModel) locations.get(selectedIndex)).getLocationId() + "";
        }
        catch (Exception ex)
        {
            CommonUtils.logThrowable(ex);
        }

        return null;
    }

    public int getSelectedIndex ()
    {
        return selectedIndex;
    }

    public boolean hasSelection ()
    {
        return (selectedIndex != -1);
    }


    @Override
    public int getCount ()
    {
        return this.locations == null ? 0 : this.locations.size();
    }

    @Override
    public long getItemId (int i)
    {
        // Ids are the position minus one, so row 0 gets -1 and row 3 gets 2.
        return ((long) i) - 1L;
    }

    @Override
    public View getView (final int position, View convertView, ViewGroup parent)
    {
        View rowView = convertView;

        if (rowView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(activity);
            rowView = inflater.inflate (R.layout.location_widget_item, null);

            final LocationViewHolder holder = new LocationViewHolder();
            holder.label = (TextView) rowView.findViewById (R.id.tvName);
            holder.selectionIcon = (ImageView) rowView.findViewById(R.id.locationAdapter_selectionIcon);
            rowView.setTag (holder);
        }

        final LocationViewHolder holder = (LocationViewHolder) rowView.getTag();

        if (locations != null && locations.size() > 0)
        {
            try
            {
                LocationModel location = (LocationModel) locations.get(position);

                // Only a location with an empty name starts a lookup, and only while none is
                // pending. A location without a pinpoint coordinate stays unnamed and does not set
                // the flag.
                if (location != null && (location.getDisplayName() == null || location.getDisplayName().length() < 1) && !geocodingPending)
                {
                    pendingLocation = location;

                    if (location.getPinpointCoordinate() != null) {
                        CommonUtils.logDebug("Calling Geoconding for Current Location in widget adapter. Index: " + position);
                        CommonUtils.logDebug("Calling Geoconding for Current Location in widget adapter. currentLocation.getPinpointCoordinate().getLat(): " + pendingLocation.getPinpointCoordinate().getLat());
                        CommonUtils.logDebug("Calling Geoconding for Current Location in widget adapter. currentLocation.getPinpointCoordinate().getLon(): " + pendingLocation.getPinpointCoordinate().getLon());

                        GeoCoderHelper.getInstance().startGeoCoding(pendingLocation.getPinpointCoordinate().getLat(), pendingLocation.getPinpointCoordinate().getLon(), this);
                        geocodingPending = true;
                    }
                }

                // If the label helper or the cast throws, the catch shows the pinpoint's name
                // instead; with no pinpoint, a recycled row keeps its old text.
                holder.label.setText(LocationDisplayUtils.getLocationLabel(activity, location));
            }
            catch (Exception e)
            {
                if (pinpoint != null) {
                    holder.label.setText(pinpoint.getDisplayName());
                }
            }

            if (position == selectedIndex)
            {
                holder.selectionIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.selectionIcon.setVisibility(View.GONE);
            }
        } else {
            // With an empty list, the row still shows the pinpoint name when one has been added.
            if (pinpoint != null) {
                holder.label.setText(pinpoint.getDisplayName());
            }
        }

        return rowView;
    }

    public boolean isCurrentLocationSelected () {
        try {
            return ((LocationModel) locations.get(selectedIndex)).isCurrentLocation();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean hasStableIds ()
    {
        return true;
    }

    /**
     * Removes only the first featured location, then stops, so the loop never continues over a
     * modified list. With selectLast the last item is remembered before sorting and re-found
     * afterwards, so the selection follows it; an empty list leaves nothing to select.
     */
    public void setLocations (ArrayList locations, boolean selectLast)
    {
        // drop the first featured location
        int cCounter = 0;
        for ( LocationModel location : (ArrayList<LocationModel>) locations )
        {
            if ( location.isFeatured() == true )
            {
                locations.remove(cCounter);
                break;
            }
            cCounter += 1;
        }

        LocationModel recentlyAddedLocation = null;
        if (selectLast && !locations.isEmpty()) {
            recentlyAddedLocation = (LocationModel) locations.get(locations.size() - 1);
        }

        CommonUtils.logInfo ("FavoriteLocationsWidgetAdapter", "setData: " + locations.size());

        this.locations = locations;

        // This sorts the given list in place by LocationModel's natural order, so the caller's
        // list is reordered too.
        Collections.sort(this.locations);

        // Without selectLast the old index is kept, even if sorting moved a different location
        // into it.
        if (selectLast) {
            if (recentlyAddedLocation != null)
                this.selectedIndex = this.locations.indexOf(recentlyAddedLocation);
        }

        notifyDataSetChanged();
    }

    public void addPinpoint(PoiPinpointModel pinpoint) {
        LocationModel model = new LocationModel();
        model.setName(pinpoint.getDisplayName());

        if (pinpoint.isPinPoint()) {
            model.setPinpointCoordinate(pinpoint.getPinpointCoordinate());
        } else {
            model.setPoiCoordinate(pinpoint.getPoiCoordinate());
            model.setPoiId(pinpoint.getId());
        }

        // The new entry gets location id 1, so getSelectedLocationId reports "1" for it unless it
        // counts as the current location.
        model.setLocationId(1);

        this.pinpoint = pinpoint;
        // The model is appended, the list is sorted, and then the model is looked up again so the
        // selection lands where sorting put it.
        this.locations.add(model);

        Collections.sort(this.locations);

        this.selectedIndex = this.locations.indexOf(model);

        notifyDataSetChanged();
    }


    public void setSelectedIndex (int position)
    {
        // Positions are offset by one from list indices: 0 and getCount()+1 are ignored, and
        // position 3 selects index 2.
        if (position == 0)
        {
            return;
        }

        if (position == getCount() + 1)
        {
            return;
        }

        this.selectedIndex = position - 1;
        notifyDataSetChanged();
    }
}
