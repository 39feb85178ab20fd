package com.solvivik.morecast.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.solvivik.morecast.network.utils.NetworkUtils;

import org.json.JSONObject;

/**
 * Loads the webcams inside the map's bounds at a zoom level. The answer JSON is handed over as
 * text; the screens parse it. The JSON object argument is not sent (a GET has no body).
 */
public class GetWebcams extends MorecastRequest<String> {

    public GetWebcams(String north, String east, String south, String west, int zoom, JSONObject requestBody,
                      Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, String.format("/maps/webcams?north=%s&east=%s&south=%s&west=%s&zoom=%d", north, east, south, west, zoom),
                String.class, listener, errorListener);
        setShouldCache(false);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(NetworkUtils.getBodyText(response), HttpHeaderParser.parseCacheHeaders(response));
    }
}
