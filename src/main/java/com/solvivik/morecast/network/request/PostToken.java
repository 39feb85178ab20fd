package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.network.TokenManager;
import com.solvivik.morecast.network.response.SignupModel;
import com.solvivik.morecast.network.response.TokenModel;

/**
 * The token request of the TokenManager. REFRESH logs in with the temporary user (password grant),
 * ACCESS renews with the stored refresh token. It blocks while the temporary user is fetched, so
 * it is built off the main thread. No access token is sent.
 */
public class PostToken extends GetRefreshToken {

    public enum TokenType {
        ACCESS, REFRESH
    }

    public PostToken(TokenType tokenType, Response.Listener<TokenModel> listener, Response.ErrorListener errorListener) {
        this(tokenType == TokenType.REFRESH ? TokenManager.getInstance().getTemporaryUser() : null, tokenType, listener, errorListener);
    }

    private PostToken(SignupModel user, TokenType tokenType, Response.Listener<TokenModel> listener, Response.ErrorListener errorListener) {
        super(tokenType == TokenType.REFRESH ? "password" : "refresh_token",
                user != null ? user.getId() : null,
                user != null ? user.getPassword() : null,
                tokenType == TokenType.ACCESS ? MyApplication.get().getPreferenceHelper().getRefreshToken() : null,
                MyApplication.get().getPreferenceHelper().getScope(), listener, errorListener);
    }
}
