package com.solvivik.morecast.model.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A webcam of the webcam list: where it is, its current image, its map cluster and time-lapses.
 * It travels to the detail screen inside an intent.
 */
public class WebCamModel implements Parcelable {
  @Expose
  @SerializedName("id")
  private String id;

  @Expose
  @SerializedName("title")
  private String title;

  @Expose
  @SerializedName("image")
  private WebcamImage image;

  @Expose
  @SerializedName("location")
  private WebcamLocation location;

  @Expose
  @SerializedName("map")
  private WebcamMap map;

  @Expose
  @SerializedName("timelapse")
  private WebCamTimeLapse timeLapse;

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public WebcamLocation getLocation() {
    return location;
  }

  public double getLatitude() {
    return location.latitude;
  }

  public double getLongitude() {
    return location.longitude;
  }

  public String getImageUrl() {
    return image.getCurrent().getPreview();
  }

  public String getThumbnailUrl() {
    return image.getCurrent().getThumbnail();
  }

  /**
   * Number of webcams this one stands for on the map at the requested zoom (1 when not clustered).
   */
  public int getClusterSize() {
    return map == null ? 1 : map.getClustersize();
  }

  public WebCamTimeLapse getTimeLapse() {
    return timeLapse;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.id);
    dest.writeString(this.title);
    dest.writeParcelable(this.image, flags);
    dest.writeDouble(this.location == null ? 0 : this.location.latitude);
    dest.writeDouble(this.location == null ? 0 : this.location.longitude);
    dest.writeParcelable(this.map, flags);
    dest.writeParcelable(this.timeLapse, flags);
  }

  public WebCamModel() {
  }

  private WebCamModel(Parcel in) {
    this.id = in.readString();
    this.title = in.readString();
    this.image = in.readParcelable(WebcamImage.class.getClassLoader());
    this.location = new WebcamLocation();
    this.location.latitude = in.readDouble();
    this.location.longitude = in.readDouble();
    this.map = in.readParcelable(WebcamMap.class.getClassLoader());
    this.timeLapse = in.readParcelable(WebCamTimeLapse.class.getClassLoader());
  }

  public static final Parcelable.Creator<WebCamModel> CREATOR = new Parcelable.Creator<WebCamModel>() {
    @Override
    public WebCamModel createFromParcel(Parcel source) {
      return new WebCamModel(source);
    }

    @Override
    public WebCamModel[] newArray(int size) {
      return new WebCamModel[size];
    }
  };

  /**
   * Position of the webcam in degrees.
   */
  public static class WebcamLocation {
    @Expose
    @SerializedName("latitude")
    public double latitude;

    @Expose
    @SerializedName("longitude")
    public double longitude;
  }
}
