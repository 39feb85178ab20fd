/*
 * Shows the last onboarding step, which offers a feature tour. Both buttons end onboarding through
 * finishOnboarding and differ only in the boolean they pass back to the caller as a result extra.
 */
package com.solvivik.morecast.common.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.ui.fragment.share.BaseShareItemFragment;

public class OnboardingFragmentTour extends BaseShareItemFragment {

    public static OnboardingFragmentTour newInstance() {
        OnboardingFragmentTour fragment = new OnboardingFragmentTour();
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_tour, container, false);

        TrackingManager.get().trackPage("Onboarding Feature Preview");

        Button nextButton = (Button)view.findViewById(R.id.confirmButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingManager.get().trackClick("Onboarding Feature Preview Yes Button Tap");
                finishOnboarding(true);
            }
        });

        TextView nextButton2 = (TextView)view.findViewById(R.id.skipButton);
        nextButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingManager.get().trackClick("Onboarding Feature Preview No Button Tap");
                finishOnboarding(false);
            }
        });


        ImageView iv = (ImageView)view.findViewById(R.id.ivImage);

        TextView onboardingText = (TextView)view.findViewById(R.id.onboardingText);

        // The title string resource is formatted with the number 4 filling its placeholder.
        onboardingText.setText(String.format(getResources().getString(R.string.onboarding_tour_title), 4));

        iv.setImageResource(R.drawable.onboarding_tour_wireframe_us);

        return view;
    }

    /**
     * Sets RESULT_OK with the boolean under "extra_should_show_tour" before calling finish, so the
     * caller receives the extra. finish() does not end this method, so the "completed" onboarding
     * status is still written afterwards. getActivity() must be non-null, which holds while the
     * fragment's buttons can be tapped.
     */
    private void finishOnboarding(boolean shouldShowTour) {

        Intent returnIntent = new Intent();
        returnIntent.putExtra("extra_should_show_tour", shouldShowTour);
        getActivity().setResult(Activity.RESULT_OK, returnIntent);
        getActivity().finish();

        MyApplication.get().getPreferenceHelper().setOnboardingStatus("completed");
    }

}
