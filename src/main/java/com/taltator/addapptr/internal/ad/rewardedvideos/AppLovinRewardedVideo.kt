/*
 * Adapts the AppLovin incentivized interstitial to the RewardedVideoAd base class. loadInternal
 * reads an SDK key and an optional zone ID from the ad ID. With a zone it claims that zone through
 * AppLovinHelper; without one it claims a process-wide flag in the companion object, so only one
 * zone-less load is active at a time. showInternal builds the reward and click listeners and
 * reports the ad as shown. unloadInternal gives back whichever claim this instance made, and
 * reward details arrive as a string map that becomes an AATKitReward.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import com.PinkiePie
import com.applovin.adview.AppLovinIncentivizedInterstitial
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdRewardListener
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkSettings
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.AppLovinHelper

/**
 * AppLovin implementation for Rewarded Video Ad
 */
class AppLovinRewardedVideo : RewardedVideoAd() {
    /**
     * Set when the load listener receives an ad.
     */
    private var ad: AppLovinAd? = null
    private var myIncent: AppLovinIncentivizedInterstitial? = null
    /**
     * Makes the click listener report only the first click for this instance, and nothing in this
     * class resets it.
     */
    private var adWasClicked: Boolean = false
    private var zoneId: String? = null
    /**
     * True only for the instance that set the shared zone-less flag, so unloading any other
     * instance leaves that flag alone.
     */
    private var holdsZonelessFlag: Boolean = false

    companion object {
        /**
         * Shared by all instances in the process. It is set by a zone-less load and cleared only
         * by the instance whose holdsZonelessFlag is true.
         */
        private var usedRewardedVideoWithoutZoneId: Boolean = false
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // "key:zone" yields SDK key key and zone zone, while "key" alone yields SDK key key and no
        // zone. split always returns at least one part, so ids[0] exists in both branches.
        val ids = adId.split(":")
        val sdkKey: String
        val zoneIdPart: String?
        if (ids.size >= 2) {
            sdkKey = ids[0]
            zoneIdPart = ids[1]

        } else {
            sdkKey = ids[0]
            zoneIdPart = null
        }

        //request the rewarded video
        val sdk = AppLovinSdk.getInstance(sdkKey, AppLovinSdkSettings(activity), activity)
        sdk.settings.isMuted = isMuteVideoAds

        if (zoneIdPart != null) {
            // The zone ID is stored only after it has been claimed, so unload releases only a
            // zone this instance holds.
            if (!AppLovinHelper.addZoneIdInUse(zoneIdPart)) {
                notifyListenerThatAdFailedToLoad("zoneId already in use")
                return false
            }
            zoneId = zoneIdPart
            //create the incentive
            myIncent = AppLovinIncentivizedInterstitial.create(zoneIdPart, sdk)

        } else {
            myIncent = AppLovinIncentivizedInterstitial.create(sdk)
            // Only one zone-less load may be in progress at a time. unloadInternal clears this
            // flag when this instance holds it.
            if (usedRewardedVideoWithoutZoneId) {
                // A second zone-less load fails while another instance still holds the flag, and
                // it leaves holdsZonelessFlag false on this instance.
                notifyListenerThatAdFailedToLoad("AppLovin rewarded video is already used without zoneId")
                return false
            } else {
                usedRewardedVideoWithoutZoneId = true
                holdsZonelessFlag = true
            }
            //create the incentive
            myIncent = AppLovinIncentivizedInterstitial.create(sdk)
        }
        if (myIncent != null) {
            createAdLoadListener()
            PinkiePie.DianePie()
        }

        return true
    }

    public override fun showInternal(): Boolean {
        // New reward and click listeners are built on each show. The pause and shown notifications
        // are sent right away rather than from an SDK callback, and true is returned whenever an
        // incentive object exists.
        myIncent?.run {
            createRewardListener()
            createAdClickListener()
            PinkiePie.DianePie()
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
            return true
        }
        return false
    }

    public override fun unloadInternal() {
        //Release the unit ID for possible future use in this process
        if (zoneId != null) {
            // This releases the zone claimed in loadInternal. A zone-less ad that claimed the
            // shared flag resets it instead.
            AppLovinHelper.removeZoneIdInUse(zoneId!!)
            zoneId = null
        } else if (holdsZonelessFlag) {
            usedRewardedVideoWithoutZoneId = false
            holdsZonelessFlag = false
        }
    }

    private fun createAdClickListener() = AppLovinAdClickListener { ad ->
        if (!adWasClicked) {
            adWasClicked = true
            notifyListenerThatAdWasClicked()
        }
    }

    private fun createRewardListener() = object : AppLovinAdRewardListener {
        // Validation failures, rejected rewards and over-quota results send no notification.
        override fun validationRequestFailed(appLovinAd: AppLovinAd, errorCode: Int) {
            //ignored
        }

        override fun userRewardRejected(ad: AppLovinAd?, map: Map<String, String>?) {
            //ignored
        }

        override fun userOverQuota(ad: AppLovinAd?, map: Map<String, String>?) {
            //ignored
        }

        // Reads the currency and amount keys; a missing key becomes the text "null" through
        // toString. A null map reports a null reward.
        override fun userRewardVerified(ad: AppLovinAd?, map: Map<String, String>?) {
            notifyListenerThatUserEarnedIncentive(
                    map?.let { AATKitReward(map["currency"].toString(), map["amount"].toString()) })
        }
    }

    private fun createAdLoadListener() = object : AppLovinAdLoadListener {
        override fun adReceived(appLovinAd: AppLovinAd) {
            ad = appLovinAd
            notifyListenerThatAdWasLoaded()
        }

        override fun failedToReceiveAd(errorCode: Int) {
            // The numeric AppLovin error code is passed on inside the failure text, for example
            // "error code 204".
            notifyListenerThatAdFailedToLoad("error code $errorCode")
        }
    }

}
