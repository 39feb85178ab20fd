/*
 * Builds the drawer menu for HomeActivity: onCreateView inflates the layout, stores every row in a
 * field, wires most rows to the single onClick, and registers a receiver for the
 * "com.solvivik.morecast.handle_user" broadcast, which onDestroyView unregisters. refreshProfileUi
 * switches the header between a login button and the signed-in profile. It runs once at creation
 * and again on each user broadcast. onClick closes the drawer and logs an analytics event for most
 * rows. It then either switches the home page or launches another screen, and some rows first
 * require a current location. The view fields are set only in onCreateView, so refreshProfileUi
 * and the click paths depend on it having run.
 */
package app.home2;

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

import com.android.volley.toolbox.NetworkImageView;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityLauncher;
import com.solvivik.morecast.common.AdManager;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.ui.activity.CompareActivity;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.LoginActivity;
import com.solvivik.morecast.ui.activity.MessageCenterActivity;
import com.solvivik.morecast.ui.activity.settings.SettingsFeedbackActivity;
import com.solvivik.morecast.ui.activity.settings.SettingsHelpCenterActivity;
import com.solvivik.morecast.ui.view.FadeInVolleyImageView;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;
import app.api.DataManager;
import app.home.HomePageInteractionManager;
import app.ui.adapter.ForecastPagerAdapter;
import app.analytics.AnalyticsTracker;
import app.session.UserSession;
import app.broadcast.BroadcastHub;

/**
 * onClick casts the host to HomeActivity, so this fragment must be attached to a HomeActivity or
 * any tap throws a ClassCastException.
 */
public class MenuFragment extends PaddedFragment implements View.OnClickListener {

    // UI Elements
    private View editProfileItem;
    private View removeAdsItem;
    private View appSettingsItem;
    private View helpCenterItem;
    private View feedbackItem;
    private View sourcesItem;
    private View termsItem;
    private View privacyItem;
    private View premiumItem;
    private View recommendItem;
    private View logoutItem;
    private View manageLocationsItem;
    private View forecastItem;
    private View radarItem;
    private View hiddenItem;
    private View communityItem;
    private View webcamsItem;
    private View navigateItem;
    private View compareItem;
    private View graphsItem;
    /**
     * Tapping the cover image follows the same profile-edit path as the edit-profile row.
     */
    private FadeInVolleyImageView coverImage;
    private NetworkImageView profileImage;
    private TextView displayNameText;
    private TextView nameText;
    private View loginButton;
    private View headerLayout;
    private View profileExtras;


    /**
     * Instantiates a new menu fragment.
     *
     * @return the instantiated fragment
     */
    public static MenuFragment newInstance() {
        MenuFragment menuFragment = new MenuFragment();
        return menuFragment;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies bottom padding through the base class once the view exists. NavigateFragment
        // instead picks its padding by ad-free state.
        applyBottomPadding();
    }

    /**
     * Chooses between the guest header and the signed-in header and fills in the signed-in one. It
     * dereferences the view fields without null checks, so it must run only after onCreateView has
     * assigned them.
     */
    public void refreshProfileUi() {
        // Set User Data
        UserSession userSession = UserSession.getInstance();
        UserProfileModel userProfile = userSession.getUserProfile();
        // A profile counts as signed in only if it exists, is not temporary and DataManager
        // reports the login state "user". Failing any one of these shows the login button and
        // hides the header, the extra profile rows and the logout row.
        if (userProfile == null || userProfile.isTemporary() || !DataManager.getInstance().getLoginState().equals("user")) {
            loginButton.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.GONE);
            // The login button gets its listener only here, so its taps reach onClick only after
            // the guest header has been shown.
            loginButton.setOnClickListener(this);
            profileExtras.setVisibility(View.GONE);
            logoutItem.setVisibility(View.GONE);
        } else {
            loginButton.setVisibility(View.GONE);
            headerLayout.setVisibility(View.VISIBLE);
            profileExtras.setVisibility(View.VISIBLE);
            logoutItem.setVisibility(View.VISIBLE);
            // The header is half the screen width tall, which gives a 2:1 cover. On a screen 1080
            // pixels wide it becomes 540 pixels.
            final int coverImageHeight = MyApplication.getInstance().getScreenWidth() / 2;
            headerLayout.getLayoutParams().height = coverImageHeight;
            // Default and error images are set before the URL so that a placeholder shows while
            // the image loads and when the load fails.
            coverImage.setDefaultImageResId(R.drawable.image_default_cover);
            coverImage.setErrorImageResId(R.drawable.image_default_cover);
            coverImage.setFadeInImageUrl(userProfile.getCover_image(), DataManager.getInstance().getImageLoader());

            // This avatar placeholder replaces the image_default_user that onCreateView set.
            profileImage.setDefaultImageResId(R.drawable.image_default_avatar);
            profileImage.setErrorImageResId(R.drawable.image_default_avatar);
            profileImage.setImageUrl(userProfile.getImage(), DataManager.getInstance().getImageLoader());

            displayNameText.setText(userProfile.getDisplayName());
            nameText.setText(userProfile.getName());
        }
    }

    /**
     * Asks before logging out. Cancel only dismisses the dialog. Logout calls the application's
     * logout, finishes the host activity and starts a fresh HomeActivity from it.
     */
    protected void confirmLogout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.h2_settings_logout_sure);
        builder.setNegativeButton(R.string.alert_dialog_cancel, null);
        builder.setPositiveButton(R.string.settings_logout_dialog_logout, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                MyApplication.getInstance().logout();
                // finish only marks the activity as finishing, so getActivity still returns it for
                // the startActivity call that follows.
                getActivity().finish();
                getActivity().startActivity(new Intent(getActivity(), HomeActivity.class));
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Updates the visibility of the remove ads and premium items.
     */
    public void updateMenuVisibility() {
        // The null checks make this a no-op until onCreateView has set the rows. Unlike
        // onCreateView, it ignores the ad-free flag when it shows the premium row, and it leaves
        // the remove-ads subtitle untouched.
        if (removeAdsItem != null) {
            removeAdsItem.setVisibility(MyApplication.getInstance().getPreferences().isRemoveAdsAvailable() ? View.VISIBLE : View.GONE);
        }
        if (premiumItem != null) {
            premiumItem.setVisibility(MyApplication.getInstance().getPreferences().isPremiumAvailable() ? View.VISIBLE : View.GONE);
        }
    }


    // Lifecycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.h2_layout_menu, container, false);

        // Listen for user changes
        IntentFilter userFilter = new IntentFilter();
        userFilter.addAction("com.solvivik.morecast.handle_user");
        // The same userReceiver instance is unregistered in onDestroyView, so each view creation
        // is paired with one unregistration.
        BroadcastHub.getInstance(getActivity()).registerReceiver(userReceiver, userFilter);

        // Init UI
        editProfileItem = view.findViewById(R.id.h2_menu_profile_edit);
        premiumItem = view.findViewById(R.id.h2_menu_premium);
        removeAdsItem = view.findViewById(R.id.h2_menu_remove_ads);
        appSettingsItem = view.findViewById(R.id.h2_menu_settings);
        helpCenterItem = view.findViewById(R.id.h2_menu_help_center);
        feedbackItem = view.findViewById(R.id.h2_menu_feedback);
        sourcesItem = view.findViewById(R.id.h2_menu_our_sources);
        termsItem = view.findViewById(R.id.h2_menu_terms);
        privacyItem = view.findViewById(R.id.h2_menu_privacy_policies);
        recommendItem = view.findViewById(R.id.h2_menu_recommend_morecast);
        logoutItem = view.findViewById(R.id.h2_menu_logout);
        profileExtras = view.findViewById(R.id.frag_menu_profile_extras);
        manageLocationsItem = view.findViewById(R.id.h2_menu_manage_locations);
        forecastItem = view.findViewById(R.id.h2_menu_forecast);
        radarItem = view.findViewById(R.id.h2_menu_radar);
        hiddenItem = view.findViewById(R.id.h2_menu_hidden);
        communityItem = view.findViewById(R.id.h2_menu_community);
        webcamsItem = view.findViewById(R.id.h2_menu_webcams);
        navigateItem = view.findViewById(R.id.h2_menu_navigate);
        compareItem = view.findViewById(R.id.h2_menu_compare);
        graphsItem = view.findViewById(R.id.h2_menu_graphs);

        manageLocationsItem.setOnClickListener(this);
        forecastItem.setOnClickListener(this);
        radarItem.setOnClickListener(this);
        hiddenItem.setOnClickListener(this);
        communityItem.setOnClickListener(this);
        webcamsItem.setOnClickListener(this);
        navigateItem.setOnClickListener(this);
        compareItem.setOnClickListener(this);
        graphsItem.setOnClickListener(this);
        hiddenItem.setVisibility(View.GONE);

        // Remove ads block
        if (!MyApplication.getInstance().getPreferences().isAdFree()) {
            removeAdsItem.setOnClickListener(this);
            premiumItem.setVisibility(MyApplication.getInstance().getPreferences().isPremiumAvailable() ? View.VISIBLE: View.GONE);
        } else {
            premiumItem.setVisibility(View.GONE);
        }

        editProfileItem.setOnClickListener(this);
        appSettingsItem.setOnClickListener(this);
        helpCenterItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        sourcesItem.setOnClickListener(this);
        termsItem.setOnClickListener(this);
        privacyItem.setOnClickListener(this);
        // Premium always gets a listener, but a tap can reach it only while the row is visible.
        premiumItem.setOnClickListener(this);
        recommendItem.setOnClickListener(this);
        logoutItem.setOnClickListener(this);


        // Profile related
        loginButton = view.findViewById(R.id.h2_menu_login);
        headerLayout = view.findViewById(R.id.h2_menu_header_layout);
        coverImage = (FadeInVolleyImageView) view.findViewById(R.id.h2_menu_header_cover_image_view);
        profileImage = (NetworkImageView) view.findViewById(R.id.h2_menu_header_profile_image_view);
        // Placeholder for the guest state. The signed-in branch of refreshProfileUi replaces it
        // with image_default_avatar.
        profileImage.setDefaultImageResId(R.drawable.image_default_user);
        displayNameText = (TextView) view.findViewById(R.id.frag_h2_menu_profile_display_name_text_view);
        nameText = (TextView) view.findViewById(R.id.frag_h2_menu_profile_name_text_view);


        coverImage.setOnClickListener(this);


        refreshProfileUi();

        // The remove-ads row's visibility depends only on availability. For an ad-free user the
        // row stays visible, and its subtitle shows the next yearly date after the ad-free start
        // time.
        if (!MyApplication.getInstance().getPreferences().isRemoveAdsAvailable()) {
            removeAdsItem.setVisibility(View.GONE);
        } else {
            removeAdsItem.setVisibility(View.VISIBLE);

            if (MyApplication.getInstance().getPreferences().isAdFree()) {
                long timestamp = MyApplication.getInstance().getPreferences().getAdFreeStartTime();
                // Adds a year at least once, then repeats until the date is no longer in the past,
                // counting each year as 365 days. With a start 400 days ago, the first step lands
                // 35 days ago and the second lands 330 days ahead, and that second date is the one
                // shown.
                do {
                    timestamp += 1000L * 60 * 60 * 24 * 365; // +1 year
                } while (timestamp < System.currentTimeMillis());
                // The formatted date fills the format placeholder of the subscription-active
                // string.
                String str = FormatUtils.getInstance().formatDate(timestamp);
                ((TextView) removeAdsItem.findViewById(R.id.layout_menu_remove_ads_info_text_view)).setText(String.format(getString(R.string.h2_menu_removeads_subscription_active_text), str));
            }
        }

        // Registers this fragment with AdManager each time the view is created.
        AdManager.getInstance().registerFragment(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        ((HomeActivity) getActivity()).getHomePageInteractionManager().closeDrawer();
        // The drawer closes before the switch runs, so it also closes for taps that then return
        // early or match no case.
        switch (v.getId()) {
            // The edit row and the cover image both lead to editProfile.
            case R.id.h2_menu_profile_edit:
            case R.id.h2_menu_header_cover_image_view:
                AnalyticsTracker.getInstance().trackEvent("Menu Edit Profile Tap");
                editProfile();
                break;
            case R.id.h2_menu_compare:
                AnalyticsTracker.getInstance().trackEvent("Menu Compare Locations Tap");
                // Without a current location the tap is logged and the drawer closed, but nothing
                // opens. The graphs, webcams and navigate rows behave the same way.
                if (UserSession.getInstance().getCurrentLocation() == null) return;
                ActivityLauncher.openCompare(CompareActivity.CompareMode.COMPARE_TABLE, getActivity());
                break;
            case R.id.h2_menu_graphs:
                AnalyticsTracker.getInstance().trackEvent("Menu Graphs Tap");
                if (UserSession.getInstance().getCurrentLocation() == null) return;
                // Opens the graph detail on its 24-hour range.
                ActivityLauncher.openGraphDetail(getActivity(), BaseGraphDetailView.TimeRange.RANGE_24H, 0);
                break;
            case R.id.h2_menu_manage_locations:
                AnalyticsTracker.getInstance().trackEvent("Menu Manage Locations Tap");
                // While the preferences report offline, a short toast is shown instead of opening
                // location management.
                if(MyApplication.getInstance().getPreferences().isOffline()){
                    Toast.makeText(getActivity(), "No connection.", Toast.LENGTH_SHORT).show();
                } else {
                    ActivityLauncher.openManageLocations(getActivity());
                }
                break;
            case R.id.h2_menu_forecast:
                AnalyticsTracker.getInstance().trackEvent("Menu Forecast Tap");
                ((HomeActivity) getActivity()).getHomePageInteractionManager().showFragmentAtPage(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_WEATHER, ForecastPagerAdapter.PAGE_EXTRA);
                break;
            case R.id.h2_menu_radar:
                AnalyticsTracker.getInstance().trackEvent("Menu Radar Tap");
                ((HomeActivity) getActivity()).getHomePageInteractionManager().showFragment(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_RADAR);
                break;
            case R.id.h2_menu_community:
                AnalyticsTracker.getInstance().trackEvent("Menu Community Tap");
                ((HomeActivity) getActivity()).getHomePageInteractionManager().showFragmentWithExtras(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_COMMUNITY_HOMESCREEN,null);
                break;
            case R.id.h2_menu_webcams:
                AnalyticsTracker.getInstance().trackEvent("Menu Webcams Tap");
                // Webcams needs both the current location and that location's data.
                if (UserSession.getInstance().getCurrentLocation() == null || UserSession.getInstance().getCurrentLocationData() == null) return;
                ActivityLauncher.openWebcams(getActivity());
                break;
            case R.id.h2_menu_navigate:
                AnalyticsTracker.getInstance().trackEvent("Menu Navigate Tap");
                if (UserSession.getInstance().getCurrentLocation() == null) return;
                ActivityLauncher.openNavigate(getActivity());
                break;
            case R.id.h2_menu_logout:
                AnalyticsTracker.getInstance().trackEvent("Menu Log Out Tap");
                confirmLogout();
                break;
            case R.id.h2_menu_remove_ads:
                // The ad-free state is checked again at tap time, so an ad-free user's tap logs
                // nothing and opens nothing.
                if (!MyApplication.getInstance().getPreferences().isAdFree()) {
                    AnalyticsTracker.getInstance().trackEvent("Menu Remove Ads Tap");
                    ActivityLauncher.openRemoveAds(getActivity());
                }
                break;
            case R.id.h2_menu_premium:
                // Premium starts the purchase through the application object and logs no analytics
                // event.
                MyApplication.getInstance().startPremiumPurchase();
                break;

            case R.id.h2_menu_our_sources:
                AnalyticsTracker.getInstance().trackEvent("Menu Our Sources Tap");
                ActivityLauncher.openWebView(8, getActivity(), null);
                break;
            case R.id.h2_menu_help_center:
                AnalyticsTracker.getInstance().trackEvent("Menu Help Centre Tap");
                getActivity().startActivity(new Intent(getActivity(), SettingsHelpCenterActivity.class));
                break;
            case R.id.h2_menu_terms:
                AnalyticsTracker.getInstance().trackEvent("Menu Terms of Use Tap");
                CommonUtils.openTermsOfUse(getActivity());
                break;
            case R.id.h2_menu_privacy_policies:
                AnalyticsTracker.getInstance().trackEvent("Menu Privacy Policy");
                CommonUtils.openPrivacyPolicy(getActivity());
                break;
            case R.id.h2_menu_login:
                AnalyticsTracker.getInstance().trackEvent("Menu Log In Tap");
                ActivityLauncher.openLogin(getActivity());
                break;
            case R.id.h2_menu_feedback:
                AnalyticsTracker.getInstance().trackEvent("Menu Feedback Tap");
                getActivity().startActivity(new Intent(getActivity(), SettingsFeedbackActivity.class));
                break;
            case R.id.h2_menu_settings:
                AnalyticsTracker.getInstance().trackEvent("Menu App Settings Tap");
                // Settings opens only when a user profile exists, whether temporary or not.
                // Otherwise the tap just closes the drawer.
                if (UserSession.getInstance().getUserProfile() != null) {
                    ActivityLauncher.openSettings(getActivity());
                }
                break;
            case R.id.h2_menu_recommend_morecast:
                AnalyticsTracker.getInstance().trackEvent("Menu Recommend Morecast Tap");
                ActivityLauncher.openWebView(6, getActivity(), null);
                break;
        }

    }

    /**
     * Does nothing without a profile. A temporary profile goes to LoginActivity, and a registered
     * one opens its profile in the message center, keyed by the user id.
     */
    private void editProfile() {
        UserProfileModel user = UserSession.getInstance().getUserProfile();
        if (user == null) {
            return;
        }

        if (user.isTemporary()) {
            // Started from the host activity with request code 1, so the result is delivered to
            // the activity's onActivityResult, not this fragment's.
            getActivity().startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
        } else {
            ActivityLauncher.openMessageCenter(getActivity(), MessageCenterActivity.MessageType.USER_PROFILE, 0, user.getId());
        }
    }





    // Listeners, handlers
    private BroadcastReceiver userReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every user broadcast rebuilds the header; the intent's contents are not read.
            refreshProfileUi();
        }
    };


    @Override
    public void onDestroyView () {
        // Unregisters before calling super, while getActivity still returns the host, matching the
        // registration in onCreateView.
        BroadcastHub.getInstance(getActivity()).unregisterReceiver(userReceiver);
        super.onDestroyView();
    }
}
