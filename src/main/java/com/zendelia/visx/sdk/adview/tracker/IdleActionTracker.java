package com.zendelia.visx.sdk.adview.tracker;

import com.zendelia.visx.sdk.VisxAdManager;

/**
 * Dummy implementation for internal placeholder.
 */
public class IdleActionTracker implements ActionTracker {

    /**
     * Every callback is a no-op, so this tracker can stand in wherever an ActionTracker is
     * required without reporting anything.
     */
    @Override
    public void onAdLoadingStarted(VisxAdManager visxAdManager) {
        // Not implemented
    }

    @Override
    public void onAdLoadingFinished(VisxAdManager visxAdManager, String result) {
        // Not implemented
    }

    @Override
    public void onAdResponseReceived(VisxAdManager visxAdManager, String result) {
        // Not implemented
    }

    @Override
    public void onAdClicked() {
        // Not implemented
    }

    @Override
    public void onAdClosed() {
		// Not implemented
    }

    @Override
    public void onAdSizeChanged(int width, int height) {
        // Not implemented
    }

    @Override
    public void onAdLeftApplication() {
		// Not implemented
    }

    @Override
    public void onAdResumeApplication() {
		// Not implemented
    }

    @Override
    public void onLandingPageOpened(boolean isMraid) {
        // Not implemented
    }

    @Override
    public void onInterstitialWillBeClosed() {
        // Not implemented
    }

    @Override
    public void onLandingPageClosed() {
		// Not implemented
    }

    @Override
    public void onEffectChange(String effectName) {
		// Not implemented
    }

    @Override
    public void onAdViewable() {
		// Not implemented
    }

    @Override
    public void onAdLoadingFailed(String errorMessage, int errorCode, boolean isAdInLoadingProcess) {
		//Not implemented
    }

    @Override
    public void onInterstitialClosed() {
		// Not implemented
    }

    @Override
    public void onVideoFinished() {
        // Not implemented
    }

    @Override
    public void onAdRequestStarted(VisxAdManager visxAdManager) {
        // Not implemented
    }
}
