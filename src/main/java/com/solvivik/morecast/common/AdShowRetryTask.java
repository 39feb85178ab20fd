package com.solvivik.morecast.common;

import android.app.Activity;

import com.solvivik.morecast.MyApplication;

/**
 * Runs after the ad delay; a gone or finishing activity ends the retries.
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
            // A gone or finishing activity is not rescheduled, so the retries stop here.
            return;
        } else {
            // check if app still in foreground
            if (MyApplication.get().isActivityInForeGround()) {
                // In the background nothing happens and no retry is scheduled.
                activity.runOnUiThread(new InterstitialLoadTask(this));
            }
        }
    }
}
