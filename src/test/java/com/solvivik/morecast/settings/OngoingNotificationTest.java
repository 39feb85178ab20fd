package com.solvivik.morecast.settings;

import static com.solvivik.morecast.TestApplication.await;
import static com.solvivik.morecast.settings.SettingsPart.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.settings.SettingsActivity;
import com.solvivik.morecast.ui.view.ToggleTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;

/** Job 25: the ongoing weather notification, on from the start and switched in its settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OngoingNotificationTest {

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static String shown(Notification notification, int id) {
        return ((TextView) notification.contentView.apply(app(), null).findViewById(id)).getText().toString();
    }

    @Test
    public void onByDefaultItShowsTheWeatherAtTheDevicesPositionAfterTheStart() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(48.14);
        here.setLongitude(11.58);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        SettingsPart.startHome();

        await(() -> notifications().getNotification(1) != null);
        Notification ongoing = notifications().getNotification(1);
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Munich's weather
        assertEquals("15.0°", shown(ongoing, R.id.tvTemp));
        assertEquals("Thunderstorms", shown(ongoing, R.id.tvWeatherDescription));
    }

    @Test
    public void switchedOnItShowsThePlacesWeatherAndSwitchedOffItGoes() {
        // a new user: the start shows the server's default place, Vienna, and saves it as the user's first
        HomeActivity home = SettingsPart.startHome();
        await(() -> DataProvider.get().getFavorites() != null && DataProvider.get().getFavorites().getFavorites().size() == 1);
        home.findViewById(R.id.llNavSettings).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        settings.findViewById(R.id.llOngoingNotification).performClick();
        await(() -> settings.findViewById(R.id.ttvOngoingNotification) != null);
        assertEquals("On | Off", ((TextView) settings.findViewById(R.id.ttvOngoingNotification)).getText().toString());

        // on until now (the default), with no place of its own yet; off, then on again
        ShadowNotificationManager notifications = notifications();
        settings.findViewById(R.id.llOngoingNotificationIcon).performClick();
        assertFalse(MyApplication.get().getPreferenceHelper().getOngoingNotificationEnabled());
        assertNull(notifications.getNotification(1));
        settings.findViewById(R.id.llOngoingNotificationIcon).performClick();
        assertEquals(0, ((ToggleTextView) settings.findViewById(R.id.ttvOngoingNotification)).getSelectedIdx());
        TestApplication.screenshot(settings.getWindow().getDecorView(), "settings-ongoing-notification");

        await(() -> notifications.getNotification(1) != null);
        Notification ongoing = notifications.getNotification(1);
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // no place picked: the first of the user's places
        assertEquals("Vienna", shown(ongoing, R.id.tvLocation));
        assertEquals("17.4°", shown(ongoing, R.id.tvTemp));
        assertEquals("Partly cloudy", shown(ongoing, R.id.tvWeatherDescription));

        // switched off: the notification goes and its place is forgotten
        settings.findViewById(R.id.llOngoingNotificationIcon).performClick();
        assertNull(notifications.getNotification(1));
        assertFalse(MyApplication.get().getPreferenceHelper().getOngoingNotificationEnabled());
        assertNull(MyApplication.get().getPreferenceHelper().getOngoingNotificationPoiPinpointModel());
    }
}
