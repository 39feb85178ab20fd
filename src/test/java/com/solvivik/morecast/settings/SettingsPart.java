package com.solvivik.morecast.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.ui.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;

import apiserver.ApiServer;

/** What the settings part's tests share: the home screen started as the launcher starts it, and the host's part. */
final class SettingsPart {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher's start, up to the Now page showing the active location's temperature. */
    static HomeActivity startHome() {
        HomeActivity home = launchHome();
        TestApplication.await(() -> nowTemperatureUnit(home).length() > 0);
        return home;
    }

    /** The launcher's start, up to the user's profile (the menu's entries need no more). */
    static HomeActivity launchHome() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        TestApplication.await(() -> DataProvider.get().getUserProfile() != null);
        return home;
    }

    static String nowTemperatureUnit(Activity home) {
        TextView unit = home.findViewById(R.id.tvTempUnit);
        return unit == null ? "" : unit.getText().toString();
    }

    /** The user's places in the API stand-in: Vienna (home) and Munich. */
    static void givePlaces() {
        TestApplication.await(() -> DataProvider.get().getUserProfile() != null);
        String me = DataProvider.get().getUserProfile().getId();
        for (JsonElement u : ApiServer.store().list("users")) {
            if (u.getAsJsonObject().get("id").getAsString().equals(me)) {
                u.getAsJsonObject().add("locations", JsonParser.parseString(
                        "[{\"location_id\": 1, \"poi_id\": \"2761369\", \"is_home\": true}, {\"location_id\": 2, \"poi_id\": \"2867714\"}]"));
            }
        }
    }

    /**
     * The host's part: on a device an explicit broadcast reaches only the receiver it names; Robolectric also
     * hands it to every manifest receiver whose filter takes its action (all widget providers take
     * APPWIDGET_UPDATE). The providers are registered anew to take explicit broadcasts only.
     */
    static void explicitBroadcastsOnly() {
        for (ShadowApplication.Wrapper w : new ArrayList<>(shadowOf(app()).getRegisteredReceivers())) {
            if (w.broadcastReceiver instanceof AppWidgetProvider) {
                app().unregisterReceiver(w.broadcastReceiver);
                app().registerReceiver(w.broadcastReceiver, new IntentFilter(), Context.RECEIVER_NOT_EXPORTED);
            }
        }
    }

    private SettingsPart() {
    }
}
