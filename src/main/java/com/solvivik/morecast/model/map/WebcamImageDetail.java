package com.solvivik.morecast.model.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * URLs of one webcam image in its sizes.
 */
public class WebcamImageDetail implements Parcelable {
  @Expose
  @SerializedName("preview")
  private String preview;

  @Expose
  @SerializedName("thumbnail")
  private String thumbnail;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.preview);
    dest.writeString(this.thumbnail);
  }

  public WebcamImageDetail() {
  }

  private WebcamImageDetail(Parcel in) {
    this.preview = in.readString();
    this.thumbnail = in.readString();
  }

  public static final Parcelable.Creator<WebcamImageDetail> CREATOR = new Parcelable.Creator<WebcamImageDetail>() {
    @Override
    public WebcamImageDetail createFromParcel(Parcel source) {
      return new WebcamImageDetail(source);
    }

    @Override
    public WebcamImageDetail[] newArray(int size) {
      return new WebcamImageDetail[size];
    }
  };

  public String getPreview() {
    return preview;
  }

  public String getThumbnail() {
    return thumbnail;
  }
}
