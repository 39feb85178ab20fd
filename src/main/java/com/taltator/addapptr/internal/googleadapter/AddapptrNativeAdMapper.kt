/*
 * Presents an AATKit native ad to Google as a unified native ad. Text fields left null by AATKit
 * become empty strings and a missing rating becomes 0.0. The icon and main image are wrapped as
 * images that load in the background. When Google tracks the layout, the ad space is counted and
 * the chosen asset views are attached to the AATKit ad data; untracking detaches them again.
 */
package com.taltator.addapptr.internal.googleadapter

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.taltator.addapptr.NativeAdPlacement
import com.taltator.addapptr.ad.NativeAdData

internal class AddapptrNativeAdMapper(private val placement: NativeAdPlacement, private val nativeAdData: NativeAdData, resources: Resources) : UnifiedNativeAdMapper() {
    init {
        headline = nativeAdData.title ?: ""
        body = nativeAdData.description ?: ""
        callToAction = nativeAdData.callToAction ?: ""
        starRating = nativeAdData.rating?.value ?: 0.0
        advertiser = nativeAdData.advertiser ?: ""

        nativeAdData.iconUrl?.let {
            // Without an icon URL, no icon is set.
            icon = AddapptrNativeImage(it, resources)
        }
        nativeAdData.imageUrl?.let {
            // Google receives at most one main image, and none if AATKit gives no image URL.
            images = listOf(AddapptrNativeImage(it, resources))
        }
    }

    override fun trackViews(containerView: View, clickableAssetViews: Map<String, View>, nonClickableAssetViews: Map<String, View>) {
        super.trackViews(containerView, clickableAssetViews, nonClickableAssetViews)

        // Google native asset ids: image, icon, call to action
        val imageView = clickableAssetViews["3008"]
        val iconView = clickableAssetViews["3003"]
        val callToActionView = clickableAssetViews["3002"]

        // Counting and attaching need a ViewGroup; any other container view is tracked by Google
        // only.
        if (containerView is ViewGroup) {
            placement.countAdSpace()
            nativeAdData.attachToLayout(containerView, imageView, iconView, callToActionView)
        }
    }

    override fun untrackView(containerView: View) {
        super.untrackView(containerView)
        // Detaching after Google's own untrack releases the layout that trackViews attached.
        nativeAdData.detachFromLayout()
    }
}
