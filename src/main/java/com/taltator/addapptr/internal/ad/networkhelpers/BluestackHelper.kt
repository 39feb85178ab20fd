/*
 * Holds process-wide Bluestack state shared by all Bluestack ads: the app id the SDK was
 * initialized with and a list of placement ids in use. Every method is synchronized on the object,
 * so concurrent ads see one app id and one placement list. initialize accepts only the first app
 * id it sees and starts the SDK once, while createMngPreference turns consent, location and
 * targeting data into an MNGPreference for ad requests.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.ConsentImplementation
import com.taltator.addapptr.internal.module.LocationUtils
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.TargetingInformation
import com.soltebex.SolteBexFactory
import com.soltebex.util.MNGPreference

internal object BluestackHelper {
    /**
     * First app id accepted by initialize, which every later call must match.
     */
    private var appIdInUse: String? = null

    private val placementsIdInUse: MutableList<String> = mutableListOf()

    @Synchronized
    fun initialize(context: Context, appId: String): Boolean {
        // A repeated call with the same app id succeeds again without reinitializing, while a
        // different id returns false and keeps the earlier one.
        if (appIdInUse != null && appIdInUse != appId) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                        Log.WARN,
                        Logger.formatMessage(
                                BluestackHelper::class.java,
                                "Bluestack already initialized with different appId. Check your network key configuration."
                        )
                )
            }
            return false
        }
        appIdInUse = appId
        if (!SolteBexFactory.isInitialized()) {
            SolteBexFactory.initialize(context, appId)
        }
        return true
    }

    @Synchronized
    fun addPlacementIdInUse(placementId: String): Boolean {
        // A placement id already in the list is rejected, so each id can be registered once until
        // removePlacementIdInUse takes it out.
        if (placementsIdInUse.contains(placementId)) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                        Log.WARN,
                        Logger.formatMessage(
                                BluestackHelper::class.java,
                                "Bluestack already used the same placementId."
                        )
                )
            }
            return false
        }
        placementsIdInUse.add(placementId)
        return true
    }

    @Synchronized
    fun removePlacementIdInUse(placementId: String) {
        placementsIdInUse.remove(placementId)
    }

    @Synchronized
    fun createMngPreference(activity: Activity, information: TargetingInformation?): MNGPreference? {
        // Location is allowed when consent is not required, when version 2 consent strings are in
        // use, or when this network's non-IAB consent is anything other than WITHHELD.
        val shouldProvideConsent = !ConsentHelper.isConsentRequired() ||
                ConsentHelper.getConsentStringVersion() == ConsentImplementation.ConsentStringVersion.CONSENT_VERSION_2 ||
                ConsentHelper.getConsentForNetwork(AdNetwork.BLUESTACK) !== NonIABConsent.WITHHELD
        val geolocation = if (shouldProvideConsent) LocationUtils.getLocation() else null
        // With no location and no targeting data, null is returned instead of an empty preference.
        if (geolocation == null && information == null) {
            return null
        }
        val painter = MNGPreference()
        geolocation?.let {
            painter.setLocation(it, 1, activity)
        }
        information?.let {
            val keywords = information.keywordTargetingMap
            if (keywords != null) {
                // Each key is paired with each of its values and the pairs are joined with
                // semicolons, e.g. {"sport": ["ski", "golf"]} gives "sport=ski;sport=golf".
                for (list in keywords.values) {
                    val uniqueKeywordList = mutableListOf<String>()
                    for ((key, values) in information.keywordTargetingMap!!) {
                        for (value in values) {
                            uniqueKeywordList.add("$key=$value")
                        }
                    }
                    painter.setKeyword(TextUtils.join(";", uniqueKeywordList))
                }
            }
            val contentTargetingUrl = information.contentTargetingUrl
            // The content URL is set only when one is present.
            if (contentTargetingUrl != null) {
                painter.setContentUrl(contentTargetingUrl)
            }
        }
        return painter
    }
}
