/*
 * Shows the UV graph for one forecast day. The day index and location from newInstance are
 * restored into the inherited fields, and the day model for that index is taken from the location.
 * Its advanced data feeds the UV graph. Only today also fills the timeline graph and marks the
 * current local hour; tomorrow and the day after hide the timeline.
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
import com.solvivik.morecast.ui.view.graph.advanced.AdvGraphTimeline;
import com.solvivik.morecast.ui.view.graph.advanced.AdvGraphUV;

public class UvGraphFragment extends DayCarouselFragment {

    /**
     * Looked up from the inflated layout on each onCreateView call; null if the layout has no view
     * with that id.
     */
    private AdvGraphUV uvGraph;
    private AdvGraphTimeline timelineGraph;

    public static UvGraphFragment newInstance(LocationModel locationModel, DayIndex dayIndex) {
        UvGraphFragment instance = new UvGraphFragment();
        Bundle args = new Bundle();
        args.putSerializable("DAY_INDEX", dayIndex);
        args.putSerializable("LOCATION_MODEL", locationModel);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_day_uv, container, false);

        if (getActivity() != null && !getArguments().isEmpty() && getArguments().containsKey("DAY_INDEX"))
            dayIndex = (DayIndex) getArguments().getSerializable("DAY_INDEX");

        if (getActivity() != null && !getArguments().isEmpty() && getArguments().containsKey("LOCATION_MODEL"))
            locationModel = (LocationModel) getArguments().getSerializable("LOCATION_MODEL");

        uvGraph = (AdvGraphUV) rootView.findViewById(R.id.graphUv);
        timelineGraph = (AdvGraphTimeline) rootView.findViewById(R.id.graphTimeline);

        // Remains null when locationModel is missing or has no model for the selected day; then no
        // data reaches the UV graph.
        WeatherDayModel dayModel = null;
        if (locationModel != null) {

            switch (dayIndex) {
                case TODAY:
                    dayModel = locationModel.getTodayModel();
                    // Fills the timeline only when the view and today's model both exist; the
                    // marker hour is derived by getLocalHour24 from the location's UTC offset.
                    if (timelineGraph != null && dayModel != null) {
                        timelineGraph.setData(locationModel.getUtcOffsetSeconds(), dayModel.getDayAdvancedModel());
                        timelineGraph.setHourPosition(CommonUtils.getLocalHour24(locationModel.getUtcOffsetSeconds()));
                        timelineGraph.requestLayout();
                        timelineGraph.invalidate();
                    }
                    break;
                case TOMORROW:
                    dayModel = locationModel.getTomorrowModel();
                    // No current-hour marker applies to future days, so the timeline is set to
                    // GONE and its space is freed.
                    timelineGraph.setVisibility(View.GONE);
                    break;
                case DAY_AFTER_TOMORROW:
                    dayModel = locationModel.getDayAfterTomorrowModel();
                    timelineGraph.setVisibility(View.GONE);
                    break;
            }
        }

        // dayModel can only be non-null after the locationModel check passed, so locationModel is
        // set when setData reads its offset.
        if (dayModel != null) {
            uvGraph.setData(locationModel.getUtcOffsetSeconds(), dayModel.getDayAdvancedModel());
        }

        // The graph is asked to re-measure and redraw whether or not new data was set.
        if (uvGraph != null) {
            uvGraph.requestLayout();
            uvGraph.invalidate();
        }
        return rootView;
    }

}
