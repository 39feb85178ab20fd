/*
 * Moves an MRAID ad between its states. expand stops the ad view's viewable thread and then, on
 * the UI thread, puts the ad back in the DEFAULT state and dismisses it through the manager.
 * expandFromResize first undoes any active resize and then, on the UI thread, sets the container
 * to wrap its content, locks orientation, marks the ad EXPANDED, registers the container by ad
 * unit id and starts the modal activity. Both paths cast manager.context to Activity, so the
 * manager must hold an Activity context. A null view is reported through remote logging instead of
 * throwing.
 */
package com.zendelia.visx.sdk.mraid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.adview.modal.VisxExpandAdModalActivity;
import com.zendelia.visx.sdk.adview.webview.VisxAdView;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogLevel;
import com.zendelia.visx.sdk.mraid.close.CloseHandler;
import com.zendelia.visx.sdk.mraid.properties.MraidProperties;

public final class ExpandHandler {

	/**
	 * Stops the viewable thread and resets the ad to its default state
	 *
	 * @param manager AdSdkManager instance
	 * @param adView  VisxAdView instance
	 */
	public static void expand(VisxAdSDKManager manager, VisxAdView adView) {
		if (adView != null) {
			adView.stopViewableThread();
			((Activity) manager.context).runOnUiThread(() -> restoreDefaultState(adView, manager));
		} else {
			logExpandFailure("VisxAdSDKManager and/or VisxAdView are null", manager);
		}
	}

	/**
	 * Closes an active resize and shows the ad expanded in a modal activity
	 *
	 * @param manager AdSdkManager instance
	 * @param adView  VisxAdView instance
	 */
	public static void expandFromResize(VisxAdSDKManager manager, VisxAdView adView, ResizeHandler resizeHandler) {
		// Undoing the resize goes through runOnUiThread before startExpandActivity does. Both
		// calls are queued in the same order, so the original layout is restored before the
		// expanded layout is applied. resize() itself does nothing unless a resize container was
		// built.
		if (null != resizeHandler && resizeHandler.isResized) {
			resizeHandler.resize();
		}

		((Activity) manager.context).runOnUiThread(() -> startExpandActivity(manager, adView));
	}

	/**
	 * Sets the state on both the view and the manager so they agree. The close region is turned
	 * off. The caller must be on the UI thread, because this touches views; expand posts it there.
	 */
	public static void restoreDefaultState(VisxAdView adView, VisxAdSDKManager manager) {
		adView.setState(MraidProperties.State.DEFAULT);
		manager.mraidState = MraidProperties.State.DEFAULT;
		CloseHandler.updateCloseRegion(false, manager);
		manager.onInterstitialDismissed();
	}

	public static void logExpandFailure(String error, VisxAdSDKManager manager) {
		VISXLog.log(LogType.REMOTE_LOGGING, "ExpandHandler", "MraidExpandFailed Error: " + error, VisxLogLevel.NOTICE, "initExpand", manager);
	}

	public static void startExpandActivity(VisxAdSDKManager manager, VisxAdView adView) {
		if (null != manager.getVisxAdViewContainer() && null != adView) {
			manager.getVisxAdViewContainer().getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
			manager.getVisxAdViewContainer().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			manager.getVisxAdViewContainer().bringToFront();

			adView.setClickable(true);
			adView.setLongClickable(true);
			manager.orientationHandler.applyOrientation();
			// The lock is applied after the orientation and stays set until other code clears it;
			// ResizeHandler.restoreOriginalLayout does so.
			manager.orientationHandler.locked = true;

			CloseHandler.updateCloseRegion(true, manager);

			adView.setState(MraidProperties.State.EXPANDED);
			manager.mraidState = MraidProperties.State.EXPANDED;
			// The intent below carries only the ad unit id, and that id is the key of this entry
			// in the static map.
			VisxAdSDKManager.interstitialContainers.put(manager.adUnitId, manager.adViewContainer);

			Context context = manager.context;
			Intent intent = VisxExpandAdModalActivity.createIntent(context, manager.adUnitId);
			// A failed start is only written to Logcat. The state is already EXPANDED by this
			// point, and the left-application callbacks below still fire.
			try {
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(0, 0);
			} catch (Exception e) {
				Log.d("VISX_SDK --->", "VisxExpandAdModalActivity start failed. ", e);
			}
			manager.actionTracker.onAdLeftApplication();
			manager.internalTracker.onAdLeftApplication();

			VISXLog.log(LogType.REMOTE_LOGGING, "ExpandHandler", "MraidExpandSuccess", VisxLogLevel.DEBUG, "initExpand", manager);
		} else {
			logExpandFailure("VisxAdContainer and/or VisxAdView are null", manager);
		}
	}

}
