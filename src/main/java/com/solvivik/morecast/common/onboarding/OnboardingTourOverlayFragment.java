/*
 * Hosts the onboarding tour: a ViewPager of tour pages with a circle indicator, a row of tab views
 * where only the current page's tab is opaque, and previous, next and two "to the app" buttons.
 * onCreateView constructs the adapter first, because its constructor sets the static page indices
 * that the globe check, highlightTab and trackPageView read. Each page change updates the tab
 * highlight, the button states and the label, and records a page view. finishTour removes the
 * overlay and undoes OnboardingTourHelper's setup on HomeActivity by restoring the status bar
 * color and re-enabling the drawer.
 */
package com.solvivik.morecast.common.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.fragment.BaseFragment;
import com.viewpagerindicator.CirclePageIndicator;

public class OnboardingTourOverlayFragment extends BaseFragment implements View.OnClickListener {

    private ViewPager pager;
    private OnboardingPagerAdapter pagerAdapter;
    private View forecastTab;
    private View radarTab;
    private View globeTab;
    private View communityTab;
    private View locationsTab;
    private View previousButton;
    private View nextButton;
    private View toTheAppButton;
    /**
     * Shown only on the last page, in place of the next button.
     */
    private View toTheAppButtonOrange;
    private TextView toTheAppLabel;

    public static OnboardingTourOverlayFragment newInstance(){
        OnboardingTourOverlayFragment f = new OnboardingTourOverlayFragment();

        Bundle args = new Bundle();
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_tour_overlay, parent, false);

        pager = (ViewPager)view.findViewById(R.id.vpOnboardingTour);
        // Pages go into the child fragment manager so they belong to this overlay and are removed
        // with it.
        pagerAdapter = new OnboardingPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);

        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        indicator.setViewPager(pager);

        forecastTab = view.findViewById(R.id.onboardingTabForecast);
        radarTab = view.findViewById(R.id.onboardingTabRadar);
        globeTab = view.findViewById(R.id.onboardingTabGlobe);
        communityTab = view.findViewById(R.id.onboardingTabCommunity);
        locationsTab = view.findViewById(R.id.onboardingTabLocation);
        toTheAppLabel = view.findViewById(R.id.tvToTheApp);


        // The globe tab is hidden because the adapter gives the globe no page (index -1).
        if(OnboardingPagerAdapter.INDEX_FRAGMENT_GLOBE == -1){
            globeTab.setVisibility(View.GONE);
        }
        // onPageSelected is not called for the initial page, so the first tab highlight here and
        // the first page view below are set by hand.
        highlightTab(0);

        previousButton = view.findViewById(R.id.previousButton);
        nextButton = view.findViewById(R.id.nextButton);
        toTheAppButton = view.findViewById(R.id.toTheAppButton);
        toTheAppButtonOrange = view.findViewById(R.id.toTheAppButtonOrange);

        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        toTheAppButton.setOnClickListener(this);
        toTheAppButtonOrange.setOnClickListener(this);

        // Alpha 0 hides the previous button but keeps its space and its click listener.
        previousButton.setAlpha(0);
        toTheAppButtonOrange.setVisibility(View.GONE);

        trackPageView(OnboardingPagerAdapter.INDEX_FRAGMENT_FORECAST);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                highlightTab(position);

                // if it's the first page => hide previous button
                if(position == 0){
                    previousButton.setAlpha(0);
                } else {
                    previousButton.setAlpha(1);
                }

                // if it's the last page => hide next button and show orange "to the app"
                if(position == pagerAdapter.getCount() - 1){
                    nextButton.setAlpha(0);
                    toTheAppButtonOrange.setVisibility(View.VISIBLE);
                    // The same toTheAppButton always finishes the tour; only its label changes, to
                    // to_the_app on the last page and skip elsewhere.
                    toTheAppLabel.setText(R.string.to_the_app);
                } else {
                    nextButton.setAlpha(1);
                    toTheAppButtonOrange.setVisibility(View.GONE);
                    toTheAppLabel.setText(R.string.skip);
                }

                trackPageView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            // Next button
            case R.id.nextButton:
                TrackingManager.get().trackClick("Onboarding Feature Preview "+getCurrentPageName()+" Next Button Tap");
                // ViewPager clamps out-of-range items, so a tap on the hidden next button on the
                // last page, or on previous on the first, keeps the page while still sending a
                // click event.
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                break;

            // Back button
            case R.id.previousButton:
                TrackingManager.get().trackClick("Onboarding Feature Preview "+getCurrentPageName()+" Back Button Tap");
                pager.setCurrentItem(pager.getCurrentItem() - 1, true);
                break;

            // To the app
            case R.id.toTheAppButton:
                TrackingManager.get().trackClick("Onboarding Feature Preview "+getCurrentPageName()+" To-The-App Button Tap");

                finishTour();
                break;
            case R.id.toTheAppButtonOrange:
                TrackingManager.get().trackClick("Onboarding Feature Preview Manage Locations To-The-App Button Tap");

                finishTour();
                break;
            default:
                break;
        }
    }

    /**
     * Makes all five tabs transparent, then gives full alpha to the tab whose static index equals
     * the position. No position is -1, so the globe branch never matches and that tab stays
     * transparent.
     */
    private void highlightTab(int position){
        forecastTab.setAlpha(0);
        radarTab.setAlpha(0);
        globeTab.setAlpha(0);
        communityTab.setAlpha(0);
        locationsTab.setAlpha(0);

        if(position == pagerAdapter.INDEX_FRAGMENT_FORECAST){
            forecastTab.setAlpha(1);
        } else if(position == pagerAdapter.INDEX_FRAGMENT_RADAR){
            radarTab.setAlpha(1);
        } else if(position == pagerAdapter.INDEX_FRAGMENT_GLOBE){
            globeTab.setAlpha(1);
        } else if(position == pagerAdapter.INDEX_FRAGMENT_COMMUNITY){
            communityTab.setAlpha(1);
        } else if(position == pagerAdapter.INDEX_FRAGMENT_LOCATIONS){
            locationsTab.setAlpha(1);
        }
    }

    /**
     * The overlay is removed with a plain commit, which throws IllegalStateException if the
     * activity has already saved its state. The casts require the host to be HomeActivity.
     */
    private void finishTour(){
        if(getActivity() != null && getActivity().getSupportFragmentManager() != null){
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            ((HomeActivity)getActivity()).setStatusBarColor(true);
            ((HomeActivity)getActivity()).getHomePageInteractionManager().enableDrawer();
        }
    }

    /**
     * Maps the pager position to the page name used in click events using fixed numbers rather
     * than the static indices: 0 Forecast, 1 Radar, 2 Community, 3 and 4 Manage Locations. Any
     * other position gives an empty string.
     */
    private String getCurrentPageName(){
        String retVal = "";
        switch (pager.getCurrentItem()){
            case 0:
                retVal = "Forecast";
                break;
            case 1:
                retVal = "Radar";
                break;
            case 2:
                retVal = "Community";
                break;
            case 3:
            case 4:
                retVal = "Manage Locations";
                break;

        }
        return retVal;
    }

    /**
     * Checks the indices in the same order as highlightTab and sends at most one page event per
     * call; a position that matches none sends nothing.
     */
    private void trackPageView(int position){
        if(position == OnboardingPagerAdapter.INDEX_FRAGMENT_FORECAST){
            TrackingManager.get().trackPage("Onboarding Feature Preview Forecast");
        } else if(position == OnboardingPagerAdapter.INDEX_FRAGMENT_RADAR){
            TrackingManager.get().trackPage("Onboarding Feature Preview Radar");
        } else if(position == pagerAdapter.INDEX_FRAGMENT_GLOBE){
            TrackingManager.get().trackPage("Onboarding Feature Preview Globe");
        } else if(position == pagerAdapter.INDEX_FRAGMENT_COMMUNITY){
            TrackingManager.get().trackPage("Onboarding Feature Preview Community");
        } else if(position == pagerAdapter.INDEX_FRAGMENT_LOCATIONS){
            TrackingManager.get().trackPage("Onboarding Feature Preview Manage Locations");
        }

    }
}
