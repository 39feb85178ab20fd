/*
 * Lists the user's favorite locations for a widget, marks one row as selected, and can add a
 * searched place as an extra entry. setData and setSearchData replace or extend the backing list,
 * sort it, and recompute selectedPosition. getView draws the rows. For an item with no display
 * name, getView also starts a geocoding request whose result comes back through onGeoCodeResult.
 * The two methods share currentLocation and geoCodingInProgress, so only one request runs at a
 * time. Positions passed to setSelectedPosition are one higher than list indexes, the same offset
 * getItemId uses.
 */
package com.solvivik.morecast.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.IconUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Adapter for the user's favorite locations
 *
 */
public class FavoriteLocationsWidgetAdapter extends ArrayAdapter<LocationModel> implements GeoCoderHelper.GeoCodeListener {

    //region Members
    private Activity activity;

    /**
     * Index into data of the selected row. -1 means none: hasSelectedItem checks for it, and the
     * selection getters then fail their list lookup and fall back.
     */
    private int selectedPosition = -1;

    /**
     * List of user's favorite locations
     */
    private ArrayList<LocationModel> data;

    /**
     * Place added by setSearchData. getSelectedItem returns it, and getView shows its name, when
     * the list lookup fails or the list is empty.
     */
    private PoiPinpointModel searchPoi;


    /**
     * Current location which geocoding is going to be called for
     */
    private LocationModel currentLocation;

    /**
     * Flag for checking if geocoding is in progress or not
     */
    private boolean geoCodingInProgress = false;
    //endregion

    //region Constructor methods
    public FavoriteLocationsWidgetAdapter(Activity activity, ArrayList<LocationModel> data) {
        super(activity, 0, 0, data);

        this.activity = activity;
        this.data = data;
    }
    //endregion

    public int getCount() {
        // A null list yields no rows instead of throwing.
        return data == null ? 0 : data.size();
    }

    public ArrayList<LocationModel> getData() {
        return data;
    }

    @Override
    public LocationModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the position minus one, so position 0 gets -1 and position 1 gets 0, the same
        // offset setSelectedPosition removes.
        return position - 1L;
    }

    public PoiPinpointModel getSelectedItem() {
        // With nothing selected, get(-1) throws, and the searched place (or null) is returned
        // instead. Otherwise the selected location is wrapped in a new PoiPinpointModel.
        try {
            return new PoiPinpointModel(data.get(selectedPosition));
        } catch (Exception ex) {
            if (searchPoi != null) {
                return searchPoi;
            } else {
                return null;
            }
        }
    }

    public String getSelectedItemLocationId() {
        try {
            // A current-location entry yields an empty string, and any other entry yields its
            // location id as text, so id 42 gives "42". A failed lookup is logged and yields null.
            return data.get(selectedPosition).isCurrentLocation() ? "" : "" + data.get(selectedPosition).getLocationId();
        }
        catch (Exception ex) {
            Utils.logException(ex);
            return null;
        }
    }

    public int getSelectionPosition() {
        return selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_favorite_location_widget, null);

            WidgetItemViewHolder itemViewHolder = new WidgetItemViewHolder();

            itemViewHolder.name = (TextView) convertView.findViewById(R.id.tvName);
            itemViewHolder.selectedIcon = (ImageView) convertView.findViewById(R.id.ivSelected);

            convertView.setTag(itemViewHolder);
        }

        // Display venue name with current position image
        WidgetItemViewHolder viewHolder = (WidgetItemViewHolder) convertView.getTag();

        if (data != null && data.size() > 0) {

            try {

                LocationModel currentData = data.get(position);

                /**
                 * An item without a display name gets its name by geocoding its pinpoint coordinate
                 */
                if (currentData != null && (currentData.getDisplayName() == null || currentData.getDisplayName().length() < 1) && !geoCodingInProgress) {
                    // The item is recorded before the coordinate check, so onGeoCodeResult writes
                    // the name into it. The flag is set only after a request has started, so an
                    // item without a coordinate never blocks geocoding for later rows.
                    currentLocation = currentData;
                    if (currentData.getPinpointCoordinate() != null) {
                        Utils.log("Calling Geoconding for Current Location in widget adapter. Index: " + position);
                        Utils.log("Calling Geoconding for Current Location in widget adapter. currentLocation.getPinpointCoordinate().getLat(): " + currentLocation.getPinpointCoordinate().getLat());
                        Utils.log("Calling Geoconding for Current Location in widget adapter. currentLocation.getPinpointCoordinate().getLon(): " + currentLocation.getPinpointCoordinate().getLon());
                        // This adapter is the listener, so the name arrives through
                        // onGeoCodeResult.
                        GeoCoderHelper.get().startGeoCoding(currentLocation.getPinpointCoordinate().getLat(), currentLocation.getPinpointCoordinate().getLon(), this);
                        geoCodingInProgress = true;
                    }

                }

                // Runs for every item, named or not. An exception anywhere in this block shows the
                // searched place's name instead, if there is one.
                viewHolder.name.setText(IconUtils.getDisplayNameWithCurrentLocationIcon(activity, currentData));
            } catch (Exception ex) {
                if (searchPoi != null) {
                    viewHolder.name.setText(searchPoi.getDisplayName());
                }

            }

            // Rows are recycled, so the check icon must be set both ways: shown only where
            // position equals selectedPosition, hidden everywhere else.
            if (position == selectedPosition) {
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectedIcon.setVisibility(View.GONE);
            }
        } else {
            // An empty or null list shows only the searched place's name, and leaves the icon as
            // the recycled row had it.
            if (searchPoi != null) {
                viewHolder.name.setText(searchPoi.getDisplayName());
            }
        }
        return convertView;
    }

    public boolean hasSelectedItem() {
        return selectedPosition != -1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public boolean isSelectedItemCurrentLocation() {
        try {
            // An unset or out-of-range selection counts as not the current location.
            return data.get(selectedPosition).isCurrentLocation();
        } catch (Exception ex) {
            return false;
        }

    }

    @Override
    public void onGeoCodeResult(final String pinpointName) {

        // The update is posted to the UI thread, where notifyDataSetChanged has to run. Clearing
        // the flag there lets the next nameless item start its own request.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no recorded location the name is dropped, and geoCodingInProgress keeps its
                // value.
                if (currentLocation ==null) return;
                currentLocation.setPinpointName(pinpointName);
                notifyDataSetChanged();
                geoCodingInProgress = false;
            }
        });
    }

    public void setData(ArrayList<LocationModel> data, boolean makeLastApiResponseItemSelected) {

        // Only the first featured entry is removed. The loop breaks right after remove, so the
        // for-each never continues over the list it just changed. The caller's list itself is
        // modified.
        int indexToRemove = 0;
        for (LocationModel model : data) {
            if (model.isFeatured()) {
                data.remove(indexToRemove);
                break;
            }
            indexToRemove++;
        }

        LocationModel lastItemIfNeededToBeSelected = null;
        if (makeLastApiResponseItemSelected) {
            // The last item is taken before sorting, because the sort moves it; its index is
            // looked up again after the sort. An empty list leaves nothing to select.
            if (!data.isEmpty()) {
                lastItemIfNeededToBeSelected = data.get(data.size() - 1);
            }
        }

        Utils.log("FavoriteLocationsWidgetAdapter", "setData: " + data.size());
        // The caller's list becomes the backing list and is sorted in place by LocationModel's
        // natural order.
        this.data = data;
        Collections.sort(this.data);
        if (makeLastApiResponseItemSelected && lastItemIfNeededToBeSelected != null) {
            // indexOf finds the remembered entry again by equals. When
            // makeLastApiResponseItemSelected is false, selectedPosition keeps its previous value.
            selectedPosition = this.data.indexOf(lastItemIfNeededToBeSelected);
        }
        notifyDataSetChanged();
    }

    public void setSearchData(PoiPinpointModel poi) {
        // Builds a LocationModel from the searched place so it can sit in the sorted list. A
        // pinpoint place keeps its pinpoint coordinate; any other place keeps its POI coordinate
        // and id.
        LocationModel searchModel = new LocationModel();
        searchModel.setName(poi.getDisplayName());
        if (poi.isPinPoint()) {
            searchModel.setPinpointCoordinate(poi.getPinpointCoordinate());
        } else {
            searchModel.setPoiCoordinate(poi.getPoiCoordinate());
            searchModel.setPoiId(poi.getId());
        }
        searchModel.setLocationId(1); // so not 0 or -1

        this.searchPoi = poi;
        // Adds to the current list, then sorts it, and the new entry becomes the selection
        // wherever the sort puts it.
        this.data.add(searchModel);
        Collections.sort(this.data);
        selectedPosition = data.indexOf(searchModel);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        // Incoming positions count one extra leading row. 0 and getCount() + 1 are ignored, and
        // any other value is shifted down by one, so position 3 selects data index 2.
        if (position == 0) {
            return;
        }

        if (position == getCount() + 1) {
            return;
        }

        selectedPosition = position - 1;
        notifyDataSetChanged();
    }

    class WidgetItemViewHolder {
        public TextView name;
        public ImageView selectedIcon;
    }

}
