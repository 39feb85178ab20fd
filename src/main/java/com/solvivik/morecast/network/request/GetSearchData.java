package com.solvivik.morecast.network.request;

import android.net.Uri;

import com.android.volley.Response;
import com.solvivik.morecast.model.search.SearchApiItemModel;

/**
 * Searches places (and with geocoding also addresses) by text, near the given position
 * ("lon%20lat", may be empty).
 */
public class GetSearchData extends MorecastRequest<SearchApiItemModel> {

    public GetSearchData(String query, boolean geocoding, String coordinates, Response.Listener<SearchApiItemModel> listener,
                         Response.ErrorListener errorListener) {
        super(Method.GET, String.format("/app/search/%s?geocoding=%s", Uri.encode(query), geocoding)
                        + (coordinates == null || coordinates.equals("") ? "" : "&coordinate=" + coordinates),
                SearchApiItemModel.class, listener, errorListener);
        setShouldCache(false);
    }
}
