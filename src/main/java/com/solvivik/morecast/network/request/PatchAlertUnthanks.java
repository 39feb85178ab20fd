/*
 * Sends a PATCH removing a thanks from one alert in the weatherMoment category; on a 403 or
 * AuthFailureError it is neither parked for replay nor does it invalidate the token.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.base.MorecastResponse;

public class PatchAlertUnthanks extends MorecastRequest<MorecastResponse> {

    public PatchAlertUnthanks(String alertId, Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        super(Method.PATCH, "/community/alerts/thanks-remove/" + alertId + "?categories=weatherMoment", MorecastResponse.class, listener, errorListener);
    }
}
