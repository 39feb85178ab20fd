/*
 * Runnable that AdShowRetryTask posts to the UI thread; it loads an interstitial for that task's
 * activity.
 */
package com.solvivik.morecast.common;

class InterstitialLoadTask implements Runnable {
    final AdShowRetryTask retryTask;

    InterstitialLoadTask(AdShowRetryTask retryTask) {
        this.retryTask = retryTask;
    }

    @Override
    public void run() {
        retryTask.adManager.loadInterstitial(retryTask.activity);
    }
}
