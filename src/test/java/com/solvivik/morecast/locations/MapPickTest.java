package com.solvivik.morecast.locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvinor.MapView;
import com.renvinor.components.MapPos;
import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.home.Home;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.SearchLocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import apiserver.ApiServer;

/** Job 9 (and 7 from the map's search): the home header's place drop-down adds a place picked on the map, or found by name. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapPickTest {

    /** The user the app signed up as. */
    private static JsonObject me() {
        JsonArray users = ApiServer.store().list("users");
        return users.get(users.size() - 1).getAsJsonObject();
    }

    /** Home's drop-down, opened from the header if it is closed; its add row opens the place search with the map. */
    private static SearchLocationActivity addRow(HomeActivity home, ShadowActivity.IntentForResult[] asked) {
        if (!home.isFavoritesContainerOpen()) home.findViewById(R.id.tvSearchLocation).performClick();
        TestApplication.await(() -> home.findViewById(R.id.headerFavoritesList) != null);
        home.findViewById(R.id.headerFavoritesList).performClick();
        asked[0] = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SearchLocationActivity.class.getName(), asked[0].intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchLocationActivity.class, asked[0].intent).setup().get();
    }

    /** The search's answer goes back to home, which saves the place on the server and shows it. */
    private static void done(HomeActivity home, ShadowActivity.IntentForResult asked, SearchLocationActivity search, String name) {
        assertTrue(search.isFinishing());
        shadowOf(home).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        TestApplication.await(() -> !home.isLoading() && DataProvider.get().getLocationModel().getName().startsWith(name));
        assertFalse(home.isFavoritesContainerOpen());
    }

    @Test
    public void placesPickedOnTheMapAndByNameFromTheDropDownAreSavedAndShown() throws Exception {
        // the device's geocoder names the picked point
        Geocoder geocoder = new Geocoder(RuntimeEnvironment.getApplication());
        Address address = new Address(Locale.ENGLISH);
        address.setLocality("Tulln");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
        Field field = GeoCoderHelper.class.getDeclaredField("geocoder");
        field.setAccessible(true);
        field.set(GeoCoderHelper.get(), geocoder);
        // a user with two favourites
        TestApplication.await(() -> !TextUtils.isEmpty(NetworkManager.get().getAccessToken()));
        me().add("locations", JsonParser.parseString("[{\"location_id\": 1, \"poi_id\": \"2761369\"}, {\"location_id\": 2, \"poi_id\": \"2867714\"}]"));

        // the header opens the drop-down: the add row, then the places
        HomeActivity home = Home.start();
        home.findViewById(R.id.tvSearchLocation).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.favoritesContainer).getVisibility());
        ListView list = home.findViewById(R.id.lvFavoritesList);
        TestApplication.await(() -> list.getChildCount() == 3);
        String places = ((TextView) list.getChildAt(1).findViewById(R.id.tvName)).getText() + ", " + ((TextView) list.getChildAt(2).findViewById(R.id.tvName)).getText();
        assertTrue(places, places.contains("Vienna") && places.contains("Munich"));
        TestApplication.screenshot(home.getWindow().getDecorView(), "locations-drop-down");
        // back closes it, and home stays
        home.onBackPressed();
        assertFalse(home.isFavoritesContainerOpen() || home.isFinishing());

        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        SearchLocationActivity search = addRow(home, asked);
        // Done before anything is picked: a hint, the screen stays
        search.findViewById(R.id.tvDone).performClick();
        assertEquals(search.getString(R.string.widget_toast_error_no_location_selected), ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());
        // the map view's licence check ran and refused (the app ships no licence key)
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> "map licence refused".equals(log.msg)));
        // the map shows; a drag moves its centre, which is picked
        MapView map = search.findViewById(R.id.mapView);
        assertTrue(map.isShown());
        MapPos start = centre(map);
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 8; i++) {
            map.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100 + 10 * i, 100 + 10 * i, 0));
        }
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 180, 180, 0));
        MapPos picked = centre(map);
        assertNotEquals(start.y, picked.y, 0.01);
        EditText name = search.findViewById(R.id.etSearch);
        TestApplication.await(() -> name.getText().length() > 0);
        assertEquals("Tulln", name.getText().toString());
        search.findViewById(R.id.tvDone).performClick();
        done(home, asked[0], search, "Tulln");
        JsonObject saved = me().getAsJsonArray("locations").get(2).getAsJsonObject();
        assertEquals("Tulln", saved.get("name").getAsString());
        assertEquals(picked.y, saved.get("lat").getAsDouble(), 1e-6);
        assertEquals(picked.x, saved.get("lon").getAsDouble(), 1e-6);

        // a place found by name: the first result is taken at once
        search = addRow(home, asked);
        ((EditText) search.findViewById(R.id.etSearch)).setText("salz");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        ListView results = search.findViewById(R.id.lvSearch);
        TestApplication.await(() -> results.getChildCount() > 0);
        results.getChildAt(0).findViewById(R.id.tvSearchName).performClick();
        done(home, asked[0], search, "Salzburg");
        assertTrue(me().getAsJsonArray("locations").get(3).getAsJsonObject().get("name").getAsString().startsWith("Salzburg"));
    }

    /** The map's centre in WGS84 (x = longitude, y = latitude). */
    private static MapPos centre(MapView map) {
        MapPos camera = map.getCameraPos();
        return map.getLayers().getBaseProjection().toWgs84(camera.x, camera.y);
    }
}
