package com.solvivik.morecast.map.common;

import android.text.TextUtils;

import com.solvivik.morecast.common.Utils;

public class RadarUtils {
	public enum Layer {
		LAYER_LIGHTNING,
		LAYER_PRECIPITATION
	}
	
	/**
	 * Placeholders {layer}, {x}, {y}, {z} and {time} are replaced in buildRadarTileUrl.
	 */
	public static final String RADAR_TILE_URL_TEMPLATE = "http://tiles.example/wmts/1.0.0/?Layer={layer}&style=default&Style=default&TileMatrixSet=g&Service=WMTS&Request=GetTile&Version=1.0.0&Format=image/png&TileMatrix={z}&TileCol={x}&TileRow={y}&time={time}";
	
	/**
	 * An empty or null template falls back to the default; layer and time must not be null, since
	 * String.replace rejects null.
	 */
	public static String buildRadarTileUrl(String radarTileUrl, String layer, int x, int y, int z, String time) {
		String url = null;
		
		if (TextUtils.isEmpty(radarTileUrl)) {
			radarTileUrl = RADAR_TILE_URL_TEMPLATE;
		}
						
		// Only the first matching placeholder names are replaced, e.g. x=3,y=5,z=4 fills
		// TileCol=3, TileRow=5, TileMatrix=4.
		url = radarTileUrl
				.replace("{layer}", layer)
				.replace("{x}", "" + x)
				.replace("{y}", "" + y)
				.replace("{z}", "" + z)
				.replace("{time}", time);
		
		Utils.log("RadarUtils.buildRadarTileUrl.time " + time);
		Utils.log("RadarUtils.buildRadarTileUrl.tileUrl " + url);
		
		return url;
	}
}
