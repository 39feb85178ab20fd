/*
 * Shows the onboarding step that asks the user to turn on location services, then moves the
 * hosting OnboardingActivity on to its add-location step. The confirm button advances only when
 * location services are already on. Otherwise it opens the system location settings and leaves the
 * user on this screen. The skip button always advances. The illustration is picked by device
 * country, and the page view is tracked each time the view is created.
 */
package com.solvivik.morecast.common.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.LocaleManager;
import com.solvivik.morecast.common.listeners.MorecastLocationManager;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.ui.fragment.share.BaseShareItemFragment;

/**
 * Onboarding gps fragment
 */
public class OnboardingFragmentGPS extends BaseShareItemFragment {

    /**
     * Kept public and argument-free so the framework can recreate the fragment; the factory below
     * adds no arguments.
     */
    public OnboardingFragmentGPS() {
    }

    /**
     * @return New instance of the fragment.
     */
    public static OnboardingFragmentGPS newInstance() {
        OnboardingFragmentGPS fragment = new OnboardingFragmentGPS();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_onboarding_gps, container, false);

        TrackingManager.get().trackPage("Onboarding GPS");

        Button confirmButton = (Button) v.findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingManager.get().trackClick("Onboarding GPS Sounds Great Button Tap");
                // Nothing in this fragment advances after the user comes back from settings, so
                // the user has to tap confirm again.
                if (MorecastLocationManager.getInstance().isLocationServicesEnabled()) {
                    ((OnboardingActivity) getActivity()).showAddLocationFragment();
                } else {
                    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            }
        });

        // Both handlers cast the host to OnboardingActivity, so this fragment may only be hosted
        // by that activity, or the tap throws ClassCastException.
        TextView skipButton = (TextView) v.findViewById(R.id.skipButton);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingManager.get().trackClick("Onboarding GPS No Thanks Button Tap");
                ((OnboardingActivity) getActivity()).showAddLocationFragment();
            }
        });

        ImageView ivImage = (ImageView) v.findViewById(R.id.ivImage);
        // USA and Canada get the Fahrenheit image and every other country gets the Celsius one.
        if (LocaleManager.isCountryUSA(getContext()) || LocaleManager.isCountryCanada(getContext())) {
            ivImage.setImageResource(R.drawable.onboarding_gps_fahrenheit);
        } else {
            ivImage.setImageResource(R.drawable.onboarding_gps_celsius);
        }

        return v;
    }
}
