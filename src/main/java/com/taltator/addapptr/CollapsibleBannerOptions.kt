package com.taltator.addapptr

/**
 * This class allows customization of the collapsible banner ad functionality.
 */
class CollapsibleBannerOptions {
    /** Enum to specify whether the expandable portion of an ad should be displayed on the top or bottom */
    enum class CollapsiblePosition(val value: String) {
        /**
         * value is the lowercase text form of each position.
         */
        TOP("top"),
        BOTTOM("bottom")
    }

    val position: CollapsiblePosition
    val minDelayInSeconds: Int

    /**
     * Delegates to the full constructor with no minimum delay between expansions.
     */
    constructor(position: CollapsiblePosition) : this(position, 0) {}

    /**
     * @param position Specifies where the expandable portion of the ad should be displayed.
     * @param minDelayInSeconds Minimal amount of time in seconds that should pass in between two ads expanding. Defaults to 0.
     */
    constructor(position: CollapsiblePosition, minDelayInSeconds: Int) {
        this.position = position
        this.minDelayInSeconds = minDelayInSeconds
    }
}
