package com.taltator.addapptr

/**
 * Both offsets default to null, so each is set independently per interstitial type.
 */
class PubNativeOptions(

    /**
     * Skip offset for HTML interstitial
     */
    var skipOffsetForHTMLInterstitial: Int? = null,

    /**
     * Skip offset for video interstitial
     */
    var skipOffsetForVideoInterstitial: Int? = null

)
