// Stand-in for the ad mediation SDK's entry point (AATKit): the mediation service is not here, so no placement is created.
package com.taltator.addapptr;

import android.util.Pair;

public final class AATKit {

    public interface StatisticsListener {
    }

    private AATKit() {
    }

    /**
     * @return the placement for a banner cache and whether it starts paused; null, as no placement can be made
     */
    public static Pair<InfeedBannerPlacement, Boolean> createBannerPlacementForCache(String placementName,
            BannerConfiguration configuration, BannerCache cache) {
        return null;
    }

    public static void destroyBannerCache(BannerCache cache) {
        // no placement was made for it
    }
}
