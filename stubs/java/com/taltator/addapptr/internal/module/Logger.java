// Stand-in for the ad mediation SDK's logger: writes to the Android log under the tag "AATKit".
package com.taltator.addapptr.internal.module;

import android.util.Log;

public final class Logger {

    private static final String TAG = "AATKit";

    private Logger() {
    }

    public static boolean isLoggable(int level) {
        return Log.isLoggable(TAG, level);
    }

    public static void v(Object source, String message) {
        Log.v(TAG, formatMessage(source, message));
    }

    public static void d(Object source, String message) {
        Log.d(TAG, formatMessage(source, message));
    }

    public static void w(Object source, String message) {
        Log.w(TAG, formatMessage(source, message));
    }

    public static void w(Object source, String message, Throwable error) {
        Log.w(TAG, formatMessage(source, message), error);
    }

    public static void e(Object source, String message) {
        Log.e(TAG, formatMessage(source, message));
    }

    public static void log(int level, String message, Throwable error) {
        Log.println(level, TAG, message + '\n' + Log.getStackTraceString(error));
    }

    /** The source is a tag, a class or the object that logs. */
    public static String formatMessage(Object source, String message) {
        Object name = source instanceof String ? source
                : (source instanceof Class ? (Class<?>) source : source.getClass()).getSimpleName();
        return name + ": " + message;
    }
}
