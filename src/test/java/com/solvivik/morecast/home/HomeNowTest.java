package com.solvivik.morecast.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/** Job 2: the Now page with the active location's current values, and its warning views. */
@RunWith(RobolectricTestRunner.class)
public class HomeNowTest {

    @Test
    public void nowPageShowsCurrentValuesLiveTickerAndWarningTeaser() {
        // the server offers the warning cross-sell; the user's place is Munich, with a storm today
        ApiServer.store().settings().addProperty("default_poi_id", "2867714");
        ApiServer.store().settings().getAsJsonObject("android").getAsJsonObject("feature_config")
                .add("uwz_cross_sell", JsonParser.parseString("{\"enabled\": 1, \"settings\": {\"enabled\": 1}}"));
        JsonObject now = Home.location("2867714").getAsJsonObject("now");
        HomeActivity home = Home.start();
        View root = home.getWindow().getDecorView();

        // the stand-in sends Kelvin; the page shows the seed's Celsius values in the user's unit
        assertEquals(String.format("%.1f", now.get("temp").getAsDouble()), Home.text(root, R.id.tvTemperature));
        assertEquals("°C", Home.text(root, R.id.tvTempUnit));
        assertTrue(Home.text(root, R.id.tvTemperatureFeelsLike).contains(String.format("%.1f°", now.get("felt").getAsDouble())));
        assertEquals("Munich", Home.text(root, R.id.tvPageHeader));
        // the live ticker of the seed runs along the bottom
        assertTrue(Home.text(root, R.id.liveTicker).startsWith("Heat wave expected this weekend"));

        // once the settings enabled the teaser, the next load shows the warning sign-up (an Austrian user)
        TestApplication.await(() -> MyApplication.get().getPreferenceHelper().isUWZEnabled());
        home.onRefresh();
        TestApplication.await(() -> root.findViewById(R.id.uwzMessageContainer).getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.uwz_text_title_at), Home.text(root, R.id.textViewTitle));
        root.findViewById(R.id.imageViewCorverClose).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.uwzMessageContainer).getVisibility());
        assertTrue(MyApplication.get().getPreferenceHelper().getUWZClosed());
    }
}
