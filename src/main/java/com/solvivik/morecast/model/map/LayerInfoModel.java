/*
 * Pairs the forecast and measured layer descriptions read from JSON and reports how many frames
 * the two offer together.
 */
package com.solvivik.morecast.model.map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LayerInfoModel {

	@Expose
	@SerializedName("forecast")
	private LayerInfoDetailModel mForecast;

	@Expose
	@SerializedName("measured")
	private LayerInfoDetailModel mMeasured;

	/**
	 * Sums the frame counts of both parts and treats a missing part as 0. For example, 12 measured
	 * and 24 forecast frames give 36, and a payload with only 24 forecast frames gives 24.
	 */
	public int getMaxLayersCount() {
		int measured = 0;
		int forecast = 0;
		if (getMeasured() != null) {
			measured = getMeasured().getFrames();
		}
		if (getForecast() != null) {
			forecast = getForecast().getFrames();
		}
		return measured + forecast;
	}

	/**
	 * @return the measured
	 */
	public LayerInfoDetailModel getMeasured() {
		return mMeasured;
	}

	/**
	 * @param measured
	 *            the measured to set
	 */
	public void setMeasured(LayerInfoDetailModel measured) {
		mMeasured = measured;
	}

	/**
	 * @return the forecast
	 */
	public LayerInfoDetailModel getForecast() {
		return mForecast;
	}

	/**
	 * @param forecast
	 *            the forecast to set
	 */
	public void setForecast(LayerInfoDetailModel forecast) {
		mForecast = forecast;
	}

}
