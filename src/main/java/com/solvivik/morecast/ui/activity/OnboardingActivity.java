/*
 * Runs the first-start screen. Tapping the search row opens SearchActivity, and a place picked
 * there is posted to the server as a favorite; a local broadcast then asks the home screen to
 * reload on it, and the activity finishes with RESULT_OK. Back finishes with RESULT_CANCELED. On
 * creation it may also show a one-time dialog about push notifications; the answer is patched into
 * the user profile, and a yes also starts the onboarding notification series once.
 */
package com.solvivik.morecast.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.base.MorecastResponse;
import com.solvivik.morecast.network.request.PatchProfile;
import com.solvivik.morecast.network.request.PostUserLocation;
import com.solvivik.morecast.network.response.PostUserLocationResponse;
import com.solvivik.morecast.notification.MorecastOnboardingNotificationManager;
import com.solvivik.morecast.ui.fragment.SearchFragment;

public class OnboardingActivity extends FragmentActivity {

    public final static int REQUEST_CODE_ONBOARDING = 77;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        LinearLayout llSearch = (LinearLayout) findViewById(R.id.llSearch);
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch(SearchFragment.SearchType.AddFavorite);
            }
        });
        // This check runs on every creation, so the dialog comes back after a recreation until a
        // choice has been saved.
        checkIfPushEnabledPopupNecessary();
    }

    // handle the back button
    @Override
    public void onBackPressed() {
        // send back a cancelled result intent
        Intent resultIntent = new Intent();
        // The result intent carries no extras; only the result code tells the caller that no
        // favorite was added.
        OnboardingActivity.this.setResult(RESULT_CANCELED, resultIntent);
        finish();
    }

    /**
     * open search activity with a given search type
     *
     * @param searchType AddFavorite
     */
    public void startSearch(SearchFragment.SearchType searchType) {
        Intent intent = new Intent(new Intent(this, SearchActivity.class));
        // The type travels as its ordinal, so reordering SearchType changes the value that
        // SearchActivity receives.
        intent.putExtra("extra_search_type", searchType.ordinal());
        // Request code 4 is the one that onActivityResult matches below.
        startActivityForResult(intent, 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 4: {
                // The extras are read only on RESULT_OK, so a cancelled search leaves this screen
                // as it was.
                if (resultCode == RESULT_OK) {
                    PoiPinpointModel item = data.getExtras().getParcelable("extra_search_item");
                    addFavoriteAndShow(item);
                }
                break;
            }
            default:
                // Any other request code is only logged.
                String result = getString(R.string.unknown_activity_request_code, requestCode);
                Utils.log("Google Play Services: " + result);
                break;
        }
    }

    protected void addFavoriteAndShow(PoiPinpointModel item) {
        PostUserLocation request = new PostUserLocation(
                item.getName(),
                item.getPinpointOrPoiCoordinate().getCoordinateString(),
                item.getPinpointOrPoiName(),
                false,
                new Response.Listener<PostUserLocationResponse>() {
                    @Override
                    public void onResponse(PostUserLocationResponse response) {
                        Utils.log("addFavoriteAndShow - onResponse", response.toString());

                        // The home screen learns the new location's id through this local
                        // broadcast, which is sent before this activity returns its result.
                        Intent intent = new Intent("com.solvivik.morecast.reload_homescreen");
                        intent.putExtra("ACTIVE_LOCATION_ID", response.getId());
                        LocalBroadcastManager.getInstance(OnboardingActivity.this).sendBroadcast(intent);

                        // send back a successful result intent
                        Intent resultIntent = new Intent();
                        // Finishing only on server success keeps the user on this screen when the
                        // post fails, because the error path just logs.
                        OnboardingActivity.this.setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.log(error.toString());
            }
        }
        );
        MyApplication.get().getRequestQueue().add(request);
    }

    private void checkIfPushEnabledPopupNecessary() {
        // The dialog is skipped once the preference records that a choice was made.
        if (!MyApplication.get().getPreferenceHelper().isPushEnabledPopupAlreadyShown()) {
            showPushEnabledPopup();
        }
    }

    public void showPushEnabledPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.do_you_enable_push_notifications);
        // The dialog is not cancelable, so the user must answer yes or no, and back or outside
        // taps never reach the empty cancel listener.
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.dlg_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyApplication.get().trackClick("Enable Push Notifications Popup - NO");
                patchUserForPushEnabled("false");
                // The flag is set right after the patch is queued. If the patch later fails, its
                // error listener clears the flag again, so the dialog shows on a later creation.
                MyApplication.get().getPreferenceHelper().setPushEnabledPopupAlreadyShown(true);
            }
        });
        builder.setPositiveButton(R.string.dlg_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyApplication.get().trackClick("Enable Push Notifications Popup - YES");
                patchUserForPushEnabled("true");
                MyApplication.get().getPreferenceHelper().setPushEnabledPopupAlreadyShown(true);
                // Only a yes starts the onboarding notifications.
                checkIfOnbardingNotificationsShouldBeStarted();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // nothing to do here.
            }
        });
        AlertDialog dlg = builder.create();
        dlg.show();
    }

    private void checkIfOnbardingNotificationsShouldBeStarted() {
        // The started flag schedules the series only once, even if yes is chosen again after a
        // failed patch.
        if (!MyApplication.get().getPreferenceHelper().areOnboardingNotificationsStarted()) {
            MorecastOnboardingNotificationManager.startOnboardingNotifications(getApplicationContext());
            MyApplication.get().getPreferenceHelper().setOnboardingNotificationsStarted(true);
        }
    }

    public void patchUserForPushEnabled(final String pushEnabled) {

        // Only the tenth argument, the push choice, is given; all the other arguments are null.
        PatchProfile request = new PatchProfile(null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                pushEnabled,
                null,
                null,
                new Response.Listener<MorecastResponse>() {
                    @Override
                    public void onResponse(MorecastResponse morecastResponse) {
                        Utils.log("HomeAcitvity.PatchUserProfile success!");
                        // The local profile is updated only after the server accepts the change,
                        // and the string is compared case-insensitively.
                        MyApplication.get().getUserProfile().setPushEnabled(pushEnabled.equalsIgnoreCase("true"));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Utils.log("HomeAcitvity.PatchUserProfile error!");
                        // Clearing the flag makes checkIfPushEnabledPopupNecessary show the dialog
                        // again on a later onCreate.
                        MyApplication.get().getPreferenceHelper().setPushEnabledPopupAlreadyShown(false);
                    }
                }
        );

        MyApplication.get().getRequestQueue().add(request);
    }

}
