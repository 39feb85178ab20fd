package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.user.UserProfileModel;

/**
 * Loads the users a user follows (FOLLOWING) or the users following them (FANS).
 */
public class GetPostsFollowing extends MorecastRequest<UserProfileModel[]> {

    public enum FollowDisplayMode {
        FOLLOWING, FANS
    }

    /**
     * queryParams, when not empty, is appended to the query as it is (e.g. "page=2").
     */
    public GetPostsFollowing(FollowDisplayMode followDisplayMode, String publicUserId, String queryParams,
                             Response.Listener<UserProfileModel[]> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "/community/follow/" + publicUserId + "?type="
                        + (followDisplayMode == FollowDisplayMode.FANS ? "fans" : "following")
                        + (queryParams == null || queryParams.equals("") ? "" : "&" + queryParams),
                UserProfileModel[].class, listener, errorListener);
        setShouldCache(false);
    }
}
