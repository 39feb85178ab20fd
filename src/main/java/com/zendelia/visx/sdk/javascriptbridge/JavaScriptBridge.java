/*
 * Exposes MRAID commands to JavaScript running in the ad's WebView. Each method marked
 * @JavascriptInterface first checks the isActive flag and the VisxAdSDKManager members it needs,
 * then either answers with a JSON string or hands the request to a handler (expand, resize, close,
 * calendar, browser, sticky, understitial, companion, audio focus). State is shared two ways:
 * fields on the bridge (resize handler, alert data, viewport size, cached max size, last reported
 * size) persist between calls, and many calls write straight into the manager's width, height,
 * mraidState and effect type. Some calls depend on earlier ones: resize() needs
 * setResizeProperties() first, the max-size checks compare against values cached by getMaxSize(),
 * and openInBrowser sends the alert data set by setExitApplicationAlertData(). After destroy() the
 * exposed methods stop acting and return empty or default values.
 */
package com.zendelia.visx.sdk.javascriptbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioFocusRequest;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.visx.sdk.RecyclerViewScrollListener;
import com.visx.sdk.UnderstitialUpdateTask;
import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.adview.effect.CompanionHandler;
import com.zendelia.visx.sdk.adview.effect.ManualUnderstitialHandler;
import com.zendelia.visx.sdk.adview.effect.ReactiveScrollingHandler;
import com.zendelia.visx.sdk.adview.effect.StickyHandler;
import com.zendelia.visx.sdk.adview.modal.VisxLandingPageModal;
import com.zendelia.visx.sdk.adview.webview.VisxAdView;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogLevel;
import com.zendelia.visx.sdk.mraid.BrowserHandler;
import com.zendelia.visx.sdk.mraid.ExpandHandler;
import com.zendelia.visx.sdk.mraid.PlayVideoHandler;
import com.zendelia.visx.sdk.mraid.ResizeHandler;
import com.zendelia.visx.sdk.mraid.UnloadHandler;
import com.zendelia.visx.sdk.mraid.calendar.CalendarHandler;
import com.zendelia.visx.sdk.mraid.close.CloseHandler;
import com.zendelia.visx.sdk.mraid.nativefeature.NativeFeatureUtil;
import com.zendelia.visx.sdk.mraid.orientation.OrientationPropertyHandler;
import com.zendelia.visx.sdk.mraid.properties.EnhancedMraidProperties;
import com.zendelia.visx.sdk.mraid.properties.MraidProperties;
import com.zendelia.visx.sdk.mraid.storepicture.StorePictureHandler;
import com.zendelia.visx.sdk.remote_config.RemoteConfigHandler;
import com.zendelia.visx.sdk.util.LocationHelper;
import com.zendelia.visx.sdk.util.display.DisplayUtil;
import com.zendelia.visx.sdk.util.display.SizeManager;
import com.zendelia.visx.sdk.util.media.AudioFocusHandler;
import com.zendelia.visx.sdk.util.media.MediaVolumeHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;

/**
 * One instance serves one VisxAdSDKManager. The constructor stores nothing else, so resizeHandler,
 * stickyHandler and companionHandler are created later by the calls that first need them.
 */
public class JavaScriptBridge implements JavaScriptBridgeInterface {
    private static final String CLASS_NAME = "JavaScriptBridge";

    /**
     * Filled only by setLandingPageURLs, so it stays null until the creative sends a non-empty
     * pipe-separated list.
     */
    public List<String> landingPageURLs;

    /**
     * Passed to BrowserHandler.open on every openInBrowser call, where null means no dialog data.
     * setExitApplicationAlertData sets or clears it, and deactivateAlertData clears it.
     */
    public EnhancedMraidProperties.AlertData alertData;
    /**
     * Replaced by a new instance each time the sticky effect is applied. visxRefreshPlacement uses
     * it to remove the sticky when the ad type is sticky.
     */
    public StickyHandler stickyHandler;
    /**
     * Created by the first valid setResizeProperties call and then reused with only its properties
     * swapped. While it is null, resize() logs a failure and close() cannot restore a resized ad.
     */
    public ResizeHandler resizeHandler;
    /**
     * Created once by the first allowed visxShowBrandedTakeoverSticky call. Its isEnabled flag
     * decides whether anything is shown, and visxRefreshPlacement sets it back to true.
     */
    public CompanionHandler companionHandler;

    /**
     * Last size returned by getMaxSize, in dp. Both stay 0 until getMaxSize runs, so the size
     * checks in visxSetPlacementDimension and visxSetPlacementEffect compare against 0 before
     * that.
     */
    public int maxWidth, maxHeight;
    /**
     * Checked first by the exposed methods. destroy() sets it false and nothing in this class sets
     * it back.
     */
    public boolean isActive = true;
    /**
     * Copied from the expand properties by setExpandProperties. applyCloseButtonPosition hides the
     * native close button while it is true.
     */
    public boolean useCustomClose = false;
    /**
     * Final but may still be null, which is why most methods test it before use.
     */
    public final VisxAdSDKManager visxAdManager;


    /*
    * Variables for viewport measurements
    * */
    public int mWidth = 0;
    /**
     * Viewport size sent by the creative through visxSetPlacementDimension or
     * visxSetPlacementEffect and read through getViewportWidth and getViewportHeight. No unit
     * conversion is applied to these values here.
     */
    public int mHeight = 0;
    /**
     * Last size passed to setPlacementSizeIfChanged. Starting at -1 makes the first report count
     * as a change for any non-negative size.
     */
    public int lastWidth = -1;
    public int lastHeight = -1;
    /**
     * Set after an understitial or default effect and handed to the next StickyHandler, which is
     * then followed by clearing it. A sticky therefore only learns whether a non-sticky effect ran
     * since the last sticky.
     */
    public boolean hadPreviousEffect = false;

    /**
     * Constructor.
     *
     * @param visxAdManager VisxAdSDKManager
     */
    public JavaScriptBridge(VisxAdSDKManager visxAdManager) {
        this.visxAdManager = visxAdManager;
    }


    /**
     * Sends a remote-logging entry at DEBUG level tagged with this class name. The video callbacks
     * use it for their state messages.
     */
    public final void logRemote(String message, String method) {
        VISXLog.log(LogType.REMOTE_LOGGING,
                CLASS_NAME,
                message,
                VisxLogLevel.DEBUG,
                method,
                visxAdManager);
    }


    /**
     * Stores the pair and returns true only when either value differs from the last stored pair,
     * so callers fire onAdSizeChanged once per distinct size. Example: after (320, 50), a second
     * (320, 50) returns false, while (320, 250) returns true and becomes the new pair.
     */
    public final boolean setPlacementSizeIfChanged(int newWidth, int newHeight) {
        if (lastHeight != newHeight || lastWidth != newWidth) {
            lastWidth = newWidth;
            lastHeight = newHeight;
            return true;
        }
        return false;
    }

    /**
     * Puts the ad view's Y back to 0 so a new size starts from the top of its container. It only
     * logs a warning when the bridge is inactive or a view is missing.
     */
    public final void resetAdPosition() {
        if (isActive && visxAdManager != null) {
            if (visxAdManager.adView != null) {
                visxAdManager.adView.setY(0);
            } else {
                Log.w("VISX_SDK --->", "Reset Ad Position - visxAdView is NULL");
            }
        } else {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR visxAdManager for mraid.resetAdPosition() is null");
        }
    }


    /**
     * Acts according to the current MRAID state. EXPANDED collapses through ExpandHandler, RESIZED
     * restores through the resize handler, DEFAULT pauses the ad and posts a close, and HIDDEN
     * skips all of these. Interstitials report the close to both trackers before the state action.
     * Once the guard passes, the companion is released in every state.
     */
    @Override
    @JavascriptInterface
    public void close() {
        if (!isActive || visxAdManager == null || visxAdManager.adView == null || visxAdManager.containerWrapper == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.close() are not valid");
            return;
        }
        ResizeHandler resizeHandler = this.resizeHandler;
        if (!visxAdManager.mraidState.equals(MraidProperties.State.HIDDEN)) {
            if (visxAdManager.isInterstitial) {
                visxAdManager.actionTracker.onInterstitialWillBeClosed();
                visxAdManager.internalTracker.onInterstitialWillBeClosed();
                visxAdManager.internalTracker.onAdClosed();
            }
            if (visxAdManager.mraidState == MraidProperties.State.EXPANDED) {
                ExpandHandler.collapse(visxAdManager, visxAdManager.adView);
            } else if (visxAdManager.mraidState == MraidProperties.State.RESIZED) {
                if (resizeHandler != null) {
                    resizeHandler.closeResized();
                } else {
                    Log.w("VISX_SDK --->", "ResizeHandler is null");
                }
            } else if (visxAdManager.mraidState == MraidProperties.State.DEFAULT) {
                visxAdManager.pause();
                CloseHandler.postClose(visxAdManager);
            }
        }
        visxAdManager.releaseCompanion();
    }

    /**
     * Resets the container to wrap its content and collapses the ad view.
     */
    public static void resetPlacementSize(VisxAdSDKManager visxAdManager) {
        SizeManager.setSize(visxAdManager.getVisxAdViewContainer(), -2, -2);
        SizeManager.setSize(visxAdManager.adView, 0, 0);
        // refreshLayout runs last so the layout picks up both new sizes together.
        visxAdManager.refreshLayout();
    }

    /**
     * Closes the ad placement and resets its size.
     */
    public void closePlacement(VisxAdSDKManager visxAdManager) {
        if (visxAdManager.adView != null) {
            if (visxAdManager.getVisxAdViewContainer() != null) {
                // Bridge methods are called from the WebView's JavaScript thread, so the size
                // reset is handed to runOnUiThread2. It runs only when both the ad view and its
                // container exist.
                visxAdManager.runOnUiThread2(() -> resetPlacementSize(visxAdManager));
            }
        }

        // The completion notice is sent whenever auto-sizing is on, even if the size reset above
        // was skipped.
        if (visxAdManager.shouldAutoSize()) {
            VisxAdView visxAdView = visxAdManager.adView;
            if (visxAdView != null) visxAdView.onActionCompleted("visxClosePlacement");
        }
    }

    /**
     * All ten values are passed through unparsed, and the created CalendarHandler is not stored.
     * When the guard fails, the failure goes to remote logging if a manager exists and otherwise
     * only to logcat.
     */
    @Override
    @JavascriptInterface
    public void createCalendarEvent(String description, String location,
                                    String summary, String start,
                                    String end, String status,
                                    String transparency, String recurrence,
                                    String reminder, String onComplete) {
        if (!isActive || visxAdManager == null || visxAdManager.adView == null) {
            if (visxAdManager != null) {
                VISXLog.log(LogType.REMOTE_LOGGING,
                        CLASS_NAME,
                        new StringBuilder().append("MraidCreateCalenderFailed").append(" : ").append("JavaScriptBridge is not active OR some or all properties for mraid.createCalendarEvent() are not valid").toString(),
                        VisxLogLevel.INFO,
                        "createCalendarEvent",
                        visxAdManager);
            } else {
                Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.createCalendarEvent() are not valid");
            }
            return;
        }
        new CalendarHandler(visxAdManager, description, location, summary, start, end, status, transparency, recurrence, reminder, onComplete);
    }


    /**
     * After this, openInBrowser passes null alert data to BrowserHandler until
     * setExitApplicationAlertData sets it again.
     */
    public void deactivateAlertData() {
        this.alertData = null;
    }


    /**
     * Only flips isActive. Handlers and cached sizes stay in place, but every guarded method stops
     * acting.
     */
    public void destroy() {
        this.isActive = false;
    }

    /**
     * Expansion is refused for interstitials and for ads that are already expanded or hidden, and
     * the refusal goes to ExpandHandler.onExpandError. Before expanding, the companion is released
     * and the current resize handler, possibly null, is handed over.
     */
    @Override
    @JavascriptInterface
    public void expand() {
        if (isActive && visxAdManager != null) {
            VisxAdView visxAdView = visxAdManager.adView;
            ResizeHandler resizeHandler = this.resizeHandler;
            boolean isAdExpandable = !visxAdManager.isInterstitial
                    && (visxAdManager.mraidState != MraidProperties.State.EXPANDED)
                    && (visxAdManager.mraidState != MraidProperties.State.HIDDEN);

            if (isAdExpandable) {
                visxAdManager.releaseCompanion();
                ExpandHandler.expand(visxAdManager, visxAdView, resizeHandler);
            } else {
                ExpandHandler.onExpandError("Cannot expand due to: Ad is interstitial, Ad is already expanded or ad is closed", visxAdManager);
            }
        } else {
            if (visxAdManager != null) {
                VISXLog.log(LogType.REMOTE_LOGGING,
                        CLASS_NAME,
                        new StringBuilder().append("MraidPlayVideoFailed").append(" Error: ").append("JavaScriptBridge is not active OR some or all properties for mraid.expand() are not valid").toString(),
                        VisxLogLevel.NOTICE,
                        "expand",
                        visxAdManager);
            } else {
                Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.expand() are not valid");
            }
        }
    }

    /**
     * Returns the given requestId unchanged while active, and an empty string otherwise.
     */
    @Override
    @JavascriptInterface
    public String getAbsoluteScreenSize(String requestId) {
        if (!isActive) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.getAbsoluteScreenSize() are not valid");
            return "";
        }
        return requestId;
    }

    /**
     * Builds the JSON from the Resources configuration, and the locked field is always true.
     * Example: a landscape configuration yields {"orientation":"landscape", "locked": true}. Any
     * other code leaves orientation as an empty string. A null context returns an empty string
     * with no JSON.
     */
    @JavascriptInterface
    public String getCurrentAppOrientation() {
        if (!isActive || visxAdManager == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR visxAdManager for mraid.getCurrentAppOrientation() is null");
            return "";
        }

        String ret = "";
        if (visxAdManager.context != null) {
            String retVal = "";
            int code = visxAdManager.context.getResources().getConfiguration().orientation;

            if (code == Configuration.ORIENTATION_PORTRAIT) {
                retVal = "portrait";
            } else if (code == Configuration.ORIENTATION_LANDSCAPE) {
                retVal = "landscape";
            }else {
                Log.v("OrientationHandler", "initOrientation(): UNDEFINED, orientation code: " + code);
            }

            ret = "{\"orientation\":\"" + retVal + "\", \"locked\": " + true + "}";
        } else {
            Log.v("OrientationHandler", "Context for OrientationHandler.getOrientation() is null");
        }

        return ret;
    }


    /**
     * Reports where the ad view sits relative to the visible frame, plus the container's size,
     * with all values converted through DisplayUtil.pxToDp.
     */
    @Override
    @JavascriptInterface
    public String getCurrentPosition() {

        if (!isActive || visxAdManager == null || visxAdManager.adView == null || visxAdManager.context == null || visxAdManager.getVisxAdViewContainer() == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.getCurrentPosition() are not valid");
            return "";
        }

        Rect frame = DisplayUtil.getVisibleFrame(visxAdManager.context, visxAdManager.understitialView);

        int[] location = new int[2];
        visxAdManager.adView.getLocationOnScreen(location);
        if (visxAdManager.adView.viewableStateThread != null) visxAdManager.adView.viewableStateThread.exposureData.lastExposure = -1;

        int container_height = DisplayUtil.pxToDp(visxAdManager.getVisxAdViewContainer().getHeight(), visxAdManager.context);
        int container_width = DisplayUtil.pxToDp(visxAdManager.getVisxAdViewContainer().getWidth(), visxAdManager.context);

        // Offsets are taken against the frame's left and top before conversion. A view at screen y
        // 500 px inside a frame whose top is 100 px gives 400 px, which pxToDp then converts.
        int x = DisplayUtil.pxToDp(location[0] - frame.left, visxAdManager.context);
        int y = DisplayUtil.pxToDp(location[1] - frame.top, visxAdManager.context);

        // Width and height come from the ad view container, not from the ad view itself.
        return "{ \"x\" : " + x + " , \"y\" : " + y + " , \"width\" : " + container_width + " , \"height\" : " + container_height + " }";
    }

    /**
     * Returns null before setLandingPageURLs has run. The list comes from Arrays.asList, so adding
     * or removing entries throws UnsupportedOperationException.
     */
    public List<String> getLandingPageURLs() {
        return landingPageURLs;
    }


    /**
     * Reads static fields of LocationHelper. Returns the string -1 when no location is held or
     * either coordinate equals -999.9, and otherwise a JSON object whose ipservice field is always
     * -1.
     */
    @JavascriptInterface
    public String getLocation() {
        if (!isActive) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active for mraid.getLocation()");
            return "";
        }


        if (LocationHelper.hasLocation && LocationHelper.latitude != -999.9 && LocationHelper.longitude != -999.9) {
            return "{" +
                    "\"lat\":" + LocationHelper.latitude +
                    ", " +
                    "\"lon\": " + LocationHelper.longitude +
                    ", " +
                    "\"type\": \"" + LocationHelper.locationType + '\"' +
                    ", " +
                    "\"accuracy\": " + LocationHelper.accuracy +
                    ", " +
                    "\"lastfix\": " + LocationHelper.lastFix +
                    ", " +
                    "\"ipservice\": " + -1 +
                    '}';
        } else {
            return "-1";
        }
    }


    /**
     * Picks the reference size by placement kind. Interstitials use the whole screen frame.
     * Auto-sized placements use the understitial view's frame, or the container's when there is
     * none, for the height. Fixed placements use minWidth and minHeight scaled by density. The
     * result is cached in maxWidth and maxHeight before being returned.
     */
    @Override
    @JavascriptInterface
    public String getMaxSize() {
        if (!isActive || visxAdManager == null || visxAdManager.context == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.getMaxSize() are not valid");
            return "";
        }
        Size size;
        if (visxAdManager.isInterstitial) {
            Rect frame = DisplayUtil.getScreenFrame(visxAdManager.context);
            size = new Size(frame.width(), frame.height());
        } else if (visxAdManager.shouldAutoSize()) {
            View v = visxAdManager.understitialView != null ? visxAdManager.understitialView : visxAdManager.getVisxAdViewContainer();
            Rect frame = DisplayUtil.getViewFrame(v);

            int screenHeight = frame.height();
            // When the ad container has a parent, the parent's width replaces the frame width.
            // Without a parent, the frame width is used.
            View parent = ((View) visxAdManager.getAdContainer().getParent());
            int screenWidth = parent != null ? parent.getWidth() : frame.width();
            size = new Size(screenWidth, screenHeight);
        } else {
            // minWidth and minHeight are scaled to pixels so all three branches share the pxToDp
            // step below. The cast truncates: 320 at density 2.625 gives 840.
            int screenWidth = (int) (visxAdManager.minWidth * visxAdManager.getDensity());
            int screenHeight = (int) (visxAdManager.minHeight * visxAdManager.getDensity());
            size = new Size(screenWidth, screenHeight);
        }

        maxWidth = DisplayUtil.pxToDp(size.getWidth(), visxAdManager.context);
        // A maxSizeHeight other than -1 replaces the computed height as it is, without pxToDp
        // conversion.
        if (visxAdManager.maxSizeHeight != -1) {
            maxHeight = visxAdManager.maxSizeHeight;
        } else {
            maxHeight = DisplayUtil.pxToDp(size.getHeight(), visxAdManager.context);
        }

        return "{" +
                "\"width\":" + maxWidth +
                ", " +
                "\"height\": " + maxHeight +
                '}';
    }


    /**
     * Uses the display's real size, which includes system decorations, converted to dp. The
     * context must be an Activity because of the cast.
     */
    @Override
    @JavascriptInterface
    @SuppressLint("NewApi")
    public String getScreenSize() {

        if (!isActive || visxAdManager == null || visxAdManager.context == null || (Activity) visxAdManager.context == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.getScreenSize() are not valid");
            return "";
        }

        Display display = DisplayUtil.getDisplay((Activity) visxAdManager.context);
        Point outPoint = new Point();

        display.getRealSize(outPoint);

        outPoint.x = DisplayUtil.pxToDp(outPoint.x, visxAdManager.context);
        outPoint.y = DisplayUtil.pxToDp(outPoint.y, visxAdManager.context);

        return "{" +
                "\"width\":" + outPoint.x +
                ", " +
                "\"height\": " + outPoint.y +
                '}';
    }

    public int getViewportHeight() {
        return mHeight;
    }

    public int getViewportWidth() {
        return mWidth;
    }


    /**
     * Sends the current volume back to the creative by inlining the value from MediaVolumeHelper
     * into a call to mraid.audioVolumeChange.
     */
    @JavascriptInterface
    public void initAudioVolumeChange() {
        if (!isActive || visxAdManager == null || visxAdManager.adView == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active for mraid.initAudioVolumeChangeEvent()");
            return;
        }

        VisxAdSDKManager visxAdSDKManager = visxAdManager;
        VisxAdView visxAdView = visxAdSDKManager.adView;

        visxAdView.injectJavascript("mraid.audioVolumeChange(" +
                MediaVolumeHelper.getVolumeLevel(visxAdView.getContext(), visxAdSDKManager) + ");");
    }



    /**
     * Writes the creative's message to verbose logcat only, behind a fixed prefix. Nothing is sent
     * remotely.
     */
    @JavascriptInterface
    public void logMessage(String message) {
        if (!isActive) {
            Log.v("JavaScriptBridge", "JavaScriptBridge is not active for mraid.logMessage()");
            return;
        }

        Log.v("JavaScriptBridge", "HAGANQ = " + message);
    }

    /**
     * Delegates to openInBrowser, which repeats the active check. The inactive case is logged to
     * both console and remote logging here.
     */
    @JavascriptInterface
    public void open(String url) {
        if (isActive) {
            openInBrowser(url);
        } else {
            VISXLog.log(LogType.CONSOLE_REMOTE_LOGGING,
                    CLASS_NAME,
                    new StringBuilder().append("MraidOpenFailed").append(" Additional info: ").append("JavaScriptBridge is not active").toString(),
                    VisxLogLevel.DEBUG,
                    "open()",
                    visxAdManager);
        }
    }

    /**
     * Counts a click first. For interstitials it then reports the close and collapses the
     * placement, and only after that checks the URL scheme. A rejected URL therefore still records
     * the click and closes an interstitial.
     */
    @Override
    @JavascriptInterface
    public void openInAppView(String url) {
        if (!isActive || visxAdManager == null || visxAdManager.actionTracker == null || visxAdManager.context == null || TextUtils.isEmpty(url)) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all" + " properties for mraid.openInAppView() are not valid");
            return;
        }

        visxAdManager.actionTracker.onAdClicked();
        visxAdManager.internalTracker.onAdClicked();

        if (visxAdManager.isInterstitial) {
            visxAdManager.actionTracker.onInterstitialWillBeClosed();
            visxAdManager.internalTracker.onInterstitialWillBeClosed();
            closePlacement(visxAdManager);
        }

        if (url.startsWith("https://") || url.startsWith("//")) {
            if (url.startsWith("//")) {
                url = "https:" + url;
            }

            final Context ctx = visxAdManager.context;
            // A failed start is only logged. The landing-page trackers and the size reset below
            // still run, and the context must be an Activity for that reset.
            try {
                ctx.startActivity(VisxLandingPageModal.createIntent(ctx, url));
            } catch (Exception e) {
                Log.d("VISX_SDK --->", "VisxLandingPageModal start failed. ", e);
            }
            /* Do tracking methods AFTER activity is started */
            visxAdManager.actionTracker.onLandingPageOpened(false);
            visxAdManager.internalTracker.onLandingPageOpened(false);

            ((Activity) visxAdManager.context).runOnUiThread((this::resetAdSize));

        } else {
            Log.w("VISX_SDK --->", "Provided url does not start with https:// or // -> " + url);
        }
    }

    /*
        Collapses the container wrapper to zero size
     */
    private void resetAdSize() {
        // Runs on the UI thread, posted by openInAppView after the landing page activity has been
        // started.
        SizeManager.setSize(visxAdManager.containerWrapper, 0, 0);
    }

    /**
     * Passes the current alertData, possibly null, so the data set by setExitApplicationAlertData
     * goes with every open. The last argument is always true here.
     */
    @Override
    @JavascriptInterface
    public void openInBrowser(String url) {
        if (!isActive || visxAdManager == null || visxAdManager.actionTracker == null || TextUtils.isEmpty(url)) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all" + " properties for mraid.openInBrowser() are not valid");
            return;
        }

        BrowserHandler.open(visxAdManager, alertData, url, true);
    }

    /**
     * Hands the path to PlayVideoHandler unchecked, so null or empty paths are not filtered here.
     */
    @Override
    @JavascriptInterface
    public void playVideo(String path) {
        if (!isActive || visxAdManager == null) {
            if (visxAdManager != null) {
                VISXLog.log(LogType.REMOTE_LOGGING,
                        CLASS_NAME,
                        new StringBuilder().append("MraidPlayVideoFailed").append(" : ").append("JavaScriptBridge is not active OR visxAdManager for mraid.playVideo() is null").toString(),
                        VisxLogLevel.INFO,
                        "createCalendarEvent",
                        visxAdManager);
            } else {
                Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR visxAdManager for mraid.playVideo() is null");
            }
            return;
        }
        PlayVideoHandler.play(visxAdManager, path);
    }

    /**
     * Turns the stored resize properties into pixel geometry, clamps the position onto the screen
     * and rejects sizes that cannot fit. Only then does it release the companion, apply the resize
     * and mark the state RESIZED. Without a prior setResizeProperties the handler is null and only
     * a failure log is written.
     */
    @Override
    @JavascriptInterface
    public void resize() {
        if (!isActive || visxAdManager.isInterstitial) {
            Log.w("VISX_SDK --->", "JavaScript Object is not active OR the creative is interstitial");
            return;
        }

        ResizeHandler resizeHandler = this.resizeHandler;
        if (resizeHandler != null) {
            // Density is truncated to an int before scaling, so at density 2.625 a 300 by 250
            // request becomes 600 by 500 pixels.
            int scale = (int) resizeHandler.visxAdManager.getDensity();
            resizeHandler.resizeWidth = resizeHandler.resizeProperties.width * scale;
            resizeHandler.resizeHeight = resizeHandler.resizeProperties.height * scale;
            resizeHandler.offsetX = resizeHandler.resizeProperties.offsetX * scale;
            resizeHandler.offsetY = resizeHandler.resizeProperties.offsetY * scale;
            if (resizeHandler.adContainer != null) {
                resizeHandler.adContainer.getLocationOnScreen(resizeHandler.location);
            }
            // The target position is the container's on-screen location plus the offsets. When the
            // container is null, location keeps whatever it held before.
            resizeHandler.positionX = resizeHandler.offsetX + resizeHandler.location[0];
            resizeHandler.positionY = resizeHandler.offsetY + resizeHandler.location[1];

            // With a status bar, its height is taken from the top of the window's visible frame.
            // It then becomes minY, the lowest allowed top edge, and otherwise the earlier
            // statusBarHeight is kept.
            if (resizeHandler.hasStatusBar()) {
                Rect rect = new Rect();
                Window window = ((Activity) resizeHandler.visxAdManager.context).getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rect);

                resizeHandler.statusBarHeight = rect.top;
            }
            resizeHandler.screenWidth = resizeHandler.visxAdManager.context.getResources().getDisplayMetrics().widthPixels;
            resizeHandler.screenHeight = resizeHandler.visxAdManager.context.getResources().getDisplayMetrics().heightPixels;
            resizeHandler.minY = resizeHandler.statusBarHeight;


            // This is checked before clamping, because a size larger than the screen cannot be
            // placed at any offset.
            if (resizeHandler.resizeWidth > resizeHandler.screenWidth || resizeHandler.resizeHeight > resizeHandler.screenHeight) {
                resizeHandler.onResizeError("The given resize dimensions are larger than the screen.");
                return;
            }

            // Clamping shifts the box back inside the screen. On a 1080 px wide screen, positionX
            // 700 with width 600 ends at 1300, so 220 is subtracted and positionX becomes 480. A
            // negative positionX becomes 0.
            if (resizeHandler.positionX < 0) {
                resizeHandler.positionX = 0;
            } else if (resizeHandler.positionX + resizeHandler.resizeWidth > resizeHandler.screenWidth) {
                resizeHandler.positionX -= (resizeHandler.positionX + resizeHandler.resizeWidth) - resizeHandler.screenWidth;
            }
            // Vertically the floor is minY rather than 0, so the top edge stays below the status
            // bar. An overhang at the bottom is shifted up the same way as on X.
            if (resizeHandler.positionY <  resizeHandler.minY) {
                resizeHandler.positionY = resizeHandler.minY;
            } else if (resizeHandler.positionY + resizeHandler.resizeHeight > resizeHandler.screenHeight) {
                resizeHandler.positionY -= (resizeHandler.positionY + resizeHandler.resizeHeight) - resizeHandler.screenHeight;
            }
            // After the clamping above, this X check never fails, because the width already fits
            // the screen and the box was moved to start at 0 or end at the screen edge.
            int adEndX = resizeHandler.positionX + resizeHandler.resizeWidth;
            if (adEndX > resizeHandler.screenWidth) {
                resizeHandler.onResizeError("The given resize dimensions put the view partially off-screen on X axis.");
                return;
            }
            // Y can still overflow. If minY plus the height exceeds the screen height, pushing the
            // top down to minY leaves the bottom off-screen and this error fires.
            int adEndY = resizeHandler.positionY + resizeHandler.resizeHeight;
            if (adEndY > resizeHandler.screenHeight) {
                resizeHandler.onResizeError("The given resize dimensions put the view partially off-screen on Y axis.");
                return;
            }
            resizeHandler.visxAdManager.releaseCompanion();
            resizeHandler.applyResize();
            // The state is written to the view and the manager only when the handler holds an ad
            // view. Otherwise the resize is applied but the state stays as it was.
            VisxAdView visxAdView = resizeHandler.visxAdView;
            if (visxAdView != null) {
                visxAdView.setState(MraidProperties.State.RESIZED);
                resizeHandler.visxAdManager.mraidState = MraidProperties.State.RESIZED;
            }
            VISXLog.log(LogType.REMOTE_LOGGING,
                    "ResizeHandler",
                    "MraidResizeSuccess",
                    VisxLogLevel.DEBUG,
                    "initResize",
                    resizeHandler.visxAdManager);
        } else {
            VISXLog.log(LogType.REMOTE_LOGGING,
                    CLASS_NAME,
                    new StringBuilder().append("MraidResizeFailed").append(" Error: ").append("ResizeHandler not initialized. First use mraid.setResizeProperties, then call mraid.resize()").toString(),
                    VisxLogLevel.NOTICE,
                    "resize",
                    visxAdManager);
        }
    }

    /**
     * Only the exact strings top and bottom are recognised. Anything else, including null, sets
     * the manager's adPosition to null.
     */
    @Override
    @JavascriptInterface
    public void setAdPosition(String adPosition) {
        if (!isActive || visxAdManager == null) {
            Log.v("JavaScriptBridge", "JavaScriptBridge is not active OR some or all properties for mraid.setAdPosition() are not valid");
            return;
        }

        EnhancedMraidProperties.AdPosition position = null;
        if (adPosition != null) {
            if (adPosition.equals("top")) {
                position = EnhancedMraidProperties.AdPosition.TOP;
            } else if (adPosition.equals("bottom")) {
                position = EnhancedMraidProperties.AdPosition.BOTTOM;
            }
        }
        visxAdManager.adPosition = position;
    }

    /**
     * The change is run through the Activity's runOnUiThread, so the context must be an Activity.
     */
    @Override
    @JavascriptInterface
    public void setCloseButtonPosition(String closePosition) {
        if (!isActive || visxAdManager == null || (Activity) visxAdManager.context == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.setCloseButtonPosition() are not valid");
            return;
        }

        ((Activity) visxAdManager.context).runOnUiThread(() -> applyCloseButtonPosition(closePosition));
    }

    /**
     * Apply close button position and show/hide state in the view.
     */
    private void applyCloseButtonPosition(String closePosition) {
        // Visibility is applied again from useCustomClose on every position change, so the button
        // stays hidden once setExpandProperties has enabled custom close.
        EnhancedMraidProperties.CloseButtonPosition position = EnhancedMraidProperties.CloseButtonPosition.fromValue(closePosition);
        CloseHandler.setCloseButtonPosition(position, visxAdManager);
        CloseHandler.setCloseButtonVisibility(!useCustomClose, visxAdManager);
    }

    /**
     * Stores dialog data only when required parses as true, and otherwise clears it. The AlertData
     * constructor takes confirm before cancel, the reverse of this method's parameter order.
     */
    @Override
    @JavascriptInterface
    public void setExitApplicationAlertData(String required, String title, String message, String cancel, String confirm) {
        if (!isActive || visxAdManager == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR visxAdManager for mraid.setExitApplicationAlertData() is not valid");
            return;
        }

        if (MraidProperties.parseBoolean(required)) {
            alertData = new EnhancedMraidProperties.AlertData(title, message, confirm, cancel);
        } else {
            alertData = null;
        }
    }

    /**
     * Unlike the other setters, a non-integer width or height throws IllegalArgumentException back
     * into the JavaScript call instead of logging. The expand properties are then left unchanged.
     */
    @Override
    @JavascriptInterface
    public void setExpandProperties(String width, String height, String useCustomClose) {
        if (!isActive || visxAdManager == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.setExpandProperties() are not valid");
            return;
        }

        int w;
        try {
            w = Integer.parseInt(width);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("The given string does not depict an integer value");
        }
        int h;
        try {
            h = Integer.parseInt(height);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("The given string does not depict an integer value");
        }
        boolean useCustomCl = MraidProperties.parseBoolean(useCustomClose);

        visxAdManager.expandProperties = new MraidProperties.ExpandProperties(w, h, useCustomCl);
        // The field takes the value from the stored properties, so the close button logic and the
        // expand properties always agree.
        this.useCustomClose = visxAdManager.expandProperties.customCloseEnabled;

        // An empty useCustomClose string still stores the properties, using whatever
        // MraidProperties.parseBoolean returns for it, and is only reported to remote logging.
        if (TextUtils.isEmpty(useCustomClose)) {
            VISXLog.log(LogType.REMOTE_LOGGING,
                    CLASS_NAME,
                    "MraidCustomCloseFailed",
                    VisxLogLevel.DEBUG,
                    "setExpandProperties",
                    visxAdManager);
        }
    }

    /**
     * Splits on the pipe character, so a|b|c gives three entries. String.split drops trailing
     * empty entries, so a|b| gives two. Empty or null input keeps the previous list.
     */
    @JavascriptInterface
    public void setLandingPageURLs(String urls) {
        if (!isActive || TextUtils.isEmpty(urls)) {
            return;
        }

        landingPageURLs = Arrays.asList(urls.split("\\|"));
    }

    /**
     * Boolean.parseBoolean is true only for a case-insensitive true, so any other value, including
     * null, disallows orientation changes. The force setting is stored as given and applied at
     * once only when the orientation handler is active.
     */
    @Override
    @JavascriptInterface
    public void setOrientationProperties(String allowOrientationChange, String orientationSetting) {
        if (!isActive || visxAdManager == null || visxAdManager.orientationHandler == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties" + " for mraid.setOrientationProperties() are not valid");
            return;
        }
        boolean isChangeAllowed = Boolean.parseBoolean(allowOrientationChange);

        OrientationPropertyHandler orientationPropertyHandler = visxAdManager.orientationHandler;
        orientationPropertyHandler.allowOrientationChange = isChangeAllowed;
        orientationPropertyHandler.forceOrientation = orientationSetting;

        if (orientationPropertyHandler.isActive) {
            orientationPropertyHandler.applyOrientation();
        }
    }

    /**
     * Each numeric argument must match the optionally negative decimal pattern, and one invalid
     * value drops the whole call. Negative sizes and offsets pass the pattern. A digit string
     * beyond int range also passes it but makes Integer.parseInt throw NumberFormatException.
     */
    @Override
    @JavascriptInterface
    public void setResizeProperties(String width, String height, String customClosePosition, String offsetX, String offsetY, String allowOffscreen) {
        if (!isActive || TextUtils.isEmpty(width) || !width.matches("-?[0-9]\\d*|0")
                || TextUtils.isEmpty(height) || !height.matches("-?[0-9]\\d*|0")
                || TextUtils.isEmpty(offsetX) || !offsetX.matches("-?[0-9]\\d*|0")
                || TextUtils.isEmpty(offsetY) || !offsetY.matches("-?[0-9]\\d*|0")) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.setResizeProperties() are not valid");
            return;
        }
        EnhancedMraidProperties.CloseButtonPosition cp = EnhancedMraidProperties.CloseButtonPosition.fromValue(customClosePosition);
        boolean allowOffscreenB = MraidProperties.parseBoolean(allowOffscreen);
        MraidProperties.ResizeProperties properties = new MraidProperties.ResizeProperties(Integer.parseInt(width), Integer.parseInt(height), cp, Integer.parseInt(offsetX), Integer.parseInt(offsetY), allowOffscreenB);

        // The handler is created once and then only receives new properties, so its other fields
        // carry over from one resize to the next.
        if (resizeHandler == null) {
            resizeHandler = new ResizeHandler(visxAdManager, properties);
        } else {
            resizeHandler.resizeProperties = properties;
        }
    }

    /**
     * Forwards with null title and button texts.
     */
    @Override
    @JavascriptInterface
    public void storePicture(String url) {
        if (isActive) {
            storePicture(url, null, null, null);
        } else {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active for mraid.storePicture()");
        }
    }

    /**
     * The supported-feature list from NativeFeatureUtil is computed again on every call and passed
     * along with the ad view.
     */
    @Override
    @JavascriptInterface
    public void storePicture(String url, String title, String cancelButtonText, String confirmButtonText) {
        if (!isActive || visxAdManager == null || visxAdManager.adView == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.storePicture() are not valid");
            return;
        }

        new StorePictureHandler(visxAdManager, url, title, cancelButtonText, confirmButtonText, NativeFeatureUtil.getSupportedFeatures(visxAdManager.context), visxAdManager.adView);
    }

    @JavascriptInterface
    public void unload() {
        if (!isActive || visxAdManager == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR visxAdManager for mraid.unload() is null");
            return;
        }
        UnloadHandler.unload(visxAdManager);
    }

    /**
     * Custom close is always refused here: the creative receives an error event and the
     * useCustomClose field is not changed.
     */
    @Override
    @JavascriptInterface
    public void useCustomClose() {
        if (isActive) {
            if (visxAdManager != null) {
                VisxAdView visxAdView = visxAdManager.adView;
                if (visxAdView != null) {
                    visxAdView.fireErrorEvent("useCustomClose() is not supported by VIS.X SDK", "useCustomClose");
                }
            }
        }
    }

    @JavascriptInterface
    public void visxClearPlacement() {
        if (!isActive || visxAdManager == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR visxAdManager for mraid.visxClearPlacement() is null");
            return;
        }

        visxAdManager.unloadAd();
    }


    /**
     * Hides the placement without unloading it. The manager's size becomes 0 by 0, the change is
     * reported, the state becomes HIDDEN in both manager and view, and the three nested views
     * shrink to zero on the UI thread.
     */
    @JavascriptInterface
    public void visxClosePlacement() {

        if (!isActive || visxAdManager == null || visxAdManager.adView == null || visxAdManager.containerWrapper == null || visxAdManager.getVisxAdViewContainer() == null || visxAdManager.actionTracker == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR visxAdManager for mraid.visxClosePlacement() is null");
            return;
        }

        visxAdManager.height = 0;
        visxAdManager.width = 0;

        // The tracker learns of the zero size before the views actually shrink, because the view
        // sizes are applied later on the UI thread.
        visxAdManager.actionTracker.onAdSizeChanged(0, 0);
        visxAdManager.mraidState = MraidProperties.State.HIDDEN;
        visxAdManager.adView.setState(visxAdManager.mraidState);
        visxAdManager.runOnUiThread2(this::resetAllSizes);
    }

    /**
     * Shrinks the views from the outermost wrapper to the ad view itself, and must run on the UI
     * thread.
     */
    private void resetAllSizes() {
        SizeManager.setSize(visxAdManager.containerWrapper, 0, 0);
        SizeManager.setSize(visxAdManager.getVisxAdViewContainer(), 0, 0);
        SizeManager.setSize(visxAdManager.adView, 0, 0);
    }

    /**
     * Uses the understitial view as the scroll anchor. A ScrollView is handed to
     * ReactiveScrollingHandler, a RecyclerView is wired up here, and any other type is reported as
     * an error.
     */
    @JavascriptInterface
    public void visxEnableOnScrollEvent() {
        if (!isActive || visxAdManager == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.visxEnableOnScrollEvent() are not valid");
            return;
        }
        if (visxAdManager.understitialView == null || visxAdManager.adView == null || visxAdManager.context == null) {
            ReactiveScrollingHandler.onError("AnchorView and/or VisxAdView and/or Context is NULL", "init", visxAdManager);
            return;
        }

        final Display display = DisplayUtil.getDisplay((Activity) visxAdManager.context);
        final Point deviceDimension = new Point();

        display.getRealSize(deviceDimension);
        View anchorView = visxAdManager.understitialView;

        if (anchorView instanceof ScrollView) {
            Rect rect = DisplayUtil.getViewFrame(anchorView);
            int adViewHeight = rect.bottom - rect.top;
            ReactiveScrollingHandler.initScrollView(visxAdManager, adViewHeight);
        } else if (anchorView instanceof RecyclerView) {
            Rect rect = DisplayUtil.getViewFrame(anchorView);
            int adViewHeight = rect.bottom - rect.top;
            if (visxAdManager.understitialView != null && visxAdManager.adView != null && visxAdManager.context != null) {
                // The scroll range is the RecyclerView's full content height minus the anchor's
                // visible height. For 5000 px of content in a 2000 px view the range is 3000 px
                // before dp conversion, and the same value is sent as both maxScroll and
                // maxScrollY.
                int scrollRange = ((RecyclerView) visxAdManager.understitialView).computeVerticalScrollRange() - adViewHeight;
                int maxScroll = DisplayUtil.pxToDp(scrollRange, visxAdManager.context);
                int maxScrollY = DisplayUtil.pxToDp(scrollRange, visxAdManager.context);
                int scrollY = DisplayUtil.pxToDp(visxAdManager.understitialView.getScrollY(), visxAdManager.context);
                // The creative receives the starting scroll values at once. A
                // RecyclerViewScrollListener built with the same maxima is then attached to the
                // list.
                visxAdManager.adView.injectJavascript("mraid.visxOnScroll(" + maxScroll + ", " + maxScrollY + ", " + scrollY + ", "
                        + ReactiveScrollingHandler.scrollState + ");");
                ((RecyclerView) visxAdManager.understitialView).addOnScrollListener(new RecyclerViewScrollListener(visxAdManager, maxScroll, maxScrollY));
                VISXLog.log(LogType.REMOTE_LOGGING,
                        "ReactiveScrollingHandler",
                        "VisxOnScrollEnableSuccess",
                        VisxLogLevel.INFO,
                        "initRecyclerView",
                        visxAdManager);
            } else {
                ReactiveScrollingHandler.onError("AnchorView and/or VisxAdView and/or Context is NULL", "initRecyclerView", visxAdManager);
            }
        } else {
            ReactiveScrollingHandler.onError("AnchorView is not instance of ScrollView nor RecyclerView", "init", visxAdManager);
        }
    }

    @JavascriptInterface
    public void visxGetPlacementDimension() {

    }


    /**
     * Hides only a companion that exists, is enabled and has a layout, keyed by the given
     * timestamp. It returns silently when CompanionHandler does not allow companions.
     */
    @JavascriptInterface
    public void visxHideBrandedTakeoverSticky(String carouselIndex, String indexTimestamp) {
        if (!isActive || visxAdManager == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active for mraid.visxHideBrandedTakeoverSticky()");
            return;
        }
        if (!CompanionHandler.isCompanionAllowed(visxAdManager)) {
            return;
        }

        if (companionHandler != null && companionHandler.isEnabled && companionHandler.companionLayout != null) {
            companionHandler.hideCompanion(companionHandler.companionLayout, indexTimestamp);
        }
    }

    @JavascriptInterface
    public void visxOnAdViewable() {

        if (!isActive || visxAdManager == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active for mraid.visxOnAdViewable()");
            return;
        }


        visxAdManager.actionTracker.onAdViewable();
    }

    /**
     * Resets the placement to its banner baseline before reloading. The companion is released, the
     * sticky is removed for sticky ads, the size returns to minWidth by minHeight and is reported,
     * the effect type becomes banner, and refreshAd runs. The companion is enabled again
     * afterwards.
     */
    @JavascriptInterface
    public void visxRefreshPlacement() {
        if (!isActive || visxAdManager == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR visxAdManager for mraid.visxRefreshPlacement() is null");
            return;
        }

        visxAdManager.releaseCompanion();
        if (stickyHandler != null) {
            if (visxAdManager.getAdType().equals("sticky")) {
                stickyHandler.removeSticky();
            }
        }
        visxAdManager.width = visxAdManager.minWidth;
        visxAdManager.height = visxAdManager.minHeight;
        visxAdManager.actionTracker.onAdSizeChanged(visxAdManager.minWidth, visxAdManager.minHeight);
        visxAdManager.setEffectType("banner");
        visxAdManager.refreshAd();
        if (companionHandler != null) {
            companionHandler.isEnabled = true;
        }
    }

    /**
     * Applies the placement and viewport sizes from the creative, then repositions and resizes the
     * ad view. A viewport change is reported to both trackers only when it differs from the last
     * one.
     */
    @JavascriptInterface
    public void visxSetPlacementDimension(String placementWidth,
                                          String placementHeight,
                                          String viewportWidth,
                                          String viewportHeight) {


        if (!isActive || visxAdManager == null || visxAdManager.adView == null) {
            Log.v("JavaScriptBridge", "JavaScriptBridge is not active OR some or all properties for mraid.visxSetPlacementDimension() are not valid");
            return;
        }
        // All four values must be integer strings
        if (!TextUtils.isEmpty(placementWidth) &&
                placementWidth.matches("-?[0-9]\\d*|0") &&
                !TextUtils.isEmpty(placementHeight) &&
                placementHeight.matches("-?[0-9]\\d*|0") &&
                !TextUtils.isEmpty(viewportWidth) &&
                viewportWidth.matches("-?[0-9]\\d*|0") &&
                !TextUtils.isEmpty(viewportHeight) &&
                viewportHeight.matches("-?[0-9]\\d*|0")) {
            visxAdManager.width = Integer.parseInt(placementWidth);
            visxAdManager.height = Integer.parseInt(placementHeight);
            mHeight = Integer.parseInt(viewportHeight);
            mWidth = Integer.parseInt(viewportWidth);
        } else {
            Log.e(CLASS_NAME, "visxSetPlacementDimension Some or all of the parameters have null value");
            visxAdManager.adView.fireErrorEvent("Some parameter data is null", "visxSetPlacementDimension");
            return;
        }

        // This is only logged, never refused. The size counts as too big when both height and
        // width exceed maxHeight and maxWidth, each through either the viewport or the placement
        // value. With a max of 360 by 640, placement 320 by 700 with viewport 320 by 600 is not
        // logged, because no width exceeds 360.
        if ((mHeight > maxHeight || Integer.parseInt(placementHeight) > maxHeight) && (mWidth > maxWidth || Integer.parseInt(placementWidth) > maxWidth)) {
            VISXLog.log(LogType.REMOTE_LOGGING,
                    CLASS_NAME,
                    "VisxMaxSizeViolation",
                    VisxLogLevel.NOTICE,
                    "visxSetPlacementDimension",
                    visxAdManager);
        }
        resetAdPosition();
        visxAdManager.adView.onActionCompleted("visxSetPlacementDimension");
        // The arguments false, false give the plain resize. visxSetPlacementEffect passes true,
        // false for understitial effects and false, true for the default effect.
        visxAdManager.updateSizeAndUnderstitial(false, false);

        // The trackers receive the viewport size, not the placement size.
        if (setPlacementSizeIfChanged(Integer.parseInt(viewportWidth), Integer.parseInt(viewportHeight))) {
            visxAdManager.actionTracker.onAdSizeChanged(Integer.parseInt(viewportWidth), Integer.parseInt(viewportHeight));
            visxAdManager.internalTracker.onAdSizeChanged(Integer.parseInt(viewportWidth), Integer.parseInt(viewportHeight));
        }
    }

    /**
     * Validates the effect and its four sizes and refuses sizes over the cached maximum. It then
     * sets the manager's effect type and applies understitial, sticky or a plain resize. Every
     * accepted call ends by reporting a changed expanded size and signalling completion to the
     * creative.
     */
    @JavascriptInterface
    public void visxSetPlacementEffect(String effect, String collapsedWidth, String collapsedHeight, String expandedWidth, String expandedHeight) {

        if (!isActive || visxAdManager == null || visxAdManager.adView == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.visxSetPlacementEffect() are not valid");
            return;
        }


        // The effect name reaches mraid.initPlacementEffect before any validation, so the creative
        // is told about the effect even when the call is rejected below.
        visxAdManager.adView.injectJavascript("mraid.initPlacementEffect('" + effect + "');");

        // The effect must be set and all four values must be integer strings
        if (effect != null &&
                !TextUtils.isEmpty(collapsedWidth) &&
                collapsedWidth.matches("-?[0-9]\\d*|0") &&
                !TextUtils.isEmpty(collapsedHeight) &&
                collapsedHeight.matches("-?[0-9]\\d*|0") &&
                !TextUtils.isEmpty(expandedWidth) &&
                expandedWidth.matches("-?[0-9]\\d*|0") &&
                !TextUtils.isEmpty(expandedHeight) &&
                expandedHeight.matches("-?[0-9]\\d*|0")) {
            // The viewport takes the expanded size here, and the switch below may set it again.
            mHeight = Integer.parseInt(expandedHeight);
            mWidth = Integer.parseInt(expandedWidth);
        } else {
            Log.e(CLASS_NAME, "visxSetPlacementEffect Some or all of the parameters have null value");
            visxAdManager.adView.fireErrorEvent("Some parameter data is null", "visxSetPlacementEffect");
            return;
        }

        // Unlike visxSetPlacementDimension, this check aborts the call. With a max of 360 by 640,
        // expanded 400 by 700 with collapsed width 320 is refused, because both the expanded
        // height and the expanded width exceed the maximum. If getMaxSize has not run, both maxima
        // are 0 and any positive size is refused.
        if ((mHeight > maxHeight || Integer.parseInt(expandedHeight) > maxHeight) && (mWidth > maxWidth || Integer.parseInt(collapsedWidth) > maxWidth)) {
            VISXLog.log(LogType.REMOTE_LOGGING,
                    CLASS_NAME,
                    "VisxMaxSizeViolation",
                    VisxLogLevel.NOTICE,
                    "visxSetPlacementEffect",
                    visxAdManager);
            return;
        }

        visxAdManager.setEffectType(effect);

        // The effect is known to be non-null here. Values other than understitial,
        // understitial-mini and sticky fall through to the plain resize.
        switch (effect) {
            case "understitial":
            case "understitial-mini":
                // Understitial uses the collapsed width together with the expanded height as the
                // placement size.
                visxAdManager.width = Integer.parseInt(collapsedWidth);
                visxAdManager.height = Integer.parseInt(expandedHeight);
                visxAdManager.updateSizeAndUnderstitial(true, false);
                // With an anchor view the manager shows the understitial itself. Without one, the
                // manual handler drives it from a timer.
                if (visxAdManager.understitialView != null && visxAdManager.adViewContainer != null) {
                    visxAdManager.showUnderstitial();
                } else if (visxAdManager.adViewContainer != null) {
                    Log.v("VisxAdSDKManager", "setUniversalAd() -> anchorView is null, initializing Manual Understitial Effect");
                    if (visxAdManager.adType.equals("understitial") || visxAdManager.adType.equals("understitial-mini")) {
                        if (visxAdManager.manualUnderstitialHandler == null) {
                            visxAdManager.manualUnderstitialHandler = new ManualUnderstitialHandler();
                        }
                        ManualUnderstitialHandler understitialHandler = visxAdManager.manualUnderstitialHandler;
                        RemoteConfigHandler remoteConfigHandler = RemoteConfigHandler.instance;
                        if (remoteConfigHandler != null) {
                            // The placement parameters are fetched but not applied here
                            remoteConfigHandler.getParameters(visxAdManager.adUnitId, "placement");
                        }
                        if (visxAdManager.getVisxAdViewContainer() != null && visxAdManager.adView != null) {
                            VISXLog.log(LogType.REMOTE_LOGGING,
                                    "ManualUnderstitialHandler",
                                    "UnderstitialEffectSuccess Type: " + visxAdManager.understitialType,
                                    VisxLogLevel.DEBUG,
                                    "updateView",
                                    visxAdManager);
                            if (understitialHandler.timer == null) {
                                understitialHandler.timer = new Timer();
                            }
                            // The task runs immediately and then every 16 ms at a fixed rate. An
                            // existing timer is reused, so repeated calls add further tasks to the
                            // same timer.
                            understitialHandler.timer.scheduleAtFixedRate(new UnderstitialUpdateTask(understitialHandler, visxAdManager), 0L, 16L);
                        } else {
                            understitialHandler.onError("VisxAdViewContainer and/or VisxAdView is null", visxAdManager);
                        }
                    } else {
                        // A container without an anchor but with a non-understitial ad type stops
                        // any running understitial timer instead.
                        visxAdManager.cancelUnderstitialTimer();
                    }
                } else {
                    Log.e("VisxAdSDKManager", "setUniversalAd() -> visxAdViewContainer is null");
                }
                hadPreviousEffect = true;
                break;
            case "sticky":
                // Interstitials skip the sticky effect but still get the size report and
                // completion signal below.
                if (visxAdManager.isInterstitial) {
                    break;
                }
                // The new handler receives the viewport size, the expanded height, the collapsed
                // width and whether a non-sticky effect ran before. The flag is cleared right
                // after.
                stickyHandler = new StickyHandler(visxAdManager, mHeight, mWidth, Integer.parseInt(expandedHeight), Integer.parseInt(collapsedWidth), hadPreviousEffect);
                hadPreviousEffect = false;
                visxAdManager.releaseCompanion();

                if (stickyHandler.visxAdManager != null && stickyHandler.visxAdView != null && stickyHandler.adViewContainer != null && stickyHandler.anchorView != null) {
                    // The label text is cleared before the inline ad turns sticky.
                    stickyHandler.visxAdManager.setLabelText("");
                    stickyHandler.visxAdManager.showLabelText("");
                    stickyHandler.initInlineToSticky();
                } else {
                    stickyHandler.onError("Some or all parameters for initializing Inline to Sticky are null", "initInlineToSticky");
                }
                break;
            default:
                // Sets the placement size like understitial, but calls
                // updateSizeAndUnderstitial(false, true) and resets the Y position instead of
                // starting an understitial.
                visxAdManager.width = Integer.parseInt(collapsedWidth);
                visxAdManager.height = Integer.parseInt(expandedHeight);
                mWidth = Integer.parseInt(expandedWidth);
                mHeight = Integer.parseInt(expandedHeight);
                visxAdManager.updateSizeAndUnderstitial(false, true);
                resetAdPosition();
                hadPreviousEffect = true;
                break;
        }

        // The size change is judged on the expanded size. lastWidth and lastHeight are shared with
        // visxSetPlacementDimension, so the same size reported through both calls is tracked only
        // once.
        if (setPlacementSizeIfChanged(Integer.parseInt(expandedWidth), Integer.parseInt(expandedHeight))) {
            visxAdManager.actionTracker.onAdSizeChanged(Integer.parseInt(expandedWidth), Integer.parseInt(expandedHeight));
            visxAdManager.internalTracker.onAdSizeChanged(Integer.parseInt(expandedWidth), Integer.parseInt(expandedHeight));
        }

        visxAdManager.adView.onActionCompleted("visxSetPlacementEffect");

    }

    /**
     * Rejects null messages, but an empty string is passed through to showLabelText.
     */
    @JavascriptInterface
    public void visxShowAdvertisementMessageAbove(String message) {
        if (!isActive || visxAdManager == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR visxAdManager for mraid.visxShowAdvertisementMessageAbove() is null");
            return;
        } else if (message == null) {
            Log.w("VISX_SDK --->", "mraid.visxShowAdvertisementMessageAbove is empty or null");
            return;
        }
        visxAdManager.showLabelText(message);
    }

    /**
     * Unlike the message-above variant, a null message is passed to setLabelText unchecked.
     */
    @JavascriptInterface
    public void visxShowAdvertisementMessageBelow(String message) {
        if (!isActive || visxAdManager == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR visxAdManager for mraid.visxShowAdvertisementMessageBelow() is null");
            return;
        }
        visxAdManager.setLabelText(message);
    }

    /**
     * The companion handler is built only from the first call's image file and timestamps. Later
     * calls reuse it and pass just the new image and click URLs, and nothing is shown while the
     * handler is disabled.
     */
    @JavascriptInterface
    public void visxShowBrandedTakeoverSticky(String imageFileUrl,
                                              String minCompanionTimestamp,
                                              String normalCompanionTimestamp,
                                              String imageUrl,
                                              String clickUrlUrl) {
        if (!isActive || visxAdManager == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active for mraid.visxShowBrandedTakeoverSticky()");
            return;
        }
        if (!CompanionHandler.isCompanionAllowed(visxAdManager)) {
            return;
        }

        if (companionHandler == null) {
            companionHandler = new CompanionHandler(visxAdManager, imageFileUrl, minCompanionTimestamp, normalCompanionTimestamp);
        }

        if (companionHandler.isEnabled) {
            companionHandler.showCompanion(imageUrl, clickUrlUrl);
        }
    }


    /**
     * Requires an audio focus handler like the other video callbacks, even though finishing only
     * reports to both trackers and writes two remote log entries.
     */
    @JavascriptInterface
    public void visxVideoFinished() {
        if (!isActive || visxAdManager == null || visxAdManager.audioFocusHandler == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.visxVideoFinished() are not valid");
            return;
        }

        visxAdManager.actionTracker.onVideoFinished();
        visxAdManager.internalTracker.onVideoFinished();

        logRemote("MraidPlayVideoFinished", "visxVideoFinished");
        logRemote("AdLoadingFinished", "visxVideoFinished");
    }

    /**
     * A cancelled video gives up audio focus after the cancel is logged.
     */
    @JavascriptInterface
    public void visxVideoWasCanceled() {
        if (!isActive || visxAdManager == null || visxAdManager.audioFocusHandler == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.visxVideoWasCanceled() are not valid");
            return;
        }

        logRemote("VisxVideoCanceled", "visxVideoWasCanceled");
        AudioFocusHandler audioFocusHandler = visxAdManager.audioFocusHandler;
        audioFocusHandler.abandonAudioFocus();
    }

    /**
     * Muting gives up audio focus just like a cancel, so other audio can resume.
     */
    @JavascriptInterface
    public void visxVideoWasMuted() {
        if (!isActive || visxAdManager == null || visxAdManager.audioFocusHandler == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.visxVideoWasMuted() are not valid");
            return;
        }
        logRemote("VisxVideoMuted", "visxVideoWasMuted");
        AudioFocusHandler audioFocusHandler = visxAdManager.audioFocusHandler;
        audioFocusHandler.abandonAudioFocus();
    }

    /**
     * Unmuting asks for audio focus again. API 26 and later build an AudioFocusRequest and store
     * it on the handler, while older versions use the stream-based requestAudioFocus call that API
     * 26 deprecated.
     */
    @JavascriptInterface
    public void visxVideoWasUnmuted() {
        if (!isActive || visxAdManager == null || visxAdManager.audioFocusHandler == null) {
            Log.w("VISX_SDK --->", "JavaScriptBridge is not active OR some or all properties for mraid.visxVideoWasUnmuted() are not valid");
            return;
        }
        logRemote("VisxVideoUnmuted", "visxVideoWasUnmuted");

        AudioFocusHandler audioFocusHandler = visxAdManager.audioFocusHandler;
        if (Build.VERSION.SDK_INT >= 26) {
            audioFocusHandler.audioFocusRequest = new AudioFocusRequest.Builder(2).build();
            audioFocusHandler.getAudioManager().requestAudioFocus(audioFocusHandler.audioFocusRequest);
        } else {
            audioFocusHandler.getAudioManager().requestAudioFocus(null, 3, 2);
        }
    }

}
