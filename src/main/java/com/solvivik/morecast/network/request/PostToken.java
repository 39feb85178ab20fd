package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.network.TokenManager;
import com.solvivik.morecast.network.response.SignupModel;
import com.solvivik.morecast.network.response.TokenModel;

import java.util.Map;

/**
 * The token request of the TokenManager. REFRESH logs in with the temporary user (password grant),
 * ACCESS renews with the stored refresh token. It blocks while the temporary user is fetched, so
 * it is built off the main thread. No access token is sent.
 */
public class PostToken extends MorecastRequest<TokenModel> {

    public enum TokenType {
        ACCESS, REFRESH
    }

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

    public PostToken(TokenType tokenType, Response.Listener<TokenModel> listener, Response.ErrorListener errorListener) {
        super(Method.POST, "/community/auth/token", TokenModel.class, listener, errorListener);
        if (tokenType == TokenType.REFRESH) {
            grantType = "password";
            SignupModel user = TokenManager.getInstance().getTemporaryUser();
            if (user != null) {
                username = user.getId();
                password = user.getPassword();
            }
        } else {
            grantType = "refresh_token";
            refreshToken = MyApplication.get().getPreferenceHelper().getRefreshToken();
        }
        scope = MyApplication.get().getPreferenceHelper().getScope();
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
