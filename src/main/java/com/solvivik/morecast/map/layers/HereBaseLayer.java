package com.solvivik.morecast.map.layers;

/**
 * Holds only a tile-size constant and a TMS flag. Nothing in it builds URLs.
 */
public class HereBaseLayer {

    public static final double MAP_TILESIZE = 256;

    protected boolean tmsY = false;

}
