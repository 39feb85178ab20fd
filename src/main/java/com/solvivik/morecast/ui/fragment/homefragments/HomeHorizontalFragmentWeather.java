/*
 * Hosts a vertical pager of weather pages. The starting page comes from the arguments or, when it
 * equals the adapter's undefined index, from the page saved in preferences. A listener built from
 * the hosting HomeActivity and the root view receives the pager's page callbacks. For page 0,
 * which is already the current item, the listener's onPageSelected is called directly.
 */
package com.solvivik.morecast.ui.fragment.homefragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.listeners.HomeWeatherPageChangeListener;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.adapter.HomeVerticalPagerAdapterWeather;
import com.solvivik.morecast.ui.view.VerticalViewPager;

/**
 * Home fragment to hold the weather information pager
 */
public class HomeHorizontalFragmentWeather extends BaseHomeFragment {

    private HomeVerticalPagerAdapterWeather pagerAdapter;
    private int activePage;
    private View rootView;
    private HomeWeatherPageChangeListener pageChangeListener;
    private VerticalViewPager pager;

    /**
     * The page is stored under "ACTIVE_PAGE"; onCreateView reads it back, including after the
     * framework recreates the fragment with its arguments.
     */
    public static HomeHorizontalFragmentWeather newInstance(int page) {
        Utils.log("Paging: HomeHorizontalFragmentWeather.newInstance");

        HomeHorizontalFragmentWeather fragment = new HomeHorizontalFragmentWeather();

        // pass the active page as argument
        Bundle bundle = new Bundle();
        bundle.putInt("ACTIVE_PAGE", page);
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_horizontal_weather, container, false);

        // This expects arguments to be set, as newInstance does, because an empty check on null
        // arguments throws. If the key is missing, activePage keeps its default of 0.
        if (getActivity() != null && !getArguments().isEmpty()) {
            if (getArguments().containsKey("ACTIVE_PAGE")) {
                activePage = getArguments().getInt("ACTIVE_PAGE");
            }
        }

        // An undefined index means the caller chose no page, so the page saved in preferences is
        // used instead.
        if (activePage == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_UNDEFINED) {
            activePage = MyApplication.get().getPreferenceHelper().getWeatherFragmentActivePage();
        }

        pager = (VerticalViewPager) rootView.findViewById(R.id.verticalPagerHomeWeather);
        pagerAdapter = new HomeVerticalPagerAdapterWeather(getChildFragmentManager());

        // attach the adapter
        pager.setAdapter(pagerAdapter);

        // add viewpager listener (to get state and scroll callbacks)
        pageChangeListener = new HomeWeatherPageChangeListener((HomeActivity) getActivity());
        // The listener gets the root view as well as the activity before it is attached to the
        // pager.
        pageChangeListener.setRootView(rootView);
        pager.setOnPageChangeListener(pageChangeListener);

        // The adapter is notified before setCurrentItem so the pager knows its page count when it
        // moves.
        pagerAdapter.notifyDataSetChanged();

        // set currently active pager
        pager.setCurrentItem(activePage);

        // Moving to item 0 while 0 is already current is no page change, so onPageSelected is
        // called here directly.
        if (activePage == 0) {
            pageChangeListener.onPageSelected(activePage);
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
