package com.solvivik.morecast.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Server selection: the recommended API server URL for the caller's country.
 */
public class ServerModel {

    @Expose
    @SerializedName("recommended")
    private String recommended;

    @Expose
    @SerializedName("server")
    private String server;

    @Expose
    @SerializedName("country_code")
    private String countryCode;

    public String getRecommended() {
        return recommended;
    }

    public void setRecommended(String recommended) {
        this.recommended = recommended;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
