package com.solvivik.morecast.network.request;

import android.location.Location;

import com.android.volley.Response;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.LocationUtils;
import com.solvivik.morecast.network.response.ServerModel;

import java.util.Map;

/**
 * Asks which API server serves the given position. Sent without a token, as it runs before any
 * signup.
 */
public class GetServer extends MorecastRequest<ServerModel> {

    public GetServer(Location location, Response.Listener<ServerModel> listener, Response.ErrorListener errorListener) {
        super(Method.GET, getPath(location), ServerModel.class, listener, errorListener);
        setShouldCache(false);
    }

    /**
     * Asks the server that was found unresponsive before, to learn whether it is back.
     */
    public GetServer(Location location, Response.Listener<ServerModel> listener, Response.ErrorListener errorListener,
                     boolean withPrimaryUnresponsiveServerUrl) {
        super(Method.GET, MyApplication.get().getPreferenceHelper().getPrimaryUnresponsiveServerUrl(), getPath(location),
                ServerModel.class, listener, errorListener);
        setShouldCache(false);
    }

    private static String getPath(Location location) {
        // Without a known position the server picks by the caller's address alone.
        return location != null ? "/app/server/" + LocationUtils.getCoordinateStringForUrl(location) : "/app/server";
    }

    @Override
    protected void addAuthorizationHeader(Map<String, String> headers) {
        // no token exists yet
    }
}
