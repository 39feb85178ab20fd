/*
 * Connects AATKit rewarded video ads to Google mediation, acting both as the adapter Google loads
 * through and as the rewarded ad it shows. loadRewardedAd stores Google's load callback, makes
 * sure AATKit is initialized from the server parameter, and creates and reloads a placement whose
 * listener reports back. When the ad arrives, the callback Google returns from onSuccess becomes
 * the listener that all later playback, reward and show-failure events go to. The activity
 * lifecycle callbacks object is registered on the Application at most once at a time and is given
 * this adapter.
 */
package com.taltator.addapptr.internal.googleadapter

import android.app.Activity
import android.app.Application
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration
import com.google.android.gms.ads.mediation.VersionInfo
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.PlacementSize
import com.taltator.addapptr.RewardedVideoPlacement
import com.taltator.addapptr.RewardedVideoPlacementListener

/**
 * Google mediation adapter that serves AATKit rewarded video ads and forwards their events to Google.
 */
class AddapptrEventRewarded : Adapter(), MediationRewardedAd {

    companion object {
        const val PARAMETER = "parameter"
    }

    /**
     * Set only when a load starts with a String parameter; a listener event arriving before that
     * reaches no one.
     */
    private var loadCallback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>? = null
    private var listener: MediationRewardedAdCallback? = null

    private var rewardedVideoPlacement: RewardedVideoPlacement? = null
    private var serverParameter: String? = null

    private val activityCallbacks = AddapptrActivityLifecycleCallbacks(this)
    private var callbacksRegistered: Boolean = false

    private fun createAATKitListener() = object : RewardedVideoPlacementListener {
        override fun onHaveAd() {
            // Google hands back the per-ad callback here, so opened, video, reward and close
            // events are dropped until a load succeeds.
            listener = loadCallback?.onSuccess(this@AddapptrEventRewarded)
        }

        override fun onNoAd() {
            loadCallback?.onFailure(AdError(1, "AATKit couldn't load ad", "addapptr.com"))
        }

        override fun onPauseForAd() {
            // Google expects the ad to be reported opened before its video is reported started, so
            // the two calls keep this order.
            listener?.onAdOpened()
            listener?.onVideoStart()
        }

        override fun onResumeAfterAd() {
            // Reports the video completed before the ad closed, mirroring the order used when the
            // ad opens.
            listener?.onVideoComplete()
            listener?.onAdClosed()
        }

        override fun onUserEarnedIncentive(aatKitReward: AATKitReward?) {
            // A null AATKit reward still triggers Google's reward, with an empty type and an
            // amount of 0.
            listener?.onUserEarnedReward(aatKitReward?.let {
                AddapptrRewardItem(it.name, it.value)
            } ?: AddapptrRewardItem())
        }
    }

    /**
     * Expects at least three dot-separated integer parts: "3.10.2" gives 3, 10, 2, and any further
     * parts are ignored.
     */
    private fun createVersionInfo(versionString: String): VersionInfo {
        val splits = versionString.split('.')
        return VersionInfo(splits[0].toInt(), splits[1].toInt(), splits[2].toInt())
    }

    private fun registerActivityLifecycleCallbacks(context: Context) {
        val applicationContext = context.applicationContext
        // The flag stops repeated loads from registering the same callbacks twice; if the
        // application context is not an Application, nothing is registered.
        if (!callbacksRegistered && applicationContext is Application) {
            applicationContext.registerActivityLifecycleCallbacks(activityCallbacks)
            callbacksRegistered = true
        }
    }

    override fun getSDKVersionInfo(): VersionInfo = createVersionInfo(AATKitAdmobAdapter.sdkVersion)

    override fun getVersionInfo(): VersionInfo = createVersionInfo(AATKitAdmobAdapter.version)

    override fun initialize(context: Context, initializationCompleteCallback: InitializationCompleteCallback, mediationConfigurations: MutableList<MediationConfiguration>) {
        // Reports success at once; AATKit itself is initialized later, on the first load.
        initializationCompleteCallback.onInitializationSucceeded()
    }

    override fun loadRewardedAd(adConfiguration: MediationRewardedAdConfiguration, adLoadCallback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>) {
        registerActivityLifecycleCallbacks(adConfiguration.context)

        val parameter = adConfiguration.serverParameters[PARAMETER]
        // Any non-String or missing parameter ends the load here without calling the load
        // callback.
        if (parameter is String) {
            val serverParameter = parameter
            this.serverParameter = serverParameter
            loadCallback = adLoadCallback

            val json = AATKitAdmobAdapter.createConfigJson(serverParameter)
            AATKitAdmobAdapter.initializeIfNeeded(json, adConfiguration.context)
            // The placement name is read from the same JSON used for initialization; if no
            // placement is created, reload is skipped and the load callback is never called.
            rewardedVideoPlacement = AATKit.createRewardedVideoPlacement(AATKitAdmobAdapter.getPlacementName(json, PlacementSize.RewardedVideo))?.apply {
                setListener(createAATKitListener())
            }
            rewardedVideoPlacement?.reload()
        }
    }

    fun onDestroy(activity: Activity) {
        // Unregistering clears the flag, so the next load registers the callbacks again.
        AATKitAdmobAdapter.destroy()
        activity.application?.let {
            it.unregisterActivityLifecycleCallbacks(activityCallbacks)
            callbacksRegistered = false
        }
    }

    fun onPause(activity: Activity) {
        AATKitAdmobAdapter.pause(activity)
    }

    fun onResume(activity: Activity) {
        AATKitAdmobAdapter.resume(activity)
    }

    override fun showAd(context: Context) {
        // Only an explicit false from show reports a failure; with no placement the call does
        // nothing.
        if (rewardedVideoPlacement?.show() == false) {
            listener?.onAdFailedToShow(AdError(1, "AATKit couldn't show ad", "addapptr.com"))
        }
    }
}
