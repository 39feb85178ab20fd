/*
 * Requests the app set ID from Play Services asynchronously. On success the ID is stored as
 * fallbackUserId; on failure the error is logged. Both paths then call initAdView.
 */
package com.zendelia.visx.sdk.util.id;

import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Task;
import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogLevel;

public final class AppSetIDTask {

  public static void fetchAppSetId(final VisxAdSDKManager sdkManager) {
    // Listeners added without an executor run on the main thread once the task completes.
    Task<AppSetIdInfo> appSetIdInfo = AppSet.getClient(sdkManager.context).getAppSetIdInfo();
    appSetIdInfo.addOnSuccessListener((AppSetIdInfo info) -> {
      storeAppSetId(sdkManager, info);
    });
    appSetIdInfo.addOnFailureListener(
        e -> {
          VISXLog.log(
              LogType.CONSOLE_REMOTE_LOGGING,
              "AppSetIDTask",
              String.format(
                  "App Set ID acquisition procedure fails - not using appSetId. Exception:%s",
                  e.getMessage()),
              VisxLogLevel.WARNING,
              "acquireAppSetId",
              sdkManager);
          sdkManager.initAdView();
        });
  }

  public static void storeAppSetId(VisxAdSDKManager sdkManager, AppSetIdInfo info) {
    info.getScope();
    // The app set ID is kept only as a fallback user ID.
    sdkManager.fallbackUserId = info.getId();
    sdkManager.initAdView();
  }
}
