package com.solvivik.morecast.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.ui.activity.GraphAndTabularActivity;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.fragment.homefragments.HomeAdFragment;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;

import java.io.IOException;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import apiserver.ApiServer;

/** Job 30: screens that would show an ad show their content without one (the ad network serves none here). */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sevenDayPageAndGraphDetailShowTheWeatherWithoutAnAd() {
        // the seven-day page of a user with ads: its banner space stays hidden, the days show
        HomeActivity home = Ads.home("morecast://forecast");
        TestApplication.await(() -> home.findViewById(R.id.tvMaxTempDayPeriod) != null);
        int tmax = ApiServer.store().list("locations").get(0).getAsJsonObject().getAsJsonArray("days").get(0).getAsJsonObject().get("tmax").getAsInt();
        assertEquals(tmax + "°", ((TextView) home.findViewById(R.id.tvMaxTempDayPeriod)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.adContainer).getVisibility());
        TestApplication.screenshot(home.getWindow().getDecorView(), "ads-home-seven-days");

        // graph detail, as the menu opens it: the sticky banner place holds no ad, only the remove-ads button
        ActivityUtils.showGraphMode(home, BaseGraphDetailView.TimeRange.RANGE_24H, 0);
        GraphAndTabularActivity graph = Ads.start(home, GraphAndTabularActivity.class);
        assertEquals("Vienna", ((TextView) graph.findViewById(R.id.toolbarTitle)).getText().toString());
        assertNotNull(graph.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container).getView());
        ViewGroup banner = (ViewGroup) MyApplication.get().getStickyBannerPlacement().getPlacementView();
        assertSame(graph.findViewById(R.id.main_fragment_container), banner.getParent());
        assertEquals(0, banner.getChildCount());
        assertTrue(graph.findViewById(R.id.btn_remove_ads).isShown());
        TestApplication.screenshot(graph.getWindow().getDecorView(), "ads-graph-detail");
    }

    @Test
    public void adPageStopsItsLocalServerWhenItsViewGoes() {
        // the ad page's view starts its local server for the ad; when the page goes, the port is free again
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        HomeActivity home = Ads.home(null);
        HomeAdFragment page = HomeAdFragment.newInstance(DataProvider.get().getLocationModel());
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        int port = home.getSharedPreferences("adition.sdk.prefs", Context.MODE_PRIVATE).getInt("ADSDK_PORT", 0);
        assertTrue(listens(port));
        home.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        assertFalse(listens(port));
    }

    private static boolean listens(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
