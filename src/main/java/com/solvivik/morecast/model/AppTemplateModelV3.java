/*
 * Holds a display theme read from JSON through Gson field annotations, using the same JSON keys as
 * AppTemplateModel except that it has no daylight flag. The color getters turn the stored
 * "0x"-prefixed hex strings into "#"-prefixed strings on each call. Unlike AppTemplateModel, the
 * Parcel round trip covers every field, including the UTC offset and the two sun timestamps. An
 * unparceled copy therefore keeps any values set through setSunriseTime and setSunsetTime.
 */
package com.solvivik.morecast.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppTemplateModelV3
        implements Parcelable, Serializable {

    /**
     * Java serialization compares this value on load; any change makes instances serialized with
     * the old value fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    @Expose
    @SerializedName("font_color1")
    private String fontColor1;
    @Expose
    @SerializedName("font_color2")
    private String fontColor2;
    @Expose
    @SerializedName("overlay_color")
    private String overlayColor;
    @Expose
    @SerializedName("tabbar_color")
    private String tabbarColor;
    @Expose
    @SerializedName("sunset")
    private String sunsetString;


    @Expose
    @SerializedName("sunrise")
    private String sunriseString;

    @Expose
    @SerializedName("last_update")
    private String lastUpdate;

    @Expose
    @SerializedName("utc_offset")
    private int utcOffsetSeconds;

    /**
     * Both start at -1 and are set only by their setters, never by Gson; the Parcel round trip
     * carries whatever value they hold, including -1.
     */
    private long sunriseTime = -1;
    private long sunsetTime = -1;

    public AppTemplateModelV3() {
    }

    /**
     * Field order here must mirror writeToParcel exactly: the strings first, then the int offset,
     * then the two longs. A mismatch shifts every later read onto the wrong bytes.
     */
    protected AppTemplateModelV3(Parcel in) {
        imageUrl = in.readString();
        fontColor1 = in.readString();
        fontColor2 = in.readString();
        overlayColor = in.readString();
        tabbarColor = in.readString();
        sunsetString = in.readString();
        sunriseString = in.readString();
        lastUpdate = in.readString();
        utcOffsetSeconds = in.readInt();
        sunriseTime = in.readLong();
        sunsetTime = in.readLong();
    }


    public String getFontColor2() {
        // Replaces each "0x" with "#", so "0x333333" becomes "#333333"; throws
        // NullPointerException when the JSON left out font_color2.
        return fontColor2.replace("0x", "#");
    }

    public int getUtcOffsetSeconds() {
        return utcOffsetSeconds;
    }

    public void setUtcOffsetSeconds(int utcOffsetSeconds) {
        this.utcOffsetSeconds = utcOffsetSeconds;
    }

    public String getFontColor1() {
        return fontColor1.replace("0x", "#");
    }

    public String getTabbarColor() {
        // Drops "0x" and prefixes "#65", so "0x1A2B3C" becomes "#651A2B3C". From the same field,
        // getTabbarColorNoAlpha gives "#1A2B3C" and getLiveTickerColor gives "#801A2B3C".
        return "#65" + tabbarColor.replace("0x", "");
    }
    public String getTabbarColorNoAlpha() {
        return "#" + tabbarColor.replace("0x", "");
    }

    public String getLastUpdate() {
        return lastUpdate;
    }


    public String getSunsetString() {
        return sunsetString;
    }

    public String getSunriseString() {
        return sunriseString;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOverlayColor() {
        // Unlike the font colors, this removes "0x" and then prepends "#", so a value stored with
        // no prefix, such as "1A2B3C", still yields "#1A2B3C".
        return "#" + overlayColor.replace("0x", "");
    }

    public String getLiveTickerColor() {
        return "#80" + tabbarColor.replace("0x", "");
    }

    public long getSunriseTime() {
        return sunriseTime;
    }

    public long getSunsetTime() {
        return sunsetTime;
    }

    public void setSunriseTime(long sunriseTime) {
        this.sunriseTime = sunriseTime;
    }

    public void setSunsetTime(long sunsetTime) {
        this.sunsetTime = sunsetTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(fontColor1);
        dest.writeString(fontColor2);
        dest.writeString(overlayColor);
        dest.writeString(tabbarColor);
        dest.writeString(sunsetString);
        dest.writeString(sunriseString);
        dest.writeString(lastUpdate);
        dest.writeInt(utcOffsetSeconds);
        dest.writeLong(sunriseTime);
        dest.writeLong(sunsetTime);
    }

    public static final Creator<AppTemplateModelV3> CREATOR = new Creator<AppTemplateModelV3>() {
        @Override
        public AppTemplateModelV3 createFromParcel(Parcel in) {
            return new AppTemplateModelV3(in);
        }

        @Override
        public AppTemplateModelV3[] newArray(int size) {
            return new AppTemplateModelV3[size];
        }
    };

    @Override
    public String toString() {
        return "AppTemplateModelV3{" +
                "fontColor2='" + fontColor2 + '\'' +
                ", utcOffsetSeconds=" + utcOffsetSeconds +
                ", fontColor1='" + fontColor1 + '\'' +
                ", tabbarColor='" + tabbarColor + '\'' +
                ", lastUpdate='" + lastUpdate + '\'' +
                ", sunsetString='" + sunsetString + '\'' +
                ", sunriseString='" + sunriseString + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", overlayColor='" + overlayColor + '\'' +
                ", sunriseTime=" + sunriseTime +
                ", sunsetTime=" + sunsetTime +
                '}';
    }
}
