package com.solvivik.morecast.map.common;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.solvivik.morecast.model.map.TileNumber;

public class TileUtils {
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
