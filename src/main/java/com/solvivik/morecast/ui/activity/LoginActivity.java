package com.solvivik.morecast.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.solvivik.morecast.R;
import com.solvivik.morecast.ui.fragment.LoginFragment;

/**
 * Sign-in screen (LoginFragment with Google, Facebook and Twitter). Its result carries
 * LOGIN_SUCCESSFUL for the screens that started it for a result.
 */
public class LoginActivity extends SocialNetworkHelperActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        initHeaderViews(true);
        setToolbarTitleText(getString(R.string.login_title));

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, LoginFragment.newInstance()).commit();
        }
    }

    @Override
    public void finish() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        if (fragment instanceof LoginFragment) {
            Intent data = new Intent();
            data.putExtra("LOGIN_SUCCESSFUL", ((LoginFragment) fragment).isLoginSuccessful());
            setResult(RESULT_OK, data);
        }
        super.finish();
    }
}
