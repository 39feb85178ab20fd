/*
 * Holds header bidding state for the ad unit of one SDK manager and answers whether header bidding
 * is on. isEnabled reads the unit's "delivery" parameters from the shared RemoteConfigHandler when
 * one exists, then returns false.
 */
package com.zendelia.visx.sdk.header_bidding;

import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogEvent;
import com.zendelia.visx.sdk.logger.VisxLogLevel;
import com.zendelia.visx.sdk.remote_config.RemoteConfigHandler;
import com.zendelia.visx.sdk.remote_config.model.ParametersItem;

import java.util.List;

public class HeaderBiddingHandler {
    public boolean biddingEnabled = false;
    /**
     * NaN compares unequal to everything, itself included, so check it with Double.isNaN rather
     * than ==.
     */
    public double bidPrice = Double.NaN;
    public String bidCurrency = "";

    public final VisxAdSDKManager sdkManager;

    public HeaderBiddingHandler(VisxAdSDKManager sdkManager) {
        this.sdkManager = sdkManager;

    }

    public boolean isEnabled() {

        if (RemoteConfigHandler.instance != null) {

            // The result is dereferenced at once, so loadParameters must return a list, empty
            // rather than null.
            List<ParametersItem> rcParams = RemoteConfigHandler.instance.loadParameters(sdkManager.adUnitId, "delivery");

            if (!rcParams.isEmpty()) {

                for (ParametersItem parameter : rcParams) {

                    // no delivery parameter is evaluated here
                }
            }
        }


        // Reached on every call, with or without delivery parameters for the unit. It logs
        // HB_DISABLED at WARNING level each time.
        VISXLog.log(LogType.CONSOLE_REMOTE_LOGGING, HeaderBiddingHandler.class.getSimpleName(),
                VisxLogEvent.HB_DISABLED.name, VisxLogLevel.WARNING, "isRemoteConfigHeaderBiddingEnabled", sdkManager);
        return false;
    }
}
