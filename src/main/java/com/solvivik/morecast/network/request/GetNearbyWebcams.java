package com.solvivik.morecast.network.request;

import android.location.Location;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.solvivik.morecast.common.LocationUtils;
import com.solvivik.morecast.network.utils.NetworkUtils;

import org.json.JSONObject;

/**
 * Loads the webcams nearest to a position, at most limit of them. The answer JSON is handed over
 * as text; the screens parse it. The JSON object argument is not sent (a GET has no body).
 */
public class GetNearbyWebcams extends MorecastRequest<String> {

    public GetNearbyWebcams(Location location, int limit, JSONObject requestBody, Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
        super(Method.GET, "/maps/webcams/nearby/" + LocationUtils.getCoordinateStringForUrl(location) + "?limit=" + limit,
                String.class, listener, errorListener);
        setShouldCache(false);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(NetworkUtils.getBodyText(response), HttpHeaderParser.parseCacheHeaders(response));
    }
}
