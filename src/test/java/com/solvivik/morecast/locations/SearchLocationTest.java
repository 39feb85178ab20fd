package com.solvivik.morecast.locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.SearchActivity;
import com.solvivik.morecast.ui.fragment.SearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import apiserver.ApiServer;

/** Jobs 7 (search and add a location) and 8 (manage favourites and pick one), from the home screen's locations button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchLocationTest {

    private HomeActivity home;
    private ShadowActivity.IntentForResult searchIntent;

    /** Home at the device's position (Vienna), then its locations button: the search screen opens. */
    private SearchActivity openSearchFromHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(48.21);
        here.setLongitude(16.37);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        // signed in (a request sent before there is a token is home's to retry), no favourites yet
        TestApplication.await(() -> !TextUtils.isEmpty(NetworkManager.get().getAccessToken()));
        currentUser().add("locations", new JsonArray());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // not made visible: the home pages' drawing is not part of these jobs
        home = Robolectric.buildActivity(HomeActivity.class, launch).create().start().postCreate(null).resume().get();
        TestApplication.await(() -> !home.isLoading());
        assertEquals("Vienna", DataProvider.get().getLocationModel().getName());

        home.findViewById(R.id.ivLocations).performClick();
        searchIntent = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), searchIntent.intent.getComponent().getClassName());
        assertEquals(SearchFragment.SearchType.NormalScreenOpen.ordinal(), searchIntent.intent.getIntExtra("extra_search_type", -1));
        return Robolectric.buildActivity(SearchActivity.class, searchIntent.intent).setup().get();
    }

    /** The user the app signed up as. */
    private static JsonObject currentUser() {
        JsonArray users = ApiServer.store().list("users");
        for (int i = users.size() - 1; ; i--) {
            if (users.get(i).getAsJsonObject().get("temporary").getAsBoolean()) return users.get(i).getAsJsonObject();
        }
    }

    private static void type(SearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.etSearch)).setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private static int searchRequests() {
        int n = 0;
        for (ApiServer.Recorded r : ApiServer.requests()) {
            if (r.path.startsWith("/app/search/")) n++;
        }
        return n;
    }

    @Test
    public void searchPickIsSavedAsFavouriteAndOpenedOnHome() {
        SearchActivity search = openSearchFromHome();
        ListView results = search.findViewById(R.id.lvSearch);

        // two letters send nothing; a name the server doesn't know gives one "no result" row that can't be picked
        int before = searchRequests();
        type(search, "sa");
        assertEquals(before, searchRequests());
        type(search, "xyzzy");
        TestApplication.await(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getCount() == 1);
        TextView noResult = results.getChildAt(0).findViewById(R.id.tvSearchName);
        assertEquals(search.getString(R.string.no_result), noResult.getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.home_locations_layout).getVisibility());
        noResult.performClick();
        assertFalse(search.isFinishing());

        type(search, "salz");
        TestApplication.await(() -> results.getAdapter().getCount() == 1 && results.getChildAt(0) != null
                && ((TextView) results.getChildAt(0).findViewById(R.id.tvSearchName)).getText().toString().startsWith("Salzburg"));
        TestApplication.screenshot(search.getWindow().getDecorView(), "locations-search");
        results.getChildAt(0).findViewById(R.id.tvSearchName).performClick();
        TestApplication.await(search::isFinishing);

        // the pick is stored as the user's favourite and its id goes back to home, which makes it the active one
        JsonArray saved = currentUser().getAsJsonArray("locations");
        assertEquals(1, saved.size());
        JsonObject place = saved.get(0).getAsJsonObject();
        assertTrue(place.get("name").getAsString().startsWith("Salzburg"));
        assertEquals(47.7994, place.get("lat").getAsDouble(), 1e-3);
        assertEquals(13.044, place.get("lon").getAsDouble(), 1e-3);
        Intent result = shadowOf(search).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        String id = result.getStringExtra("location_id");
        assertEquals(place.get("location_id").getAsString(), id);
        shadowOf(home).receiveResult(searchIntent.intent, Activity.RESULT_OK, result);
        assertEquals(Integer.parseInt(id), NetworkManager.get().getLastActiveLocationId());
        TestApplication.await(() -> DataProvider.get().getLocationModel().getName().startsWith("Salzburg"));
    }

    @Test
    public void favouriteIsDeletedAndAnotherPicked() {
        SearchActivity search = openSearchFromHome();
        currentUser().add("locations", JsonParser.parseString("[{\"location_id\": 1, \"poi_id\": \"2766824\"}, {\"location_id\": 2, \"poi_id\": \"2867714\"}]"));
        // the list fetches the favourites each time it opens: open it again now that the user has two
        search.finish();
        search = Robolectric.buildActivity(SearchActivity.class, searchIntent.intent).setup().get();
        ListView list = search.findViewById(R.id.lvFavoritesList);
        TestApplication.await(() -> list.getAdapter().getCount() == 2 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        list.layout(0, 0, 320, 1200);
        TestApplication.screenshot(search.getWindow().getDecorView(), "locations-favourites");
        View salzburg = row(list, "Salzburg");
        assertEquals(View.VISIBLE, salzburg.findViewById(R.id.deleteIcon).getVisibility());

        salzburg.findViewById(R.id.deleteIcon).performClick();
        TestApplication.await(() -> currentUser().getAsJsonArray("locations").size() == 1);
        assertEquals(2, currentUser().getAsJsonArray("locations").get(0).getAsJsonObject().get("location_id").getAsInt());
        // the last favourite left can't be deleted
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        list.layout(0, 0, 320, 1200);
        View munich = row(list, "Munich");
        assertEquals(View.GONE, munich.findViewById(R.id.deleteIcon).getVisibility());

        // picking it makes home load and show it
        shadowOf(list).performItemClick(list.getPositionForView(munich));
        assertTrue(search.isFinishing());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("2", result.getStringExtra("location_id"));
        shadowOf(home).receiveResult(searchIntent.intent, Activity.RESULT_OK, result);
        assertEquals(2, NetworkManager.get().getLastActiveLocationId());
        TestApplication.await(() -> "Munich".equals(DataProvider.get().getLocationModel().getName()));
    }

    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.tvName);
            if (tv != null && tv.getText().toString().contains(name)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }
}
