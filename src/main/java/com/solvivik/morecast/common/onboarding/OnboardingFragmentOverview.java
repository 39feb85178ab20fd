/*
 * Shows the welcome onboarding screen with a single Next button. Next moves on to the notification
 * step when location services are on. Otherwise it opens the system location settings and stays on
 * this screen, so the user taps Next again after returning.
 */
package com.solvivik.morecast.common.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.listeners.MorecastLocationManager;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.ui.fragment.share.BaseShareItemFragment;

public class OnboardingFragmentOverview extends BaseShareItemFragment {


    public static OnboardingFragmentOverview newInstance() {
        OnboardingFragmentOverview fragment = new OnboardingFragmentOverview();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_onboarding_overview, container, false);

        TrackingManager.get().trackPage("Onboarding Welcome Screen");
        
        Button nextButton = (Button)rootView.findViewById(R.id.nextButtonOnboardingOverview);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingManager.get().trackClick("Onboarding Welcome Next");
                // The check runs on every tap, so turning location on in settings and coming back
                // lets the next tap continue.
                if (MorecastLocationManager.getInstance().isLocationServicesEnabled()) {
                    ((OnboardingActivity) getActivity()).showNotificationFragment();
                } else {
                    // Started as a plain activity with no result expected; nothing here reacts
                    // automatically when the user returns.
                    Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(viewIntent);
                }
            }
        });

        return rootView;
    }

}
