/*
 * Parses a Gravite RTB ad id made of a bundle id and an integer placement id separated by a colon,
 * then passes the geo-tracking and child-directed flags to s_2 before returning the parsed key. It
 * returns null after logging a warning when the id has fewer than two parts or the placement part
 * is not an integer, and in those cases s_2 is not called.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.util.Log

import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.LocationUtils
import com.taltator.addapptr.internal.module.Logger

import qc.s_2

object GraviteRTBHelper {

    fun setUpAndParseKey(adId: String): ParsedKey? {
        val adIdParts = adId.split(":")
        if (adIdParts.size < 2) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                        Log.WARN,
                        Logger.formatMessage(
                                this,
                                "Not enough arguments for Gravite RTB config! Check your network key configuration."
                        )
                )
            }
            return null
        }
        val bundleId = adIdParts[0]
        // For example "com.app:42" gives bundle com.app and placement 42, while "com.app:abc"
        // fails here.
        val placementId = try {
            adIdParts[1].toInt()
        } catch (e: NumberFormatException) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(Log.WARN, Logger.formatMessage(this, "Error parsing key for Gravite RTB"), e)
            }
            return null
        }

        s_2.h(LocationUtils.isGeoTrackingEnabled())
        s_2.f(ChildNetworkStopList.isChildDirected())

        return ParsedKey(bundleId, placementId)
    }

    data class ParsedKey(val bundleId: String, val placementId: Int)
}
