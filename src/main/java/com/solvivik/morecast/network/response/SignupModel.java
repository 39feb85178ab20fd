package com.solvivik.morecast.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Credentials of a (temporary or social network) user; action tells whether a social sign-up
 * created the account ("signup") or logged in to an existing one.
 */
public class SignupModel {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("password")
    private String password;

    @Expose
    @SerializedName("provider")
    private String provider;

    @Expose
    @SerializedName("action")
    private String action;

    public SignupModel(String id, String password) {
        this.id = id;
        this.password = password;
    }

    public String getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }

    public String getProvider() {
        return provider;
    }

    public String getAction() {
        return action;
    }
}
