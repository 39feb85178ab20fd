/*
 * Backs the manage-locations list, where each row shows a location's weather icon, label and
 * temperature, a remove button, and on the last row a toggle that expands or shrinks the list.
 * setLocations fills allLocations and a visibleLocations list capped at ten rows, and
 * toggleShowAll switches visibleLocations between the full list and its first ten entries.
 * Removing a row first collapses it with an animation, then drops the location from both lists and
 * deletes its stored data. If the removed location was active, a home screen reload is broadcast
 * naming another location. Locations without a name are reverse geocoded one at a time.
 */
package app.ui.adapter;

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

import androidx.core.content.ContextCompat;

import app.api.DataManager;
import broadcast.BroadcastHub;
import app.tracking.AnalyticsTracker;
import user.UserSession;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.LocationDisplayUtils;
import com.solvivik.morecast.common.UnitConverter;
import com.solvivik.morecast.model.base.LocationModel;

import java.util.ArrayList;
import java.util.List;

public class ManageLocationsAdapter extends ArrayAdapter implements GeoCoderHelper.LocationNameListener {

    private Activity activity;
    /**
     * The rows actually shown. Depending on the last setLocations or toggleShowAll, it is its own
     * list, a sublist view of that list, allLocations itself, or a sublist view of allLocations.
     */
    private List visibleLocations = new ArrayList<LocationModel>();
    private List allLocations = new ArrayList<>();
    private LocationModel pendingLocation;
    private boolean geocodingInProgress = false;
    private boolean showingAll = false;
    /**
     * When true, the next toggle shows every location regardless of showingAll.
     */
    private boolean limitedView;
    /**
     * Called when the list is down to a single location, not when it reaches zero.
     */
    private EmptyListener emptyListener;

    public interface EmptyListener {
        void onEmpty();
    }

    public ManageLocationsAdapter(Activity activity, EmptyListener emptyListener, boolean limitedView) {
        super(activity, R.layout.adapter_manage_locations);
        this.activity = activity;
        this.limitedView = limitedView;
        this.emptyListener = emptyListener;
    }

    class ManageLocationViewHolder {
        protected LinearLayout footerLayout;
        protected RelativeLayout itemLayout;
        protected ImageView icon;
        protected TextView nameText;
        protected TextView tempText;
        protected ImageView arrowIcon;
        protected LinearLayout moreRow;
        protected View removeButton;
        protected boolean removed;
        protected View topDivider;


    }

    /**
     * Shrinks the row's height linearly to zero over 200 ms and hides it on the final frame; for
     * example, a 120 px row is 60 px at interpolated time 0.5. The starting height comes from the
     * last measurement, so the view must already have been laid out.
     */
    private void animateCollapse(final View view, Animation.AnimationListener listener) {
        final int initialHeight = view.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if(interpolatedTime == 1f) {

                    view.setVisibility(View.GONE);

                } else {

                    view.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    view.requestLayout();

                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        if(listener!=null) a.setAnimationListener(listener);
        a.setDuration(200);
        view.startAnimation(a);
    }

    private void removeLocationAt(final View view, final int position) {


        // The list is changed only after the animation ends, so the row keeps its position and
        // data while it collapses.
        animateCollapse(view, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                removeFromList(position);
                ((ManageLocationViewHolder)view.getTag()).removed = true;
                // With one location left, the listener is told and limited view is turned off.
                if(visibleLocations.size() == 1) {
                    emptyListener.onEmpty();
                    limitedView = false;
                }
                notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void bindHolder(View v) {
        ManageLocationViewHolder holder = new ManageLocationViewHolder();

        holder.icon = (ImageView) v.findViewById(R.id.manage_locations_item_icon);
        holder.nameText = (TextView) v.findViewById(R.id.favorites_item_name);
        holder.tempText = (TextView) v.findViewById(R.id.manage_locations_item_temp);
        holder.topDivider = (View)v.findViewById(R.id.manage_locations_item_devider);

        holder.removeButton = v.findViewById(R.id.manage_locations_item_remove);
        holder.moreRow = (LinearLayout)v.findViewById(R.id.manage_locations_item_more_container);
        holder.arrowIcon = (ImageView)v.findViewById(R.id.manage_locations_item_action_icon);
        holder.itemLayout = (RelativeLayout)v.findViewById(R.id.manage_locations_item_layout);
        holder.footerLayout = (LinearLayout)v.findViewById(R.id.manage_locations_item_footer);
        holder.removed = false;
        v.setTag(holder);
    }

    @Override
    public void onLocationName(final String name) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(pendingLocation == null) {
                    // Posted to the UI thread because adapter data and notifyDataSetChanged must
                    // change there. Clearing the flag afterwards lets the next getView start a
                    // lookup for another nameless row.
                    return;
                }
                pendingLocation.setPinpointName(name);
                notifyDataSetChanged();
                geocodingInProgress = false;
            }
        });
    }


    @Override
    public int getCount() {

        return visibleLocations.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;

        if(v == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            v = inflater.inflate(R.layout.adapter_manage_locations, parent, false);
            bindHolder(v);
        }
        else if(((ManageLocationViewHolder)v.getTag()).removed) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            v = inflater.inflate(R.layout.adapter_manage_locations, parent, false);
            bindHolder(v);
        }

        ManageLocationViewHolder holder = (ManageLocationViewHolder)v.getTag();

        if(visibleLocations == null || visibleLocations.size() == 0) {
            return v;
        }

        final LocationModel model = (LocationModel) visibleLocations.get(position);

        if (model.getBasicNowModel() != null) {
            if (model.getBasicNowModel() != null) {
                int icon = LocationDisplayUtils.getCloudIconResId(model.getBasicNowModel().getWxType(), model.getBasicNowModel().isDaylight());
                holder.icon.setImageResource(icon);
            }
        }

        // fill the display name when it is missing.
        if(model.getDisplayName() == null || model.getDisplayName().length() < 1) {
            // Only one reverse geocoding request runs at a time. The model waiting for a name is
            // kept in pendingLocation and filled in by onLocationName.
            if(!geocodingInProgress) {
                pendingLocation = model;
                if(model.getPinpointCoordinate() != null){

                    GeoCoderHelper.getInstance().startGeoCoding(pendingLocation.getPinpointCoordinate().getLat(),
                            pendingLocation.getPinpointCoordinate().getLon(),
                            this);

                    geocodingInProgress = true;

                }

            }
        }

        holder.nameText.setText(LocationDisplayUtils.getLocationLabel(activity, model));
        if (model.getBasicNowModel() != null) {
            // The model temperature goes through UnitConverter.fromKelvinByUnit before formatting.
            // Rows without current weather are set to an empty string so that text from a recycled
            // row does not linger.
            holder.tempText.setText(FormatUtils.getInstance().formatTemperatureDegreesWithUnit(UnitConverter.fromKelvinByUnit(model.getBasicNowModel().getTemp()), activity));
        } else {
            holder.tempText.setText("");
        }

        holder.arrowIcon.setVisibility(View.VISIBLE);
        holder.topDivider.setVisibility(View.VISIBLE);






        // The remove button is hidden when only one row is visible, so the last location cannot be
        // removed here. This also means allLocations holds at least two entries when the handler
        // below reads index 0 or 1.
        if (getCount() > 1) {
            holder.removeButton.setVisibility(View.VISIBLE);
        } else {
            holder.removeButton.setVisibility(View.GONE);
        }

        final View rowView = v;

        holder.moreRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleShowAll();
                notifyDataSetChanged();
            }
        });
        holder.moreRow.setVisibility(View.GONE);
        // The more row appears only on the last visible row, and only when there are more than ten
        // locations; with 15 locations and ten shown, it sits on row 9.
        if(position == visibleLocations.size() - 1 && allLocations.size() > 10) {
            holder.moreRow.setVisibility(View.VISIBLE);
        }


        // The up arrow shows when the full list is displayed, and the down arrow when it is cut to
        // ten.
        if(showingAll) {
            holder.arrowIcon.setImageDrawable(ContextCompat.getDrawable(MyApplication.getInstance().getApplicationContext(), R.drawable.ic_up_arrow));
        }
        else {
            holder.arrowIcon.setImageDrawable(ContextCompat.getDrawable(MyApplication.getInstance().getApplicationContext(), R.drawable.ic_down_arrow));
        }


        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if ( getItem(position) == null ){
                    return;
                }

                AnalyticsTracker.getInstance().trackClick("Manage Locations Delete Location Tap");
                Log.i("morecastdebug","index : " + position + "\tmodel : " + getItem(position).getDisplayName());
                // The id is read before removeLocationAt. The entry itself leaves the list only
                // when the collapse animation ends, so getItem(position) below still returns this
                // same model.
                final LocationModel locmodel = getItem(position);
                final int locationId = locmodel.getLocationId();
                removeLocationAt(rowView, position);
                deleteLocation2(locationId);

                if ( getItem(position).isActive() ) {
                    String extraObj = "";
                    // The new active location is the first entry in allLocations, or the second if
                    // the removed one was first. If that entry is the current location its id is
                    // not sent, and the extra stays empty.
                    if ( position != 0 ) {
                        if ( !((LocationModel) allLocations.get(0)).isCurrentLocation() ) {
                            extraObj = ((LocationModel) allLocations.get(0)).getLocationId() + "";
                        }
                    } else {
                        if (!((LocationModel) allLocations.get(1)).isCurrentLocation()) {
                            extraObj = ((LocationModel) allLocations.get(1)).getLocationId() + "";
                        }
                    }

                    // The chosen id, or an empty string, is sent as ACTIVE_LOCATION_ID through
                    // BroadcastHub.
                    Intent intent = new Intent("com.solvivik.morecast.reload_homescreen");
                    intent.putExtra("ACTIVE_LOCATION_ID", extraObj);
                    BroadcastHub.getInstance(activity.getApplicationContext()).sendBroadcast(intent);
                }


            }
        });


        return v;
    }

    /**
     * In limited view any toggle expands to all locations. Otherwise the toggle alternates between
     * showing all and showing the first ten, and it only cuts back when more than ten exist. For
     * example, with 15 locations showing ten, one toggle shows all 15 and the next shows the first
     * 10 again.
     */
    public void toggleShowAll() {

        if(limitedView) {
            visibleLocations = allLocations;
            showingAll = true;
        }
        else if(showingAll) {
            if(allLocations.size() > 10) {

                // subList returns a view backed by allLocations, so later removals through
                // visibleLocations also change allLocations.
                visibleLocations = allLocations.subList(0, 10);
                showingAll = false;
            }
        }
        else {
            visibleLocations = allLocations;
            showingAll = true;
        }

    }

    /**
     * Asks DataManager for the alert level of this id, removes the location's cached data, and
     * deletes it through the session's location manager.
     */
    protected void deleteLocation2(int id) {

        DataManager.getInstance().requestAlertLevel(id);

        MyApplication.getInstance().getDataCache().removeLocationData(id);

        UserSession.getInstance().getLocationManager().deleteLocation(id);

    }

    /**
     * An out-of-range position is logged and gives null instead of throwing, and the remove
     * handler checks for that null.
     */
    @Override
    public LocationModel getItem(int position) {

        try {

            return (LocationModel) visibleLocations.get(position);

        } catch (Exception e) {
            CommonUtils.logThrowable(e);
        }

        return null;
    }

    /**
     * Shifts back by one for lists that put a header at position 0.
     */
    public LocationModel getLocationAfterHeader(int position) {
        return (LocationModel) visibleLocations.get(position - 1);
    }


    /**
     * When visibleLocations is allLocations or a view of it, the first remove already takes the
     * entry out of allLocations, so the second remove finds it only if the same entry appears
     * twice.
     */
    public void removeFromList(int position) {
        Object removed = visibleLocations.remove(position);
        allLocations.remove(removed);
    }

    /**
     * Both lists get the same entries, and visibleLocations starts as a separate copy. Exactly one
     * location triggers the empty listener. More than ten leaves only the first ten visible: with
     * 12 locations, 10 rows show and the more row is on the tenth.
     */
    public void setLocations(List locations) {
        visibleLocations = new ArrayList<LocationModel>();
        allLocations.clear();

        allLocations.addAll(locations);
        visibleLocations.addAll(locations);

        if(visibleLocations.size() == 1) {
            emptyListener.onEmpty();
            limitedView = false;
        }

        if(visibleLocations.size() > 10) {
            visibleLocations = visibleLocations.subList(0,10);
        }

        notifyDataSetChanged();

    }

}
