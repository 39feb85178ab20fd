/*
 * Builds an uncached GET request for the ticker message of a location, parsed into
 * LiveTickerModel, and records the call with the app's tracker.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.model.LiveTickerModel;

public class GetLiveTicker extends MorecastRequest<LiveTickerModel> {

    public GetLiveTicker(String coordinates, String activeId, Response.Listener<LiveTickerModel> listener, Response.ErrorListener errorListener) {
        // Empty coordinates become "unknown", and an activeId of "" or "0" is left out. Example:
        // "48.2,16.3" with "7" gives /app/ticker/48.2,16.3/7.
        super(Request.Method.GET, String.format("/app/ticker/%s", (coordinates.equals("") ? "unknown" : coordinates) + (activeId.equals("") || activeId.equals("0") ? "" : "/" + activeId)), LiveTickerModel.class, listener, errorListener);
        // Records the template rather than the filled path.
        MyApplication.get().trackApiCall("/app/ticker/%s");
        setShouldCache(false);
    }
}
