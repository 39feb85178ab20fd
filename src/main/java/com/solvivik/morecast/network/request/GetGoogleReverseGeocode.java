package com.solvivik.morecast.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reverse geocoding in the Google geocoding answer format ("results" with "address_components"),
 * asked from the API server. The answer is handed over as the JSON object.
 */
public class GetGoogleReverseGeocode extends MorecastRequest<JSONObject> {

    public GetGoogleReverseGeocode(double latitude, double longitude, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.GET, String.format(Locale.ENGLISH, "/maps/geocode/json?latlng=%f,%f", latitude, longitude),
                JSONObject.class, listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            return Response.success(new JSONObject(new String(response.data, HttpHeaderParser.parseCharset(response.headers))),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
