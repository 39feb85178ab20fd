package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.RadarResponseModel;

/**
 * Loads the radar layers with their time steps for a map key.
 */
public class GetRadarLayers extends MorecastRequest<RadarResponseModel[]> {

    public GetRadarLayers(String mapKey, Response.Listener<RadarResponseModel[]> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "/maps/video-layers/meta/" + mapKey, RadarResponseModel[].class, listener, errorListener);
        setShouldCache(false);
    }
}
