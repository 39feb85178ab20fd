/*
 * Shows favorite locations by display name and marks the current location with an icon string.
 * When a row without a name is bound and no lookup is running, it starts a reverse geocode of that
 * location's pinpoint coordinate. The result comes back through onGeoCodeResult, is stored as the
 * pinpoint name on the UI thread and triggers a refresh. The geoCoding flag and pendingLocation
 * allow only one lookup at a time.
 */
package com.solvivik.morecast.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.model.base.LocationModel;

import java.util.List;

public class ChooseFavoriteAdapter extends ArrayAdapter<LocationModel> implements GeoCoderHelper.GeoCodeListener {
    private Activity activity;
    private List<LocationModel> locations;

    /**
     * True while a geocode request is running. It blocks new lookups until a result arrives.
     */
    private boolean geoCoding = false;
    private LocationModel pendingLocation;

    public ChooseFavoriteAdapter(Activity activity, List<LocationModel> locations){
        super(activity, R.layout.item_favorite_location, locations);
        this.activity = activity;
        this.locations = locations;
    }

    class ChooseFavoriteViewHolder {
        public TextView nameView;
    }

    @Override
    public int getCount() {
        return locations == null ? 0 : locations.size();
    }

    /**
     * Returns the display name unless this is the current location and the name is null, empty or
     * a single space. In that case it returns the icon, a space and the current-location label.
     * Other locations return their name unchanged, even null.
     */
    public String getDisplayNameOrUseCurrentLocationIfNameMissing(LocationModel location) {
        if ((location.getDisplayName() != null && location.getDisplayName().length() >= 1 && !location.getDisplayName().equals(" "))
                || !location.isCurrentLocation()) {
            return location.getDisplayName();
        } else {
            return getContext().getString(R.string.favorite_stripe_current_location_icon) + " " + getContext().getString(R.string.favorite_stripe_current_location);
        }
    }

    /**
     * Returns an empty string for null. A named current location gets the icon prepended. An
     * unnamed one takes the label fallback above, which already adds the icon. Other locations
     * return their raw name.
     */
    public String getDisplayNameWithCurrentLocationIcon(LocationModel location) {
        if (location == null) return "";

        String rv = "";
        if (location.isCurrentLocation()) {
            if (location.getDisplayName() != null && location.getDisplayName().length() >= 1 && !location.getDisplayName().equals(" ")) {
                rv = getContext().getString(R.string.favorite_stripe_current_location_icon) + " " + location.getDisplayName();
            } else {
                rv = getDisplayNameOrUseCurrentLocationIfNameMissing(location);
            }
        } else {
            rv = location.getDisplayName();
        }
        return rv;
    }

    @Override
    public LocationModel getItem(int position) {
        return  locations.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(activity);
            v = vi.inflate(com.solvivik.morecast.R.layout.item_choose_favorite, null);
            ChooseFavoriteViewHolder viewHolder = new ChooseFavoriteViewHolder();
            viewHolder.nameView = (TextView) v.findViewById(R.id.tvName);
            v.setTag(viewHolder);
        }
        ChooseFavoriteViewHolder holder = (ChooseFavoriteViewHolder) v.getTag();

        if (locations != null) {
            // Do we have a name?
            if ((locations.get(position).getDisplayName() == null || locations.get(position).getDisplayName().length() < 1) && !geoCoding) {
                    // no location name yet -> use geocoding
                    pendingLocation = locations.get(position);
                    if (pendingLocation.getPinpointCoordinate() != null) {
                        Utils.log("Calling Geoconding for Current Location in favorites adapter. Index: " + position);
                        GeoCoderHelper.get().startGeoCoding(pendingLocation.getPinpointCoordinate().getLat(), pendingLocation.getPinpointCoordinate().getLon(), this);
                        geoCoding = true;
                    }
            }

            holder.nameView.setText(getDisplayNameWithCurrentLocationIcon(locations.get(position)));
        }

        return v;
    }

    @Override
    public void onGeoCodeResult(final String location) {
        // The model change, refresh and flag reset all run on the UI thread. With no pending
        // location nothing changes, including the geoCoding flag.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pendingLocation == null) return;

                pendingLocation.setPinpointName(location);

                notifyDataSetChanged();
                geoCoding = false;
            }
        });
    }
}
