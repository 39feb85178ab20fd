/*
 * Webcam rating summary holding a view count, an average rating and a list of ratings; the numbers
 * default to zero when absent.
 */
package com.solvivik.morecast.model.map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WebcamRatingModel {

  @Expose
  @SerializedName("views")
  private int views = 0;

  @Expose
  @SerializedName("avg_rating")
  private double avg_rating = 0;

  @Expose
  @SerializedName("ratings")
  private List<WebcamRating> ratings;

  public int getNumberOfViews() {
    return views;
  }

  public double getAvgRating() {
    return avg_rating;
  }

  /**
   * Uses only the first rating in the list and returns 0 for a null or empty list.
   */
  public int getUserRating() {
    return (ratings != null && ratings.size() > 0) ? ratings.get(0).getRating() : 0;
  }
}
