/*
 * Shows a scrolling list of posts (AlertModel) in one of three modes chosen by the MessageType
 * argument: a user profile with a header of stats, ranks and badges, a single post, or a paged
 * feed with local and global tabs. newInstance stores the arguments, and o1 reads them back and
 * builds the header, footer, adapter and scroll listener. Loading is asynchronous: loadNextPage
 * asks DataManager for data, and the results come back through the EventBus @Subscribe methods,
 * which append to the adapter and clear mIsLoading. The paging fields, mCurrentFeedUrl and the tab
 * flag are shared by onScroll, onRefresh, the tab taps and these handlers, and resetList must run
 * before each fresh load.
 */
package app.ui.fragment;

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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityLauncher;
import com.solvivik.morecast.common.AdManager;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.model.AlertModelNew;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.user.BadgeModel;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.network.request.DeleteUnfollowUser;
import com.solvivik.morecast.network.request.GetPostsFollowing;
import com.solvivik.morecast.network.request.PatchProfile;
import com.solvivik.morecast.network.request.PostFollowUser;
import com.solvivik.morecast.network.response.AlertModel;
import com.solvivik.morecast.ui.activity.EditProfileActivity;
import com.solvivik.morecast.ui.activity.ImageZoomActivity;
import com.solvivik.morecast.ui.activity.LoginActivity;
import com.solvivik.morecast.ui.activity.MessageCenterActivity;
import com.solvivik.morecast.ui.view.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.api.DataManager;
import app.home.LocationService;
import app.home2.CommunityHomeFragment;
import app.ui.adapter.AlertListAdapter;
import activity.ToolbarActivity;
import analytics.AnalyticsTracker;
import session.UserSession;

import events.AlertDeletedEvent;
import events.AlertLoadedEvent;
import events.AlertReportedEvent;
import events.AlertThankedEvent;
import events.AlertUnthankedEvent;
import events.OnePostLoadedEvent;
import events.PostsLoadedEvent;
import events.PostsMineLoadedEvent;
import events.WebcamAlertLoadedEvent;
import events.WebcamThankedEvent;
import events.WebcamUnthankedEvent;
import events.PatchProfileSuccessEvent;
import events.UserProfileUpdatedEvent;
import events.UserProfileLoadedEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Displays a list of {@link AlertModel} objects inside
 * a {@link ListView}. This fragment can be instantiated with a parameter
 * to indicate what to display, see {@link MessageCenterFragment#MESSAGE_CENTER_TYPE_KEY}.
 */
public class MessageCenterFragment extends BaseFragment implements View.OnClickListener,
	AlertListAdapter.AlertActionListener, AbsListView.OnScrollListener,
	SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Bundle keys written by newInstance and read back in o1; both sides must use these same
	 * constants or the argument is silently lost.
	 */
	private static final String MESSAGE_CENTER_TYPE_KEY = "MESSAGE_CENTER_TYPE_KEY";
	private static final String EXTRA_KEY_USERID = "EXTRA_KEY_USERID";
	private static final String EXTRA_ALERT_ID_ONE_POST = "EXTRA_ALERT_ID_ONE_POST";
	private static final String EXTRA_ALERT_ID_BADGE = "EXTRA_ALERT_ID_BADGE";
	private static final String EXTRA_ALERT_ID_TRACKING = "EXTRA_ALERT_ID_TRACKING";
	private static final String EXTRA_KEY_FEED_URL = "EXTRA_KEY_FEED_URL";
	private static final String EXTRA_KEY_FEED_COUNTRY = "EXTRA_KEY_FEED_COUNTRY";
	private static final String EXTRA_KEY_TILE_NAME = "EXTRA_KEY_TILE_NAME";
	/**
	 * Kept so onUserProfileUpdatedSuccess can dismiss the name dialog once the profile update has
	 * arrived.
	 */
	AlertDialog mEditDialog;
	/**
	 * Read from the "START_POSITION" argument; appendAlerts scrolls there once, on the first
	 * appended page, and only when it is non-zero.
	 */
	private int mStartPosition = 0;
	/**
	 * Largest totalItemCount that onScroll recorded while the trigger was armed; resetList sets it
	 * back to 0 so a freshly cleared list can fire a load again.
	 */
	private int mMaxScrollY = 0;
	/**
	 * Two-step paging trigger used by onScroll: true means waiting for the item count to grow past
	 * mMaxScrollY, false means a load fires as soon as the list is scrolled near its end.
	 */
	private boolean mLoadTriggerArmed = true;
	/**
	 * Set by loadNextPage and cleared by each success handler and by showError; while it is true,
	 * further loadNextPage calls return at once.
	 */
	private boolean mIsLoading = false;
	/**
	 * Set when the server signals there is no more data (a null next link, a profile page shorter
	 * than 100, or a loaded single post); loadNextPage then does nothing until resetList clears
	 * it.
	 */
	private boolean mEndReached = false;
	private LocationModel mUserLocation = null;
	/**
	 * Id of the profile shown in USER_PROFILE mode; it is compared with the session profile id to
	 * tell the user's own profile from someone else's.
	 */
	private String mUserId = null;
	/**
	 * Decides whether the share button opens post creation or the login screen;
	 * updateProfileHeader recomputes it.
	 */
	private boolean mIsLoggedIn = false;
	/**
	 * Starts as the session profile in o1; in USER_PROFILE mode onUserProfileWithIdUpdated
	 * replaces it with the loaded profile, in feed mode updateProfileHeader reloads it from the
	 * session.
	 */
	private UserProfileModel userProfile = null;
	/**
	 * Set in o1 so that the first page appended to the list scrolls to mStartPosition;
	 * appendAlerts clears it after that single scroll.
	 */
	private boolean mNeedsScrollToStart;
	private MessageCenterActivity.MessageType mMessageCenterType;

	private View mHeaderPlaceholderOne = null;
	private View mHeaderPlaceholderTwo = null;
	private View mHeaderPlaceholderThree = null;

	/**
	 * Id of the post to fetch in ONE_POST mode.
	 */
	private String mOnePostAlertId = null;
	/**
	 * Base feed URL from the arguments; the local tab appends "&country=" plus mFeedCountry to it.
	 */
	private String mFeedUrl = null;
	private String mFeedCountry = null;
	private String mTileName = null;
	/**
	 * URL of the next feed page to fetch; rebuilt from mFeedUrl on refresh and tab taps, then
	 * replaced by the server's next link after each page.
	 */
	private String mCurrentFeedUrl = null;
	/**
	 * Badge id from the arguments; populateBadges opens the dialog of the matching badge when it
	 * appears in the merged list.
	 */
	private String mBadgeAlertId = null;
	/**
	 * Used as the prefix of analytics event names for this feed.
	 */
	private String mTrackingName = null;

	// pull to refresh variables
	private SwipeRefreshLayout mSwipeRefresh;

	// small progress indicator shown at the bottom of the list when loading
	// more content
	private View mFooterView;

	private ListView listView;
	/**
	 * Post stored by sendAlertAction; onUserProfileUpdatedSuccess opens its comments when
	 * displayNamePending is false.
	 */
	private AlertModel pendingAlert;
	private View noPostsView;
	private RelativeLayout loadingLayout;
	private AlertListAdapter adapter;
	private View errorView;
	/**
	 * Set only when a delete is confirmed; onDeleteAlert reads it to remove that post from the
	 * adapter.
	 */
	private String deleteAlertId;
	/**
	 * Id of the post whose thanks were last toggled; the thank and unthank event handlers re-fetch
	 * this post so the adapter shows the new state.
	 */
	private String likedAlertId;

	private TextView displayNameText;
	private TextView userNameText;
	private View editButton;
	private TextView followButton;
	private TextView emailButton;
	/**
	 * True when the name dialog came from handleProfileEditRequest, false when it came from a
	 * comment tap; onUserProfileUpdatedSuccess picks its follow-up action by this flag.
	 */
	private boolean displayNamePending;
	private LinearLayout tabsLayout;
	private RelativeLayout globalTab;
	private RelativeLayout localTab;
	private View localIndicator;
	private View globalIndicator;
	private TextView globalRankText;
	private TextView localRankText;
	private LinearLayout globalRankLayout;
	private LinearLayout localRankLayout;
	private LinearLayout statsLayout;
	private ImageView flagIcon;
	private HorizontalScrollView badgesScroll;
	private LinearLayout badgesLayout;
	private LinearLayout badgesHeader;
	private NetworkImageView coverImage;
	private NetworkImageView avatarImage;
	private NetworkImageView headerAvatar;
	private TextView headerText;

	private LayoutInflater inflater;

	/**
	 * Active feed tab; it selects whether the feed URL carries the country parameter and which tab
	 * loadNextPage highlights.
	 */
	private boolean isLocalTab;
	private ImageView localFlag;
	/**
	 * Built in o1 from the user's selected coordinate, or else from LocationService's last known
	 * location.
	 */
	private Location location;
	private TextView emptyTitle;
	private TextView emptySubtitle;
	private FloatingActionButton shareFab;

	/**
	 * Whether the session user follows the shown profile; a follow tap flips it at once and
	 * onRequestFailed restores it if the request fails.
	 */
	private boolean isFollowing;
	private TextView badgesTitle;
	// receiver for message center broadcasts
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The post extra may be absent; only the new-comment action uses it.
			AlertModel alertModel = (AlertModel) intent.getSerializableExtra(
				"extra_alert_model");

			// The post is updated in place by the adapter, so no reload is needed for a new
			// comment.
			if (alertModel != null && action.equals("com.solvivik.morecast.show_new_comment")) {
				adapter.updateAlert(alertModel);
			} else if (action.equals("com.solvivik.morecast.reload_message_center")) {
				// A reload broadcast behaves exactly like a pull-to-refresh.
				onRefresh();
			} else if (action.equals("com.solvivik.morecast.start)loading_indicator_message_center")) {
				mSwipeRefresh.setRefreshing(true);
			}
		}
	};

	/**
	 * Besides the toast it refreshes the profile, so a verification done elsewhere is picked up by
	 * the next tap.
	 */
	private void showNotVerifiedToast() {
		Toast.makeText(f0(), N0(R.string.edit_alert_not_verified), Toast.LENGTH_LONG).show();
		DataManager.getInstance().refreshUserProfile();
	}

	private void showDisplayNamePrompt() {
		ActivityLauncher.openCreatePost(f0());
	}

	private void showLoginPrompt() {
		ActivityLauncher.openLogin(f0());
	}

	/**
	 * Logged in means a session profile exists and is not a temporary one.
	 */
	private boolean isSessionLoggedIn() {
		UserProfileModel sessionProfile = UserSession.getInstance().getUserProfile();
		return sessionProfile != null && !sessionProfile.isTemporary();
	}

	private boolean isOwnProfile() {
		UserProfileModel sessionProfile = UserSession.getInstance().getUserProfile();
		// With no session profile the id is compared with "", so any real mUserId, or a null one,
		// gives false.
		return mUserId != null && mUserId.equals(sessionProfile != null ? sessionProfile.getId() : "");
	}

	/**
	 * The list is made visible before the f0() check, so it shows even when the method returns
	 * early; the spinner and loading overlay are hidden only when f0() is present and not
	 * finishing.
	 */
	private void showContentList() {
		listView.setVisibility(View.VISIBLE);
		if (f0() == null || f0().isFinishing()) {
			return;
		}
		mSwipeRefresh.setRefreshing(false);
		loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * Adds the header shown above the list of alerts, depending on the
	 * active {@link #mMessageCenterType}.
	 */
	private void setupListHeader() {
		// Profile mode: inflates the profile header and keeps references to its views so
		// updateProfileHeader and the stats and badge builders can fill them later.
		if (mMessageCenterType == MessageCenterActivity.MessageType.USER_PROFILE) {
			View alertListHeader = inflater.inflate(R.layout.fragment_profile_message_center, null);
			coverImage = (NetworkImageView) alertListHeader.findViewById(R.id.alert_list_header_cover_image);
			avatarImage = (NetworkImageView) alertListHeader.findViewById(R.id.alert_list_header_avatar_image);
			displayNameText = (TextView) alertListHeader.findViewById(R.id.alert_list_header_display_name);
			userNameText = (TextView) alertListHeader.findViewById(R.id.alert_list_header_user_name);
			editButton = alertListHeader.findViewById(R.id.alert_list_header_edit_button);
			globalRankText = (TextView) alertListHeader.findViewById(R.id.alert_list_header_global_rank);
			localRankText = (TextView) alertListHeader.findViewById(R.id.alert_list_header_local_rank);
			followButton = (TextView) alertListHeader.findViewById(R.id.alert_list_header_follow_button);
			emailButton = (TextView) alertListHeader.findViewById(R.id.alert_list_header_email_button);
			// userProfile is still the session profile at this point in o1, so this is the
			// own-profile test: other users get follow and email buttons, the own profile gets the
			// edit button.
			if (mUserId == null || !mUserId.equals(userProfile != null ? userProfile.getId() : "")) {
				editButton.setVisibility(View.GONE);
				followButton.setVisibility(View.VISIBLE);
				followButton.setOnClickListener(this);
				emailButton.setVisibility(View.VISIBLE);
				emailButton.setOnClickListener(this);
				// Enlarges each button's touch area inside the header by the given dp amounts,
				// computed with CommonUtils.dpToPx.
				CommonUtils.expandTouchArea(followButton, alertListHeader, CommonUtils.dpToPx(150), CommonUtils.dpToPx(150), CommonUtils.dpToPx(150), CommonUtils.dpToPx(70));
				CommonUtils.expandTouchArea(emailButton, alertListHeader, CommonUtils.dpToPx(150), CommonUtils.dpToPx(150), CommonUtils.dpToPx(150), CommonUtils.dpToPx(70));
			} else {
				editButton.setVisibility(View.VISIBLE);
				followButton.setVisibility(View.GONE);
				emailButton.setVisibility(View.GONE);
				editButton.setOnClickListener(this);
				CommonUtils.expandTouchArea(editButton, alertListHeader, CommonUtils.dpToPx(150), CommonUtils.dpToPx(150), CommonUtils.dpToPx(150), CommonUtils.dpToPx(70));
			}
			globalRankLayout = (LinearLayout) alertListHeader.findViewById(R.id.alert_list_header_global_rank_layout);
			localRankLayout = (LinearLayout) alertListHeader.findViewById(R.id.alert_list_header_local_rank_layout);
			// Both rank blocks are handled in onClick, which opens the ranking screen for the
			// global or local list.
			globalRankLayout.setOnClickListener(this);
			localRankLayout.setOnClickListener(this);
			flagIcon = (ImageView) alertListHeader.findViewById(R.id.alert_list_header_flag_icon);
			badgesScroll = (HorizontalScrollView) alertListHeader.findViewById(R.id.alert_list_header_badges_scroll);
			badgesHeader = (LinearLayout) alertListHeader.findViewById(R.id.alert_list_header_badges_header);
			statsLayout = (LinearLayout) alertListHeader.findViewById(R.id.alert_list_header_stats_layout);
			badgesLayout = (LinearLayout) alertListHeader.findViewById(R.id.alert_list_header_badges_layout);
			badgesTitle = (TextView) alertListHeader.findViewById(R.id.alert_list_header_badges_title);
			listView.addHeaderView(alertListHeader);
		} else if (mMessageCenterType != MessageCenterActivity.MessageType.ONE_POST) {
			View alertListHeader;

			// The logged-in and logged-out header layouts differ; both must contain the views
			// looked up below.
			if (userProfile == null || userProfile.isTemporary()) {
				alertListHeader = inflater.inflate(R.layout.card_header_message_center_not_loggedin, null, false);
			} else {
				alertListHeader = inflater.inflate(R.layout.card_header_message_center_loggedin, null, false);
			}

			LinearLayout alertListHeaderWrapper = (LinearLayout) alertListHeader.findViewById(R.id.alert_list_header);
			// The wrapper gets horizontal margins of card_margin_1_5, and the header itself is
			// padded below.
			ViewGroup.MarginLayoutParams wrapperParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			wrapperParams.setMargins(
				G0().getDimensionPixelSize(R.dimen.card_margin_1_5),
				0, G0().getDimensionPixelSize(R.dimen.card_margin_1_5), 0);

			alertListHeader.setPadding(
				G0().getDimensionPixelSize(R.dimen.card_content_inset_0_5),
				G0().getDimensionPixelSize(R.dimen.card_margin_1_5),
				G0().getDimensionPixelSize(R.dimen.card_content_inset_0_5),
				0);

			alertListHeaderWrapper.setLayoutParams(wrapperParams);

			ViewGroup.MarginLayoutParams headerParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// The refresh layout is pushed down by the card margin plus the action bar height.
			headerParams.setMargins(0, G0().getDimensionPixelSize(R.dimen.card_margin_1_5) +
				G0().getDimensionPixelSize(R.dimen.action_bar_height), 0, 0);
			mSwipeRefresh.setLayoutParams(headerParams);

			// profile header hint
			LinearLayout hint = (LinearLayout) alertListHeader
				.findViewById(R.id.alert_list_header_hint_profile);

			// The profile hint view may be absent from the inflated layout, so it is only wired
			// when found.
			if (hint != null) {
				hint.setOnClickListener(this);
			}

			headerAvatar = (CircleImageView)
				alertListHeader.findViewById(R.id.alert_list_header_avatar);
			headerAvatar.setDefaultImageResId(R.drawable.common_default_image_avatar);

			headerText = (TextView) alertListHeader.findViewById(R.id.alert_list_header_login_text);

			// ListView shows header views above the adapter's rows, so adapter positions and
			// ListView positions differ by the header count.
			listView.addHeaderView(alertListHeader);
		}
	}

	private void setAlertLikeState(String id, boolean increment) {
		// The flag picks the fetch: true re-fetches the post as a webcam alert, false as a normal
		// alert; the result arrives in onGetWebcamAlertSuccess or onGetAlertSuccess, which update
		// the adapter row.
		if (increment) {
			DataManager.getInstance().getWebcamAlert(id);
		} else {
			DataManager.getInstance().getAlert(id);
		}
	}

	/**
	 * Load the next page of content, appends to the content list.
	 */
	private void loadNextPage() {
		// Returns when f0() is null or finishing, when the end was reached, or when a request is
		// already running.
		if (f0() == null || f0().isFinishing()) {
			return;
		}

		if (mEndReached) {
			return;
		} else if (mIsLoading) {
			return;
		}
		// Set before the request; the matching success handler or showError clears it.
		mIsLoading = true;
		if (mMessageCenterType == MessageCenterActivity.MessageType.USER_PROFILE) {
			AnalyticsTracker.getInstance().trackScreen("Community Profile-view");
			// Profile pages are fetched after the last post id held by the adapter.
			DataManager.getInstance().getUserPosts(mUserId, adapter.getLastAlertId());
		} else if (mMessageCenterType == MessageCenterActivity.MessageType.ONE_POST) {
			AnalyticsTracker.getInstance().trackScreen("Community Single Post");
			if (adapter != null) {
				// Single-post mode is switched on in the adapter before the post arrives.
				adapter.setOnePostMode(true);
			}
			DataManager.getInstance().getOnePost(mOnePostAlertId);
		} else {
			// Tab styling is refreshed on every feed load: the active tab is fully opaque with its
			// indicator shown, the other is at half opacity.
			if (isLocalTab) {
				localTab.setAlpha(1f);
				globalTab.setAlpha(0.5f);
				globalIndicator.setVisibility(View.GONE);
				localIndicator.setVisibility(View.VISIBLE);
			} else {
				localTab.setAlpha(0.5f);
				globalTab.setAlpha(1f);
				globalIndicator.setVisibility(View.VISIBLE);
				localIndicator.setVisibility(View.GONE);
			}
			// A URL with "&" but no "?" gets every "&" turned into "?"; for example
			// "base/feed&country=at" becomes "base/feed?country=at". A URL that already has "?" is
			// left unchanged.
			if (!mCurrentFeedUrl.contains("?") && mCurrentFeedUrl.contains("&")) {
				mCurrentFeedUrl = mCurrentFeedUrl.replace("&", "?");
			}
			// The response arrives in onGetPostsSuccess, which stores the next-page link in
			// mCurrentFeedUrl.
			DataManager.getInstance().getPosts(mCurrentFeedUrl);
		}
	}

	private void updateProfileHeader() {
		// Returns early when f0() is null or finishing, or when no profile is known yet.
		if (f0() == null || f0().isFinishing()) {
			return;
		}
		if (userProfile == null) {
			return;
		}
		if (mMessageCenterType == MessageCenterActivity.MessageType.USER_PROFILE) {
			// Rechecked on every header update, since the session may have logged in since the
			// fragment was built.
			mIsLoggedIn = isSessionLoggedIn();
			coverImage.setDefaultImageResId(R.drawable.find_morecasts_background);
			coverImage.setErrorImageResId(R.drawable.find_morecasts_background);
			coverImage.setImageUrl(userProfile.getCover_image(), DataManager.getInstance().getImageLoader());
			avatarImage.setDefaultImageResId(R.drawable.avatar_profile);
			avatarImage.setErrorImageResId(R.drawable.avatar_profile);
			avatarImage.setImageUrl(userProfile.getImage(), DataManager.getInstance().getImageLoader());

			// The follow button style mirrors isFollowing, which comes from the loaded profile.
			if (isFollowing) {
				CommonUtils.applyButtonStyle(f0(), followButton, true);
			} else {
				CommonUtils.applyButtonStyle(f0(), followButton, false);
			}
			// Both name views are hidden first, then the display name is shown if non-empty, else
			// the user name, else neither.
			userNameText.setVisibility(View.GONE);
			displayNameText.setVisibility(View.GONE);
			if (userProfile.getDisplayName() != null && userProfile.getDisplayName().length() > 0) {
				displayNameText.setVisibility(View.VISIBLE);
				displayNameText.setText(userProfile.getDisplayName());
			} else if (userProfile.getName() != null && userProfile.getName().length() > 0) {
				userNameText.setVisibility(View.VISIBLE);
				userNameText.setText(userProfile.getName());
			}
			// The presence check is on getCountry while the flag uses getLocalRankingCountry; for
			// "AT" the drawable name is "flag_icon_at", and a resource id of 0 means no such
			// drawable, so the icon is hidden.
			if (userProfile != null && userProfile.getCountry() != null && userProfile.getCountry().length() >= 1) {
				String flag = "flag_icon_" + userProfile.getLocalRankingCountry();
				int resID = G0().getIdentifier(flag.toLowerCase(Locale.ENGLISH), "drawable", f0().getPackageName());
				if (resID != 0) {
					flagIcon.setImageResource(resID);
				} else {
					flagIcon.setVisibility(View.GONE);
				}
			} else {
				flagIcon.setVisibility(View.GONE);
			}
			try {
				// Ranks below 1 are shown as "-", other ranks go through FormatUtils.
				if (userProfile.getThanksRankGlobal() < 1) {
					globalRankText.setText("-");
				} else {
					globalRankText.setText(FormatUtils.getInstance().formatNumber(userProfile.getThanksRankGlobal()));
				}
				if (userProfile.getThanksRankLocal() < 1) {
					localRankText.setText("-");
				} else {
					localRankText.setText(FormatUtils.getInstance().formatNumber(userProfile.getThanksRankLocal()));
				}
			} catch (NumberFormatException ignored) {
				globalRankText.setText("" + userProfile.getThanksRankGlobal());
				localRankText.setText("" + userProfile.getThanksRankLocal());
				CommonUtils.logThrowable(ignored);
			}

			populateProfileStats();
			populateBadges();
		} else if (mMessageCenterType != MessageCenterActivity.MessageType.ONE_POST) {
			// In feed mode the header always reflects the current session: a temporary or missing
			// profile shows the login prompt text, otherwise a welcome with the avatar.
			userProfile = UserSession.getInstance().getUserProfile();

			if (userProfile == null || userProfile.isTemporary()) {
				headerAvatar.setImageResource(R.drawable.common_default_image_avatar);
				headerText.setText(G0().getString(R.string.log_in_to_share));
				mIsLoggedIn = false;
			} else {
				headerAvatar.setImageUrl(userProfile.getImage(), DataManager.getInstance().getImageLoader());
				headerText.setText(String.format(G0().getString(R.string.welcome_back), userProfile.getDisplayNameOrName()));
				mIsLoggedIn = true;
			}
		}
	}

	private void populateProfileStats() {
		if (userProfile == null) {
			return;
		}
		// Removing old items first keeps repeated profile loads from stacking duplicates; five
		// items are added: following, fans, thanks, shares and comments.
		statsLayout.removeAllViews();
		View followingItem = inflater.inflate(R.layout.profile_stats_listitem, null);
		ImageView icon = (ImageView) followingItem.findViewById(R.id.profile_stats_icon);
		TextView data = (TextView) followingItem.findViewById(R.id.profile_stats_text);
		TextView description = (TextView) followingItem.findViewById(R.id.profile_stats_subtext);
		icon.setImageResource(R.drawable.icon_profile_thanks);
		data.setText(userProfile.getFollowingCount() + "");
		if (isOwnProfile()) {
			description.setText(G0().getString(R.string.i_follow2));
		} else {
			description.setText(G0().getString(R.string.i_follow));
		}
		followingItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticsTracker.getInstance().trackEvent("Profile I Follow Tap");
				// The own profile always opens the following list; another user's profile opens it
				// only when the count is above 0.
				if (isOwnProfile()) {
					ActivityLauncher.openFollowList(mUserLocation, f0(), mUserId, GetPostsFollowing.FollowDisplayMode.FOLLOWING);
				} else if (userProfile != null && userProfile.getFollowingCount() > 0) {
					ActivityLauncher.openFollowList(mUserLocation, f0(), mUserId, GetPostsFollowing.FollowDisplayMode.FOLLOWING);
				}
			}
		});
		statsLayout.addView(followingItem);

		View fansItem = inflater.inflate(R.layout.profile_stats_listitem, null);
		ImageView icon2 = (ImageView) fansItem.findViewById(R.id.profile_stats_icon);
		TextView data2 = (TextView) fansItem.findViewById(R.id.profile_stats_text);
		TextView description2 = (TextView) fansItem.findViewById(R.id.profile_stats_subtext);
		icon2.setImageResource(R.drawable.icon_profile_fans);
		data2.setText(userProfile.getFansCount() + "");
		if (isOwnProfile()) {
			description2.setText(G0().getString(R.string.followed_by_me));
		} else {
			description2.setText(G0().getString(R.string.followed_by));
		}
		fansItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticsTracker.getInstance().trackEvent("Profile My Followers Tap");
				// The fans list opens only when there is at least one fan.
				if (userProfile.getFansCount() > 0) {
					ActivityLauncher.openFollowList(mUserLocation, f0(), mUserId, GetPostsFollowing.FollowDisplayMode.FANS);
				}
			}
		});
		statsLayout.addView(fansItem);

		View thanksItem = inflater.inflate(R.layout.profile_stats_listitem, null);
		ImageView icon3 = (ImageView) thanksItem.findViewById(R.id.profile_stats_icon);
		TextView data3 = (TextView) thanksItem.findViewById(R.id.profile_stats_text);
		TextView description3 = (TextView) thanksItem.findViewById(R.id.profile_stats_subtext);
		icon3.setImageResource(R.drawable.icon_profile_thankyou);
		data3.setText(userProfile.getThanksCount() + "");
		description3.setText(G0().getString(R.string.thank_yous_received));
		statsLayout.addView(thanksItem);

		View sharesItem = inflater.inflate(R.layout.profile_stats_listitem, null);
		ImageView icon4 = (ImageView) sharesItem.findViewById(R.id.profile_stats_icon);
		TextView data4 = (TextView) sharesItem.findViewById(R.id.profile_stats_text);
		TextView description4 = (TextView) sharesItem.findViewById(R.id.profile_stats_subtext);
		icon4.setImageResource(R.drawable.icon_profile_share);
		data4.setText(userProfile.getSharesCount() + "");
		description4.setText(G0().getString(R.string.shares));
		statsLayout.addView(sharesItem);

		View commentsItem = inflater.inflate(R.layout.profile_stats_listitem, null);
		ImageView icon5 = (ImageView) commentsItem.findViewById(R.id.profile_stats_icon);
		TextView data5 = (TextView) commentsItem.findViewById(R.id.profile_stats_text);
		TextView description5 = (TextView) commentsItem.findViewById(R.id.profile_stats_subtext);
		icon5.setImageResource(R.drawable.icon_profile_comment);
		data5.setText(userProfile.getCommentsCount() + "");
		description5.setText(G0().getString(R.string.total_comments));
		statsLayout.addView(commentsItem);
	}

	/**
	 * One row holds up to two badges; a null second badge hides the right slot.
	 */
	private void addBadgeRow(final BadgeModel badge, final BadgeModel badge2) {
		View badgeRow = inflater.inflate(R.layout.profile_stats_badge, null);
		NetworkImageView profileBadgeIcon = (NetworkImageView) badgeRow.findViewById(R.id.profile_stats_badge_icon);
		profileBadgeIcon.setImageUrl(badge.getImageUrl(), DataManager.getInstance().getImageLoader());
		TextView profileBadgeTitle = (TextView) badgeRow.findViewById(R.id.profile_stats_badge_title);
		profileBadgeTitle.setText(badge.getTitle());

		NetworkImageView profileBadgeIcon2 = (NetworkImageView) badgeRow.findViewById(R.id.profile_stats_badge_icon2);
		TextView profileBadgeTitle2 = (TextView) badgeRow.findViewById(R.id.profile_stats_badge_title2);
		if (badge2 != null) {
			profileBadgeIcon2.setImageUrl(badge2.getImageUrl(), DataManager.getInstance().getImageLoader());
			profileBadgeTitle2.setText(badge2.getTitle());
		} else {
			profileBadgeIcon2.setVisibility(View.GONE);
			profileBadgeTitle2.setVisibility(View.GONE);
		}
		profileBadgeTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticsTracker.getInstance().trackEvent("Profile Badge Tap");
				CommunityHomeFragment.showBadgeDialog(badge, f0(), false);
			}
		});
		profileBadgeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticsTracker.getInstance().trackEvent("Profile Badge Tap");
				CommunityHomeFragment.showBadgeDialog(badge, f0(), false);
			}
		});
		if (badge2 != null) {
			// Badges flagged as next by mergeBadges are dimmed and get no tap handler.
			if (!badge2.isNextBadge()) {
				profileBadgeTitle2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						AnalyticsTracker.getInstance().trackEvent("Profile Badge Tap");
						CommunityHomeFragment.showBadgeDialog(badge2, f0(), false);
					}
				});
				profileBadgeIcon2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						AnalyticsTracker.getInstance().trackEvent("Profile Badge Tap");
						CommunityHomeFragment.showBadgeDialog(badge2, f0(), false);
					}
				});
			} else {
				profileBadgeIcon2.setAlpha(0.25f);
				profileBadgeTitle2.setAlpha(0.5f);
			}
		}
		badgesLayout.addView(badgeRow);
	}

	private void populateBadges() {
		if (userProfile == null) {
			return;
		}
		// Rows are rebuilt from scratch on every profile update.
		badgesLayout.removeAllViews();

		if (isOwnProfile()) {
			badgesTitle.setText(G0().getString(R.string.my_badges));
		} else {
			badgesTitle.setText(G0().getString(R.string.badges));
		}


		if (userProfile.getBadges() != null) {
			// Crown badges come first, two per row.
			List<BadgeModel> crownList = (List<BadgeModel>) userProfile.getBadges().get("crown");
			if (crownList != null) {
				for (int i = 0; i < crownList.size(); i += 2) {
					// With an odd count the last badge gets a row of its own; for 3 badges, i=0
					// pairs 0 and 1, and i=2 equals size-1, so badge 2 sits alone.
					if (i + 1 == crownList.size()) {
						addBadgeRow(crownList.get(i), null);
					} else {
						addBadgeRow(crownList.get(i), crownList.get(i + 1));
					}
				}
			}
		}

		// The merged list is built only when both the earned and the next badge maps exist.
		if (userProfile.getBadges() != null && userProfile.getNextBadges() != null) {
			List<BadgeModel> badgeList = mergeBadges(userProfile.getBadges(), userProfile.getNextBadges());
			if (badgeList != null) {
				for (int i = 0; i < badgeList.size(); i += 2) {
					// Only the first badge of each pair is compared with mBadgeAlertId.
					if (mBadgeAlertId != null && mBadgeAlertId.equals(badgeList.get(i).getBadgeId())) {
						CommunityHomeFragment.showBadgeDialog(badgeList.get(i), f0(), true);
					}
					if (i + 1 == badgeList.size()) {
						addBadgeRow(badgeList.get(i), null);
					} else {
						addBadgeRow(badgeList.get(i), badgeList.get(i + 1));
					}
				}
			}
		}
		// The whole badge section is hidden when no row was added.
		if (badgesLayout.getChildCount() < 1) {
			badgesScroll.setVisibility(View.GONE);
			badgesHeader.setVisibility(View.GONE);
		} else {
			badgesScroll.setVisibility(View.VISIBLE);
			badgesHeader.setVisibility(View.VISIBLE);
		}
	}

	private void loadUserProfile() {
		// The result arrives in onUserProfileWithIdUpdated, which refreshes the header.
		DataManager.getInstance().getUserProfileById(mUserId);
	}

	/**
	 * create an instance of this fragment
	 *
	 * @return instance of this fragment
	 */
	public static MessageCenterFragment newInstance(MessageCenterActivity.MessageType type, String userId, String alertId,
													String feedUrl, String feedCountry, String tileName,
													String alertIdBadge, String trackingName) {
		// Every argument is stored under its key, nulls included; o1 reads each back only when its
		// key is present.
		MessageCenterFragment fragment = new MessageCenterFragment();
		Bundle args = new Bundle();

		args.putSerializable(MessageCenterFragment.MESSAGE_CENTER_TYPE_KEY, type);
		args.putString(MessageCenterFragment.EXTRA_KEY_FEED_URL, feedUrl);
		args.putString(MessageCenterFragment.EXTRA_KEY_FEED_COUNTRY, feedCountry);
		args.putString(MessageCenterFragment.EXTRA_KEY_TILE_NAME, tileName);
		args.putString(MessageCenterFragment.EXTRA_KEY_USERID, userId);
		args.putString(MessageCenterFragment.EXTRA_ALERT_ID_ONE_POST, alertId);
		args.putString(MessageCenterFragment.EXTRA_ALERT_ID_BADGE, alertIdBadge);
		args.putString(MessageCenterFragment.EXTRA_ALERT_ID_TRACKING, trackingName);

		fragment.u2(args);

		return fragment;
	}

	private void handleProfileEditRequest() {
		// Checks run in order: temporary or missing profile opens login, an unverified profile
		// shows the toast, a profile with a display name opens post creation, and otherwise the
		// name dialog is shown.
		if (userProfile == null || userProfile.isTemporary()) {
			showLoginPrompt();
		} else if (!userProfile.isVerified()) {
			showNotVerifiedToast();
		} else if (userProfile.hasDisplayName()) {
			showDisplayNamePrompt();
		} else {
			// Marks this flow so that, after the name update, onUserProfileUpdatedSuccess runs
			// this method again.
			displayNamePending = true;
			showEditNameDialog();
		}
	}

	private void registerReceiver() {
		// These action strings must match the ones tested in broadcastReceiver; p1 unregisters the
		// receiver.
		IntentFilter filter = new IntentFilter();

		filter.addAction("com.solvivik.morecast.show_new_comment");
		filter.addAction("com.solvivik.morecast.reload_message_center");
		filter.addAction("com.solvivik.morecast.start)loading_indicator_message_center");
		LocalBroadcastManager.getInstance(f0()).registerReceiver(broadcastReceiver, filter);
	}

	/**
	 * Reset the list state in preperatation for a new load.
	 */
	private void resetList() {
		// Clears the adapter and all paging state so the next loadNextPage runs and onScroll can
		// arm again; mStartPosition is left as it is.
		mFooterView.setVisibility(View.GONE);
		adapter.clear();
		mIsLoading = false;
		mEndReached = false;
		mMaxScrollY = 0;
		mLoadTriggerArmed = true;
	}

	private void scrollToPosition(int position) {
		listView.setSelection(position);
	}

	final void sendAlertAction(String key, AlertModel pendingAlert) {
		// Only the sixth patchProfile argument is set, to key; all other fields are passed as
		// null.
		this.pendingAlert = pendingAlert;
		DataManager.getInstance().patchProfile(null, null, null,
			null, null, key, null, null, null,
			null, null, null);
	}

	private List mergeBadges(HashMap badges, HashMap nextBadge) {
		// Builds the badge list for every category except "crown": categories with a next badge
		// come first, as their last earned badge followed by the first next badge, marked with
		// setNextBadge(true).
		List<BadgeModel> newList = new ArrayList<>();
		List<BadgeModel> lowPriorityList = new ArrayList<>();
		Set set = badges.entrySet();
		Iterator i = set.iterator();
		while (i.hasNext()) {
			Map.Entry tempMap = (Map.Entry) i.next();
			System.out.println(tempMap.getKey() + " = " + tempMap.getValue());
			if (!tempMap.getKey().equals("crown")) {
				List<BadgeModel> tmpModel = (List<BadgeModel>) tempMap.getValue();
				if (nextBadge.get(tempMap.getKey()) == null || ((List) nextBadge.get(tempMap.getKey())).isEmpty()) {
					// Categories without a next badge put their last badge at the head of the
					// low-priority list, and older badges of every category are appended after it.
					lowPriorityList.add(0, tmpModel.get(tmpModel.size() - 1));
				} else {
					newList.add(tmpModel.get(tmpModel.size() - 1));
					BadgeModel model = (BadgeModel) ((List) nextBadge.get(tempMap.getKey())).get(0);
					model.setNextBadge(true);
					newList.add(model);
				}
				for (int j = 0; j < tmpModel.size() - 1; j++) {
					lowPriorityList.add(tmpModel.get(j));
				}
			}
		}
		// Example: badges {a:[a1,a2], b:[b1]} and next {a:[a3]}, visiting a then b, give [a2, a3,
		// b1, a1]; category order follows HashMap iteration order, which is unspecified.
		newList.addAll(lowPriorityList);
		return newList;
	}

	private void appendAlerts(ArrayList alerts) {
		adapter.addAlerts(alerts);
		// Scrolls to the start position only once, on the first page that arrives after o1.
		if (mStartPosition != 0 && mNeedsScrollToStart) {
			scrollToPosition(mStartPosition);
			mNeedsScrollToStart = false;
		}
	}

	private void showConfirmDialog(final String alertId, final boolean isDelete) {
		AlertDialog.Builder builder = new AlertDialog.Builder(f0());
		// The same dialog serves delete and report; only the message and the confirmed action
		// differ.
		builder.setMessage(isDelete ? R.string.confirm_reservation_delete : R.string.confirm_reservation_report);
		builder.setNegativeButton(R.string.cancel, null);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				if (isDelete) {
					// The id is stored only after confirmation, so onDeleteAlert removes the
					// confirmed post.
					deleteAlertId = alertId;
					DataManager.getInstance().deleteAlert(alertId);
				} else {
					DataManager.getInstance().reportAlert(alertId);
				}
			}
		});
		builder.create().show();
	}

	private void showEditNameDialog() {
		showEditAlertDialog(null);
	}

	/**
	 * A null post means the dialog was opened for a profile name edit rather than for a comment.
	 */
	private void showEditAlertDialog(AlertModel alertModel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(f0());
		LayoutInflater inflater = LayoutInflater.from(f0());
		View dialogView = inflater.inflate(R.layout.dialog_edit_name, null);
		final EditText editText = (EditText) dialogView.findViewById(R.id.edit_name_dialog_edittext);

		builder.setView(dialogView);
		builder.setCancelable(true);
		builder.setPositiveButton(android.R.string.ok, null);
		mEditDialog = builder.create();
		// DialogShowListener receives this fragment, the text field and the post.
		mEditDialog.setOnShowListener(new DialogShowListener(this, editText, alertModel));
		mEditDialog.show();
	}

	private void showError() {
		// Clears mIsLoading so a later refresh or scroll can retry.
		CommonUtils.logMessage("MessageCenterFragment.showError");
		mIsLoading = false;
		listView.setVisibility(View.GONE);
		mFooterView.setVisibility(View.GONE);
		// The error view appears only when the adapter reports no last post id.
		if (adapter != null && adapter.getLastAlertId() == null) {
			errorView.setVisibility(View.VISIBLE);
		}
		showContentList();
	}

	private void showLoadingState() {
		// Used before a new load: the list is hidden and the loading overlay shown.
		listView.setVisibility(View.INVISIBLE);
		mFooterView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
	}

	@Override
	public void A1() {
		// Pauses the sticky ad only when it is enabled, before calling super.A1().
		if (MyApplication.getInstance().stickyAdEnabled) {
			AdManager.getInstance().pauseAd("morecaststicky");
		}
		super.A1();
	}

	@Override
	public void onCommentClicked(AlertModel alert) {
		// No session profile means the tap is ignored.
		UserProfileModel sessionProfile = UserSession.getInstance().getUserProfile();
		if (sessionProfile == null) {
			return;
		}

		// Checks run in order: temporary user opens login, unverified shows the toast, a user with
		// a display name opens comments, and otherwise the name dialog opens for this post.
		if (sessionProfile.isTemporary()) {
			showLoginPrompt();
		} else if (!sessionProfile.isVerified()) {
			showNotVerifiedToast();
		} else if (sessionProfile.hasDisplayName()) {
			ActivityLauncher.openComments(f0(), alert, mUserLocation);
		} else {
			// False so that, once the name update arrives, comments are opened rather than
			// rerunning the profile edit flow.
			displayNamePending = false;
			showEditAlertDialog(alert);
		}
	}

	@Override
	public void onThanksClicked(AlertModel alert) {
		UserProfileModel sessionProfile = UserSession.getInstance().getUserProfile();
		if (sessionProfile == null) {
			return;
		}
		if (sessionProfile.isTemporary()) {
			showLoginPrompt();
		} else if (!sessionProfile.isVerified()) {
			showNotVerifiedToast();
		} else {
			// The id is stored before each request so the matching event handler knows which post
			// to re-fetch.
			if (alert.isLikedByUser()) {
				likedAlertId = alert.getId();
				DataManager.getInstance().unthankAlert(alert.getId());
			} else {
				likedAlertId = alert.getId();
				DataManager.getInstance().thankAlert(alert.getId());
			}
		}
	}

	@Override
	public void F1() {
		// In profile mode the profile and its first page are reloaded each time, after super.F1();
		// resetList must run before loadNextPage so the guards let the load through.
		super.F1();
		if (f0() == null || f0().isFinishing()) {
			return;
		}
		if (mMessageCenterType == MessageCenterActivity.MessageType.USER_PROFILE) {
			loadUserProfile();
			showLoadingState();
			resetList();
			loadNextPage();
		}

		if (MyApplication.getInstance().stickyAdEnabled) {
			AdManager.getInstance().resumeAd("morecaststicky");
		}
	}

	@Override
	public void H1() {

		// Registers for the @Subscribe handlers before super.H1(); I1 unregisters them.
		EventBus.getDefault().register(this);
		super.H1();
	}

	@Override
	public void onWebcamThanksClicked(AlertModel alert) {
		UserProfileModel sessionProfile = UserSession.getInstance().getUserProfile();
		if (sessionProfile == null) {
			return;
		}
		// Unlike normal posts, webcam thanks skip the verification check.
		if (sessionProfile.isTemporary()) {
			showLoginPrompt();
		} else {
			if (alert.isLikedByUser()) {
				likedAlertId = alert.getId();
				DataManager.getInstance().unthankWebcamAlert(alert.getId());
			} else {
				likedAlertId = alert.getId();
				DataManager.getInstance().thankWebcamAlert(alert.getId());
			}
		}
	}

	@Override
	public void I1() {
		EventBus.getDefault().unregister(this);
		super.I1();
	}

	@Override
	public void onUserClicked(AlertModel alert) {
		AnalyticsTracker.getInstance().trackEvent(mTrackingName + " Profile Tap");
		// Opens this screen again in profile mode for the post's author, at start position 0.
		ActivityLauncher.openMessageCenter(f0(),
			MessageCenterActivity.MessageType.USER_PROFILE, 0, alert.getUserId());
	}

	/**
	 * called when the message center should reload
	 */
	@Override
	public void onRefresh() {
		// Profile mode reloads the profile too; the page request uses the user id, so the feed URL
		// is not touched.
		if (mMessageCenterType == MessageCenterActivity.MessageType.USER_PROFILE) {
			loadUserProfile();
		} else {
			// mCurrentFeedUrl has been advanced to next-page links, so it is rebuilt from the base
			// URL for the active tab.
			if (isLocalTab) {
				mCurrentFeedUrl = mFeedUrl + "&country=" + mFeedCountry;
			} else {
				mCurrentFeedUrl = mFeedUrl;
			}
		}
		resetList();
		loadNextPage();
	}

	@Override
	public void onReportClicked(AlertModel alert) {
		showConfirmDialog(alert.getId(), false);
	}

	@Override
	public void e1(Bundle outState) {
		super.e1(outState);
		O2();
	}

	@Override
	public void onImageClicked(AlertModel alert) {
		// The zoom screen gets the post's image URL under "extra_image_url".
		Intent intent = new Intent(f0(), ImageZoomActivity.class);
		intent.putExtra("extra_image_url", alert.getImage());
		E2(intent);
	}

	@Override
	public View o1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Arguments are read before setupListHeader, since the header depends on
		// mMessageCenterType, mUserId and userProfile; mSwipeRefresh is found first because the
		// feed header changes its layout params.
		final View rootView = inflater.inflate(
			R.layout.fragment_message_center,
			container, false);
		this.inflater = inflater;
		mSwipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.pull_to_refresh_list);
		userProfile = UserSession.getInstance()
			.getUserProfile();
		mUserLocation = UserSession.getInstance()
			.getCurrentLocation();
		Bundle bundle = j0();

		if (bundle != null && bundle.containsKey("START_POSITION")) {
			mStartPosition = bundle.getInt("START_POSITION");
		}

		if (bundle != null && bundle.containsKey(MESSAGE_CENTER_TYPE_KEY)) {
			mMessageCenterType = (MessageCenterActivity.MessageType) bundle.getSerializable(MESSAGE_CENTER_TYPE_KEY);
		}

		if (bundle != null && bundle.containsKey(EXTRA_KEY_USERID)) {
			mUserId = bundle.getString(EXTRA_KEY_USERID);
		}

		if (bundle != null && bundle.containsKey(EXTRA_ALERT_ID_ONE_POST)) {
			mOnePostAlertId = bundle.getString(EXTRA_ALERT_ID_ONE_POST);
		}

		if (bundle != null && bundle.containsKey(EXTRA_ALERT_ID_BADGE)) {
			mBadgeAlertId = bundle.getString(EXTRA_ALERT_ID_BADGE);
		}


		if (bundle != null && bundle.containsKey(EXTRA_KEY_TILE_NAME)) {
			mTileName = bundle.getString(EXTRA_KEY_TILE_NAME);
		}

		if (bundle != null && bundle.containsKey(EXTRA_KEY_FEED_URL)) {
			mFeedUrl = bundle.getString(EXTRA_KEY_FEED_URL);
		}

		if (bundle != null && bundle.containsKey(EXTRA_KEY_FEED_COUNTRY)) {
			mFeedCountry = bundle.getString(EXTRA_KEY_FEED_COUNTRY);
		}

		if (bundle != null && bundle.containsKey(EXTRA_ALERT_ID_TRACKING)) {
			mTrackingName = bundle.getString(EXTRA_ALERT_ID_TRACKING);
		}

		if (mTrackingName != null) {
			AnalyticsTracker.getInstance().trackScreen("Community " + mTrackingName);
		}

		// Feed mode starts on the local tab, so the first URL carries the country; for base
		// "x/feed" and country "at" this is "x/feed&country=at", which loadNextPage turns into
		// "x/feed?country=at".
		mCurrentFeedUrl = mFeedUrl + "&country=" + mFeedCountry;

		tabsLayout = (LinearLayout) rootView.findViewById(R.id.message_center_tabs);
		listView = (ListView) rootView.findViewById(R.id.message_list);
		// The header is added before setAdapter below, as ListView on older platform versions
		// requires.
		setupListHeader();
		updateProfileHeader();

		shareFab = (FloatingActionButton) rootView.findViewById(R.id.message_center_fab_share);
		shareFab.setOnClickListener(this);

		noPostsView = rootView.findViewById(R.id.message_center_no_posts_text);
		emptyTitle = (TextView) rootView.findViewById(R.id.message_center_no_posts_text_title);
		emptySubtitle = (TextView) rootView.findViewById(R.id.message_center_no_posts_text_subtitle);

		if (mMessageCenterType == MessageCenterActivity.MessageType.USER_PROFILE) {
			tabsLayout.setVisibility(View.GONE);
			// Own profile gets the "my posts" title; others get the "user posts" title and a
			// shorter empty text.
			if (mUserId != null && mUserId.equals(userProfile != null ? userProfile.getId() : "")) {
				((ToolbarActivity) f0()).setToolbarTitle(N0(R.string.my_posts));
			} else {
				((ToolbarActivity) f0()).setToolbarTitle(N0(R.string.user_posts));
				emptyTitle.setText(N0(R.string.no_posts));
				emptySubtitle.setVisibility(View.GONE);
			}
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) noPostsView.getLayoutParams();
			// The empty text is moved down by 130 dp in profile mode.
			params.setMargins(0, CommonUtils.dpToPx(130), 0, 0);
			noPostsView.setLayoutParams(params);
		} else if (mMessageCenterType == MessageCenterActivity.MessageType.ONE_POST) {
			tabsLayout.setVisibility(View.GONE);
		} else {
			if (mTileName != null) {
				((ToolbarActivity) f0()).setToolbarTitle(mTileName);
			}

			localTab = (RelativeLayout) rootView.findViewById(R.id.message_center_local_tab);
			globalTab = (RelativeLayout) rootView.findViewById(R.id.message_center_global_tab);
			localIndicator = localTab.findViewById(R.id.indicator_local);
			globalIndicator = globalTab.findViewById(R.id.indicator_global);
			localFlag = (ImageView) localTab.findViewById(R.id.message_center_flag);

			// Same flag lookup as the profile header: a resource id of 0 hides the flag.
			String flag = "flag_icon_" + mFeedCountry;
			int resID = G0().getIdentifier(flag.toLowerCase(Locale.ENGLISH), "drawable", f0().getPackageName());
			if (resID != 0) {
				localFlag.setVisibility(View.VISIBLE);
				localFlag.setImageResource(resID);
			} else {
				localFlag.setVisibility(View.GONE);
			}
			localTab.setOnClickListener(this);
			globalTab.setOnClickListener(this);
			// Matches the local URL set above.
			isLocalTab = true;
			emptyTitle.setText(N0(R.string.no_posts));
			emptySubtitle.setVisibility(View.GONE);
		}

		errorView = rootView.findViewById(R.id.event_list_error);

		// pull-to-refresh list setup
		mSwipeRefresh.setOnRefreshListener(this);

		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.message_loading_layout);

		// Add the list footer
		mFooterView = inflater.inflate(R.layout.footer_progress, null);
		// The footer spinner stays hidden until a page reports that more data exists.
		listView.addFooterView(mFooterView);

		// Set up the adapter
		adapter = new AlertListAdapter(f0(), mUserLocation);
		adapter.setAlertActionListener(this);
		listView.setAdapter(adapter);

		// Set the scroll listener
		listView.setOnScrollListener(this);

		// We need to scroll when the list content becomes available
		mNeedsScrollToStart = true;

		// Local broadcasts can reload or update this list from now on.
		registerReceiver();

		location = new Location("selected_location");

		// Prefers the user's selected coordinate; falls back to LocationService's last location,
		// and shows the error state when neither exists.
		if (mUserLocation != null && mUserLocation.getCoordinate() != null) {
			location.setLatitude(mUserLocation.getCoordinate().getLat());
			location.setLongitude(mUserLocation.getCoordinate().getLon());
		} else {
			if (LocationService.getInstance()
				.getLastLocation() == null) {
				showError();
			} else {
				location = LocationService.getInstance()
					.getLastLocation();
			}
		}

		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.alert_list_header_edit_button:
				AnalyticsTracker.getInstance().trackEvent("Profile Edit Button Tap");
				Intent editProfile = new Intent(f0(), EditProfileActivity.class);
				// Request code 266 marks the profile edit result.
				f0().startActivityForResult(editProfile, 266);
				break;
			case R.id.message_center_fab_share:
				// mIsLoggedIn comes from updateProfileHeader; a user who is not logged in is sent
				// to login with request code 2.
				if (mIsLoggedIn) {
					if (mTrackingName != null) {
						AnalyticsTracker.getInstance().trackEvent(mTrackingName + " Share Button Tap");
					} else {
						AnalyticsTracker.getInstance().trackEvent("Profile Share Button Tap");
					}
					ActivityLauncher.openCreatePost(f0());
				} else {
					AnalyticsTracker.getInstance().trackEvent(mTrackingName + " Login Button Tap");
					Intent intent = new Intent(f0(), LoginActivity.class);
					f0().startActivityForResult(intent, 2);
				}
				break;
			case R.id.alert_list_header_global_rank_layout:
				AnalyticsTracker.getInstance().trackEvent("Profile Global Rank Tap");
				// A missing or empty ranking country opens the global ranking without a country.
				if (userProfile.getLocalRankingCountry() == null || userProfile.getLocalRankingCountry().equals("")) {
					ActivityLauncher.openRanking(f0(), null, false);
				} else {
					ActivityLauncher.openRanking(f0(), userProfile.getLocalRankingCountry(), false);
				}
				break;
			case R.id.alert_list_header_local_rank_layout:
				AnalyticsTracker.getInstance().trackEvent("Profile Local Rank Tap");
				// The local ranking opens only when a ranking country is set.
				if (userProfile.getLocalRankingCountry() != null && !userProfile.getLocalRankingCountry().equals("")) {
					ActivityLauncher.openRanking(f0(), userProfile.getLocalRankingCountry(), true);
				}
				break;
			case R.id.alert_list_header_hint_profile:
				// The hint opens the session user's own profile, and only when logged in.
				if (mIsLoggedIn && userProfile != null) {
					AnalyticsTracker.getInstance().trackEvent(mTrackingName + " Profile Tap");
					ActivityLauncher.openMessageCenter(f0(),
						MessageCenterActivity.MessageType.USER_PROFILE, 0, userProfile.getId());

				}
				break;
			case R.id.message_center_global_tab:
				AnalyticsTracker.getInstance().trackEvent(mTrackingName + " Global Tab Tap");
				// Global tab: paging is reset and the URL drops the country parameter before
				// loading.
				resetList();
				isLocalTab = false;
				mCurrentFeedUrl = mFeedUrl;
				showLoadingState();
				adapter.clear();
				loadNextPage();
				break;
			case R.id.message_center_local_tab:
				AnalyticsTracker.getInstance().trackEvent(mTrackingName + " Local Tab Tap");
				// Local tab: same as global, but with the country parameter.
				resetList();
				isLocalTab = true;
				mCurrentFeedUrl = mFeedUrl + "&country=" + mFeedCountry;
				showLoadingState();
				adapter.clear();
				loadNextPage();
				break;
			case R.id.alert_list_header_follow_button:
				AnalyticsTracker.getInstance().trackEvent("Profile Follow Button Tap");
				// A user who is not logged in is sent to login and nothing changes.
				if (!isSessionLoggedIn()) {
					ActivityLauncher.openLogin(f0());
				} else {
					// The button flips before the request finishes; onRequestFailed flips it back
					// if the follow or unfollow call fails.
					if (isFollowing) {
						isFollowing = false;
						CommonUtils.applyButtonStyle(f0(), followButton, false);
						DataManager.getInstance().unfollowUser(mUserId, "");
					} else {
						isFollowing = true;
						CommonUtils.applyButtonStyle(f0(), followButton, true);
						DataManager.getInstance().followUser(mUserId, "");
					}
				}
				break;
			case R.id.alert_list_header_email_button:
				// The support mail carries the profile's display name and id in the subject and
				// text.
				String ratingMessage = String.format(N0(R.string.user_support_content), userProfile.getDisplayName(), userProfile.getId());
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("message/rfc822");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@service.example"});
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, N0(R.string.user_support_subject) + " " + userProfile.getDisplayName());
				emailIntent.putExtra(Intent.EXTRA_TEXT, ratingMessage);
				// Without an email app the chooser start throws, and a toast is shown instead.
				try {
					E2(Intent.createChooser(emailIntent, N0(R.string.user_support_subject)));
				} catch (ActivityNotFoundException e) {
					Toast.makeText(f0(), N0(R.string.no_email_clients), Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	@Subscribe
	public void onDeleteAlert(AlertDeletedEvent deleteAlertEvent) {
		CommonUtils.logMessage("MessageCenterFragment.onDeleteClicked");
		// The removed post is the one stored in deleteAlertId, not anything read from the event.
		adapter.removeAlert(deleteAlertId);
	}

	@Subscribe
	public void onGetAlertOnePostSuccess(OnePostLoadedEvent editAlertEvent) {
		// Paging ends before the f0() check, so no further page is requested even when the method
		// returns early.
		mEndReached = true;
		// The single post is wrapped in a one-element list so appendAlerts can be reused.
		AlertModel[] list = new AlertModel[1];
		list[0] = (AlertModel) editAlertEvent.getData();
		if (f0() == null || f0().isFinishing()) {
			return;
		}

		mFooterView.setVisibility(View.GONE);
		noPostsView.setVisibility(View.GONE);
		appendAlerts(new ArrayList<>(Arrays.asList(list)));
		mIsLoading = false;
		showContentList();
	}

	@Subscribe
	public void onGetAlertSuccess(AlertLoadedEvent alertDetailEvent) {
		// Replaces the matching row with the freshly fetched post, for example after a thank.
		adapter.updateAlert((AlertModel) alertDetailEvent.getData());
	}

	@Subscribe
	public void onGetPostsMineSuccess(PostsMineLoadedEvent event) {
		// A profile page of exactly 100 posts keeps paging open; any other count, such as 37, ends
		// it and hides the footer.
		AlertModel[] list = (AlertModel[]) event.getData();

		if (f0() == null || f0().isFinishing()) {
			return;
		}

		if (list.length != 100) {
			mEndReached = true;
			mFooterView.setVisibility(View.GONE);
		} else {
			mFooterView.setVisibility(View.VISIBLE);
		}
		if (list.length < 1) {
			noPostsView.setVisibility(View.GONE);
		} else {
			noPostsView.setVisibility(View.GONE);
		}

		appendAlerts(new ArrayList<>(Arrays.asList(list)));
		mIsLoading = false;
		showContentList();
	}

	@Subscribe
	public void onGetPostsSuccess(PostsLoadedEvent event) {
		if (f0() == null || f0().isFinishing()) {
			return;
		}

		AlertModelNew alertModel = (AlertModelNew) event.getData();
		// A null next link ends paging; otherwise the link becomes the URL for the next
		// loadNextPage.
		if (alertModel.getNext() == null) {
			mEndReached = true;
			mFooterView.setVisibility(View.GONE);
		} else {
			mCurrentFeedUrl = alertModel.getNext();
			mFooterView.setVisibility(View.VISIBLE);
		}
		// Posts are appended after those already shown, then mIsLoading is cleared so scrolling
		// can request more.
		appendAlerts(new ArrayList<>( alertModel.getData()));
		mIsLoading = false;
		showContentList();
	}

	@Subscribe
	public void onGetWebcamAlertSuccess(WebcamAlertLoadedEvent alertLoadedEvent) {
		adapter.updateAlert((AlertModel) alertLoadedEvent.getData());
	}

	@Subscribe
	public void onPatchAlertReportSuccess(AlertReportedEvent alertReportedEvent) {
		// A report only logs; the list is left as it is.
		CommonUtils.logMessage("MessageCenterFragment.onReportClicked");
	}

	@Subscribe
	public void onPatchAlertThanks(AlertThankedEvent likeClickedEvent) {
		CommonUtils.logTagged("MessageCenterFragment.onLikeClicked", "like alert id: " + likedAlertId);
		// Normal posts are re-fetched with false, so the result comes back through
		// onGetAlertSuccess.
		setAlertLikeState(likedAlertId, false);
	}

	@Subscribe
	public void onPatchAlertUnthanks(AlertUnthankedEvent likeClickedEvent) {
		CommonUtils.logTagged("MessageCenterFragment.onLikeClicked", "like alert id: " + likedAlertId);
		setAlertLikeState(likedAlertId, false);
	}

	@Subscribe
	public void onPatchAlertWebcamThanks(WebcamThankedEvent alertThankedEvent) {
		CommonUtils.logTagged("MessageCenterFragment.onLikeClicked", "like alert id: " + likedAlertId);
		// Webcam posts are re-fetched with true, so the result comes back through
		// onGetWebcamAlertSuccess.
		setAlertLikeState(likedAlertId, true);
	}

	@Subscribe
	public void onPatchAlertWebcamUnthanks(WebcamUnthankedEvent alertThankedEvent) {
		CommonUtils.logTagged("MessageCenterFragment.onLikeClicked", "like alert id: " + likedAlertId);
		setAlertLikeState(likedAlertId, true);
	}

	@Subscribe
	public void onPatchProfileSuccess(PatchProfileSuccessEvent event) {
		// After a profile patch the session profile is refreshed from the server.
		DataManager.getInstance().refreshUserProfile();
	}

	@Subscribe
	public void onRequestFailed(EventNetworkRequestFailed requestFailedEvent) {
		// The failure is logged only when it carries a message.
		if (requestFailedEvent.getErrorMessage() != null) {
			CommonUtils.logMessage(
				requestFailedEvent.getRequestClass()
					.getSimpleName() + ": " + requestFailedEvent.getErrorMessage());
		}
		// Each failing request class gets its own handling; failures of other requests are only
		// logged.
		if (requestFailedEvent.getRequestClass()
			.equals(PatchProfile.class)) {
			M2();
			if (f0() == null || f0().isFinishing()) {
				return;
			}
			Toast.makeText(f0(), N0(R.string.edit_alert_profile_update_failed), Toast.LENGTH_LONG).show();
		} else if (requestFailedEvent.getRequestClass()
			.equals(PostFollowUser.class)) {
			// Follow failed, so the button goes back to not following.
			isFollowing = false;
			CommonUtils.applyButtonStyle(f0(), followButton, false);
			Toast.makeText(f0(), N0(R.string.follow_failed), Toast.LENGTH_SHORT)
				.show();
		} else if (requestFailedEvent.getRequestClass()
			.equals(DeleteUnfollowUser.class)) {
			// Unfollow failed, so the button goes back to following.
			isFollowing = true;
			CommonUtils.applyButtonStyle(f0(), followButton, true);
			Toast.makeText(f0(), N0(R.string.unfollow_failed), Toast.LENGTH_SHORT)
				.show();
		}
	}

	@Override
	public void onScroll(AbsListView view,
						 int firstVisibleItem,
						 int visibleItemCount,
						 int totalItemCount) {
		// Example: header, 10 posts and footer make 12 items; while armed, 12 beats the old
		// maximum, so the trigger disarms and mMaxScrollY becomes 12.
		if (mLoadTriggerArmed && (totalItemCount > mMaxScrollY)) {
			mLoadTriggerArmed = false;
			mMaxScrollY = totalItemCount;
		}
		// see if we need to load more data
		if (!mLoadTriggerArmed &&
			(totalItemCount - visibleItemCount <= firstVisibleItem + visibleItemCount)) {
			loadNextPage();
			mLoadTriggerArmed = true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}


	@Subscribe
	public void onUserProfileUpdatedSuccess(UserProfileUpdatedEvent userProfileUpdatedEvent) {
		// The session profile is reloaded and the open name dialog is dismissed.
		userProfile = UserSession.getInstance()
			.getUserProfile();
		M2();
		if (mEditDialog != null && mEditDialog.isShowing()) {
			mEditDialog.dismiss();
		}

		// The profile edit flow runs again with the updated profile; the comment flow instead
		// opens comments for pendingAlert.
		if (displayNamePending) {
			handleProfileEditRequest();
		} else {
			ActivityLauncher.openComments(f0(), pendingAlert, mUserLocation);
		}
	}

	@Subscribe
	public void onUserProfileWithIdUpdated(UserProfileLoadedEvent profileEvent) {
		// The follow state comes from the loaded profile, and it is set before updateProfileHeader
		// styles the button.
		isFollowing = ((UserProfileModel) profileEvent.getData())
			.getiFollow();
		userProfile = (UserProfileModel) profileEvent.getData();
		updateProfileHeader();

		CommonUtils.hideViews(mHeaderPlaceholderTwo, mHeaderPlaceholderOne, mHeaderPlaceholderThree);
	}

	@Override
	public void p1() {
		super.p1();
		// Unregisters the receiver registered in registerReceiver.
		LocalBroadcastManager.getInstance(f0()).unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onDeleteClicked(AlertModel alert) {
		// Deletion goes through the confirm dialog first.
		showConfirmDialog(alert.getId(), true);
	}
}
