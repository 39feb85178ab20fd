/*
 * Requests a fullscreen bid through RubiconHelper with no banner size, parses the first bid of the
 * first seatbid and stores its price for getPrice. A response missing the seatbid or bid arrays,
 * an adm string or a numeric price fails the load with the parse message. A helper failure is
 * passed on unchanged.
 */
package com.taltator.addapptr.internal.ad.fullscreens

import android.app.Activity

import androidx.annotation.RestrictTo

import com.PinkiePie
import com.taltator.addapptr.internal.ad.networkhelpers.RubiconHelper

import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
class RubiconFullscreen : MraidFullscreen() {

    private var price: Double = 0.0

    override fun getPrice() = price

    override fun loadInternal(activity: Activity, adId: String) = RubiconHelper.makeRequest(activity, adId, null, targetingInformation, config, createListener())

    private fun createListener() = object : RubiconHelper.LoadListener {
        override fun onSucceeded(response: String) {
            val jsonTokener = JSONTokener(response)
            try {
                val jsonObject = JSONObject(jsonTokener)
                    .getJSONArray("seatbid")
                    .getJSONObject(0)
                    .getJSONArray("bid")
                    .getJSONObject(0)

                // adm is read before price, so a response without adm leaves price unchanged.
                val creative = jsonObject.getString("adm")
                price = jsonObject.getDouble("price")

                PinkiePie.DianePie()
            } catch (e: JSONException) {
                notifyListenerThatAdFailedToLoad("Failed to parse Rubicon JSON: ${e.message}")
            }
        }

        override fun onFailed(reason: String) {
            notifyListenerThatAdFailedToLoad(reason)
        }
    }
}
