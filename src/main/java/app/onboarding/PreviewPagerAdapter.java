/*
 * Supplies the tour pager with four slides, each a FeatureSlideFragment built with its position.
 * The static page indices stay -1 until an adapter is constructed, and other classes read them, so
 * they are valid only after that.
 */
package app.onboarding;

import androidx.fragment.app.C_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class PreviewPagerAdapter extends C_2 {

    public static int forecastPage = -1;
    public static int radarPage = -1;
    public static int globePage = -1;
    public static int communityPage = -1;
    public static int locationsPage = -1;

    private int pageCount;

    public PreviewPagerAdapter(FragmentManager fm) {
        super(fm);

        // Page order:
        //  Forecast
        //  Radar
        //  Community
        //  Manage Locations + To-the-app CTA
        // The globe page is not shown
        forecastPage = 0;
        radarPage = 1;
        globePage = -1;
        communityPage = 2;
        locationsPage = 3;

        pageCount = 4;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created for each call, and its position becomes the slide index, so
        // the display order follows the index assignments above.
        return FeatureSlideFragment.newInstance(position);
    }
}
