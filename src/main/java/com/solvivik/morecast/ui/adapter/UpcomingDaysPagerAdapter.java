/*
 * Supplies a view pager with pages that are each an UpcomingDaysPageFragment built for the same
 * location and that page's index, created through getItem.
 */
package com.solvivik.morecast.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.fragment.UpcomingDaysPageFragment;

public class UpcomingDaysPagerAdapter extends FragmentStatePagerAdapter {

    private LocationModel location;

    public UpcomingDaysPagerAdapter(FragmentManager fragmentManager, LocationModel location) {
        super(fragmentManager);
        this.location = location;
    }

    @Override
    public int getCount() {
        // The count is fixed, so only positions 0 and 1 ever reach newInstance.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        return UpcomingDaysPageFragment.newInstance(location, position);
    }
}
