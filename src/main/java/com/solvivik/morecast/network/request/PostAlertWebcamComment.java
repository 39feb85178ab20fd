package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.response.CommentResponse;

/**
 * Comments on a webcam post.
 */
public class PostAlertWebcamComment extends PostAlertComment {

    public PostAlertWebcamComment(String alertId, String displayName, String text, Response.Listener<CommentResponse> listener, Response.ErrorListener errorListener) {
        super(alertId, "webcam", displayName, text, listener, errorListener);
    }
}
