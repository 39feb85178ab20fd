/*
 * Schedules a one-shot expiry check for an ad view on the main thread; when it fires, expiry is
 * reported only if the tracker has not yet recorded a size. Each call posts its own callback and
 * nothing cancels it, so the manager and tracker stay referenced until it runs.
 */
package com.zendelia.visx.sdk.util;

import android.os.Handler;
import android.os.Looper;

import com.PinkiePie;
import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.adview.tracker.InternalActionTrackerImpl;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogLevel;

public class ExpirationTimeoutUtil {
    public static int timeout = -1;

    public static void startExpirationTimeout(final VisxAdSDKManager adSDKManager, final InternalActionTrackerImpl internalActionTracker) {

        // Interstitials wait 1800 s (30 min), others 900 s (15 min); times 1000 this gives
        // 1,800,000 or 900,000 ms.
        long timeoutInSeconds =
                adSDKManager.isInterstitial ? Long.parseLong("1800") : Long.parseLong("900");

        new Handler(Looper.getMainLooper())
                .postDelayed(() -> onAdViewExpired(internalActionTracker, adSDKManager), timeoutInSeconds * 1000);
    }

    public static void onAdViewExpired(
            InternalActionTrackerImpl internalActionTracker, VisxAdSDKManager adSDKManager) {
        if (!internalActionTracker.sizeReceived) {
            VISXLog.logEvent(
                    LogType.CONSOLE_REMOTE_LOGGING,
                    "ExpirationTimeoutUtil",
                    "AdViewHasExpired",
                    VisxLogLevel.NOTICE,
                    "startExpirationTimeout",
                    adSDKManager);
            PinkiePie.DianePie();
        }
    }
}
