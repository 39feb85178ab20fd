/*
 * Sends a PATCH thanking one alert in the weatherMoment category, with an empty JSON body declared
 * as UTF-8 JSON. MorecastRequest.deliverError excludes this class from parking and token refresh
 * on auth failures.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.base.MorecastResponse;

public class PatchAlertThanks extends MorecastRequest<MorecastResponse> {

    public PatchAlertThanks(String alertId, Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        super(Method.PATCH, "/community/alerts/thanks/" + alertId + "?categories=weatherMoment", MorecastResponse.class, listener, errorListener);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }


}
