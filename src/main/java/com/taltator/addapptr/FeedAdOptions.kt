package com.taltator.addapptr

/**
 * Contains FeedAd ad network-specific options that can be set in [AATKitAdNetworkOptions].
 */
class FeedAdOptions(
        /** Color of a "tact" view covering a FeedAd. If set to `null`, default color is used. */
        var shutterColor: Int? = null,
        /** Set if a loading spinner is displayed while a new FeedAd is being loaded. */
        var disableSpinner: Boolean = false
)
