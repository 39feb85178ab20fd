/*
 * Base for the one-day carousel pages: it holds the day index that subclasses read from their
 * arguments, defaulting to TODAY. Its onClick logs a tracking event and opens the tabular forecast
 * for that day, unless the app is in offline mode.
 */
package com.solvivik.morecast.ui.fragment.oneday;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.fragment.homefragments.HomeOneDayFragment;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;

public abstract class OneDayFragmentBase extends Fragment implements View.OnClickListener
{
	/**
	 * Only some subclasses set this from their arguments; OneDayDetailFragment keeps its model in
	 * its own field.
	 */
	public LocationModel locationModel;

	//Data
	protected HomeOneDayFragment.DayIndex dayIndex = HomeOneDayFragment.DayIndex.TODAY;

	@Override
	public void onClick(View v)
	{
		// check if we are in offline mode - if yes: do nothing
		if (MyApplication.get().getPreferenceHelper().isOfflineMode())
		{
			return;
		}

		// TODAY opens the 24-hour range at 0, while the later days use the 3-day range at
		// (24*4)/24 = 4 and (24*8)/24 = 8.
		switch (dayIndex)
		{
			case TODAY:
			{
				TrackingManager.get().trackClick("Today Carousel More Tap");
				ActivityUtils.openTabularFragment(getActivity(), BaseGraphDetailView.TimeRange.RANGE_24H, 0);
				break;
			}
			case TOMORROW:
			{
				TrackingManager.get().trackClick("Tomorrow Carousel More Tap");
				ActivityUtils.openTabularFragment(getActivity(), BaseGraphDetailView.TimeRange.RANGE_3D, (24 * 4) / 24);
				break;
			}
			case DAY_AFTER_TOMORROW:
			{
				TrackingManager.get().trackClick("Day After Tomorrow Carousel More Tap");
				ActivityUtils.openTabularFragment(getActivity(), BaseGraphDetailView.TimeRange.RANGE_3D, (24 * 8) / 24);
				break;
			}
		}

	}
}
