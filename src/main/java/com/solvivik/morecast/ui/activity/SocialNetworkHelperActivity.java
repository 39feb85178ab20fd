/*
 * Runs sign-in for Google, Facebook and Twitter and reports each outcome to an
 * OnSocialNetworkResponseListener, which must be set before a flow starts. Google and Facebook
 * results come back through onActivityResult: request code 1001 goes to the Google handler and
 * every other code goes to the Facebook callback manager. Twitter sends the user to a browser
 * page, and the user comes back through an intent whose URI starts with the OAuth callback prefix.
 * handleOAuthIntent exchanges that intent's verifier for an access token on a worker thread and
 * stores the credentials in preferences. On the next onResume, newly stored credentials are
 * forwarded to the listener, with the oauthPending, oauthHandled and twitterDenied flags
 * coordinating the steps across onCreate, onNewIntent and onResume.
 */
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

import com.solvivik.morecast.network.data.DataProvider;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class SocialNetworkHelperActivity extends BaseToolbarActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Holds whether Twitter credentials were stored when the screen was created. onResume compares
     * it with the stored value, so only a change from false to true triggers onTwitterLogin, and
     * only once.
     */
    public boolean hasTwitterData = true;
    private GoogleApiClient googleClient;
    private ProgressDialog progressDialog;
    private OnSocialNetworkResponseListener listener;
    /**
     * Static, so the request token fetched before leaving for the browser is still there when the
     * callback arrives in another instance of this activity. Volatile because both fields are
     * written and read on worker threads.
     */
    private static volatile RequestToken requestToken;
    private static volatile Twitter twitter;
    private com.facebook.CallbackManager facebookCallbackManager;

    /**
     * Set by startTwitterLogin and cleared when a callback URI arrives. If handleOAuthIntent runs
     * while this is still set, the user came back without completing Twitter sign-in, and that is
     * reported as an error.
     */
    private boolean oauthPending = false;
    /**
     * Stops the same verifier from being exchanged twice, since the same intent is handled from
     * onCreate and again from onResume.
     */
    private boolean oauthHandled = false;
    /**
     * Remembers that the callback reported denial, so onResume can report the error again while no
     * credentials are stored.
     */
    private boolean twitterDenied = false;


    /**
     * Success callbacks receive a LinkAccountModel built from the provider name, user id and
     * token, plus the token secret for Twitter only. Google and Facebook pass an empty string in
     * that last slot.
     */
    public interface OnSocialNetworkResponseListener {
        void onFacebookError();

        void onTwitterError();

        void onGoogleDataReceived(LinkAccountModel linkModel);

        void onFacebookDataReceived(LinkAccountModel linkModel);

        void onTwitterDataReceived(LinkAccountModel linkModel);

        void onGoogleError();
    }


    /**
     * Does nothing while Twitter credentials are stored. A callback URI containing "denied"
     * reports the error and closes the screen. Any other callback URI clears oauthPending and
     * exchanges its oauth_verifier query parameter for an access token off the main thread,
     * because that is a network call. If a flow was pending and no callback URI arrived, the check
     * at the end reports a Twitter error.
     */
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
                    oauthPending = false;
                    String oauthVerifier = data.getQueryParameter("oauth_verifier");

                    try {
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    // The check-and-set runs inside the worker, so a second call
                                    // for the same intent returns before starting another
                                    // exchange.
                                    if (oauthHandled) return;
                                    oauthHandled = true;
                                    // Rebuilds the client when the static instance is null. The
                                    // exchange still relies on the static requestToken set in
                                    // startTwitterLogin.
                                    if (twitter == null) initTwitter();
                                    AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, oauthVerifier);
                                    // Once these are saved, isLoggedIn returns true, so later
                                    // handleOAuthIntent calls do nothing. Any instance whose
                                    // hasTwitterData is still false sends the credentials to the
                                    // listener on its next onResume.
                                    MyApplication.get().getPreferenceHelper().setTwitterCredentials(accessToken.getToken(), accessToken.getTokenSecret(), accessToken.getUserId());
                                    // finish() touches the activity, so it is posted back to the
                                    // UI thread instead of being called from the worker.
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

            // Reached only when no callback URI cleared the flag, meaning the user returned from
            // the browser without finishing the Twitter flow.
            if (oauthPending) {
                oauthPending = false;
                handleTwitterError();
            }
        }
    }

    /**
     * For each signing certificate of the installed package, logs its SHA digest Base64-encoded at
     * debug level. A missing package or digest algorithm is printed and ignored, so creation
     * continues either way.
     */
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

    /**
     * Success needs three things: a successful result, a non-null account and a non-empty server
     * auth code. Only then are the code and account id passed to onGoogleLogin. startGoogleLogin
     * shows the progress dialog, so every branch dismisses it, and each failure also calls
     * onGoogleError when a listener is set.
     */
    private void handleGoogleSignInResult(GoogleSignInResult result) {
        Log.d("SocialNetworkHelper", "handleSignInResult:" + result.isSuccess());

        if (result.isSuccess()) {
            // Signed in successfully
            GoogleSignInAccount acct = result.getSignInAccount();

            if (acct != null) {
                CommonUtils.logDebug("GOOGLE LOGIN SUCCESS. Name:" + acct.getDisplayName() +
                        ", ID:" + acct.getId() + ", Email:" + acct.getEmail() + ", Photo:" + acct.getPhotoUrl() + ", Scopes:" + acct.getGrantedScopes());
                if (acct.getServerAuthCode() != null && acct.getServerAuthCode().length() > 0) {
                    onGoogleLogin(acct.getServerAuthCode(), acct.getId());
                    progressDialog.dismiss();
                } else {
                    CommonUtils.logInfo("SocialNetworkHelper", "onGoogleLoginError: Server Auth Code was null or empty");
                    progressDialog.dismiss();
                    if (listener != null) listener.onGoogleError();
                }
            } else {
                CommonUtils.logInfo("SocialNetworkHelper", "onGoogleLoginError: GoogleSignInAccount was null");
                progressDialog.dismiss();
                if (listener != null) listener.onGoogleError();
            }
        } else {
            CommonUtils.logInfo("SocialNetworkHelper", "onGoogleLoginError: result was null or not success");
            progressDialog.dismiss();
            if (listener != null) listener.onGoogleError();
        }
    }

    /**
     * Builds a new client from two string resources used as consumer key and secret, and replaces
     * the static instance. startTwitterLogin calls this on every attempt, so each login starts
     * with a fresh client.
     */
    private void initTwitter() {
        ConfigurationBuilder cb = new ConfigurationBuilder();
        cb.setOAuthConsumerKey(getString(2131690401));
        cb.setOAuthConsumerSecret(getString(2131690402));
        Configuration configuration = cb.build();
        twitter = new TwitterFactory(configuration).getInstance();
    }

    /**
     * Reads the stored state rather than the hasTwitterData field, so it sees credentials saved by
     * the worker thread at once.
     */
    private boolean isLoggedIn() {
        return MyApplication.get().getPreferenceHelper().hasTwitterData();
    }

    private void handleFacebookLogin(com.facebook.login.LoginResult loginResult) {
        saveFacebookLogin(loginResult);
    }

    /**
     * Saves the server auth code as the Google token, and the account id, before notifying.
     * Preferences are updated even when no listener is set.
     */
    private void onGoogleLogin(String token, String id) {
        MyApplication.get().getPreferenceHelper().setGoogleToken(token);
        MyApplication.get().getPreferenceHelper().setGoogleId(id);

        if (listener != null) {
            LinkAccountModel model = new LinkAccountModel("google", id, token, "");
            CommonUtils.logInfo("SocialNetworkHelper", "onGoogleDataReceived");
            listener.onGoogleDataReceived(model);
        }
    }

    private void onTwitterLogin() {
        sendTwitterData();
    }

    /**
     * The message only chooses a log line. Both known values lead to the same onFacebookError
     * call, and nothing is sent when no listener is set.
     */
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

    /**
     * Stores the access token and user id, then notifies the listener. Any exception in these
     * steps, including one thrown by the listener call, is logged and reported as FACEBOOK_ERROR.
     */
    private void saveFacebookLogin(com.facebook.login.LoginResult loginResult) {
        try {
            MyApplication.get().getPreferenceHelper().setFacebookToken(loginResult.getAccessToken().getToken());
            MyApplication.get().getPreferenceHelper().setFacebookId(loginResult.getAccessToken().getUserId());
            LinkAccountModel model = new LinkAccountModel("facebook", loginResult.getAccessToken().getUserId(), loginResult.getAccessToken().getToken(), "");
            CommonUtils.logInfo("SocialNetworkHelper", "onFacebookDataReceived");
            listener.onFacebookDataReceived(model);

        } catch (Exception e) {
            CommonUtils.logThrowable(e);
            sendFacebookError("FACEBOOK_ERROR");
        }
    }

    /**
     * Notifies the listener, then clears the stored Twitter data so isLoggedIn is false for the
     * next attempt. With no listener set, the stored data is left unchanged.
     */
    private void handleTwitterError() {
        if (listener != null) {
            CommonUtils.logInfo("SocialNetworkHelper", "onTwitterError");
            listener.onTwitterError();
            MyApplication.get().getPreferenceHelper().removeTwitterData();
        }
    }

    /**
     * Builds the model from the stored preferences, not from a live token object. The numeric user
     * id becomes a string by concatenation with an empty string.
     */
    private void sendTwitterData() {
        if (listener != null) {
            LinkAccountModel model = new LinkAccountModel("twitter", MyApplication.get().getPreferenceHelper().getTwitterUserId() + "", MyApplication.get().getPreferenceHelper().getTwitterToken(), MyApplication.get().getPreferenceHelper().getTwitterTokenSecret());
            CommonUtils.logInfo("SocialNetworkHelper", "onTwitterDataReceived");
            listener.onTwitterDataReceived(model);
        }
    }

    /**
     * Called by the auto-managed GoogleApiClient when the connection cannot be made. It dismisses
     * the progress dialog whether or not a sign-in was in progress.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
        // be available.
        CommonUtils.logInfo("SocialNetworkHelper", "onGoogleLoginError");
        if (listener != null) {
            listener.onGoogleError();
        }
        progressDialog.dismiss();
    }

    /**
     * OVERRIDDEN METHODS
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1001 is the request code used by startGoogleLogin. All other results go to the Facebook
        // callback manager, which exists only after startFacebookLogin has run, and the catch also
        // covers the case where it is still null.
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

        // Asks for email and profile plus a server auth code. Passing true as the second argument
        // forces a code that can be exchanged for a refresh token. handleGoogleSignInResult treats
        // a missing code as an error.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestServerAuthCode(getString(2131689847), true)
                .build();

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and routes unresolvable connection failures to onConnectionFailed.
        googleClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Signing in...");

        printKeyHashes();

        // Snapshot taken before the intent is handled, so onResume can detect credentials that
        // were stored afterwards.
        hasTwitterData = MyApplication.get().getPreferenceHelper().hasTwitterData();

        // Covers the case where the Twitter callback URI itself started this activity.
        handleOAuthIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent is not called here, so the handleOAuthIntent(getIntent()) call in onResume
        // still sees the original intent, not this one.
        handleOAuthIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Detects credentials stored since the last check and sends them to the listener exactly
        // once, because the field is set to true first.
        if (!hasTwitterData) {
            if (MyApplication.get().getPreferenceHelper().hasTwitterData()) {
                hasTwitterData = true;

                onTwitterLogin();
            }
        }
        // Repeats the denial error while the callback said denied and no credentials exist.
        if (!hasTwitterData && !MyApplication.get().getPreferenceHelper().hasTwitterData() && twitterDenied) {
            handleTwitterError();
        }

        // Runs on every resume. With oauthPending set, coming back from the browser without a
        // callback becomes a Twitter error.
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
    public void setHasTwitterData(boolean hasTwitterData) {
        this.hasTwitterData = hasTwitterData;
    }

    public void setSocialNetworkResponseListener(OnSocialNetworkResponseListener listener) {
        this.listener = listener;
    }

    /**
     * Creates a new callback manager on each call and registers it with the shared LoginManager
     * before login starts, because onActivityResult forwards results to this manager. A login
     * counts as successful only if "email" is among the granted permissions; otherwise it is
     * reported as FACEBOOK_ERROR. Cancel maps to FACEBOOK_CANCEL, and both end in onFacebookError.
     */
    public void startFacebookLogin() {
        // Create a callbackManager to handle the login responses.
        facebookCallbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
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
                    CommonUtils.logDebug("LoginResult.getAccessToken().getPermissions(): " + loginResult.getAccessToken().getPermissions().toString());
                    boolean havePermission = false;
                    // Scans every granted permission and skips null entries. For example, a
                    // granted set of public_profile and user_birthday without email leads to the
                    // error branch.
                    for (String permission : loginResult.getAccessToken().getPermissions()) {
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
            // Asks for both email and user_birthday, but only email is checked on success. A
            // failure to start the login is reported like any other Facebook error.
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "user_birthday"));
        } catch (Exception e) {
            CommonUtils.logThrowable(e);
            sendFacebookError("FACEBOOK_ERROR");
        }
    }

    /**
     * Launches the Google account picker with request code 1001 and shows the progress dialog,
     * which every Google result path dismisses.
     */
    public void startGoogleLogin() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleClient);
        startActivityForResult(signInIntent, 1001);
        progressDialog.show();
    }

    /**
     * Starts only when no Twitter credentials are stored, or when the user profile is missing or
     * temporary. It resets the flags and marks a flow as pending, then fetches a request token on
     * a worker thread because that is a network call. It then opens the authentication URL in a
     * browser, with the callback prefix as the return address. A failure there is only logged, and
     * oauthPending stays true, so the next handleOAuthIntent reports a Twitter error.
     */
    public void startTwitterLogin() {
        if (!isLoggedIn() || DataProvider.get().getUserProfile() == null || DataProvider.get().getUserProfile().isTemporary()) {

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
