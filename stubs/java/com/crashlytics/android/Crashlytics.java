// Stand-in for the Fabric Crashlytics kit (com.crashlytics.android, never on Maven Central): writes to logcat, sends nothing.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "non-fatal exception", throwable);
    }
}
