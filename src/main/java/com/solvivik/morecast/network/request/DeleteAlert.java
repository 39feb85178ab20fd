package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.base.MorecastResponse;

/**
 * Deletes one of the user's own posts.
 */
public class DeleteAlert extends MorecastRequest<MorecastResponse> {

    public DeleteAlert(String alertId, Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        super(Method.DELETE, "/community/alerts/" + alertId, MorecastResponse.class, listener, errorListener);
    }
}
