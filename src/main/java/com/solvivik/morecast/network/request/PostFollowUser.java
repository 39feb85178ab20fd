package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.response.FollowResponse;

/**
 * Follows a user. The answer lists the follow relations of the logged-in user.
 */
public class PostFollowUser extends MorecastRequest<FollowResponse[]> {

    /**
     * queryParams, when not empty, is sent as the query (e.g. "page=2").
     */
    public PostFollowUser(String publicUserId, String queryParams, Response.Listener<FollowResponse[]> listener, Response.ErrorListener errorListener) {
        super(Method.POST, "/community/follow/" + publicUserId
                        + (queryParams == null || queryParams.equals("") ? "" : "?" + queryParams),
                FollowResponse[].class, listener, errorListener);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
