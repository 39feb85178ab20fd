package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.base.MorecastResponse;

/**
 * Stops following a user.
 */
public class DeleteUnfollowUser extends MorecastRequest<MorecastResponse> {

    /**
     * queryParams, when not empty, is sent as the query (e.g. "page=2").
     */
    public DeleteUnfollowUser(String publicUserId, String queryParams, Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        super(Method.DELETE, "/community/follow/" + publicUserId
                        + (queryParams == null || queryParams.equals("") ? "" : "?" + queryParams),
                MorecastResponse.class, listener, errorListener);
    }
}
