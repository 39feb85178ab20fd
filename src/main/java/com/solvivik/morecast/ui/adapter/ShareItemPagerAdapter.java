package com.solvivik.morecast.ui.adapter;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.fragment.share.ShareItemFilter1Fragment;
import com.solvivik.morecast.ui.fragment.share.ShareItemFilter2Fragment;
import com.solvivik.morecast.ui.fragment.share.ShareItemFilter3Fragment;
import com.solvivik.morecast.ui.fragment.share.ShareItemFilter4Fragment;
import com.solvivik.morecast.ui.fragment.share.ShareItemFilter5Fragment;
import com.solvivik.morecast.ui.fragment.share.ShareItemFilter6Fragment;
import com.solvivik.morecast.ui.fragment.share.ShareItemFilter7Fragment;
import com.solvivik.morecast.ui.fragment.share.ShareItemImageFragment;

/**
 * Share pages for one location: the plain picture, then the seven weather overlays, in the order
 * the share preview uses. Each page tags its view "page <position>".
 */
public class ShareItemPagerAdapter extends FragmentStatePagerAdapter {

    private static final String[] TRACKING_TILE_NAMES = {"Image", "Filter 1", "Filter 2", "Filter 3", "Filter 4",
            "Filter 5", "Filter 6", "Filter 7"};

    private final LocationModel locationModel;
    private final boolean loadingInProgress;

    public ShareItemPagerAdapter(FragmentManager fragmentManager, LocationModel locationModel, boolean loadingInProgress) {
        super(fragmentManager);
        this.locationModel = locationModel;
        this.loadingInProgress = loadingInProgress;
    }

    @Override
    public int getCount() {
        return TRACKING_TILE_NAMES.length;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return ShareItemFilter1Fragment.newInstance(position, loadingInProgress, locationModel);
            case 2:
                return ShareItemFilter2Fragment.newInstance(position, loadingInProgress, locationModel);
            case 3:
                return ShareItemFilter3Fragment.newInstance(position, loadingInProgress, locationModel);
            case 4:
                return ShareItemFilter4Fragment.newInstance(position, loadingInProgress, locationModel);
            case 5:
                return ShareItemFilter5Fragment.newInstance(position, loadingInProgress, locationModel);
            case 6:
                return ShareItemFilter6Fragment.newInstance(position, loadingInProgress, locationModel);
            case 7:
                return ShareItemFilter7Fragment.newInstance(position, loadingInProgress, locationModel);
            default:
                return ShareItemImageFragment.newInstance(position, loadingInProgress, locationModel);
        }
    }

    /**
     * The name the share of the given page is tracked under.
     */
    public String getCurrentTrackingTileName(int position) {
        return TRACKING_TILE_NAMES[position];
    }

    /**
     * Fades pages out as they move away from the centre; the pager's negative page margin lets
     * neighbours overlap the current page.
     */
    public static class FadePageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
        }
    }
}
