/*
 * Turns container events into changes on the SDK manager. Closing an expanded ad resets the MRAID
 * state to default and resumes tracking for non-interstitial ads. A collapse to zero size hides
 * the soft keyboard, and destroy marks interstitials hidden before stopping the manager. Rotation
 * and first sizing are handed to SizeManager. Apart from interstitialConsumed, each method does
 * nothing when manager is null.
 */
package com.zendelia.visx.sdk.adview.container;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.adview.webview.VisxAdView;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogLevel;
import com.zendelia.visx.sdk.mraid.properties.MraidProperties;
import com.zendelia.visx.sdk.util.display.SizeManager;

/**
 * The Class VisxAdViewContainerCallbackImpl.
 */
public class VisxAdViewContainerCallbackImpl implements VisxAdViewContainer.Callback {

    /** Reference to the manager. */
    public final VisxAdSDKManager manager;

    /**
     * Constructor.
     *
     * @param manager the manager
     */
    public VisxAdViewContainerCallbackImpl(VisxAdSDKManager manager) {
        // Manager may be null; every callback except interstitialConsumed checks for that before
        // touching it.
        this.manager = manager;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.zendelia.visx.sdk.adview.container.VisxAdViewContainer.Callback#interstitialConsumed()
     */
    @Override
    public void interstitialConsumed() {
        // Only records a remote warning; no manager or ad state changes here.
        VISXLog.a(LogType.CONSOLE_REMOTE_LOGGING, VisxAdViewContainerCallbackImpl.class.getSimpleName(),
                "InterstitialAlreadyCalled", VisxLogLevel.WARNING, "interstitialConsumed", manager);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.zendelia.visx.sdk.adview.container.VisxAdViewContainer.Callback#onCloseExpandedAd()
     */
    @Override
    public void onCloseExpandedAd() {
        MraidProperties.State state = MraidProperties.State.DEFAULT;
        if (manager != null) {
            VisxAdView adView = manager.adView;
            if (adView != null) {
                // The manager's stored state and the web view's state are set together so they
                // match; both stay unchanged when there is no ad view.
                manager.mraidState = state;
                adView.setState(state);
            }
        }

        // Resume tracking applies only to non-interstitial ads, and it runs even when adView is
        // null.
        if (manager != null && !manager.isInterstitial) {
            manager.actionTracker.onAdResumeApplication();
            manager.internalTracker.onAdResumeApplication();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.zendelia.visx.sdk.adview.container.VisxAdViewContainer.Callback#onClosed()
     */
    @Override
    public void onClosed() {
        if (manager != null) {
            Context context = manager.context;
            View adView = manager.adView;

            // Hides any soft keyboard open on the ad view's window, because the container
            // collapsing to 0x0 means the ad is gone.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);

            if (imm != null) {
                imm.hideSoftInputFromWindow(adView.getWindowToken(), 0);
            } else {
                Log.d("VISX_SDK --->", "InputMethodManager is null");
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.zendelia.visx.sdk.adview.container.VisxAdViewContainer.Callback#onDestroy()
     */
    @Override
    public void onDestroy() {
        if (manager != null) {
            if (manager.isInterstitial) {
                // Interstitials are moved to HIDDEN before stop so the ad sees the state change
                // before teardown; inline ads go straight to stop.
                MraidProperties.State state = MraidProperties.State.HIDDEN;
                VisxAdView adView = manager.adView;
                if (adView != null) {
                    manager.mraidState = state;
                    adView.setState(state);
                }
            }

            manager.stop();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.zendelia.visx.sdk.adview.container.VisxAdViewContainer.Callback#onRotate()
     */
    @Override
    public void onRotate() {
        if (manager != null) {
            // On an orientation change, SizeManager recomputes sizes from the manager's current
            // state.
            SizeManager.actOnSizeChange(manager);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.zendelia.visx.sdk.adview.container.VisxAdViewContainer.Callback#onSizeInitialized(int, int)
     */
    @Override
    public void onSizeInitialized(int loadedAdWidth, int loadedAdHeight) {
        if (manager != null) {
            // The first non-zero size, for example 320x50, must be stored before updateAdSize
            // runs, since that call takes the manager as its only input.
            manager.adSize = new Size(loadedAdWidth, loadedAdHeight);
            SizeManager.updateAdSize(manager);
        }
    }
}
