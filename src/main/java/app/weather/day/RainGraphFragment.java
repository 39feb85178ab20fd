/*
 * Shows the rain graph for one forecast day. The arguments fill the inherited dayIndex and
 * locationModel, the day's model is chosen from the location, and its advanced data goes to the
 * rain graph. For today the timeline graph is also filled and positioned at the current local
 * hour; for tomorrow and the day after it is hidden.
 */
package app.weather.day;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.home2.DayForecastFragment.DayIndex;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.model.weather.WeatherDayModel;
import com.solvivik.morecast.ui.view.graph.advanced.AdvGraphRain;
import com.solvivik.morecast.ui.view.graph.advanced.AdvGraphTimeline;

public class RainGraphFragment extends DayCarouselFragment {

    /**
     * Day model chosen in the latest onCreateView; null when there is no location or no data for
     * that day.
     */
    private WeatherDayModel dayModel;
    private AdvGraphRain rainGraph;
    private AdvGraphTimeline timelineGraph;

    public static RainGraphFragment newInstance(LocationModel locationModel, DayIndex dayIndex) {
        RainGraphFragment instance = new RainGraphFragment();
        Bundle args = new Bundle();
        args.putSerializable("DAY_INDEX", dayIndex);
        args.putSerializable("LOCATION_MODEL", locationModel);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_day_rain, container, false);

        if (getActivity() != null && !getArguments().isEmpty() && getArguments().containsKey("DAY_INDEX"))
            dayIndex = (DayIndex) getArguments().getSerializable("DAY_INDEX");

        if (getActivity() != null && !getArguments().isEmpty() && getArguments().containsKey("LOCATION_MODEL"))
            locationModel = (LocationModel) getArguments().getSerializable("LOCATION_MODEL");

        // Reset on every view creation, so a model kept from an earlier onCreateView is never
        // drawn into a new layout.
        dayModel = null;
        rainGraph = (AdvGraphRain) rootView.findViewById(R.id.graphRain);
        timelineGraph = (AdvGraphTimeline) rootView.findViewById(R.id.graphTimeline);

        if (locationModel != null) {

            switch (dayIndex) {
                case TODAY:
                    dayModel = locationModel.getTodayModel();
                    // The timeline is filled only when both the view and today's model exist. Its
                    // hour marker comes from getLocalHour24 with the location's UTC offset.
                    if (timelineGraph != null && dayModel != null) {
                        timelineGraph.setData(locationModel.getUtcOffsetSeconds(), dayModel.getDayAdvancedModel());
                        timelineGraph.setHourPosition(CommonUtils.getLocalHour24(locationModel.getUtcOffsetSeconds()));
                        timelineGraph.requestLayout();
                        timelineGraph.invalidate();
                    }
                    break;
                case TOMORROW:
                    dayModel = locationModel.getTomorrowModel();
                    // For tomorrow and the day after no current-hour marker is set; GONE removes
                    // the timeline and the space it takes.
                    timelineGraph.setVisibility(View.GONE);
                    break;
                case DAY_AFTER_TOMORROW:
                    dayModel = locationModel.getDayAfterTomorrowModel();
                    timelineGraph.setVisibility(View.GONE);
                    break;
            }
        }

        // locationModel is non-null here, since dayModel is only ever assigned inside the
        // locationModel check. With no model, the rain graph keeps its inflated, empty state.
        if (dayModel != null)
            rainGraph.setData(locationModel.getUtcOffsetSeconds(), dayModel.getDayAdvancedModel());

        return rootView;
    }
}
