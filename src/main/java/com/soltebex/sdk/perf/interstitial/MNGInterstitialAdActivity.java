/*
 * Full-screen activity that hosts an interstitial ad view. getAdView builds the InterstitialAdView
 * with this activity as its ad and close listeners, an obstruction listener for viewability, and a
 * close callback that finishes the activity. Ad events are passed to base-class helpers: a click
 * stops the timer and reports the click, the two shown events start the video or VPAID container,
 * completion is reported, and an error finishes the activity. onDestroy releases the ad view and
 * the impression web view before the base class tears down.
 */
package com.soltebex.sdk.perf.interstitial;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.soltebex.sdk.perf.base.BaseInterstitialActivity;
import com.soltebex.sdk.perf.callback.CloseCallback;
import com.soltebex.sdk.perf.listener.MNGAd;
import com.soltebex.sdk.perf.listener.MNGAdListener;
import com.soltebex.sdk.perf.mraid.MraidController;
import com.soltebex.sdk.perf.util.ImpressionWebView;
import com.soltebex.sdk.perf.viewability.ObstructionListener;
import com.soltebex.sdk.perf.viewability.ViewabilityManager;

public class MNGInterstitialAdActivity extends BaseInterstitialActivity
        implements MNGAdListener, MraidController.CloseListener {

    private InterstitialAdView mInterstitialAdView;

    private ImpressionWebView mImpressionWebView;

    /**
     * On creation, the ad's root view is registered together with the close button as an extra
     * view. A destroyed callback that arrives after onDestroy has cleared mInterstitialAdView
     * skips unregistering.
     */
    private ObstructionListener createObstructionListener() {
        return new ObstructionListener() {
            @Override
            public void onAdViewCreated(@NonNull View rootView) {
                ViewabilityManager.getInstance().registerAdView(rootView, new View[]{mCloseableContainer.getCloseButton()});
            }

            @Override
            public void onAdViewDestroyed(@NonNull View rootView) {
                if (mInterstitialAdView != null) {
                    ViewabilityManager.getInstance().unregisterAdView(rootView);
                }
            }
        };
    }

    @Override
    public View getAdView() {
        mInterstitialAdView = new InterstitialAdView(this, mAdResponse, this, this, createObstructionListener(), new CloseCallback() {
                    @Override
                    public void onClose() {
                        finish();
                    }
                });
       return mInterstitialAdView;
    }

    @Override
    public void onAdLoaded(MNGAd ad) {}

    @Override
    public void onAdClicked(MNGAd ad) {
        closeTimer();
        notfiyAdClicked();
    }

    @Override
    public void onAdShown() {
        starVastVideoContainer();
    }
    @Override
    public void onAdShownVpaid() {
        starVpaidContainer();
    }

    @Override
    public void notfiyAdCompleted(MNGAd ad) {
        this.notfiyAdCompleted();
    }

    @Override
    public void onError(MNGAd ad, Exception exception) {
        finish();
    }

    /**
     * When the ad asks for its own close control, the activity's close button is hidden; otherwise
     * it is shown again.
     */
    public void useCustomCloseChanged(boolean useCustomClose) {
        if (useCustomClose) {
            hideInterstitialCloseButton();
        } else {
            showInterstitialCloseButton();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Release the interstitial view and the impression web view
        if (mInterstitialAdView != null) {
            mInterstitialAdView.release();
            mInterstitialAdView = null;
        }
        // Both fields are set to null after release so that the references are dropped and a
        // repeated teardown skips them.
        WebView impressionWebView = mImpressionWebView;
        if (impressionWebView != null) {
            impressionWebView.destroy();
            mImpressionWebView = null;
        }

        super.onDestroy();
    }
}
