/*
 * Supplies the onboarding tour ViewPager with one PagerFragmentOnboardingTour per position. The
 * constructor fixes the page count at four and writes the shared static page indices: forecast 0,
 * radar 1, community 2, locations 3, and globe -1 for no page. Other classes read these statics,
 * so they hold -1 until an adapter has been constructed.
 */
package com.solvivik.morecast.common.onboarding;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class OnboardingPagerAdapter extends FragmentPagerAdapter {

    /**
     * Overwritten by the constructor, so getCount always returns four.
     */
    private int pageCount = NUMBER_OF_PAGES_WITH_GLOBE;

    public static final int NUMBER_OF_PAGES_WITH_GLOBE = 5;
    public static final int NUMBER_OF_PAGES_WITHOUT_GLOBE = 4;

    public static int INDEX_FRAGMENT_FORECAST = -1;
    public static int INDEX_FRAGMENT_RADAR = -1;
    public static int INDEX_FRAGMENT_GLOBE = -1;
    public static int INDEX_FRAGMENT_COMMUNITY = -1;
    public static int INDEX_FRAGMENT_LOCATIONS = -1;

    public OnboardingPagerAdapter(FragmentManager fm) {
        super(fm);

        // there is no globe page
        pageCount = NUMBER_OF_PAGES_WITHOUT_GLOBE;
        INDEX_FRAGMENT_FORECAST = 0;
        INDEX_FRAGMENT_RADAR = 1;
        INDEX_FRAGMENT_GLOBE = -1;
        INDEX_FRAGMENT_COMMUNITY = 2;
        INDEX_FRAGMENT_LOCATIONS = 3;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Only the position is passed; the page fragment maps it back to content through the
        // static indices.
        Fragment fragment = PagerFragmentOnboardingTour.newInstance(position);
        return fragment;
    }
}
