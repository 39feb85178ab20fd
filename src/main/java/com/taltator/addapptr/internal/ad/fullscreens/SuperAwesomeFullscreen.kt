/*
 * Adapts the SuperAwesome SDK's static interstitial to the FullscreenAd load, show and unload
 * lifecycle. loadInternal claims a flag shared by all instances and gets a placement id from
 * SuperAwesomeHelper. It then copies any configured interstitial options onto the SDK's static
 * settings, registers an event listener and starts the load. SDK events become the base class's
 * listener notifications, and showInternal plays only when the SDK reports an ad for the stored
 * placement. unloadInternal frees the shared slot only for an instance whose load succeeded.
 */
package com.taltator.addapptr.internal.ad.fullscreens

import android.app.Activity

import com.taltator.addapptr.SuperAwesomeOptions
import com.taltator.addapptr.internal.ad.FullscreenAd
import com.taltator.addapptr.internal.ad.networkhelpers.SuperAwesomeHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.AdNetworkConfigurationsHelper

import tv.superawesome.lib.sabumperpage.SABumperPage
import tv.superawesome.sdk.publisher.SAEvent
import tv.superawesome.sdk.publisher.SAInterface
import tv.superawesome.sdk.publisher.SAInterstitialAd

@Suppress("unused")
class SuperAwesomeFullscreen : FullscreenAd() {
    /**
     * Set only on a successful load, so it is non-null exactly while this instance owns the shared
     * slot; showInternal also reads it.
     */
    private var placementId: Int? = null

    companion object {
        // The SDK's interstitial is static, so only one instance may use it at a time
        private var fullscreenInUse = false
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // A second instance fails at once, without any SDK call, while another instance holds the
        // slot.
        if (fullscreenInUse) {
            notifyListenerThatAdFailedToLoad("SuperAwesome fullscreen ad already in use")
            return false
        }

        when (val result = SuperAwesomeHelper.initAndExtractPlacementId(activity, adId)) {
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(result.message)
                return false
            }
            is ActionResult.Success -> {
                // The slot is claimed before the SDK answers, so it stays taken after an
                // SDK-reported load failure until unloadInternal runs.
                fullscreenInUse = true
                placementId = result.value
                SAInterstitialAd.setConfigurationProduction()

                // Each option is applied only when it and its parents are non-null; a missing
                // value leaves the SDK's current setting untouched.
                val superAwesomeOptions = AdNetworkConfigurationsHelper.adNetworkOptions?.superAwesomeOptions
                superAwesomeOptions?.interstitialAdOptions?.bumperPageCustomAppName?.let {
                    SABumperPage.overrideName(it)
                }
                superAwesomeOptions?.interstitialAdOptions?.bumperPageLogo?.let {
                    SABumperPage.overrideLogo(it)
                }
                superAwesomeOptions?.interstitialAdOptions?.parentalGateEnabled?.let {
                    SAInterstitialAd.setParentalGate(it)
                }
                superAwesomeOptions?.interstitialAdOptions?.bumperPageEnabled?.let {
                    SAInterstitialAd.setBumperPage(it)
                }
                superAwesomeOptions?.interstitialAdOptions?.orientation?.let {
                    // Orientation values other than these three make no SDK call.
                    when (it) {
                        SuperAwesomeOptions.Orientation.PORTRAIT -> SAInterstitialAd.setOrientationPortrait()
                        SuperAwesomeOptions.Orientation.LANDSCAPE -> SAInterstitialAd.setOrientationLandscape()
                        SuperAwesomeOptions.Orientation.ANY -> SAInterstitialAd.setOrientationAny()
                        else -> {
                            // Do nothing
                        }
                    }
                }
                superAwesomeOptions?.interstitialAdOptions?.closeButtonState?.let {
                    // Only ENABLED and ENABLED_NO_DELAY change the close button; any other state
                    // keeps the SDK's current behaviour.
                    when (it) {
                        SuperAwesomeOptions.CloseButtonState.ENABLED -> SAInterstitialAd.enableCloseButton()
                        SuperAwesomeOptions.CloseButtonState.ENABLED_NO_DELAY -> SAInterstitialAd.enableCloseButtonNoDelay()
                        else -> {
                            // Do nothing
                        }
                    }
                }

                // The listener is registered before load, so load events for this placement reach
                // this instance.
                SAInterstitialAd.setListener(createSAInterface())
                SAInterstitialAd.load(result.value, activity)
                return true
            }
        }
    }

    override fun showInternal(): Boolean {
        // Returns false when no load succeeded or the SDK has no ad yet for the placement.
        placementId?.let { placeID ->
            if (SAInterstitialAd.hasAdAvailable(placeID)) {
                SAInterstitialAd.play(placeID, activity)
                // Pause and shown are reported as soon as play is called, not from an SDK event.
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
                return true
            }
        }
        return false
    }

    override fun unloadInternal() {
        // The guard keeps an instance rejected by the in-use check from clearing a flag that
        // another instance owns.
        if (placementId != null) {
            fullscreenInUse = false
        }
        placementId = null
    }

    private fun createSAInterface() = object : SAInterface {
        override fun onEvent(placementId: Int, event: SAEvent?) {
            // adFailedToShow and adEmpty also go to the failed-to-load notification, each with its
            // own message; all other events are ignored.
            when (event) {
                SAEvent.adLoaded -> notifyListenerThatAdWasLoaded()
                SAEvent.adFailedToLoad -> notifyListenerThatAdFailedToLoad("Failed to Load")
                SAEvent.adClicked -> notifyListenerThatAdWasClicked()
                SAEvent.adFailedToShow -> notifyListenerThatAdFailedToLoad("Failed to Show")
                SAEvent.adEmpty -> notifyListenerThatAdFailedToLoad("Ad Empty response.")
                else -> {
                    // Do nothing for other events
                }
            }
        }
    }
}
