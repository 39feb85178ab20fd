/*
 * Hosts the onboarding screens as fragments that take turns in one container, shown without a
 * title bar and full screen. A boolean intent extra selects the first screen: the overview for
 * full onboarding, or the add-location screen otherwise. The location chosen during onboarding is
 * held on the activity, so it survives fragment swaps. Leaving with back always cancels the
 * activity.
 */
package com.solvivik.morecast.common.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.model.PoiPinpointModel;

public class OnboardingActivity extends FragmentActivity {

    private boolean shouldShowFullOnboarding;

    /**
     * Kept in a plain field and not saved to the instance state, so it persists only while this
     * activity instance lives.
     */
    private PoiPinpointModel activeLocation;

    public void setActiveLocation(PoiPinpointModel activeLocation) {
        this.activeLocation = activeLocation;
    }

    public PoiPinpointModel getActiveLocation() {
        return activeLocation;
    }

    /**
     * Every show method passes the same id to replace and commits without a back-stack entry, so
     * each new fragment takes the place of the one shown and back never returns to an earlier
     * screen.
     */
    public void showAddLocationFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(2131296458, OnboardingFragmentLocation.newInstance())
                .commit();
    }

    public void showNotificationFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(2131296458, OnboardingFragmentNotification.newInstance())
                .commit();
    }

    public void showWeatherNotificationsFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(2131296458, OnboardingFragmentWeatherNotifications.newInstance())
                .commit();
    }

    public void showTourFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(2131296458, OnboardingFragmentTour.newInstance())
                .commit();
    }

    public void showFullOnboardingFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(2131296458, OnboardingFragmentOverview.newInstance())
                .commit();
    }

    /**
     * Back finishes the whole flow with RESULT_CANCELED and an empty intent, so the caller sees a
     * cancel from any onboarding screen.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView, which is why the window
        // is set up first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_onboarding);

        // If there are no extras, or the key is absent, full onboarding is off.
        if (getIntent().getExtras() != null &&
                getIntent().getExtras().containsKey("extra_should_show_full_onboarding")) {
            shouldShowFullOnboarding =
                    getIntent().getExtras().getBoolean("extra_should_show_full_onboarding");
        } else  {
            shouldShowFullOnboarding = false;
        }

        // Only the full flow records the onboarding status as "started" before showing the
        // overview; the short flow starts at the location screen and leaves that status unchanged.
        if (shouldShowFullOnboarding) {
            MyApplication.get().getPreferenceHelper().setOnboardingStatus("started");
            showFullOnboardingFragment();
        } else {
            showAddLocationFragment();
        }
    }
}
