/*
 * Contract for anything that exposes a single map LatLng position.
 */
package app.geo;

import com.mapbox.mapboxsdk.geometry.LatLng;

public interface Positioned {

  LatLng getPosition();
}
