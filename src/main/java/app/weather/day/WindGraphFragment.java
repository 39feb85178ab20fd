/*
 * Shows the wind graph for one forecast day. The arguments fill the inherited dayIndex and
 * locationModel, the matching day model is picked, and its advanced data is passed with the
 * location's UTC offset to the wind graph. The timeline graph is filled and set to the current
 * local hour only for today; it is hidden for the two following days.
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
import com.solvivik.morecast.ui.view.graph.advanced.AdvGraphWind;

public class WindGraphFragment extends DayCarouselFragment {
    /**
     * Both views come from the layout inflated in onCreateView; findViewById yields null for an id
     * the layout lacks.
     */
    private AdvGraphWind windGraph;
    private AdvGraphTimeline timelineGraph;

    public static WindGraphFragment newInstance(LocationModel locationModel, DayIndex dayIndex) {
        WindGraphFragment instance = new WindGraphFragment();
        Bundle args = new Bundle();
        args.putSerializable("DAY_INDEX", dayIndex);
        args.putSerializable("LOCATION_MODEL", locationModel);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_day_wind, container, false);

        if (getActivity() != null && !getArguments().isEmpty() && getArguments().containsKey("DAY_INDEX"))
            dayIndex = (DayIndex) getArguments().getSerializable("DAY_INDEX");

        if (getActivity() != null && !getArguments().isEmpty() && getArguments().containsKey("LOCATION_MODEL"))
            locationModel = (LocationModel) getArguments().getSerializable("LOCATION_MODEL");

        windGraph = (AdvGraphWind) rootView.findViewById(R.id.graphWind);
        timelineGraph = (AdvGraphTimeline) rootView.findViewById(R.id.graphTimeline);

        // Null unless a location is present and it holds a model for the chosen day.
        WeatherDayModel dayModel = null;
        if (locationModel != null) {
            switch (dayIndex) {
                case TODAY:
                    dayModel = locationModel.getTodayModel();
                    // Only today's page gets timeline data and an hour marker, computed by
                    // getLocalHour24 from the location's UTC offset.
                    if (timelineGraph != null && dayModel != null) {
                        timelineGraph.setData(locationModel.getUtcOffsetSeconds(), dayModel.getDayAdvancedModel());
                        timelineGraph.setHourPosition(CommonUtils.getLocalHour24(locationModel.getUtcOffsetSeconds()));
                        timelineGraph.requestLayout();
                        timelineGraph.invalidate();
                    }
                    break;
                case TOMORROW:
                    dayModel = locationModel.getTomorrowModel();
                    // Future days show no current-hour marker; GONE hides the timeline and removes
                    // the space it takes.
                    timelineGraph.setVisibility(View.GONE);
                    break;
                case DAY_AFTER_TOMORROW:
                    dayModel = locationModel.getDayAfterTomorrowModel();
                    timelineGraph.setVisibility(View.GONE);
                    break;
            }
        }

        // A non-null dayModel means the locationModel check above passed, so reading its offset
        // here is covered.
        if (dayModel != null) {
            windGraph.setData(locationModel.getUtcOffsetSeconds(), dayModel.getDayAdvancedModel());
        }

        // The relayout and redraw are requested even when no day model was found, provided the
        // view exists.
        if (windGraph != null) {
            windGraph.requestLayout();
            windGraph.invalidate();
        }

        return rootView;
    }
}
