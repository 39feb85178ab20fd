/*
 * Builds the string keys used to cache radar tile bitmaps and map markers.
 */
package com.solvivik.morecast.map.data;

import java.util.Locale;

public class CacheUtils {
	/**
	 * Colons become underscores and the whole key is lowercased in the English locale: layer A:B,
	 * tile 3,5, zoom 4 and time 12:00 give a_b_3_5_4_12_00.
	 */
	public static String getBitmapCacheKey(String layerName, int tileNrX, int tileNrY, int zoomLevel, String time) {
		return (layerName.replace(":", "_") + "_" + tileNrX + "_" + tileNrY + "_" + zoomLevel + "_" + time.replace(":", "_")).toLowerCase(Locale.ENGLISH);
	}
	
	public static String getMarkerCacheKey(double latitude, double longitude) {
		return latitude + "_" + longitude;
	}
}
