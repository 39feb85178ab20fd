// Stand-in for the vendored globe renderer (com.ixlavan.maply): a 4D value, such as a colour passed to a shader.
package com.ixlavan.maply;

public class Point4d {

    private final double x;
    private final double y;
    private final double z;
    private final double w;

    public Point4d(double x, double y, double z, double w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public double getW() {
        return w;
    }
}
