/*
 * Fetches a bid through RubiconHelper for the given banner size. On success it shows the winning
 * creative through the inherited MRAID banner view and records the bid's price for getPrice. The
 * response must hold at least one seatbid with at least one bid; anything else fails the load.
 */
package com.taltator.addapptr.internal.ad.banners

import android.app.Activity

import androidx.annotation.RestrictTo

import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.internal.ad.networkhelpers.RubiconHelper

import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
class RubiconBanner : MraidBannerAd() {

    /**
     * Stays 0.0 until a bid's price is read.
     */
    private var price: Double = 0.0

    override fun getPrice() = price

    override fun loadInternal(activity: Activity, adId: String, size: BannerSize) = RubiconHelper.makeRequest(activity, adId, size, targetingInformation, config, createListener())

    private fun createListener() = object : RubiconHelper.LoadListener {
        override fun onFailed(reason: String) {
            notifyListenerThatAdFailedToLoad(reason)
        }

        override fun onSucceeded(response: String) {
            val jsonTokener = JSONTokener(response)
            try {
                val jsonObject = JSONObject(jsonTokener)
                    .getJSONArray("seatbid")
                    .getJSONObject(0)
                    .getJSONArray("bid")
                    .getJSONObject(0)

                val creative = jsonObject.getString("adm")
                price = jsonObject.getDouble("price")

                // The MRAIDView is created on the activity's UI thread because it is an Android
                // view. The load result then comes from the view's listener, not from this
                // callback.
                activity.runOnUiThread {
                    prepareBannerView(creative, null)
                }
            } catch (e: JSONException) {
                notifyListenerThatAdFailedToLoad("Failed to parse Rubicon JSON: ${e.message}")
            }
        }
    }
}
