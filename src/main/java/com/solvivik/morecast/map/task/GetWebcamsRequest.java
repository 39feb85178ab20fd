/*
 * Builds a Volley GET request for webcams inside a map rectangle at a given zoom, with image,
 * location and timelapse data. Both constructors fill WEBCAM_URL in the order north-east latitude,
 * north-east longitude, south-west latitude, south-west longitude and zoom, then append it to the
 * network manager's server URL. One constructor takes the values as strings; the other takes two
 * LatLng corners and an integer zoom. Each constructor logs a URL, and getHeaders attaches the
 * authentication header.
 */
package com.solvivik.morecast.map.task;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.NetworkManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * This is the GET_WEBCAMS request class. It is a simple get request with header attached
 * to create authentication for the public network API
 *
 */
public class GetWebcamsRequest extends JsonObjectRequest
{
    public static final String GET_WEBCAM_REQUEST_TAG = "GET_WEBCAMS_REQUEST";

    public static final String WEBCAM_URL = "/webcams/map/%s,%s,%s,%s,%s?show=webcams:map,location,image,timelapse";
    public static final String headerKey = "X-Mashape-Key";
    public static final String headerValue = "YOUR_MASHAPE_API_KEY";

    /**
     * Together with the south-west defaults, these bounds span the full latitude and longitude
     * range, so they describe the whole globe.
     */
    public static final String defaultLatNE = "90.00";
    public static final String defaultLonNE = "180.00";

    public static final String defaultLatSW = "-90.00";
    public static final String defaultLonSW = "-180.00";


    /**
     * The strings are inserted as given, so their formatting decides the URL text. The body passed
     * to JsonObjectRequest is null.
     */
    public GetWebcamsRequest(String latNE,String lonNE, String latSW, String lonSW, String zoom, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.GET,
                NetworkManager.get().getServerUrl() + String.format(Locale.US, WEBCAM_URL, latNE,lonNE,latSW,lonSW,zoom),
                (JSONObject) null,
                listener,
                errorListener);

        String url = NetworkManager.get().getServerUrl() + String.format(Locale.US, WEBCAM_URL,
                latNE, lonNE, latSW, lonSW, zoom);

        Utils.log("webcam url: " + url);
    }

    /**
     * The corner coordinates fill the URL as doubles. For example, ne (48.3, 16.5), sw (48.1,
     * 16.2) and zoom 10 give /webcams/map/48.3,16.5,48.1,16.2,10. The json body is forwarded
     * unchanged.
     */
    public GetWebcamsRequest(LatLng ne, LatLng sw, int zoom, JSONObject json, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.GET,
                NetworkManager.get().getServerUrl() + String.format(Locale.US, WEBCAM_URL,
                        ne.getLatitude(), ne.getLongitude(), sw.getLatitude(), sw.getLongitude(), zoom),
                json,
                listener,
                errorListener);

        String url = NetworkManager.get().getServerUrl() + String.format(Locale.US, WEBCAM_URL,
                sw.getLatitude(), sw.getLongitude(), ne.getLatitude(), ne.getLongitude(), zoom);

        Utils.log("webcam url: " + url);
    }

    @Override
    public Map<String, String> getHeaders()
    {
        // Each call returns a new map holding only headerKey mapped to headerValue.
        HashMap<String, String> headers = new HashMap<>();
        headers.put(headerKey, headerValue);
        return headers;
    }
}
