package com.solvivik.morecast.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.AdvertiseManagerNew;
import com.solvivik.morecast.common.AppStartCountManager;
import com.solvivik.morecast.common.BillingManager;
import com.solvivik.morecast.common.DataHelper;
import com.solvivik.morecast.common.FilePersistenceManager;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.LocationUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.listeners.HomePageInteractionManager;
import com.solvivik.morecast.common.listeners.MorecastLocationManager;
import com.solvivik.morecast.common.onboarding.OnboardingActivity;
import com.solvivik.morecast.common.onboarding.OnboardingHelper;
import com.solvivik.morecast.common.scheduling.AutomatedTaskManager;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.EventAddLocationSuccess;
import com.solvivik.morecast.network.event.EventLocationModelUpdated;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.event.EventUserProfileUpdated;
import com.solvivik.morecast.network.request.GetHomeScreenDataV3;
import com.solvivik.morecast.network.utils.NetworkUtils;
import com.solvivik.morecast.notification.DeepLinkManager;
import com.solvivik.morecast.ui.PopupWebviewManager;
import com.solvivik.morecast.ui.activity.activityhelper.BackgroundStyleHelperHomeActivity;
import com.solvivik.morecast.ui.activity.activityhelper.CommonHelperHomeActivity;
import com.solvivik.morecast.ui.activity.activityhelper.ConnectionAwareHelperHomeScreen;
import com.solvivik.morecast.ui.activity.activityhelper.OnActivityResultHelperHomeScreen;
import com.solvivik.morecast.ui.activity.activityhelper.WidgetOpenHelperHomeActivity;
import com.solvivik.morecast.ui.adapter.HomeVerticalPagerAdapterWeather;
import com.solvivik.morecast.ui.fragment.SearchFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The launcher: the home screen with the active location's weather. It loads the home-screen data
 * of all the user's locations and shows the tab the interaction manager selects; widgets,
 * notifications and deep links open it.
 */
public class HomeActivity extends BaseFavoritesPickerActivity implements SwipeRefreshLayout.OnRefreshListener,
        OnboardingHelper.OnBoardingResultInterface {

    private HomePageInteractionManager homePageInteractionManager;
    private BackgroundStyleHelperHomeActivity backgroundStyleHelperHomeActivity;
    private CommonHelperHomeActivity commonHelperHomeActivity;
    private OnActivityResultHelperHomeScreen onActivityResultHelperHomeScreen;
    private ConnectionAwareHelperHomeScreen connectionAwareHelperHomeScreen;
    private WidgetOpenHelperHomeActivity widgetOpenHelperHomeActivity;
    private OnboardingHelper onboardingHelper;
    private final DeepLinkManager deepLinkManager = new DeepLinkManager();

    private DrawerLayout drawerLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View homeToolbar;
    private View headerTitleContainer;
    private TextView headerTitle;
    private View loadingView;
    private View fragmentContainer;
    private View errorContainer;

    /**
     * Whether the running load keeps the tab shown; otherwise the weather tab opens on its first page.
     */
    private boolean keepTab;

    /**
     * Other screens ask for a reload, giving the location to make active ("" keeps the active one).
     */
    private final BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData(intent.getStringExtra("ACTIVE_LOCATION_ID"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the subscription check of every screen (BaseActivity) asks the store through this binding
        BillingManager.get().bindToBillingService(this);
        setContentView(R.layout.activity_home);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        homeToolbar = findViewById(R.id.homeToolbar);
        headerTitleContainer = findViewById(R.id.tvPageHeaderContainer);
        headerTitle = (TextView) findViewById(R.id.tvPageHeader);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        loadingView = findViewById(R.id.rlLoading);
        fragmentContainer = findViewById(R.id.homeFragmentContainer);
        errorContainer = findViewById(R.id.errorContainer);
        // the header's place drop-down: favourites and followed users
        initHeaderViews();

        backgroundStyleHelperHomeActivity = new BackgroundStyleHelperHomeActivity(this);
        backgroundStyleHelperHomeActivity.initViews();

        commonHelperHomeActivity = new CommonHelperHomeActivity(this);
        commonHelperHomeActivity.initMainLayout((RelativeLayout) findViewById(R.id.mainLayout));
        commonHelperHomeActivity.initPullDownToRefresh(swipeRefreshLayout);
        commonHelperHomeActivity.initTvPageHeaderContainer(headerTitleContainer);

        homePageInteractionManager = new HomePageInteractionManager(this);
        homePageInteractionManager.setupDrawer();

        onActivityResultHelperHomeScreen = new OnActivityResultHelperHomeScreen(this);
        connectionAwareHelperHomeScreen = new ConnectionAwareHelperHomeScreen(this);
        connectionAwareHelperHomeScreen.onCreateAfter();
        widgetOpenHelperHomeActivity = new WidgetOpenHelperHomeActivity(this);
        onboardingHelper = new OnboardingHelper(this);

        EventBus.getDefault().register(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(reloadReceiver,
                new IntentFilter("com.solvivik.morecast.reload_homescreen"));

        // A recreated activity (e.g. after rotation) is no new start of the app.
        if (savedInstanceState == null) {
            MyApplication.get().getPreferenceHelper().recordAppStart();
            new AppStartCountManager(this).doAppStartCountCheck();
            commonHelperHomeActivity.checkIfFeedbackPopupNecessary();
            AdvertiseManagerNew.getInstance().startInterstitial(this);
            // the widgets and the ongoing notification (on by default) are updated periodically
            new AutomatedTaskManager().startWidgetUpdatesIfNecessary(getApplicationContext());
        }

        openingProcess();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openingProcess();
    }

    /**
     * Loads the location a widget or the ongoing notification was tapped for; otherwise the
     * onboarding helper picks what to load first. A deep link is opened once the data is shown.
     */
    private void openingProcess() {
        deepLinkManager.parseDeepLink(getIntent());
        widgetOpenHelperHomeActivity.handleWidgetClick();
        int widgetId = widgetOpenHelperHomeActivity.getAndClearWidgetId();
        String ongoingNotificationId = widgetOpenHelperHomeActivity.getAndClearOngoingNotificationId();

        if (widgetId != -1) {
            loadData(MyApplication.get().getPreferenceHelper().getWidgetLocationModelId(widgetId));
        } else if (ongoingNotificationId != null) {
            loadData(ongoingNotificationId);
        } else {
            onboardingHelper.doOnBoarding();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        connectionAwareHelperHomeScreen.onResumeAfter();
        PopupWebviewManager.get().setCurrentActivity(this);
    }

    @Override
    protected void onStop() {
        connectionAwareHelperHomeScreen.onStopBefore();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        commonHelperHomeActivity.cancelTimeout();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(reloadReceiver);
        EventBus.getDefault().unregister(this);
        BillingManager.get().unbindFromBillingService(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResultHelperHomeScreen.onActivityResult(requestCode, resultCode, data);
    }

    public void superOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else if (isFavoritesContainerOpen()) {
            hideFavoritesContainer();
        } else {
            homePageInteractionManager.doBackPress();
        }
    }

    /**
     * Starts the activity anew with the given intent.
     */
    public void reloadActivity(Intent intent) {
        finish();
        startActivity(intent);
    }

    // ----- Loading the home-screen data -----

    @Override
    public void loadData(String locationId) {
        loadData(locationId, false);
    }

    /**
     * Loads the home-screen data of all locations and makes the given one active.
     *
     * @param locationId id of the location to make active; empty keeps the active one
     * @param keepTab    whether the shown tab stays; otherwise the weather tab opens on its first page
     */
    public void loadData(String locationId, boolean keepTab) {
        if (locationId != null && locationId.length() > 0) {
            NetworkManager.get().saveLastActiveLocationId(Integer.parseInt(locationId));
        }
        this.keepTab = keepTab;
        if (!commonHelperHomeActivity.isLoadingWithoutLoadingScreenInProgress()) {
            showLoadingScreen();
        }
        setLoading(true);
        commonHelperHomeActivity.startTimeout();
        // as the onboarding does for its first load: tickers and favourites with the home data, for
        // the device's position and the last active location
        String coordinates = getPositionForUrl();
        String activeId = String.valueOf(NetworkManager.get().getLastActiveLocationId());
        NetworkManager.get().getTickers(coordinates, activeId);
        NetworkManager.get().loadLocationModel(coordinates, activeId);
        NetworkManager.get().loadFavorites(coordinates);
    }

    /**
     * The device's position as the server's paths take it; empty when it is unknown.
     */
    private static String getPositionForUrl() {
        Location here = MorecastLocationManager.getInstance().getAndSaveLastKnownLocation();
        return here != null ? LocationUtils.getCoordinateStringForUrl(here) : "";
    }

    @Override
    public void loadHomeScreenDataLastActive() {
        loadData("", false);
    }

    public void loadHomeScreenDataLastActiveNoLoadingKeepTab() {
        commonHelperHomeActivity.setLoadingWithoutLoadingScreenInProgress(true);
        loadData("", true);
    }

    @Override
    public void onRefresh() {
        loadHomeScreenDataLastActiveNoLoadingKeepTab();
    }

    @Subscribe
    public void onLocationModelUpdated(EventLocationModelUpdated event) {
        // Other screens load the same data for themselves; only this screen's load is handled.
        if (!isLoading()) {
            return;
        }
        finishLoading();

        if (DataProvider.get().getLocationModel() == null) {
            onboardingHelper.handleNoActiveModelFound(DataProvider.get().getLocationModelData());
            return;
        }
        MyApplication.get().getPreferenceHelper().setOfflineMode(false);
        FilePersistenceManager.saveHomeScreenData(DataProvider.get().getLocationModelData());
        DataHelper.getInstance().setCurrLocationModels(DataProvider.get().getLocationModelData());
        // the drop-down sorts and filters the list it is given: a copy
        showFavoritesListData(new ArrayList<>(DataProvider.get().getLocationModelData()));
        showContentScreen();
        saveDefaultPlaceOfNewUser();
    }

    /**
     * A new user's start shows the server's default place as the current location, the device's
     * position being unknown: it is saved as the user's first place, as the onboarding saves one,
     * so that the favourites hold it.
     */
    private void saveDefaultPlaceOfNewUser() {
        LocationModel shown = DataProvider.get().getLocationModel();
        if (shown.isCurrentLocation() && getPositionForUrl().isEmpty()) {
            PoiPinpointModel place = new PoiPinpointModel(shown);
            NetworkManager.get().addUserLocation(place.getName(), place.getPinpointOrPoiCoordinate().getCoordinateString(),
                    place.getPinpointOrPoiName(), place.getPinpointOrPoiCoordinate());
        }
    }

    @Subscribe
    public void onLocationAdded(EventAddLocationSuccess event) {
        // the favourites hold the new place
        NetworkManager.get().loadFavorites(getPositionForUrl());
    }

    @Subscribe
    public void onRequestFailed(EventNetworkRequestFailed event) {
        if (!isLoading() || !GetHomeScreenDataV3.class.equals(event.getRequestClass())) {
            return;
        }
        // A request sent before there was a token, or refused for its token, is sent again once the
        // token is renewed (MorecastRequest.deliverError): the screen waits for that answer.
        if (TextUtils.isEmpty(NetworkManager.get().getAccessToken()) || event.getStatusCode() == 401 || event.getStatusCode() == 403) {
            return;
        }
        finishLoading();
        Utils.log("HomeActivity.loadData failed: " + event.getMessage());

        if (FilePersistenceManager.readHomeScreenDataFromFile() != null) {
            showOfflineMode();
        } else {
            homePageInteractionManager.showError(event.getStatusCode());
        }
    }

    @Subscribe
    public void onUserProfileUpdated(EventUserProfileUpdated event) {
        // The popups on the home screen are chosen by the user's country.
        PopupWebviewManager.get().updatePopups();
        // a sign-in brings the account's followed users to the drop-down
        loadFollowingData();
    }

    private void finishLoading() {
        setLoading(false);
        commonHelperHomeActivity.cancelTimeout();
        commonHelperHomeActivity.setLoadingWithoutLoadingScreenInProgress(false);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Shows the home-screen data saved by the last successful load, marked as offline.
     */
    public void showOfflineMode() {
        List<LocationModel> locationModels = FilePersistenceManager.readHomeScreenDataFromFile();
        LocationModel activeLocationModel = NetworkUtils.getActiveLocationModelFromList(locationModels);
        if (activeLocationModel == null) {
            activeLocationModel = NetworkUtils.getFirstModelFromList(locationModels);
        }
        MyApplication.get().getPreferenceHelper().setOfflineMode(true);
        DataProvider.get().setLocationModelData(locationModels);
        DataProvider.get().setLocationModel(activeLocationModel);
        DataHelper.getInstance().setCurrLocationModels(locationModels);
        keepTab = false;
        showContentScreen();
    }

    // ----- Screens -----

    @Override
    public void showLoadingScreen() {
        homePageInteractionManager.showLoading();
        Utils.showLoadingAnimated(loadingView, fragmentContainer, errorContainer);
    }

    @Override
    public void showContentScreen() {
        homePageInteractionManager.updateInteractionListenerData();
        if (!keepTab) {
            homePageInteractionManager.showFragment(HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_WEATHER,
                    HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_NOW);
        } else if (homePageInteractionManager.getActiveTab() == HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_WEATHER) {
            // The weather pages read the new data when they are built, so they are built anew on
            // the page shown before.
            homePageInteractionManager.showFragment(HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_WEATHER,
                    MyApplication.get().getPreferenceHelper().getWeatherFragmentActivePage());
        }
        homePageInteractionManager.showContent();

        deepLinkManager.handleDeepLink(homePageInteractionManager, this);
        deepLinkManager.clearDeepLinkInfo();
    }

    @Override
    public void showErrorScreen() {
        homePageInteractionManager.showError(0);
    }

    @Override
    public void showSelectedLocation(LocationModel locationModel) {
        DataProvider.get().setLocationModel(locationModel);
        showContentScreen();
    }

    @Override
    public LocationModel getActiveLocationModel() {
        return DataProvider.get().getLocationModel();
    }

    @Override
    public void setActiveLocationModel(LocationModel activeLocationModel) {
        NetworkManager.get().saveLastActiveLocationId(activeLocationModel.getLocationId());
        DataProvider.get().setLocationModel(activeLocationModel);
    }

    @Override
    public void onAddFavoriteLocationReturn() {
        // the reload broadcast sent for the new favourite shows it
    }

    // ----- Onboarding and search -----

    @Override
    public void startOnboardingActivity(boolean showAppWorldOnboarding) {
        Intent intent = new Intent(this, OnboardingActivity.class);
        intent.putExtra("extra_should_show_full_onboarding", showAppWorldOnboarding);
        startActivityForResult(intent, 77);
    }

    @Override
    public void startSearch(SearchFragment.SearchType searchType) {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra(SearchFragment.EXTRA_SEARCH_TYPE, searchType.ordinal());
        startActivityForResult(intent, 4);
    }

    /**
     * @param tosAgreeNeeded false once the user agreed to the terms of service
     */
    public void setTosAgreeNeeded(boolean tosAgreeNeeded) {
        MyApplication.get().getPreferenceHelper().setTosAccepted(!tosAgreeNeeded);
    }

    // ----- Header, bars and helpers -----

    public HomePageInteractionManager getHomePageInteractionManager() {
        return homePageInteractionManager;
    }

    public BackgroundStyleHelperHomeActivity getBackgroundStyleHelperHomeActivity() {
        return backgroundStyleHelperHomeActivity;
    }

    public View getHomeToolbar() {
        return homeToolbar;
    }

    public void showHeaderTitle(boolean show) {
        headerTitleContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setHeaderTitle(String title) {
        headerTitle.setText(title);
    }

    public void setHeaderTitleColor(String color) {
        setHeaderTitleColor(FormatUtils.get().getColorFromString(color));
    }

    public void setHeaderTitleColor(int color) {
        headerTitle.setTextColor(color);
    }

    /**
     * @param isLight light status bar with dark icons, else a black one
     */
    public void setStatusBarColor(boolean isLight) {
        commonHelperHomeActivity.setStatusBarColor(getWindow().getDecorView(), isLight);
    }

    public void setSwipeRefreshLayoutEnabled(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled);
    }
}
