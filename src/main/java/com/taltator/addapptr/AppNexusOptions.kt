package com.taltator.addapptr

/**
 * Contains AppNexus ad network-specific options that can be set in [AATKitAdNetworkOptions].
 */
class AppNexusOptions(
        /**
         * AppNexus SDKs can be set to automatically close the displaying ad after a set amount of time.
         * If this property is set, an ad will be automatically hidden in the set time interval.
         *
         * If set to `null`, the ad will not stop automatically.
         */
        var autoCloseTime: Int? = null,
        /**
         * Defines whether the ad network supports native banners. Defaults to `false`.
         * If set to `true`, then this ad network will be used for placements that contain Campaigns that require ad network to support Native Banner format.
         */
        var supportNativeBanner: Boolean = false,
        /**
         * Defines whether the ad network supports video banners. Defaults to `false`.
         * If set to `true`, then this ad network will be used for placements that contain Campaigns that require ad network to support Video Banner format.
         */
        var supportVideoBanner: Boolean = false
)
