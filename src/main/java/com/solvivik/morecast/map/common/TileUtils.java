package com.solvivik.morecast.map.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.renvinor.MapView;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.map.layers.HereBaseLayer;
import com.solvivik.morecast.model.map.TileNumber;

public class TileUtils {
	/**
	 * The app's licence of the map view in com.renvinor; the app ships no licence key.
	 */
	private static final String RENVINOR_LICENCE = "";

	/**
	 * Registers the app's licence with the com.renvinor map view, before a map view is made. Without a valid licence
	 * the registration is refused and the map runs unlicensed.
	 */
	public static boolean checkRenvinorLicence(Context context) {
		boolean licensed = MapView.registerLicense(RENVINOR_LICENCE, context);
		if (!licensed) Utils.logError("map licence refused");
		return licensed;
	}

	/**
	 * Sets up a com.renvinor map view for the base map: tiles at the display's density, the zoom kept between minZoom
	 * and maxZoom, the map at zoom. Returns the base layer, which the caller sets on the map.
	 */
	public static HereBaseLayer initBaseMap(WindowManager windowManager, MapView mapView, int minZoom, int maxZoom, float zoom) {
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		mapView.getOptions().setTileSize((int) (HereBaseLayer.MAP_TILESIZE * metrics.density));
		mapView.getConstraints().setZoomRange(minZoom, maxZoom);
		mapView.setZoom(zoom);
		return new HereBaseLayer();
	}

	/**
	 * Size of a location marker on a com.renvinor map (in its marker style's units): 0.5 on a medium-density screen,
	 * growing with the density; a selected marker is a quarter larger, a large one half as large again.
	 */
	public static float getLocationMarkerSize(DisplayMetrics metrics, boolean selected, boolean large) {
		float size = 0.5f * metrics.density;
		if (selected) size *= 1.25f;
		if (large) size *= 1.5f;
		return size;
	}

	/**
	 * Standard Web Mercator tile indices; e.g. lon 0, lat 0, z 1 gives x=1, y=1.
	 */
	public static TileNumber getTileNumbers(LatLng point, int z) {
		int x = (int)Math.floor((point.getLongitude() + 180) / 360 * Math.pow(2, z));
		int y = (int)Math.floor((1 - Math.log(Math.tan(point.getLatitude() * Math.PI / 180) + 1 / Math.cos(point.getLatitude() * Math.PI / 180)) / Math.PI) / 2 * Math.pow(2, z));
		TileNumber tn = new TileNumber();
		tn.x = x;
		tn.y = y;
		return tn;
	}
	
	public static double Resolution(float zoom){
		// Meters per pixel at the equator for 256-pixel tiles, halving with each zoom step; zoom 1
		// gives about 78271.5.
		return 156543.03392804097/ Math.pow(2, zoom);
	}
}
