package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.model.map.WebcamRatingPatchModel;

/**
 * Rates a webcam; the answer holds its new rating.
 */
public class PatchWebcamRating extends MorecastRequest<WebcamRatingPatchModel> {

    @Expose
    @SerializedName("rating")
    int rating;

    public PatchWebcamRating(String webcamId, int rating, Response.Listener<WebcamRatingPatchModel> listener, Response.ErrorListener errorListener) {
        super(Method.PATCH, "/maps/webcams/" + webcamId + "/rating", WebcamRatingPatchModel.class, listener, errorListener);
        this.rating = rating;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
