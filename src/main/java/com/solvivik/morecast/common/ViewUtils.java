package com.solvivik.morecast.common;

import android.widget.TextView;

/**
 * View helpers of the widget preview and the animated graphs, written through {@link Utils}.
 */
public class ViewUtils {

    public static int dpToPx(int dp) {
        return Utils.dpToPx(dp);
    }

    /**
     * The current time as the widgets show it.
     */
    public static String getCurrentTime() {
        return Utils.getCurrentTimeFor4x4Widget();
    }

    public static void setText(TextView textView, String text) {
        textView.setText(text);
    }

    public static void trace(String msg) {
        Utils.log(msg);
    }

    public static void logException(Throwable e) {
        Utils.logException(e);
    }
}
