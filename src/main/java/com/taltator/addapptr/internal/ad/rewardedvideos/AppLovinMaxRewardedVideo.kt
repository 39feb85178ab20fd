/*
 * Adapts the AppLovin MAX rewarded ad to the RewardedVideoAd base class. loadInternal splits the
 * ad ID into an SDK key and a MAX unit ID, configures the SDK, claims the unit ID through
 * AppLovinMaxHelper and creates a MaxRewardedAd. That ad's listener turns SDK callbacks into
 * base-class notifications. showInternal acts only once the ad reports ready, and unloadInternal
 * releases the claimed unit ID and destroys the ad. The waitingForRewardCallback flag stops the
 * base class from dropping the interaction listener before the reward callback arrives.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import android.util.Log
import com.PinkiePie
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkSettings
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.AppLovinMaxHelper
import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.Logger

/**
 * MAX implementation for Rewarded Video Ad
 */
class AppLovinMaxRewardedVideo : RewardedVideoAd() {

    private var rewardedAd: MaxRewardedAd? = null
    private var adUnitId: String? = null
    /**
     * True from a successful load until unload. While it is set, shouldClearInteractionListener
     * returns false so the reward can still reach the interaction listener.
     */
    private var waitingForRewardCallback = false

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // Expects "sdkKey:unitId", so "abc:def" gives SDK key abc and unit def. Parts after a
        // second colon are ignored, and an ID without a colon yields one part and fails below.
        val ids = adId.split(":")

        if (ids.size < 2) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(Log.WARN, Logger.formatMessage(AppLovinMaxRewardedVideo::class.java, "Not enough arguments for AppLovinMax config! Check your network key configuration."))
            }
            notifyListenerThatAdFailedToLoad("AdId does not have two required parts")
            return false
        }

        val sdkKey = ids[0]
        val adUnitId = ids[1]

        //request the rewarded video
        AppLovinPrivacySettings.setIsAgeRestrictedUser(ChildNetworkStopList.isChildDirected(), activity)
        // The age-restriction setting is applied before the SDK instance for this key is fetched.
        // The mediation provider and mute flag are then set on that instance.
        val sdk = AppLovinSdk.getInstance(sdkKey, AppLovinSdkSettings(activity), activity)
        sdk.mediationProvider = AppLovinMediationProvider.MAX
        sdk.settings.isMuted = isMuteVideoAds

        // If the helper reports the unit ID as already claimed, the load fails before any
        // MaxRewardedAd is created or adUnitId is stored.
        if (!AppLovinMaxHelper.addUnitIdInUse(adUnitId)) {
            notifyListenerThatAdFailedToLoad("adUnitId already in use")
            return false
        }
        // Kept only once claimed, so unload releases a unit ID only when this ad holds it.
        this.adUnitId = adUnitId

        rewardedAd = MaxRewardedAd.getInstance(adUnitId, sdk, activity).apply {
            setListener(createMaxRewardedAdListener())
            PinkiePie.DianePie()
        }
        waitingForRewardCallback = true

        return true
    }

    override fun showInternal(): Boolean {
        rewardedAd?.run {
            // Returns false when no ad was created or it is not ready yet.
            if (isReady) {
                PinkiePie.DianePie()
                return true
            }
        }
        return false
    }

    override fun unloadInternal() {
        //Release the unit ID for possible future use in this process
        if (adUnitId != null) {
            AppLovinMaxHelper.removeUnitIdInUse(adUnitId!!)
            adUnitId = null
        }
        rewardedAd?.destroy()
        rewardedAd = null
        waitingForRewardCallback = false
    }

    override fun shouldClearInteractionListener(): Boolean =
        !waitingForRewardCallback //we should only clear the interaction listener after the user has been rewarded

    private fun createMaxRewardedAdListener() = object : MaxRewardedAdListener {
        override fun onAdClicked(ad: MaxAd) {
            notifyListenerThatAdWasClicked()
        }

        // The MAX reward amount is passed to AATKitReward as text. Clearing the listener is posted
        // to the handler, so it runs after this notification call has returned.
        override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
            notifyListenerThatUserEarnedIncentive(AATKitReward(reward.label, reward.amount.toString()))
            //clear the interaction listener once the reward was delivered
            handler.post { interactionListener = null }
        }

        override fun onRewardedVideoStarted(ad: MaxAd) {
            //ignored
        }

        override fun onRewardedVideoCompleted(ad: MaxAd) {
            //ignored
        }

        override fun onAdLoaded(ad: MaxAd) {
            notifyListenerThatAdWasLoaded()
        }

        override fun onAdDisplayed(ad: MaxAd) {
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
        }

        // Closing the ad reports the dismissal only through the fallback notifier.
        override fun onAdHidden(ad: MaxAd) {
            fallbackNotifyListenerThatAdWasDismissed()
        }

        // Load failures pass the MAX error message on, while display failures below send no
        // notification.
        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            notifyListenerThatAdFailedToLoad(error.message)
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            // do nothing
        }
    }
}
