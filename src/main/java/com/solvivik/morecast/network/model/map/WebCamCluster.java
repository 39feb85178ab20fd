/*
 * Holds one webcam count that is set at construction and can be replaced through the setter, with
 * no range check on the value.
 */
package com.solvivik.morecast.network.model.map;

public class WebCamCluster {

    private int numberOfWebcams;

    public WebCamCluster(int numberOfWebcams) {
        this.numberOfWebcams = numberOfWebcams;
    }

    public int getNumberOfWebcams() {
        return numberOfWebcams;
    }

    public void setNumberOfWebcams(int numberOfWebcams) {
        this.numberOfWebcams = numberOfWebcams;
    }
}
