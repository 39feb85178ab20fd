/*
 * Wraps an AppLovin MAX native ad behind the NativeAd contract. loadInternal splits the ad id into
 * an SDK key and an ad unit id, configures that SDK instance, and creates a MaxNativeAdLoader
 * whose listener stores the loaded MaxAd and forwards load, failure and click events to the base
 * class. The loader and the stored ad are shared state: isReady depends on the ad, attachToLayout
 * renders the ad through the loader, and unloadInternal destroys both. The text, image and logo
 * getters all return null, so the content is shown only by rendering into a MaxNativeAdView.
 */
package com.taltator.addapptr.internal.ad.nativeads

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup

import com.PinkiePie
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkSettings
import com.taltator.addapptr.internal.ad.NativeAd
import com.taltator.addapptr.internal.ad.banners.AppLovinMaxBanner
import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.Logger

class AppLovinMaxNativeAd : NativeAd() {

    /**
     * Set only after the listener is attached in loadInternal, and used later both to render and
     * to destroy the ad.
     */
    private var nativeAdLoader: MaxNativeAdLoader? = null

    /**
     * Holds the most recent ad from onNativeAdLoaded, and a non-null value is all that isReady
     * checks.
     */
    private var nativeAd: MaxAd? = null

    private var isExpired: Boolean = false

    override fun getTitle(): String? {
        return null
    }

    override fun getDescription(): String? {
        return null
    }

    override fun getCallToAction(): String? {
        return null
    }

    override fun getAdvertiser(): String? {
        return null
    }

    override fun getImageUrl(): String? {
        return null
    }

    override fun getIconUrl(): String? {
        return null
    }

    override fun getBrandingLogo(): View? {
        return null
    }

    override fun isReady(): Boolean {
        return nativeAd != null
    }

    override fun isExpired(): Boolean {
        return isExpired
    }

    override fun loadInternal(activity: Activity, adId: String): Boolean {
        // Only the first two colon-separated parts are read, e.g. "key123:unit456" gives SDK key
        // key123 and ad unit unit456, while an id with fewer than two parts fails the load at
        // once.
        val adIdParts = adId.split(":")
        if (adIdParts.size < 2) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                        Log.WARN,
                        Logger.formatMessage(
                                AppLovinMaxBanner::class.java,
                                "Not enough arguments for AppLovinMax config! Check your network key configuration."
                        )
                )
            }
            notifyListenerThatAdFailedToLoad("AdId does not have two required parts")
            return false
        }
        val sdkKey = adIdParts[0]
        val adUnitId = adIdParts[1]
        val appLovinSdk = AppLovinSdk.getInstance(sdkKey, AppLovinSdkSettings(activity), activity)
        appLovinSdk.mediationProvider = "max"
        // The child-directed flag goes in as the age-restricted setting before the loader is
        // created, so it is already set for this request.
        AppLovinPrivacySettings.setIsAgeRestrictedUser(ChildNetworkStopList.isChildDirected(), activity)
        val loader = MaxNativeAdLoader(adUnitId, appLovinSdk, activity)
        loader.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
                // A second load on the same loader replaces the stored ad, and the earlier ad is
                // destroyed first so it is not left alive.
                if (nativeAd != null) {
                    loader.destroy(nativeAd)
                }
                nativeAd = ad
                notifyListenerThatAdWasLoaded()
            }

            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                notifyListenerThatAdFailedToLoad(adUnitId)
            }

            override fun onNativeAdClicked(ad: MaxAd) {
                // Pause is signalled before the click is reported.
                notifyListenerPauseForAd()
                notifyListenerThatAdWasClicked()
            }
        })
        nativeAdLoader = loader
        PinkiePie.DianePie()
        return true
    }

    override fun unloadInternal() {
        super.unloadInternal()
        // The ad is destroyed through the loader that produced it, before the loader itself is
        // destroyed.
        if (nativeAd != null && nativeAdLoader != null) {
            nativeAdLoader!!.destroy(nativeAd)
        }
        nativeAdLoader?.destroy()
    }

    override fun attachToLayout(layout: ViewGroup, title: View?, description: View?, callToAction: View?) {
        super.attachToLayout(layout, title, description, callToAction)
        // The cast requires the layout passed in to be a MaxNativeAdView, and any other ViewGroup
        // throws ClassCastException.
        nativeAdLoader?.render(layout as MaxNativeAdView, nativeAd)
    }

}
