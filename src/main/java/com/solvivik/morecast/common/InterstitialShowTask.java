/*
 * Shows the fullscreen placement's ad once one is ready and marks the manager so that no second
 * interstitial follows; otherwise it schedules another cycle, up to a fixed retry limit.
 */
package com.solvivik.morecast.common;

import com.solvivik.morecast.MyApplication;

class InterstitialShowTask implements Runnable {

    final InterstitialCycleTask cycleTask;

    InterstitialShowTask(InterstitialCycleTask cycleTask) {
        this.cycleTask = cycleTask;
    }

    @Override
    public void run() {
        if (MyApplication.get().getFullscreenPlacement() != null && MyApplication.get()
                .getFullscreenPlacement()
                .hasAd()
                && !cycleTask.manager.interstitialShown) {
            AdvertiseManagerNew.retryCount = 0;
            MyApplication.get().getFullscreenPlacement().show();
            cycleTask.manager.setInterstitialShown(true);
        } else {
            // retryCount counts up from 0, and retries go on while it is 5 or less, so up to six
            // more cycles follow a first miss. The counter is not reset on giving up, so later
            // cycles stop at their first miss until a show succeeds and sets it back to 0.
            if (AdvertiseManagerNew.retryCount > 5) return;

            AdvertiseManagerNew.retryCount++;
            cycleTask.manager.scheduleInterstitialCycle(cycleTask.activity);
        }
    }

}
