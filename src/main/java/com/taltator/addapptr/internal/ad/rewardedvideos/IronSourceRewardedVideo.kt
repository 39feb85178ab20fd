/*
 * Routes IronSource demand-only rewarded video events to the ad object that loaded each instance
 * ID. A single listener is registered with IronSource when the companion object initialises. Every
 * callback looks up its target ad in the shared usedInstances map by instance ID. loadInternal
 * gets the instance ID from IronSourceHelper and asks Loader to claim it, and only one ad may hold
 * an ID at a time. The claim is released by unloadInternal, which also runs when IronSource
 * reports the ad closed, and showInternal shows only when IronSource says the instance is
 * available.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import android.util.Log
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.IronSourceHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.Logger
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener
import com.ironsource.mediationsdk.logger.IronSourceError

/**
 * Rewarded video ad for IronSource demand-only instances.
 *
 */
internal class IronSourceRewardedVideo : RewardedVideoAd() {

    /**
     * Keeps the claim-and-load step in one place; it reads and writes the companion's
     * usedInstances map, which all instances of this class share.
     */
    private object Loader {
        fun loadRV(activity: Activity, instanceId: String, ironSourceRewardedVideo: IronSourceRewardedVideo): Boolean {
            // A second ad asking for an instance ID that is still claimed fails at once, so
            // callbacks are never dispatched to two ads for the same ID.
            if (usedInstances[instanceId] != null) {
                ironSourceRewardedVideo.notifyListenerThatAdFailedToLoad("ironSource RV ad already in use for instanceId: $instanceId")
                return false
            }

            usedInstances[instanceId] = ironSourceRewardedVideo

            // If IronSource already holds a ready ad for this ID, loaded is reported synchronously
            // instead of requesting another load.
            if (IronSource.isISDemandOnlyRewardedVideoAvailable(instanceId)) {
                ironSourceRewardedVideo.notifyListenerThatAdWasLoaded()
            } else {
                IronSource.loadISDemandOnlyRewardedVideo(activity, instanceId)
            }

            return true
        }

        fun unload(instanceId: String) {
            usedInstances.remove(instanceId)
        }
    }

    companion object {
        /**
         * Maps each instance ID to the ad that currently owns it; callbacks whose ID has no entry
         * are dropped by the safe calls below.
         */
        private val usedInstances = mutableMapOf<String, IronSourceRewardedVideo>()

        private val ironSourceListener = object : ISDemandOnlyRewardedVideoListener {
            override fun onRewardedVideoAdLoadFailed(instanceId: String?, ironSourceError: IronSourceError?) {
                val rewardedVideoAd = usedInstances[instanceId]
                rewardedVideoAd?.notifyListenerThatAdFailedToLoad(ironSourceError?.errorMessage)
            }

            override fun onRewardedVideoAdRewarded(instanceId: String?) {
                val rewardedVideoAd = usedInstances[instanceId]
                // IronSource supplies no reward details here, so the incentive is reported with a
                // null reward.
                rewardedVideoAd?.notifyListenerThatUserEarnedIncentive(null)
            }

            override fun onRewardedVideoAdClicked(instanceId: String?) {
                val rewardedVideoAd = usedInstances[instanceId]
                rewardedVideoAd?.notifyListenerThatAdWasClicked()
            }

            override fun onRewardedVideoAdOpened(instanceId: String?) {
                val rewardedVideoAd1 = usedInstances[instanceId]
                rewardedVideoAd1?.notifyListenerPauseForAd()

                val rewardedVideoAd2 = usedInstances[instanceId]
                rewardedVideoAd2?.notifyListenerThatAdIsShown()
            }

            override fun onRewardedVideoAdShowFailed(instanceId: String?, ironSourceError: IronSourceError?) {
                if (Logger.isLoggable(Log.ERROR)) {
                    Logger.log(Log.ERROR, Logger.formatMessage("IronSourceRewardedVideo", "Failed to show ad for instanceId: $instanceId, error: $ironSourceError"))
                }
                val rewardedVideoAd = usedInstances[instanceId]
                // A show failure is logged and then reported through the fallback dismissal
                // notification; the instance ID stays claimed until unloadInternal runs.
                rewardedVideoAd?.fallbackNotifyListenerThatAdWasDismissed()
            }

            override fun onRewardedVideoAdLoadSuccess(instanceId: String?) {
                val rewardedVideoAd = usedInstances[instanceId]
                rewardedVideoAd?.notifyListenerThatAdWasLoaded()
            }

            override fun onRewardedVideoAdClosed(instanceId: String?) {
                val rewardedVideoAd = usedInstances[instanceId]
                // Closing releases the instance ID claim, which lets a new ad load the same ID.
                rewardedVideoAd?.unloadInternal()
            }
        }

        /**
         * Runs once, when the companion object is first initialised, so one listener serves all
         * instances.
         */
        init {
            IronSource.setISDemandOnlyRewardedVideoListener(ironSourceListener)
        }
    }

    private var instanceId: String? = null

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        when (val initAndExtractInstanceId = IronSourceHelper.initAndExtractInstanceId(activity, adId)) {
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(initAndExtractInstanceId.message)
                return false
            }
            is ActionResult.Success -> {
                val instanceId = initAndExtractInstanceId.value
                val loaded = Loader.loadRV(activity, instanceId, this)
                // The ID is stored only on success; after a rejected duplicate it stays null, so
                // unloadInternal cannot release another ad's claim.
                if (loaded) {
                    this.instanceId = instanceId
                }
                return loaded
            }
        }
    }

    override fun showInternal(): Boolean {
        return if (IronSource.isISDemandOnlyRewardedVideoAvailable(instanceId)) {
            IronSource.showISDemandOnlyRewardedVideo(instanceId)
            true
        } else {
            false
        }
    }

    /**
     * Removes this ad's entry from usedInstances before clearing the field, and does nothing when
     * no ID was stored.
     */
    override fun unloadInternal() {
        instanceId?.run {
            Loader.unload(this)
        }
        instanceId = null
    }
}
