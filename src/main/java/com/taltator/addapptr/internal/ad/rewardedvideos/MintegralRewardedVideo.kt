/*
 * Wraps Mintegral's MBRewardVideoHandler as a RewardedVideoAd. loadInternal gets placement and
 * unit IDs from MintegralHelper and creates a handler with the mute preference. It then attaches a
 * listener and starts loading, and the listener turns Mintegral events into base class
 * notifications. The reward is granted only when the ad closes after a complete view. The handler
 * is kept until unloadInternal clears it.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.MintegralHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.mbridge.msdk.out.MBRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener

/**
 * Rewarded video ad for Mintegral.
 *
 */
internal class MintegralRewardedVideo : RewardedVideoAd() {

    /**
     * Created on each successful load; showInternal needs it non-null and ready.
     */
    private var mbRewardedVideoHandler: MBRewardVideoHandler? = null

    private fun createRewardVideoListener(): RewardVideoListener {
        return object : RewardVideoListener {
            /**
             * Loaded is reported only once the video itself has loaded, while onLoadSuccess is
             * ignored.
             */
            override fun onVideoLoadSuccess(mBridgeIds: MBridgeIds?) {
                notifyListenerThatAdWasLoaded()
            }

            override fun onLoadSuccess(mBridgeIds: MBridgeIds?) {
                // no need to handle
            }

            override fun onVideoLoadFail(mBridgeIds: MBridgeIds?, errorMessage: String?) {
                notifyListenerThatAdFailedToLoad(errorMessage)
            }

            override fun onAdShow(mBridgeIds: MBridgeIds?) {
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
            }

            /**
             * The reward is decided at close time: a null rewardInfo or an incomplete view gives
             * no incentive, but the dismissal is reported in every case. For example, a closed ad
             * with isCompleteView false only produces the dismissal.
             */
            override fun onAdClose(mBridgeIds: MBridgeIds?, rewardInfo: RewardInfo?) {
                rewardInfo?.let {
                    if (rewardInfo.isCompleteView) {
                        notifyListenerThatUserEarnedIncentive(AATKitReward(rewardInfo.rewardName, rewardInfo.rewardAmount))
                    }
                }
                fallbackNotifyListenerThatAdWasDismissed()
            }

            /**
             * Show failures are forwarded through the load-failure notification with Mintegral's
             * message, which may be null.
             */
            override fun onShowFail(mBridgeIds: MBridgeIds?, errorMessage: String?) {
                notifyListenerThatAdFailedToLoad(errorMessage)
            }

            override fun onVideoAdClicked(mBridgeIds: MBridgeIds?) {
                notifyListenerThatAdWasClicked()
            }

            override fun onVideoComplete(mBridgeIds: MBridgeIds?) {
                // no need to handle
            }

            override fun onEndcardShow(mBridgeIds: MBridgeIds?) {
                // no need to handle
            }
        }
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // Initialisation errors end the load with the helper's message; on success the placement
        // and unit IDs come from result.value.
        return when (val result = MintegralHelper.initAndExtractMintegralValues(this.activity.application, adId)) {
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(result.message)
                false
            }
            is ActionResult.Success -> {
                val mintegralValues = result.value
                mbRewardedVideoHandler = MBRewardVideoHandler(this.activity, mintegralValues.placementId, mintegralValues.unitId).apply {
                    // 1 plays muted, 2 plays with sound
                    playVideoMute(if (isMuteVideoAds) 1 else 2)
                }
                // The listener is attached before load is called, so load callbacks reach this ad.
                mbRewardedVideoHandler?.setRewardVideoListener(createRewardVideoListener())
                mbRewardedVideoHandler?.load()
                true
            }
        }
    }

    /**
     * Returns false when no handler exists or it is not ready, and true right after calling show.
     */
    override fun showInternal(): Boolean {
        return mbRewardedVideoHandler?.let {
            if (it.isReady) {
                it.show()
                true
            } else {
                false
            }
        } ?: false
    }

    override fun unloadInternal() {
        mbRewardedVideoHandler = null
    }
}
