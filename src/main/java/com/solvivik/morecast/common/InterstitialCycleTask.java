/*
 * Runs after the interstitial delay. When the activity is still alive and the app is in the
 * foreground, it posts an InterstitialShowTask to the UI thread. In the background the cycle ends
 * with no retry and retryCount unchanged.
 */
package com.solvivik.morecast.common;

import android.app.Activity;

import com.solvivik.morecast.MyApplication;

class InterstitialCycleTask implements Runnable {

    final AdvertiseManagerNew manager;
    final Activity activity;

    InterstitialCycleTask(AdvertiseManagerNew manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity == null || activity.isFinishing()) {
            Utils.log("AATKIT", "homeactivity is null or finishing");
            return;
        }

        if (MyApplication.get().isActivityInForeGround()) {

            activity.runOnUiThread(new InterstitialShowTask(this));

        }

    }

}
