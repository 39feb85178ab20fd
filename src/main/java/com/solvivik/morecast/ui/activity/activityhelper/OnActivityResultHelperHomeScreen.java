/*
 * Routes HomeActivity's activity results by request code, after first handing each result to the
 * activity's super implementation. Codes 180 to 182 reload the whole activity on success. Code
 * 9000 logs the Play Services outcome and then falls through to the reload check of 457, and 8423
 * clears the TOS flag and reloads. Codes 1 and 2 open profile editing or sharing after a
 * successful login, 77 shows the onboarding tour or finishes the activity, and 4 handles search
 * results. Any other code is only logged.
 */
package com.solvivik.morecast.ui.activity.activityhelper;

import android.app.Activity;
import android.content.Intent;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.onboarding.OnboardingTourHelper;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.ui.activity.EditProfileActivity;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.LoginActivity;
import com.solvivik.morecast.ui.fragment.SearchFragment;

public class OnActivityResultHelperHomeScreen {
    private OnboardingTourHelper onboardingTourHelper;
    private final HomeActivity homeActivity;

    public OnActivityResultHelperHomeScreen(HomeActivity activity) {
        this.homeActivity = activity;
        onboardingTourHelper = new OnboardingTourHelper(activity);
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Utils.log("HomeActivity.onActivityResult: " + requestCode + " resultCode: " + resultCode);

        // Super handling runs first for every request code, before any case below.
        homeActivity.superOnActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        case 180:
        case 181:
        case 182:

            if (resultCode == Activity.RESULT_OK) {
                homeActivity.reloadActivity(new Intent(homeActivity, HomeActivity.class));
            }
            break;
        case 9000: // Google Play Service - resolve missing features
            if (resultCode == Activity.RESULT_OK) {
                Utils.log("Google Play Services: " + homeActivity.getString(R.string.resolved));
            } else {
                Utils.log("Google Play Services: " + homeActivity.getString(R.string.no_resolution));
            }
            // falls through to the reload check below
        case 457:

            // A missing extras bundle throws inside the try and is only logged, and a missing key
            // reads as false, so either case skips the reload.
            try {
                if (resultCode == Activity.RESULT_OK && data.getExtras().getBoolean("IS_RELOAD_NEEDED")) {
                    homeActivity.loadHomeScreenDataLastActive();
                }
            } catch (Exception e) {
                Utils.logException(e);
            }
            break;
        case 8423: // for handling TOS
            if (resultCode == Activity.RESULT_OK) {
                homeActivity.setTosAgreeNeeded(false);
                homeActivity.loadHomeScreenDataLastActive();
            }
            break;

        case 1:
            try {
                // A missing key reads as false here as well, and a missing bundle is caught and
                // logged, so EditProfileActivity opens only on an explicit successful login.
                if (resultCode == Activity.RESULT_OK && data.getExtras().getBoolean("LOGIN_SUCCESSFUL")) {
                    homeActivity.startActivity(new Intent(homeActivity, EditProfileActivity.class));
                }
            } catch (Exception e) {
                Utils.logException(e);
            }
            break;
        case 2:
            try {
                if (resultCode == Activity.RESULT_OK && data.getExtras().getBoolean("LOGIN_SUCCESSFUL")) {
                    ActivityUtils.openShare(homeActivity);
                }
            } catch (Exception e) {
                Utils.logException(e);
            }
            break;
        case 77:
            if (resultCode == Activity.RESULT_OK) {
                // Unlike the cases above, this read is not inside a try block.
                if (data.getExtras().getBoolean("extra_should_show_tour")) {
                    onboardingTourHelper.showTour();
                }
            } else {
                // Any result other than OK from request 77 closes the home activity.
                homeActivity.finish();
            }
            break;
        case 4:
            if (resultCode == Activity.RESULT_OK) {

                // The response type is sent as an enum ordinal, so this comparison depends on
                // SearchFragment.SearchResponseType keeping its order.
                if (data.getExtras().getInt("extra_search_response_type") ==

                        SearchFragment.SearchResponseType.GlobeOpen.ordinal()) {
                    if (MyApplication.get().getPreferenceHelper().isOfflineMode()) {
                        // In offline mode, a globe result is dropped before the user profile is
                        // checked.
                        return;
                    }
                    UserProfileModel user = DataProvider.get().getUserProfile();
                    // Only a missing or temporary user is sent to login, with request code 3; this
                    // switch has no case for 3, so that result reaches the default branch.
                    if (user == null || user.isTemporary()) {
                        Intent intentLogin = new Intent(homeActivity, LoginActivity.class);
                        intentLogin.setAction("com.solvivik.morecast.action.globe.login");
                        homeActivity.startActivityForResult(intentLogin, 3);
                    }
                } else if (data.getExtras().getInt("extra_search_response_type") ==

                        SearchFragment.SearchResponseType.Search.ordinal()) {
                    String locationId = data.getExtras().getString("location_id");
                    // A search result loads the chosen location id directly, passing false as the
                    // second argument.
                    homeActivity.loadData(locationId, false);
                }
            }
        break;
        default:
            // The request code is formatted into the unknown-code string resource.
            Utils.log("Google Play Services: "
                    + homeActivity.getString(R.string.unknown_activity_request_code, requestCode));
            break;
        }

    }
}
