package com.solvivik.morecast.common;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.listeners.MorecastLocationManager;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.fragment.SearchFragment;

import java.util.List;

/**
 * Chooses which location the launch screen opens on and reports the choice through the callback
 * interface; it holds no other state.
 */
public class OnboardingHelper {

    private final OnBoardingResultInterface onBoardingResultInterface;

    // OnBoardingResultInterface
    public static interface OnBoardingResultInterface {
        public void loadHomeScreenDataLastActive();
        public void loadData(String locationId);
        public void startSearch(SearchFragment.SearchType searchType);
        public void startOnboardingActivity();
    }


    public OnboardingHelper(OnBoardingResultInterface onBoardingResultInterface) {
        this.onBoardingResultInterface = onBoardingResultInterface;
    }

    /**
     * Open app launching process.
     * We check the following in this order:
     * if last active was set, show that one. If not
     * show the data for MorecastLocationManager.getInstance().getAndSaveLastKnownLocation()
     * if it can be established.
     * if it cannot be established show the home location if one is set,
     * otherwise load the users favorites.
     */
    public void doOnBoarding() {

        // A stored id of 0 means no last active location, so the checks run in order: last active,
        // current location, home location, then favorites.
        if (MyApplication.get().getPreferenceHelper().getLastActiveLocationId() != 0) {
            Utils.log("HomeActivity.openingProcess: stored active fetched - loading data");
            // load this location data
            onBoardingResultInterface.loadHomeScreenDataLastActive();
        } else if (MorecastLocationManager.getInstance().getAndSaveLastKnownLocation() != null) {
            Utils.log("HomeActivity.openingProcess: active was NULL, getting data for Current location");
            // load this location data
            onBoardingResultInterface.loadHomeScreenDataLastActive();
        } else if (MyApplication.get().getPreferenceHelper().getHomeLocationId() != 0) {
            Utils.log("HomeActivity.openingProcess: GeoLocation and active was NULL, getting Home Location");
            // The home id is passed as a decimal string, so 42 becomes "42".
            onBoardingResultInterface.loadData(MyApplication.get().getPreferenceHelper().getHomeLocationId() + "");
        } else {
            Utils.log("HomeActivity.openingProcess: GeoLocation, active and Home was NULL, downloading favorites");
            // An empty id asks for the user's favorites; the result is expected to come back
            // through handleNoActiveModelFound.
            onBoardingResultInterface.loadData("");
        }
    }

    /**
     * Runs when no active location was found; an empty list leads to onboarding, and a null list
     * would throw.
     */
    public void handleNoActiveModelFound(List<LocationModel> data) {
        Utils.log("HomeActivity.openingProcess: no active location model found!");
        if (data.size() > 0) {
            Utils.log("HomeActivity.openingProcess: GeoLocation, active and Home was NULL, but there were saved favorites of the user - downloading the first saved favorite's data");
            // Only the first favorite in list order is loaded; the rest are ignored here.
            onBoardingResultInterface.loadData(Integer.toString(data.get(0).getLocationId()));
        } else {
            Utils.log("HomeActivity.openingProcess: GeoLocation, active and Home was NULL and there was no favorites of the user: showing search");
            startOnboardingActivity();
        }
    }

    public void startOnboardingActivity() {
        onBoardingResultInterface.startOnboardingActivity();
    }

}
