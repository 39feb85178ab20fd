package com.solvivik.morecast.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.request.GetPostsFollowing;
import com.solvivik.morecast.network.response.AlertModel;
import com.solvivik.morecast.ui.activity.BaseFeatureActivity;
import com.solvivik.morecast.ui.activity.CommentActivity;
import com.solvivik.morecast.ui.activity.CompareActivity;
import com.solvivik.morecast.ui.activity.GraphAndTabularActivity;
import com.solvivik.morecast.ui.activity.LeaderBoardActivity;
import com.solvivik.morecast.ui.activity.LoginActivity;
import com.solvivik.morecast.ui.activity.MessageCenterActivity;
import com.solvivik.morecast.ui.activity.NavigateActivity;
import com.solvivik.morecast.ui.activity.RemoveAdsActivity;
import com.solvivik.morecast.ui.activity.SearchActivity;
import com.solvivik.morecast.ui.activity.ShareActivity;
import com.solvivik.morecast.ui.activity.SubscriptionActivity;
import com.solvivik.morecast.ui.activity.TrialActivity;
import com.solvivik.morecast.ui.activity.WebcamActivity;
import com.solvivik.morecast.ui.activity.WebcamDetailActivity;
import com.solvivik.morecast.ui.activity.settings.SettingsActivity;
import com.solvivik.morecast.ui.activity.settings.SettingsFeedbackActivity;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;

import app.home2.DayForecastFragment.DayIndex;
import app.home2.DayForecastFragment.DayPart;
import app.ui.fragment.SearchFragment;

/**
 * Starts the app's activities with the extras they expect.
 */
public abstract class ActivityLauncher {

	/**
	 * Open Webcams
	 * @param activity - currently active activity
	 */
	public static void openWebcams(Activity activity) {
		Intent intent = new Intent(activity, WebcamActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Open Webcam detail view
	 * @param activity - currently active activity
	 * @param webcamUrl - specifies which webcam of the webcams to open
	 */
	public static void openWebcamDetail(Activity activity, String webcamUrl) {
		Intent intent = new Intent(activity, WebcamDetailActivity.class);
		// The extra key says "id" but the value passed is the webcam URL; the receiver reads it
		// under this key only.
		intent.putExtra("webcam_id_key", webcamUrl);
		activity.startActivity(intent);
	}

	/**
	 * Open the graph and tabular screen in mode 1, scrolled to a cell
	 * @param activity - currently active activity
	 * @param timeRange - time range to open
	 * @param dayPeriodIndex - the cell that should be scrolled to
	 */
	public static void openGraphTabularAtCell(Activity activity, BaseGraphDetailView.TimeRange timeRange, int dayPeriodIndex) {
		Intent intent = new Intent(activity, GraphAndTabularActivity.class);
		// Mode 1 carries no location model, unlike mode 0 in the other graph launchers, so the
		// receiver has to work without LOCATION_MODEL_KEY here.
		intent.putExtra("MODE_KEY", 1);
		// The time range travels as its ordinal, so reordering the TimeRange constants changes
		// which range the receiver decodes; timeRange must not be null.
		intent.putExtra("extra_time_range", timeRange.ordinal());
		// Cell index is passed through unchecked; the receiver decides what an out-of-range value
		// does.
		intent.putExtra("extra_scroll_to_cell", dayPeriodIndex);
		activity.startActivity(intent);
	}

	/**
	 * Open the graph and tabular screen for a location or personalized location, scrolled to the first cell
	 * @param activity - currently active activity
	 * @param model - location model, can either be pinpoint or poi
	 * @param pinpointModel - personalized location model
	 * @param timeRange - time range in which to open the graph (RANGE_3D, RANGE_24H, RANGE_9D)
	 */
	public static void openGraphForLocation(Activity activity, LocationModel model, PoiPinpointModel pinpointModel, BaseGraphDetailView.TimeRange timeRange) {
		// Cell 0 means the graph opens at its first cell.
		openGraphForLocationAtCell(activity, model, pinpointModel, timeRange, 0);
	}

	/**
	 * Open the graph and tabular screen for a specific location, scrolled to a cell
	 * @param activity - currently active activity
	 * @param model - location model, can either be pinpoint or poi
	 * @param pinpointModel - personalized location model
	 * @param timeRange - time range in which to open the graph (RANGE_3D, RANGE_24H, RANGE_9D)
	 * @param dayPeriodIndex - the cell that should be scrolled to
	 */
	public static void openGraphForLocationAtCell(Activity activity, LocationModel model, PoiPinpointModel pinpointModel, BaseGraphDetailView.TimeRange timeRange, int dayPeriodIndex) {
		Intent intent = new Intent(activity, GraphAndTabularActivity.class);
		// Mode 0 is the location-based mode shared by openGraphTabular and openGraphScrolledToDay.
		intent.putExtra("MODE_KEY", 0);
		intent.putExtra("LOCATION_MODEL_KEY", model);
		// The pinpoint model may be null; putExtra stores the null and the receiver sees it as
		// absent.
		intent.putExtra("extra_poi_pinpoint", pinpointModel);
		intent.putExtra("extra_time_range", timeRange.ordinal());
		intent.putExtra("extra_scroll_to_cell", dayPeriodIndex);
		activity.startActivity(intent);
	}

	/**
	 * Open the settings feedback activity
	 * @param activity - currently active activity
	 */
	public static void openSettingsFeedback(Activity activity) {
		Intent intent = new Intent(activity, SettingsFeedbackActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Open the "Settings" screen
	 * @param activity - currently active activity
	 */
	public static void openSettings(Activity activity) {
		Intent intent = new Intent(activity, SettingsActivity.class);
		// Request code 457 identifies the settings result in the caller's onActivityResult; keep
		// it in step with the code that checks it.
		activity.startActivityForResult(intent, 457);
	}

	/**
	 * Open the comment activity
	 * @param context - current context
	 * @param parentModel - live activity model
	 * @param model - location model, can either be pinpoint or poi
	 */
	public static void openComments(Context context, AlertModel parentModel, LocationModel model) {
		Intent intent = new Intent(context, CommentActivity.class);
		// Both models are written even if null; CommentActivity gets whatever the caller passed.
		intent.putExtra("extra_alert_model", parentModel);
		intent.putExtra("LOCATION_MODEL_KEY", model);
		context.startActivity(intent);
	}

	/**
	 * Open the compare screen
	 * @param type - compare type
	 * @param activity - currently active activity
	 */
	public static void openCompare(CompareActivity.CompareMode type, Activity activity) {
		Intent intent = new Intent(activity, CompareActivity.class);
		// The compare mode enum is passed as a Serializable extra, not as an ordinal as with time
		// ranges.
		intent.putExtra("COMPARE_TYPE_KEY", type);
		activity.startActivity(intent);
	}

	/**
	 * Open the compare screen at the time range (3D, 9D or 24h)
	 * @param type - compare type
	 * @param activity - currently active activity
	 */
	public static void openCompareWithRange(CompareActivity.CompareMode type, Activity activity, BaseGraphDetailView.TimeRange graphTimeRange) {
		Intent intent = new Intent(activity, CompareActivity.class);
		// With no range, the extra is left out entirely so the compare screen falls back to its
		// own default range.
		if (graphTimeRange != null) {
			// Stored as an ordinal under a different key from the graph screen's
			// "extra_time_range".
			intent.putExtra("graph_time_range_key", graphTimeRange.ordinal());
		}
		intent.putExtra("COMPARE_TYPE_KEY", type);
		activity.startActivity(intent);
	}

	/**
	 * Open base features screen
	 * @param activityType - feature to open
	 * @param activity - currently active activity
	 * @param model - location model 
	 */
	public static void openBaseFeature(int activityType, Activity activity, LocationModel model) {
		Intent intent = new Intent(activity, BaseFeatureActivity.class);
		// Without a model neither location extra is set; the pinpoint model is built from the same
		// location so both always describe one place.
		if (model != null) {
			intent.putExtra("LOCATION_MODEL_KEY", model);
			intent.putExtra("POI_PINPOINT_MODEL_KEY", new PoiPinpointModel(model));
		}
		intent.putExtra("BASE_FEATURE_ACTIVITY_TYPE_KEY", activityType);
		activity.startActivity(intent);
	}

	/**
	 * Open the following; fans list
	 * @param model - location model 
	 * @param activity - currently active activity
	 * @param userId - userId of user 
	 * @param displayType - which list to show for the user (either following or fans)
	 */
	public static void openFollowersList(LocationModel model, Activity activity, String userId,  GetPostsFollowing.FollowDisplayMode displayType) {
		Intent intent = new Intent(activity, MessageCenterActivity.class);
		intent.putExtra("EXTRA_KEY_USERID", userId);
		intent.putExtra("LOCATION_MODEL_KEY", model);
		// The follower list reuses MessageCenterActivity; this type selects that list, and the
		// display mode picks following or fans.
		intent.putExtra("MESSAGE_CENTER_TYPE_KEY", MessageCenterActivity.MessageType.LIST_OF_FOLLOWERS_OR_FANS);
		intent.putExtra("FOLLOW_DISPLAY_TYPE_KEY", displayType);
		activity.startActivity(intent);
	}

	/**
	 * Open the leaderboard screen
	 * @param activity - currently active activity
	 * @param country - country code, or null
	 * @param individualTab - whether the local tab starts active
	 */
	public static void openLeaderboard(Activity activity, String country, boolean individualTab) {
		startLeaderboard(activity, country, null, individualTab);
	}

	/**
	 * Shared by leaderboard launches; null country or feed id leaves that extra out rather than
	 * storing a null.
	 */
	private static void startLeaderboard(Context context, String country, String feedId, boolean individualTab) {
		Intent intent = new Intent(context, LeaderBoardActivity.class);
		if (country != null) {
			intent.putExtra("COUNTRY_CODE_KEY", country);
		}
		if (feedId != null) {
			intent.putExtra("EXTRA_ALERT_ID_ONE_POST", feedId);
		}

		intent.putExtra("EXTRA_LEADERBOARD_IS_LOCAL_ACTIVE", individualTab);
		context.startActivity(intent);
	}

	public static void openLogin(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	public static void openMessageCenter(Activity activity, MessageCenterActivity.MessageType messageType) {
		// Start position 0, no user and no single post.
		startMessageCenter(activity, messageType, 0, null, null);
	}

	public static void openMessageCenterForPost(Activity activity, String feedUrl, String feedCountryCode, String tileName, String badgeAlertId, String trackingAlertId, MessageCenterActivity.MessageType messageType) {
		// User id and single-post id are passed as null, so those extras are stored as null or
		// left out.
		startMessageCenterWithFeed(activity, messageType, feedUrl, feedCountryCode, tileName, null, badgeAlertId, trackingAlertId, null);
	}

	public static void openMessageCenterAtPosition(Context context, MessageCenterActivity.MessageType messageType, int startPosition, String userId) {
		startMessageCenter(context, messageType, startPosition, userId, null);
	}

	/**
	 * Unlike the feed id, a null user id is still written under EXTRA_KEY_USERID.
	 */
	public static void startMessageCenter(Context context, MessageCenterActivity.MessageType messageType, int startPosition, String userId, String feedId) {
		Intent intent = new Intent(context, MessageCenterActivity.class);
		if (feedId != null) {
			intent.putExtra("EXTRA_ALERT_ID_ONE_POST", feedId);
		}
		intent.putExtra("START_POSITION", startPosition);
		intent.putExtra("EXTRA_KEY_USERID", userId);
		intent.putExtra("MESSAGE_CENTER_TYPE_KEY", messageType);
		context.startActivity(intent);
	}

	/**
	 * Alert ids are added only when present; the feed fields and user id are always written, null
	 * or not.
	 */
	public static void startMessageCenterWithFeed(Context context, MessageCenterActivity.MessageType messageType, String feedUrl, String feedCountryCode, String tileName, String userId, String badgeAlertId, String trackingAlertId, String feedId) {
		Intent intent = new Intent(context, MessageCenterActivity.class);
		if (feedId != null) {
			intent.putExtra("EXTRA_ALERT_ID_ONE_POST", feedId);
		}
		if (badgeAlertId != null) {
			intent.putExtra("EXTRA_ALERT_ID_BADGE", badgeAlertId);
		}
		if (trackingAlertId != null) {
			intent.putExtra("EXTRA_ALERT_ID_TRACKING", trackingAlertId);
		}
		intent.putExtra("EXTRA_KEY_FEED_URL", feedUrl);
		intent.putExtra("EXTRA_KEY_FEED_COUNTRY", feedCountryCode);
		intent.putExtra("EXTRA_KEY_TILE_NAME", tileName);
		intent.putExtra("EXTRA_KEY_USERID", userId);

		intent.putExtra("MESSAGE_CENTER_TYPE_KEY", messageType);
		context.startActivity(intent);
	}

	/**
	 * Open the navigate screen
	 * @param activity - currently active activity
	 */
	public static void openNavigate(Activity activity) {
		Intent intent = new Intent(activity, NavigateActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Open the "remove ads" screen
	 * @param activity - currently active activity
	 */
	public static void openRemoveAds(Activity activity) {
		Intent intent = new Intent(activity, RemoveAdsActivity.class);
		// Request code 180 marks the remove-ads result for the caller.
		activity.startActivityForResult(intent, 180);
	}

	/**
	 * Open the search activity to search for pinpoints
	 * @param activity - currently active activity
	 */
	public static void openSearch(Activity activity) {
		Intent intent = new Intent(activity, SearchActivity.class);
		// The search type is sent as an ordinal of SearchScreenType, so its constant order
		// matters.
		intent.putExtra("extra_search_type", SearchFragment.SearchScreenType.NormalScreenOpen.ordinal());
		// Request code 4 marks the search result, e.g. a chosen location, for the caller.
		activity.startActivityForResult(intent, 4);
	}

	/**
	 * Pass the view to CommonUtils, then open the search screen
	 * @param view - view handed to CommonUtils
	 * @param activity - currently active activity
	 */
	public static void openSearchFromView(View view, Activity activity) {
		// The view is handed to CommonUtils before the search screen starts, while the current
		// screen is still shown.
		CommonUtils.captureViewBitmap(view);
		openSearch(activity);
	}

	/**
	 * Open share activity
	 * @param activity - currently active activity
	 */
	public static void openShare(Activity activity) {
		// Built with the application context but started from the activity, so the new screen
		// still joins the activity's task.
		Intent intent = new Intent(activity.getApplicationContext(), ShareActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Open subscription activity
	 * @param activity - currently active activity
	 * @param format - optional: subscription format
	 * @param plan - optional: subscription plan
	 * @param creative - optional: name of the creative used
	 * @param text - optional: additional text
	 * @param promo - optional: promotion code
	 */
	public static void openSubscription(Activity activity, String format, String plan, String creative, String text, String promo) {
		Intent intent = new Intent(activity, SubscriptionActivity.class);
		// Each campaign value is added only when non-null, so the screen can tell a missing value
		// from one that was passed.
		if (format != null) { intent.putExtra("format", format); }
		if (plan != null) { intent.putExtra("plan", plan); }
		if (creative != null) { intent.putExtra("creative", creative); }
		if (text != null) { intent.putExtra("text", text); }
		if (promo != null) { intent.putExtra("promo", promo); }
		// Request code 182 marks the subscription result; openTrial uses 181.
		activity.startActivityForResult(intent, 182);
	}


	/**
	 * Open the graph or tabular scrolled to a cell
	 * @param activity - currently active activity
	 * @param timeRange - time range to open
	 * @param dayPeriod - the cell to scroll to
	 */
	public static void openGraphTabular(Activity activity, BaseGraphDetailView.TimeRange timeRange, int dayPeriod) {
		Intent intent = new Intent(activity, GraphAndTabularActivity.class);
		// Same as openGraphTabularAtCell except mode 0, the location-based mode, here with no
		// location extra.
		intent.putExtra("MODE_KEY", 0);
		intent.putExtra("extra_time_range", timeRange.ordinal());
		intent.putExtra("extra_scroll_to_cell", dayPeriod);
		activity.startActivity(intent);
	}

	/**
 	 * Open the graph or tabular for a specific day and day period
   * @param activity - currently active activity
 	 * @param timeRange - time range to open
 	 * @param day - the day to scroll to
	 * @param dayPeriod - the day period to scroll to
	 */
	public static void openGraphScrolledToDay(Activity activity, BaseGraphDetailView.TimeRange timeRange, DayIndex day, DayPart dayPeriod) {
		Intent intent = new Intent(activity, GraphAndTabularActivity.class);
		intent.putExtra("MODE_KEY", 0);
		intent.putExtra("extra_time_range", timeRange.ordinal());
		// Day and day part are passed as enum values, not as a cell index, and use their own keys.
		intent.putExtra("extra_scroll_to_day_index", day);
		intent.putExtra("extra_scroll_to_day_period_index", dayPeriod);
		activity.startActivity(intent);
	}

	/**
	 * Open the 9 day graph scrolled to a cell
	 * @param activity - currently active activity
	 * @param cellIndex - the cell to scroll to
	 */
	public static void openGraph9Days(Activity activity, int cellIndex) {
		// Thin wrapper that fixes the range to nine days.
		openGraphTabular(activity, BaseGraphDetailView.TimeRange.RANGE_9D, cellIndex);
	}

	public static void openGraph3DaysAfterTomorrow(Activity activity) {
		// Three-day graph scrolled to the morning of the day after tomorrow.
		openGraphScrolledToDay(activity, BaseGraphDetailView.TimeRange.RANGE_3D, DayIndex.DAY_AFTER_TOMORROW, DayPart.MORNING);
	}
	public static void openGraph24Hours(Activity activity) {
		// Twenty-four hour graph at cell 0.
		openGraphTabular(activity, BaseGraphDetailView.TimeRange.RANGE_24H, 0);
	}

	public static void openGraphTomorrow(Activity activity) {
		// Three-day graph scrolled to tomorrow morning.
		openGraphScrolledToDay(activity, BaseGraphDetailView.TimeRange.RANGE_3D, DayIndex.TOMORROW, DayPart.MORNING);
	}


	/**
	 * Open trial activity
	 * @param activity - currently active activity
	 * @param format - optional: subscription format
	 * @param plan - optional: subscription plan
	 * @param creative - optional: name of the creative used
	 * @param text - optional: additional text
	 * @param promo - optional: promotion code
	 */
	public static void openTrial(Activity activity, String format, String plan, String creative, String text, String promo) {
		Intent intent = new Intent(activity, TrialActivity.class);
		if (format != null) { intent.putExtra("format", format); }
		if (plan != null) { intent.putExtra("plan", plan); }
		if (creative != null) { intent.putExtra("creative", creative); }
		if (text != null) { intent.putExtra("text", text); }
		if (promo != null) { intent.putExtra("promo", promo); }
		// Request code 181 marks the trial result for the caller.
		activity.startActivityForResult(intent, 181);
	}
}
