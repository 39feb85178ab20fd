/*
 * Starts the onboarding tour over the home screen. If the activity is not finishing, it calls
 * setStatusBarColor(false), disables the drawer and puts a new OnboardingTourOverlayFragment into
 * the tour container, which replaces any fragment already there.
 */
package com.solvivik.morecast.common.onboarding;

import androidx.fragment.app.FragmentTransaction;

import com.solvivik.morecast.R;
import com.solvivik.morecast.ui.activity.HomeActivity;

public class OnboardingTourHelper {

    private final HomeActivity homeActivity;

    public OnboardingTourHelper(HomeActivity homeActivity){
        this.homeActivity = homeActivity;
    }

    public void showTour(){
        if(homeActivity != null && ! homeActivity.isFinishing()) {
            homeActivity.setStatusBarColor(false);
            homeActivity.getHomePageInteractionManager().disableDrawer();

            FragmentTransaction ft = homeActivity.getSupportFragmentManager().beginTransaction();
            // commitAllowingStateLoss lets this run even after the activity has saved its state,
            // at the cost of losing the transaction if the activity is restored.
            ft.replace(R.id.containerOnboardingTour, OnboardingTourOverlayFragment.newInstance()).commitAllowingStateLoss();
        }
    }
}
