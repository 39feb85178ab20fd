/*
 * Lists saved locations by display name so one can be picked, and fills in a name for a nameless
 * location by reverse geocoding its coordinate. setData copies the given locations into a list the
 * adapter owns. While binding rows, getView starts one geocoding request at a time, guarded by
 * geoCodingPending, and remembers its target in currentLocation; onGeoCodeResult sets the name on
 * the UI thread, redraws and clears the flag so another nameless row can be resolved.
 * Current-location entries get an icon string before their name, or a generic label when the name
 * is blank.
 */
package com.solvivik.morecast.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.model.base.LocationModel;

import java.util.ArrayList;
import java.util.List;

public class NotificationLocationChooserAdapter extends BaseAdapter implements GeoCoderHelper.GeoCodeListener {
    private Activity activity;
    /**
     * Filled only through setData, which clears it and copies the new items in.
     */
    private ArrayList<LocationModel> locations = new ArrayList<>();
    /**
     * The location a pending geocoding result will be written into.
     */
    private LocationModel currentLocation;
    /**
     * True while one geocoding request is outstanding; it stops getView from starting another.
     */
    private boolean geoCodingPending = false;

    /**
     * A name counts as blank when it is null, empty or a single space. A blank current location
     * returns icon, space and the generic label; anything else returns the raw name, which for a
     * non-current location may still be null or blank.
     */
    public String getDisplayNameOrUseCurrentLocationIfNameMissing(LocationModel item) {

        if ((item.getDisplayName() == null || item.getDisplayName().length() < 1 || item.getDisplayName().equals(" ")) && item.isCurrentLocation()) {
            return activity.getString(R.string.favorite_stripe_current_location_icon) + " " + activity.getString(R.string.favorite_stripe_current_location);
        } else {
            return item.getDisplayName();
        }
    }

    /**
     * Returns an empty string for null. Non-current locations get their raw name; current
     * locations get the icon before their name, or the generic label when the name is blank.
     */
    public String getDisplayNameWithCurrentLocationIcon(LocationModel location) {
        if (location == null) {
            return "";
        }
        if (!location.isCurrentLocation()) {
            return location.getDisplayName();
        } else {
            if (location.getDisplayName() == null || location.getDisplayName().length() < 1 || location.getDisplayName().equals(" ")) {
                return getDisplayNameOrUseCurrentLocationIfNameMissing(location);
            } else {
                return activity.getString(R.string.favorite_stripe_current_location_icon) + " " + location.getDisplayName();
            }
        }
    }

    public NotificationLocationChooserAdapter(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        if (locations != null) {
            return locations.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the LocationModel at it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItemView = convertView;

        if (listItemView == null) {
            listItemView = LayoutInflater.from(activity).inflate(R.layout.item_favorite_notification, null);
            NotificationLocationHolder holder = new NotificationLocationHolder();
            holder.nameView = (TextView) listItemView.findViewById(R.id.tvName);
            holder.rootContainer = listItemView.findViewById(R.id.rootContainer);
            listItemView.setTag(holder);
        }

        NotificationLocationHolder holder = (NotificationLocationHolder) listItemView.getTag();
        for (LocationModel lm : locations) {
            Utils.log("Adapter.lm: " + lm.toString());
        }
        // Geocoding starts only for a null or empty name; a single-space name is shown as blank
        // but does not trigger a request.
        if (locations != null && locations.size() != 0) {
            // The nameless location is remembered before its coordinate is checked
            if ((locations.get(position).getDisplayName() == null || locations.get(position).getDisplayName().length() < 1) && !geoCodingPending && (currentLocation = locations.get(position)).getPinpointCoordinate() != null) {
                Utils.log("Calling Geoconding for Current Location in widget adapter. Index: " + position);
                Utils.log("Calling Geoconding for Current Location in widget adapter. currentLocation.getPinpointCoordinate().getLat(): " + currentLocation.getPinpointCoordinate().getLat());
                Utils.log("Calling Geoconding for Current Location in widget adapter. currentLocation.getPinpointCoordinate().getLon(): " + currentLocation.getPinpointCoordinate().getLon());
                GeoCoderHelper.get().startGeoCoding(currentLocation.getPinpointCoordinate().getLat(), currentLocation.getPinpointCoordinate().getLon(), this);
                // Set after the request starts and cleared by the callback, so rows bound in
                // between do not start a second request.
                geoCodingPending = true;
            }

            String name = getDisplayNameWithCurrentLocationIcon(locations.get(position));
            holder.nameView.setText(name);

        }

        return listItemView;
    }

    @Override
    public void onGeoCodeResult(final String name) {
        // The model update and the redraw are posted to the UI thread, so the result can arrive on
        // any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.log("GeoCoding onGeoCodingResult");
                if (currentLocation != null) {
                    currentLocation.setName(name);
                }
                // The redraw rebinds rows with the new name; clearing the flag afterwards lets the
                // next nameless row start its own request.
                notifyDataSetChanged();
                geoCodingPending = false;
            }
        });
    }


    /**
     * Null is ignored and keeps the current rows; a list is copied in, so later changes to the
     * caller's list do not show.
     */
    public void setData(List<LocationModel> data) {
        if (data != null) {
            locations.clear();
            locations.addAll(data);
            notifyDataSetChanged();
        }
    }

    class NotificationLocationHolder {
        public TextView nameView;
        public View rootContainer;
    }
}
