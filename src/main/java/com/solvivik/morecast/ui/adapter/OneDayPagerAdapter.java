package com.solvivik.morecast.ui.adapter;

import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.fragment.homefragments.HomeOneDayFragment;
import com.solvivik.morecast.ui.fragment.oneday.OneDayAdvertiseFragment;
import com.solvivik.morecast.ui.fragment.oneday.OneDayDetailFragment;
import com.solvivik.morecast.ui.fragment.oneday.OneDayHumidityGraphFragment;
import com.solvivik.morecast.ui.fragment.oneday.OneDayMoreFragment;
import com.solvivik.morecast.ui.fragment.oneday.OneDayPrecipitationGraphFragment;
import com.solvivik.morecast.ui.fragment.oneday.OneDayTemperatureGraphFragment;
import com.solvivik.morecast.ui.fragment.oneday.OneDayUVGraphFragment;
import com.solvivik.morecast.ui.fragment.oneday.OneDayWindGraphFragment;

/**
 * Pages of the one-day carousel: details, the small graphs and the "more" page; with the
 * advertise page it has one page more, at position 2.
 */
public class OneDayPagerAdapter extends FragmentStatePagerAdapter {

    private final LocationModel locationModel;
    private final HomeOneDayFragment.DayIndex dayIndex;
    private final boolean showAdvertise;

    public OneDayPagerAdapter(FragmentManager fm, LocationModel locationModel, HomeOneDayFragment.DayIndex dayIndex, boolean showAdvertise) {
        super(fm);
        this.locationModel = locationModel;
        this.dayIndex = dayIndex;
        this.showAdvertise = showAdvertise;
    }

    @Override
    public int getCount() {
        return showAdvertise ? 8 : 7;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        if (showAdvertise) {
            if (position == 2) {
                return OneDayAdvertiseFragment.newInstance(dayIndex);
            } else if (position > 2) {
                position--;
            }
        }
        switch (position) {
            case 0:
                return OneDayDetailFragment.newInstance(locationModel, dayIndex);
            case 2:
                return OneDayPrecipitationGraphFragment.newInstance(locationModel, dayIndex);
            case 3:
                return OneDayWindGraphFragment.newInstance(locationModel, dayIndex);
            case 4:
                return OneDayHumidityGraphFragment.newInstance(locationModel, dayIndex);
            case 5:
                return OneDayUVGraphFragment.newInstance(locationModel, dayIndex);
            case 6:
                return OneDayMoreFragment.newInstance(locationModel, dayIndex);
            default:
                return OneDayTemperatureGraphFragment.newInstance(locationModel, dayIndex);
        }
    }

    /**
     * Pages to the left move as usual; a page leaving to the right stays in place, fading and
     * shrinking to three quarters, so the next page seems to come from below.
     */
    public static class DepthPageTransformer implements ViewPager.PageTransformer {

        private static final float MIN_SCALE = 0.75f;

        @Override
        public void transformPage(View view, float position) {
            if (position < -1f) {
                view.setAlpha(0f);
                view.setClickable(false);
            } else if (position <= 0f) {
                view.setAlpha(1f);
                view.setTranslationX(0f);
                view.setScaleX(1f);
                view.setScaleY(1f);
                view.setClickable(true);
            } else if (position <= 1f) {
                view.setAlpha(1f - position);
                view.setTranslationX(view.getWidth() * -position);
                float scaleFactor = MIN_SCALE + (1f - MIN_SCALE) * (1f - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
            } else {
                view.setAlpha(0f);
            }
        }
    }
}
