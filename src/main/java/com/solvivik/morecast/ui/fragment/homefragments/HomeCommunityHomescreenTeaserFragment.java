/*
 * Builds the community teaser card on the home screen. When its view is created it requests three
 * named community tiles, sending coordinates from the last known device location or the stored
 * location model, and a country taken from the app or the user profile. The answer arrives as an
 * EventBus event, and events reach this fragment only while it is registered between onStart and
 * onStop. A non-empty tile array is stored, and rebuildViews fills the container with a greeting
 * header and possibly a feed preview card, then the spinner gives way to the clickable cover.
 * Clicks go through the home page interaction manager taken from the hosting HomeActivity, and the
 * loggedIn flag set during the rebuild decides whether the share button shares or opens login.
 */
package com.solvivik.morecast.ui.fragment.homefragments;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.solvivik.morecast.model.community.CommunityTileFeed;
import com.solvivik.morecast.model.community.CommunityTileLeaderboardPreview;
import com.solvivik.morecast.model.community.CommunityTileProfileSummary;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.LoginActivity;
import com.solvivik.morecast.ui.adapter.ViewHolders.ViewHolderTileProfileSummary;
import com.solvivik.morecast.ui.view.NetworkImageViewRoundedCorner;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Home page teaser fragment for the community
 */
public class HomeCommunityHomescreenTeaserFragment
        extends BaseHomeFragment implements View.OnClickListener {

    /**
     * Kept from onCreateView so rebuildViews can still inflate layouts later, when the tile event
     * arrives.
     */
    private LayoutInflater layoutInflater;
    private LinearLayout teaserContainer;

    private FloatingActionButton shareButton;
    private NetworkImageView userProfileImage;
    private TextView nameText;

    private View rootView;
    private View coverView;
    /**
     * Both snapshots are read once in onCreateView, so a later profile or location change is not
     * seen until the view is created again.
     */
    private LocationModel locationModel;
    private UserProfileModel userProfile;

    private HomePageInteractionManager homePageInteractionManager;
    private boolean loggedIn = false;
    /**
     * Holds the last non-empty tile array from the success event; it stays null until then, so
     * rebuildViews must not run before that.
     */
    private CommunityTile tiles[];

    /**
     * Clears the container and fills it again from tiles. It also sets the profile image, the
     * greeting and loggedIn, which onClick reads later.
     */
    private void rebuildViews() {

        // remove all views to have a fresh start
        teaserContainer.removeAllViews();

        View headerView;

        // check if user is logged in
        UserProfileModel userProfileModel = DataProvider.get().getUserProfile();

        // The header layout is chosen from a fresh DataProvider profile, while the greeting and
        // loggedIn below use the copy taken in onCreateView, so the two can differ.
        if (userProfileModel == null || userProfileModel.isTemporary()) {
            headerView = layoutInflater.inflate(R.layout.message_center_list_header_login, null, false);
        } else {
            headerView = layoutInflater.inflate(R.layout.message_center_list_header, null, false);
        }

        // Both header layouts must contain this id, and the view must be a
        // NetworkImageViewRoundedCorner or the cast throws; the default drawable covers the time
        // an image URL is loading.
        userProfileImage = (NetworkImageViewRoundedCorner) headerView.findViewById(R.id.userProfilePictureImageView);
        userProfileImage.setDefaultImageResId(R.drawable.user_avatar_orange);

        nameText = (TextView) headerView.findViewById(R.id.tvName);

        if (userProfile == null || userProfile.isTemporary()) {
            userProfileImage.setImageResource(R.drawable.user_avatar_orange);
            loggedIn = false;

            // tvName may be absent from the chosen header layout, so each name update is guarded.
            if (nameText != null) {
                nameText.setText(getResources().getString(R.string.hi) + ",");
            }
        } else {
            userProfileImage.setImageUrl(userProfile.getImage(), NetworkManager.get().getImageLoader());

            if (nameText != null) {
                // The hi_user format string gets the display name or name, and a comma is appended
                // after formatting.
                nameText.setText(String.format(getResources().getString(R.string.hi_user),
                        userProfile.getDisplayNameOrName()) + ",");
            }
            // loggedIn is set on each rebuild from the profile, and onClick reads it to decide
            // between share and login.
            loggedIn = true;
        }

        /*
        layout for the different possible additional views
         */
        View feedCardView = null;

        // Looks at every tile; the branches below are separate, so one tile can match the profile
        // check and the feed check in the same pass.
        for (int i = 0; i < tiles.length; i++) {
            // Only taken when loggedIn is true, which also means userProfile is non-null here, and
            // the profile has at least one badge.
            if (loggedIn && userProfile.getBadges() != null && userProfile.getBadges().size() > 0) {

                if (tiles[i].getClass().equals(CommunityTileProfileSummary.class)) {

                    ViewHolderTileProfileSummary.viewForTile(layoutInflater,
                            (CommunityTileProfileSummary) tiles[i], false);
                }
            } else if (tiles[i].getClass().equals(CommunityTileLeaderboardPreview.class)) {
                // leaderboard preview tiles are not shown in the teaser
            }

            // Only a feed tile with the id "mostlikedalert" produces a card; if several match, the
            // last one wins because feedCardView is reassigned.
            if (tiles[i].getClass().equals(CommunityTileFeed.class) && tiles[i].getTileId().equals("mostlikedalert")) {
                CommunityTileFeed feed = (CommunityTileFeed) tiles[i];

                feedCardView = layoutInflater.inflate(R.layout.community_tile_feed_preview, null, false);

                NetworkImageView feedImageView = (NetworkImageView) feedCardView.findViewById(R.id.nvFeedImage);
                // The image gets a 16:9 box across the full root width; for example a width of
                // 1080 gives 1080 * 9 / 16 = 607.5, truncated to 607. If the root has not been
                // laid out yet its width is 0, and the image gets no height.
                feedImageView.setLayoutParams(new LinearLayout.LayoutParams(rootView.getWidth(), (int) (rootView.getWidth() * (9f / 16f))));
                feedImageView.setImageUrl(feed.getImageURL(), NetworkManager.get().getImageLoader());

                TextView tileNameTextView = (TextView) feedCardView.findViewById(R.id.tvTileName);
                tileNameTextView.setText(feed.getName());
            }
        }

        // add the views if they exist to the container we have
        teaserContainer.addView(headerView);

        // The header is always added first, and the feed card only when a matching tile was found.
        if (feedCardView != null) {
            teaserContainer.addView(feedCardView);
        }

    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public HomeCommunityHomescreenTeaserFragment() {

    }

    public static HomeCommunityHomescreenTeaserFragment newInstance() {
        HomeCommunityHomescreenTeaserFragment fragmentFirst = new HomeCommunityHomescreenTeaserFragment();
        return fragmentFirst;
    }

    /**
     * Spinner that stays visible until a non-empty tile array arrives.
     */
    private ProgressBar progressBar;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Premium users get a different padding than everyone else.
        if (MyApplication.get().getPreferenceHelper().isPremiumUser())
            setFragmentPaddingHomeOneDayNoAds();
        else
            setFragmentPaddingHomeCommunity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A cover tap is tracked and then opens the full community home screen.
            case R.id.frTeaserCover:
                TrackingManager.get().trackClick("Community Teaser Tap");
                // open community homescreen page
                homePageInteractionManager.showFragment(HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_COMMUNITY_HOMESCREEN, null);
                break;

            case R.id.fbShareButton:
                // open the share view (but only if the user is logged in)
                // if the user isn't logged in yet, open the login view
                if (loggedIn) {
                    TrackingManager.get().trackClick("Community Teaser Share Tap");
                    ActivityUtils.openShare(getActivity());
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    // The request code 2 goes to the activity's onActivityResult, not this
                    // fragment's, because the activity starts the login.
                    getActivity().startActivityForResult(intent, 2);
                }

                // open the community home screen fragment
                homePageInteractionManager.showFragment(HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_COMMUNITY_HOMESCREEN, null);
                // After sharing or starting login, the share path also opens the community home
                // screen.
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflater is kept for the later rebuild, which runs outside this method.
        layoutInflater = inflater;

        rootView = inflater.inflate(R.layout.fragment_community_homescreen_teaser, container, false);
        Utils.log("TEASER_COMMUNITY.onCreate");

        locationModel = DataProvider.get().getLocationModel();
        userProfile = DataProvider.get().getUserProfile();

        teaserContainer = (LinearLayout) rootView.findViewById(R.id.lvCommunityTeaser);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pbTeaser);

        coverView = rootView.findViewById(R.id.frTeaserCover);
        coverView.setOnClickListener(this);

        shareButton = (FloatingActionButton) rootView.findViewById(R.id.fbShareButton);
        shareButton.setOnClickListener(this);

        Utils.log("Community Teaser homescreen requested");

        // These names select which tiles the server returns, and rebuildViews looks for
        // "mostlikedalert" among them.
        ArrayList<String> tileNames = new ArrayList<>();

        // tiles to request
        tileNames.add("leaderboard");
        tileNames.add("profilesummary");
        tileNames.add("mostlikedalert");

        // get last known location from location manager
        Location loc = MorecastLocationManager.getInstance().getAndSaveLastKnownLocation();

        // try to get country from the app, or (if missing), from user profile
        String country = MyApplication.get().getCountry();

        // The profile country is used only when the app country is the empty string and a profile
        // exists; if getCountry returned null, equals would throw here.
        if (country.equals("") && userProfile != null) {
            country = userProfile.getCountry();
        }

        MapCoordinateModel coords = new MapCoordinateModel();

        // Coordinate priority: device location first, then the stored location model's coordinate,
        // otherwise null coordinates are sent.
        if (loc != null) {
            coords.setLat(loc.getLatitude());
            coords.setLon(loc.getLongitude());
        } else {
            if (locationModel != null && locationModel.getCoordinate() != null) {
                coords.setLat(locationModel.getCoordinate().getLat());
                coords.setLon(locationModel.getCoordinate().getLon());
            } else {
                coords = null;
            }
        }

        // Returns without a result; the tiles arrive later through
        // EventGetCommunityHomescreenDataSuccess or EventNetworkRequestFailed. Each new view
        // creation sends a new request.
        NetworkManager.get().getCommunityHomescreenData(tileNames, coords, country);

        // This assumes the host is a HomeActivity; without an activity the manager stays null.
        HomeActivity homeActivity = (HomeActivity) getActivity();
        if (homeActivity != null) {
            homePageInteractionManager = homeActivity.getHomePageInteractionManager();
        }

        return rootView;
    }

    @Subscribe()
    public void onGetCommunityHomeScreenDataSuccess(EventGetCommunityHomescreenDataSuccess event) {
        // The event can arrive after the fragment is detached, when getResources and the views
        // would no longer be usable.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        // A null or empty array changes nothing, so the spinner keeps showing.
        if (event.getData() != null && event.getData().length > 0) {
            tiles = event.getData();

            rebuildViews();

            // hide the spinner and show the card, so the user knows this is clickable
            progressBar.setVisibility(View.GONE);
            coverView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe()
    public void onRequestFailed(EventNetworkRequestFailed event) {
        // Every failed-request event is logged here, not only community requests, and only when it
        // carries a message.
        if (event.getMessage() != null) {
            Utils.log(event.getRequestClass().getSimpleName() + ": " + event.getMessage());
        }
    }

    @Override
    public void onStart() {
        // Registered in onStart and unregistered in onStop, so a result that arrives while the
        // fragment is stopped is not delivered.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
