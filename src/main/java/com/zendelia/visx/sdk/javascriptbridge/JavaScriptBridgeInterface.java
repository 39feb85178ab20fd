/*
 * Declares the calls a WebView page can make into native code: sizing, expand, resize and close,
 * media playback, calendar and picture storage, and opening links. Only methods marked
 * @JavascriptInterface are exposed to page script. The WebView invokes them on a background
 * thread, so implementations that touch views must post that work to the UI thread.
 */
package com.zendelia.visx.sdk.javascriptbridge;

import android.webkit.JavascriptInterface;

public interface JavaScriptBridgeInterface {
    @JavascriptInterface
    String getMaxSize();

    @Deprecated
    void setAdPosition(String position);

    @JavascriptInterface
    void playVideo(String url);

    @JavascriptInterface
    void createCalendarEvent(String description, String location, String summary, String start, String end,
                             String status, String transparency, String recurrence, String reminder,
                             String onComplete);

    @JavascriptInterface
    String getCurrentPosition();

    @JavascriptInterface
    String getScreenSize();

    @JavascriptInterface
    String getAbsoluteScreenSize(String requestId);

    @JavascriptInterface
    void openInAppView(String url);

    @JavascriptInterface
    void openInBrowser(String url);

    @JavascriptInterface
    void expand();

    @JavascriptInterface
    void resize();

    @JavascriptInterface
    void close();

    @JavascriptInterface
    void useCustomClose();

    /**
     * All arguments arrive as JavaScript strings, so implementations must parse numeric and flag
     * values such as offsetXDp or allowOffscreen themselves.
     */
    @JavascriptInterface
    void setResizeProperties(String widthDp, String heightDp,
                             String customClosePosition, String offsetXDp,
                             String offsetYDp, String allowOffscreen);

    @JavascriptInterface
    void setOrientationProperties(String allowOrientationChange, String forceOrientation);

    @JavascriptInterface
    void storePicture(String imageUrl, String title, String cancelButtonText, String confirmButtonText);

    @JavascriptInterface
    void setExpandProperties(String widthDp, String heightDp, String useCustomClose);

    @JavascriptInterface
    void storePicture(String imageUrl);

    @JavascriptInterface
    void setCloseButtonPosition(String alignment);

    @JavascriptInterface
    void setExitApplicationAlertData(String required, String title, String message,
                                     String cancelText, String confirmText);
}
