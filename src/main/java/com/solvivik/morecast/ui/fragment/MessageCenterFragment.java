/*
 * Drives a community post list in one of three modes chosen by the MessageCenterType argument: a
 * user profile with a stats header, a single post, or a feed with local and global tabs.
 * onCreateView reads the arguments, builds the header, footer and adapter, and registers a local
 * broadcast receiver. Each page request goes through loadNextPage to NetworkManager, and the
 * results come back as EventBus events; this fragment receives them only between onStart and
 * onStop. The event handlers append the posts to the adapter and clear the loading flag, and
 * onScroll asks for the next page when the list nears its end. Likes, deletes and follows send
 * requests and keep the target id or state in fields, which the matching success or failure event
 * then uses to reload the post or roll back the button.
 */
package com.solvivik.morecast.ui.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.common.AdvertiseManagerNew;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.listeners.MorecastLocationManager;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.EventDeleteAlertSuccess;
import com.solvivik.morecast.network.event.EventGetAlertOnePostSuccess;
import com.solvivik.morecast.network.event.EventGetAlertSuccess;
import com.solvivik.morecast.network.event.EventGetPostsMineSuccess;
import com.solvivik.morecast.network.event.EventGetPostsSuccess;
import com.solvivik.morecast.network.event.EventGetWebcamAlertSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.event.EventPatchAlertReportSuccess;
import com.solvivik.morecast.network.event.EventPatchAlertThanksSuccess;
import com.solvivik.morecast.network.event.EventPatchAlertUnthanksSuccess;
import com.solvivik.morecast.network.event.EventPatchAlertWebcamThanksSuccess;
import com.solvivik.morecast.network.event.EventPatchAlertWebcamUnthanksSuccess;
import com.solvivik.morecast.network.event.EventPatchProfileSuccess;
import com.solvivik.morecast.network.event.EventUserProfileUpdated;
import com.solvivik.morecast.network.event.EventUserProfileWithIdUpdated;
import com.solvivik.morecast.network.model.AlertModelNew;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.user.BadgeModel;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.network.request.DeleteUnfollowUser;
import com.solvivik.morecast.network.request.GetAlert;
import com.solvivik.morecast.network.request.GetPosts;
import com.solvivik.morecast.network.request.GetPostsFollowing;
import com.solvivik.morecast.network.request.GetPostsMine;
import com.solvivik.morecast.network.request.PatchProfile;
import com.solvivik.morecast.network.request.PostFollowUser;
import com.solvivik.morecast.network.response.AlertModel;
import com.solvivik.morecast.ui.activity.BaseToolbarActivity;
import com.solvivik.morecast.ui.activity.EditProfileActivity;
import com.solvivik.morecast.ui.activity.ImageZoomActivity;
import com.solvivik.morecast.ui.activity.LoginActivity;
import com.solvivik.morecast.ui.activity.MessageCenterActivity;
import com.solvivik.morecast.ui.adapter.AlertListAdapter;
import com.solvivik.morecast.ui.fragment.homefragments.HomeCommunityHomescreenFragment;
import com.solvivik.morecast.ui.view.NetworkImageViewRoundedCorner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows community posts: a feed with local and global tabs, a user profile with its posts, or a single post.
 */
public class MessageCenterFragment extends BaseFragment implements View.OnClickListener, AlertListAdapter.OnAlertActionClickedListener, AbsListView.OnScrollListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Title above the badge section of the profile header. It is found only in profile mode, and
     * addBadges sets its text.
     */
    private TextView tileNameView;
    /**
     * Created in onCreateView after setupHeader and bindProfile. Besides holding the rows, its
     * getLastModifiedFromLastAlert value is the paging cursor for profile posts, and showError
     * reads it to decide whether any post is loaded.
     */
    private AlertListAdapter alertAdapter;
    /**
     * List position to select after the first page was loaded
     */
    private int startPosition = 0;
    /**
     * Largest totalItemCount onScroll has seen. Each time the list grows past it, onScroll arms
     * one more page request. resetList puts it back to 0.
     */
    private int maxScrollPosition = 0;
    /**
     * True while onScroll waits for the list to grow. It turns false once growth is seen, and true
     * again after onScroll near the end has called loadNextPage.
     */
    private boolean scrollReady = true;
    /**
     * Guards loadNextPage against a second request while one is in flight. loadNextPage sets it;
     * the success handlers, showError and resetList clear it.
     */
    private boolean loading = false;
    /**
     * Set when a response shows no further page: no next link, a profile page with a count other
     * than 100, or the single post. It blocks loadNextPage until resetList clears it.
     */
    private boolean reachedEnd = false;
    /**
     * Chooses what the share button does in onClick: share when true, login otherwise. bindProfile
     * sets it from the session profile.
     */
    private boolean loggedIn;
    /**
     * Id of the post whose like was last toggled. The thanks and unthanks success handlers reload
     * this post. Only one id is kept, so a second tap before the first answer makes both answers
     * reload the second post.
     */
    private String likedAlertId;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FloatingActionButton shareButton;
    private ListView contentList;
    private LinearLayout tabsLayout;
    private LinearLayout badgesLayout;
    private RelativeLayout localTabLayout;
    private RelativeLayout globalTabLayout;
    private RelativeLayout loadingLayout;
    private View localSelectionLine;
    private View globalSelectionLine;
    /**
     * The inflater passed to onCreateView. setupHeader, addProfileActions and addBadgeCrown reuse
     * it to inflate their rows.
     */
    private LayoutInflater inflater;

    private NetworkImageView coverImageView;
    private NetworkImageView profileImageView;
    private TextView displayNameView;
    private TextView realNameView;
    private View editButton;
    private LinearLayout globalRankLayout;
    private LinearLayout localRankLayout;
    private TextView globalRankView;
    private TextView localRankView;
    private ImageView localFlagView;
    private ImageView localFlagTabView;
    private TextView followButton;
    private TextView reportUserView;
    private LinearLayout actionsLayout;

    /**
     * Follow state shown on the follow button. A tap flips it before the request is sent,
     * onRequestFailed flips it back when the request fails, and each viewed-profile event
     * overwrites it with the server's value.
     */
    private boolean isFollowing;
    private NetworkImageView avatarView;
    private HorizontalScrollView badgesScrollView;
    private LinearLayout badgesAndCrownsLayout;
    private TextView greetingView;

    /**
     * URL of the next feed page in tab mode. It starts as feedUrl plus the country parameter, is
     * rebuilt on a tab switch or refresh, and is replaced by the server's next link after each
     * page.
     */
    private String nextPageUrl;
    /**
     * Filled in onCreateView from the location model's coordinate, or else from the last known
     * device location.
     */
    private Location selectedLocation;
    /**
     * True until the first page has been appended. appendAlerts uses it so the jump to
     * startPosition happens only once.
     */
    private boolean firstLoad;
    /**
     * Session location model, read in onCreateView. It is handed to the adapter and to the
     * comment, share and follow screens.
     */
    private LocationModel locationModel = null;
    /**
     * Selects which tab is highlighted in loadNextPage and whether onRefresh adds the country
     * parameter to the feed URL.
     */
    private boolean isLocalTab;
    /**
     * Id of the profile owner from the arguments. Comparing it with the session profile's id
     * decides whether this is the user's own profile.
     */
    private String userId = null;
    /**
     * In profile mode, the viewed user's profile once onUserProfileWithIdUpdated has run; before
     * that, and in feed mode, it is the session profile from DataProvider.
     */
    private UserProfileModel userProfile = null;
    /**
     * Stays null if the argument is missing. Every if-chain on it then takes the final feed
     * branch.
     */
    private MessageCenterActivity.MessageCenterType messageCenterType;
    // alert id to show
    private String onePostAlertId = null;

    private String feedUrl = null;
    private String feedCountry = null;
    private String tileName = null;
    /**
     * Id confirmed in the delete dialog. onDeleteAlert removes this id from the adapter when the
     * delete succeeds.
     */
    private String pendingDeleteAlertId;
    // footer view
    private View footerView;

    private View loadingIndicator = null;
    private View contentContainer = null;
    private View placeholderView = null;
    /**
     * Shown by showError only while no post is loaded. onRefresh and showLoading hide it.
     */
    private View errorContainer;
    private View emptyContainer;
    private TextView emptyTitleView;
    private TextView emptyBodyView;

    /**
     * Badge id from the arguments. When addBadges meets a merged badge with this id, it opens that
     * badge's detail dialog.
     */
    private String badgeId = null;
    /**
     * Label prefix for the tracking calls of a feed, read from the arguments. When it is present,
     * onCreateView also tracks the page view under it.
     */
    private String trackingId = null;

    // alert to open the comments of once the display name was saved
    private AlertModel pendingCommentAlert;
    /**
     * True when the display name dialog was opened on the share path. onUserProfileUpdatedSuccess
     * then runs the share checks again instead of opening comments.
     */
    private boolean awaitingDisplayName;

    /**
     * Kept so onUserProfileUpdatedSuccess can dismiss the dialog once the profile update has come
     * back.
     */
    AlertDialog displayNameDialog;

    /**
     * Every success handler funnels its posts through here. Example: with startPosition 5, the
     * first page is added and the list jumps to position 5, which counts the header view.
     * firstLoad then turns false, so later pages never jump.
     */
    private void appendAlerts(ArrayList<AlertModel> alerts) {
        alertAdapter.setOrAddData(alerts);
        if (startPosition != 0 && firstLoad) {
            scrollToPosition(startPosition);
            firstLoad = false;
        }
    }

    /**
     * Asks for confirmation before deleting or reporting a post; No does nothing. A confirmed
     * delete stores the id before the request is sent, so onDeleteAlert knows which row to drop. A
     * report changes nothing locally, and its success is only logged.
     */
    private void showDeleteOrReportDialog(final String alertId, final boolean delete) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(delete ? R.string.alert_dlg_delete_message : R.string.alert_dlg_report_message);
        builder.setNegativeButton(R.string.dlg_no, null);
        builder.setPositiveButton(R.string.dlg_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (delete) {
                    // Must be set before the request, because the success event carries no id that
                    // this fragment reads.
                    pendingDeleteAlertId = alertId;
                    NetworkManager.get().deleteAlert(alertId);
                } else {
                    NetworkManager.get().patchAlertReport(alertId);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showDisplayNameDialog() {
        showDisplayNameDialogForAlert(null);
    }

    /**
     * Inflates the one-field display name dialog. The OK button is created with a null listener.
     * The field, this fragment and the alert are handed to KeyboardDialogShowListener, which is
     * attached as the dialog's show listener. alert is null on the share path and is the tapped
     * post on the comment path.
     */
    private void showDisplayNameDialogForAlert(@Nullable AlertModel alert) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dlg_enter_display_name, null);
        final EditText et = (EditText) view.findViewById(R.id.et);
        builder.setView(view);
        builder.setCancelable(true);
        builder.setPositiveButton(android.R.string.ok, null);
        displayNameDialog = builder.create();
        displayNameDialog.setOnShowListener(new KeyboardDialogShowListener(this, et, alert));
        displayNameDialog.show();
    }

    /**
     * Clears loading so a later scroll or refresh can ask for the page again. It hides the footer
     * and shows the error view only while the adapter has no last-modified value. showContent then
     * stops the refresh spinner and the loading layout.
     */
    private void showError() {
        Utils.log("MessageCenterFragment.showError");

        loading = false;

        contentList.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);

        if (alertAdapter != null && alertAdapter.getLastModifiedFromLastAlert() == null) {
            errorContainer.setVisibility(View.VISIBLE);
        }

        showContent();

    }

    /**
     * Makes the list invisible rather than gone, so it keeps its layout space, while the
     * full-screen loading layout shows. Used before a tab switch and before the profile reload in
     * onResume.
     */
    private void showLoading() {
        contentList.setVisibility(View.INVISIBLE);

        footerView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        errorContainer.setVisibility(View.GONE);

    }

    /**
     * Shows a toast, then reloads the session profile, so the next check reads the account's
     * current verification state.
     */
    private void showAccountNotVerified() {
        Toast.makeText(getActivity(), getString(R.string.alert_error_account_not_verified), Toast.LENGTH_LONG).show();
        NetworkManager.get().loadUserProfile();
    }

    private void openShareScreen() {
        ActivityUtils.openShare(getActivity());
    }

    private void openLoginScreen() {
        ActivityUtils.openLoginActivity(getActivity());
    }

    /**
     * Rebuilds the five header tiles: following, fans, likes, shares and comments. Removing all
     * views first keeps repeated bindProfile calls, one per profile event, from stacking duplicate
     * tiles. Only the following and fans tiles respond to taps.
     */
    private void addProfileActions() {
        if (userProfile == null) {
            return;
        }
        actionsLayout.removeAllViews();

        // I follow
        View actionFollowsView = inflater.inflate(R.layout.user_profile_header_action_item, null);
        ImageView iFollowIconImageView = (ImageView) actionFollowsView.findViewById(R.id.ivItemIcon);
        TextView iFollowCountTextView = (TextView) actionFollowsView.findViewById(R.id.tvItemCount);
        TextView iFollowTextView = (TextView) actionFollowsView.findViewById(R.id.tvItemTitle);
        iFollowIconImageView.setImageResource(R.drawable.icon_i_follow);
        // Concatenating with "" turns the int count into text; a plain int would be read as a
        // resource id by setText.
        iFollowCountTextView.setText("" + userProfile.getFollowingCount());

        //set different title i follow or following depending on whether it is my profile or someone else
        if (isOwnProfile()) {
            iFollowTextView.setText(getResources().getString(R.string.action_i_follow));
        } else {
            iFollowTextView.setText(getResources().getString(R.string.following));
        }

        actionFollowsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingManager.get().trackClick("Profile I Follow Tap");
                // On the user's own profile the following page always opens; on someone else's it
                // opens only when the count is above 0.
                if (isOwnProfile()) {
                    //my profile
                    ActivityUtils.openFollowPage(locationModel, getActivity(), userId, GetPostsFollowing.FollowDisplayMode.FOLLOWING);
                } else if (userProfile != null && userProfile.getFollowingCount() > 0) {
                    //someone else's profile
                    ActivityUtils.openFollowPage(locationModel, getActivity(), userId, GetPostsFollowing.FollowDisplayMode.FOLLOWING);
                }

            }
        });
        actionsLayout.addView(actionFollowsView);
        // My fans
        View actionFollowersView = inflater.inflate(R.layout.user_profile_header_action_item, null);
        ImageView iFollowerIconImageView = (ImageView) actionFollowersView.findViewById(R.id.ivItemIcon);
        TextView iFollowerCountTextView = (TextView) actionFollowersView.findViewById(R.id.tvItemCount);
        TextView iFollowerTextView = (TextView) actionFollowersView.findViewById(R.id.tvItemTitle);
        iFollowerIconImageView.setImageResource(R.drawable.icon_my_followers);
        iFollowerCountTextView.setText("" + userProfile.getFansCount());
        if (isOwnProfile()) {
            iFollowerTextView.setText(getResources().getString(R.string.action_my_followers));
        } else {
            iFollowerTextView.setText(getResources().getString(R.string.fans));
        }

        actionFollowersView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingManager.get().trackClick("Profile My Followers Tap");
                // Reads userProfile at tap time, so the count comes from the latest bound profile.
                // A count of 0 opens nothing.
                if (userProfile.getFansCount() > 0) {
                    ActivityUtils.openFollowPage(locationModel, getActivity(), userId, GetPostsFollowing.FollowDisplayMode.FANS);
                }

            }
        });
        actionsLayout.addView(actionFollowersView);


        // likes
        View likesView = inflater.inflate(R.layout.user_profile_header_action_item, null);
        ImageView likesIconImageView = (ImageView) likesView.findViewById(R.id.ivItemIcon);
        TextView likesCountTextView = (TextView) likesView.findViewById(R.id.tvItemCount);
        TextView likesTextView = (TextView) likesView.findViewById(R.id.tvItemTitle);
        likesIconImageView.setImageResource(R.drawable.icon_like_big);
        likesCountTextView.setText("" + userProfile.getThanksCount());
        likesTextView.setText(getResources().getString(R.string.message_center_post_likes));
        actionsLayout.addView(likesView);

        // shares
        View sharesView = inflater.inflate(R.layout.user_profile_header_action_item, null);
        ImageView sharesIconImageView = (ImageView) sharesView.findViewById(R.id.ivItemIcon);
        TextView sharesCountTextView = (TextView) sharesView.findViewById(R.id.tvItemCount);
        TextView sharesTextView = (TextView) sharesView.findViewById(R.id.tvItemTitle);
        sharesIconImageView.setImageResource(R.drawable.icon_shares);
        sharesCountTextView.setText("" + userProfile.getSharesCount());
        sharesTextView.setText(getResources().getString(R.string.shares));
        actionsLayout.addView(sharesView);

        // comments
        View commentsView = inflater.inflate(R.layout.user_profile_header_action_item, null);
        ImageView commentsIconImageView = (ImageView) commentsView.findViewById(R.id.ivItemIcon);
        TextView commentsCountTextView = (TextView) commentsView.findViewById(R.id.tvItemCount);
        TextView commentsTextView = (TextView) commentsView.findViewById(R.id.tvItemTitle);
        commentsIconImageView.setImageResource(R.drawable.icon_comment);
        commentsCountTextView.setText("" + userProfile.getCommentsCount());
        commentsTextView.setText(getResources().getString(R.string.action_my_comments));
        actionsLayout.addView(commentsView);

    }

    /**
     * Builds one badge item: badge on top and, when present, nextBadge below. Callers pair each
     * list item with the one after it, so crowns [A, B, C] give the items (A, B), (B, C) and (C,
     * none). Tapping the top badge always opens its detail dialog.
     */
    private void addBadgeCrown(final BadgeModel badge, final BadgeModel nextBadge) {
        View view = inflater.inflate(R.layout.item_badge_crown, null);
        NetworkImageView top = (NetworkImageView) view.findViewById(R.id.ivCrownBadge);
        top.setImageUrl(badge.getImageUrl(), NetworkManager.get().getImageLoader());

        TextView topName = (TextView) view.findViewById(R.id.tvCrownBadgeName);
        topName.setText(badge.getTitle());

        NetworkImageView bottom = (NetworkImageView) view.findViewById(R.id.ivCrownBadgeBottom);
        TextView bottomName = (TextView) view.findViewById(R.id.tvCrownBadgeNameBottom);
        if (nextBadge != null) {
            bottom.setImageUrl(nextBadge.getImageUrl(), NetworkManager.get().getImageLoader());
            bottomName.setText(nextBadge.getTitle());
        } else {
            // no next badge: hide the bottom part
            bottom.setVisibility(View.GONE);
            bottomName.setVisibility(View.GONE);
        }

        topName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingManager.get().trackClick("Profile Badge Tap");
                HomeCommunityHomescreenFragment.showBadgeDetailDialog(badge, getActivity(), false);
            }
        });
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingManager.get().trackClick("Profile Badge Tap");
                HomeCommunityHomescreenFragment.showBadgeDetailDialog(badge, getActivity(), false);

            }
        });

        // A bottom badge marked by mergeBadges as the next level is only dimmed to alpha 0.25 for
        // the image and 0.5 for the name, and gets no tap handler. Any other bottom badge opens
        // its own dialog.
        if (nextBadge != null) {
            if (!nextBadge.isNextBadge()) {
                bottomName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackingManager.get().trackClick("Profile Badge Tap");
                        HomeCommunityHomescreenFragment.showBadgeDetailDialog(nextBadge, getActivity(), false);
                    }
                });
                bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackingManager.get().trackClick("Profile Badge Tap");
                        HomeCommunityHomescreenFragment.showBadgeDetailDialog(nextBadge, getActivity(), false);
                    }
                });
            } else {
                bottom.setAlpha(0.25f);
                bottomName.setAlpha(0.5f);
            }
        }

        badgesLayout.addView(view);

    }

    /**
     * Fills the header views from userProfile. It returns early when the screen is gone or there
     * is no profile yet, so the first call from onCreateView can be a no-op, and each
     * viewed-profile event calls it again.
     */
    private void bindProfile() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (userProfile == null) {
            return;
        }

        if (messageCenterType == MessageCenterActivity.MessageCenterType.USER_PROFILE) {
            // loggedIn follows the signed-in account, not the profile being viewed.
            loggedIn = isSessionLoggedIn();
            coverImageView.setDefaultImageResId(R.drawable.user_profile_cover_default);
            coverImageView.setErrorImageResId(R.drawable.user_profile_cover_default);
            coverImageView.setImageUrl(userProfile.getCover_image(), NetworkManager.get().getImageLoader());

            profileImageView.setDefaultImageResId(R.drawable.profile_pic_blank_grey_background);
            profileImageView.setErrorImageResId(R.drawable.profile_pic_blank_grey_background);
            profileImageView.setImageUrl(userProfile.getImage(), NetworkManager.get().getImageLoader());

            // Uses the follow state last set by a tap, a failure rollback or the profile event.
            if (isFollowing) {
                Utils.setFollowUnfollowTextViewAppearance(getActivity(), followButton, true);
            } else {
                Utils.setFollowUnfollowTextViewAppearance(getActivity(), followButton, false);
            }
            realNameView.setVisibility(View.GONE);
            displayNameView.setVisibility(View.GONE);

            // The display name wins; the real name shows only when there is no display name, and
            // both stay hidden when neither is set.
            if (userProfile.getDisplayName() != null && userProfile.getDisplayName().length() > 0) {
                displayNameView.setVisibility(View.VISIBLE);
                // user display name
                displayNameView.setText(userProfile.getDisplayName());
            } else if (userProfile.getName() != null && userProfile.getName().length() > 0) {
                realNameView.setVisibility(View.VISIBLE);
                // user real name
                realNameView.setText(userProfile.getName());
            }

            // local rank flag
            if (userProfile != null && userProfile.getCountry() != null && userProfile.getCountry().length() >= 1) {
                String flagName = "flag_icon_" + userProfile.getLocalRankingCountry();
                int id = getResources().getIdentifier(flagName.toLowerCase(Locale.ENGLISH), "drawable", getActivity().getPackageName());
                if (id != 0) {
                    localFlagView.setImageResource(id);
                } else {
                    localFlagView.setVisibility(View.GONE);
                }
            } else {
                localFlagView.setVisibility(View.GONE);
            }

            // A rank below 1 shows "-". If formatting throws NumberFormatException, both ranks are
            // shown as raw numbers and the exception is logged.
            try {
                if (userProfile.getThanksRankGlobal() < 1) {
                    globalRankView.setText("-");
                } else {
                    // global rank
                    globalRankView.setText(FormatUtils.get().formatThousand(userProfile.getThanksRankGlobal()));
                }
                if (userProfile.getThanksRankLocal() < 1) {
                    localRankView.setText("-");
                } else {
                    // local rank
                    localRankView.setText(FormatUtils.get().formatThousand(userProfile.getThanksRankLocal()));
                }

            } catch (NumberFormatException e) {
                globalRankView.setText("" + userProfile.getThanksRankGlobal());
                localRankView.setText("" + userProfile.getThanksRankLocal());

                Utils.logException(e);
            }
            // Both rebuild their sections from scratch on every bind.
            addProfileActions();
            addBadges();

        } else if (messageCenterType == MessageCenterActivity.MessageCenterType.ONE_POST) {

        } else {
            //normal message center header
            userProfile = DataProvider.get().getUserProfile();
            if (userProfile != null && !userProfile.isTemporary()) {
                avatarView.setImageUrl(userProfile.getImage(), NetworkManager.get().getImageLoader());
                greetingView.setText(String.format(getResources().getString(R.string.hi_user), userProfile.getDisplayNameOrName()));
                loggedIn = true;
            } else {
                avatarView.setImageResource(R.drawable.user_avatar_orange);
                greetingView.setText(getResources().getString(R.string.hi));
                loggedIn = false;
            }
        }

    }

    /**
     * Creates and returns a new instance of this class, with the desired position.<br>
     * The start position represents the position of the message that should be displayed first.
     */
    public static MessageCenterFragment newInstance(int startPosition, boolean openAddAlert, MessageCenterActivity.MessageCenterType messageCenterType, String userId, @Nullable String onePostAlertId) {
        MessageCenterFragment fragment = new MessageCenterFragment();
        Bundle args = new Bundle();
        args.putInt("START_POSITION", startPosition);
        args.putBoolean("OPEN_ADD_ALERT", openAddAlert);
        args.putSerializable("MESSAGE_CENTER_TYPE_KEY", messageCenterType);
        args.putString("EXTRA_KEY_USERID", userId);
        args.putString("EXTRA_ALERT_ID_ONE_POST", onePostAlertId);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Feed-mode variant. It puts no start position, so startPosition stays 0 and appendAlerts
     * never jumps.
     */
    public static MessageCenterFragment newInstance(MessageCenterActivity.MessageCenterType messageCenterType, String userId,
                                                    @Nullable String onePostAlertId,
                                                    String feedUrl, String feedCountry, String tileName, String badgeId, String trackingId) {
        MessageCenterFragment fragment = new MessageCenterFragment();
        Bundle args = new Bundle();
        args.putSerializable("MESSAGE_CENTER_TYPE_KEY", messageCenterType);
        args.putString("EXTRA_KEY_FEED_URL", feedUrl);
        args.putString("EXTRA_KEY_FEED_COUNTRY", feedCountry);
        args.putString("EXTRA_KEY_TILE_NAME", tileName);
        args.putString("EXTRA_KEY_USERID", userId);
        args.putString("EXTRA_ALERT_ID_ONE_POST", onePostAlertId);
        args.putString("EXTRA_ALERT_ID_BADGE", badgeId);
        args.putString("EXTRA_ALERT_ID_TRACKING", trackingId);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Makes the list visible even when the screen is finishing; only the spinner and
     * loading-layout steps are skipped then.
     */
    private void showContent() {
        contentList.setVisibility(View.VISIBLE);
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Called from onCreateView before the adapter is set; on older platform versions ListView
     * accepts header views only before setAdapter. Profile mode inflates the stats header,
     * single-post mode adds no header, and feed mode adds the greeting header.
     */
    private void setupHeader() {

        if (messageCenterType == MessageCenterActivity.MessageCenterType.USER_PROFILE) {
            View header = inflater.inflate(R.layout.user_profile_header, null);
            // names
            coverImageView = (NetworkImageView) header.findViewById(R.id.userCoverImageView);
            profileImageView = (NetworkImageView) header.findViewById(R.id.userProfileImageImageView);
            displayNameView = (TextView) header.findViewById(R.id.userNameTextView);
            realNameView = (TextView) header.findViewById(R.id.userRealNameTextView);
            editButton = header.findViewById(R.id.editButton);

            globalRankView = (TextView) header.findViewById(R.id.thanksRankGlobal);
            localRankView = (TextView) header.findViewById(R.id.thanksRankLocal);
            followButton = (TextView) header.findViewById(R.id.tvFollowUnfollow);
            reportUserView = (TextView) header.findViewById(R.id.tvReportUser);

            // At this point userProfile is still the session profile, so this compares the viewed
            // id with the user's own id; a null profile compares against "" and counts as someone
            // else's profile.
            if (userId != null && userId.equals(userProfile != null ? userProfile.getId() : "")) { // my profile
                editButton.setVisibility(View.VISIBLE);
                followButton.setVisibility(View.GONE);
                reportUserView.setVisibility(View.GONE);

                editButton.setOnClickListener(this);

                // Widens the tappable area around the button by the given dp amounts on each side,
                // inside the header.
                Utils.setTouchDelegate(editButton, header, Utils.dpToPx(150), Utils.dpToPx(150), Utils.dpToPx(150), Utils.dpToPx(70));
            } else {
                editButton.setVisibility(View.GONE);
                followButton.setVisibility(View.VISIBLE);
                followButton.setOnClickListener(this);
                reportUserView.setVisibility(View.VISIBLE);
                reportUserView.setOnClickListener(this);

                Utils.setTouchDelegate(followButton, header, Utils.dpToPx(150), Utils.dpToPx(150), Utils.dpToPx(150), Utils.dpToPx(70));
                Utils.setTouchDelegate(reportUserView, header, Utils.dpToPx(150), Utils.dpToPx(150), Utils.dpToPx(150), Utils.dpToPx(70));
            }

            // rank
            globalRankLayout = (LinearLayout) header.findViewById(R.id.llGlobalRank);
            localRankLayout = (LinearLayout) header.findViewById(R.id.llLocalRank);
            globalRankLayout.setOnClickListener(this);
            localRankLayout.setOnClickListener(this);
            localFlagView = (ImageView) header.findViewById(R.id.ivFlagLocal);

            badgesScrollView = (HorizontalScrollView) header.findViewById(R.id.scrollViewBadges);
            badgesAndCrownsLayout = (LinearLayout) header.findViewById(R.id.llBadgesAndCrowns);
            actionsLayout = (LinearLayout) header.findViewById(R.id.llScrollViewActions);
            //badges and crowns
            badgesLayout = (LinearLayout) header.findViewById(R.id.llScrollViewBadges);
            tileNameView = (TextView) header.findViewById(R.id.tvTileName);
            contentList.addHeaderView(header);
        } else if (messageCenterType == MessageCenterActivity.MessageCenterType.ONE_POST) {
            //dont have to do anything
        } else {
            // The layout is chosen once, by the login state at creation. A later login changes
            // only the avatar and greeting that bindProfile sets, not the layout.
            View header;
            if (userProfile != null && !userProfile.isTemporary()) {
                header = inflater.inflate(R.layout.message_center_list_header, null, false);
            } else {
                header = inflater.inflate(R.layout.message_center_list_header_login, null, false);
            }

            LinearLayout shareLoginLayout = (LinearLayout) header.findViewById(R.id.llShareLogin);
            FrameLayout.LayoutParams llShareLoginParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llShareLoginParams.setMargins(getResources().getDimensionPixelSize(R.dimen.home_community_horizontal_padding), 0, getResources().getDimensionPixelSize(R.dimen.home_community_horizontal_padding), 0);
            header.setPadding(getResources().getDimensionPixelSize(R.dimen.community_horizontal_padding_header), getResources().getDimensionPixelSize(R.dimen.home_community_horizontal_padding), getResources().getDimensionPixelSize(R.dimen.community_horizontal_padding_header), 0);
            shareLoginLayout.setLayoutParams(llShareLoginParams);

            // Pushes the refresh container down by the padding plus the tab bar height, so the
            // list starts below the tabs.
            RelativeLayout.LayoutParams swipeRefreshParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRefreshParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.home_community_horizontal_padding) + getResources().getDimensionPixelSize(R.dimen.home_tab_bar_height), 0, 0);
            swipeRefreshLayout.setLayoutParams(swipeRefreshParams);

            LinearLayout userInfoLayout = (LinearLayout) header.findViewById(R.id.llUserInfo);
            // The listener is attached only when the inflated layout contains the user info row.
            if (userInfoLayout != null) {
                userInfoLayout.setOnClickListener(this);
            }
            avatarView = (NetworkImageViewRoundedCorner) header.findViewById(R.id.userProfilePictureImageView);
            avatarView.setDefaultImageResId(R.drawable.user_avatar_orange);
            greetingView = (TextView) header.findViewById(R.id.tvName);
            contentList.addHeaderView(header);
        }
    }

    /**
     * Reloads one post after its like state changed. Webcam posts use their own endpoint. The
     * answer arrives in onGetAlertSuccess or onGetWebcamAlertSuccess, which update that row in the
     * adapter.
     */
    private void loadAlert(String alertId, boolean isWebcamAlert) {
        if (isWebcamAlert) {
            NetworkManager.get().getWebcamAlert(alertId);
        } else {
            NetworkManager.get().getAlert(alertId);
        }
    }

    /**
     * Single entry point for every page request. It does nothing when the screen is gone, the end
     * was reached, or a request is already in flight. The success handlers clear loading, and so
     * does onRequestFailed for a failed page.
     */
    private void loadNextPage() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (reachedEnd) {
            return;
        }

        if (loading) {
            return;
        }
        loading = true;
        // Profile pages are keyed by the last-modified value of the last loaded post; that value
        // is used as the cursor for the next page.
        if (messageCenterType == MessageCenterActivity.MessageCenterType.USER_PROFILE) {
            TrackingManager.get().trackPage("Community Profile-view");
            NetworkManager.get().getPostsMine(userId, alertAdapter.getLastModifiedFromLastAlert());
        } else if (messageCenterType == MessageCenterActivity.MessageCenterType.ONE_POST) {
            TrackingManager.get().trackPage("Community Single Post");
            // The single post is shown with all its comments expanded before it is fetched.
            if (alertAdapter != null) {
                alertAdapter.setAllCommentsExpanded(true);
            }
            NetworkManager.get().getAlertOnePost(onePostAlertId);
        } else {
            // tabs land
            if (isLocalTab) {

                localTabLayout.setAlpha(1f);
                globalTabLayout.setAlpha(0.5f);

                globalSelectionLine.setVisibility(View.GONE);
                localSelectionLine.setVisibility(View.VISIBLE);
            } else {
                // tabs land
                localTabLayout.setAlpha(0.5f);
                globalTabLayout.setAlpha(1f);

                globalSelectionLine.setVisibility(View.VISIBLE);
                localSelectionLine.setVisibility(View.GONE);
            }
            // Example: "base&country=at" has no ? and becomes "base?country=at" before the
            // request.
            if (!nextPageUrl.contains("?") && nextPageUrl.contains("&")) {
                // the url has parameters but no query start: the first & becomes the ?
                nextPageUrl = nextPageUrl.replace("&", "?");
            }
            NetworkManager.get().getPosts(nextPageUrl);
        }
    }

    /**
     * Crowns come first, each paired with the next crown. Then come the merged current and
     * next-level badges from mergeBadges. The badge section is hidden when no item was added, for
     * instance when the profile has no badges at all.
     */
    private void addBadges() {
        if (userProfile == null) {
            return;
        }
        badgesLayout.removeAllViews();

        if (isOwnProfile()) {
            //my profile
            tileNameView.setText(getResources().getString(R.string.my_achievements));
        } else {
            tileNameView.setText(getResources().getString(R.string.achievements));
        }

        if (userProfile.getBadges() != null) {
            // Crowns are stored under the "crown" key; mergeBadges skips that key so they are not
            // listed twice.
            List<BadgeModel> crownsList = userProfile.getBadges().get("crown");

            if (crownsList != null) {
                for (int i = 0; i < crownsList.size(); i++) {
                    if (i + 1 == crownsList.size()) {
                        addBadgeCrown(crownsList.get(i), null);
                    } else {
                        addBadgeCrown(crownsList.get(i), crownsList.get(i + 1));
                    }
                }
            }
        }

        // Merging needs both maps; a profile without next badges shows only its crowns.
        if (userProfile.getBadges() != null && userProfile.getNextBadges() != null) {
            List<BadgeModel> badgeList = mergeBadges(userProfile.getBadges(), userProfile.getNextBadges());

            if (badgeList != null) {
                for (int i = 0; i < badgeList.size(); i++) {
                    // The dialog for the requested badge opens while the list is built, with true
                    // as its last argument, unlike the tap handlers.
                    if (badgeId != null && badgeId.equals(badgeList.get(i).getBadgeId())) {
                        HomeCommunityHomescreenFragment.showBadgeDetailDialog(badgeList.get(i), getActivity(), true);
                    }
                    if (i + 1 == badgeList.size()) {
                        addBadgeCrown(badgeList.get(i), null);
                    } else {
                        addBadgeCrown(badgeList.get(i), badgeList.get(i + 1));
                    }
                }
            }
        }
        if (badgesLayout.getChildCount() < 1) {
            badgesScrollView.setVisibility(View.GONE);
            badgesAndCrownsLayout.setVisibility(View.GONE);
        } else {
            badgesScrollView.setVisibility(View.VISIBLE);
            badgesAndCrownsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always reads the current session profile, so it is false before that profile is loaded or
     * when userId is null.
     */
    private boolean isOwnProfile() {
        UserProfileModel ownProfile = DataProvider.get().getUserProfile();
        return userId != null && ownProfile != null && userId.equals(ownProfile.getId());
    }

    /**
     * A temporary session profile counts as logged out, the same rule bindProfile uses in feed
     * mode.
     */
    private boolean isSessionLoggedIn() {
        UserProfileModel ownProfile = DataProvider.get().getUserProfile();
        return ownProfile != null && !ownProfile.isTemporary();
    }

    /**
     * Asks for the viewed user's profile; onUserProfileWithIdUpdated rebinds the header when that
     * event arrives.
     */
    private void reloadUserProfile() {
        NetworkManager.get().loadUserProfile(userId);
    }

    /**
     * Checks run in order: no or temporary profile leads to login, unverified to a toast, and a
     * display name to sharing. Otherwise the name dialog opens with awaitingDisplayName set, so
     * the profile update that follows comes back here.
     */
    private void ensureDisplayNameThenShare() {
        if (userProfile == null || userProfile.isTemporary()) {
            openLoginScreen();
        } else if (!userProfile.isVerified()) {
            showAccountNotVerified();
        } else if (userProfile.hasDisplayName()) {
            openShareScreen();
        } else {
            awaitingDisplayName = true;
            showDisplayNameDialog();
        }
    }

    /**
     * Handles three local broadcasts: a new comment replaces that post's row, a reload runs
     * onRefresh, and the third action starts the refresh spinner. A comment broadcast without a
     * model matches none of the branches and is ignored.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            AlertModel model = (AlertModel) intent.getSerializableExtra("extra_alert_model");
            if (model != null && action.equals("com.solvivik.morecast.show_new_comment")) {
                alertAdapter.updateAlert(model);
            } else if (action.equals("com.solvivik.morecast.reload_message_center")) {
                onRefresh();
            } else if (action.equals("com.solvivik.morecast.start)loading_indicator_message_center")) {
                swipeRefreshLayout.setRefreshing(true);
            }
        }
    };

    /**
     * Registered in onCreateView and unregistered in onDestroy; the action strings must match the
     * ones tested in updateReceiver.
     */
    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.solvivik.morecast.show_new_comment");
        intentFilter.addAction("com.solvivik.morecast.reload_message_center");
        intentFilter.addAction("com.solvivik.morecast.start)loading_indicator_message_center");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, intentFilter);
    }

    /**
     * Empties the adapter and resets every paging flag. nextPageUrl is left alone, so each caller
     * sets the URL itself before calling loadNextPage.
     */
    private void resetList() {
        footerView.setVisibility(View.GONE);
        alertAdapter.removeAll();
        loading = false;
        reachedEnd = false;
        maxScrollPosition = 0;
        scrollReady = true;
    }

    /**
     * setSelection jumps without animation; the position counts header views.
     */
    private void scrollToPosition(int startPosition) {
        // jump directly to the position in the list view
        contentList.setSelection(startPosition);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setFragmentPaddingNewSearchBar();
    }

    /**
     * Opens the profile of the post's author in a new message center.
     */
    @Override
    public void onAvatarClicked(AlertModel model) {
        TrackingManager.get().trackClick(trackingId + " Profile Tap");
        ActivityUtils.openMessageCenter(getActivity(), MessageCenterActivity.MessageCenterType.USER_PROFILE, 0, model.getUserId());
    }

    /**
     * Taps on header, tab and button views that registered this fragment as their click listener.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.fbShareButton:
                // loggedIn comes from bindProfile. The login screen is started from the activity
                // with request code 2, so the result goes to the activity.
                if (loggedIn) {
                    if (trackingId != null) {
                        TrackingManager.get().trackClick(trackingId + " Share Button Tap");
                    } else {
                        TrackingManager.get().trackClick("Profile Share Button Tap");
                    }
                    ActivityUtils.openShare(getActivity());
                } else {
                    TrackingManager.get().trackClick(trackingId + " Login Button Tap");
                    intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivityForResult(intent, 2);
                }
                break;
            case R.id.llUserInfo:
                if (loggedIn && userProfile != null) {
                    TrackingManager.get().trackClick(trackingId + " Profile Tap");
                    ActivityUtils.openMessageCenter(getActivity(), MessageCenterActivity.MessageCenterType.USER_PROFILE, 0, userProfile.getId());
                }
                break;
            // Order matters: resetList clears loading and reachedEnd, so the loadNextPage at the
            // end is not blocked by an older request.
            case R.id.tabLocal:
                TrackingManager.get().trackClick(trackingId + " Local Tab Tap");
                resetList();
                isLocalTab = true;
                // Example: feedUrl "base" and feedCountry "at" give "base&country=at", and
                // loadNextPage turns the first & into ? before sending.
                nextPageUrl = feedUrl + "&country=" + feedCountry;
                showLoading();
                alertAdapter.removeAll();
                loadNextPage();
                break;
            case R.id.tabGlobal:
                TrackingManager.get().trackClick(trackingId + " Global Tab Tap");
                resetList();
                isLocalTab = false;
                nextPageUrl = feedUrl;
                showLoading();
                alertAdapter.removeAll();
                loadNextPage();
                break;
            case R.id.editButton:
                TrackingManager.get().trackClick("Profile Edit Button Tap");
                // Started from the activity with request code 266. The profile reload on return
                // happens in onResume.
                getActivity().startActivityForResult(new Intent(getActivity(), EditProfileActivity.class), 266);
                break;
            case R.id.tvFollowUnfollow:
                TrackingManager.get().trackClick("Profile Follow Button Tap");
                if (!isSessionLoggedIn()) {
                    ActivityUtils.openLoginActivity(getActivity());
                } else {
                    // The button flips before the request is sent; onRequestFailed flips it back
                    // if the follow or unfollow request fails.
                    if (isFollowing) { //unfollow user
                        isFollowing = false;
                        Utils.setFollowUnfollowTextViewAppearance(getActivity(), followButton, false);

                        NetworkManager.get().deleteUnfollowUser(userId, "");
                    } else {
                        // follow user
                        isFollowing = true;
                        Utils.setFollowUnfollowTextViewAppearance(getActivity(), followButton, true);
                        NetworkManager.get().postFollowUser(userId, "");
                    }
                }
                break;
            // The global board gets the ranking country when there is one, or null. The local
            // board opens only when a ranking country is set.
            case R.id.llGlobalRank:
                TrackingManager.get().trackClick("Profile Global Rank Tap");
                if (userProfile.getLocalRankingCountry() != null && !userProfile.getLocalRankingCountry().equals("")) {
                    ActivityUtils.openLeaderBoard(getActivity(), userProfile.getLocalRankingCountry(), false);
                } else {
                    ActivityUtils.openLeaderBoard(getActivity(), null, false);
                }

                break;
            case R.id.llLocalRank:
                TrackingManager.get().trackClick("Profile Local Rank Tap");
                if (userProfile.getLocalRankingCountry() != null && !userProfile.getLocalRankingCountry().equals("")) {
                    ActivityUtils.openLeaderBoard(getActivity(), userProfile.getLocalRankingCountry(), true);
                }

                break;
            case R.id.tvReportUser:
                // send email
                String emailWarningReportUserText = String.format(getString(R.string.community_report_user_email_body), userProfile.getDisplayName(), userProfile.getId());
                // An email with the reported user's display name and id. If no app can send it, a
                // toast is shown instead of a crash.
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@company.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.community_report_user_email_subject) + " " + userProfile.getDisplayName());
                intent.putExtra(Intent.EXTRA_TEXT, emailWarningReportUserText);
                try {
                    startActivity(Intent.createChooser(intent, getString(R.string.community_report_user_email_subject)));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(), getString(R.string.no_result), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses the session profile, not the viewed one, and ignores the tap until that profile is
     * loaded.
     */
    @Override
    public void onCommentClicked(AlertModel model) {
        // if the user profile was not loaded yet
        UserProfileModel sessionProfile = DataProvider.get().getUserProfile();
        if (sessionProfile == null) {
            return;
        }

        if (sessionProfile.isTemporary()) {
            openLoginScreen();
        } else if (!sessionProfile.isVerified()) {
            showAccountNotVerified();
        } else if (sessionProfile.hasDisplayName()) {
            ActivityUtils.openCommentActivity(getActivity(), model, locationModel);
        } else {
            // Cleared so onUserProfileUpdatedSuccess opens comments for this post after the name
            // is saved, not the share flow.
            awaitingDisplayName = false;
            showDisplayNameDialogForAlert(model);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_message_center, container, false);
        this.inflater = inflater;

        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshContainer);

        // The session profile is read first; setupHeader and the title use it, and in profile mode
        // it is later replaced by the viewed user's profile.
        userProfile = DataProvider.get().getUserProfile();

        locationModel = DataProvider.get().getLocationModel();

        Bundle args = getArguments();
        if (args != null && args.containsKey("START_POSITION")) {
            startPosition = args.getInt("START_POSITION");
        }

        if (args != null && args.containsKey("MESSAGE_CENTER_TYPE_KEY")) {
            messageCenterType = (MessageCenterActivity.MessageCenterType) args.getSerializable("MESSAGE_CENTER_TYPE_KEY");
        }

        if (args != null && args.containsKey("EXTRA_KEY_USERID")) {
            userId = args.getString("EXTRA_KEY_USERID");
        }

        if (args != null && args.containsKey("EXTRA_ALERT_ID_ONE_POST")) {
            onePostAlertId = args.getString("EXTRA_ALERT_ID_ONE_POST");
        }

        if (args != null && args.containsKey("EXTRA_ALERT_ID_BADGE")) {
            badgeId = args.getString("EXTRA_ALERT_ID_BADGE");
        }

        if (args != null && args.containsKey("EXTRA_KEY_TILE_NAME")) {
            tileName = args.getString("EXTRA_KEY_TILE_NAME");
        }

        if (args != null && args.containsKey("EXTRA_KEY_FEED_URL")) {
            feedUrl = args.getString("EXTRA_KEY_FEED_URL");
        }

        if (args != null && args.containsKey("EXTRA_KEY_FEED_COUNTRY")) {
            feedCountry = args.getString("EXTRA_KEY_FEED_COUNTRY");
        }

        //feed url specific tracking
        if (args != null && args.containsKey("EXTRA_ALERT_ID_TRACKING")) {
            trackingId = args.getString("EXTRA_ALERT_ID_TRACKING");
        }

        if (trackingId != null) {
            TrackingManager.get().trackPage("Community " + trackingId);
        }

        // Built for every mode, because the feed starts on the local tab.
        nextPageUrl = feedUrl + "&country=" + feedCountry;

        tabsLayout = (LinearLayout) v.findViewById(R.id.tabs);
        contentList = (ListView) v.findViewById(R.id.lvContent);

        setupHeader();
        bindProfile();

        // share fab button
        shareButton = (FloatingActionButton) v.findViewById(R.id.fbShareButton);
        shareButton.setOnClickListener(this);

        emptyContainer = v.findViewById(R.id.emptyContainer);
        emptyTitleView = (TextView) v.findViewById(R.id.emptyMessageTitle);
        emptyBodyView = (TextView) v.findViewById(R.id.emptyMessageBody);

        // Profile mode hides the tabs and sets the title by whether the profile is the user's own.
        // Only other users' profiles get the plain no-posts text.
        if (messageCenterType == MessageCenterActivity.MessageCenterType.USER_PROFILE) {
            tabsLayout.setVisibility(View.GONE);
            // title
            if (userId != null && userId.equals(userProfile != null ? userProfile.getId() : "")) {
                ((BaseToolbarActivity) getActivity()).setToolbarTitleText(getString(R.string.profile_title));
            } else {
                ((BaseToolbarActivity) getActivity()).setToolbarTitleText(getString(R.string.user_profile));
                emptyTitleView.setText(getString(R.string.alert_list_no_alert));
                emptyBodyView.setVisibility(View.GONE);
            }

            // Moves the empty message 130dp down so it sits below the profile header.
            ViewGroup.MarginLayoutParams emptyContainerParams = (ViewGroup.MarginLayoutParams) emptyContainer.getLayoutParams();
            emptyContainerParams.setMargins(0, Utils.dpToPx(130), 0, 0);
            emptyContainer.setLayoutParams(emptyContainerParams);
        } else if (messageCenterType == MessageCenterActivity.MessageCenterType.ONE_POST) {
            tabsLayout.setVisibility(View.GONE);

        } else {
            if (tileName != null) {
                ((BaseToolbarActivity) getActivity()).setToolbarTitleText(tileName);
            }

            localTabLayout = (RelativeLayout) v.findViewById(R.id.tabLocal);
            globalTabLayout = (RelativeLayout) v.findViewById(R.id.tabGlobal);

            localSelectionLine = localTabLayout.findViewById(R.id.selectionLineLocal);
            globalSelectionLine = globalTabLayout.findViewById(R.id.selectionLineGlobal);

            localFlagTabView = (ImageView) localTabLayout.findViewById(R.id.ivFlagLocalTab);
            // Same lookup rule as the profile flag: the lowercased "flag_icon_" + feedCountry
            // name, hidden when no drawable has that name.
            String flagName = "flag_icon_" + feedCountry;
            int id = getResources().getIdentifier(flagName.toLowerCase(Locale.ENGLISH), "drawable", getActivity().getPackageName());
            if (id != 0) {
                localFlagTabView.setVisibility(View.VISIBLE);
                localFlagTabView.setImageResource(id);
            } else {
                localFlagTabView.setVisibility(View.GONE);
            }

            localTabLayout.setOnClickListener(this);
            globalTabLayout.setOnClickListener(this);

            // The feed opens on the local tab, matching the country parameter already in
            // nextPageUrl.
            isLocalTab = true;
            emptyTitleView.setText(getString(R.string.alert_list_no_alert));
            emptyBodyView.setVisibility(View.GONE);

        }
        errorContainer = v.findViewById(R.id.errorContainer);
        swipeRefreshLayout.setOnRefreshListener(this);
        loadingLayout = (RelativeLayout) v.findViewById(R.id.rlLoading);

        // Loading row under the list. The success handlers show it while more pages remain.
        footerView = inflater.inflate(R.layout.footer_loading, null);
        contentList.addFooterView(footerView);

        alertAdapter = new AlertListAdapter(getActivity(), locationModel);
        alertAdapter.setOnAlertActionClickedListener(this);
        contentList.setAdapter(alertAdapter);
        contentList.setOnScrollListener(this);

        firstLoad = true;
        registerReceivers();

        //prepare location
        selectedLocation = new Location("selected_location");
        if (locationModel != null && locationModel.getCoordinate() != null) {
            selectedLocation.setLatitude(locationModel.getCoordinate().getLat());
            selectedLocation.setLongitude(locationModel.getCoordinate().getLon());
        } else if (MorecastLocationManager.getInstance().getAndSaveLastKnownLocation() != null) {
            // in no location was given, try to get location
            selectedLocation = MorecastLocationManager.getInstance().getAndSaveLastKnownLocation();
        } else {
            showError();
            return v;
        }

        return v;
    }

    /**
     * The event carries no id that this handler reads; the row removed is the one stored when the
     * delete was confirmed.
     */
    @Subscribe
    public void onDeleteAlert(EventDeleteAlertSuccess event) {
        Utils.log("MessageCenterFragment.onDeleteClicked");
        alertAdapter.removeAlert(pendingDeleteAlertId);
    }

    @Override
    public void onDeleteClicked(AlertModel model) {
        showDeleteOrReportDialog(model.getId(), true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with registerReceivers in onCreateView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
    }

    /**
     * One response is the whole list, so reachedEnd stops any further request from scrolling.
     */
    @Subscribe
    public void onGetAlertOnePostSuccess(EventGetAlertOnePostSuccess event) {
        reachedEnd = true;
        ArrayList<AlertModel> alertModels = new ArrayList<>(Arrays.asList(event.getData()));
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        footerView.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
        appendAlerts(alertModels);
        loading = false;
        showContent();

    }

    @Subscribe
    public void onGetAlertSuccess(EventGetAlertSuccess event) {
        // Replaces the stored row with the reloaded post, so its like count and state refresh.
        alertAdapter.updateAlert(event.getData());
    }

    @Subscribe
    public void onGetPostsMineSuccess(EventGetPostsMineSuccess event) {
        AlertModel[] alertModelsArray = event.getData();

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Profile pages hold 100 posts. Example: 100 posts keep the footer and allow the next
        // request, keyed by the last post's last-modified value; 37 posts mark the end and hide
        // the footer.
        if (alertModelsArray.length != 100) {
            reachedEnd = true;
            footerView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.VISIBLE);
        }

        if (alertModelsArray.length < 1) {
            // the empty container stays hidden here too
            emptyContainer.setVisibility(View.GONE);
        } else {
            emptyContainer.setVisibility(View.GONE);
        }

        ArrayList<AlertModel> alertModels = new ArrayList<>(Arrays.asList(alertModelsArray));
        appendAlerts(alertModels);
        loading = false;
        showContent();
    }

    @Subscribe
    public void onGetPostsSuccess(EventGetPostsSuccess event) {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        AlertModelNew alertModelNew = event.getData();
        // A null next link ends paging; otherwise the link becomes the URL for the next
        // loadNextPage call.
        if (alertModelNew.getNext() == null) {
            reachedEnd = true;
            footerView.setVisibility(View.GONE);
        } else {
            nextPageUrl = alertModelNew.getNext();
            footerView.setVisibility(View.VISIBLE);
        }

        ArrayList<AlertModel> alertModels = new ArrayList<>(alertModelNew.getData());
        appendAlerts(alertModels);
        loading = false;

        showContent();

    }

    @Subscribe
    public void onGetWebcamAlertSuccess(EventGetWebcamAlertSuccess event) {
        alertAdapter.updateAlert(event.getData());
    }

    @Override
    public void onImageClicked(AlertModel model) {
        // show the image in the zoom screen
        Intent intent = new Intent(getActivity(), ImageZoomActivity.class);
        intent.putExtra("extra_image_url", model.getImage());
        startActivity(intent);
    }

    /**
     * Liking needs a non-temporary, verified session profile. Both branches store the id first, so
     * the success handler reloads this post.
     */
    @Override
    public void onLikeClicked(AlertModel model) {
        // if the user profile was not loaded yet
        UserProfileModel sessionProfile = DataProvider.get().getUserProfile();
        if (sessionProfile == null) {
            return;
        }

        if (sessionProfile.isTemporary()) {
            openLoginScreen();
        } else if (!sessionProfile.isVerified()) {
            showAccountNotVerified();
        } else {
            if (model.isLikedByUser()) {
                likedAlertId = model.getId();
                NetworkManager.get().patchAlertUnthanks(model.getId());
            } else {
                likedAlertId = model.getId();
                NetworkManager.get().patchAlertThanks(model.getId());
            }
        }
    }

    /**
     * Unlike onLikeClicked, this path does not check verification, only whether the profile is
     * temporary.
     */
    @Override
    public void onLikeWebcamClicked(AlertModel model) {
        // if the user profile was not loaded yet
        UserProfileModel sessionProfile = DataProvider.get().getUserProfile();
        if (sessionProfile == null) {
            return;
        }

        if (sessionProfile.isTemporary()) {
            openLoginScreen();
        } else {
            if (model.isLikedByUser()) {
                likedAlertId = model.getId();
                NetworkManager.get().patchAlertWebcamUnthanks(model.getId());
            } else {
                likedAlertId = model.getId();
                NetworkManager.get().patchAlertWebcamThanks(model.getId());
            }
        }
    }

    /**
     * A report success changes nothing on screen; it is only logged.
     */
    @Subscribe
    public void onPatchAlertReportSuccess(EventPatchAlertReportSuccess event) {
        Utils.log("MessageCenterFragment.onReportClicked");
    }

    @Subscribe
    public void onPatchAlertThanks(EventPatchAlertThanksSuccess event) {
        Utils.log("MessageCenterFragment.onLikeClicked", "like alert id: " + likedAlertId);
        // Non-webcam endpoint, matching the request sent from onLikeClicked.
        loadAlert(likedAlertId, false);

    }

    @Subscribe
    public void onPatchAlertUnthanks(EventPatchAlertUnthanksSuccess event) {
        Utils.log("MessageCenterFragment.onLikeClicked", "like alert id: " + likedAlertId);
        loadAlert(likedAlertId, false);
    }

    @Subscribe
    public void onPatchAlertWebcamThanks(EventPatchAlertWebcamThanksSuccess event) {
        Utils.log("MessageCenterFragment.onLikeClicked", "like alert id: " + likedAlertId);
        // Webcam endpoint, matching the request sent from onLikeWebcamClicked.
        loadAlert(likedAlertId, true);

    }

    @Subscribe
    public void onPatchAlertWebcamUnthanks(EventPatchAlertWebcamUnthanksSuccess event) {
        Utils.log("MessageCenterFragment.onLikeClicked", "like alert id: " + likedAlertId);
        loadAlert(likedAlertId, true);
    }

    /**
     * Reloads the session profile so the saved display name is read back;
     * onUserProfileUpdatedSuccess handles the profile-updated event.
     */
    @Subscribe
    public void onPatchProfileSuccess(EventPatchProfileSuccess event) {
        NetworkManager.get().loadUserProfile();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the advertisement registered under this key while the screen is paused.
        AdvertiseManagerNew.getInstance().stopAdvertisement("morecaststicky");
    }

    /**
     * Profile mode also reloads the viewed profile. The other modes rebuild the URL for the
     * current tab before resetList clears the paging state, so the first page is fetched again.
     */
    @Override
    public void onRefresh() {

        if (messageCenterType == MessageCenterActivity.MessageCenterType.USER_PROFILE) {
            reloadUserProfile();
        } else {

            if (isLocalTab) {
                nextPageUrl = feedUrl + "&country=" + feedCountry;
            } else {
                nextPageUrl = feedUrl;
            }
        }
        errorContainer.setVisibility(View.GONE);
        resetList();
        loadNextPage();

    }

    @Override
    public void onReportClicked(AlertModel model) {
        showDeleteOrReportDialog(model.getId(), false);
    }

    @Subscribe
    public void onRequestFailed(EventNetworkRequestFailed event) {
        if (event.getMessage() != null) {
            Utils.log(event.getRequestClass().getSimpleName() + ": " + event.getMessage());
        }

        // Only failures of the requests listed here get visible handling. Other failed requests
        // are only logged.
        if (event.getRequestClass().equals(PatchProfile.class)) {
            // A failed profile patch from the display name dialog is shown as a taken display
            // name.
            hideLoadingDialog();
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            Toast.makeText(getActivity(), getString(R.string.alert_error_display_name_taken), Toast.LENGTH_LONG).show();
        } else if (event.getRequestClass().equals(PostFollowUser.class)) {
            // Rolls back the follow state that onClick set before sending the request.
            isFollowing = false;
            Utils.setFollowUnfollowTextViewAppearance(getActivity(), followButton, false);
            Toast.makeText(getActivity(), getString(R.string.follow_unsuccessful), Toast.LENGTH_SHORT).show();
        } else if (event.getRequestClass().equals(DeleteUnfollowUser.class)) {
            isFollowing = true;
            Utils.setFollowUnfollowTextViewAppearance(getActivity(), followButton, true);
            Toast.makeText(getActivity(), getString(R.string.unfollow_unsuccessful), Toast.LENGTH_SHORT).show();
        } else if (event.getRequestClass().equals(GetPosts.class) || event.getRequestClass().equals(GetPostsMine.class)
                || (event.getRequestClass().equals(GetAlert.class) && messageCenterType == MessageCenterActivity.MessageCenterType.ONE_POST)) {
            // A failed page load clears loading and the spinners, so a later scroll or refresh
            // requests it again, and shows the error view while no posts are loaded.
            showError();
        }


    }

    /**
     * Profile mode reloads the profile and its first page on every resume, for example after
     * returning from the edit screen. resetList runs before loadNextPage so an old loading flag
     * cannot block the request.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (messageCenterType == MessageCenterActivity.MessageCenterType.USER_PROFILE) {
            reloadUserProfile();
            showLoading();
            resetList();
            loadNextPage();
        }

    }

    /**
     * Requests a page once per growth of the list, when the user is within one screen of the end.
     * Example: 22 items (header, 20 posts, footer) with 8 visible; growth to 22 arms the request,
     * which fires once 22 - 8 <= first + 8, that is from first item 6 on. Then it waits for the
     * list to grow again.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (scrollReady) {
            if (totalItemCount > maxScrollPosition) {
                scrollReady = false;
                maxScrollPosition = totalItemCount;
            }
        }

        if (!scrollReady) {
            if (totalItemCount - visibleItemCount <= firstVisibleItem + visibleItemCount) {
                loadNextPage();
                scrollReady = true;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onShareClicked(AlertModel model) {
        ActivityUtils.openShareFromMessageCenter(getActivity(), locationModel, model);
    }

    /**
     * Registered before super and unregistered in onStop, so events posted while the fragment is
     * stopped are not delivered to it.
     */
    @Override
    public void onStart() {
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Runs after a session profile reload. The display name dialog is dismissed, then either the
     * share checks run again or the comments of the post that asked for the name open. The stored
     * post is cleared after use.
     */
    @Subscribe
    public void onUserProfileUpdatedSuccess(EventUserProfileUpdated event) {
        userProfile = DataProvider.get().getUserProfile();
        hideLoadingDialog();
        if (displayNameDialog != null && displayNameDialog.isShowing()) {
            displayNameDialog.dismiss();
        }

        if (awaitingDisplayName) {
            ensureDisplayNameThenShare();
        } else if (pendingCommentAlert != null) {
            // pendingCommentAlert is only set through updateDisplayName; other profile reloads open
            // no comment screen.
            ActivityUtils.openCommentActivity(getActivity(), pendingCommentAlert, locationModel);
            pendingCommentAlert = null;
        }

    }

    /**
     * The viewed user's profile: its follow flag sets the button state, and bindProfile redraws
     * the header, actions and badges.
     */
    @Subscribe
    public void onUserProfileWithIdUpdated(EventUserProfileWithIdUpdated event) {
            isFollowing = event.getData().getiFollow();
            userProfile = event.getData();
            bindProfile();
            Utils.showContentAnimated(contentContainer, loadingIndicator, placeholderView);
    }

    /**
     * Stores the post before sending the request, so onUserProfileUpdatedSuccess can open its
     * comments. Only the display name argument of the patch is set.
     */
    final void updateDisplayName(String newDisplayName, @Nullable AlertModel alert) {
        pendingCommentAlert = alert;
        NetworkManager.get().patchProfile(null, null, null, null, null, newDisplayName, null, null, null, null, null, null);
    }

    /**
     * For each non-crown category whose next level exists, the newest badge (the last in its list)
     * and the first next-level badge, marked as next, go to the front part. Otherwise the newest
     * badge goes to the front of a second list. The older badges of every category follow in the
     * second list. Each list must hold at least one badge, or get(size - 1) throws. The category
     * order follows HashMap iteration.
     */
    private List<BadgeModel> mergeBadges(HashMap<String, List<BadgeModel>> currentBadges, HashMap<String, List<BadgeModel>> nextBadges) {

        List<BadgeModel> mergedBadges = new ArrayList<>();
        List<BadgeModel> tempCurrentList = new ArrayList<>();

        for (Map.Entry<String, List<BadgeModel>> entry : currentBadges.entrySet()) {
            System.out.println(entry.getKey() + " = " + entry.getValue());
            if (!entry.getKey().equals("crown")) {
                List<BadgeModel> currentList = entry.getValue();

                if ((nextBadges.get(entry.getKey()) != null) && !nextBadges.get(entry.getKey()).isEmpty()) {
                    //entry have current level and next level
                    mergedBadges.add(currentList.get(currentList.size() - 1)); //current
                    BadgeModel nextBadge = nextBadges.get(entry.getKey()).get(0);
                    // This sets the flag on the badge object inside the profile's map;
                    // addBadgeCrown reads it to dim the item.
                    nextBadge.setNextBadge(true);
                    mergedBadges.add(nextBadge);
                } else {
                    //only the current badge
                    //last badge goes first
                    tempCurrentList.add(0, currentList.get(currentList.size() - 1));

                }

                //the rest of the badges
                for (int i = 0; i < (currentList.size() - 1); i++) {
                    tempCurrentList.add(currentList.get(i));
                }
            }
        }
        // Example, visiting A first: A = [a1, a2] with next [a3], and B = [b1, b2] with none, give
        // [a2, a3] and then [b2, a1, b1], so the result is [a2, a3, b2, a1, b1].
        mergedBadges.addAll(tempCurrentList);
        return mergedBadges;
    }

}
