/*
 * Wraps one webcam count, set at construction and changeable afterwards through its setter.
 */
package com.solvivik.morecast.model.map;

public class WebCamCluster {

	private int numberOfWebcams;

	public WebCamCluster(int numberOfWebcams) {
		super();
		this.numberOfWebcams = numberOfWebcams;
	}

	public int getNumberOfWebcams() {
		return numberOfWebcams;
	}

	public void setNumberOfWebcams(int numberOfWebcams) {
		this.numberOfWebcams = numberOfWebcams;
	}

}
