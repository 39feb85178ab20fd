package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.search.TopLocationApiItemModel;

/**
 * Loads the most chosen locations of a country (lower-case country code).
 */
public class GetTopLocations extends MorecastRequest<TopLocationApiItemModel> {

    public GetTopLocations(String countryCode, Response.Listener<TopLocationApiItemModel> listener, Response.ErrorListener errorListener) {
        super(Method.GET, String.format("/app/locations/top?country=%s", countryCode), TopLocationApiItemModel.class, listener, errorListener);
    }
}
