// Stand-in for the ad mediation SDK's ad type; no ad is loaded in this build.
package com.taltator.addapptr.internal.ad;

public interface Ad {

    interface ExpirationListener {
        void onAdExpired();
    }
}
