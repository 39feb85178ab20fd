/*
 * Tappable overlay for point markers whose box is centred horizontally on the marker's screen
 * point and extends upwards by the marker's height, so the point marks the bottom centre. The item
 * list starts empty, and the hit test uses the same box.
 */
package com.solvivik.morecast.map.layers;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.views.util.Projection;
import com.solvivik.morecast.common.Utils;

import java.util.ArrayList;

public class MarkerItemizedOverlayPoi extends ItemizedIconOverlay {

    public MarkerItemizedOverlayPoi(final Context context, final ItemizedIconOverlay.OnItemGestureListener<Marker> aItemGestureListener) {
        super(context, new ArrayList(), aItemGestureListener);


    }

    protected RectF getDrawingBounds(final Marker aItem, final Projection
            pProjection, final RectF pReuse) {
        final RectF out = (pReuse != null) ? pReuse : new RectF();

        final PointF point = aItem.getPositionOnScreen(pProjection, null);

        final int width = aItem.getWidth();
        final int height = aItem.getHeight();
        final float left = point.x - (width / 2.0f);
        final float top = point.y - height;
        final float right = point.x + (width / 2.0f);
        // Example: point (100,200), width 40 and height 30 give left 80, top 170, right 120,
        // bottom 200.
        final float bottom = point.y;
        out.set(left, top, right, bottom);
        return out;
    }

    @Override
    protected boolean markerHitTest(Marker marker, Projection projection, float x, float y) {

        RectF rect = getDrawingBounds(marker, projection, null);

        Utils.log("markerHitTest", "left: " + (int)rect.left + " right: " + (int)rect.right + " top: " +  (int)rect.top + " bottom: " + (int)rect.bottom);
        Utils.log("markerHitTest", "click: - x: " + x + " y: " + y);
        Utils.log("markerHitTest", "contains: " + rect.contains(x, y));

        // The logged bounds are truncated to ints; the test itself uses the float box.
        return rect.contains(x, y);
    }

}
