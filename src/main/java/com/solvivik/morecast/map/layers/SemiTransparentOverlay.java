/*
 * Tints the visible map by filling every on-screen tile square with one translucent colour.
 * drawSafe reads the projection's zoom, half world size and viewport, then hands them to a
 * TileLooper. The looper's initializeLoop sets tileScale for fractional zooms, and its handleTile
 * turns each tile index into a pixel square and fills it. The square, scale and half world size
 * are instance fields rewritten on each draw and read by the looper's callbacks, so drawSafe must
 * run before them.
 */
package com.solvivik.morecast.map.layers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.mapbox.mapboxsdk.overlay.SafeDrawOverlay;
import com.mapbox.mapboxsdk.tileprovider.MapTile;
import com.mapbox.mapboxsdk.util.GeometryMath;
import com.mapbox.mapboxsdk.util.TileLooper;
import com.mapbox.mapboxsdk.views.MapView;
import com.mapbox.mapboxsdk.views.safecanvas.ISafeCanvas;
import com.mapbox.mapboxsdk.views.safecanvas.SafePaint;
import com.mapbox.mapboxsdk.views.util.Projection;

public class SemiTransparentOverlay extends SafeDrawOverlay {

    private int halfWorldSize;
    private final Rect tileRect = new Rect();
    private final Rect viewPortRect = new Rect();
    private final Rect clipBounds = new Rect();
    private float tileScale = 1;

    protected static SafePaint paint;

    public static SafePaint getPaint() {
        // The paint is created once, under the class lock, and shared by all instances.
        synchronized (SemiTransparentOverlay.class) {
            if (paint == null) {
                paint = new SafePaint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                // The leading byte 59 is the alpha, so the fill is partly see-through.
                paint.setColor(Color.parseColor("#59a58967"));
                paint.setStyle(Paint.Style.FILL);
            }
            return paint;
        }
    }

    @Override
    protected void drawSafe(final ISafeCanvas canvas, final MapView mapView, final boolean shadow) {
        // The shadow pass draws nothing.
        if (shadow) {
            return;
        }
        final Projection pj = mapView.getProjection();

        canvas.getClipBounds(clipBounds);
        final float zoomLevel = pj.getZoomLevel();

        halfWorldSize = pj.getHalfWorldSize();

        GeometryMath.viewPortRectForTileDrawing(pj, viewPortRect);

        final int tileSizePx = Projection.getTileSize();

        if (tileSizePx > 0) {
            drawTiles(canvas.getSafeCanvas(), zoomLevel, tileSizePx, viewPortRect, clipBounds);
        }
    }

    public void drawTiles(final Canvas c, final float zoomLevel, final int tileSizePx, final Rect viewPortRect, final Rect clipBounds) {
        tileLooper.loop(c, "", zoomLevel, tileSizePx, viewPortRect, clipBounds);
    }

    private final TileLooper tileLooper = new TileLooper() {

        @Override
        public void initializeLoop(final float pZoomLevel, final int aTileSizePx) {
            final int integerZoomLevel = (int) Math.floor(pZoomLevel);
            if (integerZoomLevel != pZoomLevel) {
                // Between integer zooms tiles are drawn larger: e.g. if mapSize gives 2896 at zoom
                // 3.5 with 256px tiles, the scale is 2896/8/256 ≈ 1.41.
                tileScale = ((float) Projection.mapSize(pZoomLevel)) / (1 << integerZoomLevel) / aTileSizePx;
            } else {
                tileScale = 1;
            }
        }

        @Override
        public void handleTile(final Canvas canvas, final String pLoggingKey, final int tileSizePx, final MapTile tile,
                               final int tileX, final int tileY, final Rect viewPort) {
            final double scaledTileSizePx = tileSizePx * tileScale;
            // Positions are relative to the world centre: a scaled size of 256, halfWorldSize 1024
            // and tileX 5 give tx = 1280 - 1024 = 256.
            final double tx = tileX * scaledTileSizePx - halfWorldSize;
            final double ty = tileY * scaledTileSizePx - halfWorldSize;
            tileRect.set((int) tx, (int) ty, (int) (tx + scaledTileSizePx), (int) (ty + scaledTileSizePx));

            if (!Rect.intersects(tileRect, viewPort))
                return;

            tile.setTileRect(tileRect);

            // The cast requires the canvas passed to drawTiles to also be an ISafeCanvas.
            ISafeCanvas safeCanvas = (ISafeCanvas) canvas;
            safeCanvas.drawRect(tileRect, getPaint());

        }
    };
}
