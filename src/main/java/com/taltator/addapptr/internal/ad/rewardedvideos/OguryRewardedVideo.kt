/*
 * Loads and shows Ogury opt-in video ads as rewarded videos. Loading first asks OguryHelper to
 * initialize and parse the ad id. On success an OguryOptinVideoAd is built for the parsed ad unit,
 * given a listener and loaded. The listener turns each Ogury callback into the matching
 * notification of the base class. The shouldNotifyResume flag links showing to closing:
 * showInternal sets it, onAdClosed reports a dismissal only while it is set, and pause or resume
 * clear it.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.OguryHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.ogury.core.OguryError
import com.ogury.ed.OguryOptinVideoAd
import com.ogury.ed.OguryOptinVideoAdListener
import com.ogury.ed.OguryReward

internal class OguryRewardedVideo : RewardedVideoAd() {
    /**
     * True only between a successful show call and the next close, pause or resume, so each show
     * reports at most one dismissal from onAdClosed.
     */
    private var shouldNotifyResume = false
    private var rewardedVideo: OguryOptinVideoAd? = null

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        return when (val actionResult = OguryHelper.initAndParseKey(activity.application, adId)) {
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(actionResult.message)
                false
            }
            is ActionResult.Success -> {
                // The listener is set before load() is called, so load results reach this
                // instance; the ad is stored so showInternal can find it later.
                actionResult.value.run {
                    val ad = OguryOptinVideoAd(activity, adUnitId)
                    ad.setListener(createRewardedVideoListener())
                    ad.load()
                    rewardedVideo = ad
                }
                true
            }
        }
    }

    override fun showInternal(): Boolean {
        // Shows only a stored ad that reports isLoaded; a null ad or one not yet loaded returns
        // false and leaves the flag untouched.
        return rewardedVideo?.takeIf { it.isLoaded }
                ?.also {
                    shouldNotifyResume = true
                    it.show()
                } != null
    }

    override fun unloadInternal() {
        rewardedVideo = null
    }

    private fun createRewardedVideoListener() = object : OguryOptinVideoAdListener {
        override fun onAdError(oguryError: OguryError) {
            notifyListenerThatAdFailedToLoad(oguryError.localizedMessage)
        }

        override fun onAdLoaded() {
            notifyListenerThatAdWasLoaded()
        }

        override fun onAdDisplayed() {
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
        }

        override fun onAdClicked() {
            notifyListenerThatAdWasClicked()
        }

        override fun onAdClosed() {
            if (shouldNotifyResume) {
                shouldNotifyResume = false
                fallbackNotifyListenerThatAdWasDismissed()
            }
        }

        override fun onAdRewarded(oguryReward: OguryReward) {
            notifyListenerThatUserEarnedIncentive(AATKitReward(oguryReward.name, oguryReward.value))
        }
    }

    /**
     * Clearing the flag means a close that follows a pause or resume of the host no longer reports
     * a dismissal through this class.
     */
    override fun pause() {
        shouldNotifyResume = false
        super.pause()
    }

    override fun resume(activity: Activity) {
        shouldNotifyResume = false
        super.resume(activity)
    }

}
