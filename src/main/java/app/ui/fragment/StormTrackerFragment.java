/*
 * Builds the storm tracker screen from the location, favorites and ticker arguments. It embeds
 * overview graph and radar child fragments, and opens the tabular graph or the radar activity when
 * these are tapped. It requests webcams near the location and renders them when
 * onGetWebcamsSuccess arrives, then sets the icon and message from the ticker and the current
 * weather. onStart and onStop make paired calls passing this fragment.
 */
package app.ui.fragment;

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

import analytics.AnalyticsTracker;
import app.api.DataManager;
import events.NearbyWebcamsEvent;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityLauncher;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.WebcamHelper;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.common.Favorites;
import com.solvivik.morecast.model.TickerModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.activity.StormTrackerRadarActivity;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;

public class StormTrackerFragment extends Fragment {

    private LocationModel location;
    private Favorites favorites;
    private TickerModel stormTicker;
    private LinearLayout webcamsContainer;
    private Location selectedLocation;

    /**
     * All three models travel as Serializable extras. onCreateView dereferences the location and
     * the ticker, so both must be present.
     */
    public static StormTrackerFragment newInstance(LocationModel location, Favorites favorites, TickerModel stormTracker) {
        StormTrackerFragment fragment = new StormTrackerFragment();

        Bundle extras = new Bundle();
        extras.putSerializable("LOCATION_MODEL_KEY", location);
        extras.putSerializable("FAVORITES_KEY", favorites);
        extras.putSerializable("STORM_TRACKER_MODEL_KEY", stormTracker);

        fragment.setArguments(extras);

        return fragment;
    }

    @Override public void onStart() {
        q6.c_2.c().n(this);
        super.onStart();
    }

    @Override public void onStop() {
        q6.c_2.c().p(this);
        super.onStop();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_storm_tracker, container, false);

        // The graph and radar containers act as tap targets; the radar child fragment goes into a
        // separate radar_fragment_container.
        LinearLayout graph = (LinearLayout) view.findViewById(R.id.graph_container);
        LinearLayout radar = (LinearLayout) view.findViewById(R.id.radar_container);
        webcamsContainer = (LinearLayout) view.findViewById(R.id.webcams_container);

        if (this.getArguments() != null && this.getArguments().containsKey("LOCATION_MODEL_KEY")) {
            this.location = (LocationModel) this.getArguments().getSerializable("LOCATION_MODEL_KEY");
        }

        if (this.getArguments() != null && this.getArguments().containsKey("FAVORITES_KEY")) {
            this.favorites = (Favorites) this.getArguments().getSerializable("FAVORITES_KEY");
        }

        if (this.getArguments() != null && this.getArguments().containsKey("STORM_TRACKER_MODEL_KEY")) {
            this.stormTicker = (TickerModel) this.getArguments().getSerializable("STORM_TRACKER_MODEL_KEY");
        }

        AnalyticsTracker.getInstance().trackScreen("Storm Tracker");

        // A new instance is created each time but added only when the container is empty, so a
        // rebuilt view does not stack duplicate graphs.
        StormOverviewGraphFragment fragment = StormOverviewGraphFragment.newInstance();
        // Graph and radar are child fragments, added when not already present.
        if (this.getChildFragmentManager().findFragmentById(R.id.graph_container) == null) {
            this.getChildFragmentManager().beginTransaction().add(R.id.graph_container, fragment).commit();
        }

        graph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().trackEvent("Storm Tracker Graph Tap");
                // Opens the tabular graph at the 24-hour range, starting at cell 0.
                ActivityLauncher.openGraphTabularAtCell(StormTrackerFragment.this.getActivity(),
                        BaseGraphDetailView.TimeRange.RANGE_24H,
                        0);
            }
        });

        RadarFragment radarFragment = RadarFragment.newInstance(true);
        if (this.getChildFragmentManager().findFragmentById(R.id.radar_fragment_container) == null) {
            this.getChildFragmentManager().beginTransaction().add(R.id.radar_fragment_container, radarFragment).commit();
        }

        radar.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                AnalyticsTracker.getInstance().trackEvent("Storm Tracker Radar Tap");
                // Forwards the location and favorites taken from this fragment's arguments under
                // the same keys.
                Intent intent = new Intent(getActivity(), StormTrackerRadarActivity.class);
                intent.putExtra("LOCATION_MODEL_KEY", location);
                intent.putExtra("FAVORITES_KEY", favorites);
                getActivity().startActivity(intent);
            }
        });

        CommonUtils.logDebug("load webcams");
        // The provider string is only a label; the position comes from the location model's
        // coordinate.
        selectedLocation = new Location("selectedLocation");
        selectedLocation.setLongitude(this.location.getCoordinate().getLon());
        selectedLocation.setLatitude(this.location.getCoordinate().getLat());
        if (selectedLocation != null) {
            // Requests webcams with a radius of 50 around that point. The results are rendered by
            // onGetWebcamsSuccess, which reuses selectedLocation.
            DataManager.getInstance().requestWebcams(selectedLocation, 50, null);
        }

        ImageView typeIcon = (ImageView) view.findViewById(R.id.storm_tracker_icon);
        // Any storm type other than exactly "rain" shows the lightning icon.
        if (stormTicker.getStormType().equals("rain")) {
            typeIcon.setImageResource(R.drawable.st_rain_icon);
        } else {
            typeIcon.setImageResource(R.drawable.st_lightning_icon);
        }

        TextView message = (TextView) view.findViewById(R.id.storm_message);

        int wxType = location.getBasicNowModel().getWxType();
        // Weather types 8 through 46 show "current weather" followed by the short description,
        // with a day or night variant. Values such as 7 or 47 fall back to the ticker's message.
        if (wxType > 7 && wxType < 47) {
            int descriptionId = CommonUtils.getShortWeatherDescriptionId(wxType, location.getBasicNowModel().isDaylight(), this.getActivity());
            message.setText(getResources().getString(R.string.current_weather) + " " + getResources().getString(descriptionId));
        } else {
            message.setText(stormTicker.getMessage());
        }
        return view;
    }

    /**
     * Renders the webcams into webcamsContainer in detail mode, measured from selectedLocation.
     */
    @q6.i_2 public void onGetWebcamsSuccess(NearbyWebcamsEvent event) {
        WebcamHelper.showWebcams(event.getWebcams(), this.getActivity(), webcamsContainer, selectedLocation, WebcamHelper.Mode.WEBCAM_DETAIL);
    }

    /**
     * Logs only when the failure carries a message.
     */
    @q6.i_2 public void onRequestFailed(EventNetworkRequestFailed error) {
        if (error.getMessage() != null) {
            CommonUtils.logDebug(error.getMessage());
        }
    }
}
