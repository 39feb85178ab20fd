/*
 * Tracks which network and bidder apply to the next real-time bid request and hands out that
 * network's config, falling back to the base config.
 */
package com.taltator.addapptr.internal.ad.networkhelpers.bidderconfigmanager

import com.taltator.addapptr.internal.config.AdConfig
import com.melnoto.sdk.protocols.RTBDSPAdProtocol

class RTBRequestConfigManager(private var config: AdConfig, bidders: List<RTBDSPAdProtocol>) {
    private var currentNetworkName: String? = null
    var currentBidderName: String? = null
        private set
    private val graviteSDKName = "Gravite"
    private var biddersConfig = bidders.map { RTBBidderConfig(it, config) }.toMutableList()

    /**
     * For example, with bidders A and B, a Gravite failure picks Gravite, A or B with equal
     * chance. Picking Gravite makes getConfig return the base config unless a bidder has that
     * name.
     */
    fun didFailToLoad(network: String) {
        // for the Gravite SDK, pick a random entry among Gravite and all bidders
        currentNetworkName = if (network == graviteSDKName) {
            listOf(graviteSDKName).plus(
                biddersConfig.map {
                    it.name
                }
            ).shuffled().first()
        } else {
            network
        }
        currentBidderName = null
    }

    fun didLoadAd(network: String, bidder: String) {
        currentNetworkName = network
        // An empty bidder name is stored as null.
        currentBidderName = bidder.ifEmpty { null }
    }

    /**
     * The first bidder with a matching name wins; before any call, or for an unknown name, the
     * base config is returned.
     */
    fun getConfig() = biddersConfig.find { it.name == currentNetworkName }?.config ?: config
}
