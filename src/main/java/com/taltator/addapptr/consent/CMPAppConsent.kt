/*
 * Connects an external consent management SDK to the ad library's CMP contract. Construction reads
 * stored additional-partner ids from default shared preferences, then initialises or reuses the
 * SDK instance, which may arrive asynchronously. Showing or editing the notice first registers a
 * one-shot listener. When the user finishes, that listener refreshes the partner ids, classifies
 * the result as obtained, custom or withheld, and reports it to the delegate. Per-network consent
 * is answered by looking up a fixed provider id in the cached partner list.
 */
package com.taltator.addapptr.consent

import android.app.Activity
import android.content.Context
import android.util.Log
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.ManagedConsent
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.internal.CMPImplementation
import com.taltator.addapptr.internal.module.Logger
import com.sfbx.appconsentv3.AppConsent
import com.sfbx.appconsentv3.ui.AppConsentSDK
import com.sfbx.appconsentv3.ui.listener.OnPresentNoticeListener
import com.sfbx.appconsentv3.ui.model.ACConfiguration
import com.sfbx.appconsentv3.ui.model.ACConsentStatus

internal class CMPAppConsent(activity: Activity, private val appKey: String) : CMPImplementation() {

    companion object {
        private const val MORE_PARTNERS_STRING_KEY = "IABTCF_AddtlConsent"
    }

    private var delegate: CMPDelegate? = null

    /**
     * Contains array of values which represent currently enabled partner ids that do not
     * participate in IAB TCF consent string, where each entry is one of supported ad networks
     * for which consent status can be adjusted.
     *
     * If it is not found, then it is possible that:
     *  - SHARED_PREFS didn't contain MORE_PARTNERS_STRING_KEY key
     *  - cmp calback was not fired yet, so there is no way to determine partner statuses.
     */
    private var enabledAdditionalPartners: List<String>? = null

    /**
     * Stays null until SDK initialisation completes or an existing instance is fetched; every use
     * goes through a safe call, so calls made before that are no-ops.
     */
    private var appConsent: AppConsent? = null

    init {
        // Setup runs only if the check on these SDK classes passes; otherwise appConsent stays
        // null and editConsent reports the form as not ready.
        if (checkRequiredClasses("com.sfbx.appconsentv3.AppConsent",
                        "com.sfbx.appconsentv3.ui.AppConsentSDK",
                        "com.sfbx.appconsentv3.ui.listener.OnPresentNoticeListener",
                        "com.sfbx.appconsentv3.ui.model.ACConfiguration")
        ) {
            updateMorePartnersData(activity)
            initCmpModule()
            onSuccessfulInitialization()
        }
    }

    override fun showIfNeeded(activity: Activity) {
        tryToDisplayCmpAndCheckUpdateIfNeeded()
    }

    /**
     * Check if user has to accept new terms.
     */
    private fun checkIfNoticeHasBeenUpdated() {
        appConsent?.checkForUpdate({
            if (it) {
                appConsent?.clearConsent()
                tryToDisplayCMP()
            }
        }, {})
    }

    private fun initCmpModule() {
        if (!AppConsentSDK.isSdkInitialized()) {
            val configuration = ACConfiguration.Builder()
                    .setForceApplyGDPR(true)
                    .setFullScreenMode(true)
                    .setNeedToDisplayValidationButtonsVertically(true).build()
            // Initialisation completes in this callback: the instance is stored, the listener is
            // attached, and only then is the delegate told that UI is needed.
            AppConsentSDK.initialize(appKey, configuration) {
                appConsent = it
                setOnPresentNoticeListener()
                delegate?.CMPNeedsUI()
            }
        } else {
            // When the SDK was already initialised, the existing instance is reused without
            // attaching a listener or notifying the delegate.
            if (appConsent == null)
                appConsent = AppConsentSDK.getInstance()
        }
    }

    /**
     * Networks without a provider id here fall to the else branch and are always reported as
     * withheld.
     */
    public override fun getConsentForNetwork(network: AdNetwork): NonIABConsent = when (network) {
        AdNetwork.APPLOVIN, AdNetwork.APPLOVINMAX -> readConsentForProviderId(1301)
        AdNetwork.FACEBOOK -> readConsentForProviderId(89)
        AdNetwork.PUBNATIVE -> readConsentForProviderId(2977)
        AdNetwork.IRONSOURCENEW -> readConsentForProviderId(2878)
        AdNetwork.UNITY -> readConsentForProviderId(3234)
        AdNetwork.VUNGLE2 -> readConsentForProviderId(2707)
        AdNetwork.KIDOZ -> readConsentForProviderId(3183)
        else -> {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(Log.WARN, Logger.formatMessage(this, "No mapping for network $network available, treating consent as withheld"))
            }
            NonIABConsent.WITHHELD
        }
    }

    private fun readConsentForProviderId(providerId: Int): NonIABConsent {
        // The run block never yields null, so the elvis fallback fires only when no partner list
        // has been read. Example: with cached ids [89, 1301], FACEBOOK maps to 89 and gives
        // OBTAINED, while UNITY maps to 3234 and gives WITHHELD.
        return enabledAdditionalPartners?.run {
            if (this.contains(providerId.toString())) NonIABConsent.OBTAINED else
                NonIABConsent.WITHHELD
        } ?: kotlin.run {
            if (Logger.isLoggable(Log.WARN))
                Logger.log(Log.WARN, Logger.formatMessage(this@CMPAppConsent, "Enabled additional partners list is not available"))
            NonIABConsent.WITHHELD
        }
    }

    override fun reload(activity: Activity) {
        // No need to implement
    }

    override fun setDelegate(delegate: CMPDelegate) {
        this.delegate = delegate
    }

    override fun editConsent(activity: Activity) {
        if (appConsent != null) {
            setOnPresentNoticeListener()
            // Passes true here, unlike the false used by tryToDisplayCMP; didShowCMP is reported
            // only when the call returns true.
            if (appConsent?.tryToDisplayNotice(true) == true) {
                delegate?.didShowCMP()
            }
        } else {
            delegate?.onCMPFailedToShow("Consent form not ready")
        }
    }

    private fun removeCMPCallback() {
        appConsent?.setOnPresentNoticeListener(null)
    }

    private fun setOnPresentNoticeListener() {
        // Each outcome removes this listener, so every display path registers it again right
        // before trying to show the notice.
        appConsent?.setOnPresentNoticeListener(object :
                OnPresentNoticeListener {
            override fun presentConsentError(throwable: Throwable?) {
                delegate?.onCMPFailedToShow(throwable?.localizedMessage
                        ?: "Failed to present")
                removeCMPCallback()
            }

            override fun presentConsentGiven() {
                // Partner ids are refreshed before the status is reported, so later
                // getConsentForNetwork calls see the newly saved string; if no application is
                // available, the old list stays.
                AATKit.adController?.application?.let {
                    updateMorePartnersData(it)
                }
                // Accept-all gives OBTAINED; otherwise at least one consentable with status
                // ALLOWED gives CUSTOM, and none, or no list at all, gives WITHHELD.
                val status = if (appConsent?.userAcceptAll() == true) {
                    ManagedConsent.ManagedConsentState.OBTAINED
                } else {
                    val allowedCustomOptions = appConsent?.getAllConsentables()
                            ?.filter { value -> value.status == ACConsentStatus.ALLOWED }
                    if (allowedCustomOptions.isNullOrEmpty()) {
                        ManagedConsent.ManagedConsentState.WITHHELD
                    } else {
                        ManagedConsent.ManagedConsentState.CUSTOM
                    }
                }
                this@CMPAppConsent.delegate?.onConsentUpdated(status)
                removeCMPCallback()
            }
        })
    }

    /**
     * Tries to display CMP and notifies the delegate that CMP was displayed if it happened
     */
    private fun tryToDisplayCMP(): Boolean {
        setOnPresentNoticeListener()
        return (appConsent?.tryToDisplayNotice(false) == true).also { wasDisplayed ->
            if (wasDisplayed) {
                delegate?.didShowCMP()
            }
        }
    }

    /**
     * Tries to display CMP and if it has not been shown, then checks for update
     */
    private fun tryToDisplayCmpAndCheckUpdateIfNeeded() {
        // The update check runs only when nothing was displayed; if it finds an update, it clears
        // consent and tries to display the notice again.
        if (!tryToDisplayCMP()) {
            checkIfNoticeHasBeenUpdated()
        }
    }

    /**
     * Update enabledAdditionalPartners with the most recent string from prefs
     * Format of global vendor - additional partner string looks like this:
     * <global_vendor_list>~<dot separated additional partner ids>
     * ie. 164.48.4~1.2.3.4.5
     */
    private fun updateMorePartnersData(context: Context) {
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
                .getString(MORE_PARTNERS_STRING_KEY, null).let {
                    // The list is reset first, so a missing key leaves it null instead of keeping
                    // ids from an earlier read.
                    enabledAdditionalPartners = null
                    if (it != null) {
                        // The greedy pattern drops everything up to the last tilde and the rest is
                        // split on dots, so "2~89.1301" becomes ["89", "1301"]; a string without a
                        // tilde is split whole.
                        val s = it.replace(Regex(".*~"), "")
                                .split(Regex("\\."))
                        enabledAdditionalPartners = s
                    } else {
                        if (Logger.isLoggable(Log.VERBOSE))
                            Logger.log(Log.VERBOSE, Logger.formatMessage(this@CMPAppConsent,
                                    "No more partners string found"))
                    }
                }
    }
}
