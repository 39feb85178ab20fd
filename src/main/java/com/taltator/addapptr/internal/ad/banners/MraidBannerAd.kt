/*
 * Wraps a creative HTML fragment in a full-size page that centres it both ways, then hosts that
 * page in an MRAIDView whose callbacks become this banner's listener notifications. A subclass
 * calls prepareBannerView once it has a creative. The view is then reachable through getBannerView
 * until unloadInternal destroys it and clears the reference. Load success and failure are reported
 * only through the view's listener, never by prepareBannerView itself.
 */
package com.taltator.addapptr.internal.ad.banners

import androidx.annotation.RestrictTo

import com.taltator.addapptr.internal.ad.BannerAd
import com.taltator.addapptr.mraid.MRAIDView
import com.taltator.addapptr.mraid.MRAIDViewListener

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
abstract class MraidBannerAd : BannerAd() {

    private var bannerView: MRAIDView? = null
    fun getBannerView(): MRAIDView? {
        return bannerView
    }

    private fun createListener(): MRAIDViewListener {
        return object : MRAIDViewListener {

            /**
             * Set on expand and cleared on browser open, so onClose reports a dismissal only when
             * the close ends an expanded state. It is reset after reporting, so a second close
             * reports nothing.
             */
            private var shouldNotifyClose = false

            override fun onClose() {
                if (shouldNotifyClose) {
                    shouldNotifyClose = false
                    fallbackNotifyListenerThatAdWasDismissed()
                }
            }

            override fun onExpand() {
                shouldNotifyClose = true
                notifyListenerPauseForAd()
                notifyListenerThatAdWasClicked()
            }

            override fun onFailedToLoad(reason: String) {
                notifyListenerThatAdFailedToLoad(reason)
            }

            override fun onLoaded() {
                notifyListenerThatAdWasLoaded()
            }

            override fun onOpenBrowser() {
                shouldNotifyClose = false
                notifyListenerPauseForAd()
                notifyListenerThatAdWasClicked()
            }

            /**
             * Returning false refuses every resize request from the creative.
             */
            override fun onResize(width: Int, height: Int, offsetX: Int, offsetY: Int): Boolean {
                // Not supported.
                return false
            }
        }
    }

    fun prepareBannerView(creative: String, baseUrl: String?) {
        val stringBuilder = StringBuilder()
        stringBuilder.append("<html><head>")
        stringBuilder.append("<style>body {width: 100%; height: 100%; padding:0; margin:0; display: table; } center {display: table-cell; vertical-align: middle;}</style>")
        stringBuilder.append("</head><body><center>")
        stringBuilder.append(creative)
        stringBuilder.append("</center></body></html>")
        bannerView = MRAIDView(activity, baseUrl, stringBuilder.toString(),
            null, createListener())
    }

    override fun unloadInternal() {
        bannerView?.destroy()
        bannerView = null
    }
}
