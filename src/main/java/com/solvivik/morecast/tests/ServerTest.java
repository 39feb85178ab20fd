/*
 * Instrumentation test that queues a home-screen data request on the app's shared Volley queue and
 * checks the result in the request callbacks. The request is built from a coordinate string for
 * the last known device location and from the last active location id. A successful response must
 * contain an active location model, and any request error fails the test with a tagged message.
 */
package com.solvivik.morecast.tests;

import android.test.InstrumentationTestCase;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.LocationUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.listeners.MorecastLocationManager;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.request.GetHomeScreenData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import junit.framework.Assert;

public class ServerTest extends InstrumentationTestCase {
    /**
     * Prefix for this class's failure messages.
     */
    private static final String TEST_TAG = "SOLVIVIK_TEST";

    public void testGetHomeScreenWithLastActiveId() throws Exception {
        assertNotNull(null);

        // The location manager also saves the location it returns, and the numeric last active id
        // is turned into a string by concatenating it with an empty string.
        MyApplication.get().getRequestQueue().add(new GetHomeScreenData(LocationUtils.getCoordinateStringForUrl(MorecastLocationManager.getInstance().getAndSaveLastKnownLocation()), MyApplication.get().getPreferenceHelper().getLastActiveLocationId() + "", new Response.Listener<LocationModel[]>() {
            @Override
            public void onResponse(LocationModel[] locationModels) {
                // Arrays.asList gives a fixed-size view of the array, so it is copied into an
                // ArrayList before being handed on.
                List<LocationModel> data = new ArrayList<>(Arrays.asList(locationModels));
                LocationModel active = Utils.getActiveLocationModelFromList(data);

                Assert.assertNotNull(active);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Assert.fail(TEST_TAG + " Server request failed");
                Assert.fail(volleyError.getMessage());
            }
        }));
    }
}
