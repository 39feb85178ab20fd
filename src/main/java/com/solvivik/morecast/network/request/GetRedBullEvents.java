package com.solvivik.morecast.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.solvivik.morecast.globe.redbull.RedBullEventModel;
import com.solvivik.morecast.network.utils.NetworkUtils;

import org.json.JSONArray;

/**
 * Loads the Red Bull events shown on the globe: the global ones or the local ones.
 */
public class GetRedBullEvents extends MorecastRequest<RedBullEventModel[]> {

    public GetRedBullEvents(Response.Listener<RedBullEventModel[]> listener, Response.ErrorListener errorListener, boolean global) {
        super(Method.GET, "/app/media/redbull/events?type=" + (global ? "global" : "local"), RedBullEventModel[].class, listener, errorListener);
    }

    @Override
    protected Response<RedBullEventModel[]> parseNetworkResponse(NetworkResponse response) {
        try {
            return Response.success(RedBullEventModel.parseEvents(new JSONArray(NetworkUtils.getBodyText(response))),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
