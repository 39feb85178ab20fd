package com.solvivik.morecast.settings;

import static com.solvivik.morecast.TestApplication.await;
import static com.solvivik.morecast.settings.SettingsPart.nowTemperatureUnit;
import static com.solvivik.morecast.settings.SettingsPart.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.notification.MorecastFirebaseMessagingService;
import com.solvivik.morecast.ui.activity.BaseFeatureActivity;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.settings.SettingsActivity;
import com.solvivik.morecast.ui.activity.settings.SettingsFeedbackActivity;
import com.solvivik.morecast.ui.activity.settings.SettingsHelpCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import apiserver.ApiServer;

/** Job 22: settings from the menu (units, notifications, feedback survey, help centre, recommend, terms, our sources). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    /** Taps a menu entry of the home screen and starts the activity it opens, as the system would. */
    private static <T extends Activity> T openFromMenu(HomeActivity home, int entry, Class<T> type) {
        home.findViewById(entry).performClick();
        return Robolectric.buildActivity(type, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static long requests(String method, String path) {
        return ApiServer.requests().stream().filter(r -> r.method.equals(method) && r.path.equals(path)).count();
    }

    @Test
    public void changedTemperatureUnitShowsOnTheNowPage() {
        HomeActivity home = startHome();
        assertEquals("°C", nowTemperatureUnit(home));
        home.findViewById(R.id.llNavSettings).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(home).getNextStartedActivityForResult();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, forResult.intent).setup().get();
        TestApplication.screenshot(settings.getWindow().getDecorView(), "settings");

        settings.findViewById(R.id.llTemp).performClick();
        assertTrue(((TextView) settings.findViewById(R.id.ttvTemp)).getText().toString().startsWith("°F"));
        settings.finish();
        shadowOf(home).receiveResult(forResult.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());

        await(() -> "°F".equals(nowTemperatureUnit(home)));
        TestApplication.screenshot(home.getWindow().getDecorView(), "settings-home-fahrenheit");
        String me = DataProvider.get().getUserProfile().getId();
        JsonElement user = ApiServer.store().list("users").asList().stream()
                .filter(u -> u.getAsJsonObject().get("id").getAsString().equals(me)).findFirst().get();
        assertEquals("F", user.getAsJsonObject().get("unit_temp").getAsString());
    }

    @Test
    public void otherNotificationsOnSubscribesAndRegistersThePushTokenWhileUnchangedUnitsSendNothing() {
        HomeActivity home = startHome();
        // the push service hands the app this device's token
        Robolectric.buildService(MorecastFirebaseMessagingService.class).create().get().onNewToken("device-push-token");
        home.findViewById(R.id.llNavSettings).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();

        // switched on; the user leaves once the subscription's profile reload has arrived
        settings.findViewById(R.id.llOtherPushNotifications).performClick();
        await(() -> DataProvider.get().getUserProfile().areOtherNotificationsEnabled());
        assertEquals(1, requests("POST", "/community/profile/manage-subscription"));
        settings.finish();

        await(() -> requests("POST", "/community/profile/push-subscription") == 1);
        JsonObject push = ApiServer.store().list("push_subscriptions").get(0).getAsJsonObject();
        assertEquals("device-push-token", push.get("token").getAsString());
        assertEquals("fcm", push.get("provider").getAsString());
        assertFalse(shadowOf(settings).getResultIntent().getBooleanExtra("IS_RELOAD_NEEDED", true));
        assertTrue(ApiServer.requests().stream().noneMatch(r -> r.method.equals("PATCH") && r.body.contains("unit_temp")));
        assertEquals("°C", nowTemperatureUnit(home));
    }

    @Test
    public void feedbackSurveyPostsAGoodRatingOnlyAndAsksNoMoreOnceAnswered() {
        HomeActivity home = startHome(); // the start's token and home requests settle first
        SettingsFeedbackActivity feedback = openFromMenu(home, R.id.llNavFeedback, SettingsFeedbackActivity.class);
        await(() -> feedback.findViewById(R.id.vwFeedback).getVisibility() == View.VISIBLE);
        assertEquals("How do you like the app?", ((TextView) feedback.findViewById(R.id.tvQuestion)).getText().toString());
        assertEquals(View.GONE, feedback.findViewById(R.id.btnSubmit).getVisibility());
        TestApplication.screenshot(feedback.getWindow().getDecorView(), "settings-feedback");

        // a low rating is not posted: the user is offered an email instead
        feedback.findViewById(R.id.rlValue3).performClick();
        feedback.findViewById(R.id.btnSubmit).performClick();
        AlertDialog email = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(email).getMessage().toString().contains("by email"));
        email.dismiss();

        feedback.findViewById(R.id.rlValue9).performClick();
        feedback.findViewById(R.id.btnSubmit).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("rate the app"));
        await(() -> ApiServer.store().list("survey_answers").size() == 1);
        assertEquals(9, ApiServer.store().list("survey_answers").get(0).getAsJsonObject().get("rating").getAsInt());
        assertEquals(1, requests("POST", "/community/survey/feedback"));

        // answered: the survey has no question left and the form stays hidden
        SettingsFeedbackActivity again = openFromMenu(home, R.id.llNavFeedback, SettingsFeedbackActivity.class);
        await(() -> requests("GET", "/community/survey/feedback") == 2);
        assertEquals(View.GONE, again.findViewById(R.id.vwFeedback).getVisibility());
    }

    @Test
    public void helpCentreSwitchesKeepTheUsersChoice() {
        HomeActivity home = SettingsPart.launchHome();
        SettingsHelpCenterActivity help = openFromMenu(home, R.id.llNavHelpCenter, SettingsHelpCenterActivity.class);
        TextView usage = help.findViewById(R.id.ttvTracking);
        assertEquals("On | Off", usage.getText().toString());
        help.findViewById(R.id.llGoogleAnalytics).performClick();
        help.findViewById(R.id.llZalviRia).performClick();
        help.findViewById(R.id.llZalviRia).performClick();
        help.findViewById(R.id.tvTitle2).performClick();
        assertEquals(View.VISIBLE, help.findViewById(R.id.llTitle2).getVisibility());
        TestApplication.screenshot(help.getWindow().getDecorView(), "settings-help-centre");

        SettingsHelpCenterActivity again = openFromMenu(home, R.id.llNavHelpCenter, SettingsHelpCenterActivity.class);
        assertEquals(1, ((com.solvivik.morecast.ui.view.ToggleTextView) again.findViewById(R.id.ttvTracking)).getSelectedIdx());
        assertEquals(0, ((com.solvivik.morecast.ui.view.ToggleTextView) again.findViewById(R.id.ttvZalviRia)).getSelectedIdx());
    }

    @Test
    public void recommendOurSourcesAndTermsOpenWhatTheMenuNames() {
        HomeActivity home = SettingsPart.launchHome();
        BaseFeatureActivity recommend = openFromMenu(home, R.id.llNavRecommendUs, BaseFeatureActivity.class);
        TestApplication.screenshot(recommend.getWindow().getDecorView(), "settings-recommend");
        recommend.findViewById(R.id.recommendMoreContainer).performClick();
        Intent chooser = shadowOf(recommend).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(recommend.getString(R.string.share_more_body), share.getStringExtra(Intent.EXTRA_TEXT));

        BaseFeatureActivity sources = openFromMenu(home, R.id.llNavOurSources, BaseFeatureActivity.class);
        TestApplication.screenshot(sources.getWindow().getDecorView(), "settings-our-sources");
        sources.findViewById(R.id.buttonWWLLNAttribution).performClick();
        assertEquals("http://wwlln.net/", shadowOf(sources).getNextStartedActivity().getDataString());

        home.findViewById(R.id.llNavTos).performClick();
        Intent terms = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(home.getString(R.string.tos_url), terms.getDataString());
    }
}
