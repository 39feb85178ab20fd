// Stand-in for the UzLog of the vendored in-app survey SDK (zalviria.com, its code partly in the tree): writes to logcat when the SDK's logs are switched on.
package zalviria.com;

import android.util.Log;

final class UzLog {

    static boolean useLogs;

    private UzLog() {
    }

    static void log(String tag, String message) {
        if (useLogs) {
            Log.d(tag, message);
        }
    }

    static void debug(String tag, String message) {
        log(tag, message);
    }

    static void logInfo(String tag, String message) {
        if (useLogs) {
            Log.i(tag, message);
        }
    }

    static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
