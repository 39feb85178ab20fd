/*
 * Supplies the home screen's forecast pages as fragments and chooses the page set from the reduced
 * home mode preference. The page indices are public static fields that the constructor rewrites,
 * so each new adapter resets the numbering that any reader of these fields sees. getItem maps a
 * position to a fragment by comparing it against those fields in order.
 */
package app.ui.adapter;

import androidx.fragment.app.F_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.solvivik.morecast.MyApplication;

import app.home2.CommunityTeaserFragment;
import app.home2.DayForecastFragment;
import app.home2.HomeNowFragment;
import app.home2.NavigateFragment;
import app.home2.SevenDayFragment;
import app.home2.ThreeDayFragment;

public class ForecastPagerAdapter extends F_2
{
    /**
     * PAGE_NONE and PAGE_CURRENT hold 0 until a constructor runs, which sets them to -1 and 0.
     */
    public static int PAGE_NONE;
    public static int PAGE_CURRENT;
    public static int PAGE_TODAY     = 1;
    public static int PAGE_TOMORROW  = 2;
    public static int PAGE_DAY_AFTER = 3;
    public static int PAGE_EXTRA     = 4;
    public static int PAGE_NEWS      = 5;
    public static int PAGE_ALERTS    = 6;
    public static int PAGE_COUNT     = 7;

    public ForecastPagerAdapter (FragmentManager fm)
    {
        super(fm);

        if ( MyApplication.getInstance().getPreferenceHelper().isReducedHomeMode() )
        {
            PAGE_NONE      = -1;
            PAGE_CURRENT   = 0;
            PAGE_TODAY     = 1;
            PAGE_TOMORROW  = 2;
            PAGE_DAY_AFTER = 3;
            PAGE_EXTRA     = 4;
            // Reduced mode stops the count at 5, so only positions 0 to 4 are used; PAGE_NEWS and
            // PAGE_ALERTS keep their earlier values, but getCount never reaches them.
            PAGE_COUNT     = 5;
        }
        else
        {
            PAGE_NONE      = -1;
            PAGE_CURRENT   = 0;
            PAGE_TODAY     = 1;
            PAGE_TOMORROW  = 2;
            PAGE_DAY_AFTER = 3;
            PAGE_EXTRA     = 4;
            PAGE_NEWS      = 5;
            PAGE_ALERTS    = 6;
            PAGE_COUNT     = 7;
        }
    }

    @Override
    public int getCount ()
    {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem (int position)
    {
        if ( position == PAGE_CURRENT )
        {
            return HomeNowFragment.newInstance();
        }
        else if ( position == PAGE_TODAY )
        {
            return DayForecastFragment.newInstance(DayForecastFragment.DayIndex.TODAY);
        }
        else if ( position == PAGE_TOMORROW )
        {
            return DayForecastFragment.newInstance(DayForecastFragment.DayIndex.TOMORROW);
        }
        else if ( position == PAGE_DAY_AFTER )
        {
            return DayForecastFragment.newInstance(DayForecastFragment.DayIndex.DAY_AFTER_TOMORROW);
        }
        else if ( position == PAGE_EXTRA )
        {
            // The preference is read each time this page's fragment is created, so the seven-day
            // or three-day view follows the setting at that moment.
            if ( MyApplication.getInstance().getPreferenceHelper().isSevenDayForecastEnabled() )
            {
                return SevenDayFragment.newInstance();
            }
            else
            {
                return ThreeDayFragment.newInstance();
            }
        }
        else if ( position == PAGE_NEWS )
        {
            return CommunityTeaserFragment.newInstance();
        }
        else if ( position == PAGE_ALERTS )
        {
            return NavigateFragment.newInstance();
        }
        // A position that matches no index, such as -1, falls back to the now page.
        return HomeNowFragment.newInstance();
    }
}
