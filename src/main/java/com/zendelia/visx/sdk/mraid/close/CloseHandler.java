/*
 * Static operations the SDK uses to close the ad and to place, size and show the close region held
 * by the manager. closeAd deactivates the region, marks the MRAID state HIDDEN on the ad view,
 * collapses the container wrapper to zero size and, for interstitials, reports the dismissal.
 * postClose defers closeAd through the manager. The position and visibility methods set
 * CloseEventRegion fields, then call updateLayout before updateSize, because updateLayout resets
 * the size. When a needed part of the manager is missing, the position and region methods send a
 * remote error log.
 */
package com.zendelia.visx.sdk.mraid.close;

import android.view.View;

import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogEvent;
import com.zendelia.visx.sdk.logger.VisxLogLevel;
import com.zendelia.visx.sdk.mraid.properties.EnhancedMraidProperties;
import com.zendelia.visx.sdk.mraid.properties.MraidProperties;
import com.zendelia.visx.sdk.util.display.SizeManager;

public final class CloseHandler {

    public static void closeAd(VisxAdSDKManager manager) {
        // With a null adView this logs an error and returns, and the check below then skips the
        // rest of closing.
        updateCloseRegion(false, manager);

        if (manager.adView != null) {
            // The state is stored on the manager first and then passed to setState, so both hold
            // HIDDEN.
            manager.mraidState = MraidProperties.State.HIDDEN;
            manager.adView.setState(manager.mraidState);
            SizeManager.setSize(manager.containerWrapper, 0, 0);

            if (manager.isInterstitial) {
                manager.onInterstitialDismissed();
            }
        }
    }

    public static void updateCloseRegion(boolean isActive, VisxAdSDKManager manager) {
        if (manager == null || manager.adView == null) {
            logCloseError("VisxAdSDKManager and/or VisxAdView null", "setCloseRegionActive", manager);
            return;
        }

        manager.closeEventRegion.setCloseRegionActive(isActive);
        // Resizing runs after activation and uses the current ad height, so the button stays
        // within the ad.
        manager.closeEventRegion.updateSize(manager.adView.getHeight(), manager.getDensity());
    }

    public static void setCloseButtonPosition(EnhancedMraidProperties.CloseButtonPosition position,
            VisxAdSDKManager manager) {
        CloseEventRegion region = manager.closeEventRegion;
        // Stops before changing the region when any of the three is missing, so no partial
        // position is stored.
        if (region == null || manager.adView == null || manager.adPosition == null) {
            logCloseError("CloseEventRegion and/or VisxAdView and/or adPosition is null. " +
                            "Close button position not set",
                    "setCloseButtonPosition", manager);
            return;
        }
        int anchorId = manager.adView.getId();
        EnhancedMraidProperties.AdPosition adPosition = manager.adPosition;

        float density = manager.getDensity();

        region.closeButtonPosition = position;
        region.anchorId = anchorId;
        region.adPosition = adPosition;
        // Margins are always off on this path, so updateLayout never adds a margin here.
        region.applyMargins = false;
        region.density = density;

        region.updateLayout();
        // Must follow updateLayout, which resets the params to the unscaled 30x30 size.
        manager.closeEventRegion.updateSize(manager.adView.getHeight(), manager.getDensity());
    }

    public static void logCloseError(String message, String methodName, VisxAdSDKManager manager) {
        VisxLogEvent event = VisxLogEvent.CLOSE_BUTTON_FAILED;
        VISXLog.log(LogType.REMOTE_ERROR, "CloseHandler",
                "CloseButtonFailed : " + message, VisxLogLevel.ERROR,
                methodName, manager);
    }

    public static void setCloseButtonVisibility(boolean visibility, VisxAdSDKManager manager) {
        // When showing, setCloseButtonVisible also sets the region VISIBLE. When hiding, the
        // region is GONE while the button becomes INVISIBLE.
        manager.closeEventRegion.setVisibility(visibility ? View.VISIBLE : View.GONE);
        manager.closeEventRegion.setCloseButtonVisible(visibility);
        // Returns without change until setCloseButtonPosition has set the position and ad
        // position.
        manager.closeEventRegion.updateLayout();
        if (manager.adView != null) {
            manager.closeEventRegion.updateSize(manager.adView.getHeight(), manager.getDensity());
        } else {
            logCloseError("VisxAdView is null.", "setCloseButtonVisibility", manager);
        }
    }

    public static void postClose(VisxAdSDKManager manager) {
        // Passes closeAd to manager.runOnUiThread2 as a lambda instead of running it on the
        // calling thread.
        manager.runOnUiThread2(() -> closeAd(manager));
    }
}
