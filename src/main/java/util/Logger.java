package util;

import app.config.AppConfig;

/**
 * Utility class used to log safely. 
 * Logs if the app is in debug mode. 
 *
 */
public abstract class Logger {
	
	/**
	 * Drops the message unless AppConfig.debugEnabled is set.
	 */
	public static void debug(String tag, String message) {
        if (AppConfig.debugEnabled) {
            android.util.Log.d(tag, message);
        }
    }

    /**
     * Errors are also dropped when debug is off.
     */
    public static void error(String tag, String message) {
        if (AppConfig.debugEnabled) {
            android.util.Log.e(tag, message);
        }
    }

}
