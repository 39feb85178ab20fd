package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.response.TokenModel;

import java.util.Map;

/**
 * Logs in with the user's id and password and gets a new access and refresh token, in the scope
 * the NetworkManager holds ("temporary" or "user"). No token is sent.
 */
public class GetRefreshToken extends MorecastRequest<TokenModel> {

    @Expose
    @SerializedName("grant_type")
    String grantType;

    @Expose
    @SerializedName("username")
    String username;

    @Expose
    @SerializedName("password")
    String password;

    @Expose
    @SerializedName("refresh_token")
    String refreshToken;

    @Expose
    @SerializedName("scope")
    String scope;

    public GetRefreshToken(String username, String password, Response.Listener<TokenModel> listener, Response.ErrorListener errorListener) {
        this("password", username, password, null, NetworkManager.get().getScope(), listener, errorListener);
    }

    /**
     * The token request for any grant: "password" with username and password, "refresh_token"
     * with the refresh token.
     */
    protected GetRefreshToken(String grantType, String username, String password, String refreshToken, String scope,
                              Response.Listener<TokenModel> listener, Response.ErrorListener errorListener) {
        super(Method.POST, "/community/auth/token", TokenModel.class, listener, errorListener);
        this.grantType = grantType;
        this.username = username;
        this.password = password;
        this.refreshToken = refreshToken;
        this.scope = scope;
        setShouldCache(false);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    protected void addAuthorizationHeader(Map<String, String> headers) {
        // this request gets the token
    }
}
