/*
 * Supplies the base map tiles, choosing at construction between a day style and a night style. The
 * day style uses a HERE tile path with an API key, language and ppi query; the night style uses a
 * WMTS basemap on the app's server. getTileURL branches on which base path was stored and orders
 * the coordinates differently for each. Both URLs start with the server URL from NetworkManager,
 * and tile coordinates pass through unchanged while the multipliers, zoom offset and TMS flag keep
 * their starting values.
 */
package com.solvivik.morecast.map.layers;

import android.content.Context;

import com.mapbox.mapboxsdk.tileprovider.MapTile;
import com.mapbox.mapboxsdk.tileprovider.tilesource.WebSourceTileLayer;
import com.mapbox.mapboxsdk.views.MapView;
import com.solvivik.morecast.common.LocaleManager;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.map.data.MarkerCache;
import com.solvivik.morecast.network.NetworkManager;

public class MapboxHereBaseLayer extends WebSourceTileLayer {

    public static final double MAP_TILESIZE = 256;

    public static final String MAP_STYLE_LORES = "/maptile/2.1/maptile/newest/normal.day.mobile/";
    public static final String MAP_STYLE_LORES_NIGHT = "/wmts/1.0.0/EXT-MC-BASEMAP/default/g/";

    private String baseUrl = MAP_STYLE_LORES_NIGHT;
    protected boolean tmsY = false;

    private int tileMultiplierX = 0;
    private int tileMultiplierY = 0;

    private int zoomOffset = 0;

    private int ppi = 250;

    public MapboxHereBaseLayer(final Context context,
                               final MarkerCache markerCache,
                               final MarkerItemizedOverlay itemizedMarkerOverlay,
                               final MapView mapView,
                               final boolean mapNightMode) {
        super("tileLayerPID2", "tileLayerURL", false);

        String url = null;
        // Day mode picks the keyed tile path, night mode the server's basemap path.
        if (!mapNightMode) {

            // use here map-tiles
            url = MapboxHereBaseLayer.MAP_STYLE_LORES;

        } else {
            url = MapboxHereBaseLayer.MAP_STYLE_LORES_NIGHT;
        }

        this.baseUrl = url;
    }

    private String getTileQuerySuffix() {

        String hereApiKey = Utils.getMapAPIKey();
        // Produces "/256/png8?apiKey=" plus the key from Utils.getMapAPIKey() plus "&ppi=",
        // leaving the ppi value for getTileURL to append.
        String tileQuerySuffix = "/256/png8?apiKey=" + hereApiKey + "&ppi=";
        return tileQuerySuffix;
    }

    public String getCacheKey() {
        return super.getCacheKey();
    }

    @Override
    public int getTileSizePixels() {
        return 512;
    }


    @Override
    public String getTileURL(MapTile tile, boolean hdpi) {

        final int worldTileSize = 2 << (tile.getZ() - 1);


        int tileX = (this.tileMultiplierX * worldTileSize) + tile.getX();
        int tileY = (this.tileMultiplierY * worldTileSize) + tile.getY();

        int z = tile.getZ() + this.zoomOffset;


        StringBuffer url = new StringBuffer(NetworkManager.get().getServerUrl());


        // Night example: z=4, x=8, y=5 gives .../EXT-MC-BASEMAP/default/g/4/5/8.png, with the row
        // before the column.
        if (baseUrl.equalsIgnoreCase(MAP_STYLE_LORES_NIGHT)) {
            url.append(baseUrl);

            url.append(z);
            url.append("/");
            if (!this.tmsY)
                url.append(tileY);
            else
                url.append(((1 << z) - 1) - tileY); // TMS
            url.append("/");

            url.append(tileX);

            url.append(".png");

        } else {

            // Day example with the same tile:
            // .../normal.day.mobile/4/8/5/256/png8?apiKey=…&ppi=250&lg= followed by the language
            // from LocaleManager.
            url.append(baseUrl);


            url.append(z);
            url.append("/");

            url.append(tileX);
            url.append("/");
            if (!this.tmsY)
                url.append(tileY);
            else
                url.append(((1 << z) - 1) - tileY); // TMS

            url.append(getTileQuerySuffix() + String.valueOf(this.ppi));

            url.append("&lg=" + LocaleManager.getHereMapLanguage());
        }

        String tileUrl = url.toString();
        Utils.log("url: " + tileUrl);

        return tileUrl;

    }

}
