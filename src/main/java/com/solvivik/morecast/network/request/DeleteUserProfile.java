package com.solvivik.morecast.network.request;

import com.android.volley.Response;

/**
 * Deletes the logged-in user's account. The answer body is not used.
 */
public class DeleteUserProfile extends MorecastRequest<Object> {

    public DeleteUserProfile(Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        super(Method.DELETE, "/community/profile", Object.class, listener, errorListener);
    }
}
