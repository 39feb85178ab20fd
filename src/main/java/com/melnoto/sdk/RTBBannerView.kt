/*
 * Hosts a BannerController as its only child and turns it into a fixed-size banner that callers
 * load and observe through a delegate. Construction initializes the SDK with the application
 * context, routes every controller event through a private method that logs it and then calls the
 * matching delegate method, and attaches the controller. load() clears the controller's previous
 * banner and queues a BannerLoadRunnable on the controller's loader and handler, capturing
 * bannerSize at that moment. The bannerSize setter and the setLayoutParams override together keep
 * the layout size equal to bannerSize converted from dp to pixels, whatever params a caller
 * supplies.
 */
package com.melnoto.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.view.ViewGroup
import android.widget.FrameLayout

import dsp.DspAdapter

import core.BannerConfiguration
import core.BannerLogTag

import banner.BannerController
import banner.BannerEventListener
import banner.BannerLoadRunnable

import model.BidResponse

import util.DpConverter
import util.LogTag
import util.SdkInitializer

@SuppressLint("SetJavaScriptEnabled")
class RTBBannerView @Throws(PackageManager.NameNotFoundException::class) constructor(context: Context) : FrameLayout(context) {
    private val bannerController = BannerController(context)
    private val logTag: LogTag = BannerLogTag()

    /**
     * Specifies the delegate object that implements the [RTBBannerViewDelegate] protocol.
     */
    var delegate: RTBBannerViewDelegate? = null

    /**
     * Specifies the banner size for the bid ad.
     */
    var bannerSize: BannerSize = BannerSize.BANNER_320x50
        set(value) {
            // The property initializer writes the backing field directly, so this setter runs only
            // on later assignments. With params already present it rewrites their width and height
            // in place; without them it assigns new params, which goes through the setLayoutParams
            // override below and applies the same size again.
            field = value
            if (layoutParams != null) {
                val width = DpConverter.dpToPx(field.width)
                layoutParams.width = width
                val height = DpConverter.dpToPx(field.height)
                layoutParams.height = height
            } else {
                val width = DpConverter.dpToPx(field.width)
                val height = DpConverter.dpToPx(field.height)

                layoutParams = LayoutParams(width, height)
            }
        }

    init {
        SdkInitializer.initialize(context.applicationContext)

        // Each callback must use the this@RTBBannerView qualifier: inside the object expression an
        // unqualified didLoad or similar call would resolve to the listener's own override and
        // call itself endlessly.
        bannerController.delegate = object : BannerEventListener {
            override fun didLoad(response: BidResponse, networkName: String) {
                this@RTBBannerView.didLoad(response, networkName)
            }

            override fun didFailToLoad(error: String, networkName: String) {
                this@RTBBannerView.didFailToLoad(error, networkName)
            }

            override fun didPauseForAd(networkName: String) {
                this@RTBBannerView.didPauseForAd(networkName)
            }

            override fun didResumeAfterAd(networkName: String) {
                this@RTBBannerView.didResumeAfterAd(networkName)
            }

            override fun didRecordClick(networkName: String) {
                this@RTBBannerView.didRecordClick(networkName)
            }

            override fun didFailToRender(error: String, networkName: String) {
                this@RTBBannerView.didFailToRender(error, networkName)
            }
        }

        addView(bannerController)
    }

    /**
     * Loads a bid ad in the view using provided [configuration].
     * When bid ad load finishes successfully or with error, associated delegate function
     * is called.
     */
    fun load(configuration: BannerConfiguration) {
        logTag.d("Load method called with configuration $configuration")
        bannerController.loadedBanner = null

        // bannerSize is read here and handed to the runnable, so assigning a new size after load()
        // does not change the request already queued.
        bannerController.loader.loadAds(
            bannerController.handler,
            BannerLoadRunnable(bannerController, configuration, bannerSize)
        )
    }

    /**
     * A list of adapters which should be chosen as the available bidder for demand aggregation.
     */
    var dspAdapters: List<DspAdapter>?
        get() = bannerController.dspAdapters
        set(v) { bannerController.dspAdapters = v}

    companion object {
        fun getTag(): String {
            return "RTBBannerView"
        }
    }

    // Trap edit layout params for banner view and set new sizes if present
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        // super stores params first, so the layoutParams read below is the argument itself.
        // Non-null params get their width and height overwritten with bannerSize in pixels,
        // discarding the size the caller asked for. Null params are replaced by new FrameLayout
        // params; that assignment re-enters this method once with non-null params and ends in the
        // first branch.
        super.setLayoutParams(params)

        if (layoutParams != null) {
            val width = DpConverter.dpToPx(bannerSize.width)
            layoutParams.width = width
            val height = DpConverter.dpToPx(bannerSize.height)
            layoutParams.height = height
        } else {
            this.layoutParams = LayoutParams(
                DpConverter.dpToPx(bannerSize.width),
                DpConverter.dpToPx(bannerSize.height)
            )
        }
    }

    private fun didLoad(response: BidResponse, networkName: String) {
        // A missing bidder name becomes an empty string. markLoaded() runs before the delegate is
        // told, so the controller's state is already updated when delegate code runs.
        val bidInfo = RTBBidInfo(response.price, response.bidderName.orEmpty())

        logTag.d("Banner from network: $networkName did load with bid info: $bidInfo")
        bannerController.markLoaded()

        delegate?.bannerViewDidReceiveAd(this, bidInfo, networkName)
    }

    private fun didFailToLoad(error: String, networkName: String) {
        logTag.d("Banner from network: $networkName failed to load with error: $error")

        delegate?.bannerViewDidFailToReceiveAd(this, error, networkName)
    }

    private fun didPauseForAd( networkName: String) {
        logTag.d("Banner from network: $networkName did pause for ad")

        delegate?.bannerViewDidPauseForAd(this, networkName)
    }

    private fun didResumeAfterAd( networkName: String) {
        logTag.d("Banner from network: $networkName did resume after ad")

        delegate?.bannerViewDidResumeAfterAd(this, networkName)
    }

    private fun didRecordClick(networkName: String) {
        logTag.d("Banner from network: $networkName recorded click")

        delegate?.bannerViewDidRecordClick(this, networkName)
    }

    private fun didFailToRender(error: String, networkName: String) {
        logTag.d("Banner from network: $networkName did fail to render with error: $error")

        // Unlike the other callbacks, this one passes no view to the delegate, only the error and
        // network name.
        delegate?.bannerViewDidFailToRender(error, networkName)
    }
}
