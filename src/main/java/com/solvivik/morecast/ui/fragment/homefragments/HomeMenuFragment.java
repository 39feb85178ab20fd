/*
 * Drives the home drawer menu. onCreateView inflates the menu, makes this fragment the click
 * listener of each row, fills the account header through handleUser and labels the remove-ads row.
 * Every tap goes through onClick, which first closes the drawer through the hosting HomeActivity,
 * then tracks the tap and either opens a screen, switches the home page, or does nothing when
 * needed data is missing. A local broadcast receiver is registered in onCreateView and
 * unregistered in onDestroy; it reruns handleUser so the header switches between the login prompt
 * and the profile. The host must be a HomeActivity, because onClick casts getActivity() to it.
 */
package com.solvivik.morecast.ui.fragment.homefragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.toolbox.NetworkImageView;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.listeners.HomePageInteractionManager;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.ui.activity.BaseFeatureActivity;
import com.solvivik.morecast.ui.activity.CompareActivity;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.LoginActivity;
import com.solvivik.morecast.ui.activity.MessageCenterActivity;
import com.solvivik.morecast.ui.activity.settings.SettingsFeedbackActivity;
import com.solvivik.morecast.ui.activity.settings.SettingsHelpCenterActivity;
import com.solvivik.morecast.ui.adapter.HomeVerticalPagerAdapterWeather;
import com.solvivik.morecast.ui.view.FadeInVolleyImageView;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;

public class HomeMenuFragment extends BaseHomeFragment implements View.OnClickListener {

    /**
     * Menu rows looked up in onCreateView; onClick tells taps apart by view id, and these fields
     * are only needed for wiring listeners and toggling visibility.
     */
    private View myMorecastNav;
    private View removeAdsNav;
    private View settingsNav;
    private View helpCenterNav;
    private View feedbackNav;
    private View ourSourcesNav;
    private View tosNav;
    private View privacyPolicyNav;
    private View recommendUsNav;
    private View logoutNav;
    private View logoutDivider;

    private View manageLocationsNav;
    private View forecastNav;
    private View radarNav;
    private View globeNav;
    private View communityNav;
    private View webcamsNav;
    private View navigateNav;
    private View compareNav;
    private View graphsNav;

    /**
     * Header views that handleUser switches between: either loginContainer or
     * userProfileHeaderContainer is shown, and the latter is filled from the profile.
     */
    private View loginContainer;
    private View userProfileHeaderContainer;
    private FadeInVolleyImageView coverImageView;
    private NetworkImageView profilePictureImageView;
    private TextView userNameTextView;
    private TextView userRealNameTextView;

    /**
     * Opens the account screen that fits the stored profile. With no profile it does nothing, with
     * a temporary profile it opens login, and otherwise it opens the message center in
     * user-profile mode for the profile's id.
     */
    private void openUserProfile() {
        UserProfileModel profile = DataProvider.get().getUserProfile();
        if (profile == null) {
            return;
        }

        // Login is started from the activity, not the fragment, with request code 1, so the result
        // goes to the host activity's onActivityResult.
        if (profile.isTemporary()) {
            // use startActivityForResult
            getActivity().startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
        } else {
            ActivityUtils.openMessageCenter(getActivity(), MessageCenterActivity.MessageCenterType.USER_PROFILE, 0, profile.getId());
        }
    }

    /**
     * Re-runs handleUser whenever the local "com.solvivik.morecast.handle_user" broadcast arrives,
     * so the header follows login and logout without recreating the fragment.
     */
    private BroadcastReceiver userReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleUser();
        }
    };

    public HomeMenuFragment() {
    }

    public static HomeMenuFragment newInstance() {
        HomeMenuFragment fragment = new HomeMenuFragment();
        return fragment;
    }

    /**
     * Shows the login prompt when there is no profile, the profile is temporary, or the network
     * scope is anything other than "user", so a full profile under another scope still sees the
     * prompt. It reads every header and logout field, so it may run only after onCreateView has
     * looked them up.
     */
    public void handleUser() {
        UserProfileModel userProfile = DataProvider.get().getUserProfile();

        if (userProfile == null || userProfile.isTemporary() || !NetworkManager.get().getScope().equals("user")) {
            // Show Login UI
            loginContainer.setVisibility(View.VISIBLE);
            userProfileHeaderContainer.setVisibility(View.GONE);

            // The login container gets its listener only here, so it reacts to taps only once
            // handleUser has taken this branch.
            loginContainer.setOnClickListener(this);

            // The logout row and its divider are always hidden or shown together.
            logoutNav.setVisibility(View.GONE);
            logoutDivider.setVisibility(View.GONE);

        } else {
            // Show user UI
            loginContainer.setVisibility(View.GONE);
            userProfileHeaderContainer.setVisibility(View.VISIBLE);

            logoutNav.setVisibility(View.VISIBLE);
            logoutDivider.setVisibility(View.VISIBLE);

            // The header is half the display width tall; for example, a 1080 px wide display gives
            // 540 px.
            userProfileHeaderContainer.getLayoutParams().height = MyApplication.get().getDisplayWidth() / 2;

            // Both images show a bundled placeholder while loading and when the URL fails, and
            // they load through the shared Volley ImageLoader.
            coverImageView.setDefaultImageResId(R.drawable.user_profile_cover_default);
            coverImageView.setErrorImageResId(R.drawable.user_profile_cover_default);
            coverImageView.setImageUrl(userProfile.getCover_image(), NetworkManager.get().getImageLoader());

            // This replaces the no-background placeholder set in onCreateView with the
            // grey-background one once a user is shown.
            profilePictureImageView.setDefaultImageResId(R.drawable.profile_pic_blank_grey_background);
            profilePictureImageView.setErrorImageResId(R.drawable.profile_pic_blank_grey_background);
            profilePictureImageView.setImageUrl(userProfile.getImage(), NetworkManager.get().getImageLoader());

            userNameTextView.setText(userProfile.getDisplayName());
            userRealNameTextView.setText(userProfile.getName());
        }
    }

    /**
     * The drawer closes for every tap, even when the matching case then does nothing because data
     * is missing or the user is premium. Each handled case records a tracking event before acting,
     * except remove ads, which tracks only for non-premium users.
     */
    @Override
    public void onClick(View v) {
        ((HomeActivity) getActivity()).getHomePageInteractionManager().closeDrawer();

        switch (v.getId()) {

            case R.id.llNavManageLocations:
                TrackingManager.get().trackClick("Menu Manage Locations Tap");
                // In offline mode a short toast appears and search is not opened; the drawer has
                // already closed by then.
                if (MyApplication.get().getPreferenceHelper().isOfflineMode()) {
                    Toast.makeText(getActivity(), "No connection.", Toast.LENGTH_SHORT).show();
                    return;
                }

                ActivityUtils.openSearchActivity(getActivity());
                break;
            // Switches the home pager to the weather fragment at its seven-day page instead of
            // starting an activity.
            case R.id.llNavForecast:
                TrackingManager.get().trackClick("Menu Forecast Tap");
                ((HomeActivity) getActivity()).getHomePageInteractionManager().showFragment(HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_WEATHER,
                        HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_SEVEN_DAYS);
                break;
            case R.id.llNavRadar:
                TrackingManager.get().trackClick("Menu Radar Tap");
                ((HomeActivity) getActivity()).getHomePageInteractionManager().showFragment(HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_RADAR);
                break;
            case R.id.llNavCommunity:
                TrackingManager.get().trackClick("Menu Community Tap");
                ((HomeActivity) getActivity()).getHomePageInteractionManager().showFragment(HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_COMMUNITY_HOMESCREEN, null);
                break;
            case R.id.llNavWebcams:
                TrackingManager.get().trackClick("Menu Webcams Tap");
                // Webcams need both the current location and the favorites loaded; without them
                // the tap is only tracked.
                if (DataProvider.get().getLocationModel() != null && DataProvider.get().getFavorites() != null) {
                    ActivityUtils.openWebcamActivity(getActivity());
                }
                break;
            case R.id.llNavNavigate:
                TrackingManager.get().trackClick("Menu Navigate Tap");
                // Navigate, graphs and compare all need a loaded location model and do nothing
                // without one.
                if (DataProvider.get().getLocationModel() != null) {
                    ActivityUtils.openNavigate(getActivity());
                }
                break;
            case R.id.llNavHelpCenter:
                TrackingManager.get().trackClick("Menu Help Centre Tap");
                getActivity().startActivity(new Intent(getActivity(), SettingsHelpCenterActivity.class));
                break;
            case R.id.llNavFeedback:
                TrackingManager.get().trackClick("Menu Feedback Tap");
                getActivity().startActivity(new Intent(getActivity(), SettingsFeedbackActivity.class));
                break;
            case R.id.llNavRemoveAds:
                // Premium users get no listener on this row in onCreateView, so this check matters
                // only if premium status changed after the view was created.
                if (!MyApplication.get().getPreferenceHelper().isPremiumUser()) {
                    TrackingManager.get().trackClick("Menu Remove Ads Tap");
                    ActivityUtils.openRemoveAdsActivity(getActivity());
                }
                break;
            case R.id.llNavGraphs:
                TrackingManager.get().trackClick("Menu Graphs Tap");
                if (DataProvider.get().getLocationModel() != null) {
                    ActivityUtils.showGraphMode(getActivity(), BaseGraphDetailView.TimeRange.RANGE_24H,0);
                }
                break;
            // A tap on the profile cover image does the same as the My Morecast row.
            case R.id.userCoverImageView:
                // Fall through
            case R.id.llNavMyMorecast:
                TrackingManager.get().trackClick("Menu Edit Profile Tap");
                openUserProfile();
                break;
            case R.id.loginContainer:
                TrackingManager.get().trackClick("Menu Log In Tap");
                ActivityUtils.openLoginActivity(getActivity());
                break;
            case R.id.llNavCompare:
                TrackingManager.get().trackClick("Menu Compare Locations Tap");
                if (DataProvider.get().getLocationModel() != null) {
                    ActivityUtils.openCompareActivityWithBackground(CompareActivity.CompareType.COMPARE_TABLE,getActivity());
                }
                break;
            case R.id.llNavSettings:
                TrackingManager.get().trackClick("Menu App Settings Tap");
                // Settings open only once any user profile exists, temporary or not.
                if (DataProvider.get().getUserProfile() != null) {
                    ActivityUtils.startSettingsActivity(getActivity());
                }
                break;
            case R.id.llNavTos:
                TrackingManager.get().trackClick("Menu Terms of Use Tap");
                Utils.openTos(getActivity());
                break;
            case R.id.llNavPrivacyPolicy:
                TrackingManager.get().trackClick("Menu Privacy Policy");
                Utils.openPrivacyPolicy(getActivity());
                break;
            case R.id.llNavRecommendUs:
                TrackingManager.get().trackClick("Menu Recommend Morecast Tap");
                ActivityUtils.openFeatureActivity(BaseFeatureActivity.TYPE_RECOMMEND_US, getActivity(), null);
                break;
            case R.id.llNavOurSources:
                TrackingManager.get().trackClick("Menu Our Sources Tap");
                ActivityUtils.openFeatureActivity(BaseFeatureActivity.TYPE_OUR_SOURCES, getActivity(), null);
                break;
            case R.id.llNavLogout:
                TrackingManager.get().trackClick("Menu Log Out Tap");
                // Logging out waits for confirmation in showLogoutDialog.
                showLogoutDialog();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view fields must all be looked up before handleUser runs below, because it
        // dereferences the header and logout views.
        View rootView = inflater.inflate(R.layout.fagment_home_menu, container, false);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.solvivik.morecast.handle_user");

        // Registered here and removed in onDestroy, so login-state broadcasts reach the menu while
        // the fragment lives.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(userReceiver, filter);

        myMorecastNav = rootView.findViewById(R.id.llNavMyMorecast);
        removeAdsNav = rootView.findViewById(R.id.llNavRemoveAds);
        settingsNav = rootView.findViewById(R.id.llNavSettings);
        helpCenterNav = rootView.findViewById(R.id.llNavHelpCenter);
        feedbackNav = rootView.findViewById(R.id.llNavFeedback);
        ourSourcesNav = rootView.findViewById(R.id.llNavOurSources);
        tosNav = rootView.findViewById(R.id.llNavTos);
        privacyPolicyNav = rootView.findViewById(R.id.llNavPrivacyPolicy);
        recommendUsNav = rootView.findViewById(R.id.llNavRecommendUs);
        logoutNav = rootView.findViewById(R.id.llNavLogout);
        logoutDivider = rootView.findViewById(R.id.logoutDivider);

        manageLocationsNav = rootView.findViewById(R.id.llNavManageLocations);
        forecastNav = rootView.findViewById(R.id.llNavForecast);
        radarNav = rootView.findViewById(R.id.llNavRadar);
        globeNav = rootView.findViewById(R.id.llNavGlobe);
        communityNav = rootView.findViewById(R.id.llNavCommunity);
        webcamsNav = rootView.findViewById(R.id.llNavWebcams);
        navigateNav = rootView.findViewById(R.id.llNavNavigate);
        compareNav = rootView.findViewById(R.id.llNavCompare);
        graphsNav = rootView.findViewById(R.id.llNavGraphs);

        manageLocationsNav.setOnClickListener(this);
        forecastNav.setOnClickListener(this);
        radarNav.setOnClickListener(this);
        globeNav.setOnClickListener(this);
        communityNav.setOnClickListener(this);
        webcamsNav.setOnClickListener(this);
        navigateNav.setOnClickListener(this);
        compareNav.setOnClickListener(this);
        graphsNav.setOnClickListener(this);


        // The globe row is always hidden, so its listener never receives a tap.
        globeNav.setVisibility(View.GONE);

        // For premium users the remove-ads row has no listener; its label is set further down.
        if (!MyApplication.get().getPreferenceHelper().isPremiumUser()){
            removeAdsNav.setOnClickListener(this);
        }
        myMorecastNav.setOnClickListener(this);
        settingsNav.setOnClickListener(this);
        helpCenterNav.setOnClickListener(this);
        feedbackNav.setOnClickListener(this);
        ourSourcesNav.setOnClickListener(this);
        tosNav.setOnClickListener(this);
        privacyPolicyNav.setOnClickListener(this);
        recommendUsNav.setOnClickListener(this);
        logoutNav.setOnClickListener(this);

        // User

        loginContainer = rootView.findViewById(R.id.loginContainer);

        userProfileHeaderContainer = rootView.findViewById(R.id.userProfileHeaderContainer);
        coverImageView = (FadeInVolleyImageView) rootView.findViewById(R.id.userCoverImageView);
        profilePictureImageView = (NetworkImageView) rootView.findViewById(R.id.userProfilePictureImageView);
        profilePictureImageView.setDefaultImageResId(R.drawable.profile_pic_blank_no_background);
        userNameTextView = (TextView) rootView.findViewById(R.id.userNameTextView);
        userRealNameTextView = (TextView) rootView.findViewById(R.id.userRealNameTextView);

        coverImageView.setOnClickListener(this);

        // Runs once all header views are found and fills the header for the current login state.
        handleUser();

        // When the remove-ads feature is off, the row is hidden for everyone. When it is on,
        // premium users see it labelled with an expiry date.
        if (!MyApplication.get().getPreferenceHelper().isRemoveAdsEnabled()) {
            removeAdsNav.setVisibility(View.GONE);
        } else {
            removeAdsNav.setVisibility(View.VISIBLE);
            if (MyApplication.get().getPreferenceHelper().isPremiumUser()) {
                long purchaseDate = MyApplication.get().getPreferenceHelper().getPurchaseTime();
                // Steps forward from the purchase time in 365-day blocks of 86,400,000 ms until
                // the date is no longer in the past. For example, a purchase 400 days ago is 35
                // days ago after one step, so the loop adds another block and lands 330 days
                // ahead.
                long adjustedTime = purchaseDate + (86400000L * 365);
                while (adjustedTime < System.currentTimeMillis()) {
                    adjustedTime += (86400000L * 365);
                }
                String expirationDateString = FormatUtils.get().formatSubscriptionExpirationDate(adjustedTime);
                TextView removeAdsTextView = (TextView) removeAdsNav.findViewById(R.id.removeAdsTextView);
                // The add_free_until string is a format pattern that receives the formatted date.
                removeAdsTextView.setText(String.format(getString(R.string.add_free_until), expirationDateString));
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView so that handleUser is no longer called after
        // the fragment is destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(userReceiver);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setFragmentPaddingDrawer();
    }

    /**
     * Asks for confirmation; the No button has no listener and only dismisses the dialog.
     */
    protected void showLogoutDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(R.string.logout_question);
        alertDialogBuilder.setNegativeButton(R.string.dlg_no, null);
        alertDialogBuilder.setPositiveButton(R.string.dlg_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // On Yes, logs out through the application, then finishes the current HomeActivity
                // and starts a fresh one so the home screen rebuilds in the logged-out state.
                // getActivity() still returns the finishing activity here because finish() only
                // schedules its destruction.
                MyApplication.get().logout();
                // need to finish and display Home activity from beginning
                getActivity().finish();
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                getActivity().startActivity(intent);
            }
        });

        AlertDialog dialog = alertDialogBuilder.create();

        dialog.show();
    }
}
