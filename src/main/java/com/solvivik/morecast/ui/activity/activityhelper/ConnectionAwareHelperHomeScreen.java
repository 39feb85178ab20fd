/*
 * Connects the base connection helper's offline and online callbacks to HomeActivity. Going
 * offline calls loadHomeScreenDataLastActive. Coming back online logs the event and calls the
 * activity's loadHomeScreenDataLastActiveNoLoadingKeepTab variant instead.
 */
package com.solvivik.morecast.ui.activity.activityhelper;

import com.solvivik.morecast.common.ConnectionAwareHelper;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.ui.activity.HomeActivity;

public class ConnectionAwareHelperHomeScreen extends ConnectionAwareHelper {
    private HomeActivity homeActivity = null;

    public ConnectionAwareHelperHomeScreen(HomeActivity activity) {
        super(activity);
        homeActivity = activity;
    }

    @Override
    protected void onConnectionOffline() {
        homeActivity.loadHomeScreenDataLastActive();
    }

    @Override
    protected void onConnectionOnline() {
        Utils.log("ConnectionAwareHelper.onConnectionOnline");
        homeActivity.loadHomeScreenDataLastActiveNoLoadingKeepTab();
    }
}
