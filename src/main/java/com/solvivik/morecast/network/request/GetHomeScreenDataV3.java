package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.model.base.LocationModel;

/**
 * The home screen from the v3 path; see GetHomeScreenData.
 */
public class GetHomeScreenDataV3 extends GetHomeScreenData {

    public GetHomeScreenDataV3(String coordinates, String activeLocationId, Response.Listener<LocationModel[]> listener, Response.ErrorListener errorListener) {
        super("/app/v3/homescreen/", coordinates, activeLocationId, listener, errorListener);
    }
}
