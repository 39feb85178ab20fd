package com.solvivik.morecast.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.overlay.Overlay;
import com.mapbox.mapboxsdk.views.MapView;
import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.map.layers.MarkerItemizedOverlayPoi;
import com.solvivik.morecast.model.map.WebCamModel;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.event.EventPatchWebcamRatingSuccess;
import com.solvivik.morecast.network.request.PatchWebcamRating;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.WebcamActivity;
import com.solvivik.morecast.ui.activity.WebcamDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebcamTest {

    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onRated(EventPatchWebcamRatingSuccess event) {
        events.add(event);
    }

    @Subscribe
    public void onFailed(EventNetworkRequestFailed event) {
        if (PatchWebcamRating.class.equals(event.getRequestClass())) events.add(event.getStatusCode());
    }

    @Test
    public void webcamMapOpensDetailWithWeatherAndNearbyWebcams() {
        HomeActivity home = Maps.home();
        ActivityUtils.openWebcamActivity(home); // the menu's "Webcams" entry
        WebcamActivity webcams = Maps.next(home, WebcamActivity.class);
        MapView map = webcams.findViewById(R.id.mapboxView);
        Maps.drawUntil(webcams.getWindow().getDecorView(), "maps-webcam-map", () -> markers(map).size() > 0);

        assertTrue(Maps.requested("/maps/webcams"));
        assertTrue(Maps.requested("/maptile/2.1/maptile/newest/normal.day.mobile/"));
        Marker cam = markers(map).get(0);
        assertEquals("w1", ((WebCamModel) cam.getRelatedObject()).getId());

        Maps.tap(map, cam);
        WebcamDetailActivity detail = Maps.next(webcams, WebcamDetailActivity.class);
        TextView temperature = detail.findViewById(R.id.tvTemperature);
        ViewGroup nearby = detail.findViewById(R.id.nearbyWebcamsContent);
        Maps.drawUntil(detail.getWindow().getDecorView(), "maps-webcam-detail",
                () -> temperature.getText().length() > 0 && nearby.getChildCount() > 0);
        assertEquals("Vienna - Stephansplatz", ((TextView) detail.findViewById(R.id.toolbarTitle)).getText().toString());
        assertTrue(Maps.requested("/maps/webcams/nearby/16.373100 48.208600"));
        assertTrue(Maps.requested("/img/webcam/w1.png"));
        assertTrue(temperature.getText().toString().endsWith("°"));

        // the rating the detail screen listens for: it reaches the stand-in; a rating out of 1..5 is refused
        EventBus.getDefault().register(this);
        NetworkManager.get().patchWebcamRating("w1", 5);
        NetworkManager.get().patchWebcamRating("w1", 9);
        TestApplication.await(() -> events.size() == 2);
        EventBus.getDefault().unregister(this);
        assertTrue(events.contains(400));
        assertTrue(events.get(0) instanceof EventPatchWebcamRatingSuccess || events.get(1) instanceof EventPatchWebcamRatingSuccess);
        com.google.gson.JsonObject w1 = ApiServer.store().list("webcams").get(0).getAsJsonObject();
        assertEquals(2, w1.getAsJsonObject("ratings").size()); // u-ben's and now this user's
    }

    @Test
    public void webcamWithoutTimeLapseOpensItsDetail() {
        ApiServer.store().list("webcams").get(0).getAsJsonObject().addProperty("timelapse", 0);
        HomeActivity home = Maps.home();
        ActivityUtils.openWebcamActivity(home);
        WebcamActivity webcams = Maps.next(home, WebcamActivity.class);
        MapView map = webcams.findViewById(R.id.mapboxView);
        Maps.drawUntil(webcams.getWindow().getDecorView(), "maps-webcam-map-no-timelapse", () -> markers(map).size() > 0);
        Marker cam = markers(map).get(0);
        assertEquals(null, ((WebCamModel) cam.getRelatedObject()).getTimeLapse());

        Maps.tap(map, cam);
        Maps.next(webcams, WebcamDetailActivity.class);
    }

    @Test
    public void unknownWebcamIdShowsNotFound() {
        HomeActivity home = Maps.home();
        ActivityUtils.openWebcamDetailActivity(home, "no-such-cam"); // as a deep link with a webcamId does
        WebcamDetailActivity detail = Maps.next(home, WebcamDetailActivity.class);
        TestApplication.await(detail::isFinishing);
        assertEquals(detail.getString(R.string.webcam_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(Maps.requested("/webcams/map/90.00,180.00,-90.00,-180.00,1"));
    }

    private static List<Marker> markers(MapView map) {
        List<Marker> out = new ArrayList<>();
        for (Overlay o : map.getOverlays()) {
            if (o instanceof MarkerItemizedOverlayPoi) {
                for (int i = 0; i < ((MarkerItemizedOverlayPoi) o).size(); i++) out.add(((MarkerItemizedOverlayPoi) o).getItem(i));
            }
        }
        return out;
    }
}
