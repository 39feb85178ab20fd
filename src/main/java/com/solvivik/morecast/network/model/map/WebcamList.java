/*
 * Wraps a list of webcam models; the getter hands back the very list last stored, uncopied, or
 * null before any list is stored.
 */
package com.solvivik.morecast.network.model.map;

import c8.c_2;

import java.util.ArrayList;

public class WebcamList {
    @c_2("webcam")
    private ArrayList<WebCamModel> mWebcams;

    public ArrayList<WebCamModel> getWebcams() {
        return mWebcams;
    }

    public void setWebcams(ArrayList<WebCamModel> mWebcams) {
        this.mWebcams = mWebcams;
    }
}
