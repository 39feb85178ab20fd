package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.response.CommentResponse;

/**
 * Comments on a post. The answer holds the post's comments.
 */
public class PostAlertComment extends MorecastRequest<CommentResponse> {

    @Expose
    @SerializedName("display_name")
    String displayName;

    @Expose
    @SerializedName("text")
    String text;

    public PostAlertComment(String alertId, String displayName, String text, Response.Listener<CommentResponse> listener, Response.ErrorListener errorListener) {
        this(alertId, null, displayName, text, listener, errorListener);
    }

    /**
     * category, when not null, names the kind of post (e.g. "webcam") in the query.
     */
    protected PostAlertComment(String alertId, String category, String displayName, String text,
                               Response.Listener<CommentResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, "/community/alerts/" + alertId + "/comment" + (category != null ? "?categories=" + category : ""),
                CommentResponse.class, listener, errorListener);
        this.displayName = displayName;
        this.text = text;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
