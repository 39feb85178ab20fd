/*
 * Hosts a vertical forecast pager that opens on a chosen page. newInstance stores the page in a
 * Bundle under ACTIVE_PAGE. onCreateView reads it back and substitutes the saved active page from
 * preferences when the value equals PAGE_NONE. It then wires ForecastPagerAdapter and
 * HomeWeatherPageChangeListener before moving the pager to that page.
 */
package app.home2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.view.VerticalViewPager;

import app.home.HomeWeatherPageChangeListener;
import app.ui.adapter.ForecastPagerAdapter;

public class HomeWeatherPagerFragment extends PaddedFragment {

    private ForecastPagerAdapter pagerAdapter;
    private VerticalViewPager viewPager;
    private HomeWeatherPageChangeListener pageChangeListener;
    private View pagerView;
    private int activePage;

    /**
     * NewInstance
     **/
    public static HomeWeatherPagerFragment newInstance(int activePage) {
        CommonUtils.logDebug("Paging: HomeHorizontalFragmentWeather.newInstance");
        HomeWeatherPagerFragment fragment = new HomeWeatherPagerFragment();
        Bundle args = new Bundle();
        args.putInt("ACTIVE_PAGE", activePage);
        fragment.u2(args);
        return fragment;
    }

    /**
     * Override Methods
     **/
    @Override
    public void G1(Bundle onCreate) {
        super.G1(onCreate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle onCreateView) {
        pagerView = inflater.inflate(R.layout.fragment_home_weather_swipe, container, false);

        // The key is read only when f0() is non-null and j0() holds ACTIVE_PAGE. Otherwise
        // activePage keeps its current value, which is 0 on a fresh instance.
        if (f0() != null && !j0().isEmpty() && j0().containsKey("ACTIVE_PAGE")) {
            activePage = j0().getInt("ACTIVE_PAGE");
        }

        if (activePage == ForecastPagerAdapter.PAGE_NONE) {
            activePage = MyApplication.getInstance().getPreferences().getActivePage();
        }

        //Setup VerticalViewPager
        viewPager = (VerticalViewPager) pagerView.findViewById(R.id.weather_pager);
        pagerAdapter = new ForecastPagerAdapter(k0());
        viewPager.setAdapter(pagerAdapter);

        // Attached before setCurrentItem, so a move to any page other than 0 is reported to this
        // listener.
        pageChangeListener = new HomeWeatherPageChangeListener((HomeActivity) f0());
        pageChangeListener.setRootView(pagerView);
        viewPager.setOnPageChangeListener(pageChangeListener);

        pagerAdapter.initPages();

        viewPager.setCurrentItem(activePage);

        // The first page does not trigger a page change, so select it directly
        if (activePage == 0) {
            pageChangeListener.selectPage(activePage);
        }

        return pagerView;
    }


}
