/*
 * Finds the version string of the ad network SDK that ships with the app for a given network. It
 * first asks SupportedNetworks whether that network has an SDK. It then either queries the SDK at
 * run time or returns a version written into the code. Any throwable raised during the lookup is
 * logged at error level, and null is returned instead.
 */
package com.taltator.addapptr

import android.util.Log

import com.amazon.device.ads.AdRegistration
import com.applovin.sdk.AppLovinSdk
import com.appnexus.opensdk.SDKSettings
import com.criteo.publisher.Criteo
import com.google.android.gms.ads.MobileAds
import com.huawei.hms.ads.HwAds
import com.inmobi.sdk.InMobiSdk
import com.taltator.addapptr.internal.SupportedNetworks
import com.taltator.addapptr.internal.module.Logger
import com.ironsource.mediationsdk.utils.IronSourceUtils
import com.ogury.sdk.Ogury
import com.smaato.sdk.core.SmaatoSdk

import java.util.Locale

import sdkversion.SdkVersionSource

import tv.teads.sdk.TeadsSDK

internal object AdNetworkUtils {

    /** Returns the network SDK's version, or null if none. */
    fun getSDKVersionName(adNetwork: AdNetwork): String? {
        // Networks without a bundled SDK return null before any SDK class in the branches below is
        // referenced.
        if (!SupportedNetworks.hasSDKForNetwork(adNetwork)) return null

        return try {
            when (adNetwork) {
                AdNetwork.EMPTY -> null
                AdNetwork.ADMOB,
                AdNetwork.RTB2,
                AdNetwork.DFP,
                AdNetwork.DFPDIRECT -> MobileAds.getVersion().run {
                    // Joins the three version parts with dots, so parts 23, 0, 0 give "23.0.0".
                    // Locale.US keeps the digits ASCII whatever the device locale.
                    String.format(Locale.US, "%d.%d.%d", majorVersion, minorVersion, microVersion)
                }
                // Takes the third dash-separated token, so "a-b-c" gives "c". Fewer than three
                // tokens gives null.
                AdNetwork.AMAZONHB -> AdRegistration.getVersion().split('-').run { if (size < 3) null else this[2] }
                AdNetwork.APPLOVIN,
                AdNetwork.APPLOVINMAX -> AppLovinSdk.VERSION
                AdNetwork.APPNEXUS -> SDKSettings.getSDKVersion()
                AdNetwork.BLUESTACK -> "4.1.4"
                AdNetwork.CRITEOSDK -> Criteo.getVersion()
                AdNetwork.FACEBOOK -> "6.17.0"
                AdNetwork.FEEDAD -> "1.6.0"
                AdNetwork.IRONSOURCENEW -> IronSourceUtils.getSDKVersion()
                AdNetwork.MINTEGRAL -> "16.7.71"
                AdNetwork.INMOBI -> InMobiSdk.getVersion()
                AdNetwork.OGURY -> Ogury.getSdkVersion()
                AdNetwork.PUBNATIVE -> "3.0.2"
                AdNetwork.KIDOZ -> "9.1.2"
                AdNetwork.SMAATO -> SmaatoSdk.getVersion()
                AdNetwork.SMARTAD,
                AdNetwork.SMARTADSERVERDIRECT -> "7.24.0"
                AdNetwork.TAPPX -> "4.1.3"
                AdNetwork.TEADS -> TeadsSDK.getSdkVersion()
                AdNetwork.UNITY -> "4.12.0"
                AdNetwork.YOC -> "4.1.2"
                AdNetwork.VUNGLE2 -> "7.3.2"
                AdNetwork.HUAWEI -> HwAds.getSDKVersion()
                AdNetwork.GRAVITERTB,
                AdNetwork.ADMOBBIDDING -> SdkVersionSource.instance.getVersion()
                AdNetwork.SUPERAWESOME -> "9.3.2"
            }
        } catch (t: Throwable) {
            // Skips building the message when error logging is off.
            if (Logger.isLoggable(Log.ERROR)) {
                Logger.log(Log.ERROR, Logger.formatMessage(this, "Error checking network SDK version for $adNetwork"), t)
            }
            null
        }
    }
}
