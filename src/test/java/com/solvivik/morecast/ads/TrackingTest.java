package com.solvivik.morecast.ads;

import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.common.SettingsManager;
import com.solvivik.morecast.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer;

/** Job 33: page views and clicks reach the server's tracking path. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    static JsonObject eventSink() {
        return ApiServer.store().root.getAsJsonObject("settings").getAsJsonObject("android")
                .getAsJsonObject("feature_config").getAsJsonObject("event-sink").getAsJsonObject("settings");
    }

    private static List<String> received() {
        List<String> labels = new ArrayList<>();
        for (JsonElement e : ApiServer.store().analytics()) {
            labels.add(e.getAsJsonObject().get("category").getAsString() + "/" + e.getAsJsonObject().get("label").getAsString());
        }
        return labels;
    }

    static HomeActivity swipeAndTap() {
        HomeActivity home = Ads.home(null);
        TestApplication.await(() -> SettingsManager.getInstance().isInitCompleted() && home.findViewById(R.id.verticalPagerHomeWeather) != null);
        ((ViewPager) home.findViewById(R.id.verticalPagerHomeWeather)).setCurrentItem(1);
        home.findViewById(R.id.llNavHelpCenter).performClick();
        home.findViewById(R.id.llNavFeedback).performClick();
        TestApplication.await(() -> true);
        return home;
    }

    @Test
    public void pageViewsAndClicksReachTheTrackingPathOfTheServer() throws InterruptedException {
        // the settings name no tracking URL: the events go to the tracking path of the server in use
        eventSink().remove("url");
        HomeActivity home = swipeAndTap();

        // the app sends at most once a minute; the next event after that takes the waiting files along, one after the other
        Thread.sleep(Math.max(0, MyApplication.get().getPreferenceHelper().getLastTrackSent() + 61000 - System.currentTimeMillis()));
        home.findViewById(R.id.llNavHelpCenter).performClick();
        TestApplication.await(() -> received().containsAll(Arrays.asList("screen/Today", "UI Action/Menu Help Centre Tap")));
        assertTrue(ApiServer.requests().stream().anyMatch(r -> r.method.equals("POST") && r.path.equals("/tracking")));
    }
}
