package com.taltator.addapptr.internal

import android.util.Log
import com.taltator.addapptr.internal.config.PlacementConfig
import com.taltator.addapptr.internal.module.Logger
import kotlin.random.Random

internal object PlacementConfigPicker {
    /**
     * Choose randomly one of the provided configs - considering probability values
     * configured in dashboard - and return it.
     *
     * @param placementConfigs Placement configs for which random selection will be done.
     * @return Chosen config.
     */
    fun selectPlacementConfig(placementConfigs: List<PlacementConfig>?, placementName: String): PlacementConfig? {
        var chosen: PlacementConfig? = null
        // Null or empty input returns null.
        if (!placementConfigs.isNullOrEmpty()) {
            // we do not have to do anything if we have only one element
            if (placementConfigs.size == 1) {
                // A single config is returned even when its share is 0 or negative.
                return placementConfigs[0]
            }

            // calculate the sum of shares
            var shareTotal = 0
            placementConfigs.forEach {
                shareTotal += it.share
            }

            // we'll choose a random config if there is no share specified for any config
            if (shareTotal <= 0) {
                if (Logger.isLoggable(Log.ERROR)) {
                    Logger.log(
                        Log.ERROR, Logger.formatMessage(
                            this,
                            "Total share is zero, will ignore share values and select a random config for placement:" +
                                    "$placementName."
                        )
                    )
                }
                return placementConfigs.random(Random)
            }

            // scale the random value to the range of the share total
            val actualRandomProbability = Math.random() / (1f / shareTotal)

            var pick = 0.0
            // Walks cumulative shares, so each config wins with probability share / shareTotal.
            // Example: shares 1 and 3 give a total of 4. A scaled value of 2.0 passes 1 and falls
            // within 4, picking the second config.
            for (config in placementConfigs) {
                pick += config.share.toDouble()
                if (actualRandomProbability <= pick) {
                    chosen = config
                    break
                }
            }

            if (chosen == null && Logger.isLoggable(Log.ERROR)) {
                Logger.log(
                    Log.ERROR, Logger.formatMessage(
                        this,
                        "Failed to select config from list: $placementConfigs for placement:$placementName"
                    )
                )
            }
        }
        return chosen
    }
}
