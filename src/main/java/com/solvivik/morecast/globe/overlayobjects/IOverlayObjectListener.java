package com.solvivik.morecast.globe.overlayobjects;

/**
 * Callback for overlay objects that finished loading
 */
public interface IOverlayObjectListener {
	/**
	 * result is true if loading succeeded and the data can be added.
	 */
	public void onLoaded(boolean result);
}
