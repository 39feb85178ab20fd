package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.model.map.WebcamRatingModel;

/**
 * Loads a webcam's rating.
 */
public class GetWebcamRating extends MorecastRequest<WebcamRatingModel> {

    public GetWebcamRating(String webcamId, Response.Listener<WebcamRatingModel> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "/maps/webcams/" + webcamId + "/rating", WebcamRatingModel.class, listener, errorListener);
        setShouldCache(false);
    }
}
