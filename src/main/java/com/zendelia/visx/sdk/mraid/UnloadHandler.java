/*
 * Tears down an ad. confirmUnload fires the interstitial-will-close callback, releases the
 * companion, then posts unload to the UI thread. unload empties and hides the wrapper and
 * container, hides and destroys the web view, fires the close and dismissal callbacks, and nulls
 * adView. It does nothing unless the web view, container and wrapper all exist.
 */
package com.zendelia.visx.sdk.mraid;

import android.view.View;

import com.PinkiePie;
import com.zendelia.visx.sdk.VisxAdSDKManager;

public final class UnloadHandler {

	public static void unload(VisxAdSDKManager manager) {
		if (manager.adView != null && null != manager.getVisxAdViewContainer()) {
			if( null != manager.containerWrapper) {
				if (manager.containerWrapper.getChildCount() > 0) {
					manager.containerWrapper.removeAllViews();
				}
				manager.containerWrapper.setVisibility(View.GONE);

				if( manager.getVisxAdViewContainer().getChildCount() > 0) {
					manager.getVisxAdViewContainer().removeAllViews();
				}
				manager.getVisxAdViewContainer().setVisibility(View.GONE);

				if (null != manager.adView) {
					PinkiePie.DianePie();
					manager.adView.setVisibility(View.GONE);
					manager.adView.destroy();
				}

				manager.actionTracker.onAdClosed();
				manager.internalTracker.onAdClosed();
				manager.onInterstitialDismissed();

				// With adView null, a repeated unload call fails the first check and does nothing.
				manager.adView = null;
				manager.adUnloaded = true;
			}
		}
	}

	public static void confirmUnload(VisxAdSDKManager manager) {
		if (manager.isInterstitial) {
			manager.actionTracker.onInterstitialWillBeClosed();
		}

		manager.releaseCompanion();

		manager.postOnUiThread(() -> unload(manager));
	}

}
