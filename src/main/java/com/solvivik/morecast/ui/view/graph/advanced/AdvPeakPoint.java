/*
 * Holds one sample's drawn x and y position on a graph, together with its data and its index in
 * the series; every value is set once in the constructor.
 */
package com.solvivik.morecast.ui.view.graph.advanced;

import com.solvivik.morecast.network.model.graph.WeatherAdvancedModel;

public class AdvPeakPoint {

	private int index;
	private float posX;
	private float posY;
	private WeatherAdvancedModel data;

	public AdvPeakPoint (float x, float y, WeatherAdvancedModel data, int index) {
		this.posX = x;
		this.posY = y;
		this.index = index;
		this.data = data;
	}

	public WeatherAdvancedModel getData () {
		return data;
	}

	public int getIndex () {
		return index;
	}

	public float getX () {
		return posX;
	}

	public float getY () {
		return posY;
	}
}
