package com.solvivik.morecast.network;

import static com.solvivik.morecast.TestApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.search.SearchApiPoiItem;
import com.solvivik.morecast.network.event.EventAddLocationSuccess;
import com.solvivik.morecast.network.event.EventDeleteLocationSuccess;
import com.solvivik.morecast.network.event.EventGetAlertSuccess;
import com.solvivik.morecast.network.event.EventGetBasicScreenDataSuccess;
import com.solvivik.morecast.network.event.EventGetSearchDataSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.event.EventPatchAlertThanksSuccess;
import com.solvivik.morecast.network.request.GetAlert;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/** The data layer: NetworkManager -> Volley -> the API stand-in -> the event the app subscribes to. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /** Receives every event the network layer posts. */
    public static class Events {
        final List<Object> received = new ArrayList<>();

        @Subscribe
        public void on(Object event) {
            received.add(event);
        }

        <T> T first(Class<T> type) {
            for (Object e : received) {
                if (type.isInstance(e)) return type.cast(e);
            }
            return null;
        }
    }

    private final Events events = new Events();

    @Before
    public void listen() {
        EventBus.getDefault().register(events);
        // the app signs up a temporary user at start; every later call carries its token
        await(() -> !TextUtils.isEmpty(NetworkManager.get().getAccessToken()));
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(events);
    }

    private static boolean received(String method, String pathPart) {
        for (ApiServer.Recorded r : ApiServer.requests()) {
            if (r.method.equals(method) && r.path.contains(pathPart)) return true;
        }
        return false;
    }

    @Test
    public void weatherOfAPlaceComesFromTheStore() {
        PoiPinpointModel salzburg = new PoiPinpointModel();
        salzburg.setPoiId("2766824");
        salzburg.setName("Salzburg");
        NetworkManager.get().getBasicScreenData(salzburg);
        await(() -> events.first(EventGetBasicScreenDataSuccess.class) != null);

        double seeded = ApiServer.store().list("locations").get(1).getAsJsonObject()
                .getAsJsonObject("now").get("temp").getAsDouble();
        double kelvin = events.first(EventGetBasicScreenDataSuccess.class).getData().getBasicNowModel().getTemp();
        assertEquals(seeded + 273.15, kelvin, 0.1);
    }

    @Test
    public void searchFiltersByTheQuery() {
        NetworkManager.get().getSearchData("Salz", false, null);
        await(() -> events.first(EventGetSearchDataSuccess.class) != null);

        List<String> names = new ArrayList<>();
        for (SearchApiPoiItem item : events.first(EventGetSearchDataSuccess.class).getData().getPoiItems()) {
            names.add(item.getDisplayName());
        }
        assertTrue(names.toString(), names.stream().allMatch(n -> n.contains("Salz")));
        assertFalse(names.isEmpty());
    }

    @Test
    public void addedLocationIsStoredAndDeleted() {
        NetworkManager.get().addUserLocation("Munich", "48.1374,11.5755", "Munich", null);
        await(() -> events.first(EventAddLocationSuccess.class) != null);
        int id = Integer.parseInt(events.first(EventAddLocationSuccess.class).getData().getId());
        assertTrue(userLocations().contains("Munich"));

        NetworkManager.get().deleteUserLocation(id);
        await(() -> events.first(EventDeleteLocationSuccess.class) != null);
        assertFalse(userLocations().contains("Munich"));
    }

    private static String userLocations() {
        StringBuilder all = new StringBuilder();
        for (JsonElement user : ApiServer.store().list("users")) {
            if (user.getAsJsonObject().has("locations")) all.append(user.getAsJsonObject().get("locations"));
        }
        return all.toString();
    }

    @Test
    public void thanksAreStoredOnTheServer() {
        NetworkManager.get().patchAlertThanks("p1");
        await(() -> events.first(EventPatchAlertThanksSuccess.class) != null);

        // p1 was thanked by u-anna in the seed; now by the app's user too
        assertEquals(2, ApiServer.store().byId("posts", "p1").getAsJsonArray("thanks").size());
    }

    @Test
    public void expiredTokenIsRefreshedAndTheParkedCallReplayed() {
        ApiServer.store().settings().addProperty("auth_failure_status", 403);
        ApiServer.store().expireAccessTokens();
        NetworkManager.get().getAlert("p1");
        await(() -> events.first(EventGetAlertSuccess.class) != null);

        boolean refreshed = false;
        for (ApiServer.Recorded r : ApiServer.requests()) {
            refreshed |= r.path.equals("/community/auth/token") && r.body.contains("refresh_token");
        }
        assertTrue(refreshed);
    }

    @Test
    public void failedCallPostsTheErrorEventOfItsRequest() {
        NetworkManager.get().getAlert("no-such-post");
        await(() -> events.first(EventNetworkRequestFailed.class) != null);

        EventNetworkRequestFailed failed = events.first(EventNetworkRequestFailed.class);
        assertEquals(GetAlert.class, failed.getRequestClass());
        assertEquals(404, failed.getStatusCode());
    }
}
