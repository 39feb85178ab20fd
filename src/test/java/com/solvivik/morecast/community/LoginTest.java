package com.solvivik.morecast.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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
import com.solvivik.morecast.ui.fragment.LoginFragment;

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
public class LoginTest {

    /** What Google's sign-in screen answers for the account (the AAR's own account parser). */
    static Intent googleSignIn(String id) throws Exception {
        GoogleSignInAccount account = GoogleSignInAccount.zab("{id: '" + id + "', email: 'anna@example.org', displayName: 'Anna',"
                + " serverAuthCode: 'code-" + id + "', expirationTime: 4102444800, obfuscatedIdentifier: 'o-" + id + "', grantedScopes: ['email']}");
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    /** Signs in as Anna the way the menu's login does; returns the profile editor the login opens. */
    static EditProfileActivity signInAsAnna(HomeActivity home) throws Exception {
        Community.user("u-anna").getAsJsonArray("linked").add(JsonParser.parseString("{provider: 'google', link_id: 'g-anna', link_token: 'x'}"));
        return signInWithGoogle(home, "g-anna");
    }

    /** Signs in with the Google account the way the menu's login does; returns the profile editor the login opens. */
    static EditProfileActivity signInWithGoogle(HomeActivity home, String googleId) throws Exception {
        // the app's requests settle first: an open login takes any profile that arrives as its own
        long[] seen = {-1, 0};
        TestApplication.await(() -> {
            if (ApiServer.requests().size() != seen[0]) {
                seen[0] = ApiServer.requests().size();
                seen[1] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - seen[1] > 1000;
        });
        home.findViewById(R.id.llNavMyMorecast).performClick();
        LoginActivity login = Community.next(home);
        Community.homeCovered();
        login.findViewById(R.id.rlGoogleRegistration).performClick();
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK, googleSignIn(googleId));
        TestApplication.await(login::isFinishing);
        return Community.next(login);
    }

    @Test
    public void menuLoginWithGoogleSignsInTheLinkedAccountAfterAFailedFacebookTry() throws Exception {
        Community.user("u-anna").getAsJsonArray("linked")
                .add(JsonParser.parseString("{provider: 'google', link_id: 'g-anna', link_token: 'x'}"));
        HomeActivity home = Community.home();
        home.findViewById(R.id.llNavMyMorecast).performClick();
        LoginActivity login = Community.next(home);
        Community.homeCovered();
        TestApplication.screenshot(login.getWindow().getDecorView(), "community-login");

        // Facebook can't sign in here: an error, and no sign-up is sent
        login.findViewById(R.id.rlFacebookRegistration).performClick();
        TestApplication.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Community.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(login.getString(R.string.login_error)));
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse(ApiServer.requests().toString().contains("POST /community/signup, POST /community/auth/token, GET /community/profile, GET /community/profile"));

        // Google answers with the account linked to Anna
        login.findViewById(R.id.rlGoogleRegistration).performClick();
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, googleSignIn("g-anna"));
        TestApplication.await(login::isFinishing);
        assertEquals("u-anna", DataProvider.get().getUserProfile().getId());
        assertFalse(DataProvider.get().getUserProfile().isTemporary());
        assertTrue(Community.lastRequest("POST /community/signup").body.contains("g-anna"));
        assertTrue(Community.lastRequest("POST /community/auth/token").body.contains("\"scope\":\"user\""));
        Intent edit = shadowOf(login).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(EditProfileActivity.EditProfileType.RegistrationEnding, edit.getSerializableExtra("extra_edit_profile_type"));
        assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("LOGIN_SUCCESSFUL", false));
    }

    @Test
    public void loadingDialogAskedForFromAnotherThreadIsDroppedWhenTheLoginIsGone() throws Exception {
        HomeActivity home = Community.home();
        home.findViewById(R.id.llNavMyMorecast).performClick();
        LoginActivity login = Community.next(home);
        LoginFragment fragment = (LoginFragment) login.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        Thread worker = new Thread(fragment::showLoadingDialog);
        worker.start();
        worker.join();
        // the login goes away before the main thread builds the dialog
        login.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fragment.getActivity());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
