/*
 * Axis-aligned rectangle with inclusive containment tests and strict overlap tests. Containment
 * holds only when top <= bottom, so top is the smaller y. Centers are computed once in the
 * constructor because all bounds are final.
 */
package geometry;

/**
 * Represents axis-aligned rectangular bounds given by left, right, top and bottom values.
 */
public class Rectangle {
    public final double left;
    public final double top;
    public final double right;
    public final double bottom;
    public final double centerX;
    public final double centerY;

    /**
     * Takes horizontal bounds first, then vertical, unlike the field order; for example, (0, 10,
     * 0, 4) has its center at (5, 2).
     */
    public Rectangle(double left, double right, double top, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;

        centerX = (left + right) / 2;
        centerY = (top + bottom) / 2;
    }

    public boolean contains(double x, double y) {
        return left <= x && x <= right && top <= y && y <= bottom;
    }

    public boolean containsRect(Rectangle rect) {
        return rect.left >= left && rect.right <= right && rect.top >= top && rect.bottom <= bottom;
    }

    public boolean containsPoint(Point2 point) {
        return contains(point.x, point.y);
    }

    public boolean intersects(double left2, double right2, double top2, double bottom2) {
        // Strict comparisons mean shared edges don't count: horizontally, [0,10] and [10,20] give
        // 10 < 10 false, so there is no intersection, while contains(10, y) would be true.
        return left < right2 && left2 < right && top < bottom2 && top2 < bottom;
    }

    public boolean intersectsRect(Rectangle rect) {
        return intersects(rect.left, rect.right, rect.top, rect.bottom);
    }
}
