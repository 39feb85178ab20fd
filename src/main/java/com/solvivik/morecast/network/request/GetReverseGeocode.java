package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.ReverseGeoCodeModel;

/**
 * Looks up the place name of a coordinate ("lon%20lat").
 */
public class GetReverseGeocode extends MorecastRequest<ReverseGeoCodeModel> {

    public GetReverseGeocode(String coordinate, Response.Listener<ReverseGeoCodeModel> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "/maps/reverse-geocode/" + coordinate, ReverseGeoCodeModel.class, listener, errorListener);
    }
}
