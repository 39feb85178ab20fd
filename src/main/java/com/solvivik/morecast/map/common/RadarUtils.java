/*
 * Builds radar tile URLs by filling the {layer}, {z}, {x}, {y} and {time} placeholders of a URL
 * template. When no template is given, the server URL from NetworkManager is put in front of
 * RADAR_TILE_URL_TEMPLATE.
 */
package com.solvivik.morecast.map.common;

import android.text.TextUtils;

import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.NetworkManager;

public class RadarUtils {
	public enum Layer {
		LAYER_LIGHTNING,
		LAYER_PRECIPITATION
	}
	
	public static final String RADAR_TILE_URL_TEMPLATE = "/tiles/{layer}/{z}/{x}/{y}.png?time={time}";
	
	public static String buildRadarTileUrl(String radarTileUrl, String layer, int x, int y, int z, String time) {
		String url = null;
		
		// TextUtils.isEmpty is true for both null and "", so either one falls back to the default
		// template.
		if (TextUtils.isEmpty(radarTileUrl)) {
			radarTileUrl = NetworkManager.get().getServerUrl() + RADAR_TILE_URL_TEMPLATE;
		}
						
		// Only the first matching placeholder names are replaced, e.g. x=3,y=5,z=4 gives
		// /tiles/{layer}/4/3/5.png.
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
