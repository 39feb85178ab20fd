/*
 * Tracks one ad request for a VisxAdSDKManager, turning the server's answer into rendering,
 * backfilling mediation or a failure, and passing some events on to the manager's publisher-facing
 * actionTracker while logging them. handleAdResponse sorts a response as null, empty, JSON or
 * HTML; the HTML path goes through renderAd, which stores the markup and builds the ad view once a
 * size is known. onAdLoadingFailed counts down sdkManager.adState and, while tries remain and no
 * load is in progress, posts a fresh ServerRequestTask one second later. Besides the manager's
 * fields, sizeReceived and lastEffect carry state between calls.
 */
package com.zendelia.visx.sdk.adview.tracker;

import android.text.TextUtils;
import android.util.Log;

import com.zendelia.visx.sdk.VisxAdManager;
import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.connection.ServerRequestTask;
import com.zendelia.visx.sdk.javascriptbridge.JavaScriptBridge;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogEvent;
import com.zendelia.visx.sdk.logger.VisxLogLevel;
import com.zendelia.visx.sdk.mediation.adapter.model.BackfillingResponse;
import com.zendelia.visx.sdk.mediation.adapter.model.Mediation;
import com.zendelia.visx.sdk.mediation.backfilling.BackfillingMediationHandler;
import com.zendelia.visx.sdk.mediation.backfilling.BackfillingResponseParser;
import com.zendelia.visx.sdk.util.ExpirationTimeoutUtil;
import com.zendelia.visx.sdk.util.display.SizeManager;

import java.util.List;

import org.json.JSONException;

/**
 * Internal SDK Implementation for Tracking the current state of the ad request
 */
public class InternalActionTrackerImpl implements ActionTracker {

    /**
     * The manager whose fields (htmlContent, adState, refreshTask, containers, handlers) this
     * tracker reads and writes, and whose actionTracker receives the forwarded events.
     */
    public final VisxAdSDKManager sdkManager;
    /**
     * Becomes true once onAdSizeChanged reports a positive width and height; nothing in this class
     * sets it back to false.
     */
    public boolean sizeReceived = false;
    /**
     * Starts empty, so the first non-empty effect name always differs from it and gets forwarded.
     */
    public String lastEffect = "";

    public InternalActionTrackerImpl(VisxAdSDKManager visxAdSDKManager) {
        this.sdkManager = visxAdSDKManager;
    }

    /**
     * The markup is stored before the size check, so a response arriving before adSize is set is
     * kept for later. With a size, any Error or Exception from setupAdView is caught and logged at
     * WARNING, so a rendering failure never reaches the caller.
     */
    public final void renderAd(String response) {
        sdkManager.htmlContent = response;

        if (sdkManager.adSize == null) {
            return;
        }

        try {
            sdkManager.setupAdView();
        } catch (Error | Exception e) {
            String stacktrace = Log.getStackTraceString(e);
            LogType type = LogType.CONSOLE_REMOTE_LOGGING;
            String className = "InternalActionTrackerImpl";
            String message = "AdViewFailedWithException : " + stacktrace;
            VisxLogLevel logLevel = VisxLogLevel.WARNING;
            VisxLogEvent event = VisxLogEvent.AD_VIEW_FAILED;
            String functionName = "initRenderAd";

            VISXLog.log(type, className, message, logLevel, functionName, sdkManager);
        }
    }

    /**
     * Null is checked before length so length() is never called on null. Codes used: 102 for null,
     * 202 for empty, 200 for an unknown content type. Only the last passes isAdInLoadingProcess as
     * true, which makes onAdLoadingFailed skip the retry. Content types are compared exactly, so a
     * value such as "text/html; charset=utf-8" lands in the final branch.
     */
    public void handleAdResponse(String response, String adContentType) {
        if (response == null) {
            VisxError error = VisxError.AD_REQUEST_SERVER_ISSUE;
            String errorMessage = "VIS.X: Ad was requested, but server has responded with HTTP Status Code 5xx. Try again later.";
            errorMessage += " Additional info: Ad server response null";

            onAdLoadingFailed(errorMessage, 102, false);

            LogType type = LogType.CONSOLE;
            String className = "InternalActionTrackerImpl";
            String message = errorMessage;
            VisxLogLevel logLevel = VisxLogLevel.INFO;
            String functionName = "onAdResponseReceived";

            VISXLog.log(type, className, message, logLevel, functionName, sdkManager);
        } else if (response.length() <= 0) {
            VisxError error = VisxError.NO_AD;
            String errorMessage = "VIS.X: There is no ad to show. If available, mediation will be initiated.";

            onAdLoadingFailed(errorMessage, 202, false);

            LogType type = LogType.CONSOLE;
            String className = "InternalActionTrackerImpl";
            String message = errorMessage;
            VisxLogLevel logLevel = VisxLogLevel.DEBUG;
            String functionName = "onAdResponseReceived";

            VISXLog.log(type, className, message, logLevel, functionName, sdkManager);
        } else if (adContentType.equals("application/json")) {
            try {
                BackfillingResponse backfillingResponse = BackfillingResponseParser.parse(response);
                List<Mediation> mediations = backfillingResponse.mediations;

                // The container is emptied and the JavaScript bridge destroyed before the
                // backfilling handler is created, so no earlier ad content stays on screen. A null
                // or empty mediation list leaves everything as it was, with no callback.
                if (mediations != null && !mediations.isEmpty()) {
                    sdkManager.adViewContainer.removeAllViews();
                    JavaScriptBridge javaScriptBridge = sdkManager.javaScriptBridge;
                    if (javaScriptBridge != null) {
                        javaScriptBridge.destroy();
                    }
                    sdkManager.backfillingHandler = new BackfillingMediationHandler(
                        backfillingResponse,
                        sdkManager,
                        sdkManager.internalTracker,
                        sdkManager.actionTracker
                    );
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (adContentType.equals("text/html")) {
            // A directly served HTML ad arrived, so any pending header bidding is cancelled before
            // the ad is announced and rendered.
            sdkManager.headerBiddingHandler.cancel();

            //The Size has been set, render the ad
            sdkManager.actionTracker.onAdResponseReceived(sdkManager, "Received an ad to render.");
            final VisxLogEvent event = VisxLogEvent.AD_RESPONSE_RECEIVED;
            logEvent("AdResponseReceived", "onAdResponseReceived");

            renderAd(response);
        } else {
            VisxError error = VisxError.AD_RESPONSE_EXCEPTION;
            String errorMessage = "VIS.X: Ad response has failed due to an exception. See stack trace for " +
                "additional information." + " VIS.X SDK Content type of the response not recognized";

            onAdLoadingFailed(errorMessage, 200, true);
        }
    }

    @Override
    public void onAdLoadingStarted(VisxAdManager visxAdManager) {
        sdkManager.actionTracker.onAdLoadingStarted(visxAdManager);
    }

    @Override
    public void onAdLoadingFinished(VisxAdManager visxAdManager, String response) {
        sdkManager.actionTracker.onAdLoadingFinished(visxAdManager, response);

        // Both the container and the ad view are needed to run the MRAID call. If width and height
        // both exceed 1, the ad size is sent twice, e.g. 320 by 50 gives
        // initPlacementDimensions(320, 50, 320, 50). Otherwise the container's current width and
        // height fill the last two arguments, e.g. width 0 with a 360 by 200 container gives (0,
        // 50, 360, 200).
        if (sdkManager.adViewContainer != null && sdkManager.adView != null) {
            String width = String.valueOf(sdkManager.width);
            String height = String.valueOf(sdkManager.height);
            String containerWidth = String.valueOf(sdkManager.adViewContainer.getWidth());
            String containerHeight = String.valueOf(sdkManager.adViewContainer.getHeight());

            if (Integer.parseInt(height) > 1 && Integer.parseInt(width) > 1) {
                sdkManager.adView.runJavascript("mraid.initPlacementDimensions(" + width + ", " + height + ", " + width + ", " + height + ");");
            } else {
                sdkManager.adView.runJavascript("mraid.initPlacementDimensions(" + width + ", " + height + ", " + containerWidth + ", " + containerHeight + ");");
            }
        }

        // The placement effect starts after the dimensions are sent, and the expiration timer is
        // scheduled last, once loading has finished.
        sdkManager.initPlacementEffect();

        final VisxLogEvent event = VisxLogEvent.AD_LOADING_FINISHED;
        logEvent("AdLoadingFinished", "onAdLoadingFinished()");

        ExpirationTimeoutUtil.scheduleExpiration(sdkManager, this);
    }

    @Override
    public void onAdResponseReceived(VisxAdManager visxAdManager, String response) {
        Log.i("InternalActionTrackerImpl", "ext onAdResponse received called, should NOT HAPPEN");

        final VisxLogEvent event = VisxLogEvent.AD_RESPONSE_RECEIVED;
        logEvent("AdResponseReceived", "onAdResponseReceived");
    }

    @Override
    public void onAdClicked() {
        final VisxLogEvent event = VisxLogEvent.AD_CLICKED;
        logEvent("AdClicked", "onAdClicked");
    }

    @Override
    public void onAdClosed() {
        final VisxLogEvent event = VisxLogEvent.AD_CLOSED;
        logEvent("AdClosed", "onAdClosed");

        // Closing an interstitial also counts as returning to the app, so a resume event is logged
        // as well.
        if (sdkManager.isInterstitial) {
            onAdResumeApplication();
        }
    }

    @Override
    public void onAdSizeChanged(int width, int height) {
        // Both sides must be positive, so a report of 0 by 250 leaves sizeReceived unchanged,
        // though the event is still logged.
        if (height > 0 && width > 0) {
            sizeReceived = true;
        }

        final VisxLogEvent event = VisxLogEvent.AD_SIZE_CHANGE;
        logEvent("SizeChange " + width + ":" + height, "onAdSizeChanged");
    }

    @Override
    public void onAdLeftApplication() {
        final VisxLogEvent event = VisxLogEvent.AD_LEFT_APP;
        logEvent("AdLeftApplication", "onAdLeftApplication");
    }

    @Override
    public void onAdResumeApplication() {
        final VisxLogEvent event = VisxLogEvent.AD_RESUME_APP;
        logEvent("AdResumeApplication", "onAdResumeApplication");
    }

    @Override
    public void onLandingPageOpened(boolean isMraid) {
        final VisxLogEvent event = VisxLogEvent.AD_LANDING_PAGE_OPENED;
        logEvent("LandingPageOpened", "onLandingPageOpened");
    }

    @Override
    public void onInterstitialWillBeClosed() {
        final VisxLogEvent event = VisxLogEvent.AD_INTERSTITIAL_WILL_BE_CLOSED;
        logEvent("InterstitialWillBeClosed", "onInterstitialWillBeClosed");
    }

    @Override
    public void onLandingPageClosed() {
        // Not implemented
    }

    @Override
    public void onEffectChange(String effectName) {
        // Prevent same onEffect event twice
        if (!TextUtils.isEmpty(effectName) && !effectName.equals(lastEffect)) {
            lastEffect = effectName;

            sdkManager.actionTracker.onEffectChange(effectName);

            final VisxLogEvent event = VisxLogEvent.AD_EFFECT_CHANGE;
            logEvent("EffectChange: " + effectName, "onEffectChange");
        }
    }

    @Override
    public void onAdViewable() {
        sdkManager.actionTracker.onAdViewable();
    }

    @Override
    public void onAdLoadingFailed(String errorMessage, int errorCode, boolean isAdInLoadingProcess) {
        // Without an error message the forwarded text is empty rather than null.
        final String message = errorMessage != null ? " Error message: " + errorMessage : "";

        // Any retry already queued is cancelled first, so two request tasks never wait on the
        // handler at the same time.
        sdkManager.mainHandler.removeCallbacks(sdkManager.refreshTask);
        // A failure whose message contains "Fallback response empty" collapses the wrapper to 0 by
        // 0.
        if (errorMessage != null && errorMessage.contains("Fallback response empty"))
            SizeManager.setSize(sdkManager.containerWrapper, 0, 0);

        // adState works as the number of tries left and is reduced on every path. Example:
        // starting at 2, the first failure leaves 1 and schedules a retry; the next leaves 0,
        // forwards the final failure and stops.
        sdkManager.adState--;

        if (sdkManager.adState <= 0) {
            sdkManager.actionTracker.onAdLoadingFailed(message, errorCode, isAdInLoadingProcess);

            final VisxLogEvent event = VisxLogEvent.AD_LOADING_FAILED;
            logEvent("AdLoadingFailed Maximum number of request tries exceeded, aborting. " + message, "onAdLoadingFailed");
            return;
        }

        // A failure during loading is forwarded without scheduling another request.
        if (isAdInLoadingProcess) {
            sdkManager.actionTracker.onAdLoadingFailed(message, errorCode, true);

            final VisxLogEvent event = VisxLogEvent.AD_LOADING_FAILED;
            logEvent("AdLoadingFailed Additional info: " + message, "onAdLoadingFailed");
            return;
        }

        Log.e("VISX-SDK", "Failed to load ad, waiting to start next try in 1 seconds." + message);

        // The new task is kept in refreshTask so that a later failure can cancel it before posting
        // its own, 1000 ms on.
        sdkManager.refreshTask = new ServerRequestTask(sdkManager);
        sdkManager.mainHandler.postDelayed(sdkManager.refreshTask, 1 * 1000);

        sdkManager.actionTracker.onAdLoadingFailed(message, errorCode, false);

        final VisxLogEvent event = VisxLogEvent.AD_LOADING_FAILED;
        logEvent("AdLoadingFailed Additional info: " + message, "onAdLoadingFailed");
    }

    @Override
    public void onInterstitialClosed() {
        final VisxLogEvent event = VisxLogEvent.AD_INTERSTITIAL_WILL_BE_CLOSED;
        logEvent("InterstitialWillBeClosed", "onInterstitialClosed");
    }

    @Override
    public void onVideoFinished() {
        final VisxLogEvent event = VisxLogEvent.AD_VIDEO_FINISHED;
        logEvent("VideoFinished", "onVideoFinished");
    }

    @Override
    public void onAdRequestStarted(VisxAdManager visxAdManager) {
        sdkManager.actionTracker.onAdRequestStarted(sdkManager);

        final VisxLogEvent event = VisxLogEvent.AD_REQUEST_STARTED;
        logEvent("AdRequestStarted", "onAdRequestStarted()");
    }

    /**
     * Every event goes to console and remote logging at DEBUG level under this class name.
     */
    public final void logEvent(String message, String functionName) {
        final LogType type = LogType.CONSOLE_REMOTE_LOGGING;
        final String className = "InternalActionTrackerImpl";
        final VisxLogLevel logLevel = VisxLogLevel.DEBUG;

        VISXLog.log(type, className, message, logLevel, functionName, sdkManager);
    }
}
