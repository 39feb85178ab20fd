// Stand-in for the util.Log of the vendored ad view SDK (com.velrolia, its code partly in the tree): writes to logcat under the tag AdSDK.
package com.velrolia.android.sdk.util;

import android.content.Context;

import com.velrolia.android.sdk.AditionView;

public final class Log {

    private static final String TAG = "AdSDK";

    /** Set by the ad view; kept for the SDK's own use. */
    public static Context context;
    public static AditionView aditionView;

    private Log() {
    }

    public static void d(Object message) {
        android.util.Log.d(TAG, String.valueOf(message));
    }

    public static void d(String tag, Object message) {
        android.util.Log.d(TAG, tag + " " + message);
    }

    public static void e(String tag, Object message) {
        android.util.Log.e(TAG, tag + " " + message);
    }

    public static void e(Object message) {
        if (message instanceof Throwable) {
            android.util.Log.e(TAG, String.valueOf(((Throwable) message).getMessage()), (Throwable) message);
        } else {
            android.util.Log.e(TAG, String.valueOf(message));
        }
    }

    public static void e(Throwable throwable, String message) {
        android.util.Log.e(TAG, message, throwable);
    }

    public static void e(String message, Throwable throwable) {
        android.util.Log.e(TAG, message, throwable);
    }
}
