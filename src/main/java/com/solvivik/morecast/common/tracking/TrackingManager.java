/*
 * Singleton that sends one analytics event to several back ends. Each track method builds a
 * category, action and label, and trackEvent or trackWidgetEvent logs them to Firebase and
 * Facebook App Events without any check, then to the UBI tracker only when the tracking preference
 * and the user's choice both allow it. The FirebaseAnalytics instance is created only inside
 * getAppTracker, so getAppTracker must run before any Firebase logging. logFirebaseEvent catches
 * the failure if it has not run; logFirebaseScreen and trackFirebaseEventForPush do not.
 */
package com.solvivik.morecast.common.tracking;

import android.os.Bundle;
import android.provider.Settings;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.IAPITrackerInterface;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.model.user.UserProfileModel;

import java.util.Locale;

public class TrackingManager implements IAPITrackerInterface {

    private com.facebook.accountkit.Tracker appTracker;
    /**
     * Null until getAppTracker runs; every Firebase path reads this field.
     */
    private FirebaseAnalytics firebaseAnalytics;


    /** Lazy load facebook app event logger */
    private AppEventsLogger appEventsLogger;
    private AppEventsLogger getAppEventsLogger() {
        // Locking on the instance makes concurrent first calls create only one logger.
        synchronized (this) {
            if (appEventsLogger == null) {
                appEventsLogger = AppEventsLogger.newLogger(MyApplication.get());
            }
            return appEventsLogger;
        }
    }

    /** The usage-statistics choice the user makes in the help centre, which the profile model keeps on the device. */
    private final UserProfileModel userChoices = new UserProfileModel();

    /* TrackingManager is a Singleton */
    private TrackingManager() {
    }

    /**
     * Firebase and Facebook are logged regardless of the tracking preference; only the UBI tracker
     * is gated by it (the server's setting and the user's choice).
     */
    public void trackEvent(final String inCategory, final String inAction, final String inLabel, final long inValue, final com.facebook.accountkit.Tracker inTracker) {

        // Firebase is logged first inside its own try, so a Firebase failure still lets the
        // Facebook and UBI logging below run.
        logFirebaseEvent(inCategory,inAction,inLabel,inValue);
        logFacebookEvent(inCategory, inAction, inLabel, inValue);

        if (MyApplication.get().getPreferenceHelper().isTrackingEnabled() && userChoices.isGoogleAnalytics()){
            // ubiTrackEvent does its work on a new thread, so this call returns at once.
            UBIAnalyticsTracker.getInstance().ubiTrackEvent(inCategory, inAction, inLabel);
        }
    }

    private void logFacebookEvent(final String inCategory, final String inAction, final String inLabel, final long inValue) {
        /* Also log event to facebook */
        Bundle params = new Bundle();
        // Facebook gets the raw category as the event name, with action, label and value as
        // parameters.
        params.putString("action", inAction);
        params.putString("label", inLabel);
        params.putLong("value", inValue);
        getAppEventsLogger().logEvent(inCategory, params);
    }

    private void logFirebaseEvent(final String inCategory, final String inAction, final String inLabel, final long inValue) {
        try{
            Bundle params = new Bundle();
            params.putString("action", inAction);
            params.putString("label", inLabel);
            params.putLong("value", inValue);
            // The user's group number as text, or "no_profile" when no profile is loaded.
            params.putString("group", DataProvider.get().getUserProfile() != null ? Integer.toString(DataProvider.get().getUserProfile().getGroup()) : "no_profile");
            // Event name is category_action_label, lower-cased with spaces turned to underscores:
            // "UI Action", "Click", "Settings Button" becomes "ui_action_click_settings_button".
            // Locale.ENGLISH keeps lower-casing the same whatever the device locale.
            firebaseAnalytics.logEvent(inCategory.toLowerCase(Locale.ENGLISH).replace(" ", "_") + "_" + inAction.toLowerCase(Locale.ENGLISH).replace(" ", "_") + "_" + inLabel.toLowerCase(Locale.ENGLISH).replace(" ", "_"), params);
        }
        catch(Exception e){
            // Catches a null label or an uninitialised firebaseAnalytics; the event is dropped and
            // only logged.
            Utils.log("Couldn't track the event due to: " + e);
        }
    }

    private void logFirebaseScreen(final String inScreenName){
        Bundle params = new Bundle();
        // "Main Screen" becomes "screen_main_screen", sent as a SCREEN_VIEW event; there is no
        // catch here, so firebaseAnalytics must already be set.
        String message = "screen_"+inScreenName.toLowerCase(Locale.ENGLISH).replace(" ", "_");
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, message);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        Utils.log("Firebase track page: " + message);
    }

    /**
     * Same as trackEvent except that the UBI call goes through the widget variant, which gives the
     * event a widget user agent.
     */
    private void trackWidgetEvent(final String inCategory, final String inAction, final String inLabel, final long inValue, final com.facebook.accountkit.Tracker inTracker) {

        logFirebaseEvent(inCategory, inAction, inLabel, inValue);
        logFacebookEvent(inCategory, inAction, inLabel, inValue);

        if (MyApplication.get().getPreferenceHelper().isTrackingEnabled() && userChoices.isGoogleAnalytics()) {
            UBIAnalyticsTracker.getInstance().ubiTrackEventForWidget(inCategory, inAction, inLabel);
        }
    }

    public static TrackingManager get() {
        // The holder class is loaded on the first get call, and the JVM's class initialisation
        // makes that creation happen only once across threads.
        return InstanceHolder.instance;
    }

    /** Initialize default tracker in a lazy manner. */
    public com.facebook.accountkit.Tracker getAppTracker() {
        synchronized (this) {
            if (appTracker == null) {
                // The only place firebaseAnalytics is assigned; this block runs whenever
                // appTracker is null.
                firebaseAnalytics = FirebaseAnalytics.getInstance(MyApplication.get());

                try {
                    String android_id = Settings.Secure.getString(MyApplication.get().getContentResolver(), Settings.Secure.ANDROID_ID);
                    Utils.log("androidId: " + android_id);

                } catch (NullPointerException e) {
                    // A failed ANDROID_ID lookup is only logged, and the method still returns
                    // normally.
                    Utils.logException(e);
                }
            }
            return appTracker;
        }
    }

    private com.facebook.accountkit.Tracker widgetTracker;
    /**
     * Unlike getAppTracker this does not create the FirebaseAnalytics instance, so widget paths
     * that call only this one rely on getAppTracker having run earlier.
     */
    public com.facebook.accountkit.Tracker getWidgetTracker() {
        synchronized (this) {
            if (widgetTracker == null) {
                try {
                    String android_id = Settings.Secure.getString(MyApplication.get().getContentResolver(), Settings.Secure.ANDROID_ID);
                    Utils.log("androidId: " + android_id);

                } catch (NullPointerException e) {
                    Utils.logException(e);
                }
            }
            return widgetTracker;
        }
    }

    @Override
    public void trackApiCall(final String inApiCall){
        // API calls are only written to the log; no analytics back end receives them.
        Utils.log("Track api call: "+ inApiCall);
    }


    public void trackClick(final String inClick) {
        Utils.log("Track click: " + inClick);
        // getAppTracker is called before trackEvent runs, which sets up Firebase for this and the
        // similar wrappers below.
        trackEvent("UI Action", "Click", inClick, 0, getAppTracker());
    }

    public void trackError(final String inError){
        trackEvent("Error", "Occure", inError, 0, getAppTracker());
    }

    /**
     * A request that timed out, by the request's name.
     */
    public void trackTimeout(final String inRequestName) {
        trackEvent("Error", "Timeout", inRequestName, 0, getAppTracker());
    }

    public void trackDeepLink(final String inDeepLink) {
        Utils.log("Track deep link: " + inDeepLink);
        trackEvent("UI Action", "DeepLink", inDeepLink, 0, getAppTracker());
    }

    public void trackFirebaseEventForPush(final String inEvent) {
        Bundle params = new Bundle();
        params.putLong("value", 0L);
        params.putString("group", DataProvider.get().getUserProfile() != null ? Integer.toString(DataProvider.get().getUserProfile().getGroup()) : "no_profile");
        // No try and no tracking check: "Push Opened" is sent as "push_opened" to Firebase only,
        // so firebaseAnalytics must already be set.
        firebaseAnalytics.logEvent(inEvent.toLowerCase(Locale.ENGLISH).replace(" ", "_"), params);
    }

    public void trackMapMove(final String inDirection) {
        Utils.log("Track map move: " + inDirection);
        trackEvent("UI Action", "Move", inDirection, 0, getAppTracker());
    }

    public void trackMapZoom(final String inDirection) {
        Utils.log("Track zoom: " + inDirection);
        trackEvent("UI Action", "Zoom", inDirection, 0, getAppTracker());
    }

    public void trackPage(final String inScreenName) {
        Utils.log("Track page: " + inScreenName);
        // Called for its side effect of creating firebaseAnalytics, which logFirebaseScreen needs.
        getAppTracker();

        logFirebaseScreen(inScreenName);

        if (MyApplication.get().getPreferenceHelper().isTrackingEnabled() && userChoices.isGoogleAnalytics()) {
            // Screens reach UBI as category "screen", action "view", with the screen name as
            // label; Facebook gets nothing here.
            UBIAnalyticsTracker.getInstance().ubiTrackEvent("screen", "view", inScreenName);
        }

    }

    public void trackSubScreen(final String inSubScreenName) {
        Utils.log("Track sub_screen: " + inSubScreenName);
        trackEvent("Sub_Screen", "View", inSubScreenName, 0, getAppTracker());
    }

    public void trackSwipe(final String inOrientation) {
        Utils.log("Track swipe: " + inOrientation);
        trackEvent("UI Action", "Swipe", inOrientation, 0, getAppTracker());
    }

    public void trackVideo(final String inAction, final String inUrl) {
        trackEvent("Video", inAction, inUrl, 0, getAppTracker());
    }

    public void trackWidgetCall(final String message) {
        // Firebase is not set up first here; if it has not been, logFirebaseEvent catches the
        // failure and Facebook and UBI still receive the event.
        trackWidgetEvent("Widget", "Call", message, 0, getWidgetTracker());
    }

    public void trackWidgetClick(final String inClick) {
        Utils.log("Track widget click: " + inClick);
        // Sets up Firebase before the widget event, which getWidgetTracker alone does not do.
        getAppTracker();
        trackWidgetEvent("Widget UI Action", "Click", inClick, 0, getWidgetTracker());
    }

    public void trackWithAdjust(String eventToken){
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        // Sent to Adjust by event token, with no tracking check.
        Adjust.trackEvent(adjustEvent);
    }

    private static class InstanceHolder {
        private static final TrackingManager instance = new TrackingManager();
    }
}
