/*
 * Holds a display theme read from JSON through Gson field annotations: a background image URL,
 * colors kept as hex strings with a "0x" prefix, sunrise and sunset strings, a last-update string,
 * a daylight flag and a UTC offset. The color getters rewrite the stored strings into "#"-prefixed
 * forms on each call and leave the fields untouched. Instances pass between Android components
 * through writeToParcel and the Parcel constructor, which must keep the same field order. Fields
 * left out of that pair (the UTC offset and both sun timestamps) come back at their initial values
 * after unparceling.
 */
package com.solvivik.morecast.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppTemplateModel
        implements Parcelable, Serializable {
    /**
     * Java serialization checks this value on load; changing it makes instances serialized under
     * the old value fail with InvalidClassException.
     */
    private static final long serialVersionUID = 2L;
    @Expose
    @SerializedName("image_url")
    private String image_url;
    @Expose
    @SerializedName("font_color1")
    private String font_color1;
    @Expose
    @SerializedName("font_color2")
    private String font_color2;
    @Expose
    @SerializedName("overlay_color")
    private String overlay_color;
    @Expose
    @SerializedName("utc_offset")
    private int utcOffsetSeconds;
    @Expose
    @SerializedName("tabbar_color")
    private String tabbar_color;
    @Expose
    @SerializedName("last_update")
    private String lastUpdate;
    @Expose
    @SerializedName("daylight")
    protected boolean daylight;
    @Expose
    @SerializedName("sunset")
    private String sunset;
    @Expose
    @SerializedName("sunrise")
    private String sunrise;

    /**
     * Both timestamps start at -1 and change only through their setters; neither is read from JSON
     * or from a Parcel, so a freshly parsed or unparceled model reports -1.
     */
    private long sunriseTime = -1;
    private long sunsetTime = -1;

    public AppTemplateModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; daylight comes back from a
     * single byte, where any nonzero value means true.
     */
    protected AppTemplateModel(Parcel in) {
        image_url = in.readString();
        font_color1 = in.readString();
        font_color2 = in.readString();
        overlay_color = in.readString();
        tabbar_color = in.readString();

        sunset = in.readString();
        sunrise = in.readString();

        lastUpdate = in.readString();
        daylight = in.readByte() != 0;

    }

    public static final Creator<AppTemplateModel> CREATOR = new Creator<AppTemplateModel>() {
        @Override
        public AppTemplateModel createFromParcel(Parcel in) {
            return new AppTemplateModel(in);
        }

        @Override
        public AppTemplateModel[] newArray(int size) {
            return new AppTemplateModel[size];
        }
    };

    public String getBackground() {
        return image_url;
    }


    public String getFont_color1() {
        // String.replace swaps every "0x", not only a leading one, so "0xFF8800" becomes
        // "#FF8800"; a null font_color1 throws NullPointerException.
        return font_color1.replace("0x", "#");
    }

    public String getFont_color2() {
        return font_color2.replace("0x", "#");
    }

    public String getTabbar_color() {
        // Strips "0x" and puts "65" after the "#", so "0x1A2B3C" gives "#651A2B3C".
        // getLive_ticker_color does the same with "80" and get_tabbar_color_no_alpha with no
        // prefix, so all three derive from one stored color.
        return "#65" + tabbar_color.replace("0x", "");
    }

    public String getLive_ticker_color() {
        return "#80" + tabbar_color.replace("0x", "");
    }

    public String get_tabbar_color_no_alpha() {
        return "#" + tabbar_color.replace("0x", "");
    }

    public String getOverlay_color() {
        return "#" + overlay_color.replace("0x", "");
    }

    public String getSunset() {
        return sunset;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image_url);
        dest.writeString(font_color1);
        dest.writeString(font_color2);
        dest.writeString(overlay_color);
        dest.writeString(tabbar_color);
        dest.writeString(sunset);
        dest.writeString(sunrise);
        dest.writeString(lastUpdate);
        // Writes the boolean as one byte, 1 or 0, which the readByte check in the Parcel
        // constructor turns back into a boolean.
        dest.writeByte((byte) (daylight ? 1 : 0));
    }

    public int getUtcOffsetSeconds() {
        return utcOffsetSeconds;
    }

    public void setUtcOffsetSeconds(int utcOffsetSeconds) {
        this.utcOffsetSeconds = utcOffsetSeconds;
    }

    public long getSunriseTime() {
        return sunriseTime;
    }

    public void setSunriseTime(long sunriseTime) {
        this.sunriseTime = sunriseTime;
    }

    public long getSunsetTime() {
        return sunsetTime;
    }

    public void setSunsetTime(long sunsetTime) {
        this.sunsetTime = sunsetTime;
    }

    @Override
    public String toString() {
        return "AppTemplateModel{" +
                "font_color2='" + font_color2 + '\'' +
                ", font_color1='" + font_color1 + '\'' +
                ", utcOffsetSeconds=" + utcOffsetSeconds +
                ", tabbar_color='" + tabbar_color + '\'' +
                ", lastUpdate='" + lastUpdate + '\'' +
                ", daylight=" + daylight +
                ", sunset='" + sunset + '\'' +
                ", sunrise='" + sunrise + '\'' +
                ", image_url='" + image_url + '\'' +
                ", overlay_color='" + overlay_color + '\'' +
                ", sunriseTime=" + sunriseTime +
                ", sunsetTime=" + sunsetTime +
                '}';
    }
}
