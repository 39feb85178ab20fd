/*
 * Reads a deep link from an Android Intent, rewrites the web form of the link into the app's own
 * URI scheme, and stores the parsed Uri plus any lat/lon coordinates in two fields. handleDeepLink
 * later reads that stored Uri and routes by host and path segments: it switches the home page
 * through HomePageInteractionManager and starts screens through ActivityUtils. parseDeepLink must
 * run first, because handleDeepLink and the location getters only read what it stored.
 * clearDeepLinkInfo resets the state so the same link is not routed again. The static helpers
 * reformatUriScheme and printDeepLinkURI work only on the Uri passed in and never touch the stored
 * fields.
 */
package com.solvivik.morecast.notification;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.listeners.HomePageInteractionManager;
import com.solvivik.morecast.common.listeners.MorecastLocationManager;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.ui.activity.BaseFeatureActivity;
import com.solvivik.morecast.ui.activity.CompareActivity;
import com.solvivik.morecast.ui.activity.MessageCenterActivity;
import com.solvivik.morecast.ui.adapter.HomeVerticalPagerAdapterWeather;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;

import java.util.List;

/**
 * An instance holds at most one pending link. A parseDeepLink call that finds no link string
 * leaves the previous Uri and location untouched, so an old link stays pending until
 * clearDeepLinkInfo runs.
 */
public class DeepLinkManager {
    /**
     * Normalized link set by parseDeepLink. While it is null, handleDeepLink does nothing and
     * isDeepLinkURIValid returns false.
     */
    private Uri deepLinkUri = null;
    /**
     * Coordinates taken from the stored link's lat and lon query parameters. It is null when
     * either parameter is missing or cannot be parsed.
     */
    private Location deepLinkLocation = null;

    /**
     * Link sources are checked in rising priority: the intent data string, then the push extra
     * (used only when the intent has no data), then the "link" extra. The last source found wins,
     * so an intent with both data "a" and a "link" extra "b" stores "b".
     */
    public void parseDeepLink(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }
        String linkString = intent.getDataString();
        // Both the Uri and its string form are tested, so a push extra is used whenever either of
        // them is missing.
        if (intent.getData() == null || linkString == null) {
            // without intent data the link may come as a string extra, e.g. from a push
            if (intent.getExtras() != null && intent.getExtras().containsKey("EXTRA_PUSH_NOTIFICATION_LINK_KEY")) {
                linkString = intent.getExtras().getString("EXTRA_PUSH_NOTIFICATION_LINK_KEY");
            }
        }

        // This check runs after the others and is not inside the fallback branch, so a "link"
        // extra replaces a link taken from the data or from the push extra.
        if (intent.getExtras() != null && intent.getExtras().containsKey("link")) {
            linkString = intent.getExtras().getString("link");
        }

        if (linkString != null) {
            try {
                // The steps run in this order: parse, rewrite the web form, then read coordinates.
                // Coordinates therefore come from the rewritten Uri, which keeps the query string
                // because the rewrite copies everything after the link marker.
                deepLinkUri = Uri.parse(linkString);
                deepLinkUri = reformatUriScheme(deepLinkUri);
                deepLinkLocation = getCoordinatesFromUri(deepLinkUri);
                printDeepLinkURI(deepLinkUri);

                // Only a link whose host is "radar" and that arrived with the
                // onboarding-notification extra turns on the every-day onboarding notifications
                // preference. The host comparison ignores case.
                if (intent.getExtras().containsKey("EXTRA_OPENED_FROM_ONBOARDING_NOTIFICATION") && deepLinkUri.getHost().equalsIgnoreCase("radar")) {
                    MyApplication.get().getPreferenceHelper().setOnboardingNotificationsShowEveryDay(true);
                }
            } catch (Exception e) {
                // Any exception in the block is logged and swallowed. Fields assigned before the
                // failure keep their new values, so a Uri can be stored even when a later step
                // throws.
                Utils.logException(e);
            }
        }
    }

    /**
     * Opens the screen the stored deep link points to.
     */
    public void handleDeepLink(@Nullable HomePageInteractionManager homePageInteractionManager, @NonNull Activity from) {
        // Each early return leaves the stored link in place, so a later call can still handle it.
        // Routing compares the host without regard to case. A recognized segment only has an
        // effect when its branch's extra conditions hold, such as a location model being present.
        if (deepLinkUri == null) {
            return;
        }


        if (deepLinkUri.getHost() == null) {
            return;
        }

        if (homePageInteractionManager == null) {
            return;
        }


        // ----------------------------------------------------


        LocationModel lm = DataProvider.get().getLocationModel();

        boolean containsPrecipitation = deepLinkUri.getPathSegments().contains("precipitation");
        boolean containsLightning = deepLinkUri.getPathSegments().contains("lightning");
        boolean containsTemperature = deepLinkUri.getPathSegments().contains("temperature");

        // Tracking runs for every link that passes the three guards, including links with an
        // unknown host, and it runs before any screen changes.
        TrackingManager.get().trackDeepLink(deepLinkUri.toString());

        // The "globe" and "now" hosts both open the weather pager on the same now page.
        if (deepLinkUri.getHost().equalsIgnoreCase("globe")) {
            homePageInteractionManager.showFragment(HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_WEATHER, HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_NOW);
        } else if (deepLinkUri.getHost().equalsIgnoreCase("now")) {
            homePageInteractionManager.showFragment(HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_WEATHER, HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_NOW);
        } else if (deepLinkUri.getHost().equalsIgnoreCase("today")) {
            homePageInteractionManager.showFragment(HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_WEATHER, HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_TODAY);
        } else if (deepLinkUri.getHost().equalsIgnoreCase("tomorrow")) {
            homePageInteractionManager.showFragment(HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_WEATHER, HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_TOMORROW);
        } else if (deepLinkUri.getHost().equalsIgnoreCase("forecastdat")) {
            homePageInteractionManager.showFragment(HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_WEATHER, HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_DAT);
        } else if (deepLinkUri.getHost().equalsIgnoreCase("forecast")) {
            // A "14d" path segment opens the fourteen-day screen only when a location model
            // exists. The seven-day page is shown in every case, after that screen has been
            // started.
            if (lm != null) {
                if (deepLinkUri.getPathSegments() != null && deepLinkUri.getPathSegments().contains("14d")) {
                    ActivityUtils.openFeatureActivity(BaseFeatureActivity.TYPE_FOURTEEN_DAYS, from, lm);
                }
            }
            homePageInteractionManager.showFragment(HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_WEATHER, HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_SEVEN_DAYS);
        } else if (deepLinkUri.getHost().equalsIgnoreCase("more")) {
            // The "more" host first shows the more page. Any webcam, graph, navigate or compare
            // screens are then started on top of it, in that order.
            homePageInteractionManager.showFragment(HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_WEATHER, HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_MORE);

            if (deepLinkUri.getPathSegments() != null && (deepLinkUri.getPathSegments().contains("webcams"))) {
                ActivityUtils.openWebcamActivity(from);
                // The webcam list opens whenever the "webcams" segment is present. A detail screen
                // is added only if a location model exists and the first "webcamId" value is
                // non-empty.
                if (lm != null && deepLinkUri.getQueryParameterNames() != null && deepLinkUri.getQueryParameterNames().contains("webcamId")) {
                    List<String> query = deepLinkUri.getQueryParameters("webcamId");
                    if (query != null && query.size() > 0) {
                        String webcamId = query.get(0);
                        if (webcamId != null && (webcamId.length() > 0)) {
                            ActivityUtils.openWebcamDetailActivity(from, webcamId);
                        } else {
                            ActivityUtils.openWebcamActivity(from);
                        }
                    }
                }
            }

            // Graph links pick a range from the first "mode" value: "3d" gives RANGE_3D, "7d"
            // gives RANGE_9D, "14d" gives RANGE_14D, and any other value or no mode gives
            // RANGE_24H. A "t" segment selects the table view. For example, path graph/t with
            // mode=7d opens the table with RANGE_9D and returns.
            if (lm != null && deepLinkUri.getPathSegments() != null && (deepLinkUri.getPathSegments().contains("graph"))) {
                boolean isTabular = deepLinkUri.getPathSegments().contains("t");
                if (lm == null) {
                    return;
                }
                if (deepLinkUri.getQueryParameterNames() != null && deepLinkUri.getQueryParameterNames().contains("mode")) {
                    List<String> query = deepLinkUri.getQueryParameters("mode");
                    if (query != null && query.size() > 0) {
                        String mode = query.get(0);
                        // A matched mode always returns here, so the navigate and compare checks
                        // below are skipped. Only the non-tabular 24-hour graph falls through to
                        // them.
                        if (mode.equalsIgnoreCase("3d")) {
                            if (isTabular) {
                                ActivityUtils.openTabularFragment(from, BaseGraphDetailView.TimeRange.RANGE_3D, 0);
                            } else {
                                ActivityUtils.showGraphMode(from, BaseGraphDetailView.TimeRange.RANGE_3D, 0);
                            }
                            return;
                        } else if (mode.equalsIgnoreCase("7d")) {
                            if (isTabular) {
                                ActivityUtils.openTabularFragment(from, BaseGraphDetailView.TimeRange.RANGE_9D, 0);
                            } else {
                                ActivityUtils.showGraphMode(from, BaseGraphDetailView.TimeRange.RANGE_9D, 0);
                            }
                            return;
                        } else if (mode.equalsIgnoreCase("14d")) {
                            if (isTabular) {
                                ActivityUtils.openTabularFragment(from, BaseGraphDetailView.TimeRange.RANGE_14D, 0);
                            } else {
                                ActivityUtils.showGraphMode(from, BaseGraphDetailView.TimeRange.RANGE_14D, 0);
                            }
                            return;
                        } else {
                            if (isTabular) {
                                ActivityUtils.openTabularFragment(from, BaseGraphDetailView.TimeRange.RANGE_24H, 0);
                                return;
                            } else {
                                ActivityUtils.showGraphMode(from, BaseGraphDetailView.TimeRange.RANGE_24H, 0);
                            }
                        }
                    } else {
                        if (isTabular) {
                            ActivityUtils.openTabularFragment(from, BaseGraphDetailView.TimeRange.RANGE_24H, 0);
                            return;
                        } else {
                            ActivityUtils.showGraphMode(from, BaseGraphDetailView.TimeRange.RANGE_24H, 0);
                        }
                    }
                } else {
                    if (isTabular) {
                        ActivityUtils.openTabularFragment(from, BaseGraphDetailView.TimeRange.RANGE_24H, 0);
                        return;
                    } else {
                        ActivityUtils.showGraphMode(from, BaseGraphDetailView.TimeRange.RANGE_24H, 0);
                    }
                }
            }

            // Navigate runs only if no earlier graph branch returned. A link carrying both "graph"
            // and "navigate" therefore reaches it only in the 24-hour graph case.
            if (lm != null && deepLinkUri.getPathSegments() != null && (deepLinkUri.getPathSegments().contains("navigate"))) {
                ActivityUtils.openNavigate(from);
            }

            // Compare uses the same mode-to-range mapping as the graph branch, and the "t" segment
            // switches the graph view to the table view. This branch never returns early.
            if (lm != null && deepLinkUri.getPathSegments() != null && (deepLinkUri.getPathSegments().contains("compare"))) {
                CompareActivity.CompareType compareType = CompareActivity.CompareType.COMPARE_GRAPH;
                boolean isTabular = deepLinkUri.getPathSegments().contains("t");
                if (isTabular) {
                    compareType = CompareActivity.CompareType.COMPARE_TABLE;
                }
                if (lm == null) {
                    return;
                }
                if (deepLinkUri.getQueryParameterNames() != null && deepLinkUri.getQueryParameterNames().contains("mode")) {
                    List<String> query = deepLinkUri.getQueryParameters("mode");
                    if (query != null && query.size() > 0) {
                        String mode = query.get(0);
                        if (mode.equalsIgnoreCase("3d")) {
                            ActivityUtils.openCompareActivityWithBackground(compareType, from, BaseGraphDetailView.TimeRange.RANGE_3D);
                        } else if (mode.equalsIgnoreCase("7d")) {
                            ActivityUtils.openCompareActivityWithBackground(compareType, from, BaseGraphDetailView.TimeRange.RANGE_9D);
                        } else if (mode.equalsIgnoreCase("14d")) {
                            ActivityUtils.openCompareActivityWithBackground(compareType, from, BaseGraphDetailView.TimeRange.RANGE_14D);
                        } else {
                            ActivityUtils.openCompareActivityWithBackground(compareType, from, BaseGraphDetailView.TimeRange.RANGE_24H);
                        }
                    } else {
                        ActivityUtils.openCompareActivityWithBackground(compareType, from, BaseGraphDetailView.TimeRange.RANGE_24H);
                    }
                } else {
                    ActivityUtils.openCompareActivityWithBackground(compareType, from, BaseGraphDetailView.TimeRange.RANGE_24H);
                }
            }
        } else if (deepLinkUri.getHost().equalsIgnoreCase("community")) {
            // The community home is shown and its tab made active before any sub-screen is
            // started. The "global", "local" and "follow" checks below re-show that same fragment
            // type.
            HomePageInteractionManager.HomeFragmentType fragmentType = HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_COMMUNITY_HOMESCREEN;
            homePageInteractionManager.showFragment(fragmentType, null);
            homePageInteractionManager.setActiveTab(fragmentType, false);

            if (lm != null && deepLinkUri.getPathSegments() != null && (deepLinkUri.getPathSegments().contains("global"))) {
                homePageInteractionManager.showFragment(fragmentType, null);
            }
            if (lm != null && deepLinkUri.getPathSegments() != null && (deepLinkUri.getPathSegments().contains("local"))) {
                homePageInteractionManager.showFragment(fragmentType, null);
            }
            UserProfileModel userProfileModel = DataProvider.get().getUserProfile();
            // A missing profile counts as temporary, so only a loaded, non-temporary profile can
            // open the user's own profile screens.
            boolean isTemporaryUser = true;
            if (userProfileModel != null && !userProfileModel.isTemporary()) {
                isTemporaryUser = false;
            }
            if (lm != null && deepLinkUri.getPathSegments() != null && (deepLinkUri.getPathSegments().contains("follow"))) {
                homePageInteractionManager.showFragment(fragmentType, null);
            }
            if (lm != null && deepLinkUri.getPathSegments() != null && (deepLinkUri.getPathSegments().contains("user"))) {
                // A "userId" parameter opens that user's profile, whatever the current login
                // state. Without it, a temporary user is sent to login. A logged-in user gets
                // their own profile, or the badge view when both a "badge" segment and a "badgeId"
                // value are present. A "badge" segment without "badgeId" opens nothing.
                if (deepLinkUri.getQueryParameterNames() != null && deepLinkUri.getQueryParameterNames().contains("userId")) {
                    // userId param
                    List<String> query = deepLinkUri.getQueryParameters("userId");
                    if (query != null && query.size() > 0) {
                        String userId = query.get(0);
                        ActivityUtils.openMessageCenter(from, MessageCenterActivity.MessageCenterType.USER_PROFILE, 0, userId);
                    }
                } else {
                    if (isTemporaryUser) {
                        ActivityUtils.openLoginActivity(from);
                    } else {
                        if (lm != null && deepLinkUri.getPathSegments() != null && (deepLinkUri.getPathSegments().contains("badge"))) {
                            if (deepLinkUri.getQueryParameterNames() != null && deepLinkUri.getQueryParameterNames().contains("badgeId")) {
                                List<String> query = deepLinkUri.getQueryParameters("badgeId");
                                if (query != null && query.size() > 0) {
                                    String badgeId = query.get(0);
                                    ActivityUtils.openMessageCenter(from, MessageCenterActivity.MessageCenterType.USER_PROFILE, null, null, null, userProfileModel.getId(), badgeId, null, null);
                                }
                            }
                        } else {
                            ActivityUtils.openMessageCenter(from, MessageCenterActivity.MessageCenterType.USER_PROFILE, 0, userProfileModel.getId());
                        }
                    }
                }
            }
            // A "post" segment without a "postId" value opens nothing. The post screen can open in
            // addition to a profile when both segments are present.
            if (lm != null && deepLinkUri.getPathSegments() != null && (deepLinkUri.getPathSegments().contains("post"))) {
                if (deepLinkUri.getQueryParameterNames() != null && deepLinkUri.getQueryParameterNames().contains("postId")) {
                    List<String> query = deepLinkUri.getQueryParameters("postId");
                    if (query != null && query.size() > 0) {
                        String postId = query.get(0);
                        ActivityUtils.openMessageCenter(from, MessageCenterActivity.MessageCenterType.ONE_POST, 0, null, postId);
                    }
                }
            }

        } else if (deepLinkUri.getHost().equalsIgnoreCase("locations")) {
            // Location links only switch the home page and start no activity.
            HomePageInteractionManager.HomeFragmentType fragmentType = HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_LOCATION;
            homePageInteractionManager.showFragment(fragmentType);
        } else if (deepLinkUri.getHost().equalsIgnoreCase("removeads")) {
            HomePageInteractionManager.HomeFragmentType fragmentType = HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_WEATHER;
            homePageInteractionManager.showFragment(fragmentType);
            ActivityUtils.openRemoveAdsActivity(from);
        } else if (deepLinkUri.getHost().equalsIgnoreCase("trial")) {
            HomePageInteractionManager.HomeFragmentType fragmentType = HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_WEATHER;
            homePageInteractionManager.showFragment(fragmentType);
            // Each of the five trial parameters takes its first value, or an empty string when the
            // parameter is absent. For example, plan=yearly with no other parameters passes
            // "yearly" as the plan and empty strings for the rest.
            ActivityUtils.openTrialActivity(from, deepLinkUri.getQueryParameters("format").size() > 0 ? deepLinkUri.getQueryParameters("format").get(0) : "", deepLinkUri.getQueryParameters("plan").size() > 0 ? deepLinkUri.getQueryParameters("plan").get(0) : "", deepLinkUri.getQueryParameters("creative").size() > 0 ? deepLinkUri.getQueryParameters("creative").get(0) : "", deepLinkUri.getQueryParameters("text").size() > 0 ? deepLinkUri.getQueryParameters("text").get(0) : "", deepLinkUri.getQueryParameters("promo").size() > 0 ? deepLinkUri.getQueryParameters("promo").get(0) : "");
        } else if (deepLinkUri.getHost().equalsIgnoreCase("subscription")) {
            HomePageInteractionManager.HomeFragmentType fragmentType = HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_WEATHER;
            homePageInteractionManager.showFragment(fragmentType);
            // The subscription screen receives the same five parameters, extracted with the same
            // first-value-or-empty rule as the trial branch.
            ActivityUtils.openSubscriptionActivity(from, deepLinkUri.getQueryParameters("format").size() > 0 ? deepLinkUri.getQueryParameters("format").get(0) : "", deepLinkUri.getQueryParameters("plan").size() > 0 ? deepLinkUri.getQueryParameters("plan").get(0) : "", deepLinkUri.getQueryParameters("creative").size() > 0 ? deepLinkUri.getQueryParameters("creative").get(0) : "", deepLinkUri.getQueryParameters("text").size() > 0 ? deepLinkUri.getQueryParameters("text").get(0) : "", deepLinkUri.getQueryParameters("promo").size() > 0 ? deepLinkUri.getQueryParameters("promo").get(0) : "");
        } else if (deepLinkUri.getHost().equalsIgnoreCase("pushsettings")) {
            HomePageInteractionManager.HomeFragmentType fragmentType = HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_WEATHER;
            homePageInteractionManager.showFragment(fragmentType);
            ActivityUtils.startSettingsActivity(from);
        } else if (deepLinkUri.getHost().equalsIgnoreCase("feedback")) {
            HomePageInteractionManager.HomeFragmentType fragmentType = HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_WEATHER;
            homePageInteractionManager.showFragment(fragmentType);
            ActivityUtils.startFeedbackActivity(from);
        } else {
            // Any unrecognized host still opens the weather home page, so a tracked link always
            // changes the screen.
            HomePageInteractionManager.HomeFragmentType fragmentType = HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_WEATHER;
            homePageInteractionManager.showFragment(fragmentType);
        }
    }


    @Nullable
    public Location getDeepLinkOrCurrentLocation() {
        // Coordinates from the stored link take precedence. Only when the link had none does the
        // location manager's last known location get used, and it may also be null.
        return getLocationFromDeepLink() == null ? MorecastLocationManager.getInstance().getAndSaveLastKnownLocation() : getLocationFromDeepLink();
    }

    /**
     * Both fields are reset together, so a later handleDeepLink returns at once and the location
     * getters report no link location.
     */
    public void clearDeepLinkInfo() {
        deepLinkUri = null;
        deepLinkLocation = null;
    }

    @Nullable
    public Uri getDeepLinkURI() {
        return deepLinkUri;
    }

    @Nullable
    public Location getLocationFromDeepLink() {
        return deepLinkLocation;
    }

    public boolean isDeepLinkURIValid() {
        Uri uri = getDeepLinkURI();
        // The scheme test is a substring match against the app's scheme name, and the host must be
        // non-empty. A link rewritten by reformatUriScheme passes this test, while a web link that
        // was left unchanged does not.
        return (uri != null) && (uri.getScheme() != null) && uri.getScheme().contains("morecast") && (uri.getHost() != null) && !uri.getHost().isEmpty();
    }

    @Nullable
    public Location getCoordinatesFromUri(@Nullable Uri uri) {
        if (uri == null) {
            return null;
        }
        // Both "lat" and "lon" names must be present, otherwise no Location is built. This is
        // logged as "no coordinates".
        if (uri.getQueryParameterNames() == null || !uri.getQueryParameterNames().contains("lon") || !uri.getQueryParameterNames().contains("lat")) {
            Utils.log("DeepLinkManager.getCoordinatesFromUri: No Coordinates Were Presented");
            return null;
        }
        String lon = null;
        if (uri.getQueryParameters("lon") != null && uri.getQueryParameters("lon").size() > 0) {
            lon = uri.getQueryParameters("lon").get(0);
        }
        String lat = null;
        if (uri.getQueryParameters("lat") != null && uri.getQueryParameters("lat").size() > 0) {
            lat = uri.getQueryParameters("lat").get(0);
        }

        // Only the first value of each parameter is used. An empty or non-numeric value throws
        // NumberFormatException, and a null value makes parseDouble throw NullPointerException;
        // both are logged and produce null. For example, lat=48.2 and lon=16.37 yield a Location
        // at 48.2, 16.37.
        try {
            double latitude = Double.parseDouble(lat);
            double longitude = Double.parseDouble(lon);

            // The provider string only labels where the Location came from.
            Location location = new Location("deep_link_location");
            location.setLatitude(latitude);
            location.setLongitude(longitude);

            return location;
        } catch (NumberFormatException | NullPointerException exception) {
            Utils.logException(exception);
            return null;
        }
    }

    /**
     * Rewrites a web link of the form morecast.com/link/... into the app's morecast:// scheme.
     *
     * @param uri link to reformat
     */
    public static Uri reformatUriScheme(@Nullable Uri uri) {
        // A null input returns null, so callers must allow a null result.
        if (uri == null) {
            return null;
        }
        String host = uri.getHost();
        // Links on any other host, or with no host, are returned unchanged. The host comparison
        // ignores case.
        if ((host == null) || (!host.equalsIgnoreCase("morecast.com"))) {
            return uri;
        }
        List<String> pathSegments = uri.getPathSegments();
        // The rewrite needs at least two path segments, with the first equal to "link". A bare
        // link path with nothing after it keeps its web form.
        if ((pathSegments != null) && (pathSegments.size() > 1) && "link".equalsIgnoreCase(pathSegments.get(0))) {
            Utils.log("DeepLinkManager.formatUriScheme: URI BEFORE FORMATTING:");
            printDeepLinkURI(uri);

            StringBuilder sb = new StringBuilder("morecast://");
            String linkString = uri.toString();
            // Only the text between the first and any second "link/" is kept and placed after the
            // app scheme, so the first segment after the marker becomes the new host. For example,
            // site/link/forecast/14d?lat=1 becomes the app scheme followed by forecast/14d?lat=1,
            // with host "forecast".
            String[] linkParts = linkString.split("link/"); // second part is what we need
            if (linkParts.length > 1) {
                sb.append(linkParts[1]);
            }
            uri = Uri.parse(sb.toString());

            Utils.log("DeepLinkManager.formatUriScheme: URI AFTER FORMATTING:");
            printDeepLinkURI(uri);
        }
        return uri;
    }

    /**
     * Logs the scheme, host, path segments and parameter names of a Uri for debugging. A null Uri
     * logs nothing.
     */
    public static void printDeepLinkURI(@Nullable Uri deepLinkURI) {
        if (deepLinkURI == null) {
            return;
        }
        Utils.log("handleIntentDataString.URI parse: toString: " + deepLinkURI.toString());
        Utils.log("handleIntentDataString.URI parse: deepLinkURI.getScheme(): " + deepLinkURI.getScheme());
        Utils.log("handleIntentDataString.URI parse: deepLinkURI.getHost(): " + deepLinkURI.getHost());
        Utils.log("handleIntentDataString.URI parse: deepLinkURI.getPathSegments(): " + deepLinkURI.getPathSegments());
        Utils.log("handleIntentDataString.URI parse: deepLinkURI.getQueryParameterNames(): " + deepLinkURI.getQueryParameterNames());
        // One log line is written per parameter name, listing all of its values. Repeated
        // parameters such as mode=3d&mode=7d therefore appear together in one entry.
        for (String name : deepLinkURI.getQueryParameterNames()) {
            Utils.log("handleIntentDataString.URI parse: deepLinkURI.deepLinkURI.getQueryParameters() for " + name + ": " + deepLinkURI.getQueryParameters(name));
        }
    }

}
