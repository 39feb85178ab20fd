package com.mapbox.mapboxsdk.clustering.projection;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * A Mercator projection utility for converting to/from LatLng and coordinates 
 */
public class SphericalMercatorProjection {

    final double worldSize;

    /**
     * Constructs a projection with a given world size.
     *
     * @param worldSize Actual size of the world. In Mercator projections, the map is one large image
     *                  of this many pixels on each side
     */
    public SphericalMercatorProjection(double worldSize) {
        this.worldSize = worldSize;
    }

    /**
     * Returns the LatLng for a Point
     *
     * @param point Point to request the LatLng for
     * @return The LatLng for a coordinate
     */
    public LatLng toLatLng(com.mapbox.mapboxsdk.clustering.geometry.Point point) {
        double x = point.x;
        double y = point.y;

        // The latitude formula inverts the y mapping in toPoint. For example, y = 0 gives about
        // 85.05 north and y = worldSize / 2 gives 0. Longitude is linear, so x = 0 gives -180 and
        // x = worldSize gives 180.
        return new LatLng(
                90d - Math.toDegrees(Math.atan(Math.exp(-(0.5d - y / worldSize) * 2 * Math.PI)) * 2),
                (x / worldSize - 0.5d) * 360);
    }

    /**
     * Returns a Point for a LatLng 
     *
     * @param latlng LatLng to request Point form
     * @return The Point for a given LatLng
     */
    public Point toPoint(LatLng latlng) {
        double siny = Math.sin(Math.toRadians(latlng.getLatitude()));

        double xd = latlng.getLongitude() / 360 + 0.5d;
        // y grows southward: latitude 0 gives yd 0.5. At the poles siny is plus or minus 1, so the
        // log argument becomes zero or infinite and y is unbounded.
        double yd = 0.5d * Math.log((1d + siny) / (1 - siny)) / -(2 * Math.PI) + 0.5d;
        return new Point(
                xd * worldSize,
                yd * worldSize);
    }
}
