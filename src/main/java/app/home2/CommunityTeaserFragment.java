/*
 * Shows a compact community teaser: a profile header and, when present, the most-liked alert
 * picture. A tap on the teaser leads to the full community home screen. onCreateView fills the
 * fields and asks DataManager for three tiles. The CommunityHomeEvent handler stores a non-empty
 * result in teaserTiles, calls populateTeaser to rebuild tileContainer, and then swaps the
 * progress bar for the teaser. userLoggedIn, set in populateTeaser, decides whether the share
 * button opens sharing or starts LoginActivity.
 */
package app.home2;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityLauncher;
import com.solvivik.morecast.common.CommonUtils;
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
import com.solvivik.morecast.ui.view.CircleImageView;

import app.analytics.AnalyticsTracker;
import app.api.DataManager;
import app.event.CommunityHomeEvent;
import app.home.HomePageInteractionManager;
import app.home.LocationService;
import app.session.UserSession;
import app.ui.tile.ProfileSummaryTileView;

import java.util.ArrayList;

public class CommunityTeaserFragment extends PaddedFragment implements View.OnClickListener {

    private LinearLayout tileContainer;
    private HomePageInteractionManager homeNavigator;

    private UserProfileModel userProfile;
    private LocationModel locationModel;

    private NetworkImageView avatarView;
    private TextView nameView;

    private View teaserView;
    private View rootView;
    private ProgressBar progressBar;
    private FloatingActionButton shareButton;
    private boolean userLoggedIn = false;

    /**
     * The last non-empty tile array received. populateTeaser reads it without a null check, so it
     * runs only after the success handler has assigned it.
     */
    private CommunityTile[] teaserTiles;
    private LayoutInflater layoutInflater;

    public static CommunityTeaserFragment newInstance() {
        return new CommunityTeaserFragment();
    }

    /**
     * General methods
     **/
    private void populateTeaser() {
        // Clearing first makes each event replace the previous header and picture instead of
        // appending to them.
        tileContainer.removeAllViews();

        View tileView = null;

        UserProfileModel currentUser = UserSession.getInstance().getUserProfile();

        // The layout variant follows the live session profile, while the avatar, the name and
        // userLoggedIn follow the userProfile read in onCreateView.
        if (currentUser != null && !currentUser.isTemporary()) {
            tileView = layoutInflater.inflate(R.layout.community_home_tile_profile_detail_header, null, false);
        } else {
            tileView = layoutInflater.inflate(R.layout.community_home_tile_profile_detail_header_nologin, null, false);
        }
        avatarView = (CircleImageView) tileView.findViewById(R.id.fragment_community_home_avatar);
        avatarView.setDefaultImageResId(R.drawable.morecastplaceholderprofileimage);
        nameView = (TextView) tileView.findViewById(R.id.fragment_community_home_name);

        if (userProfile != null && !userProfile.isTemporary()) {
            avatarView.setImageUrl(userProfile.getImage(), DataManager.getInstance().getImageLoader());

            // The name view is null-checked here, so a header layout without it still fills in the
            // avatar.
            if (nameView != null) {
                nameView.setText(String.format(getResources().getString(R.string.community_profile_hi), userProfile.getDisplayNameOrName()) + ",");
            }

            userLoggedIn = true;
        } else {
            avatarView.setImageResource(R.drawable.morecastplaceholderprofileimage);
            if (nameView != null) {
                nameView.setText(getResources().getString(R.string.common_hi_noarg) + ",");
            }
        }

        View feedView = null;

        // Scans every tile. A CommunityTileProfileSummary gets its badges inflated when the
        // logged-in profile has at least one badge. A CommunityTileFeed with the id mostlikedalert
        // becomes the picture view; if several match, the last one wins because feedView is
        // overwritten.
        for (int c = 0; c < teaserTiles.length; c++) {
            if (userLoggedIn && userProfile.getBadges() != null && userProfile.getBadges().size() > 0) {
                if (teaserTiles[c].getClass().equals(CommunityTileProfileSummary.class)) {
                    CommunityTileProfileSummary tile = (CommunityTileProfileSummary) teaserTiles[c];
                    ProfileSummaryTileView.inflateBadges(layoutInflater, tile, false);
                }
            } else {
                teaserTiles[c].getClass().equals(CommunityTileLeaderboardPreview.class);
            }

            if (teaserTiles[c].getClass().equals(CommunityTileFeed.class) && teaserTiles[c].getTileId().equals("mostlikedalert")) {

                CommunityTileFeed tile = (CommunityTileFeed) teaserTiles[c];
                feedView = layoutInflater.inflate(R.layout.community_home_tile_picture, null, false);

                NetworkImageView mostLikedIconImageView = (NetworkImageView) feedView.findViewById(R.id.community_home_tile_picture_image);
                //AspectedRatio at 16:9
                mostLikedIconImageView.setLayoutParams(new LinearLayout.LayoutParams(rootView.getWidth(), (int) (rootView.getWidth() * 0.5625f)));
                // For example, a root width of 1080 px gives a height of (int)(1080 * 0.5625) =
                // 607 px. The width is read from rootView, which reports 0 until it has been laid
                // out.
                mostLikedIconImageView.setImageUrl(tile.getImageURL(), DataManager.getInstance().getImageLoader());
                TextView mostLikedTextView = (TextView) feedView.findViewById(R.id.community_home_tile_picture_title);
                mostLikedTextView.setText(tile.getName());
            }
        }

        // The header always goes first and the picture second, wherever the feed tile sat in the
        // array.
        tileContainer.addView(tileView);

        if (feedView != null) {
            tileContainer.addView(feedView);
        }
    }

    /**
     * Override
     **/
    @Override
    public void H1() {
        q6.c_2.c().n(this);
        super.H1();
    }

    @Override
    public void I1() {
        q6.c_2.c().p(this);
        super.I1();
    }

    @Override
    public void e1(Bundle onCreate) {
        super.e1(onCreate);

        // A preferences flag chooses between bottom-only padding on the root and the top padding
        // used by the community home screen.
        if (MyApplication.getInstance().getPreferences().useBottomPaddingOnly()) {
            applyBottomPaddingToRoot();
        } else {
            applyTopPadding();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle onCreateView) {
        layoutInflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_community_teaser, container, false);
        CommonUtils.logDebug("TEASER_COMMUNITY.onCreate");
        locationModel = UserSession.getInstance().getCurrentLocation();
        // Read once here. populateTeaser keeps using this profile until the view is created again.
        userProfile = UserSession.getInstance().getUserProfile();

        tileContainer = (LinearLayout) rootView.findViewById(R.id.fragment_community_teaser_tile_container);
        progressBar = (ProgressBar) rootView.findViewById(R.id.fragment_community_teaser_progress);

        teaserView = rootView.findViewById(R.id.fragment_community_teaser);
        // The teaser view and the share button share onClick, which tells them apart by id.
        teaserView.setOnClickListener(this);

        shareButton = (FloatingActionButton) rootView.findViewById(R.id.common_fab);
        shareButton.setOnClickListener(this);

        CommonUtils.logDebug("Community Teaser homescreen requested");
        ArrayList<String> requiredTiles = new ArrayList<>();
        requiredTiles.add("leaderboard");
        requiredTiles.add("profilesummary");
        requiredTiles.add("mostlikedalert");

        Location lastKnownLocation = LocationService.getInstance().getBestLastKnownLocation();

        String leaderboardCountry;

        // Reads the stored country from MyApplication; the profile fallback goes to UserSession
        // directly instead of using the userProfile field.
        if (MyApplication.getInstance().getLeaderboardCountry().equals("")) {
            leaderboardCountry = UserSession.getInstance().getUserProfile().getCountry();
        } else {
            leaderboardCountry = MyApplication.getInstance().getLeaderboardCountry();
        }

        // Same priority as on the community home screen: the last known device location, then the
        // session coordinate, otherwise null.
        MapCoordinateModel coordinate = new MapCoordinateModel();

        if (lastKnownLocation != null) {
            coordinate.setLat(lastKnownLocation.getLatitude());
            coordinate.setLon(lastKnownLocation.getLongitude());
        } else if (locationModel != null && locationModel.getCoordinate() != null) {
            coordinate.setLat(locationModel.getCoordinate().getLat());
            coordinate.setLon(locationModel.getCoordinate().getLon());
        } else {
            coordinate = null;
        }

        // Each view creation sends one request. Only the success handler hides progressBar and
        // makes teaserView visible.
        DataManager.getInstance().requestCommunityHomeScreenData(requiredTiles, coordinate, leaderboardCountry);

        HomeActivity activity = (HomeActivity) f0();

        if (activity != null) {
            // onClick uses homeNavigator in both cases, so it depends on the value set here.
            homeNavigator = activity.getHomePageInteractionManager();
        }

        return rootView;
    }

    /**
     * UI methods
     **/
    @Override
    public void onClick(View view) {

        // Both cases end on the community home screen. The share button first opens sharing when
        // logged in, or otherwise starts LoginActivity with request code 2, and then navigates as
        // well.
        switch (view.getId()) {

            case R.id.fragment_community_teaser:
                AnalyticsTracker.getInstance().trackEvent("Community Teaser Tap");

                homeNavigator.showFragmentWithQuery(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_COMMUNITY_HOMESCREEN, null);
                break;

            case R.id.common_fab:

                if (userLoggedIn) {
                    AnalyticsTracker.getInstance().trackEvent("Community Teaser Share Tap");
                    ActivityLauncher.openShare(f0());
                } else {
                    Intent loginIntent = new Intent(f0(), LoginActivity.class);
                    f0().startActivityForResult(loginIntent, 2);
                }

                homeNavigator.showFragmentWithQuery(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_COMMUNITY_HOMESCREEN, null);
                break;
        }
    }

    @q6.i_2
    public void onRequestFailed(EventNetworkRequestFailed event) {

        // Logs failures of any request class and leaves the UI unchanged, so the progress bar
        // stays visible.
        if (event.getMessage() != null) {
            CommonUtils.logDebug(event.getRequestClass().getSimpleName() + ": " + event.getMessage());
        }
    }

    @q6.i_2
    public void onGetCommunityHomeScreenDataSuccess(CommunityHomeEvent event) {

        // Updates only when f0() is non-null and V0() is true. Null or empty data leaves the
        // previous teaser and the progress state as they were.
        if (f0() != null && V0()) {

            if (event.getData() != null && ((CommunityTile[]) event.getData()).length > 0) {
                teaserTiles = (CommunityTile[]) event.getData();

                populateTeaser();

                progressBar.setVisibility(View.GONE);
                teaserView.setVisibility(View.VISIBLE);
            }
        }
    }

}
