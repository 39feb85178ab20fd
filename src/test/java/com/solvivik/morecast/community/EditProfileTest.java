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
import com.solvivik.morecast.ui.activity.ImageCropActivity;
import com.solvivik.morecast.ui.activity.LoginActivity;
import com.solvivik.morecast.ui.activity.MessageCenterActivity;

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
public class EditProfileTest {

    @Test
    public void profileEditsPicturesUnlinkAndDeleteReachTheStore() throws Exception {
        HomeActivity home = Community.home();
        EditProfileActivity edit = LoginTest.signInAsAnna(home);
        EditText name = edit.findViewById(R.id.fragment_profile_username).findViewById(R.id.view_element_et_value);
        assertEquals("Anna", name.getText().toString());

        // an empty display name is refused, a new one is stored
        int before = ApiServer.requests().size();
        name.setText("");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(edit.getString(R.string.profile_error_display_name), ShadowToast.getTextOfLatestToast());
        assertFalse(ApiServer.requests().subList(before, ApiServer.requests().size()).toString().contains("PATCH"));
        name.setText("Anna K");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestApplication.await(() -> "Anna K".equals(DataProvider.get().getUserProfile().getDisplayName()));
        assertEquals("Anna K", Community.user("u-anna").get("display_name").getAsString());

        // the last step of the registration: the terms accepted, confirmed
        edit.findViewById(R.id.confirmButton).performClick();
        assertFalse(edit.isFinishing());
        ((android.widget.CheckBox) edit.findViewById(R.id.cbAcceptTos)).setChecked(true);
        edit.findViewById(R.id.confirmButton).performClick();
        assertTrue(edit.isFinishing());

        // later, from the own profile (menu), its Edit button
        Community.homeController().resume();
        home.findViewById(R.id.llNavMyMorecast).performClick();
        MessageCenterActivity profile = Community.next(home);
        TestApplication.await(() -> profile.findViewById(R.id.editButton) != null);
        profile.findViewById(R.id.editButton).performClick();
        edit = Community.next(profile);
        TestApplication.screenshot(edit.getWindow().getDecorView(), "community-edit-profile");

        // Facebook unlinked (Google stays linked): the store keeps only Google
        android.widget.CompoundButton facebook = (android.widget.CompoundButton)
                ((android.view.ViewGroup) edit.findViewById(R.id.fragment_my_profile_facebook)).getChildAt(2);
        assertTrue(facebook.isChecked());
        facebook.setChecked(false);
        TestApplication.await(() -> !Community.user("u-anna").get("linked").toString().contains("facebook"));
        assertTrue(Community.user("u-anna").get("linked").toString().contains("g-anna"));

        // a new picture, as the crop screen hands it back
        EditProfileActivity editor = edit;
        edit.findViewById(R.id.editProfilePicture).performClick();
        Community.chooseInDialog(edit.getString(R.string.share_select_photo));
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(ImageCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        com.solvivik.morecast.common.DataHelper.getInstance().setCroppedBitmap(android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888));
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        TestApplication.await(() -> Community.user("u-anna").has("image_data") && editor.isFinishing());

        // the account deleted: gone from the store, the app back to a guest
        profile.findViewById(R.id.editButton).performClick();
        EditProfileActivity again = Community.next(profile);
        again.findViewById(R.id.deleteAccountButton).performClick();
        Community.confirmDialog();
        TestApplication.await(again::isFinishing);
        assertNull(Community.user("u-anna"));
        TestApplication.await(() -> DataProvider.get().getUserProfile() != null && DataProvider.get().getUserProfile().isTemporary());

        // signed in with Google again: a new account, which gets its own token, and the login finishes with its profile
        int signIn = ApiServer.requests().size();
        LoginTest.signInWithGoogle(home, "g-anna");
        String after = ApiServer.requests().subList(signIn, ApiServer.requests().size()).toString();
        assertTrue(after, after.matches(".*POST /community/signup.*POST /community/auth/token.*GET /community/profile.*"));
        assertFalse(DataProvider.get().getUserProfile().isTemporary());
        assertTrue(Community.me().get("linked").toString().contains("g-anna"));
    }
}
