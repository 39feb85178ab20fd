/*
 * Shows the humidity graph for one forecast day. The arguments from newInstance are copied into
 * the inherited dayIndex and locationModel, and the matching day model is picked from the
 * location. Its advanced data then feeds the humidity graph. For today the timeline graph is also
 * filled and marked at the current local hour; for the later days the timeline is hidden.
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
import com.solvivik.morecast.ui.view.graph.advanced.AdvGraphHumidity;
import com.solvivik.morecast.ui.view.graph.advanced.AdvGraphTimeline;

public class HumidityGraphFragment extends DayCarouselFragment {

    /**
     * Looked up again from the freshly inflated layout on each onCreateView call; findViewById
     * returns null when the layout has no view with that id.
     */
    private AdvGraphHumidity humidityGraph;
    private AdvGraphTimeline timelineGraph;

    public static HumidityGraphFragment newInstance(LocationModel locationModel, DayIndex dayIndex) {
        HumidityGraphFragment instance = new HumidityGraphFragment();
        Bundle args = new Bundle();
        args.putSerializable("DAY_INDEX", dayIndex);
        args.putSerializable("LOCATION_MODEL", locationModel);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_day_humidity, container, false);

        if (getActivity() != null && !getArguments().isEmpty() && getArguments().containsKey("DAY_INDEX"))
            dayIndex = (DayIndex) getArguments().getSerializable("DAY_INDEX");

        if (getActivity() != null && !getArguments().isEmpty() && getArguments().containsKey("LOCATION_MODEL"))
            locationModel = (LocationModel) getArguments().getSerializable("LOCATION_MODEL");

        humidityGraph = (AdvGraphHumidity) rootView.findViewById(R.id.graphHumidity);
        timelineGraph = (AdvGraphTimeline) rootView.findViewById(R.id.graphTimeline);

        // Stays null when locationModel is missing or the location has no model for the chosen
        // day; the humidity graph then gets no data but is still re-laid out below.
        WeatherDayModel dayModel = null;
        if (locationModel != null) {
            switch (dayIndex) {
                case TODAY:
                    dayModel = locationModel.getTodayModel();
                    if (timelineGraph != null && dayModel != null) {
                        timelineGraph.setData(locationModel.getUtcOffsetSeconds(), dayModel.getDayAdvancedModel());
                        CommonUtils.logDebug("OneDayHumidityGraphFragment.vwAdvancedGraphTimeline.setHourPosition()." +
                                "locationModel.getUtcOffsetSeconds(): " + locationModel.getUtcOffsetSeconds());
                        // The hour marker is computed by getLocalHour24 from the location's UTC
                        // offset, the same offset passed to setData just above.
                        timelineGraph.setHourPosition(CommonUtils.getLocalHour24(locationModel.getUtcOffsetSeconds()));
                        timelineGraph.requestLayout();
                        timelineGraph.invalidate();
                    }
                    break;
                case TOMORROW:
                    dayModel = locationModel.getTomorrowModel();
                    // GONE hides the timeline for future days and also frees its space in the
                    // layout, leaving only the humidity graph.
                    timelineGraph.setVisibility(View.GONE);
                    break;
                case DAY_AFTER_TOMORROW:
                    dayModel = locationModel.getDayAfterTomorrowModel();
                    timelineGraph.setVisibility(View.GONE);
                    break;
            }
        }


        if (dayModel != null) {
            // locationModel is non-null here, because dayModel can only be assigned inside the
            // locationModel check above.
            humidityGraph.setData(locationModel.getUtcOffsetSeconds(), dayModel.getDayAdvancedModel());
        }

        if (humidityGraph != null) {
            // requestLayout followed by invalidate asks for a new measure pass and a redraw, which
            // also happens when no data was set.
            humidityGraph.requestLayout();
            humidityGraph.invalidate();
        }

        return rootView;
    }
}
