/*
 * Draws the markers held by a MarkerCache as a tappable overlay. reloadItems copies the cache's
 * list into this overlay, and the library's populate() then reads it back through size() and
 * createItem(). The reload listener is told afterwards so the map is redrawn. A tap counts when it
 * lands in a box that extends from the marker's screen point rightwards by its width and downwards
 * by twice its height.
 */
package com.solvivik.morecast.map.layers;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.views.MapView;
import com.mapbox.mapboxsdk.views.util.Projection;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.map.data.MarkerCache;
import com.solvivik.morecast.map.interfaces.MapViewReloadListener;

import java.util.ArrayList;
import java.util.List;

public class MarkerItemizedOverlay extends ItemizedIconOverlay {

    private MapViewReloadListener reloadListener;
    private MarkerCache markerCache;
    private List<Marker> markers = new ArrayList<>();

    public MarkerItemizedOverlay(final Context context, final MarkerCache markerCache, final ItemizedIconOverlay.OnItemGestureListener<Marker> listener, final MapViewReloadListener reloadListener) {
        super(context, new ArrayList(), listener);

        this.reloadListener = reloadListener;
        this.markerCache = markerCache;
    }

    /**
     * Takes the cache's markers as the drawn items and asks the holder to redraw the map.
     */
    public void reloadItems() {
        // The list must be swapped in before populate(), which builds the item set from size() and
        // createItem().
        markers = markerCache.getMarkers();
        populate();
        if (reloadListener != null) {
            reloadListener.doMapViewReload();
        }
    }

    @Override
    protected Marker createItem(int i) {
        Utils.log("webcam create item: " + i + " - " + markers);
        // A null list from the cache makes size() report 0, so populate() does not reach
        // createItem.
        if (this.markers != null) {
            Utils.log("webcam marker: " + this.markers.get(i));
            return this.markers.get(i);
        } else {
            return null;
        }
    }

    @Override
    public int size() {
        if (this.markers != null) {
            Utils.log("webcamlayer size: " + this.markers.size());
            return this.markers.size();
        } else {
            return 0;
        }
    }

    /**
     * Snapping is turned off by always reporting no item.
     */
    @Override
    public boolean onSnapToItem(int x, int y, Point snapPoint, MapView mapView) {
        return false;
    }

    protected RectF getDrawingBounds(final Marker item, final Projection
            pProjection, final RectF pReuse) {
        final RectF out = (pReuse != null) ? pReuse : new RectF();

        final PointF point = item.getPositionOnScreen(pProjection, null);

        final int width = item.getWidth();
        final int height = item.getHeight();
        final float left = point.x;
        final float top = point.y;
        final float right = left + width;
        // Example: screen point (100,200), width 40 and height 30 give the box
        // (100,200)-(140,260).
        final float bottom = top + (height*2);
        out.set(left, top, right, bottom);
        return out;
    }

    @Override
    protected boolean markerHitTest(Marker marker, Projection projection, float x, float y) {

        Utils.log("markerhit: " + x + " - " + y);

        // A new RectF is built for each test, since no reusable one is passed.
        return getDrawingBounds(marker, projection, null).contains(x, y);
    }

}
