package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.AlertModelNew;

/**
 * Loads one page of a post feed. The URL is a feed or "next" link as the server gave it: a path
 * with its query, relative to the server URL.
 */
public class GetPosts extends MorecastRequest<AlertModelNew> {

    public GetPosts(String pageUrl, Response.Listener<AlertModelNew> listener, Response.ErrorListener errorListener) {
        super(Method.GET, pageUrl, AlertModelNew.class, listener, errorListener);
        setShouldCache(false);
    }
}
