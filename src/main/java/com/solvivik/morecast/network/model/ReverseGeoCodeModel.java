package com.solvivik.morecast.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Name of the place at a coordinate, from the reverse geocoding service.
 */
public class ReverseGeoCodeModel {

    @Expose
    @SerializedName("display_name")
    private String displayName;

    @Expose
    @SerializedName("city")
    private String city;

    public String getDisplayName() {
        return displayName;
    }

    public String getCity() {
        return city;
    }
}
