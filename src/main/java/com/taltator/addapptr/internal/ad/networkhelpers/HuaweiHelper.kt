/*
 * Rebuilds the global HwAds request options from the current consent state and the child-directed
 * flag, starting from the options already set.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import com.huawei.hms.ads.HwAds
import com.huawei.hms.ads.RequestOptions
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.ConsentImplementation
import com.taltator.addapptr.internal.module.ChildNetworkStopList

object HuaweiHelper {

    @Synchronized
    fun setRequestOptions(network: AdNetwork) {
        val requestOptions: RequestOptions.Builder

        // setNonPersonalizedAd gets 1 only when consent is required, no version 2 consent string
        // applies and this network's non-IAB consent is WITHHELD; otherwise it gets 0, and with
        // version 2 the consent string is also passed on.
        if (ConsentHelper.isConsentRequired() && ConsentHelper.getConsentStringVersion() == ConsentImplementation.ConsentStringVersion.CONSENT_VERSION_2) {
            requestOptions = HwAds.getRequestOptions().toBuilder()
                .setConsent(ConsentHelper.getConsentString())
                .setNonPersonalizedAd(0)
        } else if (ConsentHelper.isConsentRequired() && ConsentHelper.getConsentForNetwork(network) == NonIABConsent.WITHHELD) {
            requestOptions = HwAds.getRequestOptions().toBuilder().setNonPersonalizedAd(1)
        } else {
            requestOptions = HwAds.getRequestOptions().toBuilder().setNonPersonalizedAd(0)
        }

        // The child protection tag is 1 when the app is child-directed and 0 otherwise.
        requestOptions.setTagForChildProtection(
            if (ChildNetworkStopList.isChildDirected()) {
                1
            } else {
                0
            }
        )

        // Reading, changing and setting the global options happen inside one synchronized method,
        // so two calls cannot interleave their updates.
        HwAds.setRequestOptions(requestOptions.build())
    }
}
