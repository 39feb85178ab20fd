package com.taltator.addapptr

import android.graphics.drawable.Drawable

/**
 * Allows some changes to the appearance of the shake screen.
 */
class AATKitDebugScreenConfiguration {
    /**
     * Indicates if the bundle ID section should be displayed.
     */
    var showBundleId = true

    /**
     * Indicates if test mode section should be displayed.
     * @see [AATKitConfiguration.testMode]
     */
    var showTestMode = true

    /**
     * Indicates if the loaded and loading ad networks section should be shown.
     * @see [AATKit.NetworksUpdate]
     */
    var showLoadedAndLoadingAds = true

    /**
     * Indicates if the available ad networks section should be shown.
     * @see [AATKit.NetworksUpdate]
     */
    var showAvailableNetworks = true

    /**
     * Indicates if the disabled ad networks section should be shown.
     * @see [AATKit.NetworksUpdate]
     */
    var showDisabledNetworks = true

    /**
     * Indicates if the removed ad networks section should be shown.
     * @see [AATKit.NetworksUpdate]
     */
    var showRemovedNetworkSDKs = true

    /**
     * Indicates if the unsupported ad networks section should be shown.
     * @see [AATKit.NetworksUpdate]
     */
    var showUnsupportedNetworks = true

    /**
     * Indicates if the extra ad networks section should be shown.
     * @see [AATKit.NetworksUpdate]
     */
    var showExtraSDKs = true

    /**
     * Indicates if the consent section should be shown.
     * @see [AATKit.PersonalDataConsents]
     */
    var showConsent = true

    /**
     * Indicates if the advertising ID section should be shown.
     * @see [AATKit.getAdvertisingId]
     */
    var showAdvertisingId = true

    /**
     * Not settable from outside the module; stays Left unless internal code changes it.
     */
    internal var logoAlignment: AATKitShakeScreenLogoAlignment = AATKitShakeScreenLogoAlignment.Left

    /**
     * Indicates if the device type section should be shown.
     */
    var showDeviceType = true

    /**
     * Set only by the resource-ID constructor; it stays null when the configuration is built from
     * a Drawable.
     */
    var appLogoFromResources: Int? = null
        private set
    /**
     * Set only by the Drawable constructor and may still be null there, since that constructor
     * accepts a null logo.
     */
    var appLogoDrawable: Drawable? = null
        private set
    /**
     * Has no default value, so each constructor must assign it exactly once.
     */
    val title: String?

    /**
     * This will define a logo on the shake screen.
     * @param resId Resource file pointing to drawable resource.
     * @param title Title displayed next to the logo - e.g. app name. Maybe `null`.
     */
    constructor(resId: Int, title: String?) {
        // Only the resource ID is stored here; appLogoDrawable keeps its null default.
        appLogoFromResources = resId
        this.title = title
    }

    /**
     * This will define a logo on the shake screen.
     * @param logo The [Drawable] to show on the shake screen.
     * @param title Title displayed next to the logo - e.g. app name. Maybe `null`.
     */
    constructor(logo: Drawable?, title: String?) {
        // Only the drawable is stored here; appLogoFromResources keeps its null default.
        appLogoDrawable = logo
        this.title = title
    }

    /**
     * Allows you to select the position and style of the default logo displayed on the screen.
     */
    enum class AATKitShakeScreenLogoAlignment {
        /** Do not show any logo on the screen. */
        Center,

        /** Use the generic image for the logo and place in the left side of the screen. */
        Left,

        /** Use the generic image for the logo and place in the right side of the screen. */
        Right
    }
}
