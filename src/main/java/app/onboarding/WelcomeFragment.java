/*
 * Runs the first onboarding screen, which logs a screen view and wires a Next button. If location
 * services are on, Next asks OnboardingActivity to show the permissions step; otherwise it opens
 * the system location settings.
 */
package app.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.home.LocationService;
import app.share.BaseWeatherFragment;

import analytics.AnalyticsTracker;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.onboarding.OnboardingActivity;

public class WelcomeFragment extends BaseWeatherFragment {

    public static WelcomeFragment newInstance() {
        WelcomeFragment fragment = new WelcomeFragment();

        return fragment;
    }

    public WelcomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View topView = inflater.inflate(R.layout.fragment_onboarding_welcome, container, false);

        AnalyticsTracker.getInstance().trackScreenView("Onboarding Welcome Screen");

        Button nextButton = (Button) topView.findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().trackAction("Onboarding Welcome Next");

                // When location is off, the user returns from the settings screen to this same
                // screen and must tap Next again, because nothing here reacts to the setting
                // changing.
                if (LocationService.getInstance().isLocationEnabled()) {
                    ((OnboardingActivity) getActivity()).showPermissionsFragment();
                } else {
                    Intent settingsIntent =new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                    startActivity(settingsIntent);
                }

            }
        });



        return topView;
    }

}
