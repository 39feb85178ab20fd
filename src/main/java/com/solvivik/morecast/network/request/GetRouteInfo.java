package com.solvivik.morecast.network.request;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

/**
 * Plans a route through the given points and returns it with the weather along the way, as JSON.
 * The travel mode ("pedestrian;", "bicycle;" or "" for car) precedes the points; the points are
 * "lon%20lat" joined by ","; the start time is ISO 8601.
 */
public class GetRouteInfo extends MorecastRequest<JSONObject> {

    public GetRouteInfo(String coordinates, String travelMode, String startTime, Response.Listener<JSONObject> listener,
                        Response.ErrorListener errorListener) {
        super(Method.GET, "/maps/route-info/" + travelMode + coordinates + "?time=" + Uri.encode(startTime),
                JSONObject.class, listener, errorListener);
        setShouldCache(false);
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
