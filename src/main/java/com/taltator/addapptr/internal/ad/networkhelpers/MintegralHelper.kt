/*
 * Splits a colon-separated Mintegral network key into app credentials and placement identifiers.
 * It then pushes the current privacy state into the Mintegral SDK, initializes it, and returns the
 * placement and unit ids for the ad request. A second function reads an ad markup string of
 * pipe-separated key=value pairs to tell whether it describes an app-open ad.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Application
import android.util.Log
import com.taltator.addapptr.consent.TCF2ConsentReader
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.Logger
import com.mbridge.msdk.out.MBridgeSDKFactory

internal object MintegralHelper {

    data class MintegralValues(val placementId: String, val unitId: String)

    /**
     * Synchronized on the object, so concurrent callers run the SDK configuration and init one
     * after another.
     */
    @Synchronized
    fun initAndExtractMintegralValues(
        application: Application,
        adId: String,
    ): ActionResult<MintegralValues> {
        /**
         * Fewer than four parts fails before the SDK is touched. For example, "a:b:c:d" yields
         * appId a, appKey b, placementId c and unitId d, and any parts past the fifth are ignored.
         */
        val parts = Regex(":").split(adId).toTypedArray()
        if (parts.size < 4) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                    Log.WARN,
                    Logger.formatMessage(
                        MintegralHelper::class.java,
                        "Not enough arguments for Mintegral config! Check your network key configuration."
                    )
                )
            }
            return ActionResult.Error("AdId does not have two required parts")
        }
        // with more than four parts, the first part is skipped
        val (appId, appKey, placementId, unitId) =
            if (parts.size == 4) listOf(parts[0], parts[1], parts[2], parts[3])
            else listOf(parts[1], parts[2], parts[3], parts[4])

        val sdk = MBridgeSDKFactory.getMBridgeSDK()
        val map = sdk.getMBConfigurationMap(appId, appKey)
        /**
         * Unknown CCPA consent (null) leaves do-not-track unchanged; true turns it off and false
         * turns it on.
         */
        ConsentHelper.hasCCPAConsent?.let { sdk.setDoNotTrackStatus(!it) }

        /**
         * Consent for vendor 867 maps to status 1, anything else to 0. Consent and do-not-track
         * are applied before init, and the COPPA flag after it.
         */
        val hasConsentForVendor = TCF2ConsentReader(application).consentForVendor(867)
        if (hasConsentForVendor) sdk.setConsentStatus(application, 1)
        else sdk.setConsentStatus(application, 0)
        sdk.init(map, application)
        sdk.setCoppaStatus(application, ChildNetworkStopList.isChildDirected)

        return ActionResult.Success(MintegralValues(placementId, unitId))
    }

    /**
     * For example, "a=1|isAppOpen=1" gives true. Null input, a missing key, a value other than
     * "1", or a segment without '=' (its index error is caught) all give false, and for a repeated
     * key the last value wins.
     */
    fun isAppOpen(adm: String?): Boolean {
        adm ?: return false
        try {
            val admMap = adm.split("|").associate {
                val keyValue = it.split("=")
                keyValue[0] to keyValue[1]
            }
            return admMap["isAppOpen"] == "1"
        } catch (e: Exception) {
            return false
        }
    }
}
