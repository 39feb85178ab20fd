package com.solvivik.morecast.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.overlay.Overlay;
import com.mapbox.mapboxsdk.views.MapView;
import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.map.layers.MarkerItemizedOverlayPoi;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.NavigateActivity;
import com.solvivik.morecast.ui.activity.PoiDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NavigateTest {

    @Test
    public void routeShowsWeatherAlongItAndAStepOpensPoiDetail() throws Exception {
        NavigateActivity navigate = open();
        LinearLayout fields = navigate.findViewById(R.id.llSearchFields);
        pick(navigate, fields, 0, "Vien");
        pick(navigate, fields, 1, "Salz");
        navigate.findViewById(R.id.btnGo).performClick();
        ListView route = navigate.findViewById(R.id.lvRoute);
        TestApplication.await(() -> route.getAdapter() != null && route.getAdapter().getCount() == 2);

        assertTrue(Maps.requested("/maps/route-info/16.372100 48.208500,13.044000 47.799400"));
        assertEquals("Vienna", ((TextView) route.getAdapter().getView(0, null, route).findViewById(R.id.tvLocation)).getText().toString());
        assertEquals("Salzburg", ((TextView) route.getAdapter().getView(1, null, route).findViewById(R.id.tvLocation)).getText().toString());
        // the summary: each step's temperature is read from its own column of the route's forecast
        String min = ((TextView) navigate.findViewById(R.id.tvRouteSummarySmallTempMin)).getText().toString();
        String max = ((TextView) navigate.findViewById(R.id.tvRouteSummarySmallTempMax)).getText().toString();
        assertTrue(min + " .. " + max, Integer.parseInt(min.replace("°", "")) > -40
                && Integer.parseInt(min.replace("°", "")) <= Integer.parseInt(max.replace("°", "")));
        MapView map = navigate.findViewById(R.id.mapboxView);
        Maps.drawUntil(navigate.getWindow().getDecorView(), "maps-navigate", () -> Maps.requested("/maptile/"));
        assertEquals(11, markers(map).size());

        // the device's geocoder names the step's point for the POI detail screen
        Geocoder geocoder = new Geocoder(RuntimeEnvironment.getApplication());
        Address address = new Address(Locale.ENGLISH);
        address.setAddressLine(0, "Westautobahn, Sankt Pölten");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
        Field field = GeoCoderHelper.class.getDeclaredField("geocoder");
        field.setAccessible(true);
        field.set(GeoCoderHelper.get(), geocoder);

        Marker step = markers(map).get(3);
        Maps.tap(map, step);
        PoiDetailActivity poi = Maps.next(navigate, PoiDetailActivity.class);
        TextView poiAddress = poi.findViewById(R.id.tvPoiAddress);
        TextView temperature = poi.findViewById(R.id.tvTemperature);
        Maps.drawUntil(poi.getWindow().getDecorView(), "maps-poi-detail", () -> poiAddress.getText().length() > 0);
        assertTrue(poiAddress.getText().toString().contains("Westautobahn"));
        // titled with the route and the maneuver time of the tapped step (markers overlap at this zoom: one of them)
        String title = ((TextView) poi.findViewById(R.id.toolbarTitle)).getText().toString();
        assertTrue(title, markers(map).stream().anyMatch(m -> title.equals(navigate.getToolbarTitleText() + ", " + m.getTitle())));
        assertTrue(temperature.getText().toString().endsWith("°"));
    }

    @Test
    public void goWithOnlyADestinationAsksForTwoPoints() {
        NavigateActivity navigate = open();
        LinearLayout fields = navigate.findViewById(R.id.llSearchFields);
        pick(navigate, fields, 1, "Salz"); // no start: the device has no position
        navigate.findViewById(R.id.btnGo).performClick();
        assertEquals(navigate.getString(R.string.navigate_error_no_route_points), ShadowToast.getTextOfLatestToast());
        Maps.run(500);
        assertFalse(Maps.requested("/maps/route-info/"));
    }

    @Test
    public void typingOverAPickedPlaceDropsIt() {
        NavigateActivity navigate = open();
        LinearLayout fields = navigate.findViewById(R.id.llSearchFields);
        pick(navigate, fields, 0, "Vien");
        pick(navigate, fields, 1, "Salz");
        ((EditText) fields.getChildAt(0).findViewById(R.id.etSearch)).setText("Munich"); // no result taken
        navigate.findViewById(R.id.btnGo).performClick();
        assertEquals(navigate.getString(R.string.navigate_error_no_route_points), ShadowToast.getTextOfLatestToast());
        Maps.run(500);
        assertFalse(Maps.requested("/maps/route-info/"));
    }

    @Test
    public void pickingAUnitedStatesPlaceStartsNoNewSearch() throws Exception {
        ApiServer.store().list("locations").add(JsonParser.parseString(
                "{id: '4671654', name: 'Austin, Texas, United States', country: 'US', region: 'Travis County', lat: 30.2672, lon: -97.7431}"));
        NavigateActivity navigate = open();
        EditText end = ((LinearLayout) navigate.findViewById(R.id.llSearchFields)).getChildAt(1).findViewById(R.id.etSearch);
        end.setText("Aust");
        ListView results = navigate.findViewById(R.id.lvSearch);
        TestApplication.await(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
        Thread.sleep(1100); // the field searches at most once a second, by the wall clock
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        Maps.run(1000);
        assertEquals("Austin, Texas", end.getText().toString());
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(1, ApiServer.requests().stream().filter(r -> r.path.startsWith("/app/search/")).count());
    }

    @Test
    public void typingOnRightAfterASearchSearchesTheLastText() {
        NavigateActivity navigate = open();
        EditText end = ((LinearLayout) navigate.findViewById(R.id.llSearchFields)).getChildAt(1).findViewById(R.id.etSearch);
        end.setText("Sal");
        end.setText("Salzb"); // within the second after the first search
        Maps.run(1500);
        assertTrue(Maps.requested("/app/search/Salzb"));
    }

    private static NavigateActivity open() {
        HomeActivity home = Maps.home();
        ActivityUtils.openNavigate(home); // the menu's and the home preview's "Navigate"
        NavigateActivity navigate = Maps.next(home, NavigateActivity.class);
        Maps.run(500);
        return navigate;
    }

    /** Types into a route field and takes the first search result. */
    private static void pick(NavigateActivity navigate, LinearLayout fields, int index, String text) {
        ((EditText) fields.getChildAt(index).findViewById(R.id.etSearch)).setText(text);
        ListView results = navigate.findViewById(R.id.lvSearch);
        TestApplication.await(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        Maps.run(1100); // the search field waits a second between searches
    }

    private static java.util.List<Marker> markers(MapView map) {
        java.util.List<Marker> out = new java.util.ArrayList<>();
        for (Overlay o : map.getOverlays()) {
            if (o instanceof MarkerItemizedOverlayPoi) {
                for (int i = 0; i < ((MarkerItemizedOverlayPoi) o).size(); i++) out.add(((MarkerItemizedOverlayPoi) o).getItem(i));
            }
        }
        return out;
    }
}
