/*
 * Serves FeedAd fullscreen ads as rewarded videos. loadInternal resolves a placement id through
 * FeedAdHelper, checks that a request is possible and keeps the request handle. The request
 * listener stores the presenter that later shows the ad. showInternal needs that presenter and
 * passes a playback listener that maps playback events to notifications, and unloadInternal
 * cancels the request and drops both references.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import com.zalnenor.android.FeedAd
import com.zalnenor.android.FeedAdError
import com.zalnenor.android.InterstitialAd
import com.zalnenor.android.InterstitialAdPlaybackListener
import com.zalnenor.android.InterstitialAdPresenter
import com.zalnenor.android.InterstitialAdRequestListener
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.FeedAdHelper

internal class FeedAdRewardedVideo : RewardedVideoAd() {

    /**
     * Set only when a request succeeds; showInternal uses it to display the ad.
     */
    private var feedAdInterstitialAdPresenter: InterstitialAdPresenter? = null
    /**
     * The request handle, kept so unloadInternal can cancel it.
     */
    private var interstitialAd: InterstitialAd? = null

    private fun createInterstitialAdPlaybackListener(): InterstitialAdPlaybackListener {
        return object : InterstitialAdPlaybackListener {
            override fun onError(feedAdError: FeedAdError) {
                // Playback errors are reported through the load-failure notification.
                notifyListenerThatAdFailedToLoad(feedAdError.errorMessage)
            }

            override fun onOpened() {
                // Opening the ad counts as a click.
                notifyListenerThatAdWasClicked()
            }

            override fun onSkipped() {}

            override fun onPlacementComplete() {
                // A completed placement grants the reward without details, so null is passed.
                notifyListenerThatUserEarnedIncentive(null)
            }

            override fun onCanceled() {}
        }
    }

    private fun createInterstitialAdRequestListener(): InterstitialAdRequestListener {
        return object : InterstitialAdRequestListener {
            override fun onAdLoaded(interstitialAdPresenter: InterstitialAdPresenter) {
                feedAdInterstitialAdPresenter = interstitialAdPresenter
                notifyListenerThatAdWasLoaded()
            }

            override fun onError(feedAdError: FeedAdError) {
                notifyListenerThatAdFailedToLoad(feedAdError.errorMessage)
            }
        }
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // A null placement id means FeedAd could not be set up, so the load fails at once and
        // returns false.
        val placementId = FeedAdHelper.initAndExtractPlacementId(activity.application, adId)
        if (placementId == null) {
            notifyListenerThatAdFailedToLoad("Failed to initialise FeedAd")
            return false
        }

        // If FeedAd refuses a request for this placement, the failure is reported and false is
        // returned without requesting.
        if (FeedAd.canRequestAd(placementId)) {
            interstitialAd = FeedAd.requestInterstitialAd(activity, placementId,
                    createInterstitialAdRequestListener(),
                    FeedAdHelper.createAdRequestOptions(targetingInformation))
            return true
        } else {
            notifyListenerThatAdFailedToLoad("FeedAd fullscreen can't be requested")
            return false
        }
    }

    override fun showInternal(): Boolean {
        if (feedAdInterstitialAdPresenter != null) {
            feedAdInterstitialAdPresenter?.show(getActivity(), createInterstitialAdPlaybackListener(), true)

            // Pause and shown are notified right after show is called, not from a playback
            // callback.
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()

            return true
        } else {
            return false
        }
    }

    override fun unloadInternal() {
        // Cancels any pending request, then clears both references so showInternal returns false
        // until the next load.
        interstitialAd?.cancel()
        interstitialAd = null
        feedAdInterstitialAdPresenter = null
    }
}
