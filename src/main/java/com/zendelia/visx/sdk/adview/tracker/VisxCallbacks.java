package com.zendelia.visx.sdk.adview.tracker;

import com.zendelia.visx.sdk.VisxAdManager;

/**
 * Base class for the callbacks invoked by Ad Views.
 */
public abstract class VisxCallbacks implements ActionTracker {

    /**
     * Every callback is an empty default, so subclasses override only the events they need.
     */
    @Override
    public void onAdRequestStarted(VisxAdManager visxAdManager) {
        // No implementation
    }

    /**
     * Deprecated
     * @param visxAdManager The VisxAdManager implementation.
     */
    @Deprecated
    @Override
    public void onAdLoadingStarted(VisxAdManager visxAdManager) {
        // No implementation
    }

    @Override
    public void onAdLoadingFinished(VisxAdManager visxAdManager, String htmlString) {
        // No implementation
    }

    @Override
    public void onAdResponseReceived(VisxAdManager visxAdManager, String response) {
        // No implementation
    }

    @Override
    public void onAdClicked() {
        // No implementation
    }

    @Override
    public void onAdClosed() {
        // No implementation
    }

    @Override
    public void onAdSizeChanged(int width, int height) {
        // No implementation
    }

    @Override
    public void onAdLeftApplication() {
        // No implementation
    }

    @Override
    public void onAdResumeApplication() {
        // No implementation
    }

    @Override
    public void onLandingPageOpened(boolean isMraid) {
        // No implementation
    }

    @Override
    public void onInterstitialWillBeClosed() {
        // No implementation
    }

    @Override
    public void onInterstitialClosed() {
        // No implementation
    }

    @Override
    public void onLandingPageClosed() {
        // No implementation
    }

    @Override
    public void onEffectChange(String effectName) {
        // No implementation
    }

    @Override
    public void onAdViewable() {
        // No implementation
    }

    /**
     *
     * @param errorMessage  The error message that indicates what went wrong in the SDK.
     * @param errorCode     The code indicating the nature of the
     *                      failure.
     * @param isFatal       Whether the failure is fatal.
     */
    @Override
    public void onAdLoadingFailed(String errorMessage, int errorCode, boolean isFatal) {
        // No implementation
    }

    @Override
    public void onVideoFinished() {
        // No implementation
    }
}
