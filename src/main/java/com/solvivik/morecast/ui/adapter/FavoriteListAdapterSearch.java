/*
 * Shows saved locations as rows with weather icon, name and temperature, plus an optional delete
 * icon and a more button that switches between the first ten locations and all of them. Two lists
 * work together: allLocations holds everything given to setData, and visibleLocations is either
 * that same list or a subList view of its first ten; getCount, getItem and getView read only
 * visibleLocations. A delete tap removes the location from the backend, the widget preferences and
 * DataProvider at once. It then animates the row closed, removes the entry when the animation
 * ends, and broadcasts a new active location if the deleted one was active. Rows without a display
 * name are named by reverse geocoding, one location at a time, with the result applied on the UI
 * thread in onGeoCodeResult.
 */
package com.solvivik.morecast.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.IconUtils;
import com.solvivik.morecast.common.UnitUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.model.base.LocationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a list of favorite locations.
 */
public class FavoriteListAdapterSearch extends ArrayAdapter<LocationModel> implements GeoCoderHelper.GeoCodeListener {
    private Activity activity;

    /**
     * Either allLocations itself or a subList view of it, so removing from it also removes from
     * allLocations.
     */
    private List<LocationModel> visibleLocations = new ArrayList<LocationModel>();
    private List<LocationModel> allLocations = new ArrayList<LocationModel>();

    /**
     * True while one reverse geocode lookup is running; blocks starting another.
     */
    private boolean isGeoCoding = false;
    private boolean deleteEnabled = false;
    private boolean isExpanded = false;

    /**
     * The location whose name the running lookup will fill in.
     */
    private LocationModel pendingGeoCodeLocation;

    private FavoritesListChangeListener changeListener;

    public interface FavoritesListChangeListener {
        void oneLocationLeft();
    }

    public FavoriteListAdapterSearch(Activity activity, FavoritesListChangeListener changeListener, boolean isDeleteEnabled) {
        super(activity, R.layout.item_favorite_list_search);
        this.activity = activity;
        this.deleteEnabled = isDeleteEnabled;
        this.changeListener = changeListener;
    }

    public void setData(List<LocationModel> locations) {
        // Pointing at the same list first means the clear and addAll below fill the visible list
        // too.
        visibleLocations = allLocations;
        allLocations.clear();


        allLocations.addAll(locations);

        // With exactly one location, delete is turned off so the last location cannot be removed.
        if ( visibleLocations.size() == 1 ) {
            changeListener.oneLocationLeft();
            deleteEnabled = false;
        }

        // E.g. 14 locations show rows 0 to 9, backed by allLocations; the more button on row 9
        // reveals the rest.
        if ( visibleLocations.size() > 10 ) {
            visibleLocations = visibleLocations.subList(0,10);
        }

        notifyDataSetChanged();
    }

    public List<LocationModel> getData(){
        return visibleLocations;
    }

    /**
     * Shrinks the view linearly from its measured height over 200 ms, e.g. height 120 at
     * interpolated time 0.25 gives 120 - 30 = 90.
     */
    private void collapseView(final View v, Animation.AnimationListener listener){
        final int initialHeight = v.getMeasuredHeight();

        Animation anim = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t)
            {
                // The final frame hides the view instead of setting its height to zero.
                if(interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                }else{
                    v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        if ( listener != null ) anim.setAnimationListener(listener);
        anim.setDuration(200);
        v.startAnimation(anim);
    }

    private void removeItemWithAnimation(final View view, final int index) {

        collapseView(view, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The index was captured at tap time and is removed only now, 200 ms later.
                removeItem(index);
                ItemViewHolder holder = (ItemViewHolder) view.getTag();
                // The collapsed row is left hidden and shrunk, so it is flagged to keep getView
                // from reusing it.
                holder.needsRebind = true;

                if ( visibleLocations.size() == 1 ) {
                    changeListener.oneLocationLeft();
                    deleteEnabled = false;
                }

                notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void setDeleteEnabled(boolean pState) {
        deleteEnabled = pState;
    }

    /**
     * An out-of-range position is logged and returns null; the delete handler relies on that null
     * check.
     */
    @Nullable
    @Override
    public LocationModel getItem(int position) {
        LocationModel item = null;

        try {
            item = visibleLocations.get(position);
        } catch (Exception e) {
            Utils.logException(e);
        }


        return item;
    }

    public LocationModel getLocationModel(int pPos) {
        // positions are offset by one
        return visibleLocations.get(pPos - 1);
    }

    @Override
    public long getItemId(int pIndex) {
        // Ids are positions, so they shift when a row is removed.
        return pIndex;
    }

    @Override
    public int getCount() {
        return visibleLocations.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View rowView;
        ItemViewHolder holder;

        if (convertView == null) {
            rowView = LayoutInflater.from(activity).inflate(R.layout.item_favorite_list_search, parent, false);
            initViewHolder(rowView);
        } else {
            ItemViewHolder original = (ItemViewHolder) convertView.getTag();
            // A row flagged by the delete animation is dropped and a fresh row is inflated in its
            // place.
            if (original.needsRebind) {
                rowView = LayoutInflater.from(activity).inflate(R.layout.item_favorite_list_search, parent, false);
                initViewHolder(rowView);
            } else {
                rowView = convertView;
            }

        }
        holder = (ItemViewHolder) rowView.getTag();

        // With no locations, the row is returned unbound.
        if ( visibleLocations == null || visibleLocations.size() == 0 ) return rowView;
        final LocationModel model = visibleLocations.get(position);

        // Each location must carry a now model, since its weather type, daylight flag and
        // temperature are read without checks.
        holder.weatherIcon.setImageResource(IconUtils.getWeatherIconFavorite(model.getBasicNowModel().getWxType(), model.getBasicNowModel().isDaylight()));

        if (model.getDisplayName() == null || model.getDisplayName().length() < 1) {
            // Only one lookup runs at a time; other nameless rows wait until the result's refresh
            // calls getView again.
            if (isGeoCoding == false) {
                pendingGeoCodeLocation = model;
                // Without a coordinate the lookup is skipped and the flag stays false, so a later
                // row may replace the pending location.
                if (model.getPinpointCoordinate() != null) {
                    GeoCoderHelper.get().startGeoCoding(pendingGeoCodeLocation.getPinpointCoordinate().getLat(), pendingGeoCodeLocation.getPinpointCoordinate().getLon(), this);
                    isGeoCoding = true;
                }
            }
        }

        holder.nameView.setText(IconUtils.getDisplayNameWithCurrentLocationIcon(activity, model));
        holder.tempView.setText(FormatUtils.get().getTempValueWithUnitOneFixedComma(UnitUtils.getTempValue(model.getBasicNowModel().getTemp()), activity));


        holder.moreIcon.setVisibility(View.VISIBLE);
        holder.weatherInfoContainer.setVisibility(View.VISIBLE);
        // Delete shows only when enabled and more than one row is visible.
        if ( deleteEnabled && getCount() > 1 ) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
        }
        else {
            holder.deleteIcon.setVisibility(View.GONE);
        }

        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeDataSize();
                notifyDataSetChanged();
            }
        });

        // Hidden by default and shown only on the last visible row when there are more than 10
        // locations, e.g. row 9 when collapsed or row 13 of 14 when expanded.
        holder.moreButton.setVisibility(View.GONE);

        if ( position == visibleLocations.size() - 1 && allLocations.size() > 10)
            holder.moreButton.setVisibility(View.VISIBLE);

        // isExpanded set to true means the full list is showing, so the collapse icon is used.
        if (isExpanded)
            holder.moreIcon.setImageDrawable(ContextCompat.getDrawable(MyApplication.get().getApplicationContext(), R.drawable.btn_collapse_favorites));
        else
            holder.moreIcon.setImageDrawable(ContextCompat.getDrawable(MyApplication.get().getApplicationContext(), R.drawable.btn_expand_favorites));

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row that is still animating ignores taps, so a double tap cannot start a
                // second removal.
                if (getItem(position) != null && (rowView.getAnimation() == null || rowView.getAnimation().hasEnded())) {
                    TrackingManager.get().trackClick("Manage Locations Delete Location Tap");
                    Log.i("morecastdebug", "index : " + position + "\tmodel : " + getItem(position).getDisplayName());
                    // The entry leaves the list only when the animation ends, so getItem(position)
                    // still returns the deleted location here and below.
                    final int locationIdDeleted = getItem(position).getLocationId();
                    removeItemWithAnimation(rowView, position);
                    deleteLocation(locationIdDeleted);

                    // if we deleted the active location we need to update the selected location
                    if (getItem(position).isActive()) {
                        // The new active location is the first entry of allLocations, or the
                        // second when the deleted row was at index 0. An empty id is sent when
                        // that entry is the current location, e.g. deleting index 0 with a second
                        // entry of id 42 sends "42". Visible rows are a prefix of allLocations, so
                        // the indexes match.
                        String locationIdActive = "";
                        if (position != 0) {
                            if (allLocations.get(0).isCurrentLocation()) {
                                locationIdActive = "";
                            } else {
                                locationIdActive = ""+allLocations.get(0).getLocationId();
                            }
                        } else {
                            if (allLocations.get(1).isCurrentLocation()) {
                                locationIdActive = "";
                            } else {
                                locationIdActive = ""+allLocations.get(1).getLocationId();
                            }
                        }
                        // Sent through LocalBroadcastManager, so only receivers in this app
                        // process see it.
                        Intent changedLocationIntent = new Intent("com.solvivik.morecast.reload_homescreen");
                        changedLocationIntent.putExtra("ACTIVE_LOCATION_ID", locationIdActive);
                        LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(changedLocationIntent);
                    }
                }
            }
        });

        return rowView;
    }

    private void initViewHolder(View row) {
        ItemViewHolder holder = new ItemViewHolder();

        holder.weatherIcon = (ImageView) row.findViewById(R.id.ivWeather);
        holder.nameView = (TextView) row.findViewById(R.id.tvName);
        holder.tempView = (TextView) row.findViewById(R.id.tvTemp);
        holder.weatherInfoContainer = row.findViewById(R.id.weatherInfoContainer);
        holder.deleteIcon = row.findViewById(R.id.deleteIcon);
        holder.moreButton = (LinearLayout) row.findViewById(R.id.llMoreButton);
        holder.moreIcon = (ImageView) row.findViewById(R.id.favoritesMoreIcon);

        RelativeLayout favoritesListRootRelative = (RelativeLayout) row.findViewById(R.id.favoritesListRootRelative);
        LinearLayout favoritesListRoot = (LinearLayout) row.findViewById(R.id.favoritesListRoot);

        // A freshly built row may be reused until a delete animation flags it.
        holder.needsRebind = false;

        row.setTag(holder);
    }

    class ItemViewHolder {
        protected ImageView weatherIcon;
        protected TextView nameView;
        protected TextView tempView;
        protected View weatherInfoContainer;
        protected View deleteIcon;
        protected boolean needsRebind;
        protected LinearLayout moreButton;
        protected ImageView moreIcon;
    }

    public void removeItem(int pIndex) {
        // The index is into the visible list, but the entry also leaves allLocations through the
        // shared or backing list.
        visibleLocations.remove(pIndex);
    }

    /**
     * Delete Location at backend with this ID, its widget assignment and the local copy in DataProvider
     */
    protected void deleteLocation(int locationId) {
        // Called from the delete tap as the collapse animation starts, before the row leaves the
        // list.
        NetworkManager.get().deleteUserLocation(locationId);

        MyApplication.get().getPreferenceHelper().removeWidgetLocationIdByLocationId(locationId);

        DataProvider.get().getFavorites().deleteLocation(locationId);
    }

    public void changeDataSize() {
        // With delete enabled, the full list is always shown, so the button cannot collapse it.
        if ( deleteEnabled ) {
            visibleLocations = allLocations;
            isExpanded = true;
        }
        else {
            if (isExpanded ) {
                // Collapses back to ten only when there are more than 10; otherwise it stays
                // expanded.
                if ( allLocations.size() > 10 ) {
                    visibleLocations = allLocations.subList(0,10);
                    isExpanded = false;
                }

            } else {
                visibleLocations = allLocations;
                isExpanded = true;
            }
        }
    }

    @Override
    public void onGeoCodeResult(final String name) {
        // The result may arrive off the UI thread, so the model and adapter are touched only
        // inside runOnUiThread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pendingGeoCodeLocation == null) return;
                pendingGeoCodeLocation.setPinpointName(name);
                notifyDataSetChanged();
                // The flag clears in the same UI task, before the list's next layout pass calls
                // getView, so that pass may start the lookup for the next nameless location.
                isGeoCoding = false;
            }
        });
    }
}
