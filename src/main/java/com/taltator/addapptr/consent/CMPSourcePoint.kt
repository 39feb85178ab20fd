/*
 * Connects the Sourcepoint consent library to the AATKit CMP interface. At construction it checks
 * that the library classes are present, reads the stored additional-consent string and asks
 * Sourcepoint to load its GDPR message. Sourcepoint calls back into the inner LocalClient, which
 * keeps the ready view and either shows it at once, if a show was requested, or tells the delegate
 * that a UI is needed. When consent arrives, the client re-reads the additional partners list and
 * reports an overall consent state to the delegate. Per-network consent is answered by looking up
 * a fixed provider id in that list.
 */
package com.taltator.addapptr.consent

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.ManagedConsent
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.internal.CMPImplementation
import com.taltator.addapptr.internal.module.Logger
import com.sourcepoint.cmplibrary.NativeMessageController
import com.sourcepoint.cmplibrary.SpClient
import com.sourcepoint.cmplibrary.SpConsentLib
import com.sourcepoint.cmplibrary.core.nativemessage.MessageStructure
import com.sourcepoint.cmplibrary.creation.config
import com.sourcepoint.cmplibrary.creation.delegate.spConsentLibLazy
import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.ConsentAction
import com.sourcepoint.cmplibrary.model.MessageLanguage
import com.sourcepoint.cmplibrary.model.PMTab
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import com.sourcepoint.cmplibrary.model.exposed.SpConfig
import org.json.JSONObject

class CMPSourcePoint(
    activity: Activity,
    accountId: Int,
    propertyId: Int,
    propertyName: String,
    private val pmId: String
) : CMPImplementation() {
    private var delegate: CMPDelegate? = null
    private var cmpUI: View? = null
    /**
     * Null means no additional consent string was found; readConsentForProviderId then reports
     * every provider as withheld and logs a warning.
     */
    private var enabledAdditionalPartners: List<String>? = null
    /**
     * Set by editConsent and showIfNeeded and cleared in onUIFinished. It decides whether a
     * freshly ready view is shown directly, and whether an error is reported as a show failure or
     * a load failure.
     */
    private var tryingToShowCMP = false

    val cmpConfig: SpConfig =
        config {
            this.accountId = accountId
            this.propertyId = propertyId
            this.propertyName = propertyName
            messLanguage = MessageLanguage.ENGLISH
            +CampaignType.GDPR
        }
    /**
     * The library is built on first access of spConsentLib, with the constructor's activity and a
     * LocalClient bound to this instance.
     */
    private val spConsentLibDelegate =
        spConsentLibLazy {
            this.activity = activity
            spClient = LocalClient()
            spConfig = cmpConfig
        }

    private val spConsentLib: SpConsentLib
        private get() = spConsentLibDelegate.value

    /**
     * Ids are matched as decimal strings, so provider 89 matches the list entry "89".
     */
    private fun readConsentForProviderId(providerId: Int): NonIABConsent {
        return if (enabledAdditionalPartners != null) {
            if (enabledAdditionalPartners!!.contains(providerId.toString())) {
                NonIABConsent.OBTAINED
            } else {
                NonIABConsent.WITHHELD
            }
        } else {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(Log.WARN, Logger.formatMessage(this, "Enabled additional partners list is not available"))
            }
            NonIABConsent.WITHHELD
        }
    }

    // Reads the additional consent string and keeps the ids of the enabled partners
    private fun updateMorePartnersData(activity: Context) {
        val sharedPreferences =
            activity.getSharedPreferences(activity.packageName + "_preferences", Activity.MODE_PRIVATE)
        val additionalConsentString = sharedPreferences.getString(MORE_PARTNERS_STRING_KEY, null)
        // Cleared first, so a read that finds no string does not keep partners from an earlier
        // read.
        enabledAdditionalPartners = null
        if (additionalConsentString != null) {
            val responsePayloadStart = ".*~"
            // The greedy pattern removes everything up to the last tilde, so "1~89.1301" becomes
            // "89.1301" and then splits into "89" and "1301". A string without a tilde is split
            // unchanged.
            val trimmedAdditionalConsentString = additionalConsentString.replace(responsePayloadStart.toRegex(), "")
            enabledAdditionalPartners = listOf(*trimmedAdditionalConsentString.split("\\.".toRegex()).toTypedArray())
        } else {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.log(Log.VERBOSE, Logger.formatMessage(this, "No more partners string found"))
            }
        }
    }

    override fun reload(activity: Activity) {
        // no-op
    }

    override fun editConsent(activity: Activity) {
        tryingToShowCMP = true
        // The flag is set before loading, so the resulting onUIReady shows the view instead of
        // asking the delegate.
        spConsentLib.loadPrivacyManager(pmId, PMTab.DEFAULT, CampaignType.GDPR)
    }

    /**
     * Runs after the config and lazy library properties declared above it. Partners are read
     * before loadMessage, and when the required classes are missing nothing is loaded.
     */
    init {
        if (checkRequiredClasses(
                "com.sourcepoint.cmplibrary.SpClient",
                "com.sourcepoint.cmplibrary.NativeMessageController",
                "com.sourcepoint.cmplibrary.model.exposed.SpConfig"
            )
        ) {
            onSuccessfulInitialization()
            updateMorePartnersData(activity)
            spConsentLib.loadMessage()
        }
    }

    override fun getConsentForNetwork(network: AdNetwork): NonIABConsent {
        return when (network) {
            // Both AppLovin variants share provider id 1301 in the additional partners list.
            AdNetwork.APPLOVIN, AdNetwork.APPLOVINMAX -> readConsentForProviderId(1301)
            AdNetwork.FACEBOOK -> readConsentForProviderId(89)
            AdNetwork.PUBNATIVE -> readConsentForProviderId(2977)
            AdNetwork.IRONSOURCENEW -> readConsentForProviderId(2878)
            AdNetwork.UNITY -> readConsentForProviderId(3234)
            AdNetwork.VUNGLE2 -> readConsentForProviderId(2707)
            AdNetwork.KIDOZ -> readConsentForProviderId(3183)
            else -> {
                if (Logger.isLoggable(Log.WARN)) {
                    Logger.log(
                        Log.WARN,
                        Logger.formatMessage(
                            this,
                            "No mapping for network $network available, treating consent as withheld"
                        )
                    )
                }
                NonIABConsent.WITHHELD
            }
        }
    }

    override fun showIfNeeded(activity: Activity) {
        // The mutable property is copied to a local so it can be smart-cast. Until onUIReady has
        // delivered a view, this call does nothing.
        val cmpUI: View? = cmpUI
        if (cmpUI != null) {
            tryingToShowCMP = true
            spConsentLib.showView(cmpUI)
        }
    }

    override fun setDelegate(delegate: CMPDelegate) {
        this.delegate = delegate
    }

    inner class LocalClient : SpClient {
        override fun onNoIntentActivitiesFound(url: String) {
            // no-op
        }

        override fun onMessageReady(message: JSONObject) {
            // no-op
        }

        override fun onAction(view: View, consentAction: ConsentAction): ConsentAction? {
            // Notifies the delegate on each user action and passes the action back to the library
            // unchanged.
            delegate?.didShowCMP()
            return consentAction
        }

        override fun onUIFinished(view: View) {
            tryingToShowCMP = false
            // Clearing the flag makes later errors count as load failures.
            spConsentLib.removeView(view)
        }

        override fun onSpFinished(sPConsents: SPConsents) {
            // no-op
        }

        override fun onUIReady(view: View) {
            // The view is stored so that a later showIfNeeded can display it.
            cmpUI = view
            if (tryingToShowCMP) {
                spConsentLib.showView(view)
            } else {
                delegate?.CMPNeedsUI()
            }
        }

        override fun onError(error: Throwable) {
            if (tryingToShowCMP) {
                delegate?.onCMPFailedToShow(error.toString())
            } else {
                delegate?.onCMPFailedToLoad(error.toString())
            }
        }

        // not in use
        override fun onNativeMessageReady(
            message: MessageStructure,
            messageController: NativeMessageController
        ) {
        }

        override fun onConsentReady(consent: SPConsents) {
            // we've got consent, now update the IABTCF_AddtlConsent info for more partners
            AATKit.getAdController()?.application?.let {
                updateMorePartnersData(it)
            }

            // Only the GDPR grants are counted; a missing gdpr or consent part yields 0 for both
            // counts.
            val enabledFromContent = consent.gdpr?.consent
                ?.grants?.values?.count { it.granted }
                ?: 0
            val disabledFromContent = consent.gdpr?.consent
                ?.grants?.values?.count { !it.granted }
                ?: 0

            // For example, two granted vendors and one denied vendor give CUSTOM, only granted
            // vendors give OBTAINED, and an empty grants map falls through to UNKNOWN.
            when {
                consent.gdpr?.consent?.grants == null ->
                    delegate?.onConsentUpdated(ManagedConsent.ManagedConsentState.UNKNOWN)
                enabledFromContent > 0 && disabledFromContent > 0 ->
                    delegate?.onConsentUpdated(ManagedConsent.ManagedConsentState.CUSTOM)
                enabledFromContent > 0 ->
                    delegate?.onConsentUpdated(ManagedConsent.ManagedConsentState.OBTAINED)
                disabledFromContent > 0 ->
                    delegate?.onConsentUpdated(ManagedConsent.ManagedConsentState.WITHHELD)
                else ->
                    delegate?.onConsentUpdated(ManagedConsent.ManagedConsentState.UNKNOWN)
            }
        }
    }

    companion object {
        /**
         * Looked up in the app's default shared preferences file, named after the package name
         * with "_preferences" appended.
         */
        private const val MORE_PARTNERS_STRING_KEY = "IABTCF_AddtlConsent"
    }
}
