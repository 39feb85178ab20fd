/*
 * Assigns preloaded ad configs to a placement. A config is considered only if its size field
 * equals the placement's ad type. Banner placements then pass a size check: classic placements
 * check the config's supported sizes, and infeed placements check through the placement's request
 * config handler. Native, rewarded and fullscreen placements skip that check. A surviving config
 * is added when its placement name equals the placement's reporting name. It is also added when it
 * has no placement name and the placement accepts general rules. In every other case it is left
 * out.
 */
package com.taltator.addapptr.internal

import android.util.Log
import com.taltator.addapptr.AdType
import com.taltator.addapptr.internal.config.AdConfig
import com.taltator.addapptr.internal.module.Logger
import java.util.ArrayList

object PlacementGeneralConfigsHandler {
    /**
     * Filter adConfig with selected placement. Adds new config to placement if it's names are matching.
     * If adConfig placement name is null then general rules will be processed.
     *
     * @param placement Ad placement.
     * @param adConfigs Collection of preloaded ad configs.
     */
    fun filterAdConfigs(placement: PlacementImplementation, adConfigs: ArrayList<AdConfig>) {
        adConfigs.forEach {
            // The config's size field holds an ad type. Configs for other ad types are skipped
            // without logging.
            if (placement.adType == it.size) {
                when (placement.adType) {
                    AdType.BANNER -> filterWithBannerAdConfig(placement, it)
                    AdType.NATIVE, AdType.REWARDED, AdType.FULLSCREEN -> matchPlacementWithConfig(
                        placement,
                        it
                    )
                    else -> {}
                }
            }
        }
    }

    private fun filterWithBannerAdConfig(placement: PlacementImplementation, adConfig: AdConfig) {
        // A banner placement of any other class gets no configs, and each attempt is logged as an
        // error.
        when (placement) {
            is ClassicBannerPlacementAbstract -> {
                filterStickyBannerPlacement(adConfig, placement)
            }
            is InfeedBannerPlacementImplementation -> {
                filterInfeedBannerPlacement(adConfig, placement)
            }
            else -> {
                if (Logger.isLoggable(Log.ERROR)) Logger.log(
                    Log.ERROR, Logger.formatMessage(
                        this,
                        "Invalid placement type $placement"
                    )
                )
            }
        }
    }

    private fun filterStickyBannerPlacement(adConfig: AdConfig, placement: ClassicBannerPlacementAbstract) {
        // The config must list the placement's exact size. Otherwise it is skipped and logged only
        // at verbose level.
        if (adConfig.supportedPlacementSizes.contains(placement.size)) {
            matchPlacementWithConfig(placement, adConfig)
        } else {
            if (Logger.isLoggable(Log.VERBOSE)) Logger.log(
                Log.VERBOSE, Logger.formatMessage(
                    this,
                    "No matching sizes for config: $adConfig and placement: $placement"
                )
            )
        }
    }

    private fun filterInfeedBannerPlacement(adConfig: AdConfig, placement: InfeedBannerPlacementImplementation) {
        // The decision is delegated to the placement's handler. With InfeedConfigsHandler, any
        // config that has a banner size passes.
        if (placement.requestConfigHandler.isConfigSupported(adConfig, placement.size)) {
            matchPlacementWithConfig(placement, adConfig)
        } else {
            if (Logger.isLoggable(Log.VERBOSE)) Logger.log(
                Log.VERBOSE, Logger.formatMessage(
                    this,
                    "No matching sizes for config: $adConfig and placement: $placement"
                )
            )
        }
    }

    private fun matchPlacementWithConfig(placement: PlacementImplementation, adConfig: AdConfig) {
        val placementName = adConfig.placementName
        // Null and empty names both count as a general rule, which only placements accepting
        // general rules take.
        if (placementName.isNullOrEmpty()) {
            if (placement.isAcceptsGeneralRules) {
                if (Logger.isLoggable(Log.VERBOSE)) Logger.log(
                    Log.VERBOSE, Logger.formatMessage(
                        this,
                        "(acceptsGeneralRules) Add config: $adConfig - placement: $placement"
                    )
                )
                placement.addConfig(adConfig)
            } else {
                if (Logger.isLoggable(Log.VERBOSE)) Logger.log(
                    Log.VERBOSE, Logger.formatMessage(
                        this,
                        "Ignoring config: $adConfig for placement: $placement"
                    )
                )
            }
        } else if (placementName == placement.reportingName) {
            // A named config only reaches the placement whose reporting name it carries. A config
            // naming another placement is dropped without a log entry.
            if (Logger.isLoggable(Log.VERBOSE)) Logger.log(
                Log.VERBOSE, Logger.formatMessage(
                    this,
                    "Add config: $adConfig - placement: $placement"
                )
            )
            placement.addConfig(adConfig)
        }
    }
}
