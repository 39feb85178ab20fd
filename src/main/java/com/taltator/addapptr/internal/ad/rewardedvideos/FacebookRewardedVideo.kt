/*
 * Serves Facebook Audience Network rewarded videos. loadInternal refuses the load when GDPR
 * consent for Facebook is withheld and initialises the SDK once. It then builds a load config
 * carrying a listener that turns SDK events into listener notifications. The created ad is kept in
 * rewardedVideo, which showInternal checks for a loaded ad and unloadInternal destroys.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import com.PinkiePie
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.RewardedVideoAdListener
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.ad.RewardedVideoAd

internal class FacebookRewardedVideo : RewardedVideoAd() {

    private var rewardedVideo: com.facebook.ads.RewardedVideoAd? = null

    private fun createRewardedVideoListener(): RewardedVideoAdListener {
        return object : RewardedVideoAdListener {
            override fun onAdClicked(ad: Ad) {
                notifyListenerThatAdWasClicked()
            }

            override fun onAdLoaded(ad: Ad) {
                notifyListenerThatAdWasLoaded()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // SDK errors are reported as load failures, whatever stage they happen at.
                notifyListenerThatAdFailedToLoad(adError.errorMessage)
            }

            override fun onLoggingImpression(ad: Ad) {}

            override fun onRewardedVideoClosed() {
                fallbackNotifyListenerThatAdWasDismissed()
            }

            override fun onRewardedVideoCompleted() {
                // Completion grants the reward; no reward details are available, so null is
                // passed.
                notifyListenerThatUserEarnedIncentive(null)
            }
        }
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // Both conditions must hold; if consent is not required, or FACEBOOK has any other consent
        // value, the load goes ahead.
        if (ConsentHelper.isConsentRequired && ConsentHelper.getConsentForNetwork(AdNetwork.FACEBOOK) == NonIABConsent.WITHHELD) {
            notifyListenerThatAdFailedToLoad("GDPR consent witheld. Facebook ads will not load.")
            return false
        }

        // The SDK is initialised only when isInitialized reports false, so normally only on the
        // first load.
        if (!AudienceNetworkAds.isInitialized(activity)) {
            AudienceNetworkAds
                    .buildInitSettings(activity)
                    .initialize()
        }

        val localRewardedVideo = com.facebook.ads.RewardedVideoAd(activity, adId)

        localRewardedVideo.run {
            buildLoadAdConfig().withAdListener(createRewardedVideoListener()).build()
            PinkiePie.DianePie()
        }

        // Stored only after the load config is built; showInternal and unloadInternal work on it
        // from here on.
        rewardedVideo = localRewardedVideo

        return true
    }

    public override fun showInternal(): Boolean {
        // A null rewardedVideo also fails this comparison, so show returns false without
        // notifying.
        if (rewardedVideo?.isAdLoaded != true) {
            return false
        }

        // Pause and shown are notified here, before the show call, because the listener above has
        // no shown callback.
        notifyListenerPauseForAd()
        notifyListenerThatAdIsShown()
        PinkiePie.DianePieNull()

        return true
    }

    public override fun unloadInternal() {
        rewardedVideo?.destroy()
    }
}
