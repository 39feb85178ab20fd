/*
 * Shows the community home screen: a list of community tiles under a header that either greets the
 * signed-in user or invites a login, plus a floating share/login button. Each resume shows the
 * loading layout and asks NetworkManager for tile data. The answer arrives over EventBus as a
 * success or failure event and is received only between onStart and onStop, while the fragment is
 * registered. On success the header is rebuilt, ad tiles are spliced in and the adapter is set
 * again; on failure only the loading layout is hidden. Static helpers show the badge detail and
 * community onboarding dialogs for a given activity.
 */
package com.solvivik.morecast.ui.fragment.homefragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.listeners.HomePageInteractionManager;
import com.solvivik.morecast.common.listeners.MorecastLocationManager;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.EventGetCommunityHomescreenDataSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.model.community.CommunityTile;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.network.model.user.BadgeModel;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.network.request.GetCommunityHomeScreenData;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.MessageCenterActivity;
import com.solvivik.morecast.ui.adapter.CommunityHomescreenAdapter;
import com.solvivik.morecast.ui.adapter.ViewHolders.ViewHolderTileLeaderboardPreview;
import com.solvivik.morecast.ui.adapter.ViewHolders.ViewHolderTileProfileSummary;
import com.solvivik.morecast.ui.view.NetworkImageViewRoundedCorner;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeCommunityHomescreenFragment extends BaseHomeFragment implements View.OnClickListener,
        ViewHolderTileProfileSummary.ProfileSummaryListener, ViewHolderTileLeaderboardPreview.LeaderBoardPreviewListener {

    /**
     * Created once in onCreateView and attached to the list again after each successful load.
     */
    private CommunityHomescreenAdapter adapter = null;
    private ListView listView = null;
    /**
     * The current list header, kept so that updateHeader can remove the previous header before
     * adding a new one.
     */
    private View headerView = null;
    private LinearLayout userInfoLayout = null;
    private NetworkImageView profilePicture = null;
    private TextView nameText = null;
    private RelativeLayout loadingLayout = null;
    /**
     * Saved from onCreateView so that updateHeader can inflate headers later, when data arrives.
     */
    private LayoutInflater inflater = null;
    private FloatingActionButton shareButton = null;
    /**
     * Snapshot taken from DataProvider when the view is created; its coordinate is the fallback
     * when the device has no last known location.
     */
    private LocationModel location = null;
    /**
     * Refreshed from DataProvider on every request and used for header content, profile taps and
     * the country fallback; it may be null.
     */
    private UserProfileModel userProfile = null;
    /**
     * Becomes true only after updateHeader finds a non-temporary profile. Until the first
     * successful load it stays false, so user-info taps are ignored and the floating button opens
     * login.
     */
    private boolean loggedIn = false;

    public static HomeCommunityHomescreenFragment newInstance() {
        HomeCommunityHomescreenFragment fragment = new HomeCommunityHomescreenFragment();
        return fragment;
    }

    /**
     * Returns a copy with ad tiles at index 1 and 7 (two entries longer, or one entry longer when
     * there are five or fewer tiles and index 7 is never reached); the other tiles keep their
     * order. For 8 tiles, the 10 entries are tile0, ad, tiles 1 to 5, ad, tiles 6 and 7. Indexes
     * below 7 read tiles[i - 1] and indexes above read tiles[i - 2], compensating for the one or
     * two ads already inserted.
     */
    private CommunityTile[] insertAdvertisementTile(CommunityTile[] tiles) {

        final int MAX_ITEMS = 7;
        final int ADVERTISEMENT_FIRST_ITEM = 1;
        final int ADVERTISEMENT_2_ITEM = 7;
        // At least one tile is required, because index 0 always copies tiles[0]; the only caller
        // checks that length is greater than 0 first.
        CommunityTile[] newTiles = new CommunityTile[tiles.length + (tiles.length > 5 ? 2 : 1)];
        for (int i = 0; i < newTiles.length; i++) {
            if (i < 1) {
                newTiles[i] = tiles[i];
            } else {
                if (i == ADVERTISEMENT_FIRST_ITEM || i == ADVERTISEMENT_2_ITEM) {
                    // insert ad
                    newTiles[i] = new CommunityTile();
                    // The ad entry is a fresh tile whose only field set here is this id.
                    newTiles[i].setTileId("advertisement");
                } else {
                    if (i < MAX_ITEMS) {
                        newTiles[i] = tiles[i - 1];
                    } else {
                        newTiles[i] = tiles[i - 2];
                    }
                }

            }
        }
        return newTiles;
    }

    public static void showBadgeDetailDialog(final BadgeModel badge, final Activity activity, boolean isFromIntro) {

        // Outside the intro, a badge that is not clickable only produces a log line and no dialog.
        // From the intro, the dialog always opens and shows the intro text instead of the
        // description.
        if (!isFromIntro) {
            if (!badge.isClickable()) {
                Utils.log("BADGE NOT CLICKABLE, missing description");
                return;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater factory = LayoutInflater.from(activity);
        final View view = factory.inflate(R.layout.dialog_badge_description, null);
        builder.setView(view);
        final Dialog dialog = builder.create();
        // The window is made transparent and stretched to full screen, so only the inflated
        // layout's own background shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final Button okButton = (Button) view.findViewById(R.id.okButton);
        // insert badge data
        TextView badgeTitle = (TextView) view.findViewById(R.id.tvBadgeTitle);
        TextView badgeDescription = (TextView) view.findViewById(R.id.tvBadgeDescription);
        NetworkImageView badgeImage = (NetworkImageView) view.findViewById(R.id.ivBadgeDesc);

        badgeTitle.setText(badge.getTitle());
        if (isFromIntro) {
            badgeDescription.setText(badge.getIntro());
        } else {
            badgeDescription.setText(badge.getDescription());
        }

        // The badge image is fetched through the shared Volley image loader from NetworkManager.
        badgeImage.setImageUrl(badge.getImageUrl(), NetworkManager.get().getImageLoader());

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public static void showOnboardingDialog(boolean firstLaunch, final Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater factory = LayoutInflater.from(activity);
        final View view = factory.inflate(R.layout.dialog_onboarding_community, null);
        builder.setView(view);
        final Dialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final Button okButton = (Button) view.findViewById(R.id.getStartedButton);
        LinearLayout dialogLayout = (LinearLayout) view.findViewById(R.id.dialogLayout);
        final RelativeLayout noThanksLayout = (RelativeLayout) view.findViewById(R.id.rlNoThanks);
        // Every way the dialog closes runs this listener, including button taps, "no thanks" and a
        // back-press cancel when cancelling is allowed. Each of them therefore records the
        // onboarding as finished, and onCreateView will not show it again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // save that we have been here
                MyApplication.get().getPreferenceHelper().setOnboardingCommunityFinished(true);
            }
        });

        // On first launch the dialog cannot be cancelled, so the user must choose. "No thanks"
        // only closes it, while "get started" also switches to the community homescreen fragment
        // through HomeActivity, so the activity must be a HomeActivity.
        if (firstLaunch) {

            dialog.setCancelable(false);

            noThanksLayout.setVisibility(View.VISIBLE);
            noThanksLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            okButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ((HomeActivity) activity).getHomePageInteractionManager().showFragment(
                            HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_COMMUNITY_HOMESCREEN, null);
                }
            });

        } else {

            // Otherwise the dialog is cancelable, and tapping anywhere on its layout or on the
            // button just closes it without navigating.
            dialog.setCancelable(true);

            dialogLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }

        dialog.show();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is available here because onCreateView has already returned the inflated
        // layout.
        setFragmentPaddingHomeCommunity();
    }

    @Override
    public void onBadgeClicked(BadgeModel clickedBadgeModel) {
        showBadgeDetailDialog(clickedBadgeModel, getActivity(), false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llUserInfo:
                // The user-info tap does nothing while loggedIn is false; the login header sets
                // its own click listener, which opens the login screen instead.
                if (!loggedIn) {
                    return;
                }
                if (userProfile != null) {
                    TrackingManager.get().trackClick("Community Home Profile Tap");
                    ActivityUtils.openMessageCenter(getActivity(),
                            MessageCenterActivity.MessageCenterType.USER_PROFILE, 0, userProfile.getId());
                }
                break;
            case R.id.fbShareButton:
                // The same floating button shares when logged in and opens login otherwise, and
                // each case is tracked under its own label.
                if (loggedIn) {
                    TrackingManager.get().trackClick("Community Home Share Button Tap");
                    ActivityUtils.openShare(getActivity());
                } else {
                    TrackingManager.get().trackClick("Community Home Login Button Tap");
                    ActivityUtils.openLoginActivity(getActivity());
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onCommunityHomescreenDataLoadFailed(EventNetworkRequestFailed failedEvent) {
        // The failure event is shared with other requests, so only failures of
        // GetCommunityHomeScreenData are handled here; the list keeps whatever data the adapter
        // already had.
        if (failedEvent.getRequestClass().equals(GetCommunityHomeScreenData.class)) {
            showContent();

            if (failedEvent != null && failedEvent.getMessage() != null) {
                Utils.log("Community homescreen error: " + failedEvent.getMessage());
            } else {
                Utils.log("Community homescreen error: message - null");
            }

        }
    }

    @Subscribe
    public void onCommunityHomescreenDataLoadSuccess(EventGetCommunityHomescreenDataSuccess homescreenDataSucces) {
        CommunityTile[] tiles = homescreenDataSucces.getData();

        // showContent runs before the length check, so an empty answer still hides the loading
        // layout and leaves the list unchanged.
        showContent();

        if (tiles.length > 0) {
            // The header is rebuilt before the adapter is set again, so it is in place when the
            // list is repopulated.
            updateHeader();

            // add advertisement item hardcoded
            tiles = insertAdvertisementTile(tiles);
            adapter.setData(tiles);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_homescreen, container, false);
        // The onboarding dialog appears in its non-first-launch, cancelable mode on each view
        // creation until its dismiss listener records it as finished.
        boolean showOnboarding = !MyApplication.get().getPreferenceHelper().isOnboardingCommunityFinished();
        if (showOnboarding) {
            showOnboardingDialog(false, getActivity());
        }
        Utils.log("CommunityHomescreenActivity.onCreate");
        // Read once here; requestCommunityData uses it only when the device's last known location
        // is unavailable.
        location = DataProvider.get().getLocationModel();
        this.inflater = inflater;
        TrackingManager.get().trackPage("Community Home Screen");

        loadingLayout = (RelativeLayout) view.findViewById(R.id.rlLoading);
        listView = (ListView) view.findViewById(R.id.lvHomescreen);
        shareButton = (FloatingActionButton) view.findViewById(R.id.fbShareButton);
        shareButton.setOnClickListener(this);

        // The fragment passes itself as listener, so profile, badge, rank and share taps inside
        // tiles come back to the callbacks below.
        adapter = new CommunityHomescreenAdapter(getActivity(), this);

        ((HomeActivity) getActivity()).getHomePageInteractionManager().setActiveTab(
                HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_COMMUNITY_HOMESCREEN, false);
        return view;
    }

    @Override
    public void onLeaderBoardProfileClicked(String userId) {
        // A leaderboard entry opens the profile of the user whose id the tile reports.
        ActivityUtils.openMessageCenter(getActivity(), MessageCenterActivity.MessageCenterType.USER_PROFILE, 0, userId);
    }

    @Override
    public void onProfileClicked() {
        // Opens the profile of the user read by the latest request.
        ActivityUtils.openMessageCenter(getActivity(), MessageCenterActivity.MessageCenterType.USER_PROFILE, 0,
                userProfile.getId());
    }

    @Override
    public void onRankClicked(String countryCode, boolean isGlobal) {
        // A null or empty country code falls back to the country stored in the user's profile.
        if (countryCode != null && !countryCode.equals("")) {
            ActivityUtils.openLeaderBoard(getActivity(), countryCode, isGlobal);
        } else {
            ActivityUtils.openLeaderBoard(getActivity(), userProfile.getCountry(), isGlobal);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is reloaded on every resume, so coming back from login or profile screens refreshes
        // both the header and the tiles.
        requestCommunityData();
    }

    @Override
    public void onShareClicked() {
        ActivityUtils.openShare(getActivity());
    }

    @Override
    public void onStart() {
        // Registration is limited to the started state and is paired with unregister in onStop, so
        // results that arrive while the fragment is stopped are not delivered to it.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void requestCommunityData() {
        // showLoading comes first so the list stays hidden until a success or failure event calls
        // showContent.
        showLoading();
        // Re-read on every request, so a login or logout elsewhere is reflected in the header and
        // in the click handlers.
        userProfile = DataProvider.get().getUserProfile();
        Utils.log("Community homescreen requested");
        Utils.log("Community Teaser homescreen requested");
        // The request asks for these seven tile types by name.
        ArrayList<String> tileTypes = new ArrayList<>();
        tileTypes.add("mostlikedalert");
        tileTypes.add("leaderboard");
        tileTypes.add("previouschampion");
        tileTypes.add("profilesummary");
        tileTypes.add("mostrecentalert");
        tileTypes.add("mostcommentedalert");
        tileTypes.add("mostviewedalert");

        Location myLocation = MorecastLocationManager.getInstance().getAndSaveLastKnownLocation();
        String countryCode = NetworkManager.get().getCountry();

        // An empty country code from NetworkManager is replaced by the profile's country when a
        // profile exists; otherwise the empty code is sent as is.
        if (countryCode.equals("") && userProfile != null) {
            countryCode = userProfile.getCountry();
        }

        // The coordinate comes from the device's last known location first, then from the stored
        // location model's coordinate.
        MapCoordinateModel location = new MapCoordinateModel();
        if (myLocation != null) {
            location.setLat(myLocation.getLatitude());
            location.setLon(myLocation.getLongitude());
        } else {
            if (this.location != null && this.location.getCoordinate() != null) {
                location.setLat(this.location.getCoordinate().getLat());
                location.setLon(this.location.getCoordinate().getLon());
            } else {
                // With neither source available, the request is sent with a null location.
                location = null;
            }
        }

        NetworkManager.get().getCommunityHomescreenData(tileTypes, location, countryCode);
    }

    private void showContent() {
        listView.setVisibility(View.VISIBLE);
        // The list becomes visible in every case, but the loading layout is hidden only while the
        // activity is present and not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        // INVISIBLE keeps the list's place in the layout while the loading layout is shown.
        listView.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void updateHeader() {

        // Removing the previous header first keeps exactly one header across repeated loads.
        listView.removeHeaderView(headerView);
        headerView = null;
        UserProfileModel userProfile = DataProvider.get().getUserProfile();
        // The layout is chosen from a fresh profile read: a null or temporary profile gets the
        // login prompt header.
        if (userProfile == null || userProfile.isTemporary()) {
            headerView = inflater.inflate(R.layout.message_center_list_header_login, null, false);
            // hook onclick
            TextView loginText = (TextView) headerView.findViewById(R.id.tvLoginText);
            String loginToJoinText = getString(R.string.login_to_join);
            // Upper-cases only the first character, so "abc" becomes "Abc"; this needs a non-empty
            // string.
            loginToJoinText = loginToJoinText.substring(0, 1).toUpperCase() + loginToJoinText.substring(1);
            loginText.setText(loginToJoinText + " " + getString(R.string.the_weather_community));

            headerView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityUtils.openLoginActivity(HomeCommunityHomescreenFragment.this.getActivity());
                }
            });
        } else {
            headerView = inflater.inflate(R.layout.message_center_list_header, null, false);
        }

        userInfoLayout = (LinearLayout) headerView.findViewById(R.id.llUserInfo);

        // The two header layouts may differ, so the user-info block is wired only when the
        // inflated layout contains it.
        if (userInfoLayout != null) {
            userInfoLayout.setOnClickListener(this);
        }

        // The picture view is cast to the rounded-corner subclass and used without a null check,
        // so both header layouts must contain it.
        profilePicture = (NetworkImageViewRoundedCorner) headerView.findViewById(R.id.userProfilePictureImageView);
        profilePicture.setDefaultImageResId(R.drawable.user_avatar_orange);
        nameText = (TextView) headerView.findViewById(R.id.tvName);

        // Content and loggedIn come from the profile stored by the last request, not from the
        // fresh read used to choose the layout.
        if (this.userProfile != null && !this.userProfile.isTemporary()) {
            profilePicture.setImageUrl(this.userProfile.getImage(), NetworkManager.get().getImageLoader());

            // Without a display name the greeting falls back to the plain greeting followed by a
            // comma.
            if (this.userProfile.getDisplayNameOrName() == null) {
                nameText.setText(getResources().getString(R.string.hi) + ",");
            } else {
                String hi_user = String.format(getResources().getString(R.string.hi_user),
                        this.userProfile.getDisplayNameOrName());
                nameText.setText(hi_user + ",");
            }

            loggedIn = true;
        } else {
            profilePicture.setImageResource(R.drawable.user_avatar_orange);
            nameText.setText(getResources().getString(R.string.hi) + ",");
            loggedIn = false;
        }

        // The new header is added after the old one was removed, before the caller sets the
        // adapter again.
        listView.addHeaderView(headerView);

    }

}
