// Stands in for the vendored GL map SDK's map position (x = longitude, y = latitude in WGS84 where the app uses it).
package com.renvinor.components;

public class MapPos {
    public final double x;
    public final double y;

    public MapPos(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "MapPos [x=" + x + ", y=" + y + "]";
    }
}
