package com.solvivik.morecast.locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.common.onboarding.OnboardingActivity;
import com.solvivik.morecast.common.onboarding.OnboardingFragmentLocation;
import com.solvivik.morecast.common.onboarding.OnboardingFragmentNotification;
import com.solvivik.morecast.common.onboarding.OnboardingFragmentOverview;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import apiserver.ApiServer;

/** Job 27: the first start without any location opens the onboarding, which ends by adding a location. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rAT")
public class OnboardingTest {

    @Test
    public void firstStartOnboardingAddsAPopularLocation() {
        // the server can't place this user and the device doesn't know where it is
        ApiServer.store().settings().addProperty("default_poi_id", "");
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // signed in before the home screen asks (a request sent before there is a token is home's to retry)
        TestApplication.await(() -> !TextUtils.isEmpty(NetworkManager.get().getAccessToken()));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).create().start().postCreate(null).resume().get();
        TestApplication.await(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(OnboardingActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(77, started.requestCode);
        assertTrue(started.intent.getBooleanExtra("extra_should_show_full_onboarding", false));

        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, started.intent).setup().get();
        assertEquals("started", MyApplication.get().getPreferenceHelper().getOnboardingStatus());
        assertTrue(current(onboarding) instanceof OnboardingFragmentOverview);
        TestApplication.screenshot(onboarding.getWindow().getDecorView(), "locations-onboarding-welcome");

        // with location services off, Next opens the system's location settings and the welcome stays
        onboarding.findViewById(R.id.nextButtonOnboardingOverview).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(onboarding).getNextStartedActivity().getAction());
        TestApplication.await(() -> true);
        assertTrue(current(onboarding) instanceof OnboardingFragmentOverview);

        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        onboarding.findViewById(R.id.nextButtonOnboardingOverview).performClick();
        TestApplication.await(() -> current(onboarding) instanceof OnboardingFragmentNotification);
        TestApplication.screenshot(onboarding.getWindow().getDecorView(), "locations-onboarding-alerts");
        onboarding.findViewById(R.id.skipButton).performClick();
        TestApplication.await(() -> current(onboarding) instanceof OnboardingFragmentLocation);

        // the popular places of the user's country (Austria) come from the server
        ListView list = onboarding.findViewById(R.id.lvLocations);
        TestApplication.await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 0);
        TestApplication.screenshot(onboarding.getWindow().getDecorView(), "locations-onboarding-location");
        int vienna = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tvName)).getText().toString().contains("Vienna")) vienna = i;
        }
        shadowOf(list).performItemClick(vienna);
        TestApplication.await(onboarding::isFinishing);

        JsonArray saved = ApiServer.store().list("users").get(ApiServer.store().list("users").size() - 1).getAsJsonObject().getAsJsonArray("locations");
        assertEquals(1, saved.size());
        assertEquals(48.2085, saved.get(0).getAsJsonObject().get("lat").getAsDouble(), 1e-3);
        assertEquals(Activity.RESULT_OK, shadowOf(onboarding).getResultCode());
        assertFalse(shadowOf(onboarding).getResultIntent().getBooleanExtra("extra_should_show_tour", true));
        assertEquals("completed", MyApplication.get().getPreferenceHelper().getOnboardingStatus());

        // home takes the result and shows the new favourite
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(onboarding).getResultIntent());
        assertFalse(home.isFinishing());
        TestApplication.await(() -> DataProvider.get().getLocationModel() != null);
        assertTrue(DataProvider.get().getLocationModel().getName().startsWith("Vienna"));
    }

    private static Object current(OnboardingActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.onboarding_container);
    }
}
