package com.zendelia.visx.sdk.adview.webview;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zendelia.visx.sdk.VisxAdSDKManager;

/**
 * Custom class which captures events from the webview used in VisxAdView
 */
public class CustomWebChromeClient extends WebChromeClient {

    /**
     * String to show log with TAG
     */
    public static final String TAG = CustomWebChromeClient.class.getSimpleName();

    /**
     * The manager argument is accepted but not stored or used.
     */
    public CustomWebChromeClient(VisxAdSDKManager sdkManager) {
    }

    /**
     * Returns a blank 10x10 bitmap as default video poster
     */
    @Override
    public Bitmap getDefaultVideoPoster() {
        // Non-null placeholder poster. A new ARGB_8888 bitmap starts fully transparent, so no
        // default poster graphic is drawn. A new bitmap is allocated on every call.
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        return bitmap;
    }

    /**
     * CLose a window
     */
    @Override
    public void onCloseWindow(WebView window) {
        // Only logs; closing behaviour is left to the base class.
        Log.i("VISX_SDK --->", TAG + " onCloseWindow(): WebView: " + window.getTitle());
        super.onCloseWindow(window);
    }

    /**
     * Console message
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Returning true marks the message as handled, so the WebView does not log it again
        // itself; it appears only under this SDK's log tag.
        Log.i("VISX_SDK --->", TAG + " onConsoleMessage(): " + consoleMessage.message());
        return true;
    }

    /**
     * On Create window is called when a window is created
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Logs, then defers to the default, which does not open a new window.
        Log.i("VISX_SDK --->", TAG + " onCreateWindow(): isDialog: " + isDialog + "isUserGesture: " + isUserGesture + "Message: " + resultMsg.toString());
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    /**
     * Called to run an alert box
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Logs, then lets the default alert handling decide.
        Log.i("VISX_SDK --->", TAG + " onJsAlert(): Url: " + url + "message:" + message + "JsResult: " + result.toString());
        return super.onJsAlert(view, url, message, result);
    }

    /**
     * Called to show a javascript confirm dialog
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // Logs, then lets the default confirm handling decide.
        Log.i("VISX_SDK --->", TAG + " onJsConfirm(): Url: " + url + "Message: " + message + "JSResult: " + result);
        return super.onJsConfirm(view, url, message, result);
    }

    /**
     * Called when the progress loading of webview has changed
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Logs the URL on every progress step, so one page load produces several entries.
        Log.i("VISX_SDK --->", TAG + " onProgressChanged(): WebView: " + view.getUrl());
        super.onProgressChanged(view, newProgress);
    }

    /**
     * Request focus for the webview
     */
    @Override
    public void onRequestFocus(WebView view) {
        // Logs the original URL, not the current one, after any redirects.
        Log.i("VISX_SDK --->", TAG + " onRequestFocus(): WebView" + view.getOriginalUrl());
        super.onRequestFocus(view);
    }

    /**
     * Show custom view
     */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Logs, then hands the custom (for example fullscreen video) view to the default handling.
        Log.i("VISX_SDK --->", TAG + " onShowCustomView()");
        super.onShowCustomView(view, callback);
    }
}
