/*
 * Reads the Google advertising ID on a background thread and stores it, together with the tracking
 * flags, on the SDK manager. After every branch it posts initAdView to the main thread and shuts
 * the executor down. Each failure is only logged, and the manager's fields are then left as they
 * were.
 */
package com.zendelia.visx.sdk.util.id;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogLevel;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AdvertisingIDTask {

  /**
   * Each call creates its own single-thread executor, and the queued task shuts it down when it
   * finishes.
   */
  public static void startAdvertisingIdTask(final VisxAdSDKManager sdkManager, final int advProvider) {
    //Retrieve advertisers device ID in new thread with an ExecutorService
    final ExecutorService executor = Executors.newSingleThreadExecutor();
    executor.execute(() -> fetchAdvertisingId(advProvider, sdkManager, executor));
  }

  public static void fetchAdvertisingId(
      int advProvider, VisxAdSDKManager sdkManager, ExecutorService executor) {
    // Only provider code 1111 triggers the lookup. Any other value logs a warning and goes
    // straight on to initAdView.
    if (advProvider == 1111) {
      try {
        // This call blocks and throws IllegalStateException on the main thread, which is why it
        // runs on the executor.
        AdvertisingIdClient.Info adInfo =
            AdvertisingIdClient.getAdvertisingIdInfo(sdkManager.context);
        // doNotTrack is cleared only when ad tracking is not limited. Otherwise limitAdTracking is
        // set and doNotTrack keeps its prior value.
        if (!adInfo.isLimitAdTrackingEnabled()) {
          sdkManager.doNotTrack = false;
        } else {
          logAdvertisingIdWarning(
              sdkManager, "User has limited ad tracking - not using advertiser ID.");
          sdkManager.limitAdTracking = true;
        }
        // The ID is stored whether or not tracking is limited.
        sdkManager.advertiserId = adInfo.getId();
      } catch (IllegalStateException e) {
        logAdvertisingIdWarning(
            sdkManager,
            String.format(
                "Advertiser ID acquisition procedure called from wrong thread - not using "
                    + "advertiser ID. Exception:%s",
                e.getMessage()));
      } catch (GooglePlayServicesRepairableException e) {
        logAdvertisingIdWarning(
            sdkManager,
            String.format(
                "GooglePlayServicesRepairableException - not using advertiser ID. Exception:%s",
                e.getMessage()));
      } catch (IOException e) {
        logAdvertisingIdWarning(
            sdkManager,
            String.format(
                "Connection to Google Play Services has failed with IOException - not using "
                    + "advertiser ID. Exception:%s",
                e.getMessage()));
      } catch (GooglePlayServicesNotAvailableException e) {
        logAdvertisingIdWarning(
            sdkManager,
            String.format(
                "GooglePlayServicesNotAvailableException - not using advertiser ID. Exception:%s",
                e.getMessage()));
      } catch (Throwable e) {
        logAdvertisingIdWarning(
            sdkManager,
            String.format(
                "Advertiser ID acquisition procedure fails - not using advertiser ID. " + "Exception:%s",
                e.getMessage()));
      }
    } else {
      VISXLog.log(
          LogType.CONSOLE_REMOTE_LOGGING,
          "AdvertisingIDTask",
          "No Advertisement Provider found",
          VisxLogLevel.WARNING,
          "getAdvertisementProvider()",
          sdkManager);
    }

    // initAdView is posted to the main thread after success, any caught failure, or an unknown
    // provider, so ad view setup is not skipped when the ID is unavailable.
    new Handler(Looper.getMainLooper()).post(sdkManager::initAdView);
    // shutdown lets the executor's single thread end once this task returns.
    executor.shutdown();
  }

  public static void logAdvertisingIdWarning(VisxAdSDKManager sdkManager, String warningMessage) {
    VISXLog.log(
        LogType.CONSOLE_REMOTE_LOGGING,
        "AdvertisingIDTask",
        warningMessage,
        VisxLogLevel.WARNING,
        "initGoogleAdProvider()",
        sdkManager);
  }
}
