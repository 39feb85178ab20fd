package com.solvivik.morecast.locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.renvinor.MapView;
import com.renvinor.components.MapPos;
import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.SearchLocationActivity;
import com.solvivik.morecast.ui.fragment.SearchLocationFragment;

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
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapPickTest {

    @Test
    public void draggingTheMapPicksItsCentre() throws Exception {
        // the device's geocoder names the dragged-to point
        Geocoder geocoder = new Geocoder(RuntimeEnvironment.getApplication());
        Address address = new Address(Locale.ENGLISH);
        address.setLocality("Tulln");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
        Field field = GeoCoderHelper.class.getDeclaredField("geocoder");
        field.setAccessible(true);
        field.set(GeoCoderHelper.get(), geocoder);

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).create().start().postCreate(null).resume().get();
        shadowOf(home).getNextStartedActivityForResult();
        home.startSearch(SearchLocationFragment.SearchType.AddFavorite);
        ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SearchLocationActivity.class.getName(), next.intent.getComponent().getClassName());
        SearchLocationActivity search = Robolectric.buildActivity(SearchLocationActivity.class, next.intent).setup().get();

        // Done before anything is picked: a hint, the screen stays
        search.findViewById(R.id.tvDone).performClick();
        assertEquals(search.getString(R.string.widget_toast_error_no_location_selected), ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());

        // the map view's licence check ran and refused (the app ships no licence key)
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> "map licence refused".equals(log.msg)));
        MapView map = search.findViewById(R.id.mapView);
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
        TestApplication.screenshot(search.getWindow().getDecorView(), "locations-map-pick");
        search.findViewById(R.id.tvDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        PoiPinpointModel item = shadowOf(search).getResultIntent().getParcelableExtra("extra_search_item");
        assertEquals(picked.y, item.getPinpointOrPoiCoordinate().getLat(), 1e-6);
        assertEquals(picked.x, item.getPinpointOrPoiCoordinate().getLon(), 1e-6);
    }

    /** The map's centre in WGS84 (x = longitude, y = latitude). */
    private static MapPos centre(MapView map) {
        MapPos camera = map.getCameraPos();
        return map.getLayers().getBaseProjection().toWgs84(camera.x, camera.y);
    }
}
