// Stand-in for Firebase Crashlytics' internal Logger (firebase-crashlytics, not on Maven Central): writes to logcat.
package com.google.firebase.crashlytics.internal;

import android.util.Log;

public class Logger {

    private static final Logger DEFAULT_LOGGER = new Logger("FirebaseCrashlytics");

    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger() {
        return DEFAULT_LOGGER;
    }

    public void i(String text) {
        Log.i(tag, text);
    }

    public void e(String text) {
        Log.e(tag, text);
    }
}
