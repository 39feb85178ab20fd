/*
 * Drives the home screen chrome of the activity passed to it: the header title, the bottom tab
 * bar, the drawer, the background overlay and the loading and error views. The constructor looks
 * up every view once and registers this object as their click listener, and onClick turns taps
 * into showFragment calls. showFragment swaps the content container and calls setActiveTab, which
 * restyles the tabs and the header. The fields activeTab, shouldHomeScreenActive, overlayShown and
 * locationModel carry state between calls. setupDrawer must run before the drawer methods do
 * anything, and updateInteractionListenerData must run before showContent or applyTemplateColors
 * can use the cached location model.
 */
package com.solvivik.morecast.common.listeners;

import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.common.AdvertiseManager;
import com.solvivik.morecast.common.AdvertiseManagerNew;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.PopupWebviewManager;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.activityhelper.MaintenanceMessageHelper;
import com.solvivik.morecast.ui.adapter.HomeVerticalPagerAdapterWeather;
import com.solvivik.morecast.ui.fragment.CompareContainerFragment;
import com.solvivik.morecast.ui.fragment.GraphContainerFragment;
import com.solvivik.morecast.ui.fragment.homefragments.HomeCommunityHomescreenFragment;
import com.solvivik.morecast.ui.fragment.homefragments.HomeHorizontalFragmentWeather;
import com.solvivik.morecast.ui.fragment.homefragments.HomeMenuFragment;
import com.solvivik.morecast.ui.fragment.homefragments.HomeRadarFragment;
import com.solvivik.morecast.ui.view.VerticalViewPager;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;

/**
 * Acts as three listeners at once: it is the click target for the tabs, menu, locations button and
 * title, it handles back presses by popping the fragment back stack or finishing, and it receives
 * the reverse-geocoding result that updateHeader requests.
 */
public class HomePageInteractionManager implements View.OnClickListener, OnBackPressedListener, GeoCoderHelper.GeoCodeListener {

    private final HomeActivity homeActivity;
    private final View menuButton;
    private final ImageView locationsButton;
    private final View titleView;
    private final ImageView titleImage;
    private final TextView titleText;
    private View forecastTab;
    private View communityTab;
    private View radarTab;
    private ImageView radarTabIcon;
    private ImageView communityTabIcon;
    private ImageView weatherTabIcon;
    private ImageView graphTabIcon;
    private View graphTab;
    private TextView weatherTabLabel;
    private TextView graphTabLabel;
    private TextView radarTabLabel;
    private TextView communityTabLabel;
    private final View loadingView;
    private final View errorContainer;
    private final View fragmentContainer;
    private MaintenanceMessageHelper maintenanceMessageHelper;
    /**
     * Guards showAppBackgroundOverlay and hideAppBackgroundOverlay so that repeated calls in the
     * same direction do not call the background helper again.
     */
    private boolean overlayShown = false;
    private View backgroundOverlay;
    private DrawerLayout drawerLayout;

    /**
     * Cached copy of DataProvider's model, set only in updateInteractionListenerData and null
     * before that; showContent and applyTemplateColors read this field, while updateHeader reads
     * DataProvider directly.
     */
    private LocationModel locationModel = null;
    private final ImageView offlineImage;
    /**
     * True only after the weather tab is shown; showFragment and showTabularFragment set it to
     * false for every other screen they open.
     */
    private boolean shouldHomeScreenActive = true;
    private HomeFragmentType activeTab = HomeFragmentType.HOME_FRAGMENT_WEATHER;
    private int contentAnimationDuration = 200;

    /**
     * COMMUNITY and COMMUNITY_HOMESCREEN share one tab highlight in setActiveTab, LOCATION opens
     * the search activity instead of a fragment, and MENU has no case in showFragment's switch or
     * in setActiveTab.
     */
    public enum HomeFragmentType {
        HOME_FRAGMENT_WEATHER, HOME_FRAGMENT_COMMUNITY, HOME_FRAGMENT_RADAR, HOME_FRAGMENT_GRAPH, HOME_FRAGMENT_MENU, HOME_FRAGMENT_COMMUNITY_HOMESCREEN, HOME_FRAGMENT_LOCATION, HOME_FRAGMENT_COMPARE
    }

    /**
     * Must be created after the activity's layout is set, because every view is looked up by id
     * here and the click listeners are attached to the results straight away.
     */
    public HomePageInteractionManager(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;

        // init offline mode view
        offlineImage = (ImageView) homeActivity.findViewById(R.id.offlineImage);

        menuButton = homeActivity.findViewById(R.id.ivMenu);
        locationsButton = (ImageView) homeActivity.findViewById(R.id.ivLocations);
        titleView = homeActivity.findViewById(R.id.morecastTitle);
        titleImage = (ImageView) homeActivity.findViewById(R.id.morecastTitleImages);
        titleText = (TextView) homeActivity.findViewById(R.id.morecastTitleTV);
        forecastTab = homeActivity.findViewById(R.id.llTabForecast);
        communityTab = homeActivity.findViewById(R.id.llTabCommunity);
        radarTab = homeActivity.findViewById(R.id.llTabRadar);
        radarTabIcon = (ImageView) homeActivity.findViewById(R.id.ivTabRadar);
        communityTabIcon = (ImageView) homeActivity.findViewById(R.id.ivTabCommunity);
        weatherTabIcon = (ImageView) homeActivity.findViewById(R.id.ivTabWeather);
        graphTabIcon = (ImageView) homeActivity.findViewById(R.id.ivTabGraph);
        // Only the radar icon is given a drawable here; the other icons and labels get their look
        // from the first setActiveTab call.
        radarTabIcon.setImageDrawable(ContextCompat.getDrawable(homeActivity, R.drawable.tabbar_radar));

        graphTab = homeActivity.findViewById(R.id.llTabGraph);
        weatherTabLabel = (TextView) homeActivity.findViewById(R.id.tvTabWeather);
        graphTabLabel = (TextView) homeActivity.findViewById(R.id.tvTabGraph);
        radarTabLabel = (TextView) homeActivity.findViewById(R.id.tvTabRadar);
        communityTabLabel = (TextView) homeActivity.findViewById(R.id.tvTabCommunity);
        loadingView = homeActivity.findViewById(R.id.rlLoading);
        errorContainer = homeActivity.findViewById(R.id.errorContainer);
        fragmentContainer = homeActivity.findViewById(R.id.homeFragmentContainer);

        // initViews runs before the initErrorMessage call at the end of the constructor.
        maintenanceMessageHelper = new MaintenanceMessageHelper(homeActivity);
        maintenanceMessageHelper.initViews();

        forecastTab.setOnClickListener(this);
        communityTab.setOnClickListener(this);
        radarTab.setOnClickListener(this);
        graphTab.setOnClickListener(this);
        menuButton.setOnClickListener(this);

        locationsButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        titleText.setSelected(true);  // needed to start the marquee!
        titleText.setOnClickListener(this);
        backgroundOverlay = homeActivity.findViewById(R.id.appBackgroundOverlay);

        // handle offline mode
        if (!MyApplication.get().getPreferenceHelper().isOfflineMode()) {
            offlineImage.setVisibility(View.GONE);
        } else {
            offlineImage.setVisibility(View.VISIBLE);
        }

        // Starts with a transparent overlay and an error container that ignores taps, so the error
        // view only reacts after showError enables it.
        resetBackgroundOverlay();
        maintenanceMessageHelper.initErrorMessage();
    }

    /**
     * Skips the call when a label was not found, so a layout without that label does not throw.
     */
    private void setTabTextColor(TextView textView, int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /**
     * popBackStack only queues a pop, so the entry count does not drop while the loop runs; the
     * loop queues one pop for each entry present at the start, for example two pops for two
     * entries.
     */
    private void clearBackStack() {
        FragmentManager fm = homeActivity.getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
    }

    /**
     * Called from the constructor so the overlay and the error container start from a known state.
     */
    private void resetBackgroundOverlay() {
        backgroundOverlay.setAlpha(0.0f);
        setErrorContainerEnabled(false);
    }

    /**
     * The error container gets a listener only while an error is shown; onClick clears it again
     * after one tap, so a single tap sends a single reload broadcast.
     */
    private void setErrorContainerEnabled(boolean enable) {
        if (enable) {
            errorContainer.setOnClickListener(this);
            errorContainer.setClickable(true);
            errorContainer.setFocusable(true);
        } else {
            errorContainer.setOnClickListener(null);
            errorContainer.setClickable(false);
            errorContainer.setFocusable(false);
        }
    }

    /**
     * A clickable view consumes touches, so while this is enabled, taps do not pass through the
     * loading view to the views behind it.
     */
    private void setLoadingViewEnabled(boolean enable) {
        loadingView.setClickable(enable);
        loadingView.setFocusable(enable);
    }

    /**
     * Needs a non-null locationModel with a non-null app template; its only caller checks the
     * template first.
     */
    private void applyTemplateColors() {
        homeActivity.setHeaderTitleColor(locationModel.getAppTemplate().getFont_color2());
        backgroundOverlay.setBackgroundColor(FormatUtils.get().getColorFromString(locationModel.getAppTemplate().getOverlay_color()));
        homeActivity.setNavigationBarColor(FormatUtils.get().getColorFromString(locationModel.getAppTemplate().get_tabbar_color_no_alpha()));

    }

    /**
     * Closes the drawer 200 ms later through a Handler bound to the calling thread's Looper, so it
     * must be called on a thread that has one, such as the main thread; before setupDrawer,
     * drawerLayout is null and nothing happens.
     */
    public void closeDrawer() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
            }, 200);
        }
    }

    /**
     * Locks the drawer closed so a swipe cannot open it; this does nothing until setupDrawer has
     * set drawerLayout.
     */
    public void disableDrawer() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * With an empty back stack the activity finishes. Otherwise one entry is popped and the header
     * title is shown again, because the graph screen that showTabularFragment puts on the stack
     * hides the title.
     */
    @Override
    public void doBackPress() {
        if (homeActivity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            homeActivity.finish();
        } else {
            homeActivity.getSupportFragmentManager().popBackStack();
            homeActivity.showHeaderTitle(true);
        }
    }

    /**
     * Undoes disableDrawer; this also does nothing before setupDrawer.
     */
    public void enableDrawer() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    public HomeFragmentType getActiveTab() {
        return activeTab;
    }

    public boolean getShouldHomeScreenActive() {
        return shouldHomeScreenActive;
    }

    /**
     * Only acts if the overlay was marked as shown. The fade runs only when the alpha is not
     * already 0, and the blurred background is hidden either way.
     */
    public void hideAppBackgroundOverlay() {
        if (backgroundOverlay != null && overlayShown) {
            overlayShown = false;
            if (backgroundOverlay.getAlpha() != 0.0f) {
                backgroundOverlay.animate().alpha(0.0f).setDuration(1000);
            }
            homeActivity.getBackgroundStyleHelperHomeActivity().hideBackgroundHomeScreenBlurred();
        }
    }

    /**
     * Runs two switches on the tapped view's id: the first can veto the tap, the second does the
     * action.
     */
    @Override
    public void onClick(View v) {

        if (homeActivity == null) {
            return;
        }


        // In offline mode, taps on the community, radar, graph and compare tabs end here, before
        // any fragment change.
        switch (v.getId()) {
            case R.id.llTabCommunity:
                //$FALL-THROUGH$
            case R.id.llTabRadar:
                //$FALL-THROUGH$
            case R.id.llTabGraph:
                //$FALL-THROUGH$
            case R.id.llTabCompare:
                // Offline mode - disable these tabs
                if (MyApplication.get().getPreferenceHelper().isOfflineMode()) {
                    return;
                }
                break;
            default:
                break;
        }

        switch (v.getId()) {
            case R.id.llTabForecast:
                // The forecast tab always opens the weather pager at FRAGMENT_INDEX_NOW, while the
                // other tabs use FRAGMENT_INDEX_UNDEFINED.
                this.showFragment(HomeFragmentType.HOME_FRAGMENT_WEATHER, HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_NOW);
                break;
            case R.id.llTabCommunity:
                // A null literal cannot be an int, so this calls the String-id overload, which
                // passes FRAGMENT_INDEX_UNDEFINED.
                this.showFragment(HomeFragmentType.HOME_FRAGMENT_COMMUNITY_HOMESCREEN, null);
                break;
            case R.id.llTabRadar:
                this.showFragment(HomeFragmentType.HOME_FRAGMENT_RADAR);
                break;
            case R.id.llTabGraph:
                this.showFragment(HomeFragmentType.HOME_FRAGMENT_GRAPH);
                break;
            case R.id.llTabCompare:
                this.showFragment(HomeFragmentType.HOME_FRAGMENT_COMPARE);
                break;
            // The menu stays closed in offline mode, and it cannot open before setupDrawer has set
            // drawerLayout.
            case R.id.ivMenu:
                // Offline mode - disable opening menu
                if (MyApplication.get().getPreferenceHelper().isOfflineMode()) {
                    return;
                }
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
                break;
            case R.id.ivLocations:
                //$FALL-THROUGH$
            case R.id.morecastTitleTV:
                // The locations button and the title text both open the search activity, rooted at
                // the window's decor view.
                ActivityUtils.openSearchActivity(homeActivity.getWindow().getDecorView().getRootView(), homeActivity);
                break;
            case R.id.errorContainer:
                // Asks the reload receiver to reload the home screen, passing an empty active
                // location id.
                Intent reloadIntent = new Intent("com.solvivik.morecast.reload_homescreen");
                reloadIntent.putExtra("ACTIVE_LOCATION_ID", "");
                LocalBroadcastManager.getInstance(homeActivity).sendBroadcast(reloadIntent);
                // Turns off the tap listener so that further taps send no more broadcasts until
                // showError enables it again.
                setErrorContainerEnabled(false); // disable tap listener
                break;
        }
    }

    /**
     * The callback may arrive off the main thread, so the update is posted to the UI thread and
     * skipped if the activity is finishing.
     */
    @Override
    public void onGeoCodeResult(final String result) {
        if (homeActivity != null && !homeActivity.isFinishing()) {
            homeActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stores the name on the shared model, so the next updateHeader call finds a
                    // reverse-geocoded name and does not start geocoding again.
                    DataProvider.get().getLocationModel().setReverseGeoCodedName(result);
                    homeActivity.setHeaderTitle(String.format(homeActivity.getResources().getString(R.string.radar_fragment_home_header), result));
                }
            });
        }
    }

    /**
     * Moves the weather pager one page forward, for example from page 2 to page 3.
     */
    public void scrollDownOnePage() {
        scrollHomePager(1);
    }

    /** Moves the weather tab's vertical pager by the given number of pages, if it is shown. */
    private void scrollHomePager(int pages) {
        // findViewById returns null when the weather pager is not in the current hierarchy, and
        // instanceof is false for null, so on other tabs the call does nothing.
        View pager = homeActivity.findViewById(R.id.verticalPagerHomeWeather);
        if (pager instanceof VerticalViewPager) {
            ((VerticalViewPager) pager).setCurrentItem(((VerticalViewPager) pager).getCurrentItem() + pages);
        }
    }

    /**
     * Moves the weather pager one page back, for example from page 3 to page 2.
     */
    public void scrollUpOnePage() {
        scrollHomePager(-1);
    }

    /**
     * Records the tab, turns swipe-to-refresh on or off, and restyles the bar. Each branch sets
     * every icon and label explicitly, so the result does not depend on the previous tab. The
     * LOCATION branch marks no tab active and puts a clear icon on the locations button.
     */
    public void setActiveTab(final HomeFragmentType tab, final boolean enableRefresh) {
        activeTab = tab;

        homeActivity.setSwipeRefreshLayoutEnabled(enableRefresh);

        // Weather shows the title image in place of the title text.
        if (tab == HomeFragmentType.HOME_FRAGMENT_WEATHER) {

            weatherTabIcon.setImageDrawable(ContextCompat.getDrawable(homeActivity, R.drawable.tabbar_forecasts_active));
            radarTabIcon.setImageDrawable(ContextCompat.getDrawable(homeActivity, R.drawable.tabbar_radar));
            graphTabIcon.setImageDrawable(ContextCompat.getDrawable(homeActivity, R.drawable.tabbar_graphs));
            communityTabIcon.setImageDrawable(ContextCompat.getDrawable(homeActivity, R.drawable.tabbar_community));
            locationsButton.setImageDrawable(ContextCompat.getDrawable(homeActivity, R.drawable.baseline_search_black_20));

            setTabTextColor(weatherTabLabel, ContextCompat.getColor(homeActivity, R.color.bottom_appbar_active));
            setTabTextColor(radarTabLabel, ContextCompat.getColor(homeActivity, R.color.bottom_appbar_inactive));
            setTabTextColor(communityTabLabel, ContextCompat.getColor(homeActivity, R.color.bottom_appbar_inactive));
            setTabTextColor(graphTabLabel, ContextCompat.getColor(homeActivity, R.color.bottom_appbar_inactive));

            titleImage.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            homeActivity.showHeaderTitle(true);

        } else if (tab == HomeFragmentType.HOME_FRAGMENT_COMMUNITY || tab == HomeFragmentType.HOME_FRAGMENT_COMMUNITY_HOMESCREEN) {

            weatherTabIcon.setImageDrawable(ContextCompat.getDrawable(homeActivity, R.drawable.tabbar_forecasts));
            radarTabIcon.setImageDrawable(ContextCompat.getDrawable(homeActivity, R.drawable.tabbar_radar));
            graphTabIcon.setImageDrawable(ContextCompat.getDrawable(homeActivity, R.drawable.tabbar_graphs));
            communityTabIcon.setImageDrawable(ContextCompat.getDrawable(homeActivity, R.drawable.tabbar_community_active));
            locationsButton.setImageDrawable(ContextCompat.getDrawable(homeActivity, R.drawable.baseline_search_black_20));

            setTabTextColor(weatherTabLabel, ContextCompat.getColor(homeActivity, R.color.bottom_appbar_inactive));
            setTabTextColor(radarTabLabel, ContextCompat.getColor(homeActivity, R.color.bottom_appbar_inactive));
            setTabTextColor(communityTabLabel, ContextCompat.getColor(homeActivity, R.color.bottom_appbar_active));
            setTabTextColor(graphTabLabel, ContextCompat.getColor(homeActivity, R.color.bottom_appbar_inactive));

            titleImage.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            homeActivity.setHeaderTitle(homeActivity.getResources().getString(R.string.community));
            homeActivity.showHeaderTitle(true);

        } else if (tab == HomeFragmentType.HOME_FRAGMENT_RADAR) {

            weatherTabIcon.setImageDrawable(ContextCompat.getDrawable(homeActivity, R.drawable.tabbar_forecasts));
            radarTabIcon.setImageDrawable(ContextCompat.getDrawable(homeActivity, R.drawable.tabbar_radar_active));
            graphTabIcon.setImageDrawable(ContextCompat.getDrawable(homeActivity, R.drawable.tabbar_graphs));
            communityTabIcon.setImageDrawable(ContextCompat.getDrawable(homeActivity, R.drawable.tabbar_community));
            locationsButton.setImageDrawable(ContextCompat.getDrawable(homeActivity, R.drawable.baseline_search_black_20));

            setTabTextColor(weatherTabLabel, ContextCompat.getColor(homeActivity, R.color.bottom_appbar_inactive));
            setTabTextColor(radarTabLabel, ContextCompat.getColor(homeActivity, R.color.bottom_appbar_active));
            setTabTextColor(communityTabLabel, ContextCompat.getColor(homeActivity, R.color.bottom_appbar_inactive));
            setTabTextColor(graphTabLabel, ContextCompat.getColor(homeActivity, R.color.bottom_appbar_inactive));

            titleImage.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            // updateHeader works out whether to show the title image or the location name.
            updateHeader(-1);
            homeActivity.showHeaderTitle(true);

        } else if (tab == HomeFragmentType.HOME_FRAGMENT_GRAPH) {

            weatherTabIcon.setImageDrawable(ContextCompat.getDrawable(homeActivity, R.drawable.tabbar_forecasts));
            radarTabIcon.setImageDrawable(ContextCompat.getDrawable(homeActivity, R.drawable.tabbar_radar));
            graphTabIcon.setImageDrawable(ContextCompat.getDrawable(homeActivity, R.drawable.tabbar_graphs_active));
            communityTabIcon.setImageDrawable(ContextCompat.getDrawable(homeActivity, R.drawable.tabbar_community));
            locationsButton.setImageDrawable(ContextCompat.getDrawable(homeActivity, R.drawable.baseline_search_black_20));

            setTabTextColor(weatherTabLabel, ContextCompat.getColor(homeActivity, R.color.bottom_appbar_inactive));
            setTabTextColor(radarTabLabel, ContextCompat.getColor(homeActivity, R.color.bottom_appbar_inactive));
            setTabTextColor(communityTabLabel, ContextCompat.getColor(homeActivity, R.color.bottom_appbar_inactive));
            setTabTextColor(graphTabLabel, ContextCompat.getColor(homeActivity, R.color.bottom_appbar_active));

            titleImage.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            updateHeader(-1);
            // The graph screen hides the header title; doBackPress shows it again when a stacked
            // graph screen is popped.
            homeActivity.showHeaderTitle(false);


        } else if (tab == HomeFragmentType.HOME_FRAGMENT_COMPARE) {

        } else if (tab == HomeFragmentType.HOME_FRAGMENT_LOCATION) {

            weatherTabIcon.setImageDrawable(ContextCompat.getDrawable(homeActivity, R.drawable.tabbar_forecasts));
            radarTabIcon.setImageDrawable(ContextCompat.getDrawable(homeActivity, R.drawable.tabbar_radar));
            graphTabIcon.setImageDrawable(ContextCompat.getDrawable(homeActivity, R.drawable.tabbar_graphs));
            communityTabIcon.setImageDrawable(ContextCompat.getDrawable(homeActivity, R.drawable.tabbar_community));
            locationsButton.setImageDrawable(ContextCompat.getDrawable(homeActivity, R.drawable.clear_material_grey));

            setTabTextColor(weatherTabLabel, ContextCompat.getColor(homeActivity, R.color.bottom_appbar_inactive));
            setTabTextColor(radarTabLabel, ContextCompat.getColor(homeActivity, R.color.bottom_appbar_inactive));
            setTabTextColor(communityTabLabel, ContextCompat.getColor(homeActivity, R.color.bottom_appbar_inactive));
            setTabTextColor(graphTabLabel, ContextCompat.getColor(homeActivity, R.color.bottom_appbar_inactive));

            titleImage.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing once the activity is finishing. It sets drawerLayout, which the other drawer
     * methods need, and puts the menu fragment into the drawer container.
     */
    public void setupDrawer() {
        if (homeActivity != null && !homeActivity.isFinishing()) {
            try {
                drawerLayout = (DrawerLayout) homeActivity.findViewById(R.id.drawer_layout);
                FrameLayout drawerContainerView = (FrameLayout) homeActivity.findViewById(R.id.drawerContainer);

                // The drawer takes 85% of the screen width, truncated; for example, 1080 px gives
                // 918 px.
                int width = (int) (homeActivity.getResources().getDisplayMetrics().widthPixels * 0.85);
                // The cast assumes the drawer container is a direct child of the DrawerLayout; any
                // other exception, including a failed cast, is logged by the general catch.
                ViewGroup.MarginLayoutParams params = (DrawerLayout.LayoutParams) drawerContainerView.getLayoutParams();
                params.width = width;
                drawerContainerView.setLayoutParams(params);

                Fragment navigationDrawerFragment = HomeMenuFragment.newInstance();
                FragmentTransaction ft = homeActivity.getSupportFragmentManager().beginTransaction();
                // commitAllowingStateLoss does not throw when the activity's state has already
                // been saved.
                ft.replace(R.id.drawerContainer, navigationDrawerFragment).commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                Utils.logError("Setup drawer didn't go through, because the activity has been destroyed");
            } catch (Exception e) {
                Utils.logException(e);
            }
        }
    }

    /**
     * Only marks the overlay as shown and asks the helper for the blurred background; it leaves
     * the overlay's alpha as it is.
     */
    public void showAppBackgroundOverlay() {
        if (backgroundOverlay != null && !overlayShown) {
            overlayShown = true;
            homeActivity.getBackgroundStyleHelperHomeActivity().showBackgroundHomeScreenBlurred();
        }
    }

    /**
     * Passes the cached location model to the ad manager, hides the no-server message, animates
     * from loading to content, and then stops the loading view from catching taps.
     */
    public void showContent() {
        AdvertiseManager.getInstance().setLocationModel(locationModel);
        AdvertiseManager.getInstance().setFakeValuesIfNeccessary();
        maintenanceMessageHelper.getErrorContainerNoServer().setVisibility(View.GONE);
        Utils.showContentAnimated(loadingView, fragmentContainer, errorContainer, contentAnimationDuration);
        setLoadingViewEnabled(false);
    }

    public void showError(int errorCode) {
        Utils.log("HomePageInteractionManager.showError");
        // Any code other than 418 shows the generic error and enables tap-to-reload; for example,
        // 500 and 0 both take this branch, while 418 shows the maintenance message with the server
        // fallback texts.
        if (errorCode == 0 || errorCode != 418) {
            Utils.showErrorAnimated(loadingView, fragmentContainer, errorContainer);
            setErrorContainerEnabled(true);
        } else {
            maintenanceMessageHelper.showMaintenanceMessage(true, homeActivity.getResources().getString(R.string.server_fallback_title), homeActivity.getResources().getString(R.string.server_fallback_body), loadingView, fragmentContainer);
        }
        // Both branches end with the loading view no longer catching taps.
        setLoadingViewEnabled(false);
    }

    /**
     * Shows the different fragments in the homepage activity
     * start with showFragment (HomeFragmentType.HOME_FRAGMENT_WEATHER)
     *
     * @param fragment   This selects the fragment that should be shown, e.g. weather, radar, graph, community or compare
     */

    public void showFragment(final HomeFragmentType fragment) {
        // The pager index defaults to undefined.
        showFragment(fragment, HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_UNDEFINED);
    }

    public void showFragment(final HomeFragmentType fragment, final int pagerIndex) {
        showFragment(fragment, pagerIndex, null);
    }

    /**
     * Clears the back stack first so each screen starts at the root, then replaces the container
     * content, sets the background blur, updates the tab state and records whether the home screen
     * is active. An IllegalStateException from the fragment manager is logged instead of thrown.
     */
    public void showFragment(final HomeFragmentType fragment, final int pagerIndex, @Nullable String id) {
        try {

            clearBackStack();
            FragmentTransaction ft = homeActivity.getSupportFragmentManager().beginTransaction();
            // The sticky banner is wanted on every screen except the community home screen.
            boolean shouldShowBanner = true;
            switch (fragment) {
                case HOME_FRAGMENT_WEATHER:
                    homeActivity.getBackgroundStyleHelperHomeActivity().hideBackgroundHomeScreenBlurred();
                    // Resets the stored weather page to 0 before the new weather fragment is
                    // created.
                    MyApplication.get().getPreferenceHelper().setWeatherFragmentActivePage(0); // Reset WeatherFragment's page
                    ft.replace(R.id.homeFragmentContainer, HomeHorizontalFragmentWeather.newInstance(pagerIndex)).commitAllowingStateLoss();
                    setActiveTab(HomeFragmentType.HOME_FRAGMENT_WEATHER, true);
                    shouldHomeScreenActive = true;
                    break;
                case HOME_FRAGMENT_COMMUNITY_HOMESCREEN:
                    shouldShowBanner = false;
                    homeActivity.getBackgroundStyleHelperHomeActivity().showBackgroundHomeScreenBlurred();
                    ft.replace(R.id.homeFragmentContainer, HomeCommunityHomescreenFragment.newInstance()).commitAllowingStateLoss();
                    setActiveTab(HomeFragmentType.HOME_FRAGMENT_COMMUNITY_HOMESCREEN, false);
                    shouldHomeScreenActive = false;
                    break;
                case HOME_FRAGMENT_RADAR:
                    // Records that the radar has been opened.
                    MyApplication.get().getPreferenceHelper().setAppRadarClicked(true);
                    homeActivity.getBackgroundStyleHelperHomeActivity().showBackgroundHomeScreenBlurred();
                    // The id is passed on only here; every other case ignores it.
                    ft.replace(R.id.homeFragmentContainer, HomeRadarFragment.newInstance(false, false, id)).commitAllowingStateLoss();
                    setActiveTab(HomeFragmentType.HOME_FRAGMENT_RADAR, false);
                    shouldHomeScreenActive = false;
                    break;
                case HOME_FRAGMENT_GRAPH:
                    homeActivity.getBackgroundStyleHelperHomeActivity().showBackgroundHomeScreenBlurred();
                    // The graph tab always opens in graph mode with the 24-hour range and index 0,
                    // unlike showTabularFragment.
                    ft.replace(R.id.homeFragmentContainer, GraphContainerFragment.newInstance(GraphContainerFragment.MODE_GRAPH, BaseGraphDetailView.TimeRange.RANGE_24H, 0)).commitAllowingStateLoss();
                    setActiveTab(HomeFragmentType.HOME_FRAGMENT_GRAPH, false);
                    shouldHomeScreenActive = false;
                    break;
                case HOME_FRAGMENT_COMPARE:
                    homeActivity.getBackgroundStyleHelperHomeActivity().showBackgroundHomeScreenBlurred();
                    ft.replace(R.id.homeFragmentContainer, CompareContainerFragment.newInstance()).commitAllowingStateLoss();
                    setActiveTab(HomeFragmentType.HOME_FRAGMENT_COMPARE, false);
                    shouldHomeScreenActive = false;
                    break;
                // No transaction is committed for this case, so the container, activeTab and
                // shouldHomeScreenActive stay as they were.
                case HOME_FRAGMENT_LOCATION:
                    // what the locations button opens: the locations screen
                    ActivityUtils.openSearchActivity(homeActivity.getWindow().getDecorView().getRootView(), homeActivity);
                    break;
            }
            // Premium users never have their banner flag changed here.
            if (!MyApplication.get().getPreferenceHelper().isPremiumUser()) {
                AdvertiseManagerNew.getInstance().setShouldShowStickyBanner(shouldShowBanner);
            }

            // The popup manager is told the requested type even for LOCATION, which shows no
            // fragment.
            PopupWebviewManager.get().setActiveFragmentType(fragment);
        } catch (IllegalStateException e) {
            Utils.logException(e);
        }
    }

    /**
     * Used when a caller has an id, such as for the radar, but no pager index.
     */
    public void showFragment(HomeFragmentType homeFragmentType, @Nullable String id) {
        showFragment(homeFragmentType, HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_UNDEFINED, id);
    }

    /**
     * Only resets the maintenance helper's error message; the loading view itself is not touched
     * here.
     */
    public void showLoading() {
        maintenanceMessageHelper.initErrorMessage();
    }

    /**
     * Like the graph tab, but with the caller's page, range and index. The transaction is added to
     * the back stack after the stack is cleared, so doBackPress pops this screen, brings back the
     * previous container content and shows the header title again.
     */
    public void showTabularFragment(int graphFlipperPage, BaseGraphDetailView.TimeRange timeRange, int selectedIndex) {
        clearBackStack();
        FragmentTransaction ft = homeActivity.getSupportFragmentManager().beginTransaction().addToBackStack(null);
        homeActivity.getBackgroundStyleHelperHomeActivity().showBackgroundHomeScreenBlurred();
        ft.replace(R.id.homeFragmentContainer, GraphContainerFragment.newInstance(graphFlipperPage, timeRange, selectedIndex)).commitAllowingStateLoss();
        setActiveTab(HomeFragmentType.HOME_FRAGMENT_GRAPH, false);
        shouldHomeScreenActive = false;
    }

    /**
     * Pager pages NOW, MORE and COMMUNITY show the title image. Any other position shows a name:
     * the display name if there is one, otherwise a reverse-geocoded name. For the current
     * location without either, geocoding starts and the title stays empty until onGeoCodeResult
     * sets the header.
     */
    public void updateHeader(Integer position) {
        // pages 0, 5 and 6 show the title image instead of the location name
        if (position == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_NOW || position == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_MORE || position == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_COMMUNITY) {
            titleImage.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
        } else {
            titleImage.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);

            String name = "";
            // This local variable hides the field, so the fresh model from DataProvider is used,
            // not the cached one.
            LocationModel locationModel = DataProvider.get().getLocationModel();
            if (locationModel != null) {
                if (locationModel.getDisplayName() != null && locationModel.getDisplayName().length() > 0) {
                    // handle offline mode
                    if (!MyApplication.get().getPreferenceHelper().isOfflineMode()) {
                        if (position == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_COMMUNITY) {
                            name = "Morecast";
                        } else {
                            name = locationModel.getDisplayName();
                        }
                    } else {
                        name = locationModel.getDisplayName();
                    }
                } else {
                    if (locationModel.getReverseGeoCodedName() != null && locationModel.getReverseGeoCodedName().length() > 0) {
                        name = locationModel.getReverseGeoCodedName();
                    } else {
                        if (locationModel.isCurrentLocation()) {
                            // Geocoding runs asynchronously; its result comes back through
                            // onGeoCodeResult on this object.
                            GeoCoderHelper.get().startGeoCoding(locationModel.getPinpointCoordinate().getLat(), locationModel.getPinpointCoordinate().getLon(), this);
                        }
                    }
                }
            }
            titleText.setText(name);
        }
    }

    /**
     * Caches the current model and hands it to the background helper. It applies the template's
     * background and colors when there is a template, and shows or clears offline mode on the tab
     * bar.
     */
    public void updateInteractionListenerData() {

        locationModel = DataProvider.get().getLocationModel();
        homeActivity.getBackgroundStyleHelperHomeActivity().setLocationModel(locationModel);

        // Without a template, the background and colors keep their previous values and only an
        // error is logged.
        if (locationModel.getAppTemplate() != null) {
            homeActivity.getBackgroundStyleHelperHomeActivity().setBackgroundImageVolley(locationModel.getAppTemplate().getBackground());
            applyTemplateColors();
        } else {
            Utils.logError("AppTemplate in locationModel is null");
        }

        // handle offline mode
        if (MyApplication.get().getPreferenceHelper().isOfflineMode()) {
            offlineImage.setVisibility(View.VISIBLE);
            // Dims the graph, community and radar tabs to 25% to match the taps onClick blocks in
            // offline mode.
            graphTab.setAlpha(0.25f);
            communityTab.setAlpha(0.25f);
            radarTab.setAlpha(0.25f);

        } else {
            offlineImage.setVisibility(View.GONE);
            // resetting alpha
            forecastTab.setAlpha(1.0f);
            radarTab.setAlpha(1.0f);
            graphTab.setAlpha(1.0f);
            communityTab.setAlpha(1.0f);
        }
    }

}
