/*
 * Requests the map points of interest that lie in a bounding box at a given zoom. After the
 * inherited parsing has turned the reply into an array, it runs each feature's own field parsing
 * before the listener sees it.
 */
package com.solvivik.morecast.map.task;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.model.map.MapPoiFeatureModel;
import com.solvivik.morecast.network.request.MorecastRequest;

import java.util.Locale;

public class PoisBoundingBoxRequest extends MorecastRequest<MapPoiFeatureModel[]> {

    public PoisBoundingBoxRequest(int zoom,
                                  LatLng southWest,
                                  LatLng northEast,
                                  Response.Listener<MapPoiFeatureModel[]> listener,
                                  Response.ErrorListener errorListener) {
        // Each corner is written longitude first, with an already encoded space between the two
        // values. For example, zoom 8 with southwest (47.0, 9.5) and northeast (48.0, 17.2) gives
        // /maps/poi-features/8/9.5%2047.0,17.2%2048.0.
        super(Request.Method.GET,
                String.format(Locale.US, "/maps/poi-features/%s/%s", zoom, southWest.getLongitude() + "%20" + southWest.getLatitude() + "," + northEast.getLongitude() + "%20" + northEast.getLatitude()),
                MapPoiFeatureModel[].class,
                listener,
                errorListener);

        // Builds the same path a second time only for logging, so a change to the path format has
        // to be made in both places.
        Utils.log("pois: " + String.format(Locale.US, "/maps/poi-features/%s/%s", zoom, southWest.getLongitude() + "%20" + southWest.getLatitude() + "," + northEast.getLongitude() + "%20" + northEast.getLatitude()));
    }

    @Override
    protected Response<MapPoiFeatureModel[]> parseNetworkResponse(NetworkResponse response) {
        Response<MapPoiFeatureModel[]> data = super.parseNetworkResponse(response);
        for (MapPoiFeatureModel item : data.result) {
            item.parseInfoFields();
        }
        return data;
    }

}
