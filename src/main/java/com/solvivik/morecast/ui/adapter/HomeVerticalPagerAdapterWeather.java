/*
 * Supplies the pages of the home screen's vertical weather pager: now, today, tomorrow, the day
 * after, a seven-day view, and, outside offline mode, community and more pages. Page indexes and
 * the page count live in public static fields. The constructor rewrites them from the offline-mode
 * preference, so every reader sees the values set by the most recently built adapter. getItem
 * compares a position with these fields and returns a new fragment for the match.
 */
package com.solvivik.morecast.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.ui.fragment.homefragments.HomeCommunityHomescreenTeaserFragment;
import com.solvivik.morecast.ui.fragment.homefragments.HomeNavigatePreviewFragment;
import com.solvivik.morecast.ui.fragment.homefragments.HomeNowFragment;
import com.solvivik.morecast.ui.fragment.homefragments.HomeOneDayFragment;
import com.solvivik.morecast.ui.fragment.homefragments.HomeSevenDayOverviewFragment;
import com.solvivik.morecast.ui.fragment.homefragments.HomeSevenDayPagerFragment;

/**
 * This adapter holds all of the weather screens in the home screen.
 *
 */
public class HomeVerticalPagerAdapterWeather extends FragmentStatePagerAdapter {

    /**
     * Has no initializer, so it holds 0 until a constructor sets it to -1.
     */
    public static int FRAGMENT_INDEX_UNDEFINED;
    public static int FRAGMENT_INDEX_NOW = 0;
    public static int FRAGMENT_INDEX_TODAY = 1;
    public static int FRAGMENT_INDEX_TOMORROW = 2;
    public static int FRAGMENT_INDEX_DAT = 3;
    public static int FRAGMENT_INDEX_SEVEN_DAYS = 4;
    public static int FRAGMENT_INDEX_COMMUNITY = 5;
    public static int FRAGMENT_INDEX_MORE = 6;

    //region Members
    public static int WEATHER_PAGE_COUNT = 7;
    //endregion

    //region Constructor methods
    public HomeVerticalPagerAdapterWeather(FragmentManager fm) {
        super(fm);
        
        if (!MyApplication.get().getPreferenceHelper().isOfflineMode()) {
            FRAGMENT_INDEX_UNDEFINED = -1;
            FRAGMENT_INDEX_NOW = 0;
            FRAGMENT_INDEX_TODAY = 1;
            FRAGMENT_INDEX_TOMORROW = 2;
            FRAGMENT_INDEX_DAT = 3;
            FRAGMENT_INDEX_SEVEN_DAYS = 4;
            FRAGMENT_INDEX_COMMUNITY = 5;
            FRAGMENT_INDEX_MORE = 6;
            WEATHER_PAGE_COUNT = 7;
        } else {
            FRAGMENT_INDEX_UNDEFINED = -1;
            FRAGMENT_INDEX_NOW = 0;
            FRAGMENT_INDEX_TODAY = 1;
            FRAGMENT_INDEX_TOMORROW = 2;
            FRAGMENT_INDEX_DAT = 3;
            FRAGMENT_INDEX_SEVEN_DAYS = 4;
            // Offline mode keeps five pages. The community and more indexes keep their earlier
            // values, but getCount of 5 means those positions are never requested.
            WEATHER_PAGE_COUNT = 5;
        }
    }
    //endregion

    @Override
    public int getCount() {
        return WEATHER_PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {

        if (position == FRAGMENT_INDEX_NOW) {
            return HomeNowFragment.newInstance();
        }
        else if (position == FRAGMENT_INDEX_TODAY) {
            return HomeOneDayFragment.newInstance(HomeOneDayFragment.DayIndex.TODAY);
        } else if (position == FRAGMENT_INDEX_TOMORROW) {
            return HomeOneDayFragment.newInstance(HomeOneDayFragment.DayIndex.TOMORROW);
        } else if (position == FRAGMENT_INDEX_DAT) {
            return HomeOneDayFragment.newInstance(HomeOneDayFragment.DayIndex.DAY_AFTER_TOMORROW);
        } else if (position == FRAGMENT_INDEX_SEVEN_DAYS) {
            // The premium flag is read each time the page is created, so the seven-day fragment
            // type follows its current value.
            if (MyApplication.get().getPreferenceHelper().isPremiumUser())
                return HomeSevenDayOverviewFragment.newInstance();
            else
                return HomeSevenDayPagerFragment.newInstance();
        } else if (position == FRAGMENT_INDEX_COMMUNITY) {
            return HomeCommunityHomescreenTeaserFragment.newInstance();
        } else if (position == FRAGMENT_INDEX_MORE) {
            return HomeNavigatePreviewFragment.newInstance();
        }

        // A position that matches no index falls back to the now page.
        return HomeNowFragment.newInstance();
    }
}
