/*
 * Sends the understitial ScrollView's scroll state to the ad's script through mraid.visxOnScroll
 * so the creative can react to scrolling. enableScrollTracking sends one initial call and installs
 * a scroll listener. Each scroll then sends the start offset, the current top offset, the scroll
 * position and the change since the last event, all in dp. All state is static, so one tracked
 * view and one listener exist per process.
 */
package com.zendelia.visx.sdk.adview.effect;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogLevel;
import com.zendelia.visx.sdk.util.display.DisplayUtil;

public class ReactiveScrollingHandler {

    /**
     * Values are in dp. lastScrollY starts at 0, so the first event's delta equals the scroll
     * position itself.
     */
    public static int lastScrollY = 0;
    public static int currentScrollY = 0;
    public static int scrollDelta = 0;
    public static int baseScrollY = 0;

    private static View scrollTrackedView;
    private static ViewTreeObserver.OnScrollChangedListener scrollListener;

    public static void enableScrollTracking(final VisxAdSDKManager adSDKManager,
                                            final int originalHeight) {
        // understitialView is cast to ScrollView here and in onScrollChanged, so it must be one.
        if (adSDKManager.understitialView != null && ((ScrollView) adSDKManager.understitialView).getChildAt(0) != null) {
            // Content height minus originalHeight: a 3000 px child and an originalHeight of 600
            // give 2400 px before conversion to dp. Both first arguments of the initial call use
            // this value.
            final int initialOffsetY = ((ScrollView) adSDKManager.understitialView).getChildAt(0).getHeight() - originalHeight;
            int initialOffsetYdp = DisplayUtil.pxToDp(initialOffsetY, adSDKManager.context);
            int initScrollY = DisplayUtil.pxToDp(initialOffsetY, adSDKManager.context);

            // scrollDelta is static, so this call sends the delta left from the last event, or 0
            // before any scroll.
            final String initScrollYString = "mraid.visxOnScroll(" + initScrollY + ", " + initialOffsetYdp + ", " + DisplayUtil.pxToDp(adSDKManager.understitialView.getScrollY(), adSDKManager.context) + ", " + scrollDelta + ");";
            adSDKManager.adView.executeScript(initScrollYString);

            // The previous listener is removed first, so a repeated enable leaves one listener
            // rather than sending duplicate calls.
            if (scrollTrackedView != null && scrollListener != null) {
                scrollTrackedView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            }
            // The listener captures initScrollY, so later events keep sending the offset from
            // enable time as the first argument.
            scrollListener = () -> onScrollChanged(adSDKManager, initScrollY, originalHeight);
            scrollTrackedView = adSDKManager.understitialView;
            scrollTrackedView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
            VISXLog.logEvent(LogType.REMOTE_LOGGING, "ReactiveScrollingHandler", "VisxOnScrollEnableSuccess", VisxLogLevel.INFO, "initScrollView", adSDKManager);
        } else {
            logScrollEnableFailure("Scroll view child at 0 position is NULL", "initScrollView", adSDKManager);
        }
    }

    public static void onScrollChanged(final VisxAdSDKManager adSDKManager,
                                       int initScrollY,
                                       int originalHeight) {
        currentScrollY = DisplayUtil.pxToDp(adSDKManager.understitialView.getScrollY(), adSDKManager.context);
        scrollDelta = currentScrollY - lastScrollY;
        if (adSDKManager.adView != null) {
            // Recomputed on each event, so the second argument follows later changes in the
            // content height.
            int topOfVisibleReactiveAdDp = DisplayUtil.pxToDp(((ScrollView) adSDKManager.understitialView).getChildAt(0).getHeight() - originalHeight, adSDKManager.context);
            final String scrollYDpString = "mraid.visxOnScroll(" + initScrollY + ", " + topOfVisibleReactiveAdDp + ", " + DisplayUtil.pxToDp(adSDKManager.understitialView.getScrollY(), adSDKManager.context) + ", " + scrollDelta + ");";
            adSDKManager.adView.executeScript(scrollYDpString);
        }

        // Updated even without an ad view, so the next delta stays measured from the latest
        // position.
        lastScrollY = currentScrollY;
    }

    public static void logScrollEnableFailure(String reason, String methodName, final
    VisxAdSDKManager adSDKManager) {
        String message = reason;
        VISXLog.logEvent(LogType.REMOTE_LOGGING, "ReactiveScrollingHandler", "VisxOnScrollEnableFailed : " + message, VisxLogLevel.NOTICE, methodName, adSDKManager);
    }
}
