/*
 * Carries one cluster size read from JSON by Gson and passes it between Android components as a
 * one-int Parcelable.
 */
package com.solvivik.morecast.model.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WebcamMap implements Parcelable {
  @SerializedName("clustersize")
  private int clustersize;

  public int getClustersize() {
    return clustersize;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The single int written here is the single int the private constructor reads back. Adding a
    // field means changing both sides in the same order.
    dest.writeInt(this.clustersize);
  }

  public WebcamMap() {
  }

  private WebcamMap(Parcel in) {
    this.clustersize = in.readInt();
  }

  public static final Parcelable.Creator<WebcamMap> CREATOR = new Parcelable.Creator<WebcamMap>() {
    @Override
    public WebcamMap createFromParcel(Parcel source) {
      return new WebcamMap(source);
    }

    @Override
    public WebcamMap[] newArray(int size) {
      return new WebcamMap[size];
    }
  };
}
