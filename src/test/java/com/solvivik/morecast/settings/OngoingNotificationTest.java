package com.solvivik.morecast.settings;

import static com.solvivik.morecast.TestApplication.await;
import static com.solvivik.morecast.settings.SettingsPart.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.settings.SettingsActivity;
import com.solvivik.morecast.ui.view.ToggleTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;

/** Job 25: the ongoing weather notification, switched on in its settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OngoingNotificationTest {

    @Test
    public void switchedOnItShowsThePlacesWeatherAndSwitchedOffItGoes() {
        SettingsPart.startWorkManager();
        SettingsPart.givePlaces();
        HomeActivity home = SettingsPart.startHome();
        home.findViewById(R.id.llNavSettings).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        settings.findViewById(R.id.llOngoingNotification).performClick();
        await(() -> settings.findViewById(R.id.ttvOngoingNotification) != null);
        assertEquals("On | Off", ((TextView) settings.findViewById(R.id.ttvOngoingNotification)).getText().toString());

        // on until now (the default), with no place of its own yet; off, then on again
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
        settings.findViewById(R.id.llOngoingNotificationIcon).performClick();
        assertFalse(MyApplication.get().getPreferenceHelper().getOngoingNotificationEnabled());
        assertNull(notifications.getNotification(1));
        settings.findViewById(R.id.llOngoingNotificationIcon).performClick();
        assertEquals(0, ((ToggleTextView) settings.findViewById(R.id.ttvOngoingNotification)).getSelectedIdx());
        TestApplication.screenshot(settings.getWindow().getDecorView(), "settings-ongoing-notification");

        await(() -> notifications.getNotification(1) != null);
        Notification ongoing = notifications.getNotification(1);
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        View shown = ongoing.contentView.apply(app(), null);
        // no place picked: the first of the user's places
        assertEquals("Munich", ((TextView) shown.findViewById(R.id.tvLocation)).getText().toString());
        assertEquals("15.0°", ((TextView) shown.findViewById(R.id.tvTemp)).getText().toString());

        // switched off: the notification goes and its place is forgotten
        settings.findViewById(R.id.llOngoingNotificationIcon).performClick();
        assertNull(notifications.getNotification(1));
        assertFalse(MyApplication.get().getPreferenceHelper().getOngoingNotificationEnabled());
        assertNull(MyApplication.get().getPreferenceHelper().getOngoingNotificationPoiPinpointModel());
    }
}
