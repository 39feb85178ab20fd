/*
 * Serves Huawei HMS rewarded ads. loadInternal initialises HwAds, applies the mute setting and the
 * request options for config.network, and creates a RewardAd that showInternal later checks for
 * isLoaded. The load listener reports load results, and the status listener reports opening and
 * rewards. pause and resume forward to the stored ad, and unloadInternal destroys and drops it.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import com.PinkiePie
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.HwAds
import com.huawei.hms.ads.reward.Reward
import com.huawei.hms.ads.reward.RewardAd
import com.huawei.hms.ads.reward.RewardAdLoadListener
import com.huawei.hms.ads.reward.RewardAdStatusListener
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.HuaweiHelper

internal class HuaweiRewardedVideo : RewardedVideoAd() {

    private var rewardAd: RewardAd? = null

    private fun createRewardAdLoadListener(): RewardAdLoadListener {
        return object : RewardAdLoadListener() {
            override fun onRewardAdFailedToLoad(errorCode: Int) {
                // Only a numeric code is available, so the message is built from it, e.g. code 3
                // gives "error code 3".
                notifyListenerThatAdFailedToLoad("error code $errorCode")
                super.onRewardAdFailedToLoad(errorCode)
            }

            override fun onRewardedLoaded() {
                super.onRewardedLoaded()
                notifyListenerThatAdWasLoaded()
            }
        }
    }

    private fun createRewardAdStatusListener(): RewardAdStatusListener {
        return object : RewardAdStatusListener() {
            override fun onRewardAdOpened() {
                // Opening the ad reports pause first and then shown.
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
                super.onRewardAdOpened()
            }

            override fun onRewarded(reward: Reward) {
                // The reward name and amount are passed on with the amount as text, e.g. 10
                // becomes "10".
                val aatKitReward = AATKitReward(reward.name, reward.amount.toString())
                notifyListenerThatUserEarnedIncentive(aatKitReward)
                super.onRewarded(reward)
            }
        }
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        HwAds.init(activity)
        HwAds.setVideoMuted(isMuteVideoAds)
        // Request options come from config.network and are set before the ad is created.
        HuaweiHelper.setRequestOptions(config.network)

        AdParam.Builder().build()

        rewardAd = RewardAd(activity, adId)
        createRewardAdLoadListener()
        PinkiePie.DianePie()

        return true
    }

    public override fun showInternal(): Boolean {
        // Show needs both a created ad and isLoaded reporting true; otherwise it returns false
        // without notifying.
        if (rewardAd != null && rewardAd?.isLoaded == true) {
            activity
            createRewardAdStatusListener()
            PinkiePie.DianePie()
            return true
        } else {
            return false
        }
    }

    public override fun unloadInternal() {
        // The ad is destroyed and then cleared, so pause and resume do nothing until the next
        // load.
        rewardAd?.destroy()
        rewardAd = null
    }

    override fun pause() {
        // The ad is paused before the base class, and resume reverses this order.
        rewardAd?.pause()
        super.pause()
    }

    override fun resume(activity: Activity) {
        super.resume(activity)
        rewardAd?.resume()
    }
}
