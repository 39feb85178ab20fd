package com.solvivik.morecast.globe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixlavan.maply.ComponentObject;
import com.ixlavan.maply.QuadImageTileLayer;
import com.ixlavan.maply.ScreenLabel;
import com.ixlavan.maply.ScreenMarker;
import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.globe.controller.GlobeMenu;
import com.solvivik.morecast.globe.lightning.LightningShader;
import com.solvivik.morecast.globe.redbull.RedBullEventActivity;
import com.solvivik.morecast.globe.redbull.RedBullEventModel;
import com.solvivik.morecast.globe.redbull.RedBullEvents;
import com.solvivik.morecast.network.NetworkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class GlobeTest {

    private static final double VIENNA_LON = 16.3721, VIENNA_LAT = 48.2085;

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void globeShowsCitiesBordersAndTheWeatherLayers() {
        // a thunderstorm at the home location
        JsonObject vienna = ApiServer.store().list("locations").get(0).getAsJsonObject();
        vienna.getAsJsonObject("now").addProperty("storm", 60);
        GlobeScreen screen = new GlobeScreen("precipitation");
        GlobeMenu menu = ReflectionHelpers.getField(screen.globe, "globeMenu");
        TestApplication.await(() -> screen.controller.getObjects().stream().anyMatch(o -> o.labels.size() > 0)
                && screen.controller.getObjects().stream().anyMatch(o -> o.vectors.size() > 100));
        List<String> cities = new ArrayList<>();
        for (ComponentObject o : screen.controller.getObjects()) {
            for (ScreenLabel l : o.labels) {
                cities.add(l.text);
            }
        }
        assertTrue(cities.contains("Vienna") && cities.contains("Tokyo"));
        // the pin of the home location
        assertTrue(screen.markers().stream().anyMatch(m -> GlobeScreen.near(m, VIENNA_LON, VIENNA_LAT, 0.001)));

        // the start mode selects the rain layer: the top tiles of its 16 frames load from the server, then it plays
        TestApplication.await(() -> !menu.isLoading() && menu.isPlaying());
        assertEquals(1, screen.controller.getLayers().size());
        assertEquals(16, ApiServer.requests().stream().filter(r -> r.path.equals("/tiles/rain/0/0/0.png")).count());
        assertEquals(screen.home.getString(R.string.globe_layer_precipitation), screen.text(R.id.tvWeatherLayerName));

        // the pinpoint shows the weather of the point under it: the globe starts over Vienna, 17.4 °C now in the store
        screen.home.findViewById(R.id.btTogglePinpoint).performClick();
        TestApplication.await(() -> !screen.text(R.id.tvPinPointTemperature).isEmpty());
        assertEquals("17.4°", screen.text(R.id.tvPinPointTemperature));
        assertEquals("48.2° N, 16.4° E", screen.text(R.id.tvPinPointCoordinates));

        // a tap on temperature replaces it
        QuadImageTileLayer rain = screen.controller.getLayers().get(0);
        idle(300);
        screen.home.findViewById(R.id.btToggleTemp).performClick();
        TestApplication.await(() -> GlobeScreen.asked("/tiles/temp/0/0/0.png", null) && !menu.isLoading());
        assertEquals(1, screen.controller.getLayers().size());
        assertFalse(screen.controller.getLayers().contains(rain));
        assertEquals(screen.home.getString(R.string.globe_layer_temperature), screen.text(R.id.tvWeatherLayerName));
        idle(3000);
        TestApplication.screenshot(screen.home.getWindow().getDecorView(), "globe");

        // lightning has no tiles: its strikes around the storm appear as markers while it plays
        screen.home.findViewById(R.id.btToggleLightning).performClick();
        assertTrue(screen.controller.getLayers().isEmpty());
        TestApplication.await(() -> GlobeScreen.asked("/maps/lightning/200", null) && !menu.isLoading());
        boolean seen = false;
        for (int i = 0; i < 200 && !seen; i++) {
            idle(50);
            seen = screen.markers().stream().anyMatch(m -> GlobeScreen.near(m, VIENNA_LON, VIENNA_LAT, 0.5) && !GlobeScreen.near(m, VIENNA_LON, VIENNA_LAT, 0.001));
        }
        assertTrue(seen);
        assertNotNull(screen.controller.getShader(LightningShader.getLightningDotShader(screen.controller).getName()));
    }

    @Test
    public void eventPreviewOpensTheEventPage() {
        GlobeScreen screen = new GlobeScreen(null);
        // RedBullEvents is started by nothing in the program; its preview (no layout has it) is built here
        LinearLayout preview = new LinearLayout(screen.home);
        for (int id : new int[]{R.id.tvPreviewEventName, R.id.tvPreviewEventPlace, R.id.tvPreviewEventStartDate}) {
            TextView t = new TextView(screen.home);
            t.setId(id);
            preview.addView(t);
        }
        Button more = new Button(screen.home);
        more.setId(R.id.btRedBullEventsMore);
        preview.addView(more);
        ((ViewGroup) screen.home.findViewById(android.R.id.content)).addView(preview);

        RedBullEvents events = new RedBullEvents(screen.controller, screen.home, preview);
        TestApplication.await(() -> {
            events.enableEvents(true);
            return screen.markersOf(RedBullEventModel.class) == 2;
        });
        RedBullEventModel cliffDiving = null;
        for (ScreenMarker m : screen.markers()) {
            if (m.userObject instanceof RedBullEventModel && GlobeScreen.near(m, 13.05, 47.8, 0.001)) {
                cliffDiving = (RedBullEventModel) m.userObject;
            }
        }
        events.eventClicked(cliffDiving, screen.home);
        // an event hosted by Red Bull gets the prefix
        assertEquals("Red Bull Cliff Diving", GlobeScreen.text(preview, R.id.tvPreviewEventName));
        assertEquals("Salzburg", GlobeScreen.text(preview, R.id.tvPreviewEventPlace));

        more.performClick();
        Intent intent = shadowOf(screen.home).getNextStartedActivity();
        ActivityController<RedBullEventActivity> page = Robolectric.buildActivity(RedBullEventActivity.class, intent).setup();
        assertEquals("https://example.org/e1", shadowOf((WebView) page.get().findViewById(R.id.wv_event)).getLastLoadedUrl());
        // a turn of the device rebuilds the page with its title
        page.recreate();
        assertEquals("https://example.org/e1", shadowOf((WebView) page.get().findViewById(R.id.wv_event)).getLastLoadedUrl());
        assertTrue(page.get().getToolbarTitleText().endsWith(screen.home.getString(R.string.globe_layer_red_bull_events)));
    }

    @Test
    public void lightningThatCannotLoadStopsTheSpinner() {
        GlobeScreen screen = new GlobeScreen(null);
        GlobeMenu menu = ReflectionHelpers.getField(screen.globe, "globeMenu");
        ApiServer.stop();
        screen.home.findViewById(R.id.btToggleLightning).performClick();
        assertTrue(menu.isLoading());
        // the failed request ends the loading: the spinner goes, the play button is back
        TestApplication.await(() -> !menu.isLoading());
        assertEquals(View.GONE, screen.home.findViewById(R.id.pbLoadingWeatherLayer).getVisibility());
        assertEquals(View.VISIBLE, screen.home.findViewById(R.id.ibPlay).getVisibility());
    }

    @Test
    public void pinpointWeatherArrivesAfterAnotherCallFails() throws InterruptedException {
        GlobeScreen screen = new GlobeScreen(null);
        // a call of another screen fails while the pinpoint's weather is on its way
        NetworkManager.get().getAlert("no-such-post");
        while (!GlobeScreen.asked("/community/alerts/no-such-post", null)) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        screen.home.findViewById(R.id.btTogglePinpoint).performClick();
        TestApplication.await(() -> !screen.text(R.id.tvPinPointTemperature).isEmpty());
        assertEquals("17.4°", screen.text(R.id.tvPinPointTemperature));
        assertEquals(View.GONE, screen.home.findViewById(R.id.pbPinPointLoadingIndicator).getVisibility());
    }
}
