/*
 * Adapts the SuperAwesome banner SDK to the shared BannerAd contract. loadInternal initialises
 * through SuperAwesomeHelper, builds an SABannerAd wired to a listener, applies any configured
 * banner options, and requests a load by placement id. Results arrive later through the
 * SAInterface callback, which plays the banner on load and reports load, failure, empty and click
 * events to the base class notifiers. unloadInternal detaches the listener and drops the
 * reference.
 */
package com.taltator.addapptr.internal.ad.banners

import android.app.Activity
import android.view.View

import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.CollapsibleBannerOptions
import com.taltator.addapptr.internal.ad.BannerAd
import com.taltator.addapptr.internal.ad.networkhelpers.SuperAwesomeHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.AdNetworkConfigurationsHelper

import tv.superawesome.lib.sabumperpage.SABumperPage
import tv.superawesome.sdk.publisher.SABannerAd
import tv.superawesome.sdk.publisher.SAEvent
import tv.superawesome.sdk.publisher.SAInterface

internal class SuperAwesomeBanner : BannerAd() {
    /**
     * Null until a successful load and again after unloadInternal; both the exposed view and the
     * callback read it.
     */
    private var saBanner: SABannerAd? = null

    override val bannerView: View?
        get() = saBanner

    override fun loadInternal(
        activity: Activity,
        adId: String,
        size: BannerSize,
        position: CollapsibleBannerOptions.CollapsiblePosition?,
        waterfallId: String
    ): Boolean {
        // On a helper error the failure is reported and false returned; true only means a load
        // request was issued, not that an ad arrived.
        return when (val result = SuperAwesomeHelper.initAndExtractPlacementId(activity, adId)) {
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(result.message)
                false
            }
            is ActionResult.Success -> {
                saBanner = SABannerAd(activity).apply {
                    setListener(createSAInterface())
                }
                saBanner?.setConfigurationProduction()
                // Each option below is applied only when present, so absent options leave the SDK
                // defaults in place.
                val options = AdNetworkConfigurationsHelper.getAdNetworkOptions()?.superAwesomeOptions
                options?.bannerOptions?.parentalGateEnabled?.let { parentalGateEnabled ->
                    saBanner?.setParentalGate(parentalGateEnabled)
                }
                options?.bannerOptions?.bumperPageEnabled?.let { bumperPageEnabled ->
                    saBanner?.setBumperPage(bumperPageEnabled)
                }
                // The bumper page name and logo are set on SABumperPage itself rather than on this
                // banner instance.
                options?.bannerOptions?.bumperPageCustomAppName?.let { bumperPageCustomAppName ->
                    SABumperPage.overrideName(
                        bumperPageCustomAppName
                    )
                }
                options?.bannerOptions?.bumperPageLogo?.let { bumperPageLogo ->
                    SABumperPage.overrideLogo(
                        bumperPageLogo
                    )
                }
                options?.bannerOptions?.isBackgroundTransparent?.let { isBackgroundTransparent ->
                    if (isBackgroundTransparent) {
                        saBanner?.setColorTransparent()
                    } else {
                        saBanner?.setColorGray()
                    }
                }
                // The placement id arrives as a string and is converted here; a non-numeric value
                // throws NumberFormatException.
                saBanner?.load(result.value.toInt())
                true
            }
        }
    }

    override fun unloadInternal() {
        saBanner?.setListener(null)
        saBanner = null
    }

    private fun createSAInterface(): SAInterface {
        return SAInterface { _, event ->
            when (event) {
                SAEvent.adLoaded -> {
                    // Playing comes before notifying, so the banner is already playing when the
                    // listener learns of the load.
                    saBanner?.play(activity)
                    notifyListenerThatAdWasLoaded()
                }
                SAEvent.adFailedToLoad -> notifyListenerThatAdFailedToLoad(null)
                SAEvent.adEmpty -> notifyListenerThatAdFailedToLoad("Ad Empty response.")
                SAEvent.adClicked -> {
                    // Pause is signalled before the click is reported, giving the host a chance to
                    // pause first.
                    notifyListenerPauseForAd()
                    notifyListenerThatAdWasClicked()
                }
                else -> {
                }
            }
        }
    }
}
