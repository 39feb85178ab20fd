package com.solvivik.morecast.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.views.MapView;
import com.solvivik.morecast.R;
import com.solvivik.morecast.map.layers.MarkerItemizedOverlayPoi;
import com.solvivik.morecast.model.map.WebCamModel;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.WebcamDetailActivity;
import com.solvivik.morecast.ui.view.TimeAnimationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RadarTest {

    @Test
    public void radarTabPlaysTheRainFramesOverTheBaseMap() {
        View radar = openRadarTab();
        TimeAnimationBar bar = radar.findViewById(R.id.timeAnimationBar);
        TextView time = (TextView) bar.getChildAt(2);
        Maps.drawUntil(radar, "maps-radar", () -> time.getVisibility() == View.VISIBLE);

        // layer info for the active place (Vienna) at the radar zoom, then the tiles of 6 measured, the present and 6 forecast frames
        assertTrue(ApiServer.requests().stream().anyMatch(r -> r.path.matches("/maps/layer-info/16\\.372\\d* 48\\.208\\d*/6/rain")));
        TreeSet<Long> frames = new TreeSet<>();
        Set<String> layers = new HashSet<>();
        ApiServer.requests().stream().filter(r -> r.path.startsWith("/tiles/rain_")).forEach(r -> {
            layers.add(r.path.split("/")[2]);
            frames.add(Instant.parse(r.query.replace("time=", "")).toEpochMilli());
        });
        assertEquals(Set.of("rain_measured", "rain_forecast"), layers);
        assertEquals(13, frames.size());
        assertTrue(Maps.requested("/maptile/2.1/maptile/newest/normal.day.mobile/6/"));
        assertTrue(Maps.requested("/wmts/1.0.0/EXT-MC-COUNTRIES/default/g/6/"));

        // the label shows a time inside the frames' span and moves on while playing
        Set<String> span = new HashSet<>();
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm", Locale.getDefault());
        for (long t = frames.first(); t <= frames.last(); t += 60000) span.add(hhmm.format(new Date(t)));
        String shown = time.getText().toString();
        assertTrue(shown + " not in " + span, span.contains(shown));
        Maps.run(1000);
        assertNotEquals(shown, time.getText().toString());
        assertTrue(span.contains(time.getText().toString()));
    }

    @Test
    public void zoomingInFetchesTheStateBorders() {
        View radar = openRadarTab();
        radar.findViewById(R.id.zoomImageView).performClick();
        Maps.drawUntil(radar, "maps-radar-zoomed", () -> Maps.requested("/wmts/1.0.0/EXT-MC-PROVINCES/default/g/9/"));
        assertFalse(Maps.requested("/wmts/1.0.0/EXT-MC-COUNTRIES/default/g/9/"));
    }

    @Test
    public void layerWithoutMeasuredFramesShowsRadarNotAvailable() {
        for (JsonElement layer : ApiServer.store().list("radar_layers")) {
            layer.getAsJsonObject().remove("measured");
        }
        View radar = openRadarTab();
        Maps.drawUntil(radar, "maps-radar-not-available", () -> radar.findViewById(R.id.radar_not_available).getVisibility() == View.VISIBLE);
        Maps.run(1000);
        assertFalse(Maps.requested("/tiles/"));
        assertEquals(View.VISIBLE, radar.findViewById(R.id.rlReloadLayer).getVisibility());
    }

    @Test
    public void fullscreenButtonStaysOnScreenAndLeavingFullscreenBringsTheHeaderBack() {
        View radar = openRadarTab();
        View header = radar.getRootView().findViewById(R.id.tvPageHeaderContainer);
        View button = radar.findViewById(R.id.fullscreenImageView);
        Maps.run(1000);
        assertEquals(0f, button.getTranslationX(), 0.01f);

        button.performClick();
        assertEquals(View.GONE, header.getVisibility());
        button.performClick();
        assertEquals(View.VISIBLE, header.getVisibility());

        // left in fullscreen for the graph tab, which shows no header
        button.performClick();
        radar.getRootView().findViewById(R.id.llTabGraph).performClick();
        Maps.run(100);
        assertEquals(View.GONE, header.getVisibility());
    }

    @Test
    public void webcamWithoutTimeLapseOpensItsDetailFromTheRadarTab() {
        ApiServer.store().list("webcams").get(0).getAsJsonObject().addProperty("timelapse", 0);
        View radar = openRadarTab();
        radar.findViewById(R.id.ivWebcams).performClick();
        MapView map = radar.findViewById(R.id.mapboxView);
        List<Marker> cams = new ArrayList<>();
        Maps.drawUntil(radar, "maps-radar-webcams", () -> {
            cams.clear();
            map.getOverlays().stream().filter(o -> o instanceof MarkerItemizedOverlayPoi).map(o -> (MarkerItemizedOverlayPoi) o)
                    .forEach(o -> { for (int i = 0; i < o.size(); i++) cams.add(o.getItem(i)); });
            return !cams.isEmpty();
        });
        assertEquals(null, ((WebCamModel) cams.get(0).getRelatedObject()).getTimeLapse());

        Maps.tap(map, cams.get(0));
        Maps.next((Activity) radar.getContext(), WebcamDetailActivity.class);
    }

    @Test
    public void draggingTheMapBeforeTheFramesHaveLoadedLeavesOneRainLayer() throws InterruptedException {
        View radar = openRadarTab();
        Object fragment = ((HomeActivity) radar.getContext()).getSupportFragmentManager().findFragmentById(R.id.homeFragmentContainer);
        MapView map = radar.findViewById(R.id.mapboxView);
        // the layer info puts the rain layer on the map and the frames start loading (looked at before their answers come in)
        for (int i = 0; i < 2000 && !map.getOverlays().contains(ReflectionHelpers.getField(fragment, "precipLightningOverlay")); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        Object rain = ReflectionHelpers.getField(fragment, "precipLightningOverlay");
        assertTrue(map.getOverlays().contains(rain));

        // a drag ends before any frame is shown: the layer goes until the new layer info brings it back
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 140, 100, 0));
        assertNull(ReflectionHelpers.getField(fragment, "animationOverlay"));
        assertFalse(map.getOverlays().contains(rain));
        Maps.run(1000);
        assertTrue(Collections.frequency(map.getOverlays(), rain) <= 1);
    }

    /** The home screen's radar tab, as a tap on it opens it. */
    private static View openRadarTab() {
        HomeActivity home = Maps.home();
        home.findViewById(R.id.llTabRadar).performClick();
        Maps.run(100);
        return home.getSupportFragmentManager().findFragmentById(R.id.homeFragmentContainer).getView();
    }
}
