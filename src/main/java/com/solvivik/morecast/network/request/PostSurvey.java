package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.model.base.MorecastResponse;

/**
 * Sends the answer to a survey: a rating, a text and the app version.
 */
public class PostSurvey extends MorecastRequest<MorecastResponse> {

    @Expose
    @SerializedName("text")
    String text;

    @Expose
    @SerializedName("rating")
    int rating;

    @Expose
    @SerializedName("version")
    String version;

    public PostSurvey(String surveyId, String text, int rating, String version, Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, "/community/survey/" + surveyId, MorecastResponse.class, listener, errorListener);
        this.text = text;
        this.rating = rating;
        this.version = version;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
