/*
 * Decides what the home screen loads at startup and, when no active location can be resolved,
 * whether to load a favourite or start onboarding. Both methods only choose a path and hand it to
 * the callback interface, which does the loading or navigation.
 */
package com.solvivik.morecast.common.onboarding;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.listeners.MorecastLocationManager;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.fragment.SearchFragment;

import java.util.List;

public class OnboardingHelper {
    /**
     * Receiver of every decision; all of the actual work is delegated to it.
     */
    private final OnBoardingResultInterface onBoardingResultInterface;

    public OnboardingHelper(OnBoardingResultInterface onBoardingResultInterface) {
        this.onBoardingResultInterface = onBoardingResultInterface;
    }

    public interface OnBoardingResultInterface {
        void startSearch(SearchFragment.SearchType searchType);
        void startOnboardingActivity(boolean showAppWorldOnboarding);
        void loadHomeScreenDataLastActive();
        void loadData(String poiId);
    }


    /**
     * Checks the sources in priority order and takes the first one available: a stored last-active
     * location id, then a last known device location, then the home location id passed as a
     * string, and finally an empty id. An id of 0 counts as unset.
     */
    public void doOnBoarding() {

        if (MyApplication.get().getPreferenceHelper().getLastActiveLocationId() != 0) {
            Utils.log("HomeActivity.openingProcess: stored active fetched - loading data");
            onBoardingResultInterface.loadHomeScreenDataLastActive();

        } else if (MorecastLocationManager.getInstance().getAndSaveLastKnownLocation() != null) {
            Utils.log("HomeActivity.openingProcess: active was NULL, getting data for Current location");
            // we got the cached (most current old) location, load data for it
            onBoardingResultInterface.loadHomeScreenDataLastActive();

        } else if (MyApplication.get().getPreferenceHelper().getHomeLocationId() != 0) {
            Utils.log("HomeActivity.openingProcess: GeoLocation and active was NULL, getting Home Location");
            // load Home location as currently active
            onBoardingResultInterface.loadData(MyApplication.get().getPreferenceHelper().getHomeLocationId() + "");

        } else {
            Utils.log("HomeActivity.openingProcess: GeoLocation, active and Home was NULL, downloading favorites");
            // fallback: download the favorites
            onBoardingResultInterface.loadData("");

        }
    }

    /**
     * Loads the first favourite's location id when the list is not empty. Otherwise it starts
     * onboarding and asks for the full flow unless the stored status is exactly "completed", so a
     * null status or any other value also gets the full flow.
     */
    public void handleNoActiveModelFound(List<LocationModel> favorites) {
        Utils.log("HomeActivity.openingProcess: no active location model found!");
        if (favorites.size() >= 1) {

            Utils.log("HomeActivity.openingProcess: GeoLocation, active and Home was NULL, but there were saved favorites of the user - downloading the first saved favorite's data");
            // fallback: load 1st saved favorite in the list
            onBoardingResultInterface.loadData(Integer.toString(favorites.get(0).getLocationId()));

        } else {

            Utils.log("HomeActivity.openingProcess: GeoLocation, active and Home was NULL and there was no favorites of the user: showing search");
            // No saved favorites present - start the onboarding flow, the full one until it was completed once
            onBoardingResultInterface.startOnboardingActivity(!"completed".equals(MyApplication.get().getPreferenceHelper().getOnboardingStatus()));

        }
    }

}
