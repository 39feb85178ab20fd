package com.solvivik.morecast.model.map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One rating of a webcam (1 to 5 stars).
 */
public class WebcamRating {

  @Expose
  @SerializedName("rating")
  private int rating;

  public int getRating() {
    return rating;
  }
}
