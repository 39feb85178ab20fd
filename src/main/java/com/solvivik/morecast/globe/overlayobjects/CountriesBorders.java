/*
 * Loads country border outlines from GeoJSON assets in the background and draws them on a globe as
 * unfilled white lines within a band of heights. loadBorders builds the display settings and
 * starts the task. doInBackground parses every file on its own thread and publishes the combined
 * list, and onPostExecute reports success. addBorders then adds the list as one component object,
 * which setBordersVisible and updateCountryBordersVisibility toggle. bordersObject is set only by
 * addBorders, so toggling relies on that call having run.
 */
package com.solvivik.morecast.globe.overlayobjects;

import android.os.AsyncTask;

import com.ixlavan.maply.ComponentObject;
import com.ixlavan.maply.GlobeController;
import com.ixlavan.maply.MaplyBaseController;
import com.ixlavan.maply.VectorInfo;
import com.ixlavan.maply.VectorObject;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.globe.globeutils.GlobeUtils;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class CountriesBorders extends AsyncTask {
	/**
	 * Handle returned by addVectors; non-null also marks the borders as already added.
	 */
	private ComponentObject bordersObject = null;

	private static final boolean BORDERS_FILLED = false;
	private static final float BORDERS_LINE_WIDTH = 3.0f;
	/**
	 * Serves both as the lower visibility limit of the vectors and as the height threshold in
	 * updateCountryBordersVisibility.
	 */
	private static final float BORDERS_MIN_VISIBILITY = 0.05f;
	private static final float BORDERS_MAX_VISIBILITY = 0.75f;
	private static final int BORDERS_DRAW_PRIORITY = 100;
	private static final float BORDERS_FADE = 0.5f;

	private static final String vectorsPath = "country_json_50m";
	private static final float[] VECTOR_COLOR = { 1f, 1f, 1f, 1f };

	private GlobeController globeController;
	private VectorInfo bordersInfo;

	/**
	 * Written by the background task only after every parsing thread has finished.
	 */
	private ArrayList<VectorObject> borders = null;

	private IOverlayObjectListener callback = null;

	public CountriesBorders(GlobeController globeController) {

		this.globeController = globeController;

	}

	private VectorInfo vectorInfoForBorders() {
		VectorInfo vectorInfo = new VectorInfo();
		vectorInfo.setFilled(BORDERS_FILLED);
		vectorInfo.setLineWidth(BORDERS_LINE_WIDTH);
		vectorInfo.setMinVis(BORDERS_MIN_VISIBILITY);
		vectorInfo.setMaxVis(BORDERS_MAX_VISIBILITY);
		vectorInfo.setDrawPriority(BORDERS_DRAW_PRIORITY);
		vectorInfo.setFade(BORDERS_FADE);
		vectorInfo.setColor(VECTOR_COLOR[0], VECTOR_COLOR[1], VECTOR_COLOR[2], VECTOR_COLOR[3]);
		return vectorInfo;
	}

	public void loadBorders(IOverlayObjectListener callback) {
		// Built before execute so addBorders has settings ready when it runs.
		this.bordersInfo = vectorInfoForBorders();
		this.callback = callback;
		execute();
	}

	public void addBorders() {
		// add the loaded borders to the globe once
		if (bordersObject == null && borders != null) {
			// ThreadCurrent makes the add happen on the calling thread.
			bordersObject = globeController.addVectors(borders, bordersInfo, MaplyBaseController.ThreadMode.ThreadCurrent);
			borders.clear();
		}
	}

	/**
	 * Set the country borders visible or not
	 * 
	 * @param showBorders true to show the borders, false to hide them
	 */
	public void setBordersVisible(boolean showBorders) {
		if (showBorders) {
			globeController.enableObject(bordersObject, MaplyBaseController.ThreadMode.ThreadCurrent);
		} else {
			globeController.disableObject(bordersObject, MaplyBaseController.ThreadMode.ThreadCurrent);
		}

	}

	public float getBordersMinVisibility() {
		return BORDERS_MIN_VISIBILITY;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		try {
			final ArrayList<VectorObject> completeBorders = new ArrayList<VectorObject>();
			// read in the territories
			ArrayList<String> geoJsonFiles = new ArrayList<String>();
			String[] filenames = MyApplication.get().getAssets().list(vectorsPath);
			for (String f : filenames) {
				geoJsonFiles.add(vectorsPath + "/" + f);
			}
			// parse each file on its own thread and wait for all of them
			final CountDownLatch parsingLatch = new CountDownLatch(geoJsonFiles.size());
			for (final String f : geoJsonFiles) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						String geoJsonStr = GlobeUtils.readAssetFile(f);
						VectorObject geoJson = new VectorObject();
						// Files that fail to parse are dropped, and list order follows completion
						// order rather than file order.
						if (geoJson.fromGeoJSON(geoJsonStr)) {
							// ArrayList is not thread-safe, so the parsing threads add under its
							// own lock.
							synchronized (completeBorders) {
								completeBorders.add(geoJson);
							}
						}
						// Counted down whether or not parsing succeeded, so await returns once
						// every thread has run.
						parsingLatch.countDown();
					}
				}).start();
			}
			// Blocks the task's worker thread until all files are handled.
			parsingLatch.await();
			borders = completeBorders;
		} catch (Exception ex) {
			ex.printStackTrace();
			borders = null;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (callback != null) {
			callback.onLoaded(borders != null);
		}

	}

	/**
	 * Below the minimum height the caller's flag decides, e.g. at 0.03 with enabled false the
	 * borders hide; at 0.2 they show whatever the flag.
	 */
	public void updateCountryBordersVisibility(boolean enabled) {
		// show/hide the borders depending on the height
		if (globeController.getPositionGeo().getZ() < BORDERS_MIN_VISIBILITY) {
			// close to the ground only keep the borders if requested
			setBordersVisible(enabled);
		} else {
			// show the borders
			setBordersVisible(true);
		}
	}

}
