/*
 * Fans analytics calls out to Firebase, Facebook app events, Adjust and the file-based
 * AnalyticsEventLogger. Most public track methods pass through trackEverywhere or
 * trackWidgetEvent. These log to Firebase and Facebook and, when the user's tracking preference is
 * on, queue the event locally. Firebase calls read firebaseAnalytics, which is set only inside
 * getPrimaryTracker, so each Firebase path calls that getter before logging.
 */
package app.tracking;

import android.os.Bundle;
import android.provider.Settings;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.accountkit.x_2;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.CommonUtils;

import app.api.RequestTracker;
import app.session.UserSession;

import java.util.Locale;

public class AnalyticsTracker implements RequestTracker {

    /**
     * Created on first use by getFacebookLogger.
     */
    private AppEventsLogger facebookLogger = null;

    /**
     * Read by every Firebase call here; null until getPrimaryTracker runs.
     */
    private FirebaseAnalytics firebaseAnalytics;
    private x_2 primaryTracker;
    private x_2 secondaryTracker;

    @Override
    public void trackApiCall(String point) {
        CommonUtils.logDebug("Track api call: " + point);
    }

    /**
     * The holder is loaded on the first call, creating the one instance lazily.
     */
    public static AnalyticsTracker getInstance() {
        return TrackerHolder.INSTANCE;
    }

    private synchronized AppEventsLogger getFacebookLogger() {
        // Synchronized, so concurrent first calls still create one logger.
        if (null == facebookLogger) {
            facebookLogger = AppEventsLogger.newLogger(MyApplication.getInstance());
        }
        return facebookLogger;
    }

    public synchronized x_2 getPrimaryTracker() {
        // Runs while primaryTracker is null; fetching the Firebase instance into firebaseAnalytics
        // is the step callers depend on.
        if (null == primaryTracker) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(MyApplication.getInstance());
            try {
                // A NullPointerException while reading ANDROID_ID is only logged, so the getter
                // still returns.
                String androidId = Settings.Secure.getString(MyApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
                CommonUtils.logDebug("androidId: " + androidId);
            } catch (NullPointerException e) {
                CommonUtils.logThrowable(e);
            }
        }

        return primaryTracker;
    }

    public synchronized x_2 getSecondaryTracker() {
        if (null == secondaryTracker) {
            try {
                String androidId = Settings.Secure.getString(MyApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
                CommonUtils.logDebug("androidId: " + androidId);
            } catch (NullPointerException e) {
                CommonUtils.logThrowable(e);
            }
        }
        return secondaryTracker;
    }

    public void trackClick(String label) {
        CommonUtils.logDebug("Track click: " + label);
        // getPrimaryTracker() is evaluated as an argument, before trackEverywhere logs to
        // Firebase.
        trackEverywhere("UI Action", "Click", label, 0L, getPrimaryTracker());
    }

    public void trackDeepLink(String action) {
        CommonUtils.logDebug("Track deep link: " + action);
        trackEverywhere("UI Action", "DeepLink", action, 0L, getPrimaryTracker());
    }

    public void trackError(String action) {
        // A label such as 'Timeout' yields the Firebase event 'error_occure_timeout'.
        trackEverywhere("Error", "Occure", action, 0L, getPrimaryTracker());
    }

    public void trackFirebaseEvent(String action) {
        // Called only for its side effect of setting firebaseAnalytics.
        getPrimaryTracker();
        Bundle params = new Bundle();
        params.putLong("value", 0L);
        params.putString("group", null != UserSession.getInstance().getProfile() ? Integer.toString(UserSession.getInstance()
                .getProfile().getGroup()) : "no_profile");

        // The action alone names the event, so 'Open Map' becomes 'open_map'; unlike in
        // logFirebaseEvent, exceptions propagate.
        firebaseAnalytics.logEvent(action.toLowerCase(Locale.ENGLISH)
                .replace(" ", "_"), params);
    }

    public void trackMapMove(String action) {
        CommonUtils.logDebug("Track map move: " + action);
        trackEverywhere("UI Action", "Move", action, 0L, getPrimaryTracker());
    }

    public void trackZoom(String action) {
        CommonUtils.logDebug("Track zoom: " + action);
        trackEverywhere("UI Action", "Zoom", action, 0L, getPrimaryTracker());
    }

    public void trackPage(String page) {
        CommonUtils.logDebug("Track page: " + page);
        getPrimaryTracker();
        // Pages reach Firebase and, when enabled, the local logger as 'screen'/'view'; Facebook is
        // not told.
        logFirebaseScreen(page);

        if (MyApplication.getInstance().getPreferences().isUserTrackingEnabled()) {
            AnalyticsEventLogger.getInstance().trackEvent("screen", "view", page);
        }
    }

    public void trackSubScreen(String action) {
        CommonUtils.logDebug("Track sub_screen: " + action);
        trackEverywhere("Sub_Screen", "View", action, 0L, getPrimaryTracker());
    }

    public void trackSwipe(String action) {
        CommonUtils.logDebug("Track swipe: " + action);
        trackEverywhere("UI Action", "Swipe", action, 0L, getPrimaryTracker());
    }

    public void trackWidgetClick(String label) {
        CommonUtils.logDebug("Track widget click: " + label);
        getPrimaryTracker();
        // The widget route ends in AnalyticsEventLogger.trackWidgetEvent, which tags events with
        // the widget user agent.
        trackWidgetEvent("Widget UI Action", "Click", label, 0L, getSecondaryTracker());
    }

    private void trackEverywhere(String category, String action, String label, long value,
                                 x_2 tracker) {

        logFirebaseEvent(category, action, label, value);
        logFacebookEvent(category, action, label, value);

        // Firebase and Facebook always get the event; the local upload queue gets it only when the
        // preference allows.
        if (MyApplication.getInstance().getPreferences().isUserTrackingEnabled()) {
            AnalyticsEventLogger.getInstance().trackEvent(category, action, label);
        }
    }

    private void trackWidgetEvent(String category, String action, String label, long value,
                                  x_2 tracker) {

        logFirebaseEvent(category, action, label, value);
        logFacebookEvent(category, action, label, value);

        if (MyApplication.getInstance().getPreferences().isUserTrackingEnabled()) {
            AnalyticsEventLogger.getInstance().trackWidgetEvent(category, action, label);
        }
    }

    private void logFacebookEvent(String category, String action, String label, long value) {
        Bundle params = new Bundle();
        params.putString("action", action);
        params.putString("label", label);
        params.putLong("value", value);
        // The category becomes the Facebook event name; action, label and value go as parameters.
        getFacebookLogger().logEvent(category, params);
    }

    /**
     * Log firebase event. Format: category_action_label Format is lowercase with underscore
     * instead of spaces
     */
    private void logFirebaseEvent(String category, String action, String label, long value) {
        try {
            // prepare params
            Bundle params = new Bundle();
            params.putString("action", action);
            params.putString("label", label);
            params.putLong("value", value);
            // 'group' is the profile's group number as text, or 'no_profile' without a profile.
            params.putString("group", null != UserSession.getInstance().getProfile() ? Integer.toString(UserSession.getInstance()
                    .getProfile().getGroup()) : "no_profile");

            // For example, ('UI Action', 'Click', 'Save Button') becomes
            // 'ui_action_click_save_button'. A null label throws here and is caught below, so the
            // caller is not interrupted.
            firebaseAnalytics.logEvent(
                    category.toLowerCase(Locale.ENGLISH).replace(" ", "_") + "_"
                            + action.toLowerCase(Locale.ENGLISH).replace(" ", "_") + "_"
                            + label.toLowerCase(Locale.ENGLISH).replace(" ", "_"), params);
        } catch (Exception e) {
            CommonUtils.logDebug("Couldn't track the event due to: " + e);
        }
    }

    /**
     * Log firebase screen. Event name: screen_name String is lowercase with underscore instead
     * of spaces
     */
    private void logFirebaseScreen(String label) {
        Bundle params = new Bundle();
        // For example, 'Radar View' is sent as event 'screen_view' with screen_name
        // 'screen_radar_view'; exceptions are not caught here.
        String name = "screen_" + label.toLowerCase(Locale.ENGLISH).replace(" ", "_");
        params.putString("screen_name", name);

        // Log the screen
        firebaseAnalytics.logEvent("screen_view", params);
        CommonUtils.logDebug("Firebase track page: " + name);
    }

    public void trackAdjustEvent(String message) {
        // message is passed as the Adjust event token.
        AdjustEvent adjustEvent = new AdjustEvent(message);
        Adjust.trackEvent(adjustEvent);
    }

    private AnalyticsTracker() {
    }

    private abstract static class TrackerHolder {

        private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
    }
}
