/*
 * Adapts a Google Mobile Ads custom-event interstitial request to an AATKit fullscreen placement.
 * requestInterstitialAd stores the listener and context, builds and applies the config through
 * AATKitAdmobAdapter, and creates a placement named for the fullscreen size. It then attaches a
 * listener and reloads the placement, and showInterstitial later shows that same placement. AATKit
 * callbacks are forwarded to the Google listener: no ad becomes a load failure, pausing for an ad
 * becomes opened plus left application, and resuming becomes closed.
 */
package com.taltator.addapptr.internal.googleadapter

import android.content.Context
import android.os.Bundle
import com.PinkiePie
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdRequest
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.FullscreenPlacement
import com.taltator.addapptr.FullscreenPlacementListener
import com.taltator.addapptr.PlacementSize

class AddapptrEventInterstitial : CustomEventInterstitial {
    companion object {
        const val EMPTY_JSON = "{}"
    }

    private var serverParameter: String? = null
    private var context: Context? = null
    private var listener: CustomEventInterstitialListener? = null
    private var fullscreenPlacement: FullscreenPlacement? = null

    override fun requestInterstitialAd(
        context: Context,
        listener: CustomEventInterstitialListener,
        serverParameter: String?,
        mediationAdRequest: MediationAdRequest,
        customEventExtras: Bundle?
    ) {
        this.context = context
        this.serverParameter = serverParameter
        this.listener = listener

        // A null server parameter falls back to EMPTY_JSON before the config is built.
        val configJson = AATKitAdmobAdapter.createConfigJson(serverParameter ?: EMPTY_JSON)
        AATKitAdmobAdapter.initializeIfNeeded(configJson, context)

        fullscreenPlacement = AATKit.createFullscreenPlacement(
            AATKitAdmobAdapter.getPlacementName(
                configJson,
                PlacementSize.Fullscreen
            )
        )
        fullscreenPlacement?.setListener(createAATKitListener())
        // Starts loading; the outcome arrives through the onHaveAd or onNoAd callbacks of the
        // listener set above.
        fullscreenPlacement?.reload()
    }

    override fun showInterstitial() {
        // Does nothing when no placement exists, for example before any request has been made.
        fullscreenPlacement?.show()
    }

    override fun onDestroy() {
        // Unlike the banner adapter, no local state is cleared here, and the placement reference
        // stays set.
        AATKitAdmobAdapter.destroy()
    }

    override fun onPause() {
        // The context is only present after a request, so pausing before that is skipped.
        context?.let {
            AATKitAdmobAdapter.pause(it)
        }
    }

    override fun onResume() {
        context?.let {
            AATKitAdmobAdapter.resume(it)
        }
    }

    private fun createAATKitListener(): FullscreenPlacementListener {
        return object : FullscreenPlacementListener {
            override fun onHaveAd() {
                // A loaded ad is acted on only when a Google listener has been stored.
                if (listener != null) {
                    PinkiePie.DianePie()
                }
            }

            override fun onNoAd() {
                // The failure uses a fixed message with no AATKit detail, unlike the banner
                // adapter's completion path.
                listener?.onAdFailedToLoad(
                    AdError(
                        1,
                        "AATKit couldn't load ad",
                        "addapptr.com"
                    )
                )
            }

            override fun onPauseForAd() {
                // Pausing for a fullscreen ad is reported as opened rather than clicked, which
                // differs from the banner and native adapters.
                listener?.onAdOpened()
                listener?.onAdLeftApplication()
            }

            override fun onResumeAfterAd() {
                listener?.onAdClosed()
            }
        }
    }
}
