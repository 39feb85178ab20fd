/*
 * Drives sign-in through a social network and hands the result on to profile loading. A click
 * shows a loading dialog and asks the hosting SocialNetworkHelperActivity to start that provider's
 * login. The activity answers through the on...DataReceived and on...Error callbacks, and received
 * account data is posted as a social signup. The outcome comes back as EventBus events, which
 * arrive only between onStart and onStop. A successful signup stores the new credentials and loads
 * the profile. A loaded profile sets the success flag, may subscribe to push, opens the edit
 * profile screen and finishes the activity.
 */
package com.solvivik.morecast.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.common.tracking.UBIAnalyticsTracker;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.event.EventPostNotificationPushSubscriptionSuccess;
import com.solvivik.morecast.network.event.EventPostSignupSocialNetworkSuccess;
import com.solvivik.morecast.network.event.EventUserProfileUpdated;
import com.solvivik.morecast.network.model.LinkAccountModel;
import com.solvivik.morecast.network.request.GetUserProfile;
import com.solvivik.morecast.network.request.PostSignupSocialNetwork;
import com.solvivik.morecast.network.response.SignupModel;
import com.solvivik.morecast.ui.activity.EditProfileActivity;
import com.solvivik.morecast.ui.activity.SocialNetworkHelperActivity;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A Fragment for a login into the system with any social network
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener, SocialNetworkHelperActivity.OnSocialNetworkResponseListener {

    /** tells if login was successful */
    private boolean mLoginSuccessful = false;

    /**
     * Function to get Social Activity reference
     *
     * @return         SocialNetworkHelperActivity reference
     */
    private SocialNetworkHelperActivity getSocialNetworkHelperActivity() {
        // The host activity must be a SocialNetworkHelperActivity, otherwise this cast throws
        // ClassCastException; every login start and callback registration goes through it.
        return (SocialNetworkHelperActivity) getActivity();
    }

    /**
     * Function to handle a User signup result
     *
     * @param data           SignupModel data
     */
    private void handleSocialSignupSuccess(final SignupModel data) {
        // The order matters: the previous id and password are saved before clearUser wipes them.
        // The new id and password are set before loadUserProfile, so the profile request runs as
        // the newly signed-up user.
        Utils.log("Social Signup was a success");

        NetworkManager.get().savePreviousUserIdAndPassword();

        NetworkManager.get().clearUser();

        // reset the flag for push notification subscription tries
        MyApplication.get().getPreferenceHelper().setPushNotificationTokenSentToServer(false);

        // save userId and userPassword in NetworkManager
        NetworkManager.get().setUserId(data.getId());
        NetworkManager.get().setUserPassword(data.getPassword());
        // Called after the new credentials are set, so the scope flag is saved together with the
        // new user.
        NetworkManager.get().saveIsScopeUser();

        // now log in
        NetworkManager.get().loadUserProfile();
    }

    /**
     * Function to post a Social Signup
     *
     * @param data           LinkAccountModel data
     */
    private void postSocialNetworkSignup(final LinkAccountModel data) {
        // The answer arrives asynchronously, as EventPostSignupSocialNetworkSuccess in
        // onPostSocialSignupSuccess or as EventNetworkRequestFailed in onRequestFailed.
        NetworkManager.get().postSignupSocialNetwork(data);
    }

    /**
     * Function to get an instance of LoginFragment
     *
     * @return         LoginFragment
     */
    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    /**
     * Function to check if login was successful or not
     *
     * @return         boolean value for loginSuccessful
     */
    public boolean isLoginSuccessful() {
        // Stays false until a profile update succeeds, and is set back to false when a
        // GetUserProfile request fails.
        return mLoginSuccessful;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // Registering here makes the activity's social login results land in this fragment's data
        // and error callbacks.
        super.onActivityCreated(savedInstanceState);

        setFragmentPaddingNewSearchBar();

        // register this fragment for the social network login results of the activity
        getSocialNetworkHelperActivity().setSocialNetworkResponseListener(this);

    }

    @Override
    public void onClick(final View v) {
        // Each login branch shows the loading dialog first; error callbacks, a failed signup or a
        // loaded profile hide it again. Clicks on any other view id do nothing.
        switch (v.getId()) {
            case R.id.rlGoogleRegistration:
                showLoadingDialog();
                getSocialNetworkHelperActivity().startGoogleLogin();

                break;
            case R.id.rlFacebookRegistration:
                showLoadingDialog();
                getSocialNetworkHelperActivity().startFacebookLogin();

                break;
            case R.id.rlTwitterRegistration:
                showLoadingDialog();
                getSocialNetworkHelperActivity().startTwitterLogin();

                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // reference to created view
        final View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        TrackingManager.get().trackPage("Register");

        // reference to description
        TextView tvDescription = (TextView) rootView.findViewById(R.id.tvLoginDescription);
        RelativeLayout rlGoogle = (RelativeLayout) rootView.findViewById(R.id.rlGoogleRegistration);
        RelativeLayout rlFacebook = (RelativeLayout) rootView.findViewById(R.id.rlFacebookRegistration);

        // set listener on rlGoogle
        rlGoogle.setOnClickListener(this);

        rlFacebook.setOnClickListener(this);

        // The constant is on the left, so an intent with no action gives false instead of a
        // NullPointerException, and the default description is kept.
        if ("com.solvivik.morecast.action.globe.login".equals(getActivity().getIntent().getAction())) {
            tvDescription.setText(getResources().getString(R.string.login_description_globe));
        }

        return rootView;
    }

    @Override
    public void onFacebookDataReceived(final LinkAccountModel data) {
        // Showing the dialog again keeps it up while the signup request runs, even if the login
        // step already showed it.
        showLoadingDialog();
        postSocialNetworkSignup(data);

    }

    @Override
    public void onFacebookError() {
        hideLoadingDialog();
        // A Facebook error shows a dialog with OK and drops the stored Facebook data. The Google
        // and Twitter error paths clear their data without showing any message.
        showDialogWithOk(getString(R.string.login_error));

        MyApplication.get().getPreferenceHelper().removeFacebookData();
    }

    @Override
    public void onGoogleDataReceived(final LinkAccountModel data) {
        showLoadingDialog();
        postSocialNetworkSignup(data);

    }

    @Override
    public void onGoogleError() {
        hideLoadingDialog();
        MyApplication.get().getPreferenceHelper().removeGoogleData();

        if (getActivity() != null
                && getActivity().isFinishing()) {
        }
    }

    @Subscribe
    public void onPostNotificationPushSubscription(final EventPostNotificationPushSubscriptionSuccess event) {
        // This is part of a chain: the profile update at onUserProfileUpdatedSuccess posts the
        // subscription, its success reloads the profile here, and by then the activity is
        // finishing, so the guard there skips a second pass.
        NetworkManager.get().loadUserProfile();
    }

    @Subscribe
    public void onPostSocialSignupSuccess(final EventPostSignupSocialNetworkSuccess event) {
        // The credentials are stored for every successful result, but tracking runs only when the
        // action is "signup". For example, action "login" with provider "google" stores the user
        // and tracks nothing.
        SignupModel data = event.getData();
        handleSocialSignupSuccess(data);

        if (data.getAction() != null && data.getAction().equals("signup")) {
            if (data.getProvider() != null) {
                // Each recognised provider sends its own id followed by the shared one; an unknown
                // provider or a null provider sends nothing.
                String trackingId = null;

                if (data.getProvider().equals("google")) {
                    trackingId = "mblqt6";
                    TrackingManager.get().trackWithAdjust(trackingId);
                    trackingId = "b938ud";
                    TrackingManager.get().trackWithAdjust(trackingId);
                } else if (data.getProvider().equals("facebook") || data.getProvider().equals("facebook_messenger")) {
                    trackingId = "dzhnwx";
                    TrackingManager.get().trackWithAdjust(trackingId);
                    trackingId = "b938ud";
                    TrackingManager.get().trackWithAdjust(trackingId);

                    if (data.getProvider().equals("facebook_messenger")) {
                        // Only facebook_messenger sends this extra analytics event, on top of the
                        // two ids it shares with plain facebook.
                        UBIAnalyticsTracker.getInstance().ubiTrackEvent("API", "PostSignupSocialNetwork", "provider: facebook_messenger");
                    }

                } else if (data.getProvider().equals("twitter")) {
                    trackingId = "qeb5hs";
                    TrackingManager.get().trackWithAdjust(trackingId);
                    trackingId = "b938ud";
                    TrackingManager.get().trackWithAdjust(trackingId);
                }
            }
        }
    }

    /**
     * Function called by event bus once a network request failed
     *
     * @param event         EventNetworkRequestFailed event
     */
    @Subscribe
    public void onRequestFailed(final EventNetworkRequestFailed event) {
        // Failures of any other request class are ignored. A GetUserProfile failure only resets
        // the flag.
        if (event.getRequestClass().equals(GetUserProfile.class)) {
            setLoginSuccessful(false);
        } else if (event.getRequestClass().equals(PostSignupSocialNetwork.class)) {
            Utils.log("LOGIN ERROR DEBUG MESSAGE");
            // check error message
            if (event.getMessage() != null) {
                // With a null message no toast is shown, but the dialog is still hidden below.
                String msg = event.getMessage();
                // The checks run in order and the first match wins; lowercasing with
                // Locale.ENGLISH makes them case-insensitive whatever the device locale is. For
                // example, status 409 with "Email already linked" shows link_error, while status
                // 400 with "Email exists" shows the email-exists text. The generic error is shown
                // only while the activity is alive.
                Utils.log("LOGIN ERROR DEBUG MESSAGE.msg: " + msg);

                // if error code is 409 (account already linked) then show an Error
                if (event.getStatusCode() == 409 && msg != null && msg.toLowerCase(Locale.ENGLISH).contains("already linked")) {
                    Toast.makeText(getActivity(), R.string.link_error, Toast.LENGTH_LONG).show();
                } // if error message contains email exists, then show EmailExists
                else if (msg != null && msg.toLowerCase(Locale.ENGLISH).contains("email")) {
                    Toast.makeText(getActivity(), R.string.login_error_email_exists, Toast.LENGTH_LONG).show();
                } // if error message contains is not active, then show account not verified
                else if (msg != null && msg.toLowerCase(Locale.ENGLISH).contains("is not active")) {
                    Toast.makeText(getActivity(), R.string.alert_error_account_not_verified, Toast.LENGTH_LONG).show();
                } // else show login error
                else if (getActivity() != null
                        && !getActivity().isFinishing()) {
                    Toast.makeText(getActivity(), R.string.login_error, Toast.LENGTH_LONG).show();
                }
            }

            // Runs for every signup failure, whether or not a message came with it.
            hideLoadingDialog();
        }
    }

    @Override
    public void onStart() {
        // Registering in onStart and unregistering in onStop means results that arrive while the
        // fragment is stopped are not delivered to it.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onTwitterDataReceived(final LinkAccountModel data) {
        showLoadingDialog();
        postSocialNetworkSignup(data);

    }

    @Override
    public void onTwitterError() {
        hideLoadingDialog();
        MyApplication.get().getPreferenceHelper().removeTwitterData();

        if (getActivity() != null
                && !getActivity().isFinishing()) {
            // The activity's Twitter flag is cleared only when the activity is still alive.
            getSocialNetworkHelperActivity().setHasTwitterData(false);
        }
    }

    @Subscribe
    public void onUserProfileUpdatedSuccess(final EventUserProfileUpdated event) {
        // Every step below needs a live activity; once it is finishing, repeated profile events
        // are ignored.
        if (getActivity() != null && !getActivity().isFinishing()) {
            MyApplication.get().sendReloadHSBroadcast();
            MyApplication.get().sendReloadHandleUserBroadcast();
            hideLoadingDialog();

            // Local app settings are removed right after the user changes, before the success flag
            // is set.
            MyApplication.get().getPreferenceHelper().removeLocalAppSettings();
            setLoginSuccessful(true);

            // Push is set up only if the loaded profile has it enabled. The subscription post is
            // tagged "message_center", and its success event leads to
            // onPostNotificationPushSubscription.
            if (DataProvider.get().getUserProfile().isPushEnabled()) {
                Utils.log("LoginFragment.onUserProfileUpdateSuccess - isPushEnabled: "
                        + DataProvider.get().getUserProfile().isPushEnabled());
                Utils.log("LoginFragment.onUserProfileUpdateSuccess - areOtherNotificationsEnabled: "
                        + DataProvider.get().getUserProfile().areOtherNotificationsEnabled());

                // subscribe to push notifications
                MyApplication.get().subscribeToPushNotifications();
                NetworkManager.get().postNotificationPushSubscription("message_center");
            }

            // go to edit profile screen
            Intent intent = new Intent(getActivity(), EditProfileActivity.class);
            // The edit profile screen is opened with the RegistrationEnding type under the
            // "extra_edit_profile_type" key.
            intent.putExtra("extra_edit_profile_type", EditProfileActivity.EditProfileType.RegistrationEnding);
            getActivity().startActivity(intent);

            // The activity is finished after the next screen starts, so going back does not return
            // to login.
            getActivity().finish();
        }
    }

    /**
     * Function to set mLoginSuccessful
     *
     * @param loginSuccessful          boolean value for loginSuccessful
     */
    public void setLoginSuccessful(final boolean loginSuccessful) {
        mLoginSuccessful = loginSuccessful;
    }
}
