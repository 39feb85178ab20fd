package com.solvivik.morecast.ui.activity.settings;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.scheduling.AutomatedTaskManager;
import com.solvivik.morecast.ui.fragment.settings.OngoingNotificationsFragment;
import com.solvivik.morecast.ui.fragment.settings.SettingsFragment;
import com.solvivik.morecast.ui.fragment.settings.WeatherRelatedNotificationsFragment;

/**
 * The app settings (units, notifications, widget update frequency). Opened for result 457: on
 * leaving it tells the home screen to reload when units changed or a location was added.
 */
public class SettingsActivity extends BaseSettingsActivity {

    private boolean isAddedNewLocation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitleText(getString(R.string.settings_title));

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, SettingsFragment.newInstance(false)).commit();
        }
    }

    public void setIsAddedNewLocation(boolean isAddedNewLocation) {
        this.isAddedNewLocation = isAddedNewLocation;
    }

    @Override
    public void onBackPressed() {
        // The notification screens go back to the settings list, not out of the activity.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof OngoingNotificationsFragment) {
            ((OngoingNotificationsFragment) fragment).goBackToSettings();
        } else if (fragment instanceof WeatherRelatedNotificationsFragment) {
            ((WeatherRelatedNotificationsFragment) fragment).goBackToSettings();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        boolean isReloadNeeded = isAddedNewLocation;
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof SettingsFragment) {
            SettingsFragment settingsFragment = (SettingsFragment) fragment;
            isReloadNeeded = settingsFragment.updateUnitsIfNecessary() || isReloadNeeded;
            if (settingsFragment.isUpdateAllWidgetsAtTheEnd()) {
                // Reschedules the periodic updates with the new frequency.
                new AutomatedTaskManager().startWidgetUpdatesIfNecessary(getApplicationContext());
            }
        }
        Intent data = new Intent();
        data.putExtra("IS_RELOAD_NEEDED", isReloadNeeded);
        setResult(RESULT_OK, data);
        super.finish();
    }
}
