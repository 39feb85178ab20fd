// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: the renderer's log.
package com.renvinor.log;

public class Log {

    public static void debug(String message) {
        android.util.Log.d("MapView", message);
    }
}
