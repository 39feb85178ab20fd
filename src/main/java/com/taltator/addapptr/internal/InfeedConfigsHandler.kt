/*
 * Filters infeed banner ad configs against a banner request and keeps only configs that can serve
 * one of the requested sizes. Plain configs are kept or dropped whole. Combined configs are
 * rebuilt with only their matching children. If the request names no sizes, any config that has a
 * banner size passes.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.BannerRequest
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.internal.config.AbstractAdConfig
import com.taltator.addapptr.internal.config.AdConfig

class InfeedConfigsHandler : InfeedBannerConfigsHandler {
    /**
     * Support depends only on the config having a banner size. The size argument plays no part, so
     * a sized config is accepted for any infeed placement.
     */
    override fun isConfigSupported(config: AdConfig, size: BannerSize?) = config.bannerSize != null

    override fun filterRequestConfigs(
        configs: List<AbstractAdConfig>,
        request: BannerRequest,
    ): List<AbstractAdConfig> {
        val filteredAdConfigs = mutableListOf<AbstractAdConfig>()
        val requestedSizes = request.bannerSizes

        // A request without sizes means no size preference. Every sized config is kept, and the
        // same rebuilding of combined configs applies.
        if (requestedSizes == null) {
            configs.forEach {
                when (it) {
                    is CombinedRtaAdConfig -> {
                        // A fresh combined config with the same priority is built, so the input
                        // list and its groups stay unmodified.
                        val combinedRtaAdConfig = CombinedRtaAdConfig(it.priority)
                        it.adConfigs.forEach {
                            if (it.bannerSize != null) {
                                combinedRtaAdConfig.addConfig(it)
                            }
                        }
                        // Groups left with no children are dropped rather than returned empty.
                        if (combinedRtaAdConfig.adConfigs.isNotEmpty()) {
                            filteredAdConfigs.add(combinedRtaAdConfig)
                        }
                    }

                    is AdConfig -> {
                        if (it.bannerSize != null) {
                            filteredAdConfigs.add(it)
                        }
                    }
                }
            }
            return filteredAdConfigs
        }

        configs.forEach {
            when (it) {
                is CombinedRtaAdConfig -> {
                    val combinedRtaAdConfig = CombinedRtaAdConfig(it.priority)
                    it.adConfigs.forEach {
                        // 320x53 configs also count as 320x50. For a request of [Banner320x50], a
                        // child with Banner320x53 is kept and one with Banner300x250 is not.
                        if (requestedSizes.contains(it.bannerSize) || (it.bannerSize == BannerSize.Banner320x53 && requestedSizes.contains(BannerSize.Banner320x50))) {
                            combinedRtaAdConfig.addConfig(it)
                        }
                    }
                    if (combinedRtaAdConfig.adConfigs.isNotEmpty()) {
                        filteredAdConfigs.add(combinedRtaAdConfig)
                    }
                }

                is AdConfig -> {
                    if (requestedSizes.contains(it.bannerSize) || (it.bannerSize == BannerSize.Banner320x53 && requestedSizes.contains(BannerSize.Banner320x50))) {
                        filteredAdConfigs.add(it)
                    }
                }
            }
        }
        // Input order is preserved. Configs that are neither combined nor AdConfig match no branch
        // and are left out.
        return filteredAdConfigs
    }
}
