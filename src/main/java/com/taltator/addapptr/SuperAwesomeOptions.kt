/*
 * Holds per-format ad network settings for banners, interstitials and rewarded videos in one
 * container, and each of its three slots may be null. All three option classes implement
 * NetworkOptions for the parental gate and bumper page settings. The interstitial and rewarded
 * classes do so through InterstitialNetworkOption, which adds orientation and close button state.
 * The classes are plain mutable holders with defaults and no behaviour of their own.
 */
package com.taltator.addapptr

import android.graphics.drawable.Drawable

class SuperAwesomeOptions(var bannerOptions: BannerOptions?,
                          var interstitialAdOptions: InterstitialAdOptions?,
                          var rewardedVideoOptionsOptions: RewardedVideoOptions?) {

    /**
     * Banner settings; besides the shared flags it carries only isBackgroundTransparent, which
     * defaults to true, while every other flag here defaults to false.
     */
    class BannerOptions(parentalGateEnabled: Boolean = false,
                        bumperPageEnabled: Boolean = false,
                        override var bumperPageCustomAppName: String? = null,
                        override var bumperPageLogo: Drawable? = null,
                        var isBackgroundTransparent: Boolean? = true) : NetworkOptions {
        /**
         * The constructor takes a non-null flag but the property is nullable, so it starts as true
         * or false and only becomes null if it is assigned later.
         */
        override var parentalGateEnabled: Boolean? = parentalGateEnabled
        override var bumperPageEnabled: Boolean? = bumperPageEnabled
    }

    enum class CloseButtonState {
        ENABLED,
        ENABLED_NO_DELAY,
        DISABLED
    }

    enum class Orientation {
        ANY,
        PORTRAIT,
        LANDSCAPE
    }

    interface NetworkOptions {
        var parentalGateEnabled: Boolean?
        var bumperPageEnabled: Boolean?
        var bumperPageCustomAppName: String?
        var bumperPageLogo: Drawable?
    }

    interface InterstitialNetworkOption : NetworkOptions {
        var orientation: Orientation?
        var closeButtonState: CloseButtonState?
    }

    /**
     * Interstitial settings default to Orientation.ANY and CloseButtonState.ENABLED, the same
     * defaults that RewardedVideoOptions uses.
     */
    class InterstitialAdOptions(parentalGateEnabled: Boolean = false,
                                bumperPageEnabled: Boolean = false,
                                override var bumperPageCustomAppName: String? = null,
                                override var bumperPageLogo: Drawable? = null,
                                override var orientation: Orientation? = Orientation.ANY,
                                override var closeButtonState: CloseButtonState? = CloseButtonState.ENABLED) : InterstitialNetworkOption {
        override var parentalGateEnabled: Boolean? = parentalGateEnabled
        override var bumperPageEnabled: Boolean? = bumperPageEnabled
    }

    /**
     * Unlike the other two classes, the gate and bumper flags here are nullable constructor
     * properties, so null can be passed directly at construction.
     */
    class RewardedVideoOptions (override var parentalGateEnabled: Boolean? = false,
                                override var bumperPageEnabled: Boolean? = false,
                                override var bumperPageCustomAppName: String? = null,
                                override var bumperPageLogo: Drawable? = null,
                                override var orientation: Orientation? = Orientation.ANY,
                                override var closeButtonState: CloseButtonState? = CloseButtonState.ENABLED,
                                closeButtonAtEnd: Boolean = false,
                                smallClickEnabled: Boolean = false,
                                closeButtonWarningEnabled: Boolean = false) : InterstitialNetworkOption {
        var closeButtonAtEnd: Boolean? = closeButtonAtEnd
        var smallClickEnabled: Boolean? = smallClickEnabled
        var closeButtonWarningEnabled: Boolean? = closeButtonWarningEnabled
    }
}
