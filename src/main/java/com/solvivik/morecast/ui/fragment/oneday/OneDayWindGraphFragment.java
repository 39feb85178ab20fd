/*
 * Shows a wind graph for one of three forecast days of a location, and keeps a timeline graph
 * visible only for today. newInstance saves the day index and location model as Serializable
 * fragment arguments. onCreateView reads them back into the inherited fields, chooses the day's
 * WeatherDayModel, and hands its advanced model with the location's UTC offset to the graphs. The
 * wind graph is then re-measured and redrawn.
 */
package com.solvivik.morecast.ui.fragment.oneday;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.model.weather.WeatherDayModel;
import com.solvivik.morecast.ui.fragment.homefragments.HomeOneDayFragment;
import com.solvivik.morecast.ui.view.graph.advanced.AdvGraphTimeline;
import com.solvivik.morecast.ui.view.graph.advanced.AdvGraphWind;

public class OneDayWindGraphFragment extends OneDayFragmentBase {

	/* VIEWS */
	private AdvGraphWind windGraph;
	private AdvGraphTimeline timelineGraph;

	/* LIFECYCLE */
	public static OneDayWindGraphFragment newInstance(LocationModel locationModel, HomeOneDayFragment.DayIndex dayIndex) {
		OneDayWindGraphFragment moreFragment = new OneDayWindGraphFragment();
		// The key strings stored here are the ones onCreateView looks up, and the framework keeps
		// the arguments when it re-creates the fragment.
		Bundle args = new Bundle();
		args.putSerializable("DAY_INDEX", dayIndex);
		args.putSerializable("LOCATION_MODEL", locationModel);
		moreFragment.setArguments(args);
		return moreFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.fragment_oneday_wind_graph, container, false);

		// When the arguments lack a key, the inherited field stays unchanged.
		if (getActivity() != null && !getArguments().isEmpty() && getArguments().containsKey("DAY_INDEX")) {
			dayIndex = (HomeOneDayFragment.DayIndex) getArguments().getSerializable("DAY_INDEX");
		}

		if (getActivity() != null && !getArguments().isEmpty() && getArguments().containsKey("LOCATION_MODEL")) {
			locationModel = (LocationModel) getArguments().getSerializable("LOCATION_MODEL");
		}

		/* VIEW INIT */
		windGraph = (AdvGraphWind) fragmentView.findViewById(R.id.vwAdvancedGraphWind);
		timelineGraph = (AdvGraphTimeline) fragmentView.findViewById(R.id.vwAdvancedGraphTimeline);

		/* FILL VIEW DATA */
		WeatherDayModel dayModel = null;

		if (locationModel != null) {
			// Each case selects one day's model. For example, DAY_AFTER_TOMORROW uses
			// getDayAfterTomorrowModel and sets the timeline to GONE, so only the wind graph takes
			// space.
			switch (dayIndex) {
			case TODAY:
				dayModel = locationModel.getTodayModel();

				if (timelineGraph != null && dayModel != null) {
					timelineGraph.setData(locationModel.getUtcOffsetSeconds(), dayModel.getDayAdvancedModel());
					// Only today's timeline receives an hour position, computed by
					// Utils.getTodayHour24 from the location's UTC offset, and it is then
					// re-measured and redrawn.
					timelineGraph.setHourPosition(Utils.getTodayHour24(locationModel.getUtcOffsetSeconds()));
					timelineGraph.requestLayout();
					timelineGraph.invalidate();
				}

				break;
			case TOMORROW:
				dayModel = locationModel.getTomorrowModel();
				timelineGraph.setVisibility(View.GONE);
				break;
			case DAY_AFTER_TOMORROW:
				dayModel = locationModel.getDayAfterTomorrowModel();
				timelineGraph.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}

		// set data
		if (dayModel != null) {
			windGraph.setData(locationModel.getUtcOffsetSeconds(), dayModel.getDayAdvancedModel());
		}

		// requestLayout and invalidate make the wind graph re-measure and redraw, so data set just
		// above is shown.
		if (windGraph != null) {
			windGraph.requestLayout();
			windGraph.invalidate();
		}

		return fragmentView;
	}
}
