/*
 * Builds the detail screen for an active storm warning from a location, the favorites and a ticker
 * model passed in as serialized arguments. It embeds a graph and a radar child fragment; tapping
 * the graph opens the 24-hour graph mode, and tapping the radar area opens
 * StormTrackerRadarActivity with the same location and favorites. It also requests webcams near
 * the location's coordinate, and the answer arrives as an EventBus event that fills the webcam
 * container. The headline shows either a current weather description or the ticker's own message,
 * depending on the current weather code.
 */
package com.solvivik.morecast.ui.fragment;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.WebcamHelper;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.event.EventGetNearbyWebcamsSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.common.Favorites;
import com.solvivik.morecast.model.TickerModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.activity.StormTrackerRadarActivity;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows the Storm Tracker message, graph and radar, and nearby webcams.
 */
public class StormTrackerFragment extends Fragment {

    /**
     * Supplies the storm type for the icon and the fallback message text.
     */
    private TickerModel tickerModel;
    /**
     * Built from the location's coordinate and kept so the webcam handler can use it after the
     * response arrives.
     */
    private Location selectedLocation;
    private LocationModel locationModel;
    private Favorites favorites;
    /**
     * Kept as a field because webcams are added later from the EventBus callback, not while the
     * view is built.
     */
    private LinearLayout webcamsContainer;

    /**
     * The three keys written here are the same ones onCreateView reads back, and the location and
     * favorites keys are reused as the radar activity's extras.
     */
    public static StormTrackerFragment newInstance(LocationModel locationModel, Favorites favorites, TickerModel stormTracker) {
        StormTrackerFragment fragment = new StormTrackerFragment();

        Bundle data = new Bundle();
        data.putSerializable("LOCATION_MODEL_KEY", locationModel);
        data.putSerializable("FAVORITES_KEY", favorites);
        data.putSerializable("STORM_TRACKER_MODEL_KEY", stormTracker);
        fragment.setArguments(data);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_storm_tracker, container, false);

        LinearLayout graphContent = (LinearLayout) rootView.findViewById(R.id.graphContent);
        LinearLayout radarContent = (LinearLayout) rootView.findViewById(R.id.radarClickableContentStormTracker);
        webcamsContainer = (LinearLayout) rootView.findViewById(R.id.webcamsContent);

        Bundle data = getArguments();

        // Each argument is read only if present, but locationModel and tickerModel are used later
        // in this method, so both are required.
        if (data != null && data.containsKey("LOCATION_MODEL_KEY")) {
            locationModel = (LocationModel) data.getSerializable("LOCATION_MODEL_KEY");
        }

        if (data != null && data.containsKey("FAVORITES_KEY")) {
            favorites = (Favorites) data.getSerializable("FAVORITES_KEY");
        }

        if (data != null && data.containsKey("STORM_TRACKER_MODEL_KEY")) {
            tickerModel = (TickerModel) data.getSerializable("STORM_TRACKER_MODEL_KEY");
        }

        TrackingManager.get().trackPage("Storm Tracker");

        StormTrackerGraphOverviewFragment detGraphFragment = StormTrackerGraphOverviewFragment.newInstance();
        // Both child fragments are added once through the child fragment manager, which keeps them
        // across view recreation.
        if (getChildFragmentManager().findFragmentById(R.id.graphContent) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.graphContent, detGraphFragment).commit();
        }
        graphContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TrackingManager.get().trackClick("Storm Tracker Graph Tap");
                ActivityUtils.showGraphMode(getActivity(), BaseGraphDetailView.TimeRange.RANGE_24H, 0);
            }
        });

        RadarFragment radarFragment = RadarFragment.newInstance(true);
        // The radar fragment goes into its own container, while the tap listener sits on the
        // surrounding clickable layout.
        if (getChildFragmentManager().findFragmentById(R.id.radarContentStormTracker) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.radarContentStormTracker, radarFragment).commit();
        }
        radarContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TrackingManager.get().trackClick("Storm Tracker Radar Tap");
                // The extras reuse the argument key names, carrying the same location and
                // favorites into the radar screen.
                Intent intent = new Intent(getActivity(), StormTrackerRadarActivity.class);
                intent.putExtra("LOCATION_MODEL_KEY", locationModel);
                intent.putExtra("FAVORITES_KEY", favorites);
                getActivity().startActivity(intent);
            }
        });

        // Webcam
        Utils.log("load webcams");
        // The Location object only carries the latitude and longitude taken from locationModel.
        selectedLocation = new Location("selectedLocation");
        selectedLocation.setLongitude(locationModel.getCoordinate().getLon());
        selectedLocation.setLatitude(locationModel.getCoordinate().getLat());

        // The response is delivered as EventGetNearbyWebcamsSuccess and handled by
        // onGetWebcamsSuccess, but only while the fragment is registered between onStart and
        // onStop.
        if (selectedLocation != null) {
            // request the webcams near the location
            NetworkManager.get().getNearbyWebcams(selectedLocation, 50, null);
        }

        // stormtracker
        ImageView stormTrackerDrop = (ImageView) rootView.findViewById(R.id.stormTrackerDrop);
        // Only the exact value "rain" selects the drop icon; any other storm type gets the snow
        // icon.
        if (tickerModel.getStormType().equals("rain")) {
            stormTrackerDrop.setImageResource(R.drawable.stormtracker_drop);
        } else {
            stormTrackerDrop.setImageResource(R.drawable.stormtracker_snow);
        }

        // Storm Tracker Message
        TextView messageText = (TextView) rootView.findViewById(R.id.messageText);
        int weatherRecCode = locationModel.getBasicNowModel().getWxType();

        // Codes 8 through 46 use the current weather description after the "currently" label: code
        // 20 gives that label plus its description, while codes 7 and 47 fall back to the ticker
        // message.
        if (weatherRecCode > 7 && weatherRecCode < 47) {
            // Now in unterminbrochene Niederschlagsflache
            int descriptionTextResource = Utils.getLowResWeatherDescriptionTextResource(weatherRecCode, locationModel.getBasicNowModel().isDaylight(), getActivity());
            messageText.setText(getResources().getString(R.string.stormtracker_label_currently) + " " + getResources().getString(descriptionTextResource));
        } else {
            messageText.setText(tickerModel.getMessage());
        }

        return rootView;
    }

    // ------------------------------------------------
    // -------- EVENT BUS
    // ------------------------------------------------

    @Subscribe
    public void onGetWebcamsSuccess(EventGetNearbyWebcamsSuccess event) {
        // Relies on onCreateView having set webcamsContainer and selectedLocation; the response
        // data is passed on unchanged together with the detail layout type.
        WebcamHelper.onNearbyWebcamsResponse(event.getData(), getActivity(), webcamsContainer, selectedLocation, WebcamHelper.WebcamLayoutType.WEBCAM_DETAIL);
    }

    @Subscribe
    public void onRequestFailed(EventNetworkRequestFailed event) {
        // Failed requests are only logged and leave the webcam container empty.
        if (event.getMessage() != null) {
            Utils.log(event.getMessage());
        }
    }

    @Override
    public void onStart() {
        EventBus.getDefault().register(StormTrackerFragment.this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(StormTrackerFragment.this);
        super.onStop();
    }
    
}
