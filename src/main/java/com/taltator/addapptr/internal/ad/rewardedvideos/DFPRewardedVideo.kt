/*
 * Serves Google Ad Manager rewarded videos, and can send a Prebid bid request before the load.
 * loadInternal configures MobileAds for muting and the child-directed tag, then builds the
 * request. Without a Prebid unit it goes straight on. With one, it sends the request through a
 * Prebid rewarded unit guarded by a 3500 ms timer, and prebidRequestStatus records whether the
 * answer or the timer came first. The load callback keeps the RewardedAd, wires its full-screen
 * and paid-event callbacks and reports to the listener. showInternal needs that stored ad, and
 * unloadInternal detaches and drops it.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import android.util.Log
import com.PinkiePie
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.taltator.addapptr.AATKitNetworkImpression
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.ad.networkhelpers.PrebidHelper
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.DFPHelper
import com.taltator.addapptr.internal.ad.networkhelpers.GoogleHelper
import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.Timer
import org.prebid.mobile.RewardedVideoAdUnit
import org.prebid.mobile.Signals
import org.prebid.mobile.VideoBaseAdUnit

internal class DFPRewardedVideo : RewardedVideoAd() {

    /**
     * Set only by onAdLoaded and cleared by unloadInternal; showInternal returns false while it is
     * null.
     */
    private var rewardedAd: RewardedAd? = null
    /**
     * Guards a pending Prebid request; it is replaced on each Prebid request and destroyed once
     * Prebid answers.
     */
    private var prebidTimeout: Timer? = null
    /**
     * Moves to REQUESTED when a Prebid request is sent, then to RESPONDED or TIMEOUT, whichever
     * comes first; it is never set back to IDLE, so each new request overwrites it.
     */
    private var prebidRequestStatus = PrebidHelper.PrebidRequestStatus.IDLE

    private fun createOnUserEarnedRewardListener(): OnUserEarnedRewardListener {
        // Converts the Google reward into an AATKitReward with the amount as text, e.g. type
        // "coins" and amount 5 give ("coins", "5").
        return OnUserEarnedRewardListener { item -> notifyListenerThatUserEarnedIncentive(AATKitReward(item.type, item.amount.toString())) }
    }

    private fun createRewardedAdLoadCallback(): RewardedAdLoadCallback {
        return object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                PinkiePie.DianePie()
                // The ad is stored and its full-screen callback attached before the listener hears
                // of the load, so the loaded ad already reports show, dismiss and click events.
                rewardedAd = ad
                rewardedAd?.run {
                    fullScreenContentCallback = createFullScreenContentCallback()
                }
                notifyListenerThatAdWasLoaded()
                rewardedAd?.run {
                    onPaidEventListener = OnPaidEventListener { value ->
                        val micros = value.valueMicros
                        // Reports revenue as valueMicros divided by 1000, e.g. 2,500,000 micros
                        // become 2500.0, together with the currency code and the precision mapped
                        // by GoogleHelper.
                        notifyListenerNetworkImpression(AATKitNetworkImpression(
                                micros / 1000.toDouble(),
                                value.currencyCode,
                                GoogleHelper.aatKitPrecisionFrom(value.precisionType)))
                    }
                }
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                // Only the error message is passed on; the error code is dropped.
                notifyListenerThatAdFailedToLoad(loadAdError.message)
            }
        }
    }

    private fun createFullScreenContentCallback(): FullScreenContentCallback {
        return object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                fallbackNotifyListenerThatAdWasDismissed()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                // A failure to show is reported through the same load-failure notification as a
                // failed load.
                notifyListenerThatAdFailedToLoad(adError.message)
            }

            override fun onAdShowedFullScreenContent() {
                // The pause notification goes out before the shown notification.
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
            }

            override fun onAdClicked() {
                notifyListenerThatAdWasClicked()
            }
        }
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        val enhancedAdId = DFPHelper.addChildAccountIdToKey(adId)

        MobileAds.initialize(getActivity())
        MobileAds.setAppMuted(isMuteVideoAds)
        // Starts from the current global configuration, so only the child-directed tag changes;
        // the tag follows ChildNetworkStopList.isChildDirected on every load.
        val requestConfiguration = MobileAds.getRequestConfiguration().toBuilder()
                .setTagForChildDirectedTreatment(if (ChildNetworkStopList.isChildDirected) RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE else RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE)
                .build()
        MobileAds.setRequestConfiguration(requestConfiguration)

        val request = DFPHelper.getAdRequest(targetingInformation)

        // A non-null result from config.extraInfo means a Prebid ad unit is configured, and the
        // request goes through Prebid first; null skips Prebid entirely.
        val prebidAdUnit = PrebidHelper.initAndExtractAdUnit(activity.applicationContext, config.extraInfo)
        if (prebidAdUnit != null) {
            requestAdFromPrebid(request, prebidAdUnit, activity, enhancedAdId)
        } else {
            activity.applicationContext
            createRewardedAdLoadCallback()
            PinkiePie.DianePie()
        }

        // Always returns true; load failures arrive later through the callbacks.
        return true
    }

    private fun requestAdFromPrebid(adRequest: AdManagerAdRequest, prebidAdUnitId: String, activity: Activity, enhancedAdId: String) {
        // Calls stop on the timer of any earlier request before it is replaced.
        prebidTimeout?.stop()

        // Falls back to a plain request when prebid does not answer in time
        prebidTimeout = Timer(3500L, {
            // Runs when the 3500 ms timer fires. If Prebid has not answered, the status becomes
            // TIMEOUT so a late answer is ignored, and the load goes on along the same path as a
            // plain request.
            if (prebidRequestStatus != PrebidHelper.PrebidRequestStatus.RESPONDED) {
                if (Logger.isLoggable(Log.VERBOSE)) {
                    Logger.log(Log.VERBOSE, Logger.formatMessage(this, "Prebid request timed out."))
                }
                prebidRequestStatus = PrebidHelper.PrebidRequestStatus.TIMEOUT
                activity.applicationContext
                createRewardedAdLoadCallback()
                PinkiePie.DianePie()
            }
        }, false, false)

        prebidTimeout?.start()

        // Set after the timer starts; both the timer body and the answer callback read this
        // status.
        prebidRequestStatus = PrebidHelper.PrebidRequestStatus.REQUESTED

        val adUnit = RewardedVideoAdUnit(prebidAdUnitId)
        val parameters = VideoBaseAdUnit.Parameters().apply {
            j(listOf("video/x-flv", "video/mp4"))

            // The list passed here depends on isMuteVideoAds.
            k(
                if (isMuteVideoAds)
                    listOf(Signals.PlaybackMethod.c)
                else
                    listOf(Signals.PlaybackMethod.b)
            )

            l(listOf(Signals.Protocols.c, Signals.Protocols.d))
        }
        adUnit.f(parameters)

        adUnit.d(adRequest) { resultCode ->
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.log(Log.VERBOSE, Logger.formatMessage(javaClass, "Prebid result code: $resultCode"))
            }

            // The timer is destroyed on any answer. If the timeout already fired, the status is
            // TIMEOUT and this answer is only logged, so the load does not go on twice.
            prebidTimeout?.destroy()

            if (prebidRequestStatus == PrebidHelper.PrebidRequestStatus.TIMEOUT) {
                if (Logger.isLoggable(Log.VERBOSE)) {
                    Logger.log(Log.VERBOSE, Logger.formatMessage(this, "Got prebid response for timed out request"))
                }
            } else {
                prebidRequestStatus = PrebidHelper.PrebidRequestStatus.RESPONDED
                activity.applicationContext
                createRewardedAdLoadCallback()
                PinkiePie.DianePie()
            }
        }
    }

    public override fun showInternal(): Boolean {
        // Returns false when no ad has loaded yet or after unloadInternal.
        return if (rewardedAd != null) {
            activity
            createOnUserEarnedRewardListener()
            PinkiePie.DianePie()
            true
        } else {
            false
        }
    }

    public override fun unloadInternal() {
        rewardedAd?.run {
            // Detaching the callback before dropping the ad stops a discarded ad from reporting
            // dismiss or click events into this instance.
            fullScreenContentCallback = null
        }
        rewardedAd = null
    }
}
