/*
 * Supplies the pages of a pager for one location: getCount gives the page total and getItem builds
 * a new fragment for each position. The current flag switches between two fixed layouts, and when
 * it is set a DayFragment is placed at position 2 so every later page shifts up by one. Every page
 * except DayFragment gets the same LocationModel and DayIndex listener. The nested transformer
 * fades and shrinks pages entering from the right, while pages on the left stay full size.
 */
package app.ui.adapter;

import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.F_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.home2.DayForecastFragment;
import app.weather.day.DayCardFragment;
import app.weather.day.DayFragment;
import app.weather.day.HumidityGraphFragment;
import app.weather.day.OneDayDetailFragment;
import app.weather.day.RainGraphFragment;
import app.weather.day.TemperatureGraphFragment;
import app.weather.day.UvGraphFragment;
import app.weather.day.WindGraphFragment;
import com.solvivik.morecast.model.base.LocationModel;

public class ForecastPagerAdapter2 extends F_2 {

    /**
     * Location passed to every page factory except DayFragment's; it is set only in the
     * constructor.
     */
    private LocationModel location;
    private final DayForecastFragment.DayIndex listener;
    /**
     * Selects the 8-page or the 7-page layout, and getCount and getItem must read it the same way
     * to stay in step.
     */
    private boolean current;

    public ForecastPagerAdapter2(FragmentManager fm, LocationModel lm, DayForecastFragment.DayIndex listener, boolean current) {
        super(fm);
        location = lm;
        this.listener = listener;
        this.current = current;
    }

    @Override
    public int getCount() {

        // Eight pages when current, because of the extra DayFragment at position 2; seven
        // otherwise.
        if (current) {

            return 8;
        }
        else {

            return 7;
        }
    }

    @Override
    public Parcelable saveState() {
        // Returns null instead of a Parcelable, so this override saves no state for the pages.
        return null;
    }

    @Override
    public Fragment getItem(int position) {


        // Mapping example: with current set, position 3 gives the rain graph and 7 the day card;
        // without it, position 2 gives the rain graph and 6 the day card.
        if (current) {

            switch (position) {

                case 0:
                    return OneDayDetailFragment.newInstance(location, listener);
                case 1:
                    return TemperatureGraphFragment.newInstance(location, listener);
                case 2:
                    return DayFragment.newInstance(listener);
                case 3:
                    return RainGraphFragment.newInstance(location, listener);
                case 4:
                    return WindGraphFragment.newInstance(location, listener);
                case 5:
                    return HumidityGraphFragment.newInstance(location, listener);
                case 6:
                    return UvGraphFragment.newInstance(location, listener);
                case 7:
                    return DayCardFragment.newInstance(location, listener);
                // Any position outside the counted range falls back to the temperature graph
                // instead of failing.
                default:
                    return TemperatureGraphFragment.newInstance(location, listener);
            }
        }
        else {

            // Same order as above, minus the DayFragment page.
            switch (position) {

                case 0:
                    return OneDayDetailFragment.newInstance(location, listener);
                case 1:
                    return TemperatureGraphFragment.newInstance(location, listener);
                case 2:
                    return RainGraphFragment.newInstance(location, listener);
                case 3:
                    return WindGraphFragment.newInstance(location, listener);
                case 4:
                    return HumidityGraphFragment.newInstance(location, listener);
                case 5:
                    return UvGraphFragment.newInstance(location, listener);
                case 6:
                    return DayCardFragment.newInstance(location, listener);
                default:
                    return TemperatureGraphFragment.newInstance(location, listener);
            }
        }
    }

    /**
     * Position is the page's offset from the centred page in page widths: 0 is centred, -1 is one
     * page to the left and 1 is one page to the right.
     */
    public static class ZoomOutPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, final float position) {
            int pageWidth = view.getWidth();

            if (position < -1f) {
                // This page is way off-screen to the left.
                view.setAlpha(0f);
                // Pages fully off to the left are hidden and made non-clickable.
                view.setClickable(false);

            } else if( position <= 0){
                // This page is between -1 and 0 -- moving off the left

                view.setAlpha(1f);
                // Restores the neutral translation and scale, because the same page view may have
                // been shrunk and shifted earlier while it sat on the right.
                view.setTranslationX(0f);
                view.setScaleX(1);
                view.setScaleY(1);
                view.setClickable(true);

            } else if(position <= 1){
                // This page is between 0 and 1 -- moving off right

                view.setAlpha(1 - position);

                // Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);

                // Scale the page down (between 0.75 and 1)
                float scaleFactor = .75f
                        + .25f * (1 - Math.abs(position));
                // Example: at position 0.5 the alpha is 0.5, the translation of -0.5 page widths
                // holds the page in place, and the scale is 0.75 + 0.25 × 0.5 = 0.875.
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);


            } else {
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

}
