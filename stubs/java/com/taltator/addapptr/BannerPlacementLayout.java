// Stand-in for the ad mediation SDK's loaded banner view: a plain frame, as no banner is loaded into it.
package com.taltator.addapptr;

import android.content.Context;
import android.widget.FrameLayout;

import com.taltator.addapptr.internal.ad.Ad;

public class BannerPlacementLayout extends FrameLayout {

    private Ad.ExpirationListener expirationListener;

    public BannerPlacementLayout(Context context) {
        super(context);
    }

    public void setExpirationListener(Ad.ExpirationListener expirationListener) {
        this.expirationListener = expirationListener;
    }

    public void destroy() {
        expirationListener = null;
        removeAllViews();
    }
}
