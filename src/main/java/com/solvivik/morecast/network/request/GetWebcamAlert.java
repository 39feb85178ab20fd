package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.response.AlertModel;

/**
 * Loads the post attached to a webcam, with its comments.
 */
public class GetWebcamAlert extends MorecastRequest<AlertModel> {

    public GetWebcamAlert(String alertId, Response.Listener<AlertModel> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "/community/alerts/" + alertId + "?categories=webcam", AlertModel.class, listener, errorListener);
        setShouldCache(false);
    }
}
