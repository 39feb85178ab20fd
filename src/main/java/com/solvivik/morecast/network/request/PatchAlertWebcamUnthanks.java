package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.base.MorecastResponse;

/**
 * Removes the thanks from a webcam post.
 */
public class PatchAlertWebcamUnthanks extends MorecastRequest<MorecastResponse> {

    public PatchAlertWebcamUnthanks(String alertId, Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        super(Method.PATCH, "/community/alerts/thanks-remove/" + alertId + "?categories=webcam", MorecastResponse.class, listener, errorListener);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
