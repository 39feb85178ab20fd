package com.solvivik.morecast.ui.activity.settings;

import android.os.Bundle;

import com.solvivik.morecast.R;
import com.solvivik.morecast.ui.fragment.settings.FeedbackFragment;

/**
 * Asks the user to rate the app (the feedback survey) and leads to the store or to an email.
 */
public class SettingsFeedbackActivity extends BaseSettingsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitleText(getString(R.string.settings_feedback));

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, FeedbackFragment.newInstance()).commit();
        }
    }
}
