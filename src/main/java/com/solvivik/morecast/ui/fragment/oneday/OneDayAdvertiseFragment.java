/*
 * Carousel page for one day that only inflates a fixed advertise layout; it reads the day index
 * from its arguments so the base class's click handling opens the matching day.
 */
package com.solvivik.morecast.ui.fragment.oneday;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvivik.morecast.R;
import com.solvivik.morecast.ui.fragment.homefragments.HomeOneDayFragment;

public class OneDayAdvertiseFragment extends OneDayFragmentBase
{
	public static OneDayAdvertiseFragment newInstance(HomeOneDayFragment.DayIndex dayIndex)
	{
		OneDayAdvertiseFragment fragment = new OneDayAdvertiseFragment();
		Bundle args = new Bundle();
		args.putSerializable("DAY_INDEX", dayIndex);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them; the day
	 * index then comes from the saved arguments.
	 */
	public OneDayAdvertiseFragment()
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		//inflate the needed xml file
		View root = inflater.inflate(R.layout.fragment_oneday_advertise, container, false);

		//set the day (get it from the passed arguments)
		if (getActivity() != null && !getArguments().isEmpty() && getArguments().containsKey("DAY_INDEX")) {
			// Leaves the base default of TODAY in place when the key is missing.
			dayIndex = (HomeOneDayFragment.DayIndex) getArguments().getSerializable("DAY_INDEX");
		}

		return root;
	}
}
