package app.geo;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.Collection;

/**
 * Implementations hand the map one position for a whole group of items, so a cluster can be placed
 * like any single point.
 */
public interface ClusterItems {

  /**
   * This is the position used to cluster on the map.
   *
   * @return Position used to cluster
   */
  LatLng getPosition();

  /**
   * @return the clustered items
   */
  Collection items();
}
