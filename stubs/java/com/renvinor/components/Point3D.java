// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: a point in the renderer's space.
package com.renvinor.components;

public class Point3D {
    public final double x;
    public final double y;
    public final double z;

    public Point3D(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
