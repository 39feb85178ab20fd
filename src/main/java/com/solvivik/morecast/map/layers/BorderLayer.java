/*
 * Supplies country or province border tiles for the map by building PNG tile URLs on the app's
 * server. The border mode fixed at construction picks both the path and the zoom levels served:
 * COUNTRY up to BORDER_MAX_ZOOM, STATE only at zoom 9. Any other zoom yields a null URL, so no
 * tile is fetched. Tile coordinates pass through unchanged while the multipliers, zoom offset and
 * TMS flag keep their starting values.
 */
package com.solvivik.morecast.map.layers;

import com.mapbox.mapboxsdk.tileprovider.MapTile;
import com.mapbox.mapboxsdk.tileprovider.tilesource.WebSourceTileLayer;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.NetworkManager;

public class BorderLayer extends WebSourceTileLayer {

    public static final String COUNTRY_BORDER_URL_BASE = "/wmts/1.0.0/EXT-MC-COUNTRIES/default/g/";
    public static final String STATE_BORDER_URL_BASE = "/wmts/1.0.0/EXT-MC-PROVINCES/default/g/";
    public static final int BORDER_MAX_ZOOM = 7;

    public static enum BorderMode {
        COUNTRY,
        STATE
    }

    protected boolean tmsY = false;

    private int tileMultiplierX = 0;
    private int tileMultiplierY = 0;

    private int zoomOffset = 0;
    private final BorderMode borderMode;

    public BorderLayer(BorderMode borderMode) {
        // The clock suffix gives each instance its own layer id.
        super("BorderLayer" + System.currentTimeMillis(), "BorderLayer", false);

        this.borderMode = borderMode;
    }

    /**
     * The key gains the current millisecond time, so it differs from call to call.
     */
    public String getCacheKey() {
        return super.getCacheKey() + System.currentTimeMillis();
    }

    @Override
    public int getTileSizePixels() {
        return 512;
    }


    @Override
    public String getTileURL(MapTile tile, boolean hdpi) {



        int z = tile.getZ() + this.zoomOffset;

        boolean invalidZoom = false;
        // STATE is fetched only at zoom 9, COUNTRY only up to BORDER_MAX_ZOOM.
        if (borderMode == BorderMode.STATE &&
                z != 9) {
            invalidZoom = true;
        } else  if (borderMode == BorderMode.COUNTRY &&
                z > BORDER_MAX_ZOOM) {

            invalidZoom = true;
        }
        if (invalidZoom) {
            Utils.log("BorderLayer.getTileURL: selectedBorderMode == STATE && not RADAR_ZOOM_LEVEL_ZOOMED_IN - not downloading tile");
            return null;
        }

        // For zoom z of 1 or more this is 2^z tiles per side, e.g. 32 at z=5; it only affects the
        // result when a multiplier is non-zero.
        final int worldTileSize = 2 << (tile.getZ() - 1);

        int tileX = (this.tileMultiplierX * worldTileSize) + tile.getX();
        int tileY = (this.tileMultiplierY * worldTileSize) + tile.getY();


        StringBuffer url = new StringBuffer(NetworkManager.get().getServerUrl());


        if(borderMode == BorderMode.STATE ) {
            url.append(STATE_BORDER_URL_BASE);
        } else {
            url.append(COUNTRY_BORDER_URL_BASE);
        }

        url.append(z);
        url.append("/");
        url.append(tileX);
        url.append("/");
        if (!this.tmsY)
            url.append(tileY);
        else
            url.append(((1 << z) - 1) - tileY); // TMS
        url.append(".png");

        // Example: a COUNTRY tile at z=5, x=17, y=11 gives the server URL +
        // COUNTRY_BORDER_URL_BASE + "5/17/11.png".
        String tileUrl = url.toString();
        Utils.log("Country Border Url: " + tileUrl);

            return tileUrl;
        }

}
