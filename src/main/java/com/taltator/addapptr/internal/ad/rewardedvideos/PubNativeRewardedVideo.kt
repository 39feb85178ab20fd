/*
 * Loads and shows PubNative HyBid rewarded ads. Loading initializes the library through
 * PubNativeHelper, which also yields a zone id. That zone id is registered as in use, remembered
 * in zoneIdForRV and passed to a new HyBidRewardedAd; unloading destroys the ad and releases the
 * zone id again. A listener maps HyBid callbacks onto the base class notifications.
 * shouldNotifyResume is set when the ad opens and cleared by a close, pause or resume, so a close
 * reports a dismissal at most once per opening.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.PubNativeHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.Logger
import net.pubnative.lite.sdk.rewarded.HyBidRewardedAd

internal class PubNativeRewardedVideo : RewardedVideoAd() {
    private var shouldNotifyResume = false
    private var rewardedAd: HyBidRewardedAd? = null
    /**
     * Set only after addZoneIdInUse succeeds, so unloadInternal releases only a zone id that this
     * instance registered.
     */
    private var zoneIdForRV: String? = null

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        when (val initActionResult = PubNativeHelper.initAndExtractZoneId(activity.application, adId)) {
            is ActionResult.Error -> {
                // An init failure is only logged here, and load returns false without calling the
                // failed-to-load notification.
                Logger.error(PubNativeRewardedVideo::class.java, "Failed to initialize PubNative library: ${initActionResult.message}")
                return false
            }
            is ActionResult.Success -> {
                // If the zone id cannot be registered as in use, loading stops with false and no
                // ad is created.
                when (PubNativeHelper.addZoneIdInUse(initActionResult.value)) {
                    is ActionResult.Error -> return false
                    is ActionResult.Success -> zoneIdForRV = initActionResult.value
                }
                HyBidRewardedAd(activity, initActionResult.value, createHyBidRewardedAdListener()).run {
                    rewardedAd = this
                    load()
                }
                return true
            }
        }
    }

    override fun showInternal(): Boolean {
        val ad = rewardedAd ?: return false
        // isReady is checked so that show is not called on an ad that has not finished loading;
        // otherwise false is returned.
        if (ad.isReady) {
            ad.show()
            return true
        }
        return false
    }

    override fun unloadInternal() {
        rewardedAd?.destroy()
        zoneIdForRV?.let { PubNativeHelper.removeZoneIdInUse(it) }
    }

    override fun resume(activity: Activity) {
        shouldNotifyResume = false
        super.resume(activity)
    }

    override fun pause() {
        shouldNotifyResume = false
        super.pause()
    }

    private fun createHyBidRewardedAdListener() = object : HyBidRewardedAd.Listener {
        override fun onRewardedLoaded() {
            notifyListenerThatAdWasLoaded()
        }

        override fun onRewardedLoadFailed(throwable: Throwable) {
            notifyListenerThatAdFailedToLoad("error code: ${throwable.localizedMessage}")
        }

        override fun onRewardedOpened() {
            shouldNotifyResume = true
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
        }

        override fun onRewardedClick() {
            notifyListenerThatAdWasClicked()
        }

        override fun onRewardedClosed() {
            if (shouldNotifyResume) {
                shouldNotifyResume = false
                fallbackNotifyListenerThatAdWasDismissed()
            }
        }

        override fun onReward() {
            // HyBid passes no reward name or value here, so the incentive is reported as null.
            notifyListenerThatUserEarnedIncentive(null)
        }
    }
}
