/*
 * Adapts a Google Mobile Ads custom-event native request to an AATKit native placement.
 * requestNativeAd builds the config, initializes AATKit if needed, creates a placement named for
 * the native size, attaches a listener and reloads it. When AATKit has an ad, the placement and
 * its native ad are wrapped in an AddapptrNativeAdMapper together with the app resources. When
 * there is no ad, a load failure goes to the Google listener. The pause, resume and destroy
 * methods do nothing in this adapter.
 */
package com.taltator.addapptr.internal.googleadapter

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import com.PinkiePie
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.NativeMediationAdRequest
import com.google.android.gms.ads.mediation.customevent.CustomEventNative
import com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.NativeAdPlacement
import com.taltator.addapptr.NativePlacementListener
import com.taltator.addapptr.PlacementSize

class AddapptrEventNativeAd : CustomEventNative {
    companion object {
        const val EMPTY_JSON = "{}"
    }

    private var listener: CustomEventNativeListener? = null
    private var placement : NativeAdPlacement? = null

    override fun requestNativeAd(
        context: Context,
        listener: CustomEventNativeListener,
        serverParameter: String?,
        nativeMediationAdRequest: NativeMediationAdRequest,
        customEventExtras: Bundle?
    ) {
        AATKitAdmobAdapter.createConfigJson(serverParameter ?: EMPTY_JSON).let {
            AATKitAdmobAdapter.initializeIfNeeded(it, context)
            placement = AATKit.createNativeAdPlacement(AATKitAdmobAdapter.getPlacementName(it, PlacementSize.Native), true)
            // The listener captures the context's resources so the mapper can use them when an ad
            // arrives later.
            placement?.setListener(createAATKitListener(context.resources))
            placement?.reload()
            // Stored last, after reload; every callback reads it through a null check.
            this.listener = listener
        }
    }

    /**
     * No AATKitAdmobAdapter.destroy call is made here, unlike the banner and interstitial
     * adapters.
     */
    override fun onDestroy() {
        // no-op
    }

    override fun onPause() {
        // no-op
    }

    override fun onResume() {
        // no-op
    }

    private fun createAATKitListener(resources: Resources): NativePlacementListener {
        return object : NativePlacementListener {
            override fun onHaveAd() {
                // Nothing happens if the placement or its native ad is null at callback time.
                placement?.let { nativePlacement ->
                    nativePlacement.nativeAd?.let {
                        AddapptrNativeAdMapper(nativePlacement, it, resources)
                        if (listener != null) {
                            PinkiePie.DianePie()
                        }
                    }
                }
            }

            override fun onNoAd() {
                listener?.onAdFailedToLoad(
                    AdError(
                        1,
                        "AATKit couldn't load ad",
                        "addapptr.com"
                    )
                )
            }

            override fun onPauseForAd() {
                // Pausing for an ad is reported as a click followed by leaving the application, as
                // in the banner adapter.
                listener?.onAdClicked()
                listener?.onAdLeftApplication()
            }

            override fun onResumeAfterAd() {
                listener?.onAdClosed()
            }
        }
    }
}
