/*
 * Loads and shows Smart AdServer rewarded videos, optionally through header bidding. loadInternal
 * has SmartAdServerHelper build site, page, format, target and supply chain arguments from the ad
 * id, targeting information and supply chain data, and wraps them in a b_2 request. When
 * config.isRtaRule is set, a SASBiddingManager is created with that request and k() is called on
 * it. Its listener records the price and builds the SASRewardedVideoManager from the bidding
 * response; otherwise the manager is built straight from the request. In both paths the same video
 * listener turns manager callbacks into base class notifications, and getPrice reports a price
 * only from the bidding path.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import android.view.ViewGroup
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.PriceInfo
import com.taltator.addapptr.internal.ad.Ad
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.SmartAdServerHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.smartadserver.android.library.headerbidding.SASBiddingAdResponse
import com.smartadserver.android.library.headerbidding.SASBiddingManager
import com.smartadserver.android.library.model.SASAdElement
import com.smartadserver.android.library.model.SASReward
import com.smartadserver.android.library.rewarded.SASRewardedVideoManager
import ef.b_2
import ef.d_2

internal class SmartAdServerRewardedVideo : RewardedVideoAd() {

    private var rewardedVideoManager: SASRewardedVideoManager? = null
    /**
     * Set only in onBiddingManagerAdLoaded, so a load without bidding leaves it null unless an
     * earlier bidding load set it.
     */
    private var price: Ad.Price? = null

    override fun getPrice(): Ad.Price? = price

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        when (val actionResult = SmartAdServerHelper.initAndPrepareSmartAdServerArguments(
                activity, adId, targetingInformation, getSupplyChainData()
        )) {
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(actionResult.message)
                return false
            }
            is ActionResult.Success -> {
                val sasArguments = actionResult.value
                val adRequest = b_2(
                        sasArguments.siteId,
                        sasArguments.pageId,
                        sasArguments.formatId,
                        sasArguments.target,
                        sasArguments.supplyChainObject)

                // In this path no manager exists when the method returns true.
                // rewardedVideoManager is assigned only when the bidding listener gets a response,
                // so showInternal returns false until then.
                if (config.isRtaRule) {
                    val sasBiddingManager = SASBiddingManager(
                            activity,
                            adRequest,
                            bf.b_2.REWARDED_VIDEO,
                            "USD",
                            createSasBiddingManagerListener())
                    sasBiddingManager.k()
                } else {
                    // The listener is attached before h() is called. The manager is stored so that
                    // showInternal and unloadInternal can reach it.
                    val rewardedVideoManager = SASRewardedVideoManager(activity, adRequest)
                    @Suppress("DEPRECATION") rewardedVideoManager.j(createVideoListener())
                    rewardedVideoManager.h()
                    this.rewardedVideoManager = rewardedVideoManager
                }

                return true
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun showInternal(): Boolean {
        // Proceeds only when a manager exists and its e() value equals d_2.READY; any other value,
        // or no load yet, returns false.
        if (rewardedVideoManager == null || rewardedVideoManager?.e() != d_2.READY) {
            return false
        }

        rewardedVideoManager?.k()
        return true
    }

    override fun unloadInternal() {
        // i() is called on the manager before the reference is dropped, so a later show returns
        // false until a new load.
        rewardedVideoManager?.i()
        rewardedVideoManager = null
    }

    private fun createSasBiddingManagerListener() = object : SASBiddingManager.SASBiddingManagerListener {
        override fun onBiddingManagerAdLoaded(sasBiddingAdResponse: SASBiddingAdResponse) {
            // The string from b().b() maps to USD or EUR. Any other value, for example "GBP",
            // becomes UNKNOWN, and the amount from b().a() is still recorded.
            val currency = when (sasBiddingAdResponse.b().b()) {
                "USD" -> PriceInfo.Currency.USD
                "EUR" -> PriceInfo.Currency.EUR
                else -> PriceInfo.Currency.UNKNOWN
            }
            price = Ad.Price((sasBiddingAdResponse.b().a()), currency)

            @Suppress("DEPRECATION")
            rewardedVideoManager = SASRewardedVideoManager(activity, sasBiddingAdResponse).also {
                it.j(createVideoListener())
                it.h()
            }
        }

        override fun onBiddingManagerAdFailedToLoad(e: Exception) {
            // A failed bid ends the load with a failure message, and no manager is built.
            notifyListenerThatAdFailedToLoad(e.message)
        }
    }

    private fun createVideoListener() = object : SASRewardedVideoManager.RewardedVideoListener {
        override fun onRewardedVideoAdLoaded(sasRewardedVideoManager: SASRewardedVideoManager, sasAdElement: SASAdElement) {
            notifyListenerThatAdWasLoaded()
        }

        override fun onRewardedVideoAdFailedToLoad(sasRewardedVideoManager: SASRewardedVideoManager, e: Exception) {
            notifyListenerThatAdFailedToLoad(e.message)
        }

        override fun onRewardedVideoAdFailedToShow(sasRewardedVideoManager: SASRewardedVideoManager, e: Exception) {
        }

        override fun onRewardedVideoAdShown(sasRewardedVideoManager: SASRewardedVideoManager) {
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
        }

        override fun onRewardReceived(sasRewardedVideoManager: SASRewardedVideoManager, sasReward: SASReward) {
            // The reward is built from sasReward.b() and the string form of sasReward.a().
            notifyListenerThatUserEarnedIncentive(AATKitReward(sasReward.b(), sasReward.a().toString()))
        }

        override fun onRewardedVideoEvent(sasRewardedVideoManager: SASRewardedVideoManager, i: Int) {
        }

        override fun onRewardedVideoAdClicked(sasRewardedVideoManager: SASRewardedVideoManager) {
            notifyListenerThatAdWasClicked()
        }

        override fun onRewardedVideoAdClosed(sasRewardedVideoManager: SASRewardedVideoManager) {
            // Each close reports a dismissal directly; this class keeps no pause or resume
            // bookkeeping.
            fallbackNotifyListenerThatAdWasDismissed()
        }

        override fun onRewardedVideoEndCardDisplayed(sasRewardedVideoManager: SASRewardedVideoManager, viewGroup: ViewGroup) {
        }
    }
}
