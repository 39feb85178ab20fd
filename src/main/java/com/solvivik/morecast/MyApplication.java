package com.solvivik.morecast;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.solvivik.morecast.appwidget.WidgetHelper;
import com.solvivik.morecast.common.PreferenceHelper;
import com.solvivik.morecast.common.SettingsManager;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.listeners.MorecastLocationManager;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.common.tracking.UBIAnalyticsTracker;
import com.solvivik.morecast.map.data.BitmapDiskCache;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.TokenManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.EventGetAndroidSettings;
import com.solvivik.morecast.network.event.EventUserProfileUpdated;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.taltator.addapptr.BannerCache;
import com.taltator.addapptr.FullscreenPlacement;
import com.taltator.addapptr.StickyBannerPlacement;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The program's Application: one instance, reached by its callers through {@link #get()}.
 * onCreate sets up preferences, the network layer, tracking and the connectivity broadcasts.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    // The one-day carousels of the home screen slide in once per app run.
    private static boolean todayOneDayPagerShouldAnimate = true;
    private static boolean tomorrowOneDayPagerShouldAnimate = true;
    private static boolean datOneDayPagerShouldAnimate = true;

    private PreferenceHelper preferenceHelper;
    private RequestQueue tempRequestQueue;
    private BitmapDiskCache bitmapDiskCache;
    private Location currentLocation;
    private boolean activityInForeGround;

    // The ad SDK is not in this build: the sticky placement is a stand-in that serves no ad.
    private StickyBannerPlacement stickyBannerPlacement;

    public static MyApplication get() {
        return instance;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static boolean isTodayOneDayPagerShouldAnimate() {
        return todayOneDayPagerShouldAnimate;
    }

    public static void setTodayOneDayPagerShouldAnimate(boolean shouldAnimate) {
        todayOneDayPagerShouldAnimate = shouldAnimate;
    }

    public static boolean isTomorrowOneDayPagerShouldAnimate() {
        return tomorrowOneDayPagerShouldAnimate;
    }

    public static void setTomorrowOneDayPagerShouldAnimate(boolean shouldAnimate) {
        tomorrowOneDayPagerShouldAnimate = shouldAnimate;
    }

    public static boolean isDatOneDayPagerShouldAnimate() {
        return datOneDayPagerShouldAnimate;
    }

    public static void setDatOneDayPagerShouldAnimate(boolean shouldAnimate) {
        datOneDayPagerShouldAnimate = shouldAnimate;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        preferenceHelper = new PreferenceHelper(this);

        // The network layer signs up or refreshes its token as soon as it is initialised.
        NetworkManager.get().init(this, MorecastLocationManager.getInstance().getAndSaveLastKnownLocation());
        NetworkManager.get().setTrackerInterface(TrackingManager.get());

        // One correlation id per installation, sent with every request.
        String correlationId = preferenceHelper.getCorrelationId();
        if (correlationId == null) {
            correlationId = UUID.randomUUID().toString();
            preferenceHelper.setCorrelationId(correlationId);
        }
        NetworkManager.get().setCorrelationId(correlationId);

        // Sends the tracking files left from earlier runs.
        UBIAnalyticsTracker.getInstance().trySendingTrackFiles();

        stickyBannerPlacement = new StickyBannerPlacement(this);

        EventBus.getDefault().register(this);

        // Turns the system's connectivity changes into the local broadcasts the connection-aware
        // screens listen to.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(
                        new Intent(isNetworkAvailable(context) ? "connectivity_online" : "connectivity_offline"));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * The remote settings depend on the user's group, so they are fetched once a profile is there.
     */
    @Subscribe
    public void onUserProfileUpdated(EventUserProfileUpdated event) {
        NetworkManager.get().getAndroidSettings("");
    }

    @Subscribe
    public void onGetAndroidSettings(EventGetAndroidSettings event) {
        SettingsManager.getInstance().readAndroidSettings(event.getData());
    }

    public PreferenceHelper getPreferenceHelper() {
        return preferenceHelper;
    }

    public RequestQueue getRequestQueue() {
        return NetworkManager.get().getRequestQueue();
    }

    /**
     * A queue of its own for the blocking token and profile loads, which run while requests of
     * the main queue wait for them.
     */
    public synchronized RequestQueue getTempRequestQueue() {
        if (tempRequestQueue == null) {
            tempRequestQueue = Volley.newRequestQueue(this);
        }
        return tempRequestQueue;
    }

    public void addRequestToQueue(Request request) {
        getRequestQueue().add(request);
    }

    public void addRequestToQueue(Request request, boolean shouldCache) {
        request.setShouldCache(shouldCache);
        getRequestQueue().add(request);
    }

    public TokenManager getTokenManager() {
        return TokenManager.getInstance();
    }

    public String getCorrelationID() {
        return NetworkManager.get().getCorrelationID();
    }

    public String getAcceptLanguage() {
        return NetworkManager.get().getAcceptLanguage();
    }

    public String getCountry() {
        return NetworkManager.get().getCountry();
    }

    public UserProfileModel getUserProfile() {
        return DataProvider.get().getUserProfile();
    }

    public void setUserProfile(UserProfileModel userProfile) {
        setUserProfile(userProfile, true);
    }

    /**
     * @param notify whether the screens showing the profile are told about the new one
     */
    public void setUserProfile(UserProfileModel userProfile, boolean notify) {
        DataProvider.get().setUserProfile(userProfile);
        if (notify) {
            EventBus.getDefault().post(new EventUserProfileUpdated());
        }
    }

    /**
     * Drops the signed-in user; the network layer signs up a new temporary user.
     */
    public void logout() {
        preferenceHelper.clearAllUserData();
        getTokenManager().invalidateToken();
        NetworkManager.get().clearUser();
        NetworkManager.get().invalidateToken();
    }

    public void subscribeToPushNotifications() {
        String pushToken = preferenceHelper.getFcmToken();
        if (pushToken != null) {
            NetworkManager.get().postPushSubscription(pushToken, true);
        }
    }

    public Location getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;
    }

    public int getUnitRainIndex() {
        UserProfileModel userProfile = getUserProfile();
        return userProfile != null ? userProfile.getUnitRainIndex() : UserProfileModel.UNIT_RAIN_INDEX_MM;
    }

    public int getUnitWindIndex() {
        UserProfileModel userProfile = getUserProfile();
        return userProfile != null ? userProfile.getUnitWindIndex() : UserProfileModel.UNIT_VELOCITY_INDEX_KMH;
    }

    public boolean isMetricTemp() {
        UserProfileModel userProfile = getUserProfile();
        return userProfile == null || userProfile.isUnitTempCelsius();
    }

    public boolean isMetricTime() {
        UserProfileModel userProfile = getUserProfile();
        return userProfile == null || userProfile.isUnitTime24h();
    }

    public void trackPage(String page) {
        TrackingManager.get().trackPage(page);
    }

    public void trackClick(String click) {
        TrackingManager.get().trackClick(click);
    }

    public void trackError(String error) {
        TrackingManager.get().trackError(error);
    }

    public void trackApiCall(String apiCall) {
        TrackingManager.get().trackApiCall(apiCall);
    }

    public void trackEvent(String category, String action) {
        trackEvent(category, action, "", 0L);
    }

    public void trackEvent(String category, String action, String label, long value) {
        TrackingManager.get().trackEvent(category, action, label, value, TrackingManager.get().getAppTracker());
    }

    public void sendBroadcast(String action) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }

    public void sendBroadcast(final String action, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(action);
            }
        }, delayMillis);
    }

    /**
     * Asks the home screen to reload the data of its active location.
     */
    public void sendReloadHSBroadcast() {
        Intent intent = new Intent("com.solvivik.morecast.reload_homescreen");
        intent.putExtra("ACTIVE_LOCATION_ID", "");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Asks the menus to show the signed-in or logged-out user.
     */
    public void sendReloadHandleUserBroadcast() {
        sendBroadcast("com.solvivik.morecast.handle_user");
    }

    public int getAppStartCount() {
        return preferenceHelper.getAppStartCount();
    }

    public boolean getIsTosAccepted() {
        return preferenceHelper.isTosAccepted();
    }

    public boolean isActivityInForeGround() {
        return activityInForeGround;
    }

    public void setActivityInForeGround(boolean activityInForeGround) {
        this.activityInForeGround = activityInForeGround;
    }

    public boolean isDebugBuild() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean isTestBuild() {
        return getResources().getBoolean(R.bool.is_test_build);
    }

    public boolean isHockeyBuild() {
        return getResources().getBoolean(R.bool.is_hockey_build);
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Utils.logException(e);
            return "";
        }
    }

    public int getDisplayWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public boolean isDeviceAtOrOverSW500() {
        return getResources().getConfiguration().smallestScreenWidthDp >= 500;
    }

    public int getAppWidgetBackgroundResId(int appWidgetId) {
        return WidgetHelper.getWidgetBackgroundRes(preferenceHelper.getWidgetTransparencyIndex(appWidgetId),
                preferenceHelper.isWidgetWhite(appWidgetId));
    }

    /**
     * The accent colour follows the background the user picked; this is its index.
     */
    public int getColorIndex() {
        return Math.max(0, Utils.getBackgroundDrawables().indexOf(preferenceHelper.getBackgroundPickedName()));
    }

    private int getAccentColor() {
        return ContextCompat.getColor(this, getResources().getIdentifier(
                Utils.getBackgroundDarkColors().get(getColorIndex()), "color", getPackageName()));
    }

    public int getAccentColorGradient0() {
        return ColorUtils.setAlphaComponent(getAccentColor(), 0);
    }

    public int getAccentColorGradient40() {
        return ColorUtils.setAlphaComponent(getAccentColor(), 102);
    }

    public int getAccentColorGraphUnitLabelBG() {
        return getAccentColor();
    }

    public int getBlack40() {
        return Color.argb(102, 0, 0, 0);
    }

    public int getAppBackgroundColor() {
        return ContextCompat.getColor(this, R.color.app_background);
    }

    public synchronized BitmapDiskCache getBitmapDiskCache() {
        if (bitmapDiskCache == null) {
            bitmapDiskCache = new BitmapDiskCache(getCacheDir());
        }
        return bitmapDiskCache;
    }

    public StickyBannerPlacement getStickyBannerPlacement() {
        return stickyBannerPlacement;
    }

    public void setStickyBannerAutoReload(boolean autoReload) {
        if (autoReload) {
            stickyBannerPlacement.startAutoReload();
        } else {
            stickyBannerPlacement.stopAutoReload();
        }
    }

    /**
     * Without the ad SDK no interstitial placement exists.
     */
    public FullscreenPlacement getFullscreenPlacement() {
        return null;
    }

    /**
     * Without the ad SDK no banner cache exists; the medium banner containers stay hidden.
     */
    public BannerCache getBannerCache() {
        return null;
    }
}
