/*
 * Wraps a Kidoz rewarded ad as a FullscreenAd. loadInternal initialises Kidoz through KidozHelper
 * and calls PinkiePie.DianePie(). The callback stores the RewardedAd delivered in onAdLoaded, and
 * showInternal uses that stored ad only when it reports isLoaded. Kidoz callbacks map onto the
 * base class load, shown, reward and failure notifications, and unloadInternal drops the stored
 * ad.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import com.PinkiePie
import com.taltator.addapptr.internal.ad.FullscreenAd
import com.taltator.addapptr.internal.ad.networkhelpers.KidozHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.kidoz.sdk.api.ads.fullscreen.rewarded.RewardedAd
import com.kidoz.sdk.api.ads.fullscreen.rewarded.RewardedAdCallback
import com.kidoz.sdk.api.general.KidozError

/**
 * Rewarded video ad for Kidoz.
 *
 */
internal class KidozRewardedVideo : FullscreenAd() {
    /**
     * Stays null until Kidoz delivers an ad through onAdLoaded, and is cleared by unloadInternal.
     */
    private var kidozRewardedVideo: RewardedAd? = null

    private fun createRewardedAdCallback() = object : RewardedAdCallback {
        override fun onAdLoaded(rewardedAd: RewardedAd?) {
            // The ad object comes from this callback and not from loadInternal, so showInternal
            // can only succeed after this has run.
            kidozRewardedVideo = rewardedAd
            notifyListenerThatAdWasLoaded()
        }

        // Load failures are forwarded, with a fallback message when Kidoz gives none.
        override fun onAdFailedToLoad(error: KidozError?) {
            notifyListenerThatAdFailedToLoad(error?.message ?: "Kidoz load failed")
        }

        override fun onAdImpression() {
            // no need to handle
        }

        override fun onAdShown(ad: RewardedAd?) {
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
        }

        override fun onAdClosed(ad: RewardedAd?) {
            // no need to handle
        }

        // Show failures go through the load-failure notification and reuse the same fallback text.
        override fun onAdFailedToShow(error: KidozError?) {
            notifyListenerThatAdFailedToLoad(error?.message ?: "Kidoz load failed")
        }

        override fun onRewardReceived() {
            // Kidoz gives no reward details here, so a null reward is reported.
            notifyListenerThatUserEarnedIncentive(null)
        }
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // An initialisation error ends the load with the helper's message; on success the method
        // returns true, and whether an ad loads is reported through the callback.
        return when (val initResult = KidozHelper.initialize(activity, adId)) {
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(initResult.message)
                false
            }
            is ActionResult.Success -> {
                val callback = createRewardedAdCallback()
                PinkiePie.DianePie()
                true
            }
        }
    }

    override fun showInternal(): Boolean {
        val rewardedInsertionAd = kidozRewardedVideo
        // Needs both a stored ad and its isLoaded flag; otherwise it returns false and nothing is
        // shown.
        return if (rewardedInsertionAd != null && rewardedInsertionAd.isLoaded) {
            if (kidozRewardedVideo != null) {
                PinkiePie.DianePie()
            }
            true
        } else {
            false
        }
    }

    override fun unloadInternal() {
        kidozRewardedVideo = null
    }
}
