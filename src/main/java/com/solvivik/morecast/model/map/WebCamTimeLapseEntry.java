/*
 * Describes one time-lapse variant: whether it is available, plus a link string and an embed
 * string. Gson fills it from JSON, and it travels between components as a Parcelable.
 */
package com.solvivik.morecast.model.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WebCamTimeLapseEntry implements Parcelable {
  @Expose
  @SerializedName("available")
  private boolean available;
  @Expose
  @SerializedName("link")
  private String link;
  @Expose
  @SerializedName("embed")
  private String embed;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The flag is written as byte 1 or 0, and the Parcel constructor treats any nonzero byte as
    // true.
    dest.writeByte(this.available ? (byte) 1 : (byte) 0);
    // writeString accepts null, so a missing link or embed survives the round trip as null.
    dest.writeString(this.link);
    dest.writeString(this.embed);
  }

  public WebCamTimeLapseEntry() {
  }

  /**
   * Fields are read back in the exact order they were written: flag, link, embed.
   */
  private WebCamTimeLapseEntry(Parcel in) {
    this.available = in.readByte() != 0;
    this.link = in.readString();
    this.embed = in.readString();
  }

  public static final Parcelable.Creator<WebCamTimeLapseEntry> CREATOR = new Parcelable.Creator<WebCamTimeLapseEntry>() {
    @Override
    public WebCamTimeLapseEntry createFromParcel(Parcel source) {
      return new WebCamTimeLapseEntry(source);
    }

    @Override
    public WebCamTimeLapseEntry[] newArray(int size) {
      return new WebCamTimeLapseEntry[size];
    }
  };

  public boolean isAvailable() {
    return available;
  }

  public String getLink() {
    return link;
  }

  public String getEmbed() {
    return embed;
  }
}
