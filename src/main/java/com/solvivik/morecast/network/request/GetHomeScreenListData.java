package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.model.base.LocationModel;

/**
 * Loads the user's favourite locations (without the weather details of the home screen).
 */
public class GetHomeScreenListData extends GetHomeScreenData {

    /**
     * An empty coordinate of the current position is sent as "unknown".
     */
    public GetHomeScreenListData(String coordinates, Response.Listener<LocationModel[]> listener, Response.ErrorListener errorListener) {
        super("/app/v3/homescreen/list/", coordinates, "", listener, errorListener);
    }

    /**
     * The favourites of locations that were stored by the old WetterTV app; wtvQuery holds their
     * ids as "id=12&id=34".
     */
    public GetHomeScreenListData(boolean forWetterTV, String wtvQuery, Response.Listener<LocationModel[]> listener, Response.ErrorListener errorListener) {
        super("/app/v3/homescreen/list?", wtvQuery, "", listener, errorListener);
    }
}
