/*
 * Volley JSON request for up to five webcams within 250 km of a point, with the latitude and
 * longitude filled into a fixed URL template.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solvivik.morecast.common.Utils;

import java.util.Locale;

import org.json.JSONObject;

public class GetWebcamListRequest extends JsonObjectRequest {

    private static final String WEBCAM_URL = "http://api.webcams.travel/rest?method=wct.webcams.list_nearby&devid=YOUR_WEBCAMS_TRAVEL_DEVID&lat=%f&lng=%f&radius=250&unit=km&per_page=5&format=json";

    public GetWebcamListRequest(JSONObject request, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, double lat, double lng) {
        // Locale.US keeps '.' as the decimal separator, and %f prints six decimals, so 48.2
        // becomes 48.200000 rather than 48,200000.
        super(Method.GET, String.format(Locale.US, WEBCAM_URL, lat, lng), request, listener, errorListener);
        // The URL is formatted a second time only so it can be logged.
        String url = String.format(Locale.US, WEBCAM_URL, lat, lng);
        Utils.log("webcamList url: " + url);
    }
}
