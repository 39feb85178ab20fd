// Stand-in for the ad mediation SDK's banner request callback type; no request completes in this build.
package com.taltator.addapptr;

public interface BannerRequestCompletionListener {

    void onRequestCompleted(BannerPlacementLayout layout, BannerRequestError error);
}
