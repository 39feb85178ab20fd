package com.zendelia.visx.sdk.util.ad;

/**
 * The one-argument AdSize constructor defaults to INLINE.
 */
public enum PlacementType {
    /**
     * Inline ad format
     */
    INLINE,
    /**
     * Interstitial ad format
     */
    INTERSTITIAL
}
