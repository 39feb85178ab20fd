package com.solvivik.morecast.common;

import android.app.Activity;

import com.solvivik.morecast.MyApplication;

/**
 * Runs after the ad delay; a gone or finishing activity reschedules with that same activity.
 */
class AdShowRetryTask implements Runnable {

    final AdManager adManager;
    final Activity activity;

    AdShowRetryTask(AdManager adManager, Activity activity) {
        this.adManager = adManager;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity==null||activity.isFinishing()) {
            CommonUtils.logInfo("AATKIT", "homeactivity is null or finishing");
            // Rescheduling reuses the same activity, so a finishing one keeps retrying after each
            // delay.
            adManager.scheduleInterstitial(this.activity);
        } else {
            // check if app still in foreground
            if (MyApplication.get().isActivityInForeGround()) {
                // In the background nothing happens and no retry is scheduled.
                activity.runOnUiThread(new InterstitialLoadTask(this));
            }
        }
    }
}
