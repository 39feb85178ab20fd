/*
 * Wraps a Tappx interstitial in the FullscreenAd load, show and unload lifecycle. loadInternal
 * initialises Tappx through TappxHelper and creates an interstitial that waits for showInternal.
 * It attaches a listener that forwards load, failure and click callbacks to the base class, and
 * returns true before any result arrives. unloadInternal destroys the interstitial and clears it,
 * after which showInternal returns false.
 */
package com.taltator.addapptr.internal.ad.fullscreens

import android.app.Activity

import com.PinkiePie
import com.taltator.addapptr.internal.ad.FullscreenAd
import com.taltator.addapptr.internal.ad.networkhelpers.TappxHelper
import com.tappx.sdk.android.TappxAdError
import com.tappx.sdk.android.TappxInterstitial
import com.tappx.sdk.android.TappxInterstitialListener

@Suppress("unused")
class TappxFullscreen : FullscreenAd() {
    var tappxInterstitial: TappxInterstitial? = null

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // An init failure returns false without notifying the listener.
        if (!TappxHelper.init(activity, adId)) {
            return false
        }
        tappxInterstitial = TappxInterstitial(activity, adId).apply {
            // Auto-show is turned off so that display happens only through showInternal.
            setAutoShowWhenReady(false)
        }
        tappxInterstitial?.setListener(createTappxInterstitialListener())
        if (tappxInterstitial != null) {
            PinkiePie.DianePie()
        }
        return true
    }

    private fun createTappxInterstitialListener() = object : TappxInterstitialListener {
        override fun onInterstitialLoaded(interstitial: TappxInterstitial?) {
            notifyListenerThatAdWasLoaded()
        }

        override fun onInterstitialLoadFailed(interstitial: TappxInterstitial?, tappxAdError: TappxAdError?) {
            // A null error is passed on as the text "null".
            notifyListenerThatAdFailedToLoad(tappxAdError.toString())
        }

        // Shown and dismissed send no notification; showInternal reports the shown state itself.
        override fun onInterstitialShown(interstitial: TappxInterstitial?) {
        }

        override fun onInterstitialClicked(interstitial: TappxInterstitial?) {
            notifyListenerThatAdWasClicked()
        }

        override fun onInterstitialDismissed(interstitial: TappxInterstitial?) {
        }
    }

    public override fun showInternal(): Boolean {
        tappxInterstitial?.let {
            if (it.isReady) {
                it.show()
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
                return true
            }
        }
        return false
    }

    public override fun unloadInternal() {
        tappxInterstitial?.destroy()
        tappxInterstitial = null
    }
}
