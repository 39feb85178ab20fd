/*
 * Holds map view settings in volatile fields, so the rendering and UI threads read current values
 * without locking, and getters return them directly. Setters that change what is drawn call
 * requestRenderView on the current map renderer. Changes to the render mode, the projection and
 * the tile bias go through mapRenderers to reset or rebuild renderer state. Cache sizes, the
 * raster pool size and the persistent cache path are forwarded to the objects in Components. A map
 * listener is connected to both task pools through a status handler that holds it weakly.
 */
package com.renvinor.components;

import android.graphics.Bitmap;

import com.renvinor.tasks.CancelableThreadPool;
import com.renvinor.ui.MapListener;
import com.renvinor.ui.MapTouchListener;
import com.renvinor.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Map View options class that contains all general options: tile size,
 * background etc.
 */
public class Options {

    public static final float DEFAULT_DRAW_DISTANCE = 8.0f;
    
    public static final float DEFAULT_SKY_OFFSET = 4.86f;

    public static final int DEFAULT_CLEAR_COLOR = 0xffffffff;

    /**
     * Pixel size given to tileSize by the constructor; setTileSize stores any value as given.
     */
    public static final int DEFAULT_TILE_SIZE = 256;
    
    public static final float DEFAULT_PRELOAD_FOV = 130.0f;
    
    public static final int DEFAULT_BACKGROUND_PLANE_COLOR = 0xffb2b2b2;

    /** Dont draw sky */
    public static final int DRAW_NOTHING = 0;

    /** Use fixed color as sky */
    public static final int DRAW_COLOR = 1;

    /** Use bitmap as sky */
    public static final int DRAW_BITMAP = 2;

    /** Use backdrop bitmap as sky */
    public static final int DRAW_BACKDROP_BITMAP = 3;

    /**
     * Values for setRenderMode, which passes a changed mode to mapRenderers.reset together with
     * the current projection.
     */
    public static final int NORMAL_RENDERMODE = 0;

    public static final int STEREO_RENDERMODE = 1;

    /**
     * Values for setRenderProjection, which builds a new render surface for the chosen value.
     */
    public static final int PLANAR_RENDERPROJECTION = 0;

    public static final int SPHERICAL_RENDERPROJECTION = 1;

    /**
     * Gives access to the caches, task pools and renderers that the setters forward to. It is set
     * from the constructor argument.
     */
    private final Components components;

    /** Kinetic panning (pan move inertia) */
    private volatile boolean kineticPanning;

    /** Kinetic rotation (rotate move inertia) */
    private volatile boolean kineticRotation;

    private volatile float preloadFOV;
    /**
     * Tangent of half the preload angle, recomputed whenever setPreloadFOV runs; nothing else
     * writes it.
     */
    private volatile float halfPreloadFOVTan;
    private volatile boolean preloading;
    
    /** Seamless panning - map survives horizontally panning */
    private volatile boolean seamlessHorizontalPan;

    /** draw sky drawMode. */
    private volatile int skyDrawMode = DRAW_NOTHING;

    /** sky offset. */
    private volatile float skyOffset = DEFAULT_SKY_OFFSET;

    /** background plane generator mode. */
    private volatile int backgroundPlaneDrawMode = DRAW_NOTHING;

    /** background plane color. */
    private volatile Color backgroundPlaneColor = new Color(DEFAULT_BACKGROUND_PLANE_COLOR);

    /** overlay plane generator mode. */
    private volatile int backgroundPlaneOverlayDrawMode = DRAW_NOTHING;

    /** background plane overlay color. */
    private volatile Color backgroundPlaneOverlayColor = new Color(DEFAULT_BACKGROUND_PLANE_COLOR);

    /** background plane overlay bounds. */
    private volatile Bounds backgroundPlaneOverlayBounds = null;

    /** background image generator mode. */
    private volatile int backgroundImageDrawMode = DRAW_NOTHING;

    /** true - dual click zooms out */
    private volatile boolean dualClickZoomOut;

    /** true - double click zooms in */
    private volatile boolean doubleClickZoomIn;

    /** General panning mode */
    private volatile boolean generalPanningMode;

    /** true - fade tiles in */
    private volatile boolean tileFading;

    /** balance between zoom and rotate detection. */
    private volatile float zoomRotateDetectionBalance;

    /** Click type detection: Click, move map, move markers, etc */
    private volatile boolean clickTypeDetection;

    /** Map listener */
    private MapListener mapListener;

    /** Clear color for map background */
    private volatile Color clearColor;

    /** Draw distance */
    private volatile float drawDistance;

    /** Tile size in pixels */
    private volatile int tileSize;

    /**
     * Changed through setTileZoomLevelBias, which reports the change to the renderer as a frustum
     * change.
     */
    private volatile float tileZoomLevelBias;

    private volatile int renderMode;

    /**
     * Starts as PLANAR_RENDERPROJECTION. setRenderProjection stores whatever int it is given, and
     * setRenderMode passes the current value to mapRenderers.reset.
     */
    private volatile int renderProjection;

    /** FPS indicator. */
    private volatile boolean fpsIndicator;

    /** stereo mode effect */
    private volatile float stereoModeStrength;

    /**
     * Ordered newest first by addMapTouchListener, and the list object itself is the lock for
     * every access.
     */
    private List<MapTouchListener> mapTouchListeners;


    /**
     * Options class contructor.
     * 
     * @param components
     *            MapView components used for getting access to many internal
     *            parts.
     */
    public Options(final Components components) {
        // Defaults: general panning and click-type detection are on. Kinetic motion, tile fading,
        // preloading, the FPS indicator and the click-zoom gestures are off through Java's false
        // default. Rendering starts in normal mode with the planar projection.
        this.backgroundPlaneDrawMode = DRAW_NOTHING;
        this.skyDrawMode = DRAW_NOTHING;
        this.backgroundImageDrawMode = DRAW_NOTHING;
        this.clearColor = new Color(DEFAULT_CLEAR_COLOR);
        this.drawDistance = DEFAULT_DRAW_DISTANCE;
        this.generalPanningMode = true;
        this.clickTypeDetection = true;
        this.zoomRotateDetectionBalance = 0.0f;
        this.tileSize = DEFAULT_TILE_SIZE;
        this.tileZoomLevelBias = 0.0f;
        this.renderMode = NORMAL_RENDERMODE;
        this.renderProjection = PLANAR_RENDERPROJECTION;
        this.stereoModeStrength = 1.0f;
        this.mapTouchListeners = new LinkedList<MapTouchListener>();
        // components is assigned before setPreloadFOV runs, although that method touches only the
        // FOV fields. Nothing in this constructor touches mapRenderers, which Components has not
        // created yet when this runs.
        this.components = components;
        setPreloadFOV(DEFAULT_PRELOAD_FOV);

        // default cache sizes in bytes
        components.textureMemoryCache.setSize(15 * 1024 * 1024);
        // With the texture cache line above, 15, 5 and 50 MiB come to 15728640, 5242880 and
        // 52428800 bytes. The vector tile cache is sized in tiles and is not set here, so it stays
        // at 0 and stores nothing until setVectorTileCacheSize is called.
        components.compressedMemoryCache.setSize(5 * 1024 * 1024);
        components.persistentCache.setSize(50 * 1024 * 1024);
    }


    /**
     * Add map touch listener to Map View. Touch listener is sequenced list.
     * 
     * @param mapTouchListener
     *            Map touch listener to add
     */
    public void addMapTouchListener(final MapTouchListener mapTouchListener) {
        synchronized (mapTouchListeners) {
            // Inserting at index 0 puts the newest listener first: adding A and then B gives [B,
            // A].
            mapTouchListeners.add(0, mapTouchListener);
        }
    }


    public int getBackgroundImageDrawMode() {
        return backgroundImageDrawMode;
    }


    public Color getBackgroundPlaneColor() {
        return backgroundPlaneColor;
    }


    public int getBackgroundPlaneDrawMode() {
        return backgroundPlaneDrawMode;
    }


    public Bounds getBackgroundPlaneOverlayBounds() {
        return backgroundPlaneOverlayBounds;
    }


    public Color getBackgroundPlaneOverlayColor() {
        return backgroundPlaneOverlayColor;
    }


    public int getBackgroundPlaneOverlayDrawMode() {
        return backgroundPlaneOverlayDrawMode;
    }


    public Color getClearColor() {
        return clearColor;
    }


    public float getDrawDistance() {
        return drawDistance;
    }
    
    public float getHalfPreloadFOVTan() {
        return halfPreloadFOVTan;
    }    


    public MapListener getMapListener() {
        return mapListener;
    }


    public List<MapTouchListener> getMapTouchListeners() {
        synchronized (mapTouchListeners) {
            // Returns null rather than an empty list when no listener is registered, and otherwise
            // a copy taken under the lock. Callers can therefore iterate it while other threads
            // add or remove listeners.
            return mapTouchListeners.isEmpty() ? 
                    null : new ArrayList<MapTouchListener>(mapTouchListeners);
        }
    }


    public float getPreloadFOV() {
        return preloadFOV;
    }


    
    public int getRasterTaskPoolSize() {
        // Reads the size straight from the raster task pool; no copy is kept here.
        return this.components.rasterTaskPool.getPoolSize();
    }


    public int getRenderMode() {
        return renderMode;
    }


    public int getRenderProjection() {
        return renderProjection;
    }


    public int getSkyDrawMode() {
        return skyDrawMode;
    }


    public float getSkyOffset() {
        return skyOffset;
    }


    public float getStereoModeStrength() {
        return stereoModeStrength;
    }


    public int getTileSize() {
        return tileSize;
    }


    public float getTileZoomLevelBias() {
        return tileZoomLevelBias;
    }


    public float getZoomRotateDetectionBalance() {
        return zoomRotateDetectionBalance;
    }


    public boolean isClickTypeDetection() {
        return clickTypeDetection;
    }


    public boolean isDoubleClickZoomIn() {
        return doubleClickZoomIn;
    }


    public boolean isDualClickZoomOut() {
        return dualClickZoomOut;
    }


    public boolean isFPSIndicator() {
        return fpsIndicator;
    }


    public boolean isGeneralPanningMode() {
        return generalPanningMode;
    }


    public boolean isKineticPanning() {
        return kineticPanning;
    }


    public boolean isKineticRotation() {
        return kineticRotation;
    }
    
        
    public boolean isPreloading()
    {
        return this.preloading;
    }

    
    public boolean isSeamlessHorizontalPan()
    {
        return this.seamlessHorizontalPan;
    }

    public boolean isTileFading() {
        return tileFading;
    }


    /**
     * Remove map touch listener from Map View. Touch listener is sequenced list.
     * 
     * @param mapTouchListener
     *            Map touch listener to remove
     */
    public void removeMapTouchListener(final MapTouchListener mapTouchListener) {
        synchronized (mapTouchListeners) {
            // Removes the first entry equal to the argument, if there is one; an unknown listener
            // leaves the list unchanged.
            this.mapTouchListeners.remove(mapTouchListener);
        }
    }


    public void setBackgroundImageBitmap(final Bitmap bitmap) {
        // Bitmaps are handed straight to the current map renderer and are not stored in these
        // options.
        components.mapRenderers.getMapRenderer().setBackgroundImageBitmap(bitmap);
    }


    public void setBackgroundImageDrawMode(final int backgroundImageDrawMode) {
        this.backgroundImageDrawMode = backgroundImageDrawMode;
        // Requests a redraw of the view after storing the new mode; the other draw-affecting
        // setters follow the same pattern.
        components.mapRenderers.getMapRenderer().requestRenderView();
    }


    public void setBackgroundPlaneBitmap(final Bitmap bitmap) {
        components.mapRenderers.getMapRenderer().setBackgroundPlaneBitmap(bitmap);
    }


    public void setBackgroundPlaneColor(int color) {
        // A new Color is built from the int on each call, replacing the previous object rather
        // than changing it.
        backgroundPlaneColor = new Color(color);
        components.mapRenderers.getMapRenderer().requestRenderView();
    }


    public void setBackgroundPlaneDrawMode(final int backgroundPlaneDrawMode) {
        this.backgroundPlaneDrawMode = backgroundPlaneDrawMode;
        components.mapRenderers.getMapRenderer().requestRenderView();
    }


    public void setBackgroundPlaneOverlayBitmap(final Bitmap bitmap) {
        components.mapRenderers.getMapRenderer().setBackgroundPlaneOverlayBitmap(bitmap);
    }


    public void setBackgroundPlaneOverlayBounds(final Bounds backgroundPlaneOverlayBounds) {
        // A null bounds is accepted and is also the initial value.
        this.backgroundPlaneOverlayBounds = backgroundPlaneOverlayBounds;
        components.mapRenderers.getMapRenderer().requestRenderView();

    }


    public void setBackgroundPlaneOverlayColor(int color) {
        backgroundPlaneOverlayColor = new Color(color);
        components.mapRenderers.getMapRenderer().requestRenderView();
    }


    public void setBackgroundPlaneOverlayDrawMode(final int backgroundPlaneOverlayDrawMode) {
        this.backgroundPlaneOverlayDrawMode = backgroundPlaneOverlayDrawMode;
        components.mapRenderers.getMapRenderer().requestRenderView();
    }


    public void setClearColor(int clearColor) {
        this.clearColor = new Color(clearColor);
    }


    public void setClickTypeDetection(boolean clickTypeDetection) {
        this.clickTypeDetection = clickTypeDetection;
    }


    public void setCompressedMemoryCacheSize(int sizeInBytes) {
        components.compressedMemoryCache.setSize(sizeInBytes);
    }


    public void setDoubleClickZoomIn(boolean doubleClickZoomIn) {
        this.doubleClickZoomIn = doubleClickZoomIn;
    }


    public void setDrawDistance(float drawDistance) {
        this.drawDistance = drawDistance;
    }


    public void setDualClickZoomOut(boolean dualClickZoomOut) {
        this.dualClickZoomOut = dualClickZoomOut;
    }


    public void setFPSIndicator(final boolean fpsIndicator) {
        this.fpsIndicator = fpsIndicator;
    }


    public void setGeneralPanningMode(boolean generalPanningMode) {
        this.generalPanningMode = generalPanningMode;
    }


    public void setKineticPanning(boolean kineticPanning) {
        this.kineticPanning = kineticPanning;
    }


    public void setKineticRotation(boolean kineticRotation) {
        this.kineticRotation = kineticRotation;
    }


    public void setMapListener(MapListener mapListener) {
        // Only a different listener instance rebuilds the handler; passing the same one again
        // changes nothing.
        if (this.mapListener != mapListener) {
            this.mapListener = mapListener;

            // One handler is shared by both pools. A null listener still gets a handler, whose
            // callbacks then find nothing to call.
            StatusHandler statusHandler = new StatusHandler(mapListener);
            components.rasterTaskPool.setStatusHandler(statusHandler);
            components.vectorTaskPool.setStatusHandler(statusHandler);
        }
    }


    public void setPersistentCachePath(String persistentCachePath) {
        components.persistentCache.setPath(persistentCachePath);
    }


    public void setPersistentCacheSize(int sizeInBytes) {
        components.persistentCache.setSize(sizeInBytes);
    }


    public void setPreloadFOV(final float fov){
        // Utils.toRange is given the bounds 90 and 160 degrees. For the default of 130, half the
        // angle is 65 degrees and its tangent is about 2.1445.
        preloadFOV = Utils.toRange(fov, 90.0f, 160.0f);
        // degrees to radians
        halfPreloadFOVTan = (float)Math.tan(preloadFOV * 0.017453292f/2);
    }
    

    public void setPreloading(boolean preloading)
    {
        this.preloading = preloading;
    }


    
    public void setRasterTaskPoolSize(int taskPoolSize) {
        // Forwards to the raster pool only; the vector pool keeps the size Components gave it.
        components.rasterTaskPool.setPoolSize(taskPoolSize);
    }


    
    public boolean setRenderMode(final int renderMode) {
        // ok stays true when the mode is unchanged, so callers see success without a reset.
        boolean ok = true;
        if (renderMode != this.renderMode) {
            // The stored mode changes only when reset succeeds; on failure the old mode is kept
            // and false is returned.
            ok = components.mapRenderers.reset(renderProjection, renderMode);
            if (ok) {
                this.renderMode = renderMode;
            }
        }
        return ok;
    }


    public void setRenderProjection(final int renderProjection) {
        if (renderProjection != this.renderProjection) {
            // The new projection is stored before the surface is built. A fresh surface from
            // createRenderSurface then replaces the current renderer's surface. Setting the same
            // value again does nothing.
            this.renderProjection = renderProjection;
            components.mapRenderers.getMapRenderer().setRenderSurface(components.mapRenderers.createRenderSurface(renderProjection));
        }
    }


    public void setSeamlessHorizontalPan(boolean seamlessHorizontalPan)
    {
        this.seamlessHorizontalPan = seamlessHorizontalPan;
        components.mapRenderers.getMapRenderer().requestRenderView();
    }


    public void setSkyBitmap(final Bitmap bitmap) {
        components.mapRenderers.getMapRenderer().setSkyBitmap(bitmap);
    }


    public void setSkyDrawMode(final int skyDrawMode) {
        // All modes are stored as given.
        this.skyDrawMode = skyDrawMode;
        components.mapRenderers.getMapRenderer().requestRenderView();
    }


    public void setSkyOffset(final float skyOffset) {
        this.skyOffset = skyOffset;
    }


    public void setStereoModeStrength(final float stereoModeStrength) {
        this.stereoModeStrength = stereoModeStrength;
        components.mapRenderers.getMapRenderer().requestRenderView();
    }
    

    public void setTextureMemoryCacheSize(int sizeInBytes) {
        // Texture and compressed cache sizes are in bytes, matching the constructor defaults.
        components.textureMemoryCache.setSize(sizeInBytes);
    }


    public void setTileFading(boolean tileFading) {
        this.tileFading = tileFading;
    }


    public void setTileSize(final int tileSize) {
        this.tileSize = tileSize;
    }


    public void setTileZoomLevelBias(final float bias) {
        // Only a changed bias notifies the renderer through frustumChanged; repeating the current
        // value has no effect.
        if (tileZoomLevelBias != bias) {
            tileZoomLevelBias = bias;
            components.mapRenderers.getMapRenderer().frustumChanged();
        }
    }


    public void setVectorTileCacheSize(int tileCount) {
        // Takes a tile count rather than bytes like the other cache setters, and 0 turns the
        // vector tile cache off.
        components.vectorTileCache.setSize(tileCount);
    }


    public void setZoomRotateDetectionBalance(float zoomRotateDetectionBalance) {
        this.zoomRotateDetectionBalance = zoomRotateDetectionBalance;
    }
    
    /**
     * Forwards pool activation and deactivation to the map listener as notices that a background
     * task started or finished.
     */
    private static class StatusHandler implements CancelableThreadPool.StatusHandler {
        /**
         * A weak reference does not keep the listener reachable, so a listener dropped elsewhere
         * can be collected. Each callback checks for null because of this.
         */
        WeakReference<MapListener> mapListener;
        
        StatusHandler(MapListener mapListener)
        {
            this.mapListener = new WeakReference<MapListener>(mapListener);
        }
        
        @Override
        public void onActivated() {
            // The listener is read once into a local, so the null check and the call use the same
            // object even if it is collected in between.
            MapListener mapListener = this.mapListener.get();
            
            if (mapListener != null)
            {
                mapListener.onBackgroundTaskStartedInternal();
            }
        }

        
        
        @Override
        public void onDeactivated() {
            MapListener mapListener = this.mapListener.get();
            
            if (mapListener != null)
            {
                mapListener.onBackgroundTaskFinishedInternal();
            }
        }
    }
}
