// Stand-in for the vendored globe renderer (com.ixlavan.maply): a 2D point, in radians when it is a geographic position.
package com.ixlavan.maply;

public class Point2d {

    private final double x;
    private final double y;

    public Point2d() {
        this(0, 0);
    }

    public Point2d(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public Point2d(Point2d other) {
        this(other.x, other.y);
    }

    /** A geographic position from degrees, stored in radians. */
    public static Point2d FromDegrees(double lon, double lat) {
        return new Point2d(Math.toRadians(lon), Math.toRadians(lat));
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Point2d && ((Point2d) o).x == x && ((Point2d) o).y == y;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(x).hashCode() * 31 + Double.valueOf(y).hashCode();
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
