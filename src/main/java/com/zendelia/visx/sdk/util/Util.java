/*
 * Static helpers for parsing an int with a zero fallback and for opening a URL through a view
 * intent, with remote logging of the outcome. Every log line from openUrlInBrowser goes through
 * logRemote, which tags it with this class name and the fixed label "canOpenURLInBrowser()".
 */
package com.zendelia.visx.sdk.util;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogLevel;

public final class Util {

  public static int parseIntOrZero(String s) {
    try {
      // Unparsable text such as "12a", "", a value beyond int range or null all give 0, since
      // Integer.parseInt throws NumberFormatException for each.
      return Integer.parseInt(s);
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  public static void logRemote(
      String messageAdditionalInfo, VisxAdSDKManager adSDKManager, VisxLogLevel visxLogLevel) {
    VISXLog.logEvent(
        LogType.REMOTE_LOGGING,
        Util.class.getSimpleName(),
        messageAdditionalInfo,
        visxLogLevel,
        "canOpenURLInBrowser()",
        adSDKManager);
  }

  public static boolean openUrlInBrowser(
      String url, VisxAdSDKManager adSDKManager, boolean isMraid) {
    try {
      // Any exception here or in startActivity, such as a null url or no activity able to handle
      // it, lands in the catch and the method returns false.
      Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

      adSDKManager.context.startActivity(i);

      // MRAID opens log two events, the MRAID one first and then the landing-page one; other opens
      // log only the landing-page event.
      if (isMraid) {
        StringBuilder logMessageBuilder = new StringBuilder();
        logMessageBuilder
            .append("MraidOpenSuccess")
            .append(" Additional info: ")
            .append(url);
        String logMessage = logMessageBuilder.toString();
        Util.logRemote(logMessage, adSDKManager, VisxLogLevel.DEBUG);
      }
      StringBuilder logMessageBuilder = new StringBuilder();
      logMessageBuilder
          .append("LandingPageSuccess")
          .append(" URL: ")
          .append(url);
      String logMessage = logMessageBuilder.toString();
      Util.logRemote(logMessage, adSDKManager, VisxLogLevel.DEBUG);
      return true;

    } catch (Exception e) {
      // Failures log at INFO with the full stack trace appended, while successes log at DEBUG.
      if (isMraid) {
        StringBuilder logMessageBuilder = new StringBuilder();
        logMessageBuilder
            .append("MraidOpenFailed")
            .append(" Additional info: ")
            .append(url)
            .append(" Exception: ")
            .append(Log.getStackTraceString(e));
        String logMessage = logMessageBuilder.toString();
        Util.logRemote(logMessage, adSDKManager, VisxLogLevel.INFO);
      }

      StringBuilder logMessageBuilder = new StringBuilder();
      logMessageBuilder
          .append("LandingPageFailed")
          .append(" Additional info: ")
          .append(url)
          .append(" Exception: ")
          .append(Log.getStackTraceString(e));
      String logMessage = logMessageBuilder.toString();
      Util.logRemote(logMessage, adSDKManager, VisxLogLevel.INFO);

      return false;
    }
  }
}
