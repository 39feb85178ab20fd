// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: it draws nothing, but keeps the map's
// camera. The camera looks straight down, north up, at the focus point (internal coordinates); a one-finger drag pans
// it with the finger, at the resolution of the zoom (the world is options' tile size times 2^zoom pixels wide). Moves
// and zooms take effect at once, whatever duration is asked for. Tiles, screen positions and bounding boxes are not
// worked out.
package com.renvinor.renderers;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.renvinor.MapView;
import com.renvinor.components.Bounds;
import com.renvinor.components.Components;
import com.renvinor.components.MapPos;
import com.renvinor.components.MapTile;
import com.renvinor.components.MutableMapPos;
import com.renvinor.components.Point3D;
import com.renvinor.geometry.VectorElement;

import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MapRenderer implements GLSurfaceView.Renderer {
    private final Components components;
    private MapView view;
    private volatile Point3D focusPoint = new Point3D(0, 0, 0);
    private volatile float zoom, rotation, tilt;
    private float lastTouchX, lastTouchY;
    private VectorElement selectedVectorElement;

    MapRenderer(Components components) {
        this.components = components;
    }

    public void setView(MapView view) {
        this.view = view;
    }

    public Point3D getCameraPos() {
        return focusPoint;
    }

    public Point3D getFocusPoint() {
        return focusPoint;
    }

    public void setFocusPoint(double x, double y, double z, int durationMillis, boolean updateKinetic) {
        focusPoint = new Point3D(x, y, z);
        requestRenderView();
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom, int durationMillis) {
        this.zoom = components.constraints.clampZoom(zoom);
        requestRenderView();
    }

    public void zoom(float byZoom, int durationMillis) {
        setZoom(zoom + byZoom, durationMillis);
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation, int durationMillis) {
        this.rotation = rotation;
        requestRenderView();
    }

    public void rotate(float byAngle, int durationMillis) {
        setRotation(rotation + byAngle, durationMillis);
    }

    public float getTilt() {
        return tilt;
    }

    public void setTilt(float tilt, int durationMillis) {
        this.tilt = tilt;
        requestRenderView();
    }

    public void tilt(float byTilt, int durationMillis) {
        setTilt(tilt + byTilt, durationMillis);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            Bounds world = components.layers.getBaseProjection().getBounds();
            double resolution = (world.right - world.left) / (components.options.getTileSize() * Math.pow(2, zoom));
            Point3D focus = focusPoint;
            // the map follows the finger: the focus point moves the other way; screen y runs down, map y up
            setFocusPoint(focus.x - (event.getX() - lastTouchX) * resolution,
                    focus.y + (event.getY() - lastTouchY) * resolution, focus.z, 0, true);
        }
        lastTouchX = event.getX();
        lastTouchY = event.getY();
        return true;
    }

    public void setFocusPointOffset(float offsetX, float offsetY) {
    }

    public void requestRenderView() {
        if (view != null) view.requestRender();
    }

    public void frustumChanged() {
        requestRenderView();
    }

    public void onStartMapping() {
    }

    public void onStopMapping() {
    }

    public VectorElement getSelectedVectorElement() {
        return selectedVectorElement;
    }

    public void selectVectorElement(VectorElement vectorElement) {
        selectedVectorElement = vectorElement;
    }

    public void deselectVectorElement() {
        selectedVectorElement = null;
    }

    public void setBackgroundImageBitmap(Bitmap bitmap) {
    }

    public void setBackgroundPlaneBitmap(Bitmap bitmap) {
    }

    public void setBackgroundPlaneOverlayBitmap(Bitmap bitmap) {
    }

    public void setSkyBitmap(Bitmap bitmap) {
    }

    public void setRenderSurface(Object renderSurface) {
    }

    public Point3D screenToWorld(double x, double y, int width, int height, boolean closest) {
        throw new UnsupportedOperationException("no renderer");
    }

    public MapPos worldToScreen(double x, double y, double z, int width, int height) {
        throw new UnsupportedOperationException("no renderer");
    }

    public MapPos mapTileToInternal(MapTile tile, MapPos relativePos) {
        throw new UnsupportedOperationException("no renderer");
    }

    public MapTile internalToMapTile(double x, double y, int zoom, MutableMapPos relativePos) {
        throw new UnsupportedOperationException("no renderer");
    }

    public void fitToBoundingBox(Point3D centerPos, List<Point3D> points, Rect padding, int width, int height,
                                 boolean animate, boolean fitRotation, boolean fitTilt, int durationMillis) {
        throw new UnsupportedOperationException("no renderer");
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
