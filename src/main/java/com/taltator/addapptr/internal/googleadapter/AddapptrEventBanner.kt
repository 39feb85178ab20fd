/*
 * Adapts a Google Mobile Ads custom-event banner request to an AATKit infeed banner placement.
 * requestBannerAd stores the context, listener and server parameter, then turns the parameter into
 * a config through AATKitAdmobAdapter and initializes AATKit if needed. It maps the requested
 * AdSize to an AATKit banner size and creates a placement named from the config and that size. The
 * placement listener forwards AATKit pause and resume callbacks to the Google listener as click,
 * leave-application and close events. Pause and resume go to AATKitAdmobAdapter with the stored
 * context, and destroy goes to it as well.
 */
package com.taltator.addapptr.internal.googleadapter

import android.content.Context
import android.os.Bundle
import com.PinkiePie
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.mediation.MediationAdRequest
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.BannerConfiguration
import com.taltator.addapptr.BannerPlacementLayout
import com.taltator.addapptr.BannerRequest
import com.taltator.addapptr.BannerRequestCompletionListener
import com.taltator.addapptr.BannerRequestError
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.InfeedBannerPlacement
import com.taltator.addapptr.InfeedBannerPlacementListener

class AddapptrEventBanner : CustomEventBanner {
    companion object {
        /**
         * Used as the server parameter when Google passes none, so config creation still receives
         * JSON object text.
         */
        const val EMPTY_JSON: String = "{}"
    }

    private var serverParameter: String? = null
    private var context: Context? = null
    private var listener: CustomEventBannerListener? = null
    private var bannerPlacement: InfeedBannerPlacement? = null
    /**
     * Set on each requestBannerAd; because it is lateinit, reading it before the first request
     * throws.
     */
    private lateinit var placementName: String
    /**
     * Holds the sizes derived from the last requested AdSize and is cleared on destroy.
     */
    private var bannerSizes = mutableListOf<BannerSize>()

    override fun requestBannerAd(
        context: Context,
        listener: CustomEventBannerListener,
        serverParameter: String?,
        size: AdSize,
        mediationAdRequest: MediationAdRequest,
        customEventExtras: Bundle?
    ) {
        this.context = context
        this.serverParameter = serverParameter
        this.listener = listener

        val configJson = AATKitAdmobAdapter.createConfigJson(serverParameter ?: EMPTY_JSON)
        AATKitAdmobAdapter.initializeIfNeeded(configJson, context)

        val bannerConfiguration = BannerConfiguration()
        bannerSizes = getBannerSizes(size)
        // Only the first mapped size picks the placement name; getBannerSizes returns exactly one
        // entry in every branch, so first() cannot fail here.
        placementName = AATKitAdmobAdapter.getPlacementName(configJson, bannerSizes.first())
        bannerPlacement = AATKit.createInfeedBannerPlacement(placementName, bannerConfiguration)
        bannerPlacement?.setListener(createAATKitListener())
        val bannerRequest = BannerRequest(null)
        bannerRequest.setBannerSizes(bannerSizes.toSet())

        // Runs only when AATKit returned a placement; otherwise nothing is reported to the Google
        // listener.
        bannerPlacement?.let {
            onRequestCompleted()
            PinkiePie.DianePie()
        }
    }

    override fun onDestroy() {
        AATKitAdmobAdapter.destroy()
        // After teardown is delegated to the shared adapter, the stored sizes are dropped as well.
        bannerSizes.clear()
    }

    override fun onPause() {
        // Before any request the context is still null, so the pause is skipped.
        context?.let {
            AATKitAdmobAdapter.pause(it)
        }
    }

    override fun onResume() {
        context?.let {
            AATKitAdmobAdapter.resume(it)
        }
    }

    private fun createAATKitListener(): InfeedBannerPlacementListener {
        return object : InfeedBannerPlacementListener {
            /**
             * AATKit pausing the app for an ad is reported to Google as a click followed by
             * leaving the application.
             */
            override fun onPauseForAd() {
                listener?.onAdClicked()
                listener?.onAdLeftApplication()
            }

            override fun onResumeAfterAd() {
                listener?.onAdClosed()
            }
        }
    }

    /**
     * Maps a Google AdSize to one AATKit size by AdSize equality, so AdSize(320, 50) matches the
     * same way BANNER does; any other size, such as AdSize(250, 250), falls back to Banner320x53.
     */
    private fun getBannerSizes(adSize: AdSize): MutableList<BannerSize> {
        return when (adSize) {
            AdSize.BANNER -> mutableListOf(BannerSize.Banner320x53)
            AdSize(320, 50) -> mutableListOf(BannerSize.Banner320x53)
            AdSize.LEADERBOARD -> mutableListOf(BannerSize.Banner768x90)
            AdSize.FULL_BANNER -> mutableListOf(BannerSize.Banner468x60)
            AdSize.MEDIUM_RECTANGLE -> mutableListOf(BannerSize.Banner300x250)
            AdSize.LARGE_BANNER -> mutableListOf(BannerSize.Banner320x100)
            else -> {
                mutableListOf(BannerSize.Banner320x53)
            }
        }
    }

    /**
     * Builds a completion listener that reports a failure to the Google listener when no layout
     * arrives; a null AATKit error message gives "AATKit couldn't load ad. Error message: " with
     * nothing after it.
     */
    private fun onRequestCompleted(): BannerRequestCompletionListener = object : BannerRequestCompletionListener {
        override fun onRequestCompleted(bannerPlacementLayout: BannerPlacementLayout?, bannerRequestError: BannerRequestError?) {
            listener?.let {
                if (bannerPlacementLayout != null) {
                    PinkiePie.DianePie()
                } else {
                    var message = ""
                    bannerRequestError?.message?.let { message = it }
                    message = "AATKit couldn't load ad. Error message: $message"
                    // Error code 1 and the addapptr.com domain match the failures reported by the
                    // interstitial and native adapters.
                    it.onAdFailedToLoad(
                        AdError(1, message, "addapptr.com")
                    )
                }
            }
        }
    }

}
