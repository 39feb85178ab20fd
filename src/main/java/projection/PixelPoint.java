package projection;

import geometry.Point2;

/**
 * A point in projected pixel coordinates.
 */
public class PixelPoint extends Point2 {
  public PixelPoint(double x, double y) {
    super(x, y);
  }
}
