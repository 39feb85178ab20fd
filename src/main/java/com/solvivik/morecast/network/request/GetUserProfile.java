package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.user.UserProfileModel;

/**
 * Loads the profile of the logged-in user, or of another user by public id.
 */
public class GetUserProfile extends MorecastRequest<UserProfileModel> {

    public GetUserProfile(Response.Listener<UserProfileModel> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "/community/profile", UserProfileModel.class, listener, errorListener);
        setShouldCache(false);
    }

    public GetUserProfile(String publicUserId, Response.Listener<UserProfileModel> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "/community/profile/" + publicUserId, UserProfileModel.class, listener, errorListener);
        setShouldCache(false);
    }

    /**
     * One try with a 10 second timeout, for callers that block on the answer (widgets).
     */
    public void useWidgetRetryPolicy() {
        setRetryPolicy(new RetryPolicy(10000, 0, 0, 1f));
    }
}
