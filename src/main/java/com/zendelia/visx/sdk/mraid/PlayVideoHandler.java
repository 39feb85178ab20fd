/*
 * Plays an MRAID video URL in an external player. It first makes sure hardware acceleration is on:
 * it checks the window flags, then the activity's manifest entry, and sets the window flag on the
 * UI thread if neither has it. It then reads the URL's Content-Type header and fires an
 * ACTION_VIEW intent only when the type is exactly video/mp4. Each failure is reported through
 * remote logging, not thrown.
 */
package com.zendelia.visx.sdk.mraid;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogLevel;

import java.io.IOException;
import java.net.URL;

public final class PlayVideoHandler {

	public static void playVideo(VisxAdSDKManager manager, String url) {
		boolean hardwareEnabled = false;
		Activity activity = (Activity) manager.context;

		// check to see if hardware acceleration is enabled on the window or in the manifest
		Window window = activity.getWindow();
		if (window != null) {
			WindowManager.LayoutParams attributes = window.getAttributes();
			// A bit test on the window flags: any nonzero result means the flag is set.
			hardwareEnabled = (attributes.flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) != 0;
		} else {
			Log.i("VISX_SDK --->", "Hardware acceleration not found in Activity");
		}

		try {
			// The || short-circuits, so the manifest lookup only runs when the window flag was not
			// found.
			hardwareEnabled = hardwareEnabled || (activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).flags & ActivityInfo.FLAG_HARDWARE_ACCELERATED) != 0;
		} catch (PackageManager.NameNotFoundException e) {
			Log.i("VISX_SDK --->", "Hardware accelerated not found in MANIFEST");
		}

		// enable hardware acceleration on the window if it is not enabled yet
		if (!hardwareEnabled) {
			((Activity) manager.context).runOnUiThread(() -> enableHardwareAcceleration(manager));
		}

		if (!TextUtils.isEmpty(url)) {
			String mimeType = "";
			try {
				// getHeaderField connects to the server, so this line blocks for a network round
				// trip. On an IOException, mimeType keeps its empty value. If the response has no
				// such header, the result can be null.
				mimeType = new URL(url).openConnection().getHeaderField("Content-Type");
			} catch (IOException e) {
				logPlayVideoFailure(Log.getStackTraceString(e), manager);
			}

			boolean isValidVideo = true;

			// The match is exact and case-sensitive, so "video/mp4; charset=binary", "" and null
			// are all rejected, while "video/mp4" passes.
			if (!"video/mp4".equals(mimeType)) {
				isValidVideo = false;
				logPlayVideoFailure("Provided URL is not a video.", manager);
			}

			if (isValidVideo) {
				Intent intentObj = new Intent(Intent.ACTION_VIEW);
				intentObj.setDataAndType(Uri.parse(url), "video/mp4");
				manager.context.startActivity(intentObj);
				VISXLog.log(LogType.REMOTE_LOGGING, "PlayVideoHandler", "MraidPlayVideoStarted", VisxLogLevel.DEBUG, "play", manager);
			}

		} else {
			logPlayVideoFailure("URI String for video is NULL or empty. Native video player not called.", manager);
		}
	}

	/**
	 * setFlags with the same value and mask turns on only the hardware-acceleration bit and leaves
	 * the other window flags alone. The caller must be on the UI thread.
	 */
	public static void enableHardwareAcceleration(VisxAdSDKManager manager) {
		((Activity) manager.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
	}

	public static void logPlayVideoFailure(String error, VisxAdSDKManager manager) {
		VISXLog.log(LogType.REMOTE_LOGGING, "PlayVideoHandler", "MraidPlayVideoFailed : " + error, VisxLogLevel.INFO, "play", manager);
	}
}
