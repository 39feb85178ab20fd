package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.base.MorecastResponse;

/**
 * Thanks a webcam post.
 */
public class PatchAlertWebcamThanks extends MorecastRequest<MorecastResponse> {

    public PatchAlertWebcamThanks(String alertId, Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        super(Method.PATCH, "/community/alerts/thanks/" + alertId + "?categories=webcam", MorecastResponse.class, listener, errorListener);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
