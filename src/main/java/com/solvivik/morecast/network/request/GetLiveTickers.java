package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.model.TickerModel;

/**
 * Loads the tickers (storm tracker and live ticker) for a position; an empty coordinate is sent
 * as "unknown", the active location id ("" or "0" for none) as an extra path segment.
 */
public class GetLiveTickers extends MorecastRequest<TickerModel[]> {

    public GetLiveTickers(String coordinates, String activeLocationId, Response.Listener<TickerModel[]> listener, Response.ErrorListener errorListener) {
        super(Method.GET, String.format("/app/tickers/%s", (coordinates.equals("") ? "unknown" : coordinates)
                        + (activeLocationId.equals("") || activeLocationId.equals("0") ? "" : "/" + activeLocationId)),
                TickerModel[].class, listener, errorListener);
        setShouldCache(false);
    }
}
