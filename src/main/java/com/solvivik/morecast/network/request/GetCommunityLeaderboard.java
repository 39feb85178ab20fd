package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.model.community.CommunityLeaderBoardResponse;

/**
 * Loads the leaderboard. query is "" (global), "?country=AT", or the query part of a
 * leaderboard link the server gave.
 */
public class GetCommunityLeaderboard extends MorecastRequest<CommunityLeaderBoardResponse> {

    public GetCommunityLeaderboard(String query, Response.Listener<CommunityLeaderBoardResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "/community/leaders" + (query != null ? query : ""), CommunityLeaderBoardResponse.class, listener, errorListener);
        setShouldCache(false);
    }
}
