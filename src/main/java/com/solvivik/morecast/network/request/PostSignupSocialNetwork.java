package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.response.SignupModel;

/**
 * Signs up or logs in with a social network account. The answer holds the user's id and password,
 * the provider and the action ("signup" for a new user).
 */
public class PostSignupSocialNetwork extends MorecastRequest<SignupModel> {

    @Expose
    @SerializedName("provider")
    String provider;

    @Expose
    @SerializedName("link_id")
    String linkId;

    @Expose
    @SerializedName("link_token")
    String linkToken;

    @Expose
    @SerializedName("link_token_secret")
    String linkTokenSecret;

    public PostSignupSocialNetwork(String provider, String linkId, String linkToken, String linkTokenSecret,
                                   Response.Listener<SignupModel> listener, Response.ErrorListener errorListener) {
        super(Method.POST, "/community/signup", SignupModel.class, listener, errorListener);
        this.provider = provider;
        this.linkId = linkId;
        this.linkToken = linkToken;
        this.linkTokenSecret = linkTokenSecret;
        setShouldCache(false);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
