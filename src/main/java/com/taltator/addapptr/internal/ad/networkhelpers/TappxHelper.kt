/*
 * Applies the child-directed and location-collection settings to the Tappx SDK, while pinning the
 * app key to the first one seen so that a conflicting key is refused.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.content.Context
import android.util.Log
import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.LocationUtils
import com.taltator.addapptr.internal.module.Logger
import com.tappx.sdk.android.Tappx

internal object TappxHelper {
    /**
     * Set by the first init call and never cleared, so it holds the key that every later call is
     * compared against.
     */
    private var appKeyInUse: String? = null

    fun init(context: Context, adId: String): Boolean {
        // A different key returns false without touching any SDK setting. The same key returns
        // true and reapplies both settings with their current values.
        if (appKeyInUse != null && appKeyInUse != adId) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                    Log.WARN,
                    Logger.formatMessage(
                        TappxHelper::class.java,
                        "Tappx already initialized with different app key. Check your network key configuration."
                    )
                )
            }
            return false
        }
        if (appKeyInUse == null) {
            appKeyInUse = adId
        }

        Tappx.setCoppaCompliance(context, ChildNetworkStopList.isChildDirected)
        Tappx.setCollectLocationEnabled(context, LocationUtils.isGeoTrackingEnabled)
        return true
    }
}
