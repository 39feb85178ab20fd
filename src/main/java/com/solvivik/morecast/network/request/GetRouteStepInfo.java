package com.solvivik.morecast.network.request;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.network.model.map.MapPoiFeatureModel;

/**
 * Loads the weather of the places along a route at a time, inside the map's bounds (south-west
 * and north-east corner) at a zoom level; poiIds names the route's places.
 */
public class GetRouteStepInfo extends MorecastRequest<MapPoiFeatureModel[]> {

    public GetRouteStepInfo(String time, int zoom, MapCoordinateModel southWest, MapCoordinateModel northEast, String poiIds,
                            Response.Listener<MapPoiFeatureModel[]> listener, Response.ErrorListener errorListener) {
        super(Method.GET, String.format("/maps/routing/%s/%d/%s", Uri.encode(time), zoom,
                        southWest.getCoordinateStringForUrl() + "," + northEast.getCoordinateStringForUrl())
                        + (poiIds == null || poiIds.equals("") ? "" : "?poi_ids=" + Uri.encode(poiIds)),
                MapPoiFeatureModel[].class, listener, errorListener);
        setShouldCache(false);
    }

    @Override
    protected Response<MapPoiFeatureModel[]> parseNetworkResponse(NetworkResponse response) {
        Response<MapPoiFeatureModel[]> parsed = super.parseNetworkResponse(response);
        if (parsed.isSuccess()) {
            for (MapPoiFeatureModel item : parsed.result) {
                item.parseInfoFields();
            }
        }
        return parsed;
    }
}
