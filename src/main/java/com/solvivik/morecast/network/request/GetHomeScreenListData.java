package com.solvivik.morecast.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.solvivik.morecast.model.base.LocationModel;

/**
 * Loads the user's favourite locations (without the weather details of the home screen).
 */
public class GetHomeScreenListData extends MorecastRequest<LocationModel[]> {

    /**
     * An empty coordinate of the current position is sent as "unknown".
     */
    public GetHomeScreenListData(String coordinates, Response.Listener<LocationModel[]> listener, Response.ErrorListener errorListener) {
        super(Method.GET, String.format("/app/v3/homescreen/list/%s", coordinates.equals("") ? "unknown" : coordinates),
                LocationModel[].class, listener, errorListener);
        setShouldCache(false);
    }

    /**
     * The favourites of locations that were stored by the old WetterTV app; wtvQuery holds their
     * ids as "id=12&id=34".
     */
    public GetHomeScreenListData(boolean forWetterTV, String wtvQuery, Response.Listener<LocationModel[]> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "/app/v3/homescreen/list?" + wtvQuery, LocationModel[].class, listener, errorListener);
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
