// Stand-in for the ad mediation SDK's sticky banner placement: it serves no ad.
package com.taltator.addapptr;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class StickyBannerPlacement {

    private final FrameLayout placementView;

    public StickyBannerPlacement(Context context) {
        placementView = new FrameLayout(context);
    }

    /**
     * @return the view the banner is shown in; it stays empty
     */
    public View getPlacementView() {
        return placementView;
    }

    public void startAutoReload() {
        // no ad is loaded, so there is nothing to reload
    }

    public void stopAutoReload() {
        // no ad is loaded, so there is nothing to reload
    }
}
