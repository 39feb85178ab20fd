package com.solvivik.morecast.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.solvivik.morecast.network.utils.NetworkUtils;

/**
 * Loads the id of the globe's intro video; the answer body is the id as plain text.
 */
public class GetGlobeIntroVideoID extends MorecastRequest<String> {

    public GetGlobeIntroVideoID(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "/app/settings/globe-intro-video", String.class, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(NetworkUtils.getBodyText(response).trim(), HttpHeaderParser.parseCacheHeaders(response));
    }
}
