/*
 * Moves the ad view vertically to offsets given by the host for a manual understitial effect and
 * reports failures to remote logging.
 */
package com.zendelia.visx.sdk.adview.effect;

import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogLevel;

import java.util.Timer;

public class ManualUnderstitialHandler {

    public Timer timer;
    public float lastOffset = 0.0f;

    public final void updateOffset(float newOffset, final VisxAdSDKManager mManager) {
        // setY runs only on a change. lastOffset starts at 0, so a first call with 0 does nothing.
        // adView must be non-null whenever the offset changes.
        boolean offsetChanged = newOffset != lastOffset;
        if (offsetChanged) {
            lastOffset = newOffset;
            mManager.adView.setY(newOffset);
        }
    }

    public final void logEffectFailure(String message, final VisxAdSDKManager manager) {
        VISXLog.logEvent(LogType.REMOTE_LOGGING, "ManualUnderstitialHandler", "UnderstitialEffectFailed : " + message, VisxLogLevel.NOTICE, "updateView", manager);
    }
}
