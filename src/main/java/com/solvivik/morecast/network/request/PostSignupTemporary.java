package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.response.SignupModel;

import java.util.Map;

/**
 * Creates a temporary (anonymous) user; the answer holds its id and password. The body is the
 * empty JSON object, and no token is sent.
 */
public class PostSignupTemporary extends MorecastRequest<SignupModel> {

    public PostSignupTemporary(Response.Listener<SignupModel> listener, Response.ErrorListener errorListener) {
        super(Method.POST, "/community/signup", SignupModel.class, listener, errorListener);
        setShouldCache(false);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    protected void addAuthorizationHeader(Map<String, String> headers) {
        // the user does not exist yet
    }
}
