/*
 * A MorecastResponse that also carries a rating count and an average rating. Both start at zero,
 * so a payload without them reads as 0.
 */
package com.solvivik.morecast.model.map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.model.base.MorecastResponse;

public class WebcamRatingPatchModel extends MorecastResponse {

  @Expose
  @SerializedName("n_ratings")
  private int n_ratings = 0;

  @Expose
  @SerializedName("avg_rating")
  private double avg_rating = 0;

  public int getNumberOfRatings() {
    return n_ratings;
  }

  public void setNumberOfRatings(int n_ratings) {
    this.n_ratings = n_ratings;
  }

  public double getAvgRating() {
    return avg_rating;
  }

  public void setAvgRating(double avg_rating) {
    this.avg_rating = avg_rating;
  }


}
