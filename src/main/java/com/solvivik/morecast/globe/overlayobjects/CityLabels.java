/*
 * Loads city name labels from JSON asset files in the background and places them on a globe,
 * grouped by the zoom level at which they appear. loadCities starts the task, and doInBackground
 * parses every file in the cities folder into a map from ZOOM_MIN to label lists, then publishes
 * it. onPostExecute tells the listener whether that worked. addCities then adds each group as one
 * screen-label object whose maximum visibility comes from the per-level table. The labels map is
 * written on the worker thread and read on the caller's, and addCities does nothing until a load
 * has succeeded.
 */
package com.solvivik.morecast.globe.overlayobjects;

import android.graphics.Typeface;
import android.os.AsyncTask;

import com.ixlavan.maply.ComponentObject;
import com.ixlavan.maply.GlobeController;
import com.ixlavan.maply.LabelInfo;
import com.ixlavan.maply.MaplyBaseController;
import com.ixlavan.maply.Point2d;
import com.ixlavan.maply.ScreenLabel;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.globe.globeutils.GlobeUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityLabels extends AsyncTask {
	private static final String citiesPath = "cities_json";
	/**
	 * Default for optDouble, so a missing or non-numeric coordinate compares at or below it and
	 * the city is skipped.
	 */
	private static final double bad_geocoordinate = -Float.MAX_VALUE;
	private IOverlayObjectListener callback = null;

	/**
	 * Null means not loaded yet or failed; non-null only after every file parsed.
	 */
	volatile HashMap<Integer, ArrayList<ScreenLabel>> labels;

	private Typeface font = Typeface.create("", Typeface.BOLD);
	/**
	 * Higher minimum zoom levels get lower maximum visibility heights, so those labels show only
	 * when the camera is closer.
	 */
	private static HashMap<Integer, Float> maxVisibilityForZoomLevel = new HashMap<Integer, Float>();

	static {
		// The counter increments after each put, giving keys 0 to 4 in order.
		int minZoomLevel = 0;
		maxVisibilityForZoomLevel.put(minZoomLevel++, 0.8f);
		maxVisibilityForZoomLevel.put(minZoomLevel++, 0.68f);
		maxVisibilityForZoomLevel.put(minZoomLevel++, 0.33f);
		maxVisibilityForZoomLevel.put(minZoomLevel++, 0.15f);
		maxVisibilityForZoomLevel.put(minZoomLevel++, 0.09f);
	}

	/**
	 * Non-null once the labels are on the globe, with one component object per zoom group.
	 */
	ArrayList<ComponentObject> cityLabels;

	public void loadCities(IOverlayObjectListener callback) {
		this.callback = callback;
		// An AsyncTask may run only once, so each instance loads the cities at most once.
		execute();
	}

	public void addCities(GlobeController globeController) {
		// add the cities only once and only if loaded
		if (cityLabels != null) {
			return;
		}
		if (labels == null) {
			return;
		}
		cityLabels = new ArrayList<ComponentObject>();
		// Each zoom group gets its own LabelInfo, so all labels sharing a ZOOM_MIN share one
		// maximum visibility.
		for (int i : labels.keySet()) {
			cityLabels.add(globeController.addScreenLabels(labels.get(i), labelInfoWithMaxVisibility(maxVisibilityForZoomLevel.get(i)),
					MaplyBaseController.ThreadMode.ThreadAny));
		}
		// Frees the parsed labels; the non-null cityLabels stops later calls from adding them
		// again.
		labels.clear();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		try {
			// Filled locally and published only once parsing completes, so addCities can tell
			// "loaded" from "not loaded". On any failure it goes back to null.
			HashMap<Integer, ArrayList<ScreenLabel>> parsed = new HashMap<Integer, ArrayList<ScreenLabel>>();
			// read in the city files
			ArrayList<String> geoJsonFiles = new ArrayList<String>();
			// Lists every file in the asset folder, so each file found there is parsed.
			String[] filenames = MyApplication.get().getAssets().list(citiesPath);
			for (String f : filenames) {
				geoJsonFiles.add(citiesPath + "/" + f);
			}
			for (String f : geoJsonFiles) {
				String geoJsonStr = GlobeUtils.readAssetFile(f);
				JSONObject geoJsonRawData = new JSONObject(geoJsonStr);
				JSONArray features = geoJsonRawData.optJSONArray("features");
				if (features != null) {
					for (int i = 0; i < features.length(); i++) {
						JSONObject city = features.optJSONObject(i);
						JSONObject geometry = city.optJSONObject("geometry");
						JSONArray coord = geometry.optJSONArray("coordinates");
						if (coord == null) {
							// malformed data
							continue;
						}
						double lon = coord.optDouble(0, bad_geocoordinate);
						double lat = coord.optDouble(1, bad_geocoordinate);
						if (lat <= bad_geocoordinate || lon <= bad_geocoordinate) {
							continue;
						}
						JSONObject properties = city.optJSONObject("properties");
						// optInt yields 0 when ZOOM_MIN is missing, so such cities land in the
						// level 0 group.
						int minZoomLevel = properties.optInt("ZOOM_MIN");
						String cityName = properties.optString("NAME");
						if (cityName != null) {
							// add the label into the correct zoom level
							// collect labels to be added for that zoom level
							ScreenLabel label = new ScreenLabel();
							label.text = cityName;
							label.loc = Point2d.FromDegrees(lon, lat);
							// Get-or-create for the group list; the put is harmless when the list
							// already exists.
							ArrayList<ScreenLabel> selectedLabels = parsed.get(minZoomLevel);
							if (selectedLabels == null) {
								selectedLabels = new ArrayList<ScreenLabel>();
							}
							selectedLabels.add(label);
							parsed.put(minZoomLevel, selectedLabels);
						}
					}
				}
			}
			// Assigned only after all files parse, so addCities never sees a half-filled map.
			labels = parsed;
		} catch (Exception ex) {
			ex.printStackTrace();
			labels = null;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (callback != null) {
			// Runs on the UI thread and reports true only when parsing published a map.
			callback.onLoaded(labels != null);
		}
	}

	private LabelInfo labelInfoWithMaxVisibility(float maxVisibility) {
		LabelInfo labelInfo = new LabelInfo();
		labelInfo.setDrawPriority(200);
		labelInfo.setTypeface(font);
		float fontSize = GlobeUtils.pxFromDp(15);
		labelInfo.setFontSize(fontSize);
		labelInfo.setTextColor(1, 1, 1, 1);
		labelInfo.setMinVis(0.0f);
		// pass down maximum visibility to hide label
		labelInfo.setMaxVis(maxVisibility);
		labelInfo.setOutlineColor(0, 0, 0, 1f);
		// The outline depends on the pixel size: if pxFromDp(15) yields 30 or more the outline is
		// 1, and at 22.5 it is 0.
		labelInfo.setOutlineSize(fontSize >= 30 ? 1 : 0);
		return labelInfo;
	}
}
