package com.solvivik.morecast.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonParser;
import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.ui.activity.EditProfileActivity;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp")
public class TokenRefreshTest {

    @Test
    public void anExpiredTokenIsRefreshedAndTheRequestAnsweredAfterwards() {
        HomeActivity home = Community.home();
        ApiServer.store().expireAccessTokens();
        int before = ApiServer.requests().size();
        home.findViewById(R.id.llTabCommunity).performClick();
        TestApplication.await(() -> home.findViewById(R.id.lvHomescreen) != null
                && Community.find(home.findViewById(R.id.lvHomescreen), "Most liked") != null);
        String after = ApiServer.requests().subList(before, ApiServer.requests().size()).toString();
        // the tiles asked with the expired token (401), a refresh, then asked again
        assertTrue(after, after.matches(".*GET /community/homescreen.*POST /community/auth/token.*GET /community/homescreen.*"));
        assertTrue(Community.lastRequest("POST /community/auth/token").body.contains("\"grant_type\":\"refresh_token\""));
    }
}
