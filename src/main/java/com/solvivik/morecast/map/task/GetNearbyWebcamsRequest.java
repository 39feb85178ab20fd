/*
 * Builds a Volley GET request for webcams near a location, ordered by distance. The location's
 * latitude and longitude and the radius are filled into WEBCAM_URL after the network manager's
 * server URL. The same URL is built again only to log it, and getHeaders supplies the single
 * authentication header.
 */
package com.solvivik.morecast.map.task;

import android.location.Location;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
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
public class GetNearbyWebcamsRequest extends JsonObjectRequest
{

    public static final String WEBCAM_URL = "/webcams/list/nearby=%s,%s,%s/orderby=distance?show=webcams:map,location,image,timelapse";

    public static final String headerKey = "X-Mashape-Key";
    public static final String headerValue = "YOUR_MASHAPE_API_KEY";


    /**
     * The json argument is passed to JsonObjectRequest unchanged. The %s fields take the string
     * forms of the numbers, so latitude 48.2, longitude 16.37 and radius 50 give
     * nearby=48.2,16.37,50.
     */
    public GetNearbyWebcamsRequest(Location location, int radius, JSONObject json, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.GET,
                NetworkManager.get().getServerUrl() + String.format(Locale.US, WEBCAM_URL,
                        location.getLatitude(), location.getLongitude(), radius),
                json,
                listener,
                errorListener);

        String url = NetworkManager.get().getServerUrl() + String.format(Locale.US, WEBCAM_URL,
                location.getLatitude(), location.getLongitude(), radius);

        Utils.log("webcam url: " + url);
    }

    @Override
    public Map<String, String> getHeaders()
    {
        // Each call returns a new map that holds only headerKey mapped to headerValue.
        HashMap<String, String> headers = new HashMap<>();
        headers.put(headerKey, headerValue);
        return headers;
    }
}
