/*
 * Static launch helpers, each of which builds an explicit Intent for one app screen, puts its
 * arguments in as extras under string keys, and starts it from the given Context or Activity. The
 * keys are plain literals written out at every call site, so a receiving screen sees an argument
 * only if it reads the exact same key. Enum arguments travel in two forms: time ranges and the
 * search type go as ordinal ints, while compare, message center, follow and day index values go as
 * Serializable enums. Helpers that need an answer call startActivityForResult with the fixed
 * request codes 4, 180, 181, 182 and 457, and the result comes back to the calling activity's
 * onActivityResult under that code. Many overloads delegate to a fuller variant and fill in
 * defaults such as position 0 or null ids.
 */
package com.solvivik.morecast.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.solvivik.morecast.ui.activity.SearchUserActivity;
import com.solvivik.morecast.ui.activity.ShareActivity;
import com.solvivik.morecast.ui.activity.SubscriptionActivity;
import com.solvivik.morecast.ui.activity.TrialActivity;
import com.solvivik.morecast.ui.activity.WebcamActivity;
import com.solvivik.morecast.ui.activity.WebcamDetailActivity;
import com.solvivik.morecast.ui.activity.settings.SettingsActivity;
import com.solvivik.morecast.ui.activity.settings.SettingsFeedbackActivity;
import com.solvivik.morecast.ui.fragment.SearchFragment;
import com.solvivik.morecast.ui.fragment.homefragments.HomeOneDayFragment;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;

public class ActivityUtils {

    /**
     * Country code and alert id are left out when null, so the leaderboard finds them absent, but
     * the local flag is always written; in this class the only caller is openLeaderBoard, which
     * passes a null alert id.
     */
    private static void startLeaderBoardActivity(Context context, String countryCode, @Nullable String alertId, boolean leaderBoardLocalActive) {
        Intent leaderBoardIntent = new Intent(context, LeaderBoardActivity.class);
        if (countryCode != null) {
            leaderBoardIntent.putExtra("COUNTRY_CODE_KEY", countryCode);
        }
        if (alertId != null) {
            leaderBoardIntent.putExtra("EXTRA_ALERT_ID_ONE_POST", alertId);
        }
        leaderBoardIntent.putExtra("EXTRA_LEADERBOARD_IS_LOCAL_ACTIVE", leaderBoardLocalActive);
        context.startActivity(leaderBoardIntent);
    }

    /**
     * Both models are written under fixed keys even when null; LOCATION_MODEL_KEY is the same key
     * used by the feature, follow, share and tabular launches.
     */
    public static void openCommentActivity(Context context, AlertModel alertModel, LocationModel locationModel) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("extra_alert_model", alertModel);
        intent.putExtra("LOCATION_MODEL_KEY", locationModel);
        context.startActivity(intent);
    }

    /**
     * Sends only the compare type, so graph_time_range_key is absent and the compare screen
     * receives no time range.
     */
    public static void openCompareActivityWithBackground(CompareActivity.CompareType type, Activity activity) {
        Intent intent = new Intent(activity, CompareActivity.class);
        intent.putExtra("COMPARE_TYPE_KEY", type);
        activity.startActivity(intent);
    }

    /**
     * The time range travels as its enum ordinal, so reordering BaseGraphDetailView.TimeRange changes the
     * meaning of stored or in-flight values. A null range omits the extra.
     */
    public static void openCompareActivityWithBackground(CompareActivity.CompareType type, Activity activity, BaseGraphDetailView.TimeRange timeRange) {
        Intent intent = new Intent(activity, CompareActivity.class);
        if (timeRange != null)
            intent.putExtra("graph_time_range_key", timeRange.ordinal());
        intent.putExtra("COMPARE_TYPE_KEY", type);
        activity.startActivity(intent);
    }

    /**
     * The location and a PoiPinpointModel built from it are added together or not at all, while
     * the feature type is always set.
     */
    public static void openFeatureActivity(int type, Activity activity, LocationModel locationModel) {
        Intent intent = new Intent(activity, BaseFeatureActivity.class);
        if (locationModel != null) {
            intent.putExtra("LOCATION_MODEL_KEY", locationModel);
            intent.putExtra("POI_PINPOINT_MODEL_KEY", new PoiPinpointModel(locationModel));
        }
        intent.putExtra("BASE_FEATURE_ACTIVITY_TYPE_KEY", type);
        activity.startActivity(intent);
    }

    /**
     * Reuses the message center screen with its type fixed to LIST_OF_FOLLOWERS_OR_FANS; the
     * follow display mode goes under its own key.
     */
    public static void openFollowPage(LocationModel locationModel, Activity activity, String userId,
            GetPostsFollowing.FollowDisplayMode displayMode) {
        Intent intent = new Intent(activity, MessageCenterActivity.class);
        intent.putExtra("EXTRA_KEY_USERID", userId);
        intent.putExtra("LOCATION_MODEL_KEY", locationModel);
        intent.putExtra("MESSAGE_CENTER_TYPE_KEY", MessageCenterActivity.MessageCenterType.LIST_OF_FOLLOWERS_OR_FANS);
        intent.putExtra("FOLLOW_DISPLAY_TYPE_KEY", displayMode);
        activity.startActivity(intent);
    }

    public static void openLeaderBoard(Activity activity, String countryCode, boolean leaderBoardLocalIsActive) {
        startLeaderBoardActivity(activity, countryCode, null, leaderBoardLocalIsActive);
    }

    public static void openLoginActivity(Context context) {
        Intent login = new Intent(context, LoginActivity.class);
        context.startActivity(login);
    }

    /**
     * Delegates with start position 0 and no user id or alert id.
     */
    public static void openMessageCenter(Activity activity, MessageCenterActivity.MessageCenterType type) {
        openMessageCenter(activity, type, 0, null, null);
    }

    /**
     * The parameter order differs from the nine-argument variant it calls: type moves to the
     * front, and userId and alertId are passed as null.
     */
    public static void openMessageCenter(Activity activity, String feedUrl, String feedCountry, String tileName, String alertIdFeedHighlight, String alertIdTracking, MessageCenterActivity.MessageCenterType type) {
        openMessageCenter(activity, type, feedUrl, feedCountry, tileName, null, alertIdFeedHighlight, alertIdTracking, null);
    }

    public static void openMessageCenter(Context context, MessageCenterActivity.MessageCenterType type, int startPosition, String userId) {
        openMessageCenter(context, type, startPosition, userId, null);
    }


    /**
     * The alert id is written only when present, but start position, user id (possibly null) and
     * type are always written.
     */
    public static void openMessageCenter(Context context, MessageCenterActivity.MessageCenterType type, int startPosition, String userId, @Nullable String alertId) {
        Intent i = new Intent(context, MessageCenterActivity.class);
        if (alertId != null)
            i.putExtra("EXTRA_ALERT_ID_ONE_POST", alertId);
        i.putExtra("START_POSITION", startPosition);
        i.putExtra("EXTRA_KEY_USERID", userId);
        i.putExtra("MESSAGE_CENTER_TYPE_KEY", type);
        context.startActivity(i);
    }

    /**
     * Each of the three alert ids is written only when non-null; feed url, country, tile name and
     * user id are always written, so a missing one arrives as a null value under its key.
     */
    public static void openMessageCenter(Context context, MessageCenterActivity.MessageCenterType type, String feedUrl, String feedCountry,
            String tileName, String userId, String alertIdFeedHighlight, String alertIdTracking, @Nullable String alertId) {
        Intent i = new Intent(context, MessageCenterActivity.class);
        if (alertId != null)
            i.putExtra("EXTRA_ALERT_ID_ONE_POST", alertId);

        if (alertIdFeedHighlight != null)
            i.putExtra("EXTRA_ALERT_ID_BADGE", alertIdFeedHighlight);

        if (alertIdTracking != null)
            i.putExtra("EXTRA_ALERT_ID_TRACKING", alertIdTracking);

        i.putExtra("EXTRA_KEY_FEED_URL", feedUrl);
        i.putExtra("EXTRA_KEY_FEED_COUNTRY", feedCountry);
        i.putExtra("EXTRA_KEY_TILE_NAME", tileName);
        i.putExtra("EXTRA_KEY_USERID", userId);

        i.putExtra("MESSAGE_CENTER_TYPE_KEY", type);
        context.startActivity(i);
    }

    public static void openNavigate(Activity activity) {
        Intent navigateIntent = new Intent(activity, NavigateActivity.class);
        activity.startActivity(navigateIntent);
    }

    /**
     * Request code 180 marks this screen's result in the caller's onActivityResult.
     */
    public static void openRemoveAdsActivity(Activity activity) {
        Intent removeAdsIntent = new Intent(activity, RemoveAdsActivity.class);
        activity.startActivityForResult(removeAdsIntent, 180);
    }


    /**
     * Sends the search type as the ordinal of NormalScreenOpen, so reordering
     * SearchFragment.SearchType changes what the search screen reads; the result comes back under
     * request code 4.
     */
    public static void openSearchActivity(Activity activity) {
        Intent searchIntent = new Intent(activity, SearchActivity.class);
        searchIntent.putExtra("extra_search_type", SearchFragment.SearchType.NormalScreenOpen.ordinal());
        activity.startActivityForResult(searchIntent, 4);
    }


    /**
     * The capture runs before the launch, so the view is drawn while the current screen is still
     * in front.
     */
    public static void openSearchActivity(View view, Activity activity) {
        // render bitmap of current screen
        Utils.drawViewToBitmap(view);
        openSearchActivity(activity);
    }

    public static void openSearchUserActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SearchUserActivity.class));
    }

    /**
     * Only the target class is resolved with the application context; the launch itself goes
     * through the activity.
     */
    public static void openShare(Activity activity) {
        Intent shareIntent = new Intent(activity.getApplicationContext(), ShareActivity.class);
        activity.startActivity(shareIntent);
    }

    /**
     * alert must be non-null because its id and thumbnail url are read unconditionally; the
     * location is optional and is left out when null.
     */
    public static void openShareFromMessageCenter(Activity activity, LocationModel locationModel,
            AlertModel alert) {
        Intent shareIntent = new Intent(activity, ShareActivity.class);
        if (locationModel != null) {
            shareIntent.putExtra("LOCATION_MODEL_KEY", locationModel);
        }

        shareIntent.putExtra("extra_share_alert_id", alert.getId());
        shareIntent.putExtra("extra_share_alert_image_url", alert.getThumbImage());
        activity.startActivity(shareIntent);
    }

    /**
     * Each campaign argument is added only when non-null, so the receiving screen finds a missing
     * one absent rather than null; the result comes back under request code 182.
     */
    public static void openSubscriptionActivity(Activity activity, String format, String plan,
            String creative, String text, String promo) {
        Intent intent = new Intent(activity, SubscriptionActivity.class);
        if (format != null) {
            intent.putExtra("format", format);
        }
        if (plan != null) {
            intent.putExtra("plan", plan);
        }
        if (creative != null) {
            intent.putExtra("creative", creative);
        }
        if (text != null) {
            intent.putExtra("text", text);
        }
        if (promo != null) {
            intent.putExtra("promo", promo);
        }
        activity.startActivityForResult(intent, 182);
    }

    /**
     * MODE_KEY 0 is sent by every tabular helper here and 1 only by showGraphMode. timeRange must
     * be non-null because ordinal() is called on it.
     */
    public static void openTabularFragment(Activity activity, BaseGraphDetailView.TimeRange timeRange, int cellIndex) {
        Intent intent = new Intent(activity, GraphAndTabularActivity.class);
        intent.putExtra("MODE_KEY", 0);
        intent.putExtra("extra_time_range", timeRange.ordinal());
        intent.putExtra("extra_scroll_to_cell", cellIndex);
        activity.startActivity(intent);
    }

    /**
     * Scrolls by day and day period instead of by cell: both are sent as Serializable enums, and
     * extra_scroll_to_cell is not set.
     */
    public static void openTabularFragment(Activity activity, BaseGraphDetailView.TimeRange timeRange, HomeOneDayFragment.DayIndex dayIndex,
            HomeOneDayFragment.DayPeriodIndex partIndex) {
        Intent intent = new Intent(activity, GraphAndTabularActivity.class);
        intent.putExtra("MODE_KEY", 0);
        intent.putExtra("extra_time_range", timeRange.ordinal());
        intent.putExtra("extra_scroll_to_day_index", dayIndex);
        intent.putExtra("extra_scroll_to_day_period_index", partIndex);
        activity.startActivity(intent);
    }

    /**
     * startDay is passed straight through as the cell index on the nine-day range.
     */
    public static void openTabularFragment9Day(Activity activity, int startDay) {
        openTabularFragment(activity, BaseGraphDetailView.TimeRange.RANGE_9D, startDay);
    }

    /**
     * Opens the three-day range at the morning of the day after tomorrow;
     * openTabularFragmentTomorrow differs only in using TOMORROW.
     */
    public static void openTabularFragmentDAT(Activity activity) {
        openTabularFragment(activity, BaseGraphDetailView.TimeRange.RANGE_3D, HomeOneDayFragment.DayIndex.DAY_AFTER_TOMORROW,
                HomeOneDayFragment.DayPeriodIndex.MORNING);
    }

    /**
     * Same extras as the cell-based tabular launch with cell 0, plus IS_GLOBE_PINPOINT_KEY set to
     * true.
     */
    public static void openTabularFragmentFromPinpointGlobe(Activity activity,
            BaseGraphDetailView.TimeRange timeRange) {
        Intent intent = new Intent(activity, GraphAndTabularActivity.class);
        intent.putExtra("MODE_KEY", 0);
        intent.putExtra("extra_time_range", timeRange.ordinal());
        intent.putExtra("extra_scroll_to_cell", 0);
        intent.putExtra("IS_GLOBE_PINPOINT_KEY", true);
        activity.startActivity(intent);
    }

    /**
     * Opens the 24-hour range scrolled to cell 0.
     */
    public static void openTabularFragmentToday(Activity activity) {
        openTabularFragment(activity, BaseGraphDetailView.TimeRange.RANGE_24H, 0);
    }

    public static void openTabularFragmentTomorrow(Activity activity) {
        openTabularFragment(activity, BaseGraphDetailView.TimeRange.RANGE_3D, HomeOneDayFragment.DayIndex.TOMORROW,
                HomeOneDayFragment.DayPeriodIndex.MORNING);
    }

    /**
     * Same extras as openSubscriptionActivity but targets TrialActivity and returns under request
     * code 181, so the caller can tell the two results apart.
     */
    public static void openTrialActivity(Activity activity, String format, String plan,
            String creative, String text, String promo) {
        Intent intent = new Intent(activity, TrialActivity.class);
        if (format != null) {
            intent.putExtra("format", format);
        }
        if (plan != null) {
            intent.putExtra("plan", plan);
        }
        if (creative != null) {
            intent.putExtra("creative", creative);
        }
        if (text != null) {
            intent.putExtra("text", text);
        }
        if (promo != null) {
            intent.putExtra("promo", promo);
        }
        activity.startActivityForResult(intent, 181);
    }

    public static void openWebcamActivity(Activity activity) {
        Intent intent = new Intent(activity, WebcamActivity.class);
        activity.startActivity(intent);
    }

    public static void openWebcamDetailActivity(Activity activity, @NonNull String webcamId) {
        Intent intent = new Intent(activity, WebcamDetailActivity.class);
        intent.putExtra("webcam_id_key", webcamId);
        activity.startActivity(intent);
    }

    /**
     * Graph counterpart of the cell-based openTabularFragment: the extras are the same except that
     * MODE_KEY is 1.
     */
    public static void showGraphMode(Activity activity, BaseGraphDetailView.TimeRange timeRange, int cellIndex) {
        Intent intent = new Intent(activity, GraphAndTabularActivity.class);
        intent.putExtra("MODE_KEY", 1);
        intent.putExtra("extra_time_range", timeRange.ordinal());
        intent.putExtra("extra_scroll_to_cell", cellIndex);
        activity.startActivity(intent);
    }

    /**
     * Delegates with scroll target 0.
     */
    public static void showTabluarMode(Activity activity, LocationModel locationModel, PoiPinpointModel poiPinpointModel, BaseGraphDetailView.TimeRange timeRange) {
        showTabluarMode(activity, locationModel, poiPinpointModel, timeRange, 0);
    }

    /**
     * Unlike the other tabular launches, this one carries the location and pinpoint models
     * explicitly, under LOCATION_MODEL_KEY and extra_poi_pinpoint.
     */
    public static void showTabluarMode(Activity activity, LocationModel locationModel, PoiPinpointModel poiPinpointModel, BaseGraphDetailView.TimeRange timeRange,
            int scrollTo) {
        Intent intent = new Intent(activity, GraphAndTabularActivity.class);
        intent.putExtra("MODE_KEY", 0);
        intent.putExtra("LOCATION_MODEL_KEY", locationModel);
        intent.putExtra("extra_poi_pinpoint", poiPinpointModel);
        intent.putExtra("extra_time_range", timeRange.ordinal());
        intent.putExtra("extra_scroll_to_cell", scrollTo);
        activity.startActivity(intent);
    }

    public static void startFeedbackActivity(Activity activity) {
        Intent fbIntent = new Intent(activity, SettingsFeedbackActivity.class);
        activity.startActivity(fbIntent);
    }

    /**
     * Request code 457 lets the caller recognise the settings result in onActivityResult.
     */
    public static void startSettingsActivity(Activity activity) {
        Intent settingsIntent = new Intent(activity, SettingsActivity.class);
        activity.startActivityForResult(settingsIntent, 457);
    }

}
