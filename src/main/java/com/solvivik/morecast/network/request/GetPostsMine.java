package com.solvivik.morecast.network.request;

import android.net.Uri;

import com.android.volley.Response;
import com.solvivik.morecast.network.response.AlertModel;

/**
 * Loads a user's own posts, newest first. With lastModified set, only posts older than that
 * (the last one already shown) are loaded: the next page.
 */
public class GetPostsMine extends MorecastRequest<AlertModel[]> {

    public GetPostsMine(String publicUserId, String lastModified, Response.Listener<AlertModel[]> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "/community/alerts/user/" + publicUserId
                        + (lastModified == null || lastModified.equals("") ? "" : "?before=" + Uri.encode(lastModified)),
                AlertModel[].class, listener, errorListener);
        setShouldCache(false);
    }
}
