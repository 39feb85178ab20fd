/*
 * Adapts a Google Mobile Ads rewarded ad to the RewardedVideoAd base class. loadInternal sets up
 * the MobileAds SDK and builds a request from consent and targeting data. The load callback then
 * stores the ad, attaches the full-screen callback and the paid-event listener, and notifies the
 * listener. The rewardedAd field is the state these steps share: only a successful load sets it,
 * showInternal checks it, and unloadInternal detaches its callback and clears it.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import android.os.Bundle
import com.PinkiePie
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.taltator.addapptr.AATKitNetworkImpression
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.ConsentImplementation
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.GoogleHelper
import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.TargetingInformation

internal class AdMobRewardedVideo : RewardedVideoAd() {
    private var rewardedAd: RewardedAd? = null

    private fun createFullScreenContentCallback() =
        object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                // The pause notification always goes out before the shown notification.
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                notifyListenerThatAdFailedToLoad(adError.message)
            }

            override fun onAdDismissedFullScreenContent() {
                fallbackNotifyListenerThatAdWasDismissed()
            }

            override fun onAdClicked() {
                notifyListenerThatAdWasClicked()
            }
        }

    /**
     * The amount is passed on as text; for example, 10 of type coins becomes AATKitReward("coins",
     * "10").
     */
    private fun createOnUserEarnedRewardListener() = OnUserEarnedRewardListener { rewardItem ->
        notifyListenerThatUserEarnedIncentive(
            AATKitReward(
                rewardItem.type,
                rewardItem.amount.toString()
            )
        )
    }

    private fun createRewardedAdLoadCallback() =
        object : RewardedAdLoadCallback() {
            override fun onAdLoaded(rewardedAd: RewardedAd) {
                PinkiePie.DianePie()
                this@AdMobRewardedVideo.rewardedAd = rewardedAd
                // The full-screen callback is attached as soon as the ad is stored, before the
                // loaded notification goes out.
                this@AdMobRewardedVideo.rewardedAd?.fullScreenContentCallback = createFullScreenContentCallback()
                notifyListenerThatAdWasLoaded()
                this@AdMobRewardedVideo.rewardedAd?.onPaidEventListener = OnPaidEventListener { adValue ->
                    val cpm = adValue.valueMicros.toDouble() / 1000
                    val currencyCode = adValue.currencyCode
                    val precision = GoogleHelper.aatKitPrecisionFrom(adValue.precisionType)
                    notifyListenerNetworkImpression(AATKitNetworkImpression(cpm, currencyCode, precision))
                }
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                notifyListenerThatAdFailedToLoad(adError.message)
            }
        }

    /**
     * Builds the request with a fixed request agent, optional consent extras and optional
     * targeting; with null targeting only the first two apply.
     */
    private fun getAdRequest(targetingInfo: TargetingInformation?): AdRequest {
        val builder = AdRequest.Builder()
        builder.setRequestAgent("gravite")
        // Consent extras are considered only when consent is required and the consent string is
        // not version 2. They are added only when this network's non-IAB consent is WITHHELD.
        if (ConsentHelper.isConsentRequired && ConsentHelper.consentStringVersion != ConsentImplementation.ConsentStringVersion.CONSENT_VERSION_2) {
            if (ConsentHelper.getConsentForNetwork(config.network) == NonIABConsent.WITHHELD) {
                // request non-personalized ads with restricted data processing
                val bundle = Bundle()
                bundle.putString("npa", "1")
                bundle.putInt("rdp", 1)
                builder.addNetworkExtrasBundle(AdMobAdapter::class.java, bundle)
            }
        }
        targetingInfo?.let { targetingInformation ->
            val keywordMap = targetingInformation.keywordTargetingMap
            // Keywords from every map entry are added as one flat list, so the map keys are not
            // sent.
            keywordMap?.values?.forEach { keywords ->
                keywords.forEach { keyword ->
                    builder.addKeyword(keyword)
                }
            }
            // A list of neighboring URLs takes precedence; the single content URL is used only
            // when that list is null.
            val neighboringUrls = targetingInformation.multiContentTargetingUrls
            if (neighboringUrls != null) {
                builder.setNeighboringContentUrls(neighboringUrls)
            } else {
                val contentUrl = targetingInformation.contentTargetingUrl
                if (contentUrl != null) {
                    builder.setContentUrl(contentUrl)
                }
            }
        }

        return builder.build()
    }

    /**
     * For example, "app:unit" and "a:unit:x" both use "unit", and a key without a colon is used
     * whole; the method returns true in every case.
     */
    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // the ad unit id is the second part if present, otherwise the first one
        val adIdParts = adId.split(":").toTypedArray()
        val adUnitId = if (adIdParts.size >= 2) adIdParts[1] else adIdParts[0]

        MobileAds.initialize(this.activity)
        MobileAds.setAppMuted(isMuteVideoAds)

        // The current request configuration is read, changed only in its child-directed tag and
        // written back, so all other settings stay as they were.
        MobileAds.getRequestConfiguration().toBuilder()
            .setTagForChildDirectedTreatment(
                if (ChildNetworkStopList.isChildDirected) RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
                else RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE
            ).build()
            .let {
                MobileAds.setRequestConfiguration(it)
            }

        activity.applicationContext
        getAdRequest(targetingInformation)
        createRewardedAdLoadCallback()
        PinkiePie.DianePie()
        return true
    }

    override fun showInternal(): Boolean {
        // Returns true whenever an ad is stored, without waiting for it to appear, and false when
        // nothing was loaded or the ad was unloaded.
        var result = false
        if (rewardedAd != null) {
            result = true
            rewardedAd?.let {
                activity
                createOnUserEarnedRewardListener()
                PinkiePie.DianePie()
            }
        }
        return result
    }

    override fun unloadInternal() {
        // The callback is cleared first, so the released ad no longer forwards full-screen events
        // to this object.
        rewardedAd?.fullScreenContentCallback = null
        rewardedAd = null
    }
}
