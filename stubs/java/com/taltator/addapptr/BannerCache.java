// Stand-in for the ad mediation SDK's banner cache type; no cache is created in this build.
package com.taltator.addapptr;

import android.widget.FrameLayout;

public interface BannerCache {

    /**
     * @return the next cached banner, or null when none is loaded
     */
    FrameLayout consume();
}
