package projection;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Uses the Mercator projection to map coordinates onto a square of the given world size.
 */
public class MercatorProjection {

  /**
   * Edge length of the square, in pixels, that both projected coordinates are scaled to.
   */
  final double worldSize;

  public MercatorProjection(double worldSize) {
    this.worldSize = worldSize;
  }

  /**
   * @param latLng The {@link LatLng} to project.
   * @return the projected point, scaled to the world size
   */
  public PixelPoint project(LatLng latLng) {
    // The sine feeds the Mercator y formula. At 0 it gives pY 0.5, so with a world size of 256 the
    // point lands at y 128.
    double sinY = Math.sin(Math.toRadians(latLng.getLatitude()));
    // Convert to pixel x and y
    double pX = 0.5 + (latLng.getLongitude() / 360);
    // The negative divisor flips the axis so larger inputs move up, toward smaller y. At sinY
    // equal to 1 or -1 the log term goes infinite.
    double pY = 0.5 + 0.5 * Math.log((1 + sinY) / (1 - sinY)) / -(2 * Math.PI);
    return new PixelPoint(pX * worldSize, pY * worldSize);
  }
}
