package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.response.AlertModel;

/**
 * Loads one post (alert) with its comments.
 */
public class GetAlert extends MorecastRequest<AlertModel> {

    public GetAlert(String alertId, Response.Listener<AlertModel> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "/community/alerts/" + alertId, AlertModel.class, listener, errorListener);
        setShouldCache(false);
    }
}
