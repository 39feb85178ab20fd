/*
 * Picks the ad config to request next for a placement in a single pass that keeps a running best.
 * Configs of disabled networks are skipped. Each config is scored by how far its share of the
 * placement's impressions runs ahead of the impressions it actually got. Ties are broken in turn
 * by lower priority number, higher score, higher percentage, higher fill rate and older last try.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.internal.config.AbstractAdConfig
import com.taltator.addapptr.internal.config.AdConfig

object AdPicker {
    /**
     * Returns null when the list is empty or every config belongs to a disabled network.
     */
    fun pickAd(config: ArrayList<AbstractAdConfig>, stats: PlacementStats): AbstractAdConfig? {
        var bestValue = 0f
        var bestPriority = 999999
        var bestProbability = 0
        var bestLastTry: Long = 0
        var bestConfig: AbstractAdConfig? = null
        for (ad in config) {
            if (ad !is AdConfig || SupportedNetworks.isNetworkEnabled(ad.network)) {
                var currentValue: Float
                if (ad.percentage == 0) {
                    currentValue = 0f
                } else {
                    var requestKoef = 50f
                    var possibleTodayShowings =
                        stats.totalImpressionsCount * ad.percentage / 100f
                    // Example: with 200 total impressions and percentage 30, the expected count is
                    // 60; with 20 shown the score is 3, and with none shown it is 60 / 0.8 = 75.
                    // With no impressions at all the score is 30 / 50 = 0.6.
                    if (stats.totalImpressionsCount == 0) {
                        possibleTodayShowings = ad.percentage.toFloat()
                    } else {
                        val todayShowings = stats.getImpressionsCount(ad).toFloat()
                        requestKoef = if (todayShowings != 0f) todayShowings else 0.8f
                    }
                    currentValue = possibleTodayShowings / requestKoef
                }
                // A lower priority number wins even when its score is smaller.
                var bestChance = ad.priority < bestPriority
                if (currentValue > bestValue && ad.priority <= bestPriority) {
                    bestChance = true
                }
                if (ad.priority == bestPriority && currentValue == bestValue && ad.percentage > bestProbability) {
                    bestChance = true
                }
                var currentFillRate = 100
                var bestFillRate = 100
                if (ad.priority == bestPriority && currentValue == bestValue && ad.percentage == bestProbability) {
                    val currentNetStatsDict = stats.totalNetworksStatistics
                        .get(ad) as AdNetworkStatistics?
                    var bestNetStatsDict: AdNetworkStatistics? = null
                    if (bestConfig != null) {
                        bestNetStatsDict = stats.totalNetworksStatistics
                            .get(bestConfig) as AdNetworkStatistics?
                    }

                    val currentRequests = currentNetStatsDict?.numRequests ?: 0
                    // Fill rate uses integer percent, so 7 responses to 10 requests gives 70; no
                    // statistics or zero requests counts as 100.
                    currentFillRate =
                        if (currentNetStatsDict != null && currentRequests > 0) {
                            100 * currentNetStatsDict.numResponses / currentRequests
                        } else {
                            100
                        }

                    val bestRequests = bestNetStatsDict?.numRequests ?: 0
                    bestFillRate =
                        if (bestNetStatsDict != null && bestRequests > 0) {
                            100 * bestNetStatsDict.numResponses / bestRequests
                        } else {
                            100
                        }
                    if (currentFillRate > bestFillRate) {
                        bestChance = true
                    }
                }
                if (ad.priority == bestPriority && currentValue == bestValue && ad.percentage == bestProbability && currentFillRate == bestFillRate && ad.lastTryTimestamp < bestLastTry) {
                    bestChance = true
                }
                // Every best field is updated together, so later configs are compared against this
                // one.
                if (bestChance) {
                    bestValue = currentValue
                    bestProbability = ad.percentage
                    bestPriority = ad.priority
                    bestLastTry = ad.lastTryTimestamp
                    bestConfig = ad
                }
            }
        }
        return bestConfig
    }
}
