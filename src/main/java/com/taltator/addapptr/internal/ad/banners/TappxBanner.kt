/*
 * Adapts the Tappx banner SDK to BannerAd. loadInternal initialises through TappxHelper, wraps a
 * TappxBanner in a FrameLayout that serves as the exposed view, maps the requested BannerSize to a
 * Tappx size, and attaches a listener with auto-refresh off. The listener forwards load, failure
 * and click events to the base class notifiers and ignores expand and collapse. unloadInternal
 * removes and destroys the Tappx banner and clears both references.
 */
package com.taltator.addapptr.internal.ad.banners

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

import com.PinkiePie
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.CollapsibleBannerOptions
import com.taltator.addapptr.internal.ad.BannerAd
import com.taltator.addapptr.internal.ad.networkhelpers.TappxHelper
import com.tappx.sdk.android.TappxAdError
import com.tappx.sdk.android.TappxBannerListener

internal class TappxBanner : BannerAd() {
    private var bannerContainer: FrameLayout? = null
    private var tappxBanner: com.tappx.sdk.android.TappxBanner? = null

    override val bannerView: View?
        get() = bannerContainer


    override fun loadInternal(
        activity: Activity,
        adId: String,
        size: BannerSize,
        position: CollapsibleBannerOptions.CollapsiblePosition?,
        waterfallId: String
    ): Boolean {
        // An init failure returns false without notifying the listener, unlike the
        // unsupported-size path below.
        if (!TappxHelper.init(activity, adId)) {
            return false
        }
        bannerContainer = FrameLayout(activity)
        tappxBanner = com.tappx.sdk.android.TappxBanner(activity, adId)
        // Both 320 sizes map to Tappx 320x50, and Banner768x90 maps to 728x90; any other size
        // reports failure and returns false, leaving the container and banner already created.
        val tappxAdSize = when (size) {
            BannerSize.Banner320x53, BannerSize.Banner320x50 -> com.tappx.sdk.android.TappxBanner.AdSize.BANNER_320x50
            BannerSize.Banner768x90 -> com.tappx.sdk.android.TappxBanner.AdSize.BANNER_728x90
            BannerSize.Banner300x250 -> com.tappx.sdk.android.TappxBanner.AdSize.BANNER_300x250
            else -> {
                notifyListenerThatAdFailedToLoad("unsupported size")
                return false
            }
        }
        tappxBanner?.setAdSize(tappxAdSize)
        tappxBanner?.setListener(createTappxBannerListener())
        // With auto-refresh disabled, Tappx does not fetch new ads on its own after this load.
        tappxBanner?.setEnableAutoRefresh(false)
        bannerContainer?.addView(tappxBanner)
        if (tappxBanner != null) {
            PinkiePie.DianePie()
        }
        return true
    }

    /**
     * The view is removed from the container before destroy, and both fields end null so a later
     * load starts fresh.
     */
    public override fun unloadInternal() {
        bannerContainer?.removeView(tappxBanner)
        bannerContainer = null
        tappxBanner?.destroy()
        tappxBanner = null
    }

    private fun createTappxBannerListener(): TappxBannerListener {
        return object : TappxBannerListener {
            override fun onBannerLoaded(banner: com.tappx.sdk.android.TappxBanner?) {
                notifyListenerThatAdWasLoaded()
            }

            override fun onBannerLoadFailed(banner: com.tappx.sdk.android.TappxBanner?, error: TappxAdError?) {
                // If error is null, Kotlin's toString yields the text "null" as the message.
                notifyListenerThatAdFailedToLoad(error.toString())
            }

            override fun onBannerClicked(banner: com.tappx.sdk.android.TappxBanner?) {
                notifyListenerPauseForAd()
                notifyListenerThatAdWasClicked()
            }

            override fun onBannerCollapsed(banner: com.tappx.sdk.android.TappxBanner?) {
            }

            override fun onBannerExpanded(banner: com.tappx.sdk.android.TappxBanner?) {
            }
        }
    }
}
