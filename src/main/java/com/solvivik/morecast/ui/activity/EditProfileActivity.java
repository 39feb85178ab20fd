package com.solvivik.morecast.ui.activity;

import android.os.Bundle;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.ui.fragment.EditProfileFragment;

/**
 * Profile editor (EditProfileFragment): name, pictures, units, linked Facebook and Twitter
 * accounts, logout and account deletion. RegistrationEnding is the step right after a sign-up.
 */
public class EditProfileActivity extends SocialNetworkHelperActivity {

    public enum EditProfileType {
        Normal, RegistrationEnding
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        initHeaderViews(true);
        setToolbarTitleText(getString(R.string.edit_profile_title));

        if (savedInstanceState == null) {
            EditProfileType type = (EditProfileType) getIntent().getSerializableExtra("extra_edit_profile_type");
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container,
                    EditProfileFragment.newInstance(type != null ? type : EditProfileType.Normal)).commit();
        }
    }

    /**
     * Called by EditProfileFragment once the user was logged out: the screens behind show the
     * logged-out state and this one closes.
     */
    public void onLogout() {
        MyApplication.get().sendReloadHSBroadcast();
        MyApplication.get().sendReloadHandleUserBroadcast();
        setResult(RESULT_OK);
        finish();
    }
}
