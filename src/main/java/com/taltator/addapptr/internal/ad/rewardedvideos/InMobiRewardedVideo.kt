/*
 * Adapts an InMobi interstitial to the rewarded-video lifecycle of RewardedVideoAd. loadInternal
 * parses the colon-separated adId and initialises the SDK through InMobiHelper. It may pass the
 * device location, then builds an interstitial whose listener turns InMobi callbacks into the base
 * class notifications. showInternal goes ahead only once the interstitial reports isReady.
 * unloadInternal drops the interstitial and resets the click flag, so the next load starts fresh.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import android.util.Log
import com.PinkiePie
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.inmobi.sdk.InMobiSdk
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.ConsentImplementation
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.InMobiHelper
import com.taltator.addapptr.internal.module.LocationUtils
import com.taltator.addapptr.internal.module.Logger

/**
 * Rewarded video ad backed by an InMobi interstitial.
 *
 */
internal class InMobiRewardedVideo : RewardedVideoAd() {

    /**
     * Set when a load gets past initialisation and cleared by unloadInternal; showInternal treats
     * null as not showable.
     */
    private var interstitial: InMobiInterstitial? = null
    /**
     * Guards against InMobi reporting several clicks for one ad: only the first click per load is
     * forwarded, until unloadInternal resets the flag.
     */
    private var wasClicked: Boolean = false

    private fun createListener(): InterstitialAdEventListener {
        return object : InterstitialAdEventListener() {

            /**
             * Pause is signalled before shown, so listeners can stop app activity before the shown
             * event arrives.
             */
            override fun onAdDisplayed(inMobiInterstitial: InMobiInterstitial, info: AdMetaInfo) {
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
            }

            /**
             * Reads the "name" and "value" entries; a missing key yields the text "null", because
             * toString on a null Any? returns that string.
             */
            override fun onRewardsUnlocked(inMobiInterstitial: InMobiInterstitial, rewards: Map<Any, Any>) {
                notifyListenerThatUserEarnedIncentive(
                    AATKitReward(
                        rewards["name"].toString(),
                        rewards["value"].toString()
                    )
                )
            }

            override fun onAdClicked(inMobiInterstitial: InMobiInterstitial, p1: Map<Any, Any>) {
                if (!wasClicked) {
                    wasClicked = true
                    notifyListenerThatAdWasClicked()
                }
            }

            /**
             * A display failure is forwarded through the load-failure notification with a fixed
             * message.
             */
            override fun onAdDisplayFailed(inMobiInterstitial: InMobiInterstitial) {
                notifyListenerThatAdFailedToLoad("Faild to display ad")
            }

            override fun onAdLoadSucceeded(inMobiInterstitial: InMobiInterstitial, p1: AdMetaInfo) {
                notifyListenerThatAdWasLoaded()
            }

            override fun onAdLoadFailed(inMobiInterstitial: InMobiInterstitial, status: InMobiAdRequestStatus) {
                notifyListenerThatAdFailedToLoad(status.message)
            }
        }
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // Expects at least three colon-separated parts: index 0 is ignored, index 1 is the account
        // ID and index 2 is the numeric placement. For example "x:acc:12345" gives accountId "acc"
        // and placementId 12345, while "x:acc" fails here.
        val adUnits = adId.split(":")
        if (adUnits.size < 3) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(Log.WARN, Logger.formatMessage(this, "not enough arguments for InMobi config! Check your network key configuration."))
            }
            notifyListenerThatAdFailedToLoad("not enough arguments in adId")
            return false
        }

        val accountId: String = adUnits[1]
        // A non-numeric placement such as "abc" reports the parse error and ends the load before
        // the SDK is touched.
        val placementId: Long = try {
            adUnits[2].toLong()
        } catch (e: NumberFormatException) {
            notifyListenerThatAdFailedToLoad("Cannot parse placement ID for InMobi fullscreen ad: ${e.message}")
            return false
        }

        InMobiHelper.initInMobiSDK(activity, accountId)

        // Initialisation is checked right after the call; if InMobiHelper has not finished, the
        // load fails instead of waiting.
        if (InMobiHelper.isInitialised) {
            // the location is only passed on when the consent does not withhold it
            if (!ConsentHelper.isConsentRequired
                || ConsentHelper.consentStringVersion == ConsentImplementation.ConsentStringVersion.CONSENT_VERSION_2
                || ConsentHelper.getConsentForNetwork(AdNetwork.INMOBI) != NonIABConsent.WITHHELD
            ) {
                // When no location is available nothing is set, and the load continues.
                val location = LocationUtils.location
                location?.let {
                    InMobiSdk.setLocation(location)
                }
            }

            // A fresh listener is created for each interstitial, so its callbacks notify this ad
            // instance.
            interstitial = InMobiInterstitial(activity, placementId, createListener())
            targetingInformation?.contentTargetingUrl?.let {
                interstitial!!.setContentUrl(it)
            }

            PinkiePie.DianePie()
            return true
        } else {
            notifyListenerThatAdFailedToLoad("InMobi SDK is not yet ready.")
            return false
        }
    }

    /**
     * Returns false when nothing was loaded or the interstitial is not ready yet, so the caller
     * learns that nothing was shown.
     */
    override fun showInternal(): Boolean {
        interstitial?.run {
            if (isReady) {
                PinkiePie.DianePie()
                return true
            }
        }
        return false
    }

    override fun unloadInternal() {
        interstitial = null
        wasClicked = false
    }

}
