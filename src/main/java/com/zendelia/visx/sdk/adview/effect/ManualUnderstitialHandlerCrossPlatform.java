/*
 * Positions the ad inside its container from scroll values supplied by a cross-platform host, to
 * create the understitial reveal. It reads the container's visible rect and window top, then
 * chooses one of three placements. If the container or ad is missing, it only logs.
 */
package com.zendelia.visx.sdk.adview.effect;

import android.graphics.Rect;
import android.view.View;

import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogLevel;
import com.zendelia.visx.sdk.util.display.DisplayUtil;

public class ManualUnderstitialHandlerCrossPlatform {

    public void updateScrollPosition(double scrollpercent, double scrollYTopPx, final VisxAdSDKManager manager) {
        if (manager.getVisxAdViewContainer() != null && manager.adView != null) {
            View visxAdViewContainer = manager.getVisxAdViewContainer();
            Rect rItem = new Rect();
            visxAdViewContainer.getLocalVisibleRect(rItem);
            Rect rScrollView = DisplayUtil.getViewRect(manager.getVisxAdViewContainer());
            // rItem.bottom is the bottom of the container's visible part in its own coordinates,
            // so scrollTopPx is the visible extent plus 2 px.
            final int scrollTopPx = 2 + rItem.bottom;

            int[] visxAdViewContainerLocation = new int[2];
            manager.getVisxAdViewContainer().getLocationInWindow(visxAdViewContainerLocation);
            int visxAdViewContainerTop = visxAdViewContainerLocation[1];
            int halfBottomXML = rScrollView.bottom;

            // Nothing moves at zero or negative percent. The branches are tried in order. A
            // non-positive scrollYTopPx, read as dp, moves the ad down by that amount in px: -10
            // at density 3 gives setY(30). Exactly 100 pins the ad at 0.
            if (scrollpercent > 0.0) {
                if (scrollYTopPx <= 0.0) {
                    manager.adView.setY((float) -scrollYTopPx * DisplayUtil.getDensity(manager.context));
                } else if (scrollpercent == 100.0) {
                    manager.adView.setY((float) 0.0);
                } else if (visxAdViewContainerTop <= halfBottomXML) {
                    // Puts the ad's bottom edge at scrollTopPx, so only its lower part shows.
                    // Example: ad 600 px, visible bottom 200 gives scrollTopPx 202 and setY(-398).
                    manager.adView.setY(-(manager.adView.getHeight() - scrollTopPx));
                }
            }
        } else {
            VISXLog.logEvent(LogType.REMOTE_LOGGING, "ManualUnderstitialHandlerCrossPlatform", "UnderstitialEffectFailed : VisxAdViewContainer and/or VisxAdView is null", VisxLogLevel.NOTICE, "updateView", manager);
        }
    }
}
