package com.solvivik.morecast.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import activity.BannerActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.network.model.LinkAccountModel;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import session.UserSession;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class SocialNetworkHelperActivity extends BannerActivity implements GoogleApiClient.OnConnectionFailedListener {

    private boolean loggedIn = true;
    private GoogleApiClient googleClient;
    private ProgressDialog progressDialog;
    private SocialNetworkHelperListener listener;
    private static volatile RequestToken requestToken;
    private static volatile Twitter twitter;
    private com.facebook.CallbackManager facebookCallbackManager;

    private boolean oauthPending = false;
    private boolean oauthHandled = false;
    private boolean twitterDenied = false;


    public interface SocialNetworkHelperListener {
        void onFacebookError();

        void onTwitterError();

        void onGoogleDataReceived(LinkAccountModel linkModel);

        void onFacebookDataReceived(LinkAccountModel linkModel);

        void onTwitterDataReceived(LinkAccountModel linkModel);

        void onGoogleLoginError();
    }


    private void handleOAuthIntent(Intent intent) {
        if (!isLoggedIn()) {
            // Not logged in yet: the intent may carry the Twitter OAuth callback
            Uri data = intent.getData();
            if (data != null) CommonUtils.logInfo("SocialNetworkHelperActivity", data.toString());

            if (data != null && data.toString().startsWith("oauth://solvivik")) {
                if (data.toString().contains("denied")) {
                    twitterDenied = true;
                    handleTwitterError();
                    finish();
                    return;
                } else {
                    String oauthVerifier = data.getQueryParameter("oauth_verifier");

                    try {
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    if (oauthHandled) return;
                                    oauthHandled = true;
                                    if (twitter == null) initTwitter();
                                    AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, oauthVerifier);
                                    MyApplication.getInstance().getPreferenceHelper().setTwitterCredentials(accessToken.getToken(), accessToken.getTokenSecret(), accessToken.getUserId());
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    });
                                    Log.e("Twitter OAuth Token", "> received");
                                } catch (TwitterException e) {
                                    CommonUtils.logThrowable(e);
                                }
                            }
                        }).start();
                    } catch (Exception e) {
                        Log.e("Twitter Login Error", "> " + e.getMessage());
                    }
                }
            }

            if (oauthPending) {
                oauthPending = false;
                handleTwitterError();
            }
        }
    }

    private void printKeyHashes() {
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    private void handleGoogleSignInResult(GoogleSignInResult result) {
        Log.d("SocialNetworkHelper", "handleSignInResult:" + result.b());

        if (result.b()) {
            // Signed in successfully
            GoogleSignInAccount acct = result.a();

            if (acct != null) {
                CommonUtils.logDebug("GOOGLE LOGIN SUCCESS. Name:" + acct.a() +
                        ", ID:" + acct.k() + ", Email:" + acct.d() + ", Photo:" + acct.o() + ", Scopes:" + acct.i());
                if (acct.u() != null && acct.u().length() > 0) {
                    onGoogleLogin(acct.u(), acct.k());
                    progressDialog.dismiss();
                } else {
                    CommonUtils.logInfo("SocialNetworkHelper", "onGoogleLoginError: Server Auth Code was null or empty");
                    listener.onGoogleLoginError();
                }
            } else {
                CommonUtils.logInfo("SocialNetworkHelper", "onGoogleLoginError: GoogleSignInAccount was null");
                listener.onGoogleLoginError();
            }
        } else {
            CommonUtils.logInfo("SocialNetworkHelper", "onGoogleLoginError: result was null or not success");
            listener.onGoogleLoginError();
        }
    }

    private void initTwitter() {
        ConfigurationBuilder cb = new ConfigurationBuilder();
        cb.setOAuthConsumerKey(getString(2131690401));
        cb.setOAuthConsumerSecret(getString(2131690402));
        Configuration configuration = cb.build();
        twitter = new TwitterFactory(configuration).getInstance();
    }

    private boolean isLoggedIn() {
        return MyApplication.getInstance().getPreferenceHelper().isTwitterLoggedIn();
    }

    private void handleFacebookLogin(com.facebook.login.LoginResult loginResult) {
        saveFacebookLogin(loginResult);
    }

    private void onGoogleLogin(String token, String id) {
        MyApplication.getInstance().getPreferenceHelper().setGoogleToken(token);
        MyApplication.getInstance().getPreferenceHelper().setGoogleId(id);

        if (listener != null) {
            LinkAccountModel model = new LinkAccountModel("google", id, token, "");
            CommonUtils.logInfo("SocialNetworkHelper", "onGoogleDataReceived");
            listener.onGoogleDataReceived(model);
        }
    }

    private void onTwitterLogin() {
        sendTwitterData();
    }

    private void sendFacebookError(String message) {
        CommonUtils.logDebug("SENDING FACEBOOK ERROR");
        if (listener != null) {

            if (message.equals("FACEBOOK_ERROR")) {
                CommonUtils.logInfo("SocialNetworkHelper", "FACEBOOK_ERROR");
            } else if (message.equals("FACEBOOK_CANCEL")) {
                CommonUtils.logInfo("SocialNetworkHelper", "FACEBOOK_CANCEL");
            }
            listener.onFacebookError();
        }
    }

    private void saveFacebookLogin(com.facebook.login.LoginResult loginResult) {
        try {
            MyApplication.getInstance().getPreferenceHelper().setFacebookToken(loginResult.a().o());
            MyApplication.getInstance().getPreferenceHelper().setFacebookId(loginResult.a().p());
            LinkAccountModel model = new LinkAccountModel("facebook", loginResult.a().p(), loginResult.a().o(), "");
            CommonUtils.logInfo("SocialNetworkHelper", "onFacebookDataReceived");
            listener.onFacebookDataReceived(model);

        } catch (Exception e) {
            CommonUtils.logThrowable(e);
            sendFacebookError("FACEBOOK_ERROR");
        }
    }

    private void handleTwitterError() {
        if (listener != null) {
            CommonUtils.logInfo("SocialNetworkHelper", "onTwitterError");
            listener.onTwitterError();
            MyApplication.getInstance().getPreferenceHelper().clearTwitterLogin();
        }
    }

    private void sendTwitterData() {
        if (listener != null) {
            LinkAccountModel model = new LinkAccountModel("twitter", MyApplication.getInstance().getPreferenceHelper().getTwitterUserId() + "", MyApplication.getInstance().getPreferenceHelper().getTwitterToken(), MyApplication.getInstance().getPreferenceHelper().getTwitterTokenSecret());
            CommonUtils.logInfo("SocialNetworkHelper", "onTwitterDataReceived");
            listener.onTwitterDataReceived(model);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
        // be available.
        CommonUtils.logInfo("SocialNetworkHelper", "onGoogleLoginError");
        listener.onGoogleLoginError();
        progressDialog.dismiss();
    }

    /**
     * OVERRIDDEN METHODS
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1001) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignInResult(result);
        } else {
            try {
                facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                CommonUtils.logThrowable(e);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.G)
                .b()
                .d()
                .f(getString(2131689847), true)
                .a();

        googleClient = new GoogleApiClient.Builder(this)
                .e(this, this)
                .b(Auth.GOOGLE_SIGN_IN_API, gso)
                .c();


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Signing in...");

        printKeyHashes();

        loggedIn = MyApplication.getInstance().getPreferenceHelper().isTwitterLoggedIn();

        handleOAuthIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleOAuthIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!loggedIn) {
            if (MyApplication.getInstance().getPreferenceHelper().isTwitterLoggedIn()) {
                loggedIn = true;

                onTwitterLogin();
            }
        }
        if (!loggedIn && !MyApplication.getInstance().getPreferenceHelper().isTwitterLoggedIn() && twitterDenied) {
            handleTwitterError();
        }

        handleOAuthIntent(getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * LOCAL METHODS
     */
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setListener(SocialNetworkHelperListener listener) {
        this.listener = listener;
    }

    public void connectFacebook() {
        // Create a callbackManager to handle the login responses.
        facebookCallbackManager = CallbackManager.Factory.create();

        LoginManager.i().p(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                handleLoginResult(loginResult);
            }

            @Override
            public void onCancel() {
                CommonUtils.logDebug("FacebookCallback.onCancel");
                sendFacebookError("FACEBOOK_CANCEL");
            }

            @Override
            public void onError(FacebookException error) {
                CommonUtils.logDebug("FacebookCallback.onError");
                sendFacebookError("FACEBOOK_ERROR");
            }

            public void handleLoginResult(LoginResult loginResult) {
                try {
                    CommonUtils.logDebug("FacebookCallback.onSuccess");
                    CommonUtils.logDebug("LoginResult.getAccessToken().getPermissions(): " + loginResult.a().l().toString());
                    boolean havePermission = false;
                    for (String permission : loginResult.a().l()) {
                        if (permission != null && permission.equals("email")) {
                            havePermission = true;
                        }
                    }
                    if (!havePermission) {
                        CommonUtils.logDebug("Didn't have read permission - sending FB error");
                        sendFacebookError("FACEBOOK_ERROR");
                    } else {
                        handleFacebookLogin(loginResult);
                    }
                } catch (Exception e) {
                    CommonUtils.logThrowable(e);
                    sendFacebookError("FACEBOOK_ERROR");
                }
            }
        });
        try {
            LoginManager.i().l(this, Arrays.asList("email", "user_birthday"));
        } catch (Exception e) {
            CommonUtils.logThrowable(e);
            sendFacebookError("FACEBOOK_ERROR");
        }
    }

    public void startGoogleSignIn() {
        Intent signInIntent = Auth.GoogleSignInApi.a(googleClient);
        startActivityForResult(signInIntent, 1001);
        progressDialog.show();
    }

    public void startTwitterLogin() {
        if (!isLoggedIn() || UserSession.getInstance().getUser() == null || UserSession.getInstance().getUser().isTemporary()) {

            twitterDenied = false;
            oauthHandled = false;
            oauthPending = true;

            initTwitter();
            new Thread(new Runnable() {
                public void run() {
                    try {
                        requestToken = twitter.getOAuthRequestToken("oauth://solvivik");
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requestToken.getAuthenticationURL())));
                    } catch (Exception e) {
                        CommonUtils.logThrowable(e);
                    }
                }
            }).start();
        }
    }
}
