/*
 * Builds a GET request that asks for layer info at one map point, zoom and model, and parses the
 * reply into LayerInfoModel.
 */
package com.solvivik.morecast.map.task;

import com.android.volley.Response;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.solvivik.morecast.model.map.LayerInfoModel;
import com.solvivik.morecast.network.request.MorecastRequest;

import java.util.Locale;

public class GetLayerInfoRequest extends MorecastRequest<LayerInfoModel> {

    public GetLayerInfoRequest(LatLng center, int zoom, String model, Response.Listener<LayerInfoModel> listener, Response.ErrorListener errorListener) {
        // Longitude comes first, then latitude, joined by an encoded space: 16.3 and 48.2 give
        // "16.3%2048.2".
        super(Method.GET, String.format(Locale.US, "/maps/layer-info/%s/%s/%s", (center.getLongitude() + "%20" + center.getLatitude()), zoom + "", model), LayerInfoModel.class, listener, errorListener);
    }
}
