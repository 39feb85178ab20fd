package com.solvivik.morecast.ui.activity.settings;

import android.os.Bundle;

import com.solvivik.morecast.R;
import com.solvivik.morecast.ui.fragment.settings.HelpCenterFragment;

/**
 * The help centre: questions and answers, tracking choices and the app version.
 */
public class SettingsHelpCenterActivity extends BaseSettingsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitleText(getString(R.string.help_center_title));

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, HelpCenterFragment.newInstance()).commit();
        }
    }
}
