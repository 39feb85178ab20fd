/*
 * Gson target for the JSON "webcam" array, exposing the WebCamModel list as read, or null if the
 * array is absent.
 */
package com.solvivik.morecast.model.map;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WebcamList {

  @SerializedName("webcam")
  private ArrayList<WebCamModel> mWebcams;

  public ArrayList<WebCamModel> getWebcams() {
    return mWebcams;
  }

  public void setWebcams(ArrayList<WebCamModel> webcams) {
    mWebcams = webcams;
  }

}
