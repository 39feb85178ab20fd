package com.solvivik.morecast.settings;

import static com.solvivik.morecast.TestApplication.await;
import static com.solvivik.morecast.settings.SettingsPart.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.solvivik.morecast.R;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.notification.MorecastGcmListenerService;
import com.solvivik.morecast.notification.MorecastOnboardingNotificationsBroadcastReceiver;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.settings.SettingsActivity;
import com.solvivik.morecast.ui.activity.settings.SettingsFeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import apiserver.ApiServer;

/** Job 26: push notifications and the deep links they (and web links) carry. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushTest {

    /** The push service hands a message to the app's listener service the way the host does: a RECEIVE intent. */
    private static Notification deliverPush(String message, String link) {
        Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE").setClass(app(), MorecastGcmListenerService.class)
                .putExtra("from", "/topics/weather").putExtra("message", message);
        if (link != null) {
            receive.putExtra("link", link);
        }
        Robolectric.buildService(MorecastGcmListenerService.class, receive).create().startCommand(0, 1);
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    /** The user taps the notification: its PendingIntent starts the activity it holds. */
    private static HomeActivity tap(Notification notification) throws Exception {
        notification.contentIntent.send();
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, open).setup().get();
    }

    /**
     * The screen that a tapped push covers is hidden, as the system hides a stopped activity's window. Robolectric runs
     * every screen's frames in one looper, each frame moving its clock on, so the live tickers of two visible home
     * screens, scrolling out of step, would keep idle() from ever ending.
     */
    private static void cover(HomeActivity home) {
        home.getWindow().getDecorView().setVisibility(View.INVISIBLE);
    }

    @Test
    public void pushIsShownAndItsTapOpensTheLinkedScreen() throws Exception {
        HomeActivity first = SettingsPart.startHome();
        Notification push = deliverPush("Storm ahead in Vienna", "morecast://feedback");
        TextView text = push.contentView.apply(app(), null).findViewById(R.id.contentText);
        assertEquals("Storm ahead in Vienna", text.getText().toString());

        cover(first);
        HomeActivity home = tap(push);
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(SettingsFeedbackActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // a push without a link opens the home screen only, on the Now page
        cover(home);
        HomeActivity plain = tap(deliverPush("Sunny weekend ahead", null));
        await(() -> plain.<ViewPager>findViewById(R.id.verticalPagerHomeWeather) != null);
        assertNull(shadowOf(plain).getNextStartedActivity());
        assertEquals(0, plain.<ViewPager>findViewById(R.id.verticalPagerHomeWeather).getCurrentItem());
    }

    @Test
    public void anOnboardingMessageKeepsItsOwnLinkWhenAPushFollowsIt() throws Exception {
        // a user whose pushes are on switches other notifications on in the settings
        HomeActivity home = SettingsPart.startHome();
        String me = DataProvider.get().getUserProfile().getId();
        for (JsonElement u : ApiServer.store().list("users")) {
            if (u.getAsJsonObject().get("id").getAsString().equals(me)) {
                u.getAsJsonObject().addProperty("push_enabled", true);
            }
        }
        home.findViewById(R.id.llNavSettings).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        settings.findViewById(R.id.llOtherPushNotifications).performClick();
        await(() -> DataProvider.get().getUserProfile().areOtherNotificationsEnabled() && DataProvider.get().getUserProfile().isPushEnabled());

        // the onboarding alarm of the first day fires, then a push arrives
        app().sendBroadcast(new Intent(app(), MorecastOnboardingNotificationsBroadcastReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        Notification onboarding = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
        deliverPush("Storm ahead in Vienna", "morecast://feedback");

        onboarding.contentIntent.send();
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals("morecast://now", open.getStringExtra("EXTRA_PUSH_NOTIFICATION_LINK_KEY"));
        assertTrue(open.getBooleanExtra("EXTRA_OPENED_FROM_ONBOARDING_NOTIFICATION", false));
    }
}
