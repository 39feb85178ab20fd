/*
 * Decides whether and when to show one web-content popup over the current activity, as a lazily
 * created singleton that listens on the EventBus. updatePopups sends a network request. The
 * success event stores the returned popup list and preselects one, and the failure event is only
 * logged. Screens report the activity, fragment type and home pager index through the setters,
 * which close an open window when any of them changes. The index setter then picks a popup and
 * calls show when that popup lists the matching screen name, and show records each showing so
 * later selection can apply the per-day limits.
 */
package com.solvivik.morecast.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.listeners.HomePageInteractionManager;
import com.solvivik.morecast.common.listeners.MorecastLocationManager;
import com.solvivik.morecast.model.PopupWebviewPreferenceModel;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.EventGetPopupWebViewContentSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.model.PopupWebViewContentModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.network.request.GetPopupWebViewContent;
import com.solvivik.morecast.ui.adapter.HomeVerticalPagerAdapterWeather;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PopupWebviewManager {

    private HomePageInteractionManager.HomeFragmentType fragmentType;
    private Activity currentActivity;
    private int homescreenIndex;
    /**
     * Last non-empty list delivered by the success event; it stays null until then, which makes
     * selection return null.
     */
    private PopupWebViewContentModel[] popupContents;
    /**
     * Popup chosen by the latest selection; show only ever displays this one.
     */
    private PopupWebViewContentModel currentPopup;
    private View popupLayout;
    private LayoutInflater inflater;
    private WebView popupWebView;
    private PopupWindow popupWindow;
    private FrameLayout popupContainer;
    /**
     * Local-time day string fixed when the singleton is built and compared with the day stored for
     * each popup; it is not recomputed afterwards, so it keeps the creation day.
     */
    private String todayDate;
    /**
     * Static and set only in show; once true, setCurrentHomescreenFragmentIndex stops choosing
     * popups for as long as the class stays loaded.
     */
    private static boolean shownThisSession;

    private ImageView closeButton;

    private PopupWebviewPreferenceModel preferences;

    /**
     * Registering here means the instance receives network events from the moment get is first
     * called; non-sticky events posted before that do not reach it.
     */
    private PopupWebviewManager() {
        EventBus.getDefault().register(this);
        todayDate = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        preferences = new PopupWebviewPreferenceModel();
    }

    /**
     * Returns true only when now lies strictly between the two UTC timestamps, so a time equal to
     * either bound counts as outside. A string that fails to parse is logged and treated as
     * outside, so that popup is not selected.
     */
    private boolean isWithinDateRange(String startDateS, String endDateS) {
        Date currentDate = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date startDate;
        Date endDate;
        try {
            startDate = dateFormat.parse(startDateS);
            endDate = dateFormat.parse(endDateS);
            return currentDate.after(startDate) && currentDate.before(endDate);
        } catch (ParseException e) {
            Utils.logException(e);
        }

        return false;
    }

    /**
     * Scans in array order and returns the first in-range popup that is allowed now: one never
     * recorded in preferences, one last recorded on another day, or a daily popup recorded today
     * fewer times than its frequency value. Example: a daily popup with frequency 2 that was shown
     * once today is returned; after its second showing it is skipped and the scan moves on.
     * Returns null when none qualifies.
     */
    private PopupWebViewContentModel selectPopupToShow() {
        if (popupContents == null) return null;
        for (int i = 0; i < popupContents.length; i++) {
            // if popup inside date range
            if (isWithinDateRange(popupContents[i].getStartDate(), popupContents[i].getEndDate())) {
                if (!preferences.hasPopupId(popupContents[i].getId())) {
                    // if not played before
                    Utils.log("never played this popup: " + popupContents[i].getContent());
                    return popupContents[i];
                } else {
                    if (!preferences.getDate(popupContents[i].getId()).equals(todayDate)) {
                        // if not played on the present day
                        Utils.log("did not play this popup today: " + popupContents[i].getContent());
                        return popupContents[i];
                    } else if (preferences.getTimesPlayed(popupContents[i].getId()) < popupContents[i].getFrequencyValue()
                            && popupContents[i].getFrequencyType().equals("daily")) {
                        // didnt reach frequency cap
                        Utils.log("did not reach frequency cap for this popup today: " + popupContents[i].getContent());
                        return popupContents[i];
                    }
                }
            }
        }
        return null;
    }

    /**
     * Holder idiom: the instance is created when get first touches this class, and JVM class
     * initialization makes that creation happen once even across threads.
     */
    private static class InstanceHolder {
        private final static PopupWebviewManager instance = new PopupWebviewManager();
    }

    public static PopupWebviewManager get() {
        return InstanceHolder.instance;
    }

    /**
     * A blank page stops the current content and onPause halts the WebView before the window
     * closes. Both null checks let this run before anything was shown. The window reference is
     * kept, so the setters' null checks still see the old window.
     */
    public void dismissPopup() {
        if (popupWebView != null) {
            popupWebView.loadUrl("about:blank");
            popupWebView.onPause();
        }
        if (popupWindow != null) popupWindow.dismiss();
        Utils.log("PopUpWebWindow: dismissed.");
    }

    @Subscribe
    public void onGetPopupWebViewContentFailed(EventNetworkRequestFailed event) {
        // The failure event is shared by all requests, so only failures of the popup request are
        // handled here, and only by logging.
        if (!event.getRequestClass().equals(GetPopupWebViewContent.class)) return;
        Utils.logError("PopUpWebWindow: GetPopupWebViewContent FAILED with error: " + event.getMessage());
    }

    @Subscribe
    public void onGetPopupWebViewContentSuccess(EventGetPopupWebViewContentSuccess event) {
        // Null or empty results leave the previous list and selection untouched.
        if (event == null || event.getData() == null || event.getData().length == 0) return;
        popupContents = event.getData();
        // This only selects; nothing is displayed until the index setter or show runs.
        currentPopup = selectPopupToShow();
    }

    public void setActiveFragmentType(HomePageInteractionManager.HomeFragmentType type) {
        // Only a real change of fragment type closes an open popup; setting the same type again
        // keeps it.
        if (this.fragmentType != type && popupWindow != null) dismissPopup();
        this.fragmentType = type;
        Utils.log("PopUpWebWindow: fragmentType:" + type);
    }

    public void setCurrentActivity(Activity currentActivity) {
        // Closes the popup when the activity changes, because the window was shown over the old
        // activity's decor view.
        if (this.currentActivity != currentActivity && popupWindow != null) dismissPopup();
        this.currentActivity = currentActivity;
        Utils.log("PopUpWebWindow: activity set:" + (currentActivity != null ? currentActivity.getClass() : "null"));
    }

    public void setCurrentHomescreenFragmentIndex(int index) {
        // In offline mode the call returns before the index is recorded, so no popup is dismissed
        // or shown.
        if (MyApplication.get().getPreferenceHelper().isOfflineMode()) return;
        if (homescreenIndex != index && popupWindow != null) dismissPopup();
        homescreenIndex = index;
        Utils.log("PopUpWebWindow: homescreenindex:" + index);
        // Index changes still dismiss above, but after one showing no further popup is chosen.
        if (shownThisSession) return;
        // Reselects on every page change because preferences may have changed since the success
        // event.
        currentPopup = selectPopupToShow();
        if (currentPopup == null || currentActivity == null) return;
        // Maps the pager index to the screen names a popup lists. Indices 3 to 5 depend on the
        // adapter's page constants: when the day-after-tomorrow page sits at 3 the names follow
        // the full order; otherwise each name moves one page earlier, so index 3 then means the
        // seven-day page. The log labels stay the same either way.
        switch (index) {
            case 0:
                if (currentPopup.getScreens().contains("Now")) show();
                Utils.log("PopUpWebWindow: now");
                break;
            case 1:
                if (currentPopup.getScreens().contains("Today")) show();
                Utils.log("PopUpWebWindow: today");
                break;
            case 2:
                if (currentPopup.getScreens().contains("Tomorrow")) show();
                Utils.log("PopUpWebWindow: tommorrow");
                break;
            case 3:
                if (HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_DAT == 3) {
                    if (currentPopup.getScreens().contains("Day After Tomorrow")) show();
                } else {
                    if (currentPopup.getScreens().contains("7 Day Forecast")) show();
                }
                Utils.log("PopUpWebWindow: Day After Tomorrow");
                break;
            case 4:
                if (HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_SEVEN_DAYS == 4) {
                    if (currentPopup.getScreens().contains("7 Day Forecast")) show();
                } else {
                    if (currentPopup.getScreens().contains("Globe Radar Teaser")) show();
                }
                Utils.log("PopUpWebWindow: 7 Day Forecast");
                break;
            case 5:
                if (HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_COMMUNITY == 5) {
                    if (currentPopup.getScreens().contains("Community Teaser")) show();
                } else {
                    if (currentPopup.getScreens().contains("More")) show();
                }
                Utils.log("PopUpWebWindow: Community Teaser");
                break;
            case 6:
                if (currentPopup.getScreens().contains("More")) show();
                Utils.log("PopUpWebWindow: More");
                break;
            default:
                break;
        }
    }

    /**
     * Needs a selected popup and an activity; without them it returns before touching any view.
     */
    public void show() {
        Utils.log("PopUpWebWindow: attempting to show();");
        if (currentPopup == null) return;
        if (currentActivity == null) {
            Utils.log("PopUpWebWindow: Trying to show on null activity, FAILED showing popup.");
            return;
        }
        // the popup is shown over the activity's window (a focused view may be missing in touch mode)
        View parent = currentActivity.getWindow().getDecorView();

        // The inflater, layout and child views are created once from the application context and
        // reused for every later popup.
        if (inflater == null) {
            inflater = (LayoutInflater) MyApplication.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Utils.log("PopUpWebWindow: init the inflater.");
        }

        if (popupLayout == null) {
            popupLayout = inflater.inflate(R.layout.popup_webcontent, null);
            Utils.log("PopUpWebWindow: init the layout.");
        }

        if (popupContainer == null) {
            popupContainer = (FrameLayout) popupLayout.findViewById(R.id.fl_container);
        }

        if (popupWebView == null) {
            popupWebView = (WebView) popupLayout.findViewById(R.id.wv_content);
            Utils.log("PopUpWebWindow: init the webview.");
        }

        if (closeButton == null) {
            closeButton = (ImageView) popupLayout.findViewById(R.id.ivClose);
        }

        // Any earlier window is closed before a new one replaces the reference.
        if (popupWindow != null) dismissPopup();

        // The window covers the full decor view, and turning off clipping lets it reach the screen
        // edges instead of staying inside the window's bounds.
        popupWindow = new PopupWindow(
                popupLayout, currentActivity.getWindow().getDecorView().getWidth(), currentActivity.getWindow().getDecorView().getHeight());
        popupWindow.setClippingEnabled(false);
        WebSettings settings = popupWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        popupWebView.setWebChromeClient(new WebChromeClient());
        popupWebView.setBackgroundColor(Color.WHITE);

        // The popup model gives width and height as fractions of the window. For example, 0.8 of a
        // 1080 px wide window gives an 864 px container.
        ViewGroup.LayoutParams params = popupContainer.getLayoutParams();
        final float percentWidth = currentPopup.getWidth();
        final float percentHeight = currentPopup.getHeight();
        params.width = (int) (popupWindow.getWidth() * percentWidth);
        params.height = (int) (popupWindow.getHeight() * percentHeight);
        popupContainer.setLayoutParams(params);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });

        String url = currentPopup.getContent();
        Utils.log("popup loading: " + currentPopup.getContent());
        // The last dismissal paused the WebView, so it is resumed before the new page loads.
        popupWebView.onResume();
        popupWebView.loadUrl(url);
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        // Recording the showing under today's day string feeds the per-day checks in
        // selectPopupToShow.
        preferences.addTimesPlayed(currentPopup.getId(), todayDate);
        shownThisSession = true;

        Utils.log("PopUpWebWindow: shown.");

        // Clicks that reach the layout itself, outside views that handle them, close the popup
        // just as the close button does.
        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
    }

    /**
     * The result arrives later through the success or failure subscribers above.
     */
    public void updatePopups() {
        // Stays null when there is no last known location, and the request is then sent without
        // coordinates.
        MapCoordinateModel loc = null;
        Location lastKnownLocation = MorecastLocationManager.getInstance().getAndSaveLastKnownLocation();
        if (lastKnownLocation != null) {
            loc = new MapCoordinateModel().withLat(lastKnownLocation.getLatitude()).withLon(lastKnownLocation.getLongitude());
        }
        String country;
        // Prefers the most recent country and falls back to the profile country.
        if (DataProvider.get().getUserProfile().getRecentCountry() != null) {
            country = DataProvider.get().getUserProfile().getRecentCountry();
        } else {
            country = DataProvider.get().getUserProfile().getCountry();
        }
        NetworkManager.get().getPopupWebViewContent(loc, country);
    }

}
