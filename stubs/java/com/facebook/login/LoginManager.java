// Stand-in for the Facebook SDK's LoginManager (facebook-login): Facebook sign-in can't be reached here, so every login attempt reports an error to the registered callback.
package com.facebook.login;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private CallbackManager callbackManager;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.callback = callback;
        this.callbackManager = callbackManager;
    }

    @SuppressWarnings("unchecked")
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (callbackManager != null && callbackManager.callback != null) {
            ((FacebookCallback<LoginResult>) callbackManager.callback).onError(new FacebookException("Facebook sign-in is not available"));
        }
    }
}
