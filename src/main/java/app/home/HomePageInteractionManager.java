/*
 * Drives the home screen's chrome: the bottom tab bar, the top bar (pin, city name, share, login
 * and menu icons), the side drawer, the dark overlay, the reload view and the notice dialog. Tab
 * taps reach onClick, which calls switchFragment; that puts the matching fragment into the shared
 * fragment container, and updateTabs then restyles the icons, labels and header for the chosen
 * type. Error and save paths swap which of the main content, fragment container and reload view is
 * shown, and clear mInteractionEnabled until onResume sets it again. The drawer fields stay null
 * until setupDrawer has run, so the drawer methods check for null first.
 */
package app.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityLauncher;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.GeoCoderHelper.LocationNameListener;
import com.solvivik.morecast.common.UserProfileHelper;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView.TimeRange;

import app.analytics.AnalyticsTracker;
import app.broadcast.BroadcastHub;
import app.home2.CommunityHomeFragment;
import app.home2.HomeWeatherPagerFragment;
import app.home2.ManageLocationsFragment;
import app.home2.MenuFragment;
import app.home2.RadarFragment;
import app.session.UserSession;
import app.ui.adapter.ForecastPagerAdapter;
import app.ui.fragment.CompareFragment;
import app.ui.fragment.GraphAndTabularFragment;
import app.ui.notice.NoticeOverlay;

/**
 * Helper class that takes care of mostly the ui-interaction of the Main-Activity
 */
public class HomePageInteractionManager implements View.OnClickListener, LoadCallback, LocationNameListener {
    private final HomeActivity mActivity;
    private DrawerLayout mDrawerLayout;
    /**
     * Guard flag for showOverlay and dismissOverlay, so repeated calls to either one do nothing
     * until the other has run.
     */
    private boolean mOverlayShown = false;
    private LocationModel mLocation = null;
    /**
     * Read by isWeatherActive; true only after the weather case of switchFragment, false after any
     * other branch there and after showGraph.
     */
    private boolean mWeatherPage = true;
    /**
     * Last type passed to updateTabs, returned by getCurrentFragmentType.
     */
    private FragmentType mCurrentFragment = FragmentType.HOME_FRAGMENT_WEATHER;
    /**
     * Never assigned a fragment here; switchFragment sets it to null on every switch.
     */
    private ManageLocationsFragment mManageLocationsFragment;
    /**
     * Delay in milliseconds that saveLocation passes along when it brings the main content back.
     */
    private int mReturnDelay = 200;
    /**
     * Cleared by showError and saveLocation and set again only by onResume.
     */
    private boolean mInteractionEnabled = true;
    private int mResponsesLeft = 1;
    private final int delayMs = 4000;
    private final int countLimit = 10;

    // Retrieve attributes through findViewById
    private View mOverlayView;
    private View mWeatherTab;
    private View mCommunityTab;
    private View mRadarTab;
    private View mGraphTab;
    private ImageView mWeatherIcon;
    private ImageView mMenuIcon;
    private ImageView mCommunityIcon;
    private ImageView mGraphIcon;
    private TextView mWeatherLabel;
    private TextView mGraphLabel;
    private TextView mRadarLabel;
    private TextView mCommunityLabel;
    private View mMenuTab;
    private final ImageView mLoginIcon;
    private final View mMainContent;
    private final View mReload;
    private final View mFragmentContainer;
    /**
     * Notice dialog; the constructor creates and inits it, then hides it, and showError fills it
     * for response code 418.
     */
    private NoticeOverlay mDialog;
    private final int noticeCodeA = 41010;
    private final int noticeCodeB = 151236;
    private final int noticeCodeC = 44327;
    private final int noticeCodeD = 77345;
    private final int slideDurationMs = 400;
    private final ImageView mPin;
    private final TextView mLocationName;
    private final View mLocationTab;
    private final ImageView mShare;

    /**
     * Screens the manager can switch to. switchFragment builds a fragment for only five of them;
     * updateTabs restyles the bar for weather, community (both kinds), radar, graph and location,
     * and for menu or compare it only records the type and the weather flag.
     */
    public enum FragmentType {
        HOME_FRAGMENT_WEATHER,
        HOME_FRAGMENT_COMMUNITY,
        HOME_FRAGMENT_RADAR,
        HOME_FRAGMENT_GRAPH,
        HOME_FRAGMENT_MENU,
        HOME_FRAGMENT_COMMUNITY_HOMESCREEN,
        HOME_FRAGMENT_LOCATION,
        HOME_FRAGMENT_COMPARE,
    }

    /**
     * All views are looked up in the activity's current layout, so the activity must have set its
     * content view before this runs. mDialog and mOverlayView are assigned before the closing
     * hideOverlay and mDialog.hide calls that use them.
     */
    public HomePageInteractionManager(HomeActivity activity) {
        mActivity = activity;

        mLoginIcon = mActivity.findViewById(R.id.top_login_icon);
        mMenuTab = activity.findViewById(R.id.top_menuframe);

        mShare = activity.findViewById(R.id.top_share);

        // get references to the tabs
        mLocationTab = activity.findViewById(R.id.location_view);
        mPin = (ImageView) activity.findViewById(R.id.top_bar_pin_icon);
        mLocationName = activity.findViewById(R.id.top_bar_city_name);

        mWeatherTab = activity.findViewById(R.id.weather_view);
        mCommunityTab = activity.findViewById(R.id.community_view);
        mRadarTab = activity.findViewById(R.id.radar_view);

        mWeatherIcon = (ImageView) activity.findViewById(R.id.actionbar_weather_icon);
        mMenuIcon = (ImageView) activity.findViewById(R.id.actionbar_menu_icon);
        mCommunityIcon = (ImageView) activity.findViewById(R.id.actionbar_community_icon);

        // Weather is the default tab, which matches the initial value of mCurrentFragment.
        mWeatherIcon.setImageDrawable(ContextCompat.d(activity, R.drawable.temp_tab_1_select));

        mGraphTab = activity.findViewById(R.id.tabbar_graph_view);
        mGraphIcon = (ImageView) activity.findViewById(R.id.actionbar_graph_icon);

        mWeatherLabel = (TextView) activity.findViewById(R.id.tabbar_weather_label);
        mGraphLabel = (TextView) activity.findViewById(R.id.tabbar_graph_label);
        mRadarLabel = (TextView) activity.findViewById(R.id.tabbar_radar_label);
        mCommunityLabel = (TextView) activity.findViewById(R.id.tabbar_community_label);

        mMainContent = activity.findViewById(R.id.main_content);
        mReload = activity.findViewById(R.id.no_citydata_layout);

        mFragmentContainer = activity.findViewById(R.id.fragment_container);

        mDialog = new NoticeOverlay(activity);
        mDialog.init();

        // One listener serves every tab and top-bar view; onClick tells them apart by view id.
        mWeatherTab.setOnClickListener(this);
        mCommunityTab.setOnClickListener(this);
        mRadarTab.setOnClickListener(this);
        mGraphTab.setOnClickListener(this);
        mMenuTab.setOnClickListener(this);

        mShare.setOnClickListener(this);


        mLocationTab.setOnClickListener(this);

        // A TextView must be selected for marquee scrolling to run, if the layout enables it for
        // the city name.
        mLocationName.setSelected(true);
        mLocationName.setOnClickListener(this);

        mOverlayView = activity.findViewById(R.id.dark_overlay_view);

        // The login icon shows only when login is required; refreshLocation sets this again each
        // time the location changes.
        if (!MyApplication.getInstance().getPreferences().isLoginRequired()) {
            mLoginIcon.setVisibility(View.GONE);
        } else {
            mLoginIcon.setVisibility(View.VISIBLE);
        }

        // Starts with the overlay fully transparent and the reload view not clickable.
        hideOverlay();
        mDialog.hide();
    }

    /**
     * Applies the active location's app template colours to the font, the dark overlay and the tab
     * bar. It reads mLocation without a null check, so only refreshLocation calls it, after
     * confirming the template is non-null.
     */
    private void applyTemplate() {
        mActivity.setFontColor(mLocation.getAppTemplate().getFont_color2());
        mOverlayView.setBackgroundColor(FormatUtils.getInstance().parseColor(mLocation.getAppTemplate().getOverlay_color()));
        mActivity.setTabBarColor(FormatUtils.getInstance().parseColor(mLocation.getAppTemplate().get_tabbar_color_no_alpha()));
    }

    /**
     * Tolerates a missing label view, since the layout may lack some tab labels.
     */
    private void setLabelColor(final TextView label, final int color) {
        if (label != null) {
            label.setTextColor(color);
        }
    }

    private void clearBackStack() {
        // The loop bound is read from the fragment manager again on every pass, not cached before
        // the loop.
        FragmentManager fm = mActivity.s0();
        for (int i = 0; i < fm.p0(); i++) {
            fm.b1();
        }
    }

    /**
     * Hides the overlay at once with no animation and turns off the reload tap target;
     * dismissOverlay is the animated version.
     */
    private void hideOverlay() {
        mOverlayView.setAlpha(0);
        setReloadEnabled(false);
    }

    /**
     * The listener, clickability and focusability are switched together, so a hidden reload view
     * neither takes taps nor keyboard focus.
     */
    private void setReloadEnabled(boolean enabled) {
        if (enabled) {
            mReload.setOnClickListener(this);
            mReload.setClickable(true);
            mReload.setFocusable(true);
        } else {
            mReload.setOnClickListener(null);
            mReload.setClickable(false);
            mReload.setFocusable(false);
        }
    }

    private void setMainContentEnabled(boolean enabled) {
        mMainContent.setClickable(enabled);
        mMainContent.setFocusable(enabled);
    }

    /**
     * Response code 418 opens the notice dialog with the daily-limit title and message over the
     * main content and fragment container; any other code, 0 included, animates to the reload view
     * and makes it tappable. Either way interaction stays disabled until onResume.
     */
    public void showError(int responseCode) {
        CommonUtils.logDebug("HomePageInteractionManager.showError");
        if (responseCode != 0 && responseCode == 418) {
            mDialog.show(true, mActivity.getResources().getString(R.string.daily_api_limit_reached), mActivity.getResources().getString(R.string.daily_api_limit_reached_message), mMainContent, mFragmentContainer);
        } else { // Show reload view
            CommonUtils.showThirdViewAnimated(mMainContent, mFragmentContainer, mReload);
            setReloadEnabled(true);
        }
        mInteractionEnabled = false;
        setMainContentEnabled(false);
    }


    /**
     * Uses PAGE_NONE as page code and no query; the weather tab tap passes PAGE_CURRENT instead.
     */
    public void showFragment(FragmentType frag) {
        showFragmentWithCode(frag, ForecastPagerAdapter.PAGE_NONE);
    }

    public void showFragmentWithCode(FragmentType frag, int pageCode) {
        switchFragment(frag, pageCode, null);
    }

    /**
     * Central switch for the tab screens. Each handled type builds a fresh fragment into
     * fragment_container, sets the background overlay (hidden for weather, shown otherwise),
     * restyles the tabs and updates mWeatherPage. For a type with no case, none of that runs but
     * the analytics call still does.
     */
    @SuppressLint("CommitTransaction")
    public void switchFragment(FragmentType frag, int pageCode, String query) {
        // An IllegalStateException from the fragment calls, for example once the activity is going
        // away, is logged and not rethrown.
        try {
            clearBackStack();
            FragmentManager fm = mActivity.s0();
            mManageLocationsFragment = null;

            FragmentTransaction transaction = fm.p();
            Fragment f;
            switch (frag) {
                case HOME_FRAGMENT_WEATHER:
                    mActivity.getBackgroundController().hideOverlay();
                    // The weather pager starts again from index 0 rather than the last page
                    // viewed.
                    MyApplication.getInstance().getPreferences().setLastPageIndex(0); // reset
                    f = HomeWeatherPagerFragment.newInstance(pageCode);
                    transaction.q(R.id.fragment_container, f).j();
                    updateTabs(FragmentType.HOME_FRAGMENT_WEATHER, true);
                    mWeatherPage = true;
                    break;
                case HOME_FRAGMENT_COMMUNITY_HOMESCREEN:
                    f = CommunityHomeFragment.newInstance();
                    mActivity.getBackgroundController().showOverlay();
                    transaction.q(R.id.fragment_container, f).j();
                    updateTabs(FragmentType.HOME_FRAGMENT_COMMUNITY_HOMESCREEN, false);
                    mWeatherPage = false;
                    break;
                case HOME_FRAGMENT_RADAR:
                    // Records in preferences that the radar screen has been opened.
                    MyApplication.getInstance().getPreferences().setRadarShown(true);
                    f = RadarFragment.newInstanceWithMode(false, false, query);
                    mActivity.getBackgroundController().showOverlay();
                    transaction.q(R.id.fragment_container, f).j();
                    updateTabs(FragmentType.HOME_FRAGMENT_RADAR, false);
                    mWeatherPage = false;
                    break;
                case HOME_FRAGMENT_GRAPH:
                    // Fixed defaults for the graph tab: graph id 1, 24-hour range, no-graph
                    // message 0. showGraph takes these three from the caller.
                    f = GraphAndTabularFragment.newInstance(1, TimeRange.RANGE_24H, 0);
                    mActivity.getBackgroundController().showOverlay();
                    transaction.q(R.id.fragment_container, f).j();
                    updateTabs(FragmentType.HOME_FRAGMENT_GRAPH, false);
                    mWeatherPage = false;
                    break;
                case HOME_FRAGMENT_COMPARE:
                    f = CompareFragment.newInstance();
                    mActivity.getBackgroundController().showOverlay();
                    transaction.q(R.id.fragment_container, f).j();
                    updateTabs(FragmentType.HOME_FRAGMENT_COMPARE, false);
                    mWeatherPage = false;
                    break;
            }

            // Reached only if no exception was thrown above, so failed switches are not tracked.
            AnalyticsTracker.getInstance().trackFragment(frag);
        } catch (IllegalStateException e) {
            CommonUtils.logThrowable(e);
        }
    }

    public void showFragmentWithQuery(FragmentType frag, String query) {
        switchFragment(frag, ForecastPagerAdapter.PAGE_NONE, query);
    }

    /**
     * Hides any notice dialog and re-enables interaction disabled by showError or saveLocation.
     */
    public void onResume() {
        mDialog.hide();
        mInteractionEnabled = true;
    }

    @Override
    public void onLoaded() {
        // With zero reported by the fragment manager the activity finishes; otherwise the header
        // is turned back on.
        if (mActivity.s0().p0() == 0) {
            mActivity.finish();
        } else {
            mActivity.s0().b1();
            mActivity.setHeaderEnabled(true);
        }
    }


    /**
     * Opens the graph screen with a caller-given graph id, range and message. Unlike
     * switchFragment it has no try/catch, so an IllegalStateException reaches the caller, and it
     * does not call the analytics tracker.
     */
    public void showGraph(int graphId, TimeRange graphMode, int noGraphMessage) {
        clearBackStack();
        FragmentTransaction transaction = mActivity.s0().p().g(null);
        mActivity.getBackgroundController().showOverlay();
        transaction.q(R.id.fragment_container, GraphAndTabularFragment.newInstance(graphId, graphMode, noGraphMessage)).j();
        updateTabs(FragmentType.HOME_FRAGMENT_GRAPH, false);
        mWeatherPage = false;
    }

    /**
     * Page codes 0, 5 and 6 show the pin icon instead of a name. For other codes the header text
     * is chosen in order: the display name if non-empty, else the stored reverse-geocoded name,
     * else, for a current-location entry, an empty text while a reverse-geocode request runs.
     * updateTabs passes -1 to take the name branch.
     */
    public void updateLocationName(final Integer pageCode) {
        if (pageCode == 0 || pageCode == 6 || pageCode == 5) {
            mPin.setVisibility(View.VISIBLE);
            mLocationName.setVisibility(View.GONE);
        } else {
            mPin.setVisibility(View.GONE);
            mLocationName.setVisibility(View.VISIBLE);

            final LocationModel current = UserSession.getInstance().getActiveLocation();

            // Stays empty when no active location exists or no name is yet known, which clears any
            // old text.
            String headerText = "";
            if (current != null) {
                if (current.getDisplayName() != null && current.getDisplayName().length() > 0) {
                    if (MyApplication.getInstance().getPreferences().isLoginRequired()) {
                        headerText = current.getDisplayName();
                    } else {
                        headerText = (pageCode == 5 ? "Morecast" : current.getDisplayName());
                    }
                } else if (current.getReverseGeoCodedName() != null && current.getReverseGeoCodedName().length() > 0) {
                    headerText = current.getReverseGeoCodedName();
                } else if (current.isCurrentLocation()) {
                    // start reverse geo coder
                    GeoCoderHelper.getInstance().requestLocationName(current.getPinpointCoordinate().getLat(), current.getPinpointCoordinate().getLon(), this);
                }
            }

            mLocationName.setText(headerText);
        }
    }

    /**
     * Reloads the active location from the session, hands it to the background controller and
     * applies its template if there is one. It then shows or hides the login icon and dims the
     * radar, graph and community tabs to 25 percent alpha while login is required, the same tabs
     * onClick blocks. mLocation must be non-null here, as getAppTemplate is called on it without a
     * check.
     */
    public void refreshLocation() {
        mLocation = UserSession.getInstance().getActiveLocation();

        mActivity.getBackgroundController().setLocation(mLocation);
        if (mLocation.getAppTemplate() != null) {
            mActivity.getBackgroundController().setBackgroundImage(mLocation.getAppTemplate().getBackground());
            applyTemplate();
        } else {
            CommonUtils.logMessage("AppTemplate in locationModel is null");
        }

        if (MyApplication.getInstance().getPreferences().isLoginRequired()) {
            mLoginIcon.setVisibility(View.VISIBLE);
            mGraphTab.setAlpha(0.25f);
            mCommunityTab.setAlpha(0.25f);
            mRadarTab.setAlpha(0.25f);
        } else {
            mLoginIcon.setVisibility(View.GONE);
            mWeatherTab.setAlpha(1.0f);
            mRadarTab.setAlpha(1.0f);
            mGraphTab.setAlpha(1.0f);
            mCommunityTab.setAlpha(1.0f);
        }


    }

    @Override
    public void onLocationName(final String locationName) {
        if (mActivity == null || mActivity.isFinishing()) return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserSession.getInstance().getActiveLocation().setReverseGeoCodedName(locationName);
                mActivity.setHeaderText(String.format(mActivity.getResources().getString(R.string.current_location_header_1), locationName));
            }
        });
    }

    /**
     * Acts only once the drawer exists and is open on the left. The delayed runnable runs 200 ms
     * later on the looper of the calling thread, so this must be called from a thread with a
     * looper, normally the UI thread.
     */
    public void closeDrawer() {
        if (mDrawerLayout != null && mDrawerLayout.E(Gravity.LEFT)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDrawerLayout.f(Gravity.LEFT);
                }
            }, 200);
        }
    }

    /**
     * Both lock methods do nothing before setupDrawer has assigned mDrawerLayout.
     */
    public void lockDrawer() {
        CommonUtils.logDebug("________DISABLE DRAWER!");
        if (mDrawerLayout != null) mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void unlockDrawer() {
        CommonUtils.logDebug("________ENABLE DRAWER!");
        if (mDrawerLayout != null) mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onClick(View v) {
        // The checks below return before acting when login is required: community, radar, graph,
        // menu and compare are blocked, while weather, search and reload still work.
        if (mActivity == null) return;

        switch (v.getId()) {
            case R.id.weather_view:
                showFragmentWithCode(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_WEATHER, ForecastPagerAdapter.PAGE_CURRENT);
                break;
            case R.id.community_view:
                if (MyApplication.getInstance().getPreferences().isLoginRequired()) return;
                showFragmentWithQuery(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_COMMUNITY_HOMESCREEN, null);
                break;
            case R.id.radar_view:
                if (MyApplication.getInstance().getPreferences().isLoginRequired()) return;
                showFragment(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_RADAR);
                break;
            case R.id.tabbar_graph_view:
                if (MyApplication.getInstance().getPreferences().isLoginRequired()) return;
                showFragment(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_GRAPH);
                break;
            case R.id.top_bar_city_name:
            // Tapping the city name and tapping share both open search, passing the window's root
            // view.
            case R.id.top_share:
                ActivityLauncher.openSearchFromView(mActivity.getWindow().getDecorView().getRootView(), mActivity);
                break;
            case R.id.no_citydata_layout:
                // Asks listeners to reload the home screen with an empty location id, then turns
                // the reload view off so repeated taps do not send again until showError turns it
                // back on.
                Intent i = new Intent("com.solvivik.morecast.reload_homescreen");
                i.putExtra("ACTIVE_LOCATION_ID", "");

                BroadcastHub.getInstance(mActivity).sendBroadcast(i);
                setReloadEnabled(false);
                break;
            case R.id.top_menuframe:
                if (MyApplication.getInstance().getPreferences().isLoginRequired()) return;
                if (mDrawerLayout != null) mDrawerLayout.N(Gravity.LEFT);
                break;
            case R.id.compare_view:
                if (MyApplication.getInstance().getPreferences().isLoginRequired()) return;
                showFragment(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_COMPARE);
                break;
        }
    }

    public FragmentType getCurrentFragmentType() {
        return mCurrentFragment;
    }


    public boolean isWeatherActive() {
        return mWeatherPage;
    }

    /**
     * The view fades to alpha 0 over 1000 ms only when it is not already transparent; the
     * background controller overlay is hidden either way, but only while the flag says it is
     * shown.
     */
    public void dismissOverlay() {

        if (mOverlayView != null && mOverlayShown) {
            mOverlayShown = false;
            if (mOverlayView.getAlpha() != 0) mOverlayView.animate().alpha(0).setDuration(1000);
            mActivity.getBackgroundController().hideOverlay();
        }
    }

    /**
     * Records the type and weather flag, then restyles the bar: the active tab's label turns light
     * gray and the rest white. Radar and graph call updateLocationName(-1) to show the city name;
     * the graph screen turns the header off, community sets the community header text, and
     * location swaps the share icon and leaves the header as is.
     */
    public void updateTabs(FragmentType type, boolean isWeather) {
        mCurrentFragment = type;
        mActivity.setWeatherActive(isWeather);
        if (type == FragmentType.HOME_FRAGMENT_WEATHER) {
            mCommunityIcon.setImageDrawable(ContextCompat.d(mActivity, R.drawable.temp_tab_2_unselec));
            mWeatherIcon.setImageDrawable(ContextCompat.d(mActivity, R.drawable.temp_tab_1_select));
            mGraphIcon.setImageDrawable(ContextCompat.d(mActivity, R.drawable.temp_tab_3_white));
            mMenuIcon.setImageDrawable(ContextCompat.d(mActivity, R.drawable.ic_menu_opt_white));
            mShare.setImageDrawable(ContextCompat.d(mActivity, R.drawable.share_big_white));

            setLabelColor(mWeatherLabel, ContextCompat.c(mActivity, R.color.morecast_light_gray));
            setLabelColor(mRadarLabel, ContextCompat.c(mActivity, R.color.morecast_white));
            setLabelColor(mCommunityLabel, ContextCompat.c(mActivity, R.color.morecast_white));
            setLabelColor(mGraphLabel, ContextCompat.c(mActivity, R.color.morecast_white));

            mPin.setVisibility(View.VISIBLE);
            mLocationName.setVisibility(View.GONE);

            mActivity.setHeaderEnabled(true);
        } else if (type == FragmentType.HOME_FRAGMENT_COMMUNITY || type == FragmentType.HOME_FRAGMENT_COMMUNITY_HOMESCREEN) {
            mCommunityIcon.setImageDrawable(ContextCompat.d(mActivity, R.drawable.temp_tab_2_white));
            mWeatherIcon.setImageDrawable(ContextCompat.d(mActivity, R.drawable.temp_tab_1_select));
            mGraphIcon.setImageDrawable(ContextCompat.d(mActivity, R.drawable.temp_tab_3_white));
            mMenuIcon.setImageDrawable(ContextCompat.d(mActivity, R.drawable.ic_menu_white));
            mShare.setImageDrawable(ContextCompat.d(mActivity, R.drawable.share_big_white));

            setLabelColor(mWeatherLabel, ContextCompat.c(mActivity, R.color.morecast_white));
            setLabelColor(mRadarLabel, ContextCompat.c(mActivity, R.color.morecast_white));
            setLabelColor(mCommunityLabel, ContextCompat.c(mActivity, R.color.morecast_light_gray));
            setLabelColor(mGraphLabel, ContextCompat.c(mActivity, R.color.morecast_white));

            mPin.setVisibility(View.GONE);
            mLocationName.setVisibility(View.VISIBLE);

            mActivity.setHeaderText(mActivity.getResources().getString(R.string.community_header_text));
            mActivity.setHeaderEnabled(true);

        } else if (type == FragmentType.HOME_FRAGMENT_RADAR) {
            mCommunityIcon.setImageDrawable(ContextCompat.d(mActivity, R.drawable.temp_tab_2_white));
            mWeatherIcon.setImageDrawable(ContextCompat.d(mActivity, R.drawable.temp_tab_1_unselec));
            mGraphIcon.setImageDrawable(ContextCompat.d(mActivity, R.drawable.temp_tab_3_white));
            mMenuIcon.setImageDrawable(ContextCompat.d(mActivity, R.drawable.ic_menu_opt_white));
            mShare.setImageDrawable(ContextCompat.d(mActivity, R.drawable.share_big_white));

            setLabelColor(mWeatherLabel, ContextCompat.c(mActivity, R.color.morecast_white));
            setLabelColor(mRadarLabel, ContextCompat.c(mActivity, R.color.morecast_light_gray));
            setLabelColor(mCommunityLabel, ContextCompat.c(mActivity, R.color.morecast_white));
            setLabelColor(mGraphLabel, ContextCompat.c(mActivity, R.color.morecast_white));

            mPin.setVisibility(View.GONE);
            mLocationName.setVisibility(View.VISIBLE);

            updateLocationName(-1);
            mActivity.setHeaderEnabled(true);


        } else if (type == FragmentType.HOME_FRAGMENT_GRAPH) {
            mCommunityIcon.setImageDrawable(ContextCompat.d(mActivity, R.drawable.temp_tab_2_white));
            mWeatherIcon.setImageDrawable(ContextCompat.d(mActivity, R.drawable.temp_tab_1_select));
            mGraphIcon.setImageDrawable(ContextCompat.d(mActivity, R.drawable.temp_tab_3_select));
            mMenuIcon.setImageDrawable(ContextCompat.d(mActivity, R.drawable.ic_menu_opt_white));
            mShare.setImageDrawable(ContextCompat.d(mActivity, R.drawable.share_big_white));

            setLabelColor(mWeatherLabel, ContextCompat.c(mActivity, R.color.morecast_white));
            setLabelColor(mRadarLabel, ContextCompat.c(mActivity, R.color.morecast_white));
            setLabelColor(mCommunityLabel, ContextCompat.c(mActivity, R.color.morecast_white));
            setLabelColor(mGraphLabel, ContextCompat.c(mActivity, R.color.morecast_light_gray));

            mPin.setVisibility(View.GONE);
            mLocationName.setVisibility(View.VISIBLE);

            updateLocationName(-1);
            mActivity.setHeaderEnabled(false);

        } else if (type == FragmentType.HOME_FRAGMENT_LOCATION) {
            mCommunityIcon.setImageDrawable(ContextCompat.d(mActivity, R.drawable.temp_tab_2_white));
            mWeatherIcon.setImageDrawable(ContextCompat.d(mActivity, R.drawable.temp_tab_1_select));
            mGraphIcon.setImageDrawable(ContextCompat.d(mActivity, R.drawable.temp_tab_3_white));
            mMenuIcon.setImageDrawable(ContextCompat.d(mActivity, R.drawable.ic_menu_opt_white));
            mShare.setImageDrawable(ContextCompat.d(mActivity, R.drawable.news_header_share));

            setLabelColor(mWeatherLabel, ContextCompat.c(mActivity, R.color.morecast_white));
            setLabelColor(mRadarLabel, ContextCompat.c(mActivity, R.color.morecast_white));
            setLabelColor(mCommunityLabel, ContextCompat.c(mActivity, R.color.morecast_white));
            setLabelColor(mGraphLabel, ContextCompat.c(mActivity, R.color.morecast_white));

            mPin.setVisibility(View.GONE);
            mLocationName.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing if the activity is finishing. It sizes the left drawer to 85 percent of the
     * screen width, for example 1080 px gives 918 px, places a new MenuFragment in it and attaches
     * a listener whose methods are all empty. Until this runs, the drawer methods and the menu tap
     * do nothing.
     */
    public void setupDrawer() {
        if (mActivity == null || mActivity.isFinishing()) return;
        try {
            mDrawerLayout = (DrawerLayout) mActivity.findViewById(R.id.drawer_layout);

            FrameLayout l = (FrameLayout) mActivity.findViewById(R.id.left_drawer);
            int w = (int) (mActivity.getResources().getDisplayMetrics().widthPixels * 0.85);

            DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) l.getLayoutParams();
            params.width = w;
            l.setLayoutParams(params);

            FragmentTransaction transaction = mActivity.s0().p();
            transaction.q(R.id.left_drawer, MenuFragment.newInstance()).j();

            mDrawerLayout.c(new DrawerLayout.DrawerListener() {

                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                }

                @Override
                public void a(View drawerView) {
                }

                @Override
                public void b(View drawerView) {
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                }
            });
        } catch (IllegalStateException e) {
            CommonUtils.logMessage("Setup drawer didn't go through, because the activity has been destroyed");
        } catch (Exception e) {
            CommonUtils.logThrowable(e);
        }
    }

    /**
     * Only sets the flag and shows the background controller overlay; the overlay view's alpha is
     * left unchanged.
     */
    public void showOverlay() {

        if (mOverlayView != null && !mOverlayShown) {
            mOverlayShown = true;
            mActivity.getBackgroundController().showOverlay();
        }
    }

    /**
     * Saves mLocation to the user profile and hides the notice dialog view. It then brings the
     * main content back with mReturnDelay (200 ms) and leaves main content and interaction
     * disabled until onResume.
     */
    public void saveLocation() {
        UserProfileHelper.getInstance().setLocation(mLocation);
        UserProfileHelper.getInstance().save();


        mDialog.getView().setVisibility(View.GONE);
        CommonUtils.showFirstViewInstant(mMainContent, mFragmentContainer, mReload, mReturnDelay);
        setMainContentEnabled(false);
        mInteractionEnabled = false;

    }
}
