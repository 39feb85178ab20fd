/*
 * Shows the community home screen as a list of tiles under a profile header, and offers static
 * helpers that other code can call to show badge and login dialogs. F1 calls requestHomeData,
 * which shows the loading layout and asks DataManager for seven named tiles, a coordinate and a
 * leaderboard country. The list appears again only when a q6.i_2 handler calls showContent. On
 * success the handler rebuilds the header, splices advertisement placeholders into the tiles
 * through buildTilesWithAd and hands them to TileAdapter. Most methods use loadingLayout,
 * tileList, tileAdapter and layoutInflater without null checks, so onCreateView must have filled
 * them first.
 */
package app.home2;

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

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityLauncher;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.model.community.CommunityTile;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.network.model.user.BadgeModel;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.network.request.GetCommunityHomeScreenData;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.MessageCenterActivity;
import com.solvivik.morecast.ui.view.CircleImageView;

import app.analytics.AnalyticsTracker;
import app.api.DataManager;
import app.event.CommunityHomeEvent;
import app.home.HomePageInteractionManager;
import app.home.LocationService;
import app.session.UserSession;
import app.ui.adapter.TileAdapter;
import app.ui.tile.CommunityTileView;
import app.ui.tile.ProfileSummaryTileView;

import java.util.ArrayList;

/**
 * Serves as its own click listener for the header profile area and the share button, and as the
 * listener for profile-summary and tile callbacks. Every navigation goes through ActivityLauncher
 * with the object f0() returns.
 */
public class CommunityHomeFragment extends PaddedFragment implements View.OnClickListener, ProfileSummaryTileView.Listener, CommunityTileView.InteractionListener {

    private RelativeLayout loadingLayout;
    private ListView tileList;
    private TileAdapter tileAdapter;
    /**
     * A snapshot of the session profile, taken at each requestHomeData. Taps use its id and
     * country, so it can differ from the session until the next request.
     */
    private UserProfileModel userProfile;
    /**
     * The session location, captured in onCreateView. It is used only as a coordinate fallback
     * when no last known device location exists.
     */
    private LocationModel locationModel;
    /**
     * The current list header. It is removed and rebuilt on every non-empty load, so repeated
     * loads replace the header instead of stacking copies.
     */
    private View headerView;

    //user header views
    private LinearLayout profileLayout;
    private NetworkImageView avatarView;
    private TextView nameView;

    private FloatingActionButton shareButton;
    private LayoutInflater layoutInflater;
    /**
     * Only addHeader sets this, and only to true, once a non-temporary snapshot profile is shown.
     * onClick uses it to choose between sharing and login.
     */
    private boolean userLoggedIn = false;

    @Override
    public void F1() {
        super.F1();
        requestHomeData();
    }

    /**
     * Paired with H1: this method calls p(this) and H1 calls n(this) on the object q6.c_2.c()
     * returns, each before delegating to super.
     */
    @Override
    public void I1() {
        q6.c_2.c().p(this);
        super.I1();
    }

    @Override
    public void H1() {
        q6.c_2.c().n(this);
        super.H1();
    }

    // Inserts advertisement tiles at positions 1 and 7
    private CommunityTile[] buildTilesWithAd(CommunityTile[] tiles) {

        // The result has one slot per advertisement tile; the second slot exists only when enough tiles fill up to it.
        int newTilesLength = tiles.length + (tiles.length >= 6 ? 2 : 1);
        // With 6 input tiles the array has 8 slots, so the second advertisement lands in the last
        // slot, 7. With 5 tiles there are only 6 slots, so slot 7 is never reached.
        CommunityTile[] newTiles = new CommunityTile[newTilesLength];

        int newTilesIndex = 0;

        // Slot 0 copies tiles[0]. Slots 2 to 6 read tiles[index - 1] to skip the first ad, and
        // slots past 7 read tiles[index - 2] to skip both. With 8 tiles the output is t0, ad, t1
        // to t5, ad, t6, t7, which is 10 slots.
        for (int index = 0; index < newTilesLength; index++) {

            // tiles[0] is read unconditionally, so the input needs at least one tile; the only
            // caller calls this method only for a non-empty array.
            if (index < 1) {
                newTiles[index] = tiles[index];
            } else {
                if (index == 1 || index == 7) {
                    newTiles[index] = new CommunityTile();
                    (newTiles[index]).setTileId("advertisement");
                } else {
                    if (index < 7) {
                        newTilesIndex = index - 1;
                    } else {
                        newTilesIndex = index - 2;
                    }
                    newTiles[index] = tiles[newTilesIndex];
                }
            }
        }


        return newTiles;
    }

    /**
     * The list is always made visible. The loading layout is hidden only while the object f0()
     * returns is non-null and not finishing.
     */
    private void showContent() {

        tileList.setVisibility(View.VISIBLE);

        if (f0() != null && !f0().isFinishing()) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the header from scratch. The layout variant comes from the live UserSession
     * profile, while the avatar, the greeting and userLoggedIn come from the userProfile snapshot
     * taken in requestHomeData.
     */
    private void addHeader() {

        // Drops the header added by the previous load before a new one is inflated and added at
        // the end.
        tileList.removeHeaderView(headerView);
        headerView = null;

        UserProfileModel currentUser = UserSession.getInstance().getUserProfile();

        if (currentUser != null && !currentUser.isTemporary()) {
            headerView = layoutInflater.inflate(R.layout.community_home_tile_profile_detail_header, null, false);
        } else {
            headerView = layoutInflater.inflate(R.layout.community_home_tile_profile_detail_header_nologin, null, false);

            TextView titleView = (TextView) headerView.findViewById(R.id.community_home_header_title);

            String greeting = getString(R.string.community_header_greeting);
            // Upper-cases only the first character and keeps the rest. For example, a greeting
            // "hello" becomes "Hello", and the guest label follows after a space.
            String capital = greeting.substring(0, 1).toUpperCase() + greeting.substring(1);
            titleView.setText(capital + " " + getString(R.string.community_profile_guest));

            // In the guest variant a tap anywhere on the header opens login.
            headerView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityLauncher.openLogin(f0());
                }
            });
        }

        profileLayout = (LinearLayout) headerView.findViewById(R.id.fragment_community_home_content);

        // The code does not assume every header variant contains this view. When it is found, its
        // taps reach onClick under the id fragment_community_home_content.
        if (profileLayout != null) {
            profileLayout.setOnClickListener(this);
        }

        avatarView = (CircleImageView) headerView.findViewById(R.id.fragment_community_home_avatar);
        // The default resource is what Volley's NetworkImageView shows while the URL loads.
        avatarView.setDefaultImageResId(R.drawable.morecastplaceholderprofileimage);
        nameView = (TextView) headerView.findViewById(R.id.fragment_community_home_name);

        if (userProfile != null && !userProfile.isTemporary()) {

            avatarView.setImageUrl(userProfile.getImage(), DataManager.getInstance().getImageLoader());

            // A missing display name falls back to the no-argument greeting instead of formatting
            // null into the string. Both forms end with a comma.
            if (userProfile.getDisplayNameOrName() == null) {
                nameView.setText(getResources().getString(R.string.common_hi_noarg) + ",");
            } else {
                nameView.setText(String.format(getResources().getString(R.string.community_profile_hi), userProfile.getDisplayNameOrName()) + ",");
            }

            userLoggedIn = true;
        } else {
            avatarView.setImageResource(R.drawable.morecastplaceholderprofileimage);
            nameView.setText(getResources().getString(R.string.common_hi_noarg) + ",");
        }

        tileList.addHeaderView(headerView);
    }

    /**
     * Builds three inputs for DataManager: a fixed list of seven tile ids, an optional coordinate
     * and a leaderboard country. Nothing comes back to this method.
     */
    private void requestHomeData() {

        showLoading();

        // Refreshed on every request, so the header and the later taps reflect the profile as it
        // was at load time.
        userProfile = UserSession.getInstance().getUserProfile();

        CommonUtils.logDebug("Community homescreen requested");

        CommonUtils.logDebug("Community Teaser homescreen requested");
        ArrayList<String> requiredTiles = new ArrayList<>();
        requiredTiles.add("mostlikedalert");
        requiredTiles.add("leaderboard");
        requiredTiles.add("previouschampion");
        requiredTiles.add("profilesummary");
        requiredTiles.add("mostrecentalert");
        requiredTiles.add("mostcommentedalert");
        requiredTiles.add("mostviewedalert");

        // The coordinate comes from the device's last known location first, then from the session
        // location's coordinate. For example, with no fix and no session coordinate, null is sent
        // and the request carries no coordinate.
        Location lastKnownLocation = LocationService.getInstance().getBestLastKnownLocation();

        String leaderboardCountry;

        // An empty stored country falls back to the profile country when a profile exists.
        if (DataManager.getInstance().getLeaderboardCountry().equals("")) {
            // Without a profile, the empty string is passed on unchanged.
            leaderboardCountry = userProfile != null ? userProfile.getCountry() : "";
        } else {
            leaderboardCountry = DataManager.getInstance().getLeaderboardCountry();
        }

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

        DataManager.getInstance().requestCommunityHomeScreenData(requiredTiles, coordinate, leaderboardCountry);
    }

    public static CommunityHomeFragment newInstance() {
        return new CommunityHomeFragment();
    }

    /**
     * Static, and needs only an Activity, not this fragment's state. A dialog is built only when
     * showIntro is set or the badge is clickable; otherwise the method only logs. showIntro
     * selects the intro text instead of the description, while the title and the icon are the same
     * in both cases.
     */
    public static void showBadgeDialog(BadgeModel badge, final Activity activity, boolean showIntro) {

        final Dialog dialog;

        if (showIntro || badge.isClickable()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            View v = LayoutInflater.from(activity).inflate(R.layout.community_badge_dialog, null);
            builder.setView(v);

            dialog = builder.create();
            // Clears the default window background and stretches the window to match its parent in
            // both directions, so only the inflated layout shows.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            Button closeButton = (Button) v.findViewById(R.id.dialog_badge_close_button);
            TextView badgeTitleTextView = (TextView) v.findViewById(R.id.dialog_badge_title);
            TextView badgeDescriptionTextView = (TextView) v.findViewById(R.id.dialog_badge_description);
            NetworkImageView badgeIconImageView = (NetworkImageView) v.findViewById(R.id.dialog_badge_icon);

            badgeTitleTextView.setText(badge.getTitle());

            if (showIntro) {
                badgeDescriptionTextView.setText(badge.getIntro());
            } else {
                badgeDescriptionTextView.setText(badge.getDescription());
            }

            badgeIconImageView.setImageUrl(badge.getImageUrl(), DataManager.getInstance().getImageLoader());
            // The listener captures the final dialog variable declared before the branch.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } else {
            CommonUtils.logDebug("BADGE NOT CLICKABLE, missing description");
        }
    }

    private void showLoading() {
        tileList.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Any dismissal, including a cancel, runs the listener that stores the prompt-shown flag, so
     * onCreateView stops showing the prompt. showOnlyOnChoice makes the dialog non-cancelable,
     * shows the outer layout as a tap-to-dismiss area, and makes the close button also navigate to
     * the community home screen. Otherwise the dialog can be cancelled, and taps on the inner
     * layout or the close button only dismiss it.
     */
    public static void showLoginPrompt(boolean showOnlyOnChoice, final Activity activity) {

        final Dialog dialog;
        final RelativeLayout layout;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        View v = LayoutInflater.from(activity).inflate(R.layout.community_login_dialog, null);
        builder.setView(v);

        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Button closeButton = (Button) v.findViewById(R.id.common_close_button);
        LinearLayout innerDialogLayout = (LinearLayout) v.findViewById(R.id.dialog_login_prompt_inner_rl);
        layout = (RelativeLayout) v.findViewById(R.id.dialog_login_prompt_layout);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {

                MyApplication.getInstance().getPreferences().setLoginPromptShown(true);
            }
        });

        if (showOnlyOnChoice) {
            dialog.setCancelable(false);
            layout.setVisibility(View.VISIBLE);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Casts the activity it was given to HomeActivity, so this branch needs a
                    // HomeActivity.
                    HomePageInteractionManager navigationController = ((HomeActivity) activity).getHomePageInteractionManager();
                    navigationController.showFragmentWithQuery(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_COMMUNITY_HOMESCREEN, null);
                }
            });
        } else {
            dialog.setCancelable(true);

            innerDialogLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }

        dialog.show();
    }

    @Override
    public void openUserProfile() {
        // Opens the message center at position 0 on the user-profile view for the snapshot
        // profile's id.
        ActivityLauncher.openMessageCenterAtPosition(f0(), MessageCenterActivity.MessageType.USER_PROFILE, 0, userProfile.getId());
    }

    @Override
    public void openLocation(String country, boolean isLatest) {

        // A null or empty country falls back to the snapshot profile's country. For example,
        // openLocation("", true) opens the leaderboard for userProfile.getCountry() with isLatest
        // set to true.
        if (country == null || country.equals("")) {
            ActivityLauncher.openLeaderboard(f0(), userProfile.getCountry(), isLatest);
        } else {
            ActivityLauncher.openLeaderboard(f0(), country, isLatest);
        }
    }

    @Override
    public void openProfileById(String userId) {

        ActivityLauncher.openMessageCenterAtPosition(f0(), MessageCenterActivity.MessageType.USER_PROFILE, 0, userId);
    }

    @Override
    public void openShare() {
        ActivityLauncher.openShare(f0());
    }

    @q6.i_2
    public void onCommunityHomescreenDataLoadSuccess(CommunityHomeEvent event) {

        // Content is shown even for an empty array. The header, the advertisements and the adapter
        // are applied only when at least one tile arrived, which also keeps the precondition of
        // buildTilesWithAd.
        CommunityTile[] tiles = (CommunityTile[]) event.getData();

        showContent();

        if (tiles.length > 0) {
            addHeader();
            CommunityTile[] newTiles = buildTilesWithAd(tiles);
            tileAdapter.setTiles(newTiles);
            tileList.setAdapter(tileAdapter);
        }
    }

    @q6.i_2
    public void onCommunityHomescreenDataLoadFailed(EventNetworkRequestFailed event) {

        // Failures of other request classes are ignored here and leave the loading layout showing.
        if (event.getRequestClass().equals(GetCommunityHomeScreenData.class)) {

            showContent();

            if (event.getMessage() != null) {
                CommonUtils.logDebug("Community homescreen error: " + event.getMessage());
            } else {
                CommonUtils.logDebug("Community homescreen error: message - null");
            }
        }
    }

    /**
     * Override methods
     */

    @Override
    public void e1(Bundle onCreate) {
        super.e1(onCreate);
        // Always uses top padding, unlike the teaser, which can switch to bottom-only padding from
        // a preferences flag.
        applyTopPadding();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle onCreateView) {

        View view = inflater.inflate(R.layout.fragment_community_home, container, false);

        // The prompt appears only until its first dismissal sets the flag. Passing false makes it
        // cancelable and keeps it from navigating.
        if (!MyApplication.getInstance().getPreferences().wasLoginPromptShown()) {
            showLoginPrompt(false, f0());
        }

        CommonUtils.logDebug("CommunityHomescreenActivity.onCreate");

        locationModel = UserSession.getInstance().getCurrentLocation();

        // Kept for addHeader, which inflates the headers later, after each load.
        layoutInflater = inflater;

        AnalyticsTracker.getInstance().trackScreen("Community Home Screen");

        loadingLayout = (RelativeLayout) view.findViewById(R.id.fragment_communty_home_loading_layout);
        tileList = (ListView) view.findViewById(R.id.fragment_community_home_tile_list);

        shareButton = (FloatingActionButton) view.findViewById(R.id.common_fab);
        shareButton.setOnClickListener(this);

        // Created here but attached to the list only when the first non-empty load arrives.
        tileAdapter = new TileAdapter(f0(), this);

        // The object f0() returns must be a HomeActivity for this cast to succeed.
        HomeActivity activity = (HomeActivity) f0();
        HomePageInteractionManager homeNavigator = activity.getHomePageInteractionManager();
        homeNavigator.updateTabs(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_COMMUNITY_HOMESCREEN, false);

        return view;
    }

    /**
     * UI
     */
    @Override
    public void onClick(View view) {

        // A profile tap needs both userLoggedIn and a snapshot profile. The share button opens
        // sharing when logged in and login otherwise, and tracks a different analytics event in
        // each case.
        switch (view.getId()) {

            case R.id.fragment_community_home_content:
                if (userLoggedIn && null != userProfile) {

                    AnalyticsTracker.getInstance().trackEvent("Community Home Profile Tap");
                    ActivityLauncher.openMessageCenterAtPosition(f0(), MessageCenterActivity.MessageType.USER_PROFILE,
                            0, userProfile.getId());
                }

                break;

            case R.id.common_fab:

                if (userLoggedIn) {
                    AnalyticsTracker.getInstance().trackEvent("Community Home Share Button Tap");
                    ActivityLauncher.openShare(f0());
                } else {
                    AnalyticsTracker.getInstance().trackEvent("Community Home Login Button Tap");
                    ActivityLauncher.openLogin(f0());
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onBadgeClicked(BadgeModel badge) {
        // Passes false, so the description is shown, and a badge that is not clickable only logs.
        showBadgeDialog(badge, f0(), false);
    }
}
