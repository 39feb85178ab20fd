/*
 * Groups four time-lapse entries (day, month, year and lifetime) that Gson maps from JSON. The
 * group passes between Android components as a Parcelable, and each entry is itself a nested
 * Parcelable. An entry stays null when its key is absent from the JSON.
 */
package com.solvivik.morecast.model.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WebCamTimeLapse implements Parcelable {
  @SerializedName("day")
  private WebCamTimeLapseEntry day;
  @SerializedName("month")
  private WebCamTimeLapseEntry month;
  @SerializedName("year")
  private WebCamTimeLapseEntry year;
  @SerializedName("lifetime")
  private WebCamTimeLapseEntry lifetime;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The order day, month, year, lifetime must match the private Parcel constructor exactly.
    // writeParcelable also accepts null entries, and these read back as null.
    dest.writeParcelable(this.day, flags);
    dest.writeParcelable(this.month, flags);
    dest.writeParcelable(this.year, flags);
    dest.writeParcelable(this.lifetime, flags);
  }

  public WebCamTimeLapse() {
  }

  private WebCamTimeLapse(Parcel in) {
    // Uses the entry class's loader so that readParcelable can instantiate the nested Parcelable.
    this.day = in.readParcelable(WebCamTimeLapseEntry.class.getClassLoader());
    this.month = in.readParcelable(WebCamTimeLapseEntry.class.getClassLoader());
    this.year = in.readParcelable(WebCamTimeLapseEntry.class.getClassLoader());
    this.lifetime = in.readParcelable(WebCamTimeLapseEntry.class.getClassLoader());
  }

  public static final Parcelable.Creator<WebCamTimeLapse> CREATOR = new Parcelable.Creator<WebCamTimeLapse>() {
    @Override
    public WebCamTimeLapse createFromParcel(Parcel source) {
      return new WebCamTimeLapse(source);
    }

    @Override
    public WebCamTimeLapse[] newArray(int size) {
      return new WebCamTimeLapse[size];
    }
  };

  /**
   * Returns null if the JSON had no day object.
   */
  public WebCamTimeLapseEntry getDayTimeLapse() {
    return day;
  }

  public WebCamTimeLapseEntry getMonthTimeLapse() {
    return month;
  }

  public WebCamTimeLapseEntry getYearTimeLapse() {
    return year;
  }

  public WebCamTimeLapseEntry getLifetimeTimeLapse() {
    return lifetime;
  }
}
