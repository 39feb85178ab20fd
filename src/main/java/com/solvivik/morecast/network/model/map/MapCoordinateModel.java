package com.solvivik.morecast.network.model.map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import app.community.TimeLocationUtils;

/**
 * A point on the map in degrees.
 */
public class MapCoordinateModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("lat")
    private double lat;

    @Expose
    @SerializedName("lon")
    private double lon;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public MapCoordinateModel withLat(double lat) {
        this.lat = lat;
        return this;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public MapCoordinateModel withLon(double lon) {
        this.lon = lon;
        return this;
    }

    /**
     * "lon lat" with six decimals, as request bodies take it.
     */
    public String getCoordinateString() {
        return TimeLocationUtils.formatLonLat(lat, lon);
    }

    /**
     * "lon%20lat", as URL paths take it.
     */
    public String getCoordinateStringForUrl() {
        return TimeLocationUtils.formatLocationParam(lat, lon);
    }
}
