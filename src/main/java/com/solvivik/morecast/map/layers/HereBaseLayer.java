package com.solvivik.morecast.map.layers;

import com.renvinor.layers.Layer;
import com.renvinor.projections.EPSG3857;

/**
 * The base map's layer on the vendored map view (com.renvinor), in spherical Mercator; holds a tile-size constant and
 * a TMS flag. Nothing in it builds URLs.
 */
public class HereBaseLayer extends Layer {

    public static final double MAP_TILESIZE = 256;

    protected boolean tmsY = false;

    public HereBaseLayer() {
        super(new EPSG3857());
    }

}
