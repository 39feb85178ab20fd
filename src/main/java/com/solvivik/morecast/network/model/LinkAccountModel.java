package com.solvivik.morecast.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A social network account to sign up with or to link to / unlink from the profile.
 */
public class LinkAccountModel {

    @Expose
    @SerializedName("provider")
    private String provider;

    @Expose
    @SerializedName("link_id")
    private String linkId;

    @Expose
    @SerializedName("link_token")
    private String linkToken;

    @Expose
    @SerializedName("link_token_secret")
    private String linkTokenSecret;

    public LinkAccountModel(String provider, String linkId, String linkToken, String linkTokenSecret) {
        this.provider = provider;
        this.linkId = linkId;
        this.linkToken = linkToken;
        this.linkTokenSecret = linkTokenSecret;
    }

    public String getProvider() {
        return provider;
    }

    public String getLinkId() {
        return linkId;
    }

    public String getLinkToken() {
        return linkToken;
    }

    public String getLinkTokenSecret() {
        return linkTokenSecret;
    }
}
