/*
 * Supplies the fragments for the home screen's vertical pager, one per page index defined in
 * HomeActivity. Each page is built for the location and favorites passed to the constructor. As a
 * FragmentStatePagerAdapter it creates a fragment only when the pager asks for that position, and
 * it lets off-screen pages be destroyed with their state kept.
 */
package com.solvivik.morecast.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solvivik.morecast.common.Favorites;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.fragment.homefragments.HomeAdFragment;
import com.solvivik.morecast.ui.fragment.homefragments.HomeBlankFragment;
import com.solvivik.morecast.ui.fragment.homefragments.HomeCommunityFragment;
import com.solvivik.morecast.ui.fragment.homefragments.HomeMoreFragment;
import com.solvivik.morecast.ui.fragment.homefragments.HomeNowFragment;
import com.solvivik.morecast.ui.fragment.homefragments.HomeOneDayFragment;
import com.solvivik.morecast.ui.fragment.homefragments.HomeRadarFragment;
import com.solvivik.morecast.ui.fragment.homefragments.HomeSevenDayOverviewFragment;

public class HomeVerticalPagerAdapter extends FragmentStatePagerAdapter {

	private LocationModel locationModel = null;
	private Favorites favorites;

	public HomeVerticalPagerAdapter(FragmentManager fm, LocationModel locationModel, Favorites favorites) {
		super(fm);
		this.locationModel = locationModel;
		this.favorites = favorites;
	}

	/**
	 * Maps a page index to a new fragment. The now, today, ad, tomorrow, day-after-tomorrow and
	 * seven-day pages are built only when locationModel is non-null. If it is null they fall
	 * through to the final return, so the pager shows a now page for them. Radar, community and
	 * more are built even with a null model. The blank page needs no model. Any index that matches
	 * no constant also gets a now page.
	 */
	@Override
	public Fragment getItem(int pos) {
		Fragment fragment = null;

		// return NOW fragment
		if (pos == HomeActivity.FRAGMENT_INDEX_NOW) {
			if (locationModel != null) {
				fragment = HomeNowFragment.newInstance(locationModel, this.favorites);
				return fragment;
			}

			// return TODAY fragment
		} else if (pos == HomeActivity.FRAGMENT_INDEX_TODAY) {
			if (locationModel != null) {
				fragment = HomeOneDayFragment.newInstance(HomeOneDayFragment.DayIndex.TODAY, locationModel);
				return fragment;
			}

			// return AD fragment
		} else if (pos == HomeActivity.FRAGMENT_INDEX_AD) {
			if (locationModel != null) {
				fragment = HomeAdFragment.newInstance(locationModel);
				return fragment;
			}

			// return TOMORROW fragment
		} else if (pos == HomeActivity.FRAGMENT_INDEX_TOMORROW) {
			if (locationModel != null) {
				fragment = HomeOneDayFragment.newInstance(HomeOneDayFragment.DayIndex.TOMORROW, locationModel);
				return fragment;
			}

			// return DAY AFTER TOMORROW fragment
		} else if (pos == HomeActivity.FRAGMENT_INDEX_DAY_AFTER_TOMORROW) {
			if (locationModel != null) {
				fragment = HomeOneDayFragment.newInstance(HomeOneDayFragment.DayIndex.DAY_AFTER_TOMORROW, locationModel);
				return fragment;
			}

			// return SEVEN DAYS fragment
		} else if (pos == HomeActivity.FRAGMENT_INDEX_SEVEN_DAYS) {
			if (locationModel != null) {
				fragment = HomeSevenDayOverviewFragment.newInstance(locationModel);
				return fragment;
			}

			// return RADAR fragment
		} else if (pos == HomeActivity.FRAGMENT_INDEX_RADAR) {
			fragment = HomeRadarFragment.newInstance(locationModel, false);
			return fragment;

			// return COMMUNITY fragment
		} else if (pos == HomeActivity.FRAGMENT_INDEX_COMMUNITY) {
			fragment = HomeCommunityFragment.newInstance(locationModel);
			return fragment;

			// return MORE fragment
		} else if (pos == HomeActivity.FRAGMENT_INDEX_MORE) {
			fragment = HomeMoreFragment.newInstance(locationModel, this.favorites);
			return fragment;

			// return blank fragment
		} else if (pos == HomeActivity.FRAGMENT_INDEX_BLANK) {
			fragment = HomeBlankFragment.newInstance();
			return fragment;
		}

		return HomeNowFragment.newInstance(locationModel, this.favorites);
	}

	/**
	 * The page count comes from HomeActivity, so its value must cover every FRAGMENT_INDEX
	 * constant handled in getItem.
	 */
	@Override
	public int getCount() {
		return HomeActivity.NUMBER_OF_HOME_PAGES;
	}

	public Favorites getFavorites() {
		return favorites;
	}
}
