package com.zendelia.visx.sdk.mraid;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.mraid.properties.EnhancedMraidProperties;
import com.zendelia.visx.sdk.mraid.properties.MraidProperties;
import com.zendelia.visx.sdk.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class BrowserHandler {

	/**
	 * Handles click command
	 *
	 * @param manager  AdSdkManager instance
	 * @param data     Data to feed the JS alert dialog
	 * @param url      The URL to open in system browser
	 * @param external Is the URL external?
	 */
	public static void handleClick(VisxAdSDKManager manager, EnhancedMraidProperties.AlertData data, String url, boolean external) {
		// Click and close are both reported before any dialog appears, so they are counted even if
		// the user then cancels.
		manager.actionTracker.onAdClicked();
		manager.internalTracker.onAdClicked();
		manager.internalTracker.onAdClosed();
		// A non-null AlertData delays opening until the user confirms; cancel only dismisses the
		// dialog.
		if (data != null) {
			showConfirmDialog(data, manager, url, external);
		} else {
			openUrl(manager, url, external);
		}
	}

	/**
	 * Opens URL in system browser
	 *
	 * @param manager  AdSdkManager instance
	 * @param url      The URL to open in system browser
	 * @param external Is the URL external?
	 */
	public static void openUrl(VisxAdSDKManager manager, String url, boolean external) {
		if (manager.isInterstitial) {
			manager.actionTracker.onInterstitialWillBeClosed();
			manager.internalTracker.onInterstitialWillBeClosed();
		}

		try {
			url = URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException ignored) {
		}

		// Left-application and landing-page events fire only when the browser really opened.
		if (Util.openUrlInBrowser(url, manager, external)) {
			manager.actionTracker.onAdLeftApplication();
			manager.internalTracker.onAdLeftApplication();
			manager.actionTracker.onLandingPageOpened(true);
			manager.internalTracker.onLandingPageOpened(true);
		}

		// Interstitials and expanded ads are dismissed whether or not the browser opened.
		if (manager.isInterstitial || manager.mraidState.equals(MraidProperties.State.EXPANDED)) {
			manager.onInterstitialDismissed();
		}
	}

	public static void showConfirmDialog(EnhancedMraidProperties.AlertData data, VisxAdSDKManager manager, String url, boolean external) {
		AlertDialog.Builder builder = new AlertDialog.Builder(manager.context);
		builder.setTitle(data.title);
		builder.setMessage(data.message);
		builder.setPositiveButton(data.confirmText, (DialogInterface dialog, int which) -> openUrl(manager, url, external));
		builder.setNegativeButton(data.cancelText, (DialogInterface dialog, int which) -> dialog.dismiss());
		builder.show();
	}
}
