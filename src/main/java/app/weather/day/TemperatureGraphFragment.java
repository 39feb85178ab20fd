/*
 * Shows the temperature graph for one forecast day. onCreateView copies the arguments into the
 * inherited dayIndex and locationModel, picks the day model for that index, and hands its advanced
 * data and the location's UTC offset to the temperature graph. For today the timeline graph
 * receives the same data plus an hour marker; for later days it is hidden.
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
import com.solvivik.morecast.ui.view.graph.advanced.AdvGraphTemperature;
import com.solvivik.morecast.ui.view.graph.advanced.AdvGraphTimeline;

public class TemperatureGraphFragment extends DayCarouselFragment {

    /**
     * Both graph views are taken from the layout inflated in onCreateView and are null if the
     * layout lacks the id.
     */
    private AdvGraphTemperature temperatureGraph;
    private AdvGraphTimeline timelineGraph;

    public static TemperatureGraphFragment newInstance(LocationModel locationModel, DayIndex dayIndex) {
        TemperatureGraphFragment instance = new TemperatureGraphFragment();
        Bundle args = new Bundle();
        args.putSerializable("DAY_INDEX", dayIndex);
        args.putSerializable("LOCATION_MODEL", locationModel);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_day_temperature, container, false);

        if (getActivity() != null && !getArguments().isEmpty() && getArguments().containsKey("DAY_INDEX"))
            dayIndex = (DayIndex) getArguments().getSerializable("DAY_INDEX");

        if (getActivity() != null && !getArguments().isEmpty() && getArguments().containsKey("LOCATION_MODEL"))
            locationModel = (LocationModel) getArguments().getSerializable("LOCATION_MODEL");

        temperatureGraph = (AdvGraphTemperature) rootView.findViewById(R.id.graphTemperature);
        timelineGraph = (AdvGraphTimeline) rootView.findViewById(R.id.graphTimeline);

        // Local to this call; stays null when there is no location or when the location has no
        // model for the chosen day.
        WeatherDayModel dayModel = null;
        if (locationModel != null) {
            switch (dayIndex) {
                case TODAY:
                    dayModel = locationModel.getTodayModel();
                    // The timeline and its current-hour marker are set only for today, and only
                    // when both the view and the model are present.
                    if (timelineGraph != null && dayModel != null) {
                        timelineGraph.setData(locationModel.getUtcOffsetSeconds(), dayModel.getDayAdvancedModel());
                        timelineGraph.setHourPosition(CommonUtils.getLocalHour24(locationModel.getUtcOffsetSeconds()));
                        timelineGraph.requestLayout();
                        timelineGraph.invalidate();
                    }
                    break;

                case TOMORROW:
                    dayModel = locationModel.getTomorrowModel();
                    // Later days get no hour marker, so the timeline is set to GONE and gives up
                    // its layout space.
                    timelineGraph.setVisibility(View.GONE);
                    break;
                case DAY_AFTER_TOMORROW:
                    dayModel = locationModel.getDayAfterTomorrowModel();
                    timelineGraph.setVisibility(View.GONE);
                    break;
            }
        }

        // Safe to read locationModel here: a non-null dayModel implies the locationModel check
        // above passed.
        if (dayModel != null)
            temperatureGraph.setData(locationModel.getUtcOffsetSeconds(), dayModel.getDayAdvancedModel());

        // The relayout and redraw run even when no data was set, as long as the graph view exists.
        if (temperatureGraph != null) {
            temperatureGraph.requestLayout();
            temperatureGraph.invalidate();
        }

        return rootView;
    }
}
