package com.solvivik.morecast.network.request;

import android.text.TextUtils;

import com.android.volley.Response;
import com.solvivik.morecast.model.community.CommunityTile;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;

import java.util.ArrayList;

/**
 * Loads the community home screen tiles of the given types, in that order, for a position (may be
 * null) and a country.
 */
public class GetCommunityHomeScreenData extends MorecastRequest<CommunityTile[]> {

    public GetCommunityHomeScreenData(ArrayList<String> tileTypes, MapCoordinateModel coordinate, String countryCode,
                                      Response.Listener<CommunityTile[]> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "/community/homescreen?tiles=" + TextUtils.join(",", tileTypes)
                        + (coordinate != null ? "&coordinate=" + coordinate.getCoordinateStringForUrl() : "")
                        + (countryCode != null && !countryCode.equals("") ? "&country=" + countryCode : ""),
                CommunityTile[].class, listener, errorListener);
        setShouldCache(false);
    }
}
