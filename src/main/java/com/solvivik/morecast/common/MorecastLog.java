package com.solvivik.morecast.common;

/**
 * Logging of the globe screens, written through {@link Utils}.
 */
public class MorecastLog {

    public static void log(String msg) {
        Utils.log(msg);
    }

    public static void log(Throwable e) {
        Utils.logException(e);
    }

    public static void error(String msg) {
        Utils.logError(msg);
    }
}
