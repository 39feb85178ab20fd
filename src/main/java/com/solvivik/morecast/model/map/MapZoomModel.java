/*
 * Carries a min/max zoom pair that Gson fills from JSON and that can cross Android component
 * boundaries as a Parcelable or through Java serialization.
 */
package com.solvivik.morecast.model.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.common.Utils;

import java.io.Serializable;

public class MapZoomModel implements Parcelable, Serializable {

  /**
   * Fixed version for Java serialization; changing it makes earlier serialized instances
   * unreadable.
   */
  private static final long serialVersionUID = 1;

  @Expose
  @SerializedName("max")
  private int max;

  @Expose
  @SerializedName("min")
  private int min;

  public int getMax() {
    return max;
  }

  public int getMin() {
    return min;
  }

  @Override
  public String toString() {
    return "MapZoomModel - max: " + max + " min: " + min;
  }

  /**
   * The start zoom is the maximum zoom, and min is only logged. With max 14 and min 3 the result
   * is 14.0f.
   */
  public float getStartZoom() {
    double startZoom = max;
    Utils.log("getStartZoom: " + startZoom + " min: " + min + " max: " + max);
    return (float) startZoom;
  }

  public MapZoomModel() {
  }

  /**
   * Reads in the order writeToParcel writes, max then min; swapping the order on either side swaps
   * the two values.
   */
  protected MapZoomModel(Parcel in) {
    this.max = in.readInt();
    this.min = in.readInt();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.max);
    dest.writeInt(this.min);
  }

  public static final Parcelable.Creator<MapZoomModel> CREATOR = new Parcelable.Creator<MapZoomModel>() {
    @Override
    public MapZoomModel createFromParcel(Parcel source) {
      return new MapZoomModel(source);
    }

    @Override
    public MapZoomModel[] newArray(int size) {
      return new MapZoomModel[size];
    }
  };
}
