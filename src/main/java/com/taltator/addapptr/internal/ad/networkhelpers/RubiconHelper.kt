/*
 * Builds a JSON bid request for Rubicon from a colon-separated adId, sends it through PostRequest,
 * and reports the outcome through LoadListener. makeRequest splits the adId and assembles the
 * impression, app, device, regs and optional user objects. It folds in banner size, keyword
 * targeting, the advertising id, location and GDPR consent, read from ConsentHelper,
 * AdvertisingIdHelper and LocationUtils. The callback reads the response's statuscode to choose
 * between onSucceeded and onFailed. The Boolean result only says whether the request was built;
 * the load result arrives later through the listener.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Activity
import android.content.Context
import android.location.Location
import android.util.Log
import androidx.annotation.RestrictTo
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.config.AdConfig
import com.taltator.addapptr.internal.http.AdRequestParams
import com.taltator.addapptr.internal.http.PostRequest
import com.taltator.addapptr.internal.module.AdvertisingIdHelper
import com.taltator.addapptr.internal.module.LocationUtils
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.TargetingInformation
import java.util.UUID
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
object RubiconHelper {

    /**
     * Uses the label string resource when labelRes is set; a labelRes of 0 means there is no
     * resource, so the non-localized label is used instead.
     */
    private fun getApplicationName(context: Context): String {
        val applicationInfo = context.applicationInfo
        val stringId = applicationInfo.labelRes
        return if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else context.getString(stringId)
    }

    /**
     * Returns false when the adId is too short or the JSON cannot be built, and true once the
     * request has been handed to PostRequest.
     */
    fun makeRequest(
        activity: Activity,
        adId: String,
        bannerSize: BannerSize?,
        targetingInformation: TargetingInformation?,
        adConfig: AdConfig,
        listener: LoadListener
    ): Boolean {
        // For example, "x:y:1:2:3:4" gives networkKey "x:y", accountId "1", siteId "2", zoneId "3"
        // and sizeId "4"; fewer than six parts fail early.
        val splittedParameters = adId.split(":".toRegex())
        if (splittedParameters.size < 6) {
            if (Logger.isLoggable(Log.WARN))
                Logger.w(
                    RubiconHelper::class.java,
                    "not enough arguments for Rubicon config! Check your network key configuration."
                )
            listener.onFailed("adId doesn't have the four required parts")
            return false
        }
        // Parts after the sixth are ignored.
        val networkKey = splittedParameters[0] + ":" + splittedParameters[1]
        val accountId = splittedParameters[2]
        val siteId = splittedParameters[3]
        val zoneId = splittedParameters[4]
        val sizeId = splittedParameters[5]
        val mainRequest = JSONObject()
        val impression = JSONObject()
        val impArray = JSONArray()
        val banner = JSONObject()
        val bannerExt = JSONObject()
        val bannerReservedPricingObject = JSONObject()
        val ext = JSONObject()
        val reservedPricingObject = JSONObject()
        val app = JSONObject()
        val publisherExt = JSONObject()
        val reservedPricing = JSONObject()
        val reservedPricingAccountId = JSONObject()
        val siteExt = JSONObject()
        val reservedPricingSiteId = JSONObject()
        val device = JSONObject()
        val geo = JSONObject()
        val regs = JSONObject()
        val regsExt = JSONObject()
        var userObject: JSONObject? = null
        try {
            banner.put("id", "1")
            // Banner320x53 is sent as 320 by 50, any other size uses its own width and height, and
            // a null size leaves w and h out.
            if (bannerSize === BannerSize.Banner320x53) {
                banner.put("w", 320)
                banner.put("h", 50)
            } else if (bannerSize != null) {
                banner.put("w", bannerSize.width)
                banner.put("h", bannerSize.height)
            }
            banner.put("api", 5)
            // sizeId goes under imp.banner.ext.rp, while zoneId goes under imp.ext.rp below.
            bannerReservedPricingObject.put("size_id", sizeId)
            bannerReservedPricingObject.put("mime", "text/html")
            bannerExt.put("rp", bannerReservedPricingObject)
            banner.put("ext", bannerExt)

            impression.put("banner", banner)
            impression.put("id", "1")

            reservedPricingObject.put("zone_id", zoneId)
            if (targetingInformation != null) {
                val keywords = JSONObject()
                targetingInformation.keywordTargetingMap?.forEach {
                    keywords.put(it.key, it.value)
                }
                // target is only added when the map is non-null, and an empty map sends an empty
                // target object.
                if (targetingInformation.keywordTargetingMap != null) {
                    reservedPricingObject.put("target", keywords)
                }
            }
            ext.put("rp", reservedPricingObject)
            impression.put("ext", ext)

            impArray.put(impression)

            app.put("name", getApplicationName(activity.applicationContext))
            app.put("bundle", activity.applicationContext.packageName)
            // The account id is nested under app.publisher.ext.rp, and the site id under
            // app.ext.rp.
            reservedPricingAccountId.put("account_id", accountId)
            reservedPricing.put("rp", reservedPricingAccountId)
            publisherExt.put("ext", reservedPricing)
            app.put("publisher", publisherExt)
            reservedPricingSiteId.put("site_id", siteId)
            siteExt.put("rp", reservedPricingSiteId)
            app.put("ext", siteExt)

            // The same limit-ad-tracking flag fills both dnt and lmt.
            val dnt = if (AdvertisingIdHelper.isLimitAdTrackingEnabled) "1" else "0"
            device.put("dnt", dnt)
            device.put("lmt", dnt)
            // gather ifa and location
            var ifa = AdvertisingIdHelper.zeroUuid
            var location: Location? = null
            val consentRequired = ConsentHelper.isConsentRequired
            // If consent is not required, ids are always sent. Otherwise an IAB consent string
            // defers to addApptrHasConsentForAdId, and without one the RUBICON network choice must
            // be OBTAINED.
            val shouldSendConsent = if (consentRequired) {
                if (ConsentHelper.consentString != null) {
                    ConsentHelper.addApptrHasConsentForAdId()
                } else {
                    ConsentHelper.getConsentForNetwork(AdNetwork.RUBICON) == NonIABConsent.OBTAINED
                }
            } else true
            // Without consent, ifa stays zeroUuid and location stays null, so the geo object below
            // is left out.
            if (shouldSendConsent) {
                ifa = AdvertisingIdHelper.advertisingIdString
                location = LocationUtils.location
            }
            device.put("ifa", ifa)
            device.put("ua", System.getProperty("http.agent"))
            device.put("ip", AdRequestParams.getIP())
            if (location != null) {
                geo.put("lat", location.latitude.toString())
                geo.put("lon", location.longitude.toString())
                geo.put("type", "GPS")
                device.put("geo", geo)
            }
            device.put("os", "Android")
            // update user with consent information
            var consentString: String? = null
            // gdpr is "1" when consent is required. The user object then carries either the IAB
            // consent string or "opt-out".
            if (ConsentHelper.isConsentRequired) {
                regsExt.put("gdpr", "1")
                if (ConsentHelper.consentString != null) {
                    consentString = ConsentHelper.consentString
                } else if (ConsentHelper.getConsentForNetwork(adConfig.network) === NonIABConsent.WITHHELD) {
                    consentString = "opt-out"
                }
                if (consentString != null) {
                    userObject = JSONObject()
                    val userExt = JSONObject()
                    userExt.put("consent", consentString)
                    userObject.put("ext", userExt)
                }
            } else {
                regsExt.put("gdpr", "0")
            }
            regs.put("ext", regsExt)
            // A new random UUID is used on each call, so every request gets its own id.
            mainRequest.put("id", UUID.randomUUID())
            mainRequest.put("imp", impArray)
            mainRequest.put("app", app)
            mainRequest.put("device", device)
            mainRequest.put("regs", regs)
            if (userObject != null) {
                // the user object is only sent when it has been created
                mainRequest.put("user", userObject)
            }
        } catch (e: JSONException) {
            // On a JSON error the method returns false without calling the listener, unlike the
            // short-adId path, which calls onFailed first.
            if (Logger.isLoggable(Log.ERROR)) {
                Logger.e(RubiconHelper::class.java, "Error preparing JSON for Rubicon request.", e)
            }
            return false
        }
        val body = mainRequest.toString()
        val requestListener: PostRequest.RequestListener = object : PostRequest.RequestListener {
            override fun onRequestFailed(reason: String) {
                listener.onFailed(reason)
            }

            override fun onRequestSuccessful(response: String) {
                val statusCode: Int
                try {
                    // A response that is not a JSON object, or that lacks an integer statuscode,
                    // ends in onFailed("Error when parsing response.").
                    val root = JSONObject(JSONTokener(response))
                    statusCode = root.getInt("statuscode")
                } catch (e: JSONException) {
                    if (Logger.isLoggable(Log.ERROR)) {
                        Logger.e(RubiconHelper::class.java, "Error reading JSON of Rubicon response.", e)
                    }
                    listener.onFailed("Error when parsing response.")
                    return
                }
                // Status code 10 means no ads; any other statuscode passes the raw response to
                // onSucceeded.
                if (statusCode == 10) {
                    listener.onFailed("Error code: status code is 10 (No ads)")
                } else {
                    listener.onSucceeded(response)
                }
            }
        }
        // The body and requestListener are handed to PostRequest, so request failures and
        // responses reach listener through the callbacks above.
        PostRequest(networkKey, body, requestListener, "example_user", "YOUR_RUBICON_PASSWORD")
        return true
    }

    /**
     * onSucceeded receives the raw response text, and onFailed receives a reason string.
     */
    interface LoadListener {
        fun onSucceeded(response: String?)
        fun onFailed(reason: String)
    }
}
