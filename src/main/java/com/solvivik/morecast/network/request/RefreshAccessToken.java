package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.response.TokenModel;

import java.util.Map;

/**
 * Trades the refresh token for a new access and refresh token. No access token is sent.
 */
public class RefreshAccessToken extends MorecastRequest<TokenModel> {

    @Expose
    @SerializedName("grant_type")
    String grantType = "refresh_token";

    @Expose
    @SerializedName("refresh_token")
    String refreshToken;

    @Expose
    @SerializedName("scope")
    String scope;

    public RefreshAccessToken(String refreshToken, Response.Listener<TokenModel> listener, Response.ErrorListener errorListener) {
        super(Method.POST, "/community/auth/token", TokenModel.class, listener, errorListener);
        this.refreshToken = refreshToken;
        this.scope = NetworkManager.get().getScope();
        setShouldCache(false);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    protected void addAuthorizationHeader(Map<String, String> headers) {
        // the access token is what this request renews
    }
}
