/*
 * Maps a response holding a status string and a nested result, which contains a total and an array
 * of WebCamModel.
 */
package com.solvivik.morecast.model.map;

import com.google.gson.annotations.SerializedName;

public class WebcamResult {

  @SerializedName("status")
  private String mStatus;

  @SerializedName("result")
  private WebcamResultList result;

  public String getStatus() {
    return mStatus;
  }

  public void setStatus(String status) {
    mStatus = status;
  }

  public WebcamResultList getResult() {
    return result;
  }

  /**
   * Returns the nested webcam array, or null when the result object is missing; the array itself
   * can also be null.
   */
  public WebCamModel[] getWebcamList() {
    return getResult() != null ? getResult().getWebcamList() : null;
  }

  private class WebcamResultList {
    @SerializedName("total")
    private int total;
    @SerializedName("webcams")
    private WebCamModel[] mWebcamList;

    public WebCamModel[] getWebcamList() {
      return mWebcamList;
    }

    public int getTotal() {
      return total;
    }
  }

}
