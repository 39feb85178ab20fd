/*
 * Adapts the Bluestack rewarded video to the RewardedVideoAd base class. loadInternal splits the
 * ad ID into a site ID and an ad space ID, initializes the SDK through BluestackHelper and applies
 * targeting. It then claims the ad space ID and creates an MAdvertiseRewardedVideo whose listener
 * forwards SDK events to the base-class notifiers. An exception during this setup fails the load
 * instead of escaping. unloadInternal releases the SDK object and then the claimed placement, so a
 * later load can claim it again.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import android.util.Log
import com.PinkiePie
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.BluestackHelper
import com.taltator.addapptr.internal.module.Logger
import com.soltebex.MAdvertiseRewardedVideo
import com.soltebex.listener.MAdvertiseRewardedVideoListener
import com.soltebex.models.MAdvertiseVideoReward

/**
 * Bluestack implementation for Rewarded Video Ad
 */
class BluestackRewardedVideo : RewardedVideoAd() {
    private var mAdvertiseRewardedVideo: MAdvertiseRewardedVideo? = null
    /**
     * Holds the ad space ID only after it was claimed, so unload releases only a claim this
     * instance made.
     */
    private var placementId: String? = null

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        val ids = adId.split(":")
        // An ID without a colon gives one part and fails here before the SDK is touched.
        if (ids.size < 2) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(Log.WARN, Logger.formatMessage(BluestackRewardedVideo::class.java, "Not enough arguments for Bluestack config! Check your network key configuration."))
            }
            notifyListenerThatAdFailedToLoad("AdId does not have two required parts")
            return false
        }
        val siteId = ids[0]
        val adSpaceId = ids[1]

        try {
            if (!BluestackHelper.initialize(activity, siteId)) {
                notifyListenerThatAdFailedToLoad("Failed to initialise Bluestack SDK")
                return false
            }
            // Site 123 and ad space 456 give "/123/456", the placement set on the SDK object. The
            // helper claim uses only the bare ad space ID.
            val bluestackPublisherId = String.format("/%s/%s", siteId, adSpaceId)
            //set targeting
            BluestackHelper.createMngPreference(activity, targetingInformation)
            // A failed claim returns before the SDK object is created, so placementId stays null
            // and unload releases nothing.
            if (!BluestackHelper.addPlacementIdInUse(adSpaceId)) {
                notifyListenerThatAdFailedToLoad("placementId " + adSpaceId + " is already in use")
                return false
            }
            placementId = adSpaceId
            mAdvertiseRewardedVideo = MAdvertiseRewardedVideo(activity).apply {
                setPlacementId(bluestackPublisherId)
                setRewardedVideoListener(createMAdvertiseRewardedVideoListener())
                PinkiePie.DianePie()
            }
        } catch (ex: Exception) {
            // An exception thrown after the claim leaves placementId set, so unloadInternal still
            // releases it.
            notifyListenerThatAdFailedToLoad(ex.message)
            return false
        }

        return true
    }

    public override fun showInternal(): Boolean {
        mAdvertiseRewardedVideo?.run {
            if (isRewardedVideoReady) {
                // Passes on the SDK's own show result, while a missing or unready video returns
                // false.
                return showRewardedVideo()
            }
        }
        return false
    }

    public override fun unloadInternal() {
        mAdvertiseRewardedVideo?.releaseMemory()
        mAdvertiseRewardedVideo = null

        placementId?.let {
            BluestackHelper.removePlacementIdInUse(it)
            placementId = null
        }
    }

    private fun createMAdvertiseRewardedVideoListener() = object : MAdvertiseRewardedVideoListener {
        // Every SDK error is reported as a load failure carrying the exception's localized
        // message.
        override fun onRewardedVideoError(exception: Exception) {
            notifyListenerThatAdFailedToLoad(exception.localizedMessage)
        }

        override fun onRewardedVideoClicked() {
            notifyListenerThatAdWasClicked()
        }

        override fun onRewardedVideoAppeared() {
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
        }

        override fun onRewardedVideoClosed() {
            fallbackNotifyListenerThatAdWasDismissed()
        }

        override fun onRewardedVideoLoaded() {
            notifyListenerThatAdWasLoaded()
        }

        // A null reward still sends a notification, with a null AATKitReward. Otherwise the reward
        // type and the amount as text are passed on.
        override fun onUserRewardEarned(reward: MAdvertiseVideoReward?) {
            reward?.let { notifyListenerThatUserEarnedIncentive(AATKitReward(it.type, it.amount.toString())) }
                    ?: notifyListenerThatUserEarnedIncentive(null)
        }
    }
}
