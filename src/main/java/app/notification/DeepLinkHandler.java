package app.notification;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;

import app.analytics.AnalyticsTracker;
import app.home.HomePageInteractionManager;
import app.home.LocationService;
import app.session.UserSession;
import app.ui.adapter.ForecastPagerAdapter;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.ActivityLauncher;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.ui.activity.CompareActivity.CompareMode;
import com.solvivik.morecast.ui.activity.MessageCenterActivity;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView.TimeRange;

import java.util.List;

public class DeepLinkHandler {
    /**
     * Set only by handleIntent and reset by clear(); navigate returns at once while it is null.
     */
    private Uri deepLinkUri = null;
    /**
     * Coordinates parsed from the lat/lon query of deepLinkUri, or null when they are absent or
     * unparsable; getLocationOrDefault falls back to the device location when this is null.
     */
    private Location location = null;


    /**
     * Writes the whole uri, its scheme, host, path segments and each query parameter's values to
     * the debug log; a null uri logs nothing.
     */
    public static void logUri(Uri uri) {
        if (uri == null) {
            return;
        }
        CommonUtils.logDebug("handleIntentDataString.URI parse: toString: " + uri.toString());
        CommonUtils.logDebug("handleIntentDataString.URI parse: deepLinkURI.getScheme(): " + uri.getScheme());
        CommonUtils.logDebug("handleIntentDataString.URI parse: deepLinkURI.getHost(): " + uri.getHost());
        CommonUtils.logDebug("handleIntentDataString.URI parse: deepLinkURI.getPathSegments(): " + uri.getPathSegments());
        CommonUtils.logDebug("handleIntentDataString.URI parse: deepLinkURI.getQueryParameterNames(): " + uri.getQueryParameterNames());
        for (String queryParam : uri.getQueryParameterNames()) {
            CommonUtils.logDebug("handleIntentDataString.URI parse: deepLinkURI.deepLinkURI.getQueryParameters() for " + queryParam + ": " + uri.getQueryParameters(queryParam));
        }
    }

    public static Uri formatUriScheme(Uri uri)
    {
        if (uri == null) {
            return null;
        }
        if ("morecast.com".equalsIgnoreCase(uri.getHost()) && uri.getPathSegments() != null && uri.getPathSegments().size() > 1 &&
                "link".equalsIgnoreCase(uri.getPathSegments().get(0)))
        {
            CommonUtils.logDebug("DeepLinkManager.formatUriScheme: URI BEFORE FORMATTING:");
            DeepLinkHandler.logUri(uri);
            StringBuilder builder = new StringBuilder("morecast://");
            // split takes a regex, but "link/" has no special characters, so it cuts at each
            // literal occurrence; args[1] is the text after the first "link/" up to any second
            // one.
            String[] args = uri.toString().split("link/");
            if (args.length > 1)
            {
                builder.append(args[1]);
            }
            uri = Uri.parse(builder.toString());
            CommonUtils.logDebug("DeepLinkManager.formatUriScheme: URI AFTER FORMATTING:");
            DeepLinkHandler.logUri(uri);
        }
        return uri;
    }

    /**
     * Forgets the stored link and coordinates, so navigate does nothing until handleIntent stores
     * a new link.
     */
    public void clear()
    {
        deepLinkUri = null;
        location = null;
    }

    /**
     * Builds a Location from the first "lat" and "lon" query values, and both names must be
     * present. For example ?lat=48.2&lon=16.4 gives latitude 48.2 and longitude 16.4 with provider
     * "deep_link_location". A name with no value reaches parseDouble as null and throws
     * NullPointerException, while a non-numeric value throws NumberFormatException; both are
     * logged and yield null. The result is not stored here; handleIntent assigns it to the field.
     */
    public Location getCoordinatesFromUri(Uri uri)
    {
        if (uri == null) {
            return null;
        }

        // This local shadows the field and stays null unless both coordinate names are present.
        Location location = null;

        if (uri.getQueryParameterNames() != null && uri.getQueryParameterNames().contains("lon") && uri.getQueryParameterNames().contains("lat"))
        {
            String longitudeString = null;
            String latitudeString = null;
            if (uri.getQueryParameters("lon") != null && uri.getQueryParameters("lon").size() > 0) {
                longitudeString = uri.getQueryParameters("lon").get(0);
            }
            if (uri.getQueryParameters("lat") != null && uri.getQueryParameters("lat").size() > 0) {
                latitudeString = uri.getQueryParameters("lat").get(0);
            }
            try {
                location = new Location("deep_link_location");
                location.setLatitude(Double.parseDouble(latitudeString));
                location.setLongitude(Double.parseDouble(longitudeString));
            } catch (NumberFormatException | NullPointerException exception) {
                CommonUtils.logThrowable(exception);
                return null;
            }
        }
        else
        {
            CommonUtils.logDebug("DeepLinkManager.getCoordinatesFromUri: No Coordinates Were Presented");
        }
        return location;
    }

    /**
     * Prefers coordinates taken from the deep link; only when none were parsed does it ask
     * LocationService for the best last known device location.
     */
    public Location getLocationOrDefault()
    {
        return getDeepLinkLocation() == null ? LocationService.getInstance().getBestLastKnownLocation() : getDeepLinkLocation();
    }

    public Uri getDeepLinkUri() {
        return deepLinkUri;
    }

    public Location getDeepLinkLocation() {
        return location;
    }

    /**
     * Routes the UI for the stored deep link, doing nothing without a stored uri, a host or an
     * interaction manager. Hosts are compared case-insensitively, and unknown hosts fall back to
     * the weather fragment. Some branches return early, which skips the later checks in the same
     * branch.
     */
    public void navigate(HomePageInteractionManager homePageInteractionManager, Activity activity)
    {
        if (deepLinkUri == null) {
            return;
        }

        if (deepLinkUri.getHost() == null) {
            return;
        }

        if (homePageInteractionManager == null) {
            return;
        }

        // Many sub-screens below open only when this current location model is non-null.
        LocationModel locationModel = UserSession.getInstance().getCurrentLocationModel();

        String tabName = null;

        // Only the radar branch uses tabName. When several of these segments are present the last
        // check wins, e.g. path /precipitation/temperature gives "temperature"; with none of them
        // it stays null.
        if (deepLinkUri.getPathSegments().contains("precipitation")) {
            tabName = "precipitation";
        }

        if (deepLinkUri.getPathSegments().contains("lightning")) {
            tabName = "lightning";
        }

        if (deepLinkUri.getPathSegments().contains("temperature")) {
            tabName = "temperature";
        }

        // Each link that passes the guards above is tracked, including hosts that end in the
        // default branch.
        AnalyticsTracker.getInstance().trackDeepLink(deepLinkUri.toString());

        if (deepLinkUri.getHost().equalsIgnoreCase("radar"))
        {
            homePageInteractionManager.showFragmentWithQuery(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_RADAR, tabName);
        }
        else if (deepLinkUri.getHost().equalsIgnoreCase("globe"))
        {
            // "globe" and "now" both switch the weather pager to PAGE_CURRENT.
            homePageInteractionManager.showFragmentWithCode(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_WEATHER, ForecastPagerAdapter.PAGE_CURRENT);
        }
        else if (deepLinkUri.getHost().equalsIgnoreCase("now"))
        {
            homePageInteractionManager.showFragmentWithCode(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_WEATHER, ForecastPagerAdapter.PAGE_CURRENT);
        }
        else if (deepLinkUri.getHost().equalsIgnoreCase("today"))
        {
            homePageInteractionManager.showFragmentWithCode(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_WEATHER, ForecastPagerAdapter.PAGE_TODAY);
        }
        else if (deepLinkUri.getHost().equalsIgnoreCase("tomorrow"))
        {
            homePageInteractionManager.showFragmentWithCode(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_WEATHER, ForecastPagerAdapter.PAGE_TOMORROW);
        }
        else if (deepLinkUri.getHost().equalsIgnoreCase("forecastdat"))
        {
            homePageInteractionManager.showFragmentWithCode(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_WEATHER, ForecastPagerAdapter.PAGE_DAY_AFTER);
        }
        else if (deepLinkUri.getHost().equalsIgnoreCase("forecast"))
        {
            // A "14d" segment also launches base feature 4 before the pager switches to
            // PAGE_EXTRA; without a location model only the page switch happens.
            if (locationModel != null && deepLinkUri.getPathSegments() != null && deepLinkUri.getPathSegments().contains("14d")) {
                ActivityLauncher.openBaseFeature(4, activity, locationModel);
            }

            homePageInteractionManager.showFragmentWithCode(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_WEATHER, ForecastPagerAdapter.PAGE_EXTRA);
        }
        else if (deepLinkUri.getHost().equalsIgnoreCase("more"))
        {
            // The "more" host always switches to PAGE_ALERTS first. The webcam, graph, navigate
            // and compare blocks below are independent, so one link can fire several, except that
            // graph and compare return as soon as they open a recognised time range.
            homePageInteractionManager.showFragmentWithCode(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_WEATHER, ForecastPagerAdapter.PAGE_ALERTS);

            // OPEN WEBCAMS
            if (deepLinkUri.getPathSegments() != null && deepLinkUri.getPathSegments().contains("webcams"))
            {
                // The webcam list opens whenever the "webcams" segment is present. A webcamId
                // parameter additionally opens its detail, but only with a location model and a
                // non-empty first value.
                ActivityLauncher.openWebcams(activity);

                if (deepLinkUri.getQueryParameterNames() != null && deepLinkUri.getQueryParameterNames().contains("webcamId")) {
                    if (locationModel != null)
                    {
                        List<String> parameters = deepLinkUri.getQueryParameters("webcamId");

                        if (parameters != null && parameters.size() > 0)
                        {
                            String webcamId = parameters.get(0);

                            if (webcamId != null && webcamId.length() > 0)
                            {
                                ActivityLauncher.openWebcamDetail(activity, webcamId);
                            }
                            else {
                                ActivityLauncher.openWebcams(activity);
                            }
                        }
                    }
                }
            }

            // OPEN GRAPH
            if (locationModel != null && deepLinkUri.getPathSegments() != null && deepLinkUri.getPathSegments().contains("graph"))
            {
                boolean isTabular = deepLinkUri.getPathSegments().contains("t");

                if (deepLinkUri.getQueryParameterNames() != null && deepLinkUri.getQueryParameterNames().contains("mode")) {
                    if (deepLinkUri.getQueryParameters("mode") != null && deepLinkUri.getQueryParameters("mode").size() > 0)
                    {
                        // Mode values match case-insensitively: "3d" maps to RANGE_3D, "7d" to
                        // RANGE_9D and "14d" to RANGE_14D. Each of these returns at once, which
                        // skips the navigate and compare checks.
                        String timeRangeCode = deepLinkUri.getQueryParameters("mode").get(0);
                        if (timeRangeCode.equalsIgnoreCase("3d"))
                        {
                            if (isTabular)
                                ActivityLauncher.openGraphTabular(activity, TimeRange.RANGE_3D, 0);
                            else
                                ActivityLauncher.openGraphTabularAtCell(activity, TimeRange.RANGE_3D, 0);

                            return;
                        }
                        else if (timeRangeCode.equalsIgnoreCase("7d"))
                        {
                            if (isTabular)
                                ActivityLauncher.openGraphTabular(activity, TimeRange.RANGE_9D, 0);
                            else
                                ActivityLauncher.openGraphTabularAtCell(activity, TimeRange.RANGE_9D, 0);

                            return;
                        }
                        else if (timeRangeCode.equalsIgnoreCase("14d"))
                        {
                            if (isTabular)
                                ActivityLauncher.openGraphTabular(activity,  TimeRange.RANGE_14D, 0);
                            else
                                ActivityLauncher.openGraphTabularAtCell(activity,  TimeRange.RANGE_14D, 0);

                            return;
                        }
                    }
                }

                // Reached with no mode or an unrecognised one such as mode=5d, so the graph opens
                // with RANGE_24H and the method goes on to the navigate and compare checks.
                if (isTabular)
                    ActivityLauncher.openGraphTabular(activity,  TimeRange.RANGE_24H, 0);
                else
                    ActivityLauncher.openGraphTabularAtCell(activity,  TimeRange.RANGE_24H, 0);
            }

            // OPEN NAVIGATE
            if (locationModel != null && deepLinkUri.getPathSegments() != null && deepLinkUri.getPathSegments().contains("navigate"))
            {
                ActivityLauncher.openNavigate(activity);
            }

            // OPEN COMPARE
            if (locationModel != null && deepLinkUri.getPathSegments() != null && deepLinkUri.getPathSegments().contains("compare"))
            {
                // Graph mode is the default, and a "t" segment switches it to table mode.
                CompareMode compareMode = CompareMode.COMPARE_GRAPH;

                if (deepLinkUri.getPathSegments().contains("t"))
                    compareMode = CompareMode.COMPARE_TABLE;


                // This uses the same mode mapping as the graph block (3d, 7d to RANGE_9D, 14d),
                // each returning at once; anything else falls through to RANGE_24H below.
                if (deepLinkUri.getQueryParameterNames() != null && deepLinkUri.getQueryParameterNames().contains("mode")) {
                    if (deepLinkUri.getQueryParameters("mode") != null && deepLinkUri.getQueryParameters("mode").size() > 0)
                    {
                        String timeRangeCode = deepLinkUri.getQueryParameters("mode").get(0);
                        if (timeRangeCode.equalsIgnoreCase("3d"))
                        {
                            ActivityLauncher.openCompareWithRange(compareMode, activity,  TimeRange.RANGE_3D);
                            return;
                        }
                        else if (timeRangeCode.equalsIgnoreCase("7d"))
                        {
                            ActivityLauncher.openCompareWithRange(compareMode, activity,  TimeRange.RANGE_9D);
                            return;
                        }
                        else if (timeRangeCode.equalsIgnoreCase("14d"))
                        {
                            ActivityLauncher.openCompareWithRange(compareMode, activity,  TimeRange.RANGE_14D);
                            return;
                        }
                    }
                }

                ActivityLauncher.openCompareWithRange(compareMode, activity,  TimeRange.RANGE_24H);
            }
        }
        else if (deepLinkUri.getHost().equalsIgnoreCase("community"))
        {
            // Shows the community home fragment and updates the tabs with false before any
            // sub-screen opens; the global, local and follow segments only show the same fragment
            // again.
            HomePageInteractionManager.FragmentType fragment = HomePageInteractionManager.FragmentType.HOME_FRAGMENT_COMMUNITY_HOMESCREEN;

            homePageInteractionManager.showFragmentWithQuery(fragment, null);
            homePageInteractionManager.updateTabs(fragment, false);

            if (locationModel != null && deepLinkUri.getPathSegments() != null && deepLinkUri.getPathSegments().contains("global"))
            {
                homePageInteractionManager.showFragmentWithQuery(fragment, null);
            }

            if (locationModel != null && deepLinkUri.getPathSegments() != null && deepLinkUri.getPathSegments().contains("local"))
            {
                homePageInteractionManager.showFragmentWithQuery(fragment, null);
            }

            UserProfileModel userProfileModel = UserSession.getInstance().getUserProfile();
            // A guest is a user with no profile at all or with a temporary one; only a
            // non-temporary profile counts as signed in.
            boolean userIsGuest = (userProfileModel != null && !userProfileModel.isTemporary()) ? false : true;

            if (locationModel != null && deepLinkUri.getPathSegments() != null && deepLinkUri.getPathSegments().contains("follow"))
            {
                homePageInteractionManager.showFragmentWithQuery(fragment, null);
            }

            // OPEN USER PROFILE
            if(locationModel != null && deepLinkUri.getPathSegments() != null && deepLinkUri.getPathSegments().contains("user"))
            {
                // Precedence: an explicit userId opens that user's profile, even for guests;
                // otherwise guests go to login; otherwise a "badge" segment with a badgeId opens
                // the feed for the signed-in user's id and that badge; otherwise the signed-in
                // user's own profile opens. A "badge" link without a badgeId opens nothing.
                if(deepLinkUri.getQueryParameterNames() != null && deepLinkUri.getQueryParameterNames().contains("userId"))
                {
                    if(deepLinkUri.getQueryParameters("userId") != null && deepLinkUri.getQueryParameters("userId").size() > 0) {
                        String userId = deepLinkUri.getQueryParameters("userId").get(0);

                        ActivityLauncher.openMessageCenterAtPosition(activity, MessageCenterActivity.MessageType.USER_PROFILE, 0, userId);

                    }
                }
                else if(userIsGuest)
                {
                    ActivityLauncher.openLogin(activity);
                }
                else if(deepLinkUri.getPathSegments() != null && deepLinkUri.getPathSegments().contains("badge"))
                {
                    if(deepLinkUri.getQueryParameterNames() != null && deepLinkUri.getQueryParameterNames().contains("badgeId"))
                    {
                        if(deepLinkUri.getQueryParameters("badgeId") != null && deepLinkUri.getQueryParameters("badgeId").size() > 0) {
                            String badgeId = deepLinkUri.getQueryParameters("badgeId").get(0);

                            ActivityLauncher.startMessageCenterWithFeed(activity, MessageCenterActivity.MessageType.USER_PROFILE, null, null, null, userProfileModel.getId(), badgeId, null, null);
                        }
                    }
                }
                else
                {
                    String activeUserId = userProfileModel.getId();
                    ActivityLauncher.openMessageCenterAtPosition(activity, MessageCenterActivity.MessageType.USER_PROFILE, 0, activeUserId);
                }

            }
            // OPEN SINGLE POST
            if (locationModel != null && deepLinkUri.getPathSegments() != null && deepLinkUri.getPathSegments().contains("post"))
            {
                // A "post" segment needs a postId; its first value opens the message center on the
                // ONE_POST view.
                if (deepLinkUri.getQueryParameterNames() != null && deepLinkUri.getQueryParameterNames().contains("postId")) {
                    if (deepLinkUri.getQueryParameters("postId") != null && deepLinkUri.getQueryParameters("postId").size() > 0)
                    {
                        String postId = deepLinkUri.getQueryParameters("postId").get(0);

                        ActivityLauncher.startMessageCenter(activity, MessageCenterActivity.MessageType.ONE_POST, 0, null, postId);
                    }
                }
            }
        }
        else if (deepLinkUri.getHost().equalsIgnoreCase("locations"))
        {
            homePageInteractionManager.showFragment(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_LOCATION);
        }
        else if (deepLinkUri.getHost().equalsIgnoreCase("removeads"))
        {
            homePageInteractionManager.showFragment(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_WEATHER);
            ActivityLauncher.openRemoveAds(activity);
        }
        else if (deepLinkUri.getHost().equalsIgnoreCase("trial"))
        {
            homePageInteractionManager.showFragment(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_WEATHER);

            // Each of the five campaign parameters defaults to an empty string and otherwise takes
            // its first value. For example ?plan=p1&promo=x passes format "", plan "p1", creative
            // "", text "" and promo "x".
            String format = "";
            String plan = "";
            String creative = "";
            String text = "";
            String promo = "";

            if(deepLinkUri.getQueryParameters("format").size() > 0) {
                format = deepLinkUri.getQueryParameters("format").get(0);
            }

            if(deepLinkUri.getQueryParameters("plan").size() > 0) {
                plan = deepLinkUri.getQueryParameters("plan").get(0);
            }

            if(deepLinkUri.getQueryParameters("creative").size() > 0) {
                creative = deepLinkUri.getQueryParameters("creative").get(0);
            }

            if(deepLinkUri.getQueryParameters("text").size() > 0) {
                text = deepLinkUri.getQueryParameters("text").get(0);
            }

            if(deepLinkUri.getQueryParameters("promo").size() > 0) {
                promo = deepLinkUri.getQueryParameters("promo").get(0);
            }

            ActivityLauncher.openTrial(activity, format, plan, creative, text, promo);
        }
        else if (deepLinkUri.getHost().equalsIgnoreCase("subscription"))
        {
            homePageInteractionManager.showFragment(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_WEATHER);

            // The extraction is the same as in the trial branch; the five values go to
            // openSubscription instead.
            String format = "";
            String plan = "";
            String creative = "";
            String text = "";
            String promo = "";

            if (deepLinkUri.getQueryParameters("format").size() > 0) {
                format = deepLinkUri.getQueryParameters("format").get(0);
            }

            if (deepLinkUri.getQueryParameters("plan").size() > 0) {
                plan = deepLinkUri.getQueryParameters("plan").get(0);
            }

            if (deepLinkUri.getQueryParameters("creative").size() > 0) {
                creative = deepLinkUri.getQueryParameters("creative").get(0);
            }

            if (deepLinkUri.getQueryParameters("text").size() > 0) {
                text = deepLinkUri.getQueryParameters("text").get(0);
            }

            if (deepLinkUri.getQueryParameters("promo").size() > 0) {
                promo = deepLinkUri.getQueryParameters("promo").get(0);
            }

            ActivityLauncher.openSubscription(activity, format, plan, creative, text, promo);
        }
        else if (deepLinkUri.getHost().equalsIgnoreCase("pushsettings"))
        {
            homePageInteractionManager.showFragment(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_WEATHER);
            ActivityLauncher.openSettings(activity);
        }
        else if (deepLinkUri.getHost().equalsIgnoreCase("feedback"))
        {
            homePageInteractionManager.showFragment(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_WEATHER);
            ActivityLauncher.openSettingsFeedback(activity);
        }
        else
        {
            // Unrecognised hosts still land on the weather fragment.
            homePageInteractionManager.showFragment(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_WEATHER);
        }
    }

    /**
     * True only for a stored uri whose scheme contains "morecast" and whose host is non-empty. A
     * web link passes only after formatUriScheme has rewritten it, since "https" does not contain
     * "morecast".
     */
    public boolean isValid()
    {
        return (getDeepLinkUri() != null && getDeepLinkUri().getScheme().contains("morecast") && !getDeepLinkUri().getHost().isEmpty());
    }

    /**
     * The link string comes from the intent data. When the intent has no data, it comes from the
     * EXTRA_PUSH_NOTIFICATION_LINK_KEY extra that NotificationHelper attaches, and a "link" extra
     * overrides both. With no link string, the stored fields keep their earlier values.
     */
    public void handleIntent(Intent intent)
    {
        if (intent == null)
            return;

        String intentDataString = intent.getDataString();

        if (intent.getData() == null || intentDataString == null)
        {
            if (intent.getExtras() != null && intent.getExtras().containsKey("EXTRA_PUSH_NOTIFICATION_LINK_KEY"))
                intentDataString = intent.getExtras().getString("EXTRA_PUSH_NOTIFICATION_LINK_KEY");
            else
                intentDataString = null;
        }

        if (intent.getExtras() != null && intent.getExtras().containsKey("link"))
        {
            intentDataString = intent.getExtras().getString("link");
        }

        // DataString can either be extracted from the data or the extra depending on how the activity was launched
        if (intentDataString != null)
        {
            try
            {
                // The order matters: coordinates are read from the rewritten uri, which keeps the
                // original query string.
                deepLinkUri = Uri.parse(intentDataString);
                deepLinkUri = DeepLinkHandler.formatUriScheme(deepLinkUri);

                location = getCoordinatesFromUri(deepLinkUri);

                DeepLinkHandler.logUri(deepLinkUri);


                // Remember that the radar was opened through the onboarding notification's deep link
                if (intent.getExtras() != null && intent.getExtras().containsKey("EXTRA_OPENED_FROM_ONBOARDING_NOTIFICATION"))
                {
                    // Only a radar link opened from an onboarding notification sets this
                    // preference; NotificationHelper adds that extra for notification code 100.
                    if (deepLinkUri.getHost().equalsIgnoreCase("radar"))
                    {
                        MyApplication.getInstance().getPreferenceHelper().setRadarOpenedFromOnboardingNotification(true);
                    }
                }
            }
            catch (Exception e)
            {
                // Any exception, such as getHost() returning null on a link without a host, is
                // only logged; fields assigned before the failure stay set.
                CommonUtils.logThrowable(e);
            }
        }
    }
}
