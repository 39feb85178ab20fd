package com.taltator.addapptr

/**
 * Contains ad network-specific options.
 */
class AATKitAdNetworkOptions(
        /**
         * Options specific for AppNexus ad networks.
         * @see [AppNexusOptions]
         */
        var appNexusOptions: AppNexusOptions? = null,
        /**
         * Options specific for FeedAd ad network.
         * @see [FeedAdOptions]
         */
        var feedAdOptions: FeedAdOptions? = null,
        /**
         * Options specific for AdMob ad networks.
         * @see [AdMobOptions]
         */
        var adMobOptions: AdMobOptions? = null,
        /**
         * Options specific for DFP ad networks.
         * @see [DFPOptions]
         */
        var dfpOptions: DFPOptions? = null,
        /**
         * Options specific for SuperAwesome ad networks.
         * @see [SuperAwesomeOptions]
         */
        var superAwesomeOptions: SuperAwesomeOptions? = null,
        /**
        * Options specific for Gravite ad networks.
        * @see [GraviteRTBOptions]
        */
        var graviteRTBOptions: GraviteRTBOptions? = null
)
