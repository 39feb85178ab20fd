// Stand-in for the ad mediation SDK's ad request hook (com.PinkiePie): the mediation service is not here, so it loads no ad.
package com;

public final class PinkiePie {

    private PinkiePie() {
    }

    public static void DianePie() {
        // no ad service to ask
    }
}
