/*
 * Shows the last page of the vertical home pager, with shortcuts to webcams, navigation, compare
 * and graphs and a button that scrolls back to the now page. onCreateView keeps the pager that
 * contains this page, and onClick dispatches on view id. The four shortcuts do nothing in offline
 * mode, while the scroll-up button always works.
 */
package com.solvivik.morecast.ui.fragment.homefragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.ui.activity.CompareActivity;
import com.solvivik.morecast.ui.adapter.HomeVerticalPagerAdapterWeather;
import com.solvivik.morecast.ui.view.VerticalViewPager;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;

public class HomeMoreFragment extends BaseHomeFragment implements View.OnClickListener {

    private View webcamButton;
    private View routeButton;
    private View compareButton;
    private View graphButton;
    private View lastPageUpButton;
    /**
     * The container handed to onCreateView, kept so the top button can scroll it.
     */
    private VerticalViewPager viewPager;

    public HomeMoreFragment() {
    }

    public static HomeMoreFragment newInstance() {
        HomeMoreFragment fragment = new HomeMoreFragment();
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setFragmentPaddingHomeMore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_home_more, container, false);

        // Assumes the page sits directly in a VerticalViewPager: a container of another type
        // throws ClassCastException here, and a null container leaves viewPager null, which
        // onClick checks.
        viewPager = (VerticalViewPager) container;

        webcamButton = rootView.findViewById(R.id.webcamButton);
        routeButton = rootView.findViewById(R.id.routeButton);
        compareButton = rootView.findViewById(R.id.compareButton);
        graphButton = rootView.findViewById(R.id.graphButton);
        lastPageUpButton = rootView.findViewById(R.id.lastPageUp);
        lastPageUpButton = rootView.findViewById(R.id.lastPageUp);

        webcamButton.setOnClickListener(this);
        routeButton.setOnClickListener(this);
        compareButton.setOnClickListener(this);
        graphButton.setOnClickListener(this);
        lastPageUpButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.webcamButton:
                // Offline taps return before tracking, so they give no feedback. Unlike the drawer
                // menu, these shortcuts do not check for a loaded location.
                if (MyApplication.get().getPreferenceHelper().isOfflineMode()) return;
                TrackingManager.get().trackClick("More Webcams Tap");
                ActivityUtils.openWebcamActivity(getActivity());
                break;
            case R.id.routeButton:
                if (MyApplication.get().getPreferenceHelper().isOfflineMode()) return;
                TrackingManager.get().trackClick("More Navigate Tap");
                ActivityUtils.openNavigate(getActivity());
                break;
            case R.id.compareButton:
                if (MyApplication.get().getPreferenceHelper().isOfflineMode()) return;
                TrackingManager.get().trackClick("More Compare Tap");
                ActivityUtils.openCompareActivityWithBackground(CompareActivity.CompareType.COMPARE_TABLE,getActivity());
                break;
            case R.id.graphButton:
                if (MyApplication.get().getPreferenceHelper().isOfflineMode()) return;
                TrackingManager.get().trackClick("More Graphs Tap");
                ActivityUtils.showGraphMode(getActivity(), BaseGraphDetailView.TimeRange.RANGE_24H,0);
                break;
            case R.id.lastPageUp:
                TrackingManager.get().trackClick("More Top Button Tap");
                // The true argument makes the pager scroll to the now page with animation instead
                // of jumping.
                if (viewPager != null) viewPager.setCurrentItem(HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_NOW, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

}
