// Stand-in for the vendored map renderer's map position (x = longitude, y = latitude in WGS84 where the app uses it;
// projected or internal coordinates inside the map view; z = altitude).
package com.renvinor.components;

public class MapPos {
    public final double x;
    public final double y;
    public final double z;

    public MapPos(double x, double y) {
        this(x, y, 0);
    }

    public MapPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public String toString() {
        return "MapPos [x=" + x + ", y=" + y + ", z=" + z + "]";
    }
}
