// Stand-in for the ad mediation SDK's interstitial placement type; no placement is created in this build.
package com.taltator.addapptr;

public interface FullscreenPlacement {

    boolean hasAd();

    void show();
}
