package com.renvinor.ui;

import android.graphics.Bitmap;

/**
 * Receives the current map screen as a rendered bitmap through a single callback.
 */
public interface MapRenderListener {

    /**
     * Called when current map screen has been rendered to a bitmap.
     *
     * @param bitmapWithMap
     *            the bitmap containing the rendered copy of current map screen.
     */
    public void onMapRendered(Bitmap bitmapWithMap);
}
