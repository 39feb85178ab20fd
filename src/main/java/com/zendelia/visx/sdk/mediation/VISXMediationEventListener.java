package com.zendelia.visx.sdk.mediation;

import android.util.Log;
import android.view.ViewGroup;

import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainer;
import com.zendelia.visx.sdk.adview.tracker.ActionTracker;
import com.zendelia.visx.sdk.adview.tracker.InternalActionTrackerImpl;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogLevel;
import com.zendelia.visx.sdk.mediation.backfilling.BackfillingMediationHandler;

/**
 * Listener used from events regarding mediation.
 * Used as a bridge to communication with mediation adapters and bridging back their methods to
 * the visx sdk manager
 */

public class VISXMediationEventListener {

    /**
     * Captured once at construction from the SDK manager, so showAd keeps adding views to this
     * container even if the manager later holds another.
     */
    public final VisxAdViewContainer viewContainer;

    public final VisxAdSDKManager sdkManager;
    public final ActionTracker actionTracker;
    public final InternalActionTrackerImpl internalTracker;

    /**
     *
     * @param sdkManager {@link VisxAdSDKManager}
     */
    public VISXMediationEventListener( InternalActionTrackerImpl internalActionTracker,
                                       ActionTracker actionTracker, VisxAdSDKManager sdkManager) {
        // sdkManager is dereferenced here, so it must be non-null when this listener is built.
        this.viewContainer = sdkManager.getVisxAdViewContainer();
        this.internalTracker = internalActionTracker;
        this.actionTracker = actionTracker;
        this.sdkManager = sdkManager;
    }



    /**
     * This method is called from mediation if they don't have Ad to show us
     */
    public void mediationFailWithNoAd() {
        if (sdkManager != null) {
            BackfillingMediationHandler backfillingMediationHandler = sdkManager.backfillingMediationHandler;
            if (backfillingMediationHandler != null) {
                // move on to the next mediation adapter of the backfilling response
                BackfillingMediationHandler.currentIndex++;
                // The shared static index was advanced just above, so this loads the next valid
                // mediation. Past the end of the list the handler resets the index to 0 and
                // reports failure.
                backfillingMediationHandler.loadNextMediation(sdkManager.context);
            } else{
                Log.w("VISX_SDK --->", " backfillingMediationHandler object is null, cannot call next mediation adapter from backfilling response");
            }
        }
    }

    /**
     * This method is called as a result of mediation to notify VISX SDK manager
     * that user left the VISX adview container from the custom view we shown from the mediation
     * and that we need to notify our sdk that such action was performed
     */
    public void onAdLeftApplication() {
        // Both trackers are used without a null check, unlike in the other callbacks.
        actionTracker.onLandingPageOpened(true);
        internalTracker.onLandingPageOpened(true);
    }

    /**
     * This method is called from mediation as notification for us that they have succeeded in getting
     * ad to show. It will notify the internal tracker
     */
    public void onAdLoaded() {
        if (internalTracker != null) {
            internalTracker.onAdLoadingFinished(sdkManager,"Ad successfully loaded through the Mediation Manager SDK.");
        }
    }

    /**
     * This method is called from mediation as notification for us that they have encountered error while
     * loading the Ad to show.
     */
    public void onAdLoadingFailed(String error,String sourceMediationInfo) {
        if (internalTracker != null) {
            // Reported with code 303 and false. Handler-side class failures use code 302 and true.
            internalTracker.onAdLoadingFailed("VIS.X: Mediation was activated, but there is no ad to show." +
                            "Mediation from : "  + sourceMediationInfo + " Error Message : " + error ,
                                                303,false);
            String consoleMsg = "Mediation from : "  + sourceMediationInfo + " Error Message : " + error;
            VISXLog.log(LogType.CONSOLE, getClass().getSimpleName(), consoleMsg,
                                VisxLogLevel.DEBUG,"onAdLoadingFailed()", sdkManager);
        }
    }

    /**
     * This method is called from mediation when they want us to show to the user ViewGroup that they have
     * received
     */
    public void showAd(ViewGroup viewGroup) {
        // A null view or container is ignored, and nothing is shown.
        if (viewContainer != null && viewGroup != null) {
            viewContainer.addCustomView(viewGroup);
        }
    }
}
