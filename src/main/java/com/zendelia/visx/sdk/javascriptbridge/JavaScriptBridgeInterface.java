package com.zendelia.visx.sdk.javascriptbridge;

import android.webkit.JavascriptInterface;

/**
 * Methods exposed to the ad creative's JavaScript. Every value arrives as a String, so numbers and
 * flags must be parsed by the implementation.
 */
public interface JavaScriptBridgeInterface {
    @JavascriptInterface
    String getMaxSize();

    @Deprecated
    void setAdPosition(String position);

    @JavascriptInterface
    void playVideo(String url);

    @JavascriptInterface
    void createCalendarEvent(String id, String description, String start, String end, String summary,
                             String location, String frequency, String daysInWeek, String daysInMonth,
                             String monthsInYear);

    @JavascriptInterface
    String getCurrentPosition();

    @JavascriptInterface
    String getScreenSize();

    @JavascriptInterface
    String getAbsoluteScreenSize(String jsonPosition);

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

    @JavascriptInterface
    void setResizeProperties(String widthDp, String heightDp,
                             String offsetXDp, String offsetYDp,
                             String customClosePosition, String allowOffscreen);

    @JavascriptInterface
    void setOrientationProperties(String allowOrientationChange, String forceOrientation);

    @JavascriptInterface
    void storePicture(String imageUrl, String fileName, String fileEnding, String width);

    @JavascriptInterface
    void setExpandProperties(String widthDp, String heightDp, String useCustomClose);

    @JavascriptInterface
    void storePicture(String imageBase64);

    @JavascriptInterface
    void setCloseButtonPosition(String alignment);

    @JavascriptInterface
    void setExitApplicationAlertData(String title, String message, String yesLabel,
                                     String viewId, String denyText);
}
