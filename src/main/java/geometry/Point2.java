package geometry;

/**
 * Represents a 2 dimensional point with x and y coordinates
 */
public abstract class Point2 {
    /**
     * Coordinates are final, so a point cannot be moved once built.
     */
    public final double x;
    public final double y;

    public Point2(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "Point{x=" + x + ", y=" + y + '}';
    }
}
