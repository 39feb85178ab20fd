/*
 * Loads one fullscreen ad at a time and shows it either through a matching DSP interstitial
 * adapter or through RTBFullscreenActivity. load() refuses while a bid response is held, remembers
 * the close-button setting, and hands the DSP adapters and a FullscreenLoadRunnable to the loader.
 * Bid results return through BidResultHandler, which stores the response and then either asks the
 * adapter whose bidderName matches to render the creative or, with no match, reports the ad as
 * received; adapter events come back through adDelegate, whose load event stores that adapter ad
 * as dspAd. show() prefers dspAd, otherwise launches the activity with the stored creative, and
 * clears the held state afterwards. Delegate notifications from bid results and from show() are
 * posted to the main looper.
 */
package com.melnoto.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper

import com.melnoto.sdk.internal.adformats.fullscreen.RTBFullscreenActivity
import com.melnoto.sdk.protocols.RTBBidderExtraInfo
import com.melnoto.sdk.protocols.RTBDSPInterstitialDelegate

import dsp.DspInterstitialAd

import core.AdClickReceiver
import core.FullscreenConfiguration
import core.FullscreenLogTag
import core.FullscreenRequestLoader
import core.ReceiverRegistrar

import loading.FullscreenLoadRunnable

import request.BidLoadCallback
import request.RequestManager

import model.BidResponse

import util.LogTag
import util.SdkInitializer

class RTBFullscreenAd @Throws(PackageManager.NameNotFoundException::class) constructor(context: Context) {

    companion object {
        fun getTag(): String {
            return "RTBFullscreenAd"
        }

        /**
         * Notifies the delegate that the shown ad paused the app.
         */
        fun notifyPaused(ad: RTBFullscreenAd) {
            // Reports the built-in adapter name; in this class it is called only from show()'s
            // activity path, where no DSP adapter is involved.
            ad.delegate?.fullscreenAdDidPauseForAd(ad, ad.adapterName)
        }

    }

    /**
     * Network name reported to the delegate for ads that are not rendered by a DSP adapter.
     */
    private val adapterName = "Nexora"
    private val logTag: LogTag = FullscreenLogTag()

    private val requestManager = RequestManager()
    /**
     * Main-looper handler through which delegate notifications and creative rendering are
     * delivered.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val loader = FullscreenRequestLoader()

    var delegate: RTBFullscreenDelegate? = null

    var dspAds: List<DspInterstitialAd>? = null
        set(value) {
            // Assigning the list attaches adDelegate to every adapter in it, which is how adapter
            // events reach this object; a null list attaches nothing. adDelegate is declared
            // further down but is initialized during construction, before any caller can run this
            // setter.
            field = value
            value?.forEach {
                it.setAdDelegate(adDelegate)
            }
        }

    /**
     * This block runs before the property initializers declared below it, so it must not read
     * bidResponse, dspAd, activity, receiver, forceNativeCloseButton or adDelegate, which are not
     * yet initialized here.
     */
    init {
        SdkInitializer.initialize(context.applicationContext)

        requestManager.register(BidResultHandler(this))
    }

    /**
     * Non-null means an ad is loaded; it blocks further load() calls until show() or a bid failure
     * clears it.
     */
    private var bidResponse: BidResponse? = null
    /**
     * Set only when a matching DSP adapter reports its load; show() hands off to it in preference
     * to the activity.
     */
    private var dspAd: DspInterstitialAd? = null
    private var activity: Activity? = null
    private var receiver: AdClickReceiver? = null
    private var forceNativeCloseButton: Boolean = false

    /**
     * Shows loaded ad.
     *
     * @param activity Activity on which this function is called. Ad's fullscreen view will be
     * presented in this activity.
     *
     * @return True if ad can be shown i.e. was properly loaded.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun show(activity: Activity): Boolean {
        // Both fields are cleared before handing off, so a second show() from here returns false
        // instead of showing the same adapter ad again; the adapter's own return value becomes the
        // result.
        val loadedDspAd = dspAd
        if (null != loadedDspAd) {
            dspAd = null
            bidResponse = null
            return loadedDspAd.show(activity)
        }

        // If a matching adapter has not yet reported its load, dspAd is still null and execution
        // continues here with the held response.
        val response = bidResponse
        if (response == null) {
            logTag.d("Cannot show fullscreen, ad not loaded")
            return false
        }

        // On API 33 (TIRAMISU) and above the not-exported flag is passed through
        // ReceiverRegistrar; older versions use the registerReceiver overload without flags.
        receiver = AdClickReceiver(this)
        val intentFilter = IntentFilter().apply {
            addAction("MRAID_AD_CLICKED")
            addAction("MRAID_FULLSCREEN_ACTIVITY_FINISH")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverRegistrar.register(activity, receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            activity.registerReceiver(receiver, intentFilter)
        }

        // Kept so unregisterReceiver() can later unregister from the same context.
        this.activity = activity

        val intent = Intent(this.activity, RTBFullscreenActivity::class.java)
        // The creative reaches RTBFullscreenActivity through its html property instead of the
        // intent, so a later show() overwrites it; the close-button delay and flag travel as
        // extras.
        RTBFullscreenActivity.html = response.creative
        intent.putExtra("Close_button_delay", response.closeButtonDelay)
        intent.putExtra("Force_native_close_button", forceNativeCloseButton)
        this.activity?.startActivity(intent)
        // Posted rather than called directly, so when show() runs on the main thread the pause
        // notification reaches the delegate after show() has returned.
        handler.post { notifyPaused(this) }
        bidResponse = null

        return true
    }

    /**
     * Loads and holds the full-screen ad using the provided configuration and request parameters.
     *
     * @param configuration Contains required settings for the full-screen ad load.
     * @return Result of the load call. Returns false when the request is wrong
     * (ex. ad is already loaded), or true when the ad is being loaded as requested.
     */
    fun load(configuration: FullscreenConfiguration): Boolean {
        // Only bidResponse is checked, so a load that is still in flight does not block another
        // load() call.
        if (bidResponse != null) {
            logTag.e("Cannot load a new ad when ad is already loaded, to present" +
                " the ad call show(activity) method.")

            return false
        }

        logTag.d(
            "Will load with placementId: ${configuration.placementId}, for appId: ${configuration.appId}"
        )

        forceNativeCloseButton = configuration.forceNativeCloseButton

        loader.loadAds(dspAds, FullscreenLoadRunnable(
            this,
            configuration
        ))

        return true
    }

    /**
     * Unregisters the click receiver from the showing activity and forgets both.
     */
    internal fun unregisterReceiver() {
        // Android throws IllegalArgumentException for a receiver that is not registered, which is
        // logged and ignored; both references are cleared either way, so a second call does
        // nothing.
        val context: Context? = activity
        if (context != null) {
            val currentReceiver = receiver
            if (currentReceiver != null) {
                try {
                    context.unregisterReceiver(currentReceiver)
                } catch (e: IllegalArgumentException) {
                    logTag.d("Broadcast receiver already unregistered!")
                }
            }
        }
        activity = null
        receiver = null
    }

    private val adDelegate = object : RTBDSPInterstitialDelegate {
        override fun interstitialDidResumeAfterAd(ad: DspInterstitialAd, networkName: String) {

            logTag.d("for DSP adapter with name: $networkName")
            delegate?.fullscreenAdDidResumeAfterAd(this@RTBFullscreenAd, networkName)
        }

        override fun interstitialDidPauseForAd(ad: DspInterstitialAd, networkName: String) {
            logTag.d("for DSP adapter with name: $networkName")

            delegate?.fullscreenAdDidPauseForAd(this@RTBFullscreenAd, networkName)
        }

        override fun interstitialDidLoad(ad: DspInterstitialAd, networkName: String) {
            // Price falls back to 0 and bidder name to empty when no response is held. Storing ad
            // in dspAd is what makes the next show() use the adapter.
            val bidInfo = RTBBidInfo(bidResponse?.price ?: 0f, bidResponse?.bidderName.orEmpty())

            logTag.d("ad loaded for DSP adapter with name: $networkName and bid info: $bidInfo")

            dspAd = ad
            delegate?.fullscreenAdDidReceiveAd(this@RTBFullscreenAd, bidInfo, networkName)
        }

        // Unlike onBidFailure, this leaves bidResponse in place, so load() keeps refusing until
        // show() clears it.
        override fun interstitialDidFailToLoad(ad: DspInterstitialAd, errorMessage: String, networkName: String) {
            logTag.d("error: $errorMessage - for DSP adapter with name: $networkName")

            delegate?.fullscreenAdDidFailToReceiveAd(this@RTBFullscreenAd, errorMessage, networkName)
        }

        override fun interstitialDidRecordClick(ad: DspInterstitialAd, networkName: String) {
            logTag.d("for DSP adapter with name: $networkName")

            delegate?.fullscreenAdDidRecordClick(this@RTBFullscreenAd, networkName)
        }
    }

    /**
     * Turns bid outcomes registered with requestManager into stored state on ad plus a posted
     * notification or render. Being nested rather than inner, it reaches ad's private members only
     * through the explicit reference.
     */
    private class BidResultHandler(private val ad: RTBFullscreenAd): BidLoadCallback {
        companion object {
            /**
             * Call when an ad was successfully loaded.
             *
             * @param ad Ad which was successfully loaded.
             * @param info Detailed information about an ad.
             */
            fun notifyAdReceived(ad: RTBFullscreenAd, info: RTBBidInfo) {
                ad.delegate?.fullscreenAdDidReceiveAd(ad, info, ad.adapterName)
            }

            /**
             * Call when an attempt to load ad failed.
             *
             * @param ad Ad for which loading failed
             * @param errorMessage Error message to show to developer.
             */
            fun notifyAdFailed(ad: RTBFullscreenAd, errorMessage: String) {
                ad.delegate?.fullscreenAdDidFailToReceiveAd(ad, errorMessage, ad.adapterName)
            }

            /**
             * Renders the creative.
             *
             * @param adDspAdapter Dsp adapter for which creative should render
             * @param bidAd Ad which rendering requested
             */
            fun renderCreative(adDspAdapter: DspInterstitialAd, bidAd: BidResponse, auctionPrice: String?) {
                // The extra info carries the bidder extras and the win notice with its price
                // placeholder filled in, or null when the response has no win notice.
                adDspAdapter.renderCreative(bidAd.creative, RTBBidderExtraInfo(bidAd.bidderExtras, auctionPrice))
            }
        }

        override fun onBidSuccess(response: BidResponse) {
            ad.logTag.d("Ad request success!")

            // The escaped dollar keeps Kotlin from treating ${AUCTION_PRICE} as a template, so the
            // literal placeholder is replaced, case-sensitively, by the price's string form; a
            // price of 1.5 yields the text 1.5.
            response.creative = response.creative.replace(
                oldValue = "\${AUCTION_PRICE}",
                newValue = response.price.toString(),
                ignoreCase = false
            )

            // Any earlier adapter ad is dropped before choosing a path, so show() never pairs this
            // response with an ad from a previous load.
            ad.bidResponse = response
            ad.dspAd = null

            // The first adapter with an equal bidderName gets the creative; rendering is posted to
            // the main looper and the load result arrives later through adDelegate.
            val adDspAdapter = ad.dspAds?.firstOrNull { it.bidderName == response.bidderName }
            if (null != adDspAdapter) {

                ad.logTag.d("Will pass the ad to ${response.bidderName}")
                val auctionPrice = response.winNotice?.replace(
                    "\${AUCTION_PRICE}",
                    response.price.toString(),
                    ignoreCase = false
                )
                ad.handler.post { renderCreative(adDspAdapter, response, auctionPrice) }
            } else {
                val info = RTBBidInfo(response.price, response.bidderName ?: "")

                ad.handler.post { notifyAdReceived(ad, info) }
            }
        }

        override fun onBidFailure(errorMessage: String) {
            ad.logTag.d("Failure: $errorMessage")
            // Clearing both fields lets the next load() proceed and makes show() return false.
            ad.bidResponse = null
            ad.dspAd = null

            ad.handler.post { notifyAdFailed(ad, errorMessage) }
        }
    }

}
