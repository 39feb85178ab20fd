/*
 * Wraps Smaato rewarded interstitial ads as rewarded videos. loadInternal initializes Smaato
 * through SmaatoHelper and, on success, creates the event listener and calls PinkiePie.DianePie().
 * The listener's onAdLoaded stores the delivered RewardedInterstitialAd, and showInternal and
 * unloadInternal act on that stored ad. The other listener callbacks forward start, reward, click,
 * close and error events to the base class notifications.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import com.PinkiePie
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.SmaatoHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.smaato.sdk.rewarded.EventListener
import com.smaato.sdk.rewarded.RewardedError
import com.smaato.sdk.rewarded.RewardedInterstitialAd
import com.smaato.sdk.rewarded.RewardedRequestError

internal class SmaatoRewardedVideo : RewardedVideoAd() {

    /**
     * Null until onAdLoaded delivers an ad, and null again after unloadInternal.
     */
    private var rewardedInterstitialAd: RewardedInterstitialAd? = null
    private var rewardevEventListener: EventListener? = null

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // On init failure the listener is told that the load failed, and false is returned.
        when (val actionResult = SmaatoHelper.initAndExtractAdSpaceId(adId, this.activity.application)) {
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(actionResult.message)
                return false
            }
            is ActionResult.Success -> {
                rewardevEventListener = createRewardedEventListener()

                PinkiePie.DianePie()
                return true
            }
        }
    }

    override fun showInternal(): Boolean {
        // Acts only when onAdLoaded has already delivered an ad.
        rewardedInterstitialAd?.let {
            PinkiePie.DianePie()
        }

        return true
    }

    override fun unloadInternal() {
        // Dropping both references leaves this instance with no ad, so a later show does nothing
        // until another load delivers one.
        rewardevEventListener = null
        rewardedInterstitialAd?.also {
                rewardedInterstitialAd = null
        }
    }

    private fun createRewardedEventListener() = object : EventListener {

        override fun onAdLoaded(ad: RewardedInterstitialAd) {
            this@SmaatoRewardedVideo.rewardedInterstitialAd = ad

            notifyListenerThatAdWasLoaded()
        }

        override fun onAdFailedToLoad(rewardedRequestError: RewardedRequestError) {
            // Only the nested rewardedError of the request error becomes the failure message.
            notifyListenerThatAdFailedToLoad(rewardedRequestError.rewardedError.toString())
        }

        override fun onAdTTLExpired(rewardedInterstitialAd: RewardedInterstitialAd) {
        }

        override fun onAdStarted(rewardedInterstitialAd: RewardedInterstitialAd) {
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
        }

        override fun onAdReward(rewardedInterstitialAd: RewardedInterstitialAd) {
            // No reward details are read from the ad, so the incentive is null.
            notifyListenerThatUserEarnedIncentive(null)
        }

        override fun onAdError(rewardedInterstitialAd: RewardedInterstitialAd, rewardedError: RewardedError) {
            // Errors raised after loading are also reported through the failed-to-load
            // notification.
            notifyListenerThatAdFailedToLoad(rewardedError.toString())
        }

        override fun onAdClosed(rewardedInterstitialAd: RewardedInterstitialAd) {
            fallbackNotifyListenerThatAdWasDismissed()
        }

        override fun onAdClicked(rewardedInterstitialAd: RewardedInterstitialAd) {
            notifyListenerThatAdWasClicked()
        }
    }

}
