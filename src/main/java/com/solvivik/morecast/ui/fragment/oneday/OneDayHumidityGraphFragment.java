/*
 * Shows the humidity graph for one day from the LocationModel and day index in its arguments. For
 * TODAY it also fills a timeline graph with a marker at the location's current hour; for later
 * days the timeline is hidden.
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
import com.solvivik.morecast.ui.view.graph.advanced.AdvGraphHumidity;
import com.solvivik.morecast.ui.view.graph.advanced.AdvGraphTimeline;

public class OneDayHumidityGraphFragment extends OneDayFragmentBase
{
	//Graphs and refs
	private AdvGraphHumidity humidityGraph;
	/**
	 * May be absent from the layout, so the TODAY branch checks it for null before use.
	 */
	private AdvGraphTimeline timelineGraph;


	public static OneDayHumidityGraphFragment newInstance(LocationModel locationModel, HomeOneDayFragment.DayIndex dayIndex)
	{
		OneDayHumidityGraphFragment fragment = new OneDayHumidityGraphFragment();
		Bundle args = new Bundle();
		args.putSerializable("DAY_INDEX", dayIndex);
		args.putSerializable("LOCATION_MODEL", locationModel);
		fragment.setArguments(args);
		return fragment;
	}

	public OneDayHumidityGraphFragment()
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		//inflate the needed xml
		View root = inflater.inflate(R.layout.fragment_oneday_humidity_graph, container, false);

		//set the day (get it from the passed arguments)
		if (getActivity() != null && !getArguments().isEmpty() && getArguments().containsKey("DAY_INDEX"))
		{
			dayIndex = (HomeOneDayFragment.DayIndex) getArguments().getSerializable("DAY_INDEX");
		}
		if (getActivity() != null && !getArguments().isEmpty() && getArguments().containsKey("LOCATION_MODEL"))
		{
			// Stored in the inherited public locationModel field, which the switch below reads.
			locationModel = (LocationModel) getArguments().getSerializable("LOCATION_MODEL");
		}

		// get references to graphs
		humidityGraph = (AdvGraphHumidity) root.findViewById(R.id.advGraphHumidity);
		timelineGraph = (AdvGraphTimeline) root.findViewById(R.id.vwAdvancedGraphTimeline);

		//get correct data for selected day
		WeatherDayModel dayModel = null;
		if (locationModel != null)
		{
			switch (dayIndex)
			{
				case TODAY:
				{
					dayModel = locationModel.getTodayModel();

					//setup timeline graph if present
					if (timelineGraph != null && dayModel != null)
					{
						timelineGraph.setData(locationModel.getUtcOffsetSeconds(), dayModel.getDayAdvancedModel());
						Utils.log("OneDayHumidityGraphFragment.vwAdvancedGraphTimeline.setHourPosition().locationModel.getUtcOffsetSeconds(): " + locationModel.getUtcOffsetSeconds());
						// The hour is taken in the location's time zone through its UTC offset, so
						// the marker matches local time rather than device time.
						timelineGraph.setHourPosition(Utils.getTodayHour24(locationModel.getUtcOffsetSeconds()));
						timelineGraph.requestLayout();
						timelineGraph.invalidate();
					}

					break;
				}
				case TOMORROW:
				{
					dayModel = locationModel.getTomorrowModel();
					// Only today shows a timeline, so the later days hide it.
					timelineGraph.setVisibility(View.GONE);
					break;
				}
				case DAY_AFTER_TOMORROW:
				{
					dayModel = locationModel.getDayAfterTomorrowModel();
					timelineGraph.setVisibility(View.GONE);
					break;
				}
			}
		}


		//set data
		if (dayModel != null)
		{
			// The humidity graph gets no data when the location model or the chosen day's model is
			// missing.
			humidityGraph.setData(locationModel.getUtcOffsetSeconds(), dayModel.getDayAdvancedModel());
		}


		//request layout and invalidate advanced graphs if set
		if (humidityGraph != null)
		{
			// The layout request and redraw run even when no data was set, so the graph always
			// remeasures after inflation.
			humidityGraph.requestLayout();
			humidityGraph.invalidate();
		}


		return root;
	}
}
