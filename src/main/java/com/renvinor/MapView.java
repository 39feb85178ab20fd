package com.renvinor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.renvinor.components.Bounds;
import com.renvinor.components.Components;
import com.renvinor.components.Constraints;
import com.renvinor.components.MapPos;
import com.renvinor.components.MapTile;
import com.renvinor.components.MutableMapPos;
import com.renvinor.components.Options;
import com.renvinor.components.Point3D;
import com.renvinor.geometry.VectorElement;
import com.renvinor.layers.Layers;
import com.renvinor.license.DefaultWatermark;
import com.renvinor.license.ExpiredWatermark;
import com.renvinor.license.LicenseManager;
import com.renvinor.license.OSMTextWatermark;
import com.renvinor.license.OSMWatermark;
import com.renvinor.license.Watermark;
import com.renvinor.log.Log;
import com.renvinor.renderers.MapRenderer;
import com.renvinor.renderers.MapRenderers;
import com.renvinor.renderers.utils.DefaultEGLConfigChooser;
import com.renvinor.ui.MapTouchListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * main User Interface view (extends GLSurfaceView)
 */
@SuppressLint("Override")
public class MapView extends GLSurfaceView {
    private static final Object licenseManagerLock = new Object();
    private static boolean instanceCreated = false;
    private Components components;
    private MapRenderers mapRenderers;
    private EGLConfigChooser eglConfigChooser;

    /**
     * Initialize map view with given context
     *
     * @param context
     *            Context configuration for the GL view to use.
     */
    public MapView(final Context context) {
        super(context);
        // Holding the lock keeps the license instance from being replaced between reading it and
        // marking an instance as created.
        synchronized (licenseManagerLock) {
            LicenseManager licenseManager = LicenseManager.getInstance();
            // With no registered license the package check is skipped and construction goes ahead.
            if (licenseManager != null) {
                String packageName = licenseManager.getProperty("cGFja2FnZU5hbWU=");
                if (!packageName.equals(context.getPackageName())) {
                    // Same wildcard rule as in registerLicense: dots become literal and "*"
                    // matches any run of characters, so a mismatch here throws rather than
                    // returning false.
                    String packageNameRegex = packageName.replace(".", "\\.").replace("*", ".*");
                    if (!context.getPackageName().matches(packageNameRegex)) {
                        throw new SecurityException();
                    }
                }
            }
            // Set under the same lock as registerLicense, so a registration racing with
            // construction either finishes first or is refused.
            instanceCreated = true;
        }
    }

    /**
     * Initialize map view with given parameters
     *
     * @param context
     *            Context configuration for the GL view to use.
     * @param attributes
     *            XML attributes for the view.
     */
    public MapView(final Context context, final AttributeSet attributes) {
        super(context, attributes);
    }

    private Rect getSizeWithFallback() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int width = getWidth();
        // Before layout the view reports a size of zero, so the display size stands in; this keeps
        // screen conversions usable before the first layout pass.
        if (width == 0) {
            width = metrics.widthPixels;
        }
        int height = getHeight();
        if (height == 0) {
            height = metrics.heightPixels;
        }
        return new Rect(0, 0, width, height);
    }

    private void init() {
        Log.debug("MapView: model: " + Build.MODEL + ", board: " + Build.BOARD + ", product: "
                + Build.PRODUCT);
        setFocusable(true);
        getHolder().setFormat(PixelFormat.RGBA_8888);
        // A chooser set by the caller, before components are assigned, is kept; only otherwise is
        // the default one used.
        if (eglConfigChooser == null) {
            setEGLConfigChooser(new DefaultEGLConfigChooser(0));
        }
        MapRenderer mapRenderer = mapRenderers.getMapRenderer();
        mapRenderer.setView(this);
        setRenderer(mapRenderer);
        // Frames are drawn only when the renderer requests it, not continuously.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Register license for the application
     *
     * @param licenseData license string
     * @param context     Context configuration for license managing
     * @return true if license verification successful or false if failed
     */
    public static boolean registerLicense(final String licenseData, final Context context) {
        synchronized (licenseManagerLock) {
            // Registration is refused once any view was built through the single-argument
            // constructor, so the license seen by existing views cannot change under them.
            if (instanceCreated) {
                return false;
            }
            LicenseManager licenseManager = new LicenseManager();
            boolean loaded;
            try {
                String licenseString = LicenseManager.decryptLicense(licenseData);
                String verificationKey = "MIIBtjCCASsGByqGSM44BAEwggEeAoGBAIlFs9OqwdM4lcfhXQVCyYDzPc6rO6sbtlKuEYa/uSzeuk1tvYcGybBwB3mYLYvOh0Qd/65TUO6rYI9xTAHK0HtjGj+XLaNDiP4eEvaVfg2fhX26XDdaAGXfKWKCHKiZ0cWLnBtTap2woVvSt6TLxcxrDnwG9mrL3Lt06rflF4oJAhUAyWhMdWcGzgq37TUJcKauhX7OEHcCgYAsXe5Q9JRA3yQsAGijSifQS8Pth1FfF69dU7VUeYD55VZ5x4UVAQP+wg7K5e6RQgJpaL1R4duVkFRgr3RuTwevv1szi/3ENiIQW4vNhPxc/sN+Y2YdlNnguOhV2LEcYmneX+F5cb2UXQZBBDhVgEtU7c9bxyA6tSwKuC70EqfZSQOBhAACgYAzp7pUQ1XxR79N8NbaB1PUPE7n1bZdFLF1QsK9thjL4Q3dbg6fub3qZfSPL286nZjfD+15oya1ORFKwSplindHNx6vSL+AmNhI4GYdyIasPnLAqCV9rIMTgQ+RfmyWDvSLxSDVqWqA83M6m/FFuWMKWKqMOEueJZTwrr/HNNTk+w==";
                loaded = licenseManager.load(licenseString, verificationKey);
            } catch (Exception e) {
                return false;
            }
            if (!loaded) {
                return false;
            }
            String packageName = licenseManager.getProperty("cGFja2FnZU5hbWU=");
            if (packageName == null) {
                return false;
            }
            // The license package name may contain "*" wildcards: dots are escaped and each "*"
            // becomes ".*", so a pattern like "com.example.*" matches "com.example.app" but not
            // "comXexample.app". An exact match is tried first so a plain name needs no regex.
            if (!packageName.equals(context.getPackageName()) &&  !context.getPackageName().matches(packageName.replace(".", "\\.").replace("*", ".*"))) {
                return false;
            }

            String deviceId = licenseManager.getProperty("ZGV2aWNlSWQ=");
            // With no device entry the license is valid on any device.
            if (deviceId != null) {
                String deviceIdApplication = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                boolean deviceFound = false;
                // The device entry is a comma-separated list; entries are trimmed, so "a, b"
                // matches the id "b".
                for (String currentDeviceId : deviceId.split(",")) {
                    if (currentDeviceId.trim().equals(deviceIdApplication)) {
                        deviceFound = true;
                        break;
                    }
                }
                if (!deviceFound) {
                    return false;
                }
            }

            String validDate = licenseManager.getProperty("dmFsaWRVbnRpbA==");
            if (validDate != null) {
                Date currentTime = new Date(System.currentTimeMillis());
                try {
                    SimpleDateFormat format = new SimpleDateFormat(
                            "yyyy-MM-dd", Locale.ENGLISH);
                    // Parsed dates are midnight at the start of the given day, so the license
                    // stops working once that day begins, not at its end.
                    if (currentTime.after(format.parse(validDate))) {
                        // On expiry the manager is still installed, with its properties cleared
                        // and an expired watermark, so views show that state while the call
                        // reports failure.
                        licenseManager.clear();
                        licenseManager.setWatermark(new ExpiredWatermark());
                        LicenseManager.setInstance(licenseManager);
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
            }

            String waterMark = licenseManager.getProperty("d2F0ZXJtYXJr");
            // The default watermark is always set first; the "OSM" value replaces it and adds a
            // text watermark on top.
            licenseManager.setWatermark(new DefaultWatermark());
            if (waterMark != null && waterMark.equals("OSM")) {
                licenseManager.setWatermark(new OSMWatermark());
                licenseManager.addWatermark(new OSMTextWatermark());
            }
            LicenseManager.setInstance(licenseManager);
            return true;
        }

    }

    /**
     * Set custom watermark icon
     *
     * @param bitmap     bitmap image of watermark icon
     * @param scale      scaling factor of image
     * @param horizontal horizontal placement position
     * @param vertical   vertical placement position
     */
    public static void setWatermark(final Bitmap bitmap, final float scale, final float horizontal, final float vertical) {
        synchronized (licenseManagerLock) {
            LicenseManager licenseManager = LicenseManager.getInstance();
            // With no registered license the call does nothing.
            if (licenseManager != null) {
                String waterMark = licenseManager.getProperty("d2F0ZXJtYXJr");
                // A custom watermark is allowed only when the license property equals "custom";
                // any other value, or none, throws.
                if (waterMark == null || !waterMark.equals("custom")) {
                    throw new UnsupportedOperationException();
                }
                // A null bitmap installs a null watermark in place of the current one.
                Watermark watermark = null;
                if (bitmap != null) {
                    watermark = new Watermark(bitmap, scale, horizontal, vertical);
                }
                LicenseManager.getInstance().setWatermark(watermark);
            }
        }
    }

    /**
     * Deselect selected vector element
     */
    public void deselectVectorElement() {
        mapRenderers.getMapRenderer().deselectVectorElement();
    }

    /**
     * Get mapView camera position
     *
     * @return current camera position in world coordinates
     */
    public MapPos getCameraPos() {
        // The camera position goes from render space back to internal coordinates and then to the
        // base projection, the reverse of the setters' path.
        Point3D cameraPos = mapRenderers.getMapRenderer().getCameraPos();
        MapPos cameraMapPos = mapRenderers.getRenderProjection().unproject(cameraPos);
        return components.layers.getBaseProjection().fromInternal(cameraMapPos);
    }

    /**
     * Get MapView components
     *
     * @return MapView components
     */
    public Components getComponents() {
        return components;
    }

    /**
     * Get map constraints
     *
     * @return map constraints object
     */
    public Constraints getConstraints() {
        return components.constraints;
    }

    /**
     * Get current focus point
     *
     * @return focus point position in world coordinates
     */
    public MapPos getFocusPoint() {
        Point3D focusPos = mapRenderers.getMapRenderer().getFocusPoint();
        MapPos focusMapPos = mapRenderers.getRenderProjection().unproject(focusPos);
        return components.layers.getBaseProjection().fromInternal(focusMapPos);
    }

    /**
     * Get Layers
     *
     * @return Layers object in this map view
     */
    public Layers getLayers() {
        return components.layers;
    }

    /**
     * Get current map rotation
     *
     * @return current map rotation angle in degrees, normalized to [0, 360)
     */
    public float getMapRotation() {
        float rotation = mapRenderers.getMapRenderer().getRotation();
        // Java's % keeps the sign of the dividend, so the second add-and-mod is needed: -30 gives
        // (-30 + 360) % 360 = 330, and 725 gives 5.
        return (rotation % 360 + 360) % 360;
    }

    /**
     * Get options
     *
     * @return Options object in this map view
     */
    public Options getOptions() {
        return components.options;
    }

    /**
     * @see #getMapRotation()
     */
    @Deprecated
    @Override
    public float getRotation() {
        return getMapRotation();
    }

    /**
     * Get currently selected vector element
     *
     * @return currently selected vector element
     */
    public VectorElement getSelectedVectorElement() {
        return mapRenderers.getMapRenderer().getSelectedVectorElement();
    }

    /**
     * Get current map tilt
     *
     * @return current map tilt angle in degrees
     */
    public float getTilt() {
        return mapRenderers.getMapRenderer().getTilt();
    }

    /**
     * Get map zoom
     *
     * @return current map zoom level
     */
    public float getZoom() {
        return mapRenderers.getMapRenderer().getZoom();
    }

    /**
     * Convert MapTile and relative position (tile coordinates ranging from 0.0 to 1.0) to world position.
     *
     * @param tile        MapTile to convert
     * @param relativePos Position within MapTile
     * @return world position corresponding to MapTile and relative position
     */
    public MapPos mapTileToWorld(final MapTile tile, final MapPos relativePos) {
        MapPos internalPos = mapRenderers.getMapRenderer().mapTileToInternal(tile, relativePos);
        return components.layers.getBaseProjection().fromInternal(internalPos);
    }

    /**
     * Map touch event listener. All touch event goes through here.
     *
     * @param event motion event
     * @return true if the motion event consumed
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Listeners are polled in list order and the first that returns true consumes the event,
        // so neither later listeners nor the renderer see it.
        List<MapTouchListener> mapTouchListeners = null;
        if (components != null) {
            mapTouchListeners = components.options.getMapTouchListeners();
        }
        if (mapTouchListeners != null) {
            for (MapTouchListener mapTouchListener : mapTouchListeners) {
                if (mapTouchListener.onTouchEvent(event)) {
                    return true;
                }
            }
        }
        // Before components are set there is no renderer, so events go to the default view
        // handling.
        if (mapRenderers != null) {
            return mapRenderers.getMapRenderer().onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Rotate the map view (according to current focus point) - instant.
     *
     * @param byAngle angle to rotate in degrees
     */
    public void rotate(final float byAngle) {
        mapRenderers.getMapRenderer().rotate(byAngle, 0);
    }

    /**
     * Rotate the map view (according to current focus point) - smooth.
     *
     * @param byAngle        angle to rotate in degrees
     * @param durationMillis duration of animation in milliseconds
     */
    public void rotate(final float byAngle, final int durationMillis) {
        mapRenderers.getMapRenderer().rotate(byAngle, durationMillis);
    }

    /**
     * Map displayed screen position to world position, regardless rotation, zoom and tilt. Useful for
     * instance on getting current geolocation of finger touch.
     *
     * @param x screen pixels, origin at top left
     * @param y screen pixels, origin at top left
     * @return world position corresponding to screen position, or camera position if none is found
     */
    public MapPos screenToWorld(final double x, final double y) {
        Rect size = getSizeWithFallback();
        Point3D pos = mapRenderers.getMapRenderer()
                .screenToWorld(x, y, size.width(), size.height(), false);
        // If the screen point hits no world position, the camera position is returned in its
        // place.
        if (pos == null) {
            return getCameraPos();
        }
        MapPos mapPos = mapRenderers.getRenderProjection().unproject(pos);
        return components.layers.getBaseProjection().fromInternal(mapPos);
    }

    /**
     * Set vector element as selected
     *
     * @param vectorElement vector element to select
     */
    public void selectVectorElement(final VectorElement vectorElement) {
        mapRenderers.getMapRenderer().selectVectorElement(vectorElement);
    }

    public void setBoundingBox(final Bounds bounds, final Rect padding, final boolean animate,
                                final boolean fitRotation, final boolean fitTilt, final int durationMillis) {
        Rect size = getSizeWithFallback();

        // Bounds left/top and right/bottom are taken as two opposite corners; only these two
        // points are passed to the fitting step.
        MapPos minPos = components.layers.getBaseProjection().toInternal(bounds.left, bounds.top);
        MapPos maxPos = components.layers.getBaseProjection().toInternal(bounds.right, bounds.bottom);

        List<Point3D> posList = new ArrayList<>();
        posList.add(mapRenderers.getRenderProjection().project(minPos));
        posList.add(mapRenderers.getRenderProjection().project(maxPos));

        // The center is the midpoint in internal coordinates, taken before the render projection,
        // not the midpoint of the projected corners.
        Point3D centerPos = mapRenderers.getRenderProjection().project(
                new MapPos(.5 * (minPos.x + maxPos.x), .5 * (minPos.y + maxPos.y)));

        mapRenderers.getMapRenderer().fitToBoundingBox(centerPos, posList, padding,
                size.width(), size.height(), animate, fitRotation, fitTilt, durationMillis);
    }

    /**
     * Set map bounds to display.
     *
     * @param bounds bounds (corners) to display on map
     * @param animate true for animation, false for instant.
     */
    public void setBoundingBox(final Bounds bounds, final boolean animate) {
        setBoundingBox(bounds, animate, 0);
    }

    /**
     * Set map bounds to display, using the full view as the fitting area.
     *
     * @param bounds         bounds (corners) to display on map
     * @param animate        true for animation, false for instant.
     * @param durationMillis duration of animation in milliseconds
     */
    public void setBoundingBox(final Bounds bounds, final boolean animate, final int durationMillis) {
        // The padding rectangle is the whole view, and rotation and tilt are both fitted.
        setBoundingBox(bounds, getSizeWithFallback(), animate, true, true, durationMillis);
    }

    /**
     * Set components
     *
     * @param components The MapView components
     */
    public void setComponents(final Components components) {
        this.components = components;

        // Clearing components detaches the renderer from this view, so it no longer holds a
        // reference to the view.
        if (components == null) {
            if (mapRenderers != null) {
                mapRenderers.getMapRenderer().setView(null);
            }
            mapRenderers = null;
        } else {
            // The renderers must be taken from the new components before init, which reads them.
            mapRenderers = components.mapRenderers;
            init();
        }
    }

    /**
     * set EGL config chooser for MapView - see GLSurfaceView
     *
     * @param eglConfigChooser EGL config chooser
     */
    @Override
    public void setEGLConfigChooser(EGLConfigChooser eglConfigChooser) {
        // Remembered so init can tell whether a caller already chose a config.
        this.eglConfigChooser = eglConfigChooser;
        super.setEGLConfigChooser(eglConfigChooser);
    }

    /**
     * Set new focus point. Screen rotation or tilt is not changed.
     *
     * @param x X-coordinate of world position
     * @param y Y-coordinate of world position
     */
    public void setFocusPoint(double x, double y) {
        MapPos focusMapPos = components.layers.getBaseProjection().toInternal(x, y);
        Point3D focusPos = mapRenderers.getRenderProjection().project(focusMapPos);
        // A zero duration moves the focus point instantly.
        mapRenderers.getMapRenderer().setFocusPoint(focusPos.x, focusPos.y, focusPos.z, 0, true);
    }

    /**
     * Set new focus point. Screen rotation or tilt is not changed.
     *
     * @param focusPoint position to focus on in world coordinates
     */
    public void setFocusPoint(MapPos focusPoint) {
        setFocusPoint(focusPoint.x, focusPoint.y);
    }

    /**
     * Set new focus point. Screen rotation or tilt is not changed.
     *
     * @param focusPoint     position to focus on in world coordinates
     * @param durationMillis duration of animation in milliseconds
     */
    public void setFocusPoint(final MapPos focusPoint, final int durationMillis) {
        MapPos internalFocusPos = components.layers.getBaseProjection().toInternal(focusPoint);
        Point3D focusPos = mapRenderers.getRenderProjection().project(internalFocusPos);
        mapRenderers.getMapRenderer().setFocusPoint(focusPos.x, focusPos.y, focusPos.z, durationMillis, true);
    }

    /**
     * Set new focus point offset from center.
     *
     * @param offsetX horizontal focus point offset from center
     * @param offsetY vertical focus point offset from center
     */
    public void setFocusPointOffset(float offsetX, float offsetY) {
        mapRenderers.getMapRenderer().setFocusPointOffset(offsetX, offsetY);
    }

    /**
     * Set map rotation. Focus point location is not changed.
     *
     * @param rotation rotation angle in degrees
     */
    public void setMapRotation(final float rotation) {
        mapRenderers.getMapRenderer().setRotation(rotation, 0);
    }

    /**
     * @see #setMapRotation(float)
     */
    @Deprecated
    @Override
    public void setRotation(float rotation) {
        setMapRotation(rotation);
    }

    /**
     * Set map tilt. Focus point location is not changed.
     *
     * @param tilt tilt angle in degrees
     */
    public void setTilt(final float tilt) {
        mapRenderers.getMapRenderer().setTilt(tilt, 0);
    }

    /**
     * Set map zoom. Focus point location is not changed.
     *
     * @param zoom zoom level
     */
    public void setZoom(final float zoom) {
        mapRenderers.getMapRenderer().setZoom(zoom, 0);
    }

    /**
     * Call this in activity onResume
     */
    public void startMapping() {
        // The database is reopened before layers and renderer start, so they can read the cache;
        // stopMapping closes it last for the same reason.
        components.persistentCache.reopenDb();
        components.layers.onStartMapping();
        mapRenderers.getMapRenderer().onStartMapping();
    }

    /**
     * Call this in activity onPause
     */
    public void stopMapping() {
        // Pending raster tasks are cancelled before layers and renderer stop, so none of them run
        // against a closed cache.
        components.rasterTaskPool.cancelAll();
        components.layers.onStopMapping();
        mapRenderers.getMapRenderer().onStopMapping();
        components.persistentCache.closeDb();
    }

    /**
     * Tilt the map view (according to current focus point) - instant.
     *
     * @param byTilt tilt angle to change in degrees
     */
    public void tilt(final float byTilt) {
        mapRenderers.getMapRenderer().tilt(byTilt, 0);
    }

    /**
     * Tilt the map view (according to current focus point) - smooth.
     *
     * @param byTilt         tilt angle to change in degrees
     * @param durationMillis duration of animation in milliseconds
     */
    public void tilt(final float byTilt, final int durationMillis) {
        mapRenderers.getMapRenderer().tilt(byTilt, durationMillis);
    }

    /**
     * Converts world position to MapTile and relative position (tile coordinates ranging from 0.0 to 1.0) at given zoom level
     *
     * @param x     X-coordinate of world position
     * @param y     Y-coordinate of world position
     * @param zoom  Zoom level for MapTile
     * @param relativePos Position of tile
     * @return MapTile corresponding to given world position
     */
    public MapTile worldToMapTile(double x, double y, int zoom, MutableMapPos relativePos) {
        // World coordinates are in the base projection and are converted to internal coordinates
        // before the tile lookup.
        MapPos mapPos = getLayers().getBaseProjection().toInternal(x, y);
        return mapRenderers.getMapRenderer().internalToMapTile(mapPos.x, mapPos.y, zoom, relativePos);
    }

    /**
     * Get MapTile and relative position (tile coordinates ranging from 0.0 to 1.0) for world position for the current zoom level
     *
     * @param x     X-coordinate of world position
     * @param y     Y-coordinate of world position
     * @param relativePos Position of tile
     * @return MapTile corresponding to given world position
     */
    public MapTile worldToMapTile(double x, double y, MutableMapPos relativePos) {
        MapPos mapPos = getLayers().getBaseProjection().toInternal(x, y);
        // A zoom of -1 selects the renderer's current zoom level.
        return mapRenderers.getMapRenderer().internalToMapTile(mapPos.x, mapPos.y, -1, relativePos);
    }

    /**
     * Convert world position to screen position
     *
     * @param x        X-coordinate of world position
     * @param y        Y-coordinate of world position
     * @param altitude altitude of world position
     * @return screen position, x is left-to-right in pixels, y is top-to-bottom in pixels
     */
    public MapPos worldToScreen(final double x, final double y, final double altitude) {
        Rect size = getSizeWithFallback();
        MapPos internalPos = getLayers().getBaseProjection().toInternal(x, y);
        // The altitude is carried through as the z value so the render projection can place the
        // point above the surface.
        Point3D internalPos3D = mapRenderers.getRenderProjection().project(
                new MapPos(internalPos.x, internalPos.y, altitude));
        return mapRenderers.getMapRenderer().worldToScreen(internalPos3D.x, internalPos3D.y,
                internalPos3D.z, size.width(), size.height());
    }

    /**
     * Zoom the map view - instant.
     *
     * @param byZoom number of zoom levels to change by
     */
    public void zoom(final float byZoom) {
        mapRenderers.getMapRenderer().zoom(byZoom, 0);
    }

    /**
     * Zoom the map view - smooth.
     *
     * @param byZoom         number of zoom levels to change by
     * @param durationMillis duration of animation in milliseconds
     */
    public void zoom(final float byZoom, final int durationMillis) {
        mapRenderers.getMapRenderer().zoom(byZoom, durationMillis);
    }

    /**
     * Zoom in one level - smooth.
     */
    public void zoomIn() {
        // Changes by one level over a 300 millisecond animation.
        mapRenderers.getMapRenderer().zoom(1.0f, 300);
    }

    /**
     * Zoom out one level - smooth.
     */
    public void zoomOut() {
        // Changes by one level over a 300 millisecond animation.
        mapRenderers.getMapRenderer().zoom(-1.0f, 300);
    }

}
