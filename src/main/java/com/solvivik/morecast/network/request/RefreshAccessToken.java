package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.response.TokenModel;

/**
 * Trades the refresh token for a new access and refresh token. No access token is sent.
 */
public class RefreshAccessToken extends GetRefreshToken {

    public RefreshAccessToken(String refreshToken, Response.Listener<TokenModel> listener, Response.ErrorListener errorListener) {
        super("refresh_token", null, null, refreshToken, NetworkManager.get().getScope(), listener, errorListener);
    }
}
