package com.solvivik.morecast.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A web page shown as a popup on the home screens named in screens, between the UTC start and end
 * dates ("yyyy-MM-dd'T'HH:mm:ss'Z'"), at most frequencyValue times a day for a "daily" popup.
 * Width and height are fractions of the window.
 */
public class PopupWebViewContentModel {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("start_date")
    private String startDate;

    @Expose
    @SerializedName("end_date")
    private String endDate;

    @Expose
    @SerializedName("frequency_type")
    private String frequencyType;

    @Expose
    @SerializedName("frequency_value")
    private int frequencyValue;

    @Expose
    @SerializedName("screens")
    private List<String> screens = new ArrayList<String>();

    @Expose
    @SerializedName("width")
    private float width;

    @Expose
    @SerializedName("height")
    private float height;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getFrequencyType() {
        return frequencyType;
    }

    public int getFrequencyValue() {
        return frequencyValue;
    }

    public List<String> getScreens() {
        return screens;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
