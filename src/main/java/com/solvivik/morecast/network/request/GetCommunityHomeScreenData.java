package com.solvivik.morecast.network.request;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.solvivik.morecast.common.Const;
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

    /** Each tile is read as the class its tile_id is registered with (Const.communityTileClassForTileId). */
    @Override
    protected Response<CommunityTile[]> parseNetworkResponse(NetworkResponse response) {
        try {
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            JsonArray array = JsonParser.parseString(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"))).getAsJsonArray();
            CommunityTile[] tiles = new CommunityTile[array.size()];
            for (int i = 0; i < tiles.length; i++) {
                JsonElement tile = array.get(i);
                Class tileClass = Const.communityTileClassForTileId.get(tile.getAsJsonObject().get("tile_id").getAsString());
                tiles[i] = gson.fromJson(tile, tileClass != null ? tileClass : CommunityTile.class);
            }
            return Response.success(tiles, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception ex) {
            return Response.error(new ParseError(ex));
        }
    }
}
