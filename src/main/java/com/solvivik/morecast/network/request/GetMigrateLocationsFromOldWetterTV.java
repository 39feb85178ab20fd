package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.MigrateWetterTVLocationModelMap;

/**
 * Maps location ids of the old WetterTV app (query "id=12&id=34") to this app's location ids.
 */
public class GetMigrateLocationsFromOldWetterTV extends MorecastRequest<MigrateWetterTVLocationModelMap> {

    public GetMigrateLocationsFromOldWetterTV(String idQuery, Response.Listener<MigrateWetterTVLocationModelMap> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "/app/locations/wettertv?" + idQuery, MigrateWetterTVLocationModelMap.class, listener, errorListener);
    }
}
