// Stand-in for the vendored globe renderer (com.ixlavan.maply): a 3D point; a camera position is (longitude, latitude in radians, height).
package com.ixlavan.maply;

public class Point3d {

    private final double x;
    private final double y;
    private final double z;

    public Point3d(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Point3d(Point3d other) {
        this(other.x, other.y, other.z);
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

    public Point3d subtract(Point3d other) {
        return new Point3d(x - other.x, y - other.y, z - other.z);
    }

    public double length() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Point3d && ((Point3d) o).x == x && ((Point3d) o).y == y && ((Point3d) o).z == z;
    }

    @Override
    public int hashCode() {
        return (Double.valueOf(x).hashCode() * 31 + Double.valueOf(y).hashCode()) * 31 + Double.valueOf(z).hashCode();
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
