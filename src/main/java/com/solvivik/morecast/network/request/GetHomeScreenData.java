package com.solvivik.morecast.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.solvivik.morecast.model.base.LocationModel;

/**
 * Loads the home screen: the current position's weather and the user's locations, each with its
 * weather. An empty coordinate is sent as "unknown"; the active location id ("" or "0" for none)
 * follows as an extra path segment.
 */
public class GetHomeScreenData extends MorecastRequest<LocationModel[]> {

    public GetHomeScreenData(String coordinates, String activeLocationId, Response.Listener<LocationModel[]> listener, Response.ErrorListener errorListener) {
        this("/app/homescreen/", coordinates, activeLocationId, listener, errorListener);
    }

    protected GetHomeScreenData(String path, String coordinates, String activeLocationId, Response.Listener<LocationModel[]> listener,
                                Response.ErrorListener errorListener) {
        super(Method.GET, path + (coordinates.equals("") ? "unknown" : coordinates)
                        + (activeLocationId.equals("") || activeLocationId.equals("0") ? "" : "/" + activeLocationId),
                LocationModel[].class, listener, errorListener);
        setShouldCache(false);
    }

    @Override
    protected Response<LocationModel[]> parseNetworkResponse(NetworkResponse response) {
        Response<LocationModel[]> parsed = super.parseNetworkResponse(response);
        if (parsed.isSuccess()) {
            for (LocationModel locationModel : parsed.result) {
                locationModel.calculateFieldsV3();
            }
        }
        return parsed;
    }
}
