/*
 * Initializes the SuperAwesome SDK and turns the network key into a numeric placement id,
 * reporting a parse failure as an error result.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Activity
import android.util.Log
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.Logger
import tv.superawesome.sdk.publisher.AwesomeAds

internal object SuperAwesomeHelper {
    /**
     * Read on every init call, so a change only affects later initializations.
     */
    var debugEnabled = false

    fun initAndExtractPlacementId(
        activity: Activity,
        adId: String
    ): ActionResult<Int> {
        // Init runs before parsing, so it happens even when the key is rejected. For example,
        // "1234" gives 1234, while "12a" or " 12" give an Error.
        AwesomeAds.init(activity, debugEnabled)

        val placementId = try {
            adId.toInt()
        } catch (e: NumberFormatException) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                    Log.WARN,
                    Logger.formatMessage(SuperAwesomeHelper::class.java, "cannot parse integers for SuperAwesome config")
                )
            }
            return ActionResult.Error("Cannot parse adId.")
        }
        return ActionResult.Success(placementId)
    }
}
