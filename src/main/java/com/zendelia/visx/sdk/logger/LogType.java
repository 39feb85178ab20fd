/*
 * Log destinations chosen per call; HeaderBiddingHandler passes CONSOLE_REMOTE_LOGGING to
 * VISXLog.log.
 */
package com.zendelia.visx.sdk.logger;

public enum LogType {
    CONSOLE,
    CONSOLE_REMOTE_LOGGING,
    CONSOLE_REMOTE_ERROR,
    REMOTE_LOGGING,
    REMOTE_ERROR
}
