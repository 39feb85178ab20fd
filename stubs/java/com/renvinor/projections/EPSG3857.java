// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: spherical Mercator (EPSG:3857), in metres on a sphere of the WGS84 equator's radius.
package com.renvinor.projections;

import com.renvinor.components.Bounds;
import com.renvinor.components.MapPos;

public class EPSG3857 extends Projection {
    private static final double EARTH_RADIUS = 6378137.0;
    /** Half the equator: the world runs from -HALF_WORLD to HALF_WORLD on both axes (to about 85.05 degrees of latitude). */
    private static final double HALF_WORLD = Math.PI * EARTH_RADIUS;

    @Override
    public Bounds getBounds() {
        return new Bounds(-HALF_WORLD, HALF_WORLD, HALF_WORLD, -HALF_WORLD);
    }

    @Override
    public MapPos fromWgs84(double lon, double lat) {
        double x = Math.toRadians(lon) * EARTH_RADIUS;
        double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) * EARTH_RADIUS;
        return new MapPos(x, Math.max(-HALF_WORLD, Math.min(HALF_WORLD, y)));
    }

    @Override
    public MapPos toWgs84(double x, double y) {
        double lon = Math.toDegrees(x / EARTH_RADIUS);
        double lat = Math.toDegrees(2 * Math.atan(Math.exp(y / EARTH_RADIUS)) - Math.PI / 2);
        return new MapPos(lon, lat);
    }
}
