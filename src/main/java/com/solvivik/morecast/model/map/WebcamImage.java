/*
 * Holds two image details of a webcam, current and daylight. Gson fills them, and they travel as a
 * Parcelable that nests each WebcamImageDetail.
 */
package com.solvivik.morecast.model.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WebcamImage implements Parcelable {
  @Expose
  @SerializedName("current")
  private WebcamImageDetail current;
  @Expose
  @SerializedName("daylight")
  private WebcamImageDetail daylight;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order, current then daylight, matches the Parcel constructor, and null details
    // come back as null.
    dest.writeParcelable(this.current, flags);
    dest.writeParcelable(this.daylight, flags);
  }

  public WebcamImage() {
  }

  private WebcamImage(Parcel in) {
    // The detail class's loader lets readParcelable rebuild the nested objects.
    this.current = in.readParcelable(WebcamImageDetail.class.getClassLoader());
    this.daylight = in.readParcelable(WebcamImageDetail.class.getClassLoader());
  }

  public static final Parcelable.Creator<WebcamImage> CREATOR = new Parcelable.Creator<WebcamImage>() {
    @Override
    public WebcamImage createFromParcel(Parcel source) {
      // Delegates to the private constructor, which is the only route for rebuilding an instance
      // from a Parcel.
      return new WebcamImage(source);
    }

    @Override
    public WebcamImage[] newArray(int size) {
      return new WebcamImage[size];
    }
  };

  public WebcamImageDetail getCurrent() {
    return current;
  }

  public void setCurrent(WebcamImageDetail current) {
    this.current = current;
  }

  public WebcamImageDetail getDaylight() {
    return daylight;
  }

  public void setDaylight(WebcamImageDetail daylight) {
    this.daylight = daylight;
  }
}
