/*
 * Carries out a storePicture request from a creative. The constructor shows a confirmation dialog
 * right away. Declining or cancelling the dialog reports an error to the ad view. Accepting starts
 * a StorePictureTask, which calls onTaskFinished on the main thread with its outcome. That outcome
 * becomes either a success event or an error event plus a remote log entry, and the dialog also
 * reports the ad as having left the application to both trackers.
 */
package com.zendelia.visx.sdk.mraid.storepicture;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.adview.webview.VisxAdView;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogLevel;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * Handles the MRAID storePicture method.
 * The method shows a configurable message to user,
 * asking whether he allows storing the picture on the device.
 */
public final class StorePictureHandler implements StorePictureTask.Callback {

    public final VisxAdSDKManager manager;
    public final VisxAdView adView;
    /**
     * Must contain a "storePicture" entry, because showConfirmDialog unboxes that value directly.
     */
    public final Map<String, Boolean> features;
    public final String url;

    public String dialogMessage;
    public String positiveLabel;
    public String negativeLabel;

    public StorePictureHandler(VisxAdSDKManager manager, String url, String dialogMessage, String positiveLabel, String negativeLabel, Map<String, Boolean> features, VisxAdView adView) {
        this.manager = manager;
        this.url = url;
        this.dialogMessage = dialogMessage;
        this.positiveLabel = positiveLabel;
        this.negativeLabel = negativeLabel;
        this.features = features;
        this.adView = adView;
        // Runs in the constructor, so building an instance is enough to start the whole flow.
        showConfirmDialog();
    }

    private void onPositiveClick(URL url, Context context, DialogInterface dialog, int which) {
        // The new task starts downloading on its own and reports back through onTaskFinished on
        // this handler.
        new StorePictureTask(url, context, this);
    }

    private void onNegativeClick(DialogInterface dialog, int which) {
        String errorMessage = "User does not permit storing this picture.";
        adView.fireErrorEvent(errorMessage, "storePicture");
        logFailure(errorMessage);
    }

    /**
     * Back button or touching outside the dialog counts as a refusal, so the creative gets the
     * same error as for the negative button.
     */
    private void onDialogCancelled(DialogInterface dialog) {
        String errorMessage = "User does not permit storing this picture.";
        adView.fireErrorEvent(errorMessage, "storePicture");
        logFailure(errorMessage);
    }

    /**
     * Confirm dialog with user.
     */
    public void showConfirmDialog() {
        // An empty URL and an unsupported device only log here; unlike a malformed URL, they fire
        // no error event to the creative.
        if (url == null || url.length() <= 0) {
            logFailure("URL String null or empty");
            return;
        }

        if (!features.get("storePicture")) {
            String errorMessage = "Device does not supports the MRAID storePicture method";
            logFailure(errorMessage);
            return;
        }

        URL parsedUrl;
        try {
            parsedUrl = new URL(url);
        } catch (MalformedURLException e) {
            String errorMessage = "Image URL is malformed.";
            adView.fireErrorEvent(errorMessage, "storePicture");
            logFailure(Log.getStackTraceString(e));
            return;
        }

        // Null texts fall back to defaults; an empty string is kept as given.
        if (dialogMessage == null) {
            dialogMessage = "Do you want to save this picture to your device?";
        }

        if (positiveLabel == null) {
            positiveLabel = "yes";
        }

        if (negativeLabel == null) {
            negativeLabel = "no";
        }

        Context context;
        if (manager.isInterstitial) {
            // remove() takes the stored context out of the shared map, so a second dialog for an
            // interstitial finds no entry under that key.
            context = VisxAdSDKManager.appContexts.remove("context.key");
        } else {
            context = manager.context;
        }

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setMessage(dialogMessage);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveLabel, (d, which) -> onPositiveClick(parsedUrl, context, d, which));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, negativeLabel, (d, which) -> onNegativeClick(d, which));
        dialog.setOnCancelListener(this::onDialogCancelled);
        dialog.show();

        // Both trackers are told when the dialog is shown, before the user has chosen anything.
        manager.actionTracker.onAdLeftApplication();
        manager.internalTracker.onAdLeftApplication();
    }

    public final void reportFailure(String errorMessage) {
        adView.fireErrorEvent(errorMessage, "storePicture");
        logFailure(errorMessage);
    }

    public final void logFailure(String msg) {
        VISXLog.log(LogType.REMOTE_LOGGING, "StorePictureHandler", "MraidStorePictureFailed " + msg, VisxLogLevel.INFO, "storePicture", manager);
    }


    /**
     * The task posts this call through the main looper, so the ad view is touched on the main
     * thread; SUCCESS carries no message, so only failures read one.
     */
    @Override
    public void onTaskFinished(StorePictureTaskOutcome outcome) {
        if (outcome == StorePictureTaskOutcome.SUCCESS) {
            adView.fireSuccessEvent("storePicture");
        } else {
            reportFailure(outcome.message);
        }
    }
}
