/*
 * Callback that MarkerItemizedOverlay invokes to get the map view redrawn after reloading its
 * markers.
 */
package com.solvivik.morecast.map.interfaces;

public interface MapViewReloadListener {
	public void doMapViewReload();
}
