/*
 * Holds map markers with no duplicate positions: addMarkers keys each one by its
 * "latitude,longitude" string, so a later marker at the same point replaces the earlier one.
 * getMarkers returns a new list in the HashMap's unspecified order.
 */
package com.solvivik.morecast.map.data;

import com.mapbox.mapboxsdk.overlay.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MarkerCache {
	private HashMap<String, Marker> markers = new HashMap<String, Marker>();
	
	public List<Marker> getMarkers() {
		List<Marker> markerList = new ArrayList<Marker>();
		for (Marker m : markers.values()) {
			markerList.add(m);
		}
		
		return markerList;
	}
	
	public int getSize() {
		return markers.size();
	}

	public void addMarkers(List<Marker> newMarkers) {
		for (Marker m : newMarkers) {
			markers.put(m.getPoint().getLatitude() + "," + m.getPoint().getLongitude(), m);
		}
	}

	public void clearCache() {
		markers.clear();
	}
}
