// Stand-in for the vendored globe renderer (com.ixlavan.maply): the globe's camera, an orthographic projection between screen and globe, and the gestures (tap, long press, drag, pinch) reported to the delegate; the view draws only the globe's disc, markers and labels.
package com.ixlavan.maply;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GlobeController extends MaplyBaseController {

    public interface GestureDelegate {
        void userDidSelect(GlobeController globeControl, SelectedObject[] selObjs, Point2d loc, Point2d screenLoc);

        void userDidTap(GlobeController globeControl, Point2d loc, Point2d screenLoc);

        void userDidTapOutside(GlobeController globeControl, Point2d screenLoc);

        void userDidLongPress(GlobeController globeControl, SelectedObject[] selObjs, Point2d loc, Point2d screenLoc);

        void globeDidStartMoving(GlobeController globeControl, boolean userMotion);

        void globeDidStopMoving(GlobeController globeControl, Point3d[] corners, boolean userMotion);

        void globeDidMove(GlobeController globeControl, Point3d[] corners, boolean userMotion);
    }

    public GestureDelegate gestureDelegate;

    /** Camera: longitude and latitude (radians) of the point under the screen centre, and height above the globe. */
    private volatile double longitude;
    private volatile double latitude;
    private volatile double height = 1.0;
    private double minHeight = 0.0;
    private double maxHeight = Double.MAX_VALUE;

    public GlobeController(Activity activity) {
        super(activity, new GlobeView(activity));
        ((GlobeView) contentView).controller = this;
    }

    public void setZoomLimits(float minHeight, float maxHeight) {
        this.minHeight = minHeight;
        this.maxHeight = maxHeight;
    }

    public Point3d getPositionGeo() {
        return new Point3d(longitude, latitude, height);
    }

    public void setPositionGeo(double x, double y, double z) {
        moveTo(x, y, z, false);
    }

    /** Moves the camera to the position; the stand-in arrives at once, whatever the duration. */
    public void animatePositionGeo(double x, double y, double z, double howLong) {
        moveTo(x, y, z, false);
    }

    private void moveTo(double x, double y, double z, boolean userMotion) {
        GestureDelegate delegate = gestureDelegate;
        if (delegate != null && !userMotion) {
            delegate.globeDidStartMoving(this, false);
        }
        longitude = normalizeLongitude(x);
        latitude = Math.max(-Math.PI / 2, Math.min(Math.PI / 2, y));
        height = Math.max(0.0, z);
        contentView.postInvalidate();
        if (delegate != null) {
            delegate.globeDidMove(this, new Point3d[0], userMotion);
            if (!userMotion) {
                delegate.globeDidStopMoving(this, new Point3d[0], false);
            }
        }
    }

    private static double normalizeLongitude(double lon) {
        return Math.atan2(Math.sin(lon), Math.cos(lon));
    }

    public Point2d getViewSize() {
        return new Point2d(contentView.getWidth(), contentView.getHeight());
    }

    /** Pixels per globe radius: at height 1 the globe fills the shorter side of the view. */
    private double radiusPixels() {
        return Math.min(contentView.getWidth(), contentView.getHeight()) / (2.0 * Math.max(height, 1e-6));
    }

    /** The screen point of a geographic position (radians), or null when it is on the far side or the view has no size. */
    public Point2d screenPointFromGeo(Point2d geo) {
        double r = radiusPixels();
        if (r == 0) {
            return null;
        }
        double lat0 = latitude;
        double dLon = geo.getX() - longitude;
        double lat = geo.getY();
        double cosC = Math.sin(lat0) * Math.sin(lat) + Math.cos(lat0) * Math.cos(lat) * Math.cos(dLon);
        if (cosC < 0) {
            return null;
        }
        double x = Math.cos(lat) * Math.sin(dLon);
        double y = Math.cos(lat0) * Math.sin(lat) - Math.sin(lat0) * Math.cos(lat) * Math.cos(dLon);
        return new Point2d(contentView.getWidth() / 2.0 + r * x, contentView.getHeight() / 2.0 - r * y);
    }

    /** The geographic position (radians) under a screen point, or null when the point is off the globe. */
    public Point2d geoPointFromScreen(Point2d screen) {
        double r = radiusPixels();
        if (r == 0) {
            return null;
        }
        double x = (screen.getX() - contentView.getWidth() / 2.0) / r;
        double y = (contentView.getHeight() / 2.0 - screen.getY()) / r;
        double rho = Math.sqrt(x * x + y * y);
        if (rho > 1.0) {
            return null;
        }
        double lat0 = latitude;
        if (rho == 0) {
            return new Point2d(longitude, lat0);
        }
        double c = Math.asin(rho);
        double lat = Math.asin(Math.cos(c) * Math.sin(lat0) + y * Math.sin(c) * Math.cos(lat0) / rho);
        double lon = longitude + Math.atan2(x * Math.sin(c), rho * Math.cos(lat0) * Math.cos(c) - y * Math.sin(lat0) * Math.sin(c));
        return new Point2d(normalizeLongitude(lon), lat);
    }

    /** The geographic bounds of what the view shows; the whole facing hemisphere when space shows around the globe. */
    public Mbr getCurrentViewGeo() {
        int w = contentView.getWidth();
        int h = contentView.getHeight();
        if (w == 0 || h == 0) {
            return null;
        }
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (int i = 0; i <= 8; i++) {
            for (int j = 0; j <= 8; j++) {
                Point2d p = geoPointFromScreen(new Point2d(w * i / 8.0, h * j / 8.0));
                if (p == null) {
                    return new Mbr(new Point2d(longitude - Math.PI / 2, Math.max(-Math.PI / 2, latitude - Math.PI / 2)),
                            new Point2d(longitude + Math.PI / 2, Math.min(Math.PI / 2, latitude + Math.PI / 2)));
                }
                double lon = longitude + normalizeLongitude(p.getX() - longitude);
                minX = Math.min(minX, lon);
                maxX = Math.max(maxX, lon);
                minY = Math.min(minY, p.getY());
                maxY = Math.max(maxY, p.getY());
            }
        }
        return new Mbr(new Point2d(minX, minY), new Point2d(maxX, maxY));
    }

    private static float[] visibility(Object info) {
        if (info instanceof MarkerInfo) {
            return new float[]{((MarkerInfo) info).minVis, ((MarkerInfo) info).maxVis};
        } else if (info instanceof LabelInfo) {
            return new float[]{((LabelInfo) info).minVis, ((LabelInfo) info).maxVis};
        } else if (info instanceof VectorInfo) {
            return new float[]{((VectorInfo) info).minVis, ((VectorInfo) info).maxVis};
        }
        return new float[]{Float.MIN_VALUE, Float.MAX_VALUE};
    }

    /** Enabled, and the camera height is within the object's visibility range. */
    public boolean isVisible(ComponentObject object) {
        float[] range = visibility(object.info);
        return object.isEnabled() && (range[0] == Float.MIN_VALUE || height >= range[0]) && height <= range[1];
    }

    private SelectedObject[] markersAt(float x, float y) {
        List<ScreenMarker> hits = new ArrayList<>();
        List<Integer> groups = new ArrayList<>();
        for (ComponentObject object : getObjects()) {
            if (!isVisible(object)) {
                continue;
            }
            for (ScreenMarker marker : object.markers) {
                Point2d p = marker.selectable && marker.loc != null ? screenPointFromGeo(marker.loc) : null;
                if (p == null) {
                    continue;
                }
                double halfW = marker.size != null ? marker.size.getX() / 2 : 0;
                double halfH = marker.size != null ? marker.size.getY() / 2 : 0;
                double cx = p.getX() + (marker.offset != null ? marker.offset.getX() : 0);
                double cy = p.getY() - (marker.offset != null ? marker.offset.getY() : 0);
                if (Math.abs(x - cx) <= halfW && Math.abs(y - cy) <= halfH) {
                    hits.add(marker);
                    groups.add(object.info instanceof MarkerInfo ? ((MarkerInfo) object.info).clusterGroup : -1);
                }
            }
        }
        SelectedObject[] selected = new SelectedObject[hits.size()];
        for (int i = 0; i < selected.length; i++) {
            boolean cluster = selected.length > 1 && groups.get(i) >= 0 && hasClusterGenerator(groups.get(i));
            selected[i] = new SelectedObject(hits.get(i), cluster);
        }
        return selected;
    }

    void onTap(float x, float y) {
        GestureDelegate delegate = gestureDelegate;
        if (delegate == null) {
            return;
        }
        Point2d screen = new Point2d(x, y);
        Point2d geo = geoPointFromScreen(screen);
        SelectedObject[] selected = markersAt(x, y);
        if (selected.length > 0) {
            delegate.userDidSelect(this, selected, geo, screen);
        } else if (geo != null) {
            delegate.userDidTap(this, geo, screen);
        } else {
            delegate.userDidTapOutside(this, screen);
        }
    }

    void onLongPress(float x, float y) {
        GestureDelegate delegate = gestureDelegate;
        Point2d screen = new Point2d(x, y);
        Point2d geo = geoPointFromScreen(screen);
        if (delegate != null && geo != null) {
            delegate.userDidLongPress(this, markersAt(x, y), geo, screen);
        }
    }

    void onUserMove(double dLongitude, double dLatitude, double heightFactor, boolean start, boolean stop) {
        GestureDelegate delegate = gestureDelegate;
        if (start && delegate != null) {
            delegate.globeDidStartMoving(this, true);
        }
        if (!stop) {
            double z = Math.max(minHeight, Math.min(maxHeight, height * heightFactor));
            moveTo(longitude + dLongitude, latitude + dLatitude, z, true);
        } else if (delegate != null) {
            delegate.globeDidStopMoving(this, new Point3d[0], true);
        }
    }

    /** The globe's view: gestures go to the controller; it draws the globe's disc and the visible markers and labels. */
    static class GlobeView extends View {

        GlobeController controller;
        private final Paint globePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final GestureDetector gestures;
        private final ScaleGestureDetector scaleGestures;
        private boolean moving;

        GlobeView(Context context) {
            super(context);
            globePaint.setColor(0xFF1D3557);
            textPaint.setColor(0xFFFFFFFF);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
            gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    controller.onTap(e.getX(), e.getY());
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    controller.onLongPress(e.getX(), e.getY());
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    double r = Math.max(1.0, controller.radiusPixels());
                    controller.onUserMove(distanceX / r, -distanceY / r, 1.0, !moving, false);
                    moving = true;
                    return true;
                }
            });
            scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    controller.onUserMove(0, 0, 1.0 / detector.getScaleFactor(), !moving, false);
                    moving = true;
                    return true;
                }
            });
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            controller.onSurfaceCreated();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            scaleGestures.onTouchEvent(event);
            gestures.onTouchEvent(event);
            int action = event.getActionMasked();
            if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && moving) {
                moving = false;
                controller.onUserMove(0, 0, 1.0, false, true);
            }
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float r = (float) controller.radiusPixels();
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, globePaint);
            RectF rect = new RectF();
            for (ComponentObject object : controller.getObjects()) {
                if (!controller.isVisible(object)) {
                    continue;
                }
                for (ScreenMarker marker : object.markers) {
                    Point2d p = marker.loc != null && marker.image != null ? controller.screenPointFromGeo(marker.loc) : null;
                    if (p != null) {
                        float halfW = marker.size != null ? (float) marker.size.getX() / 2 : marker.image.getWidth() / 2f;
                        float halfH = marker.size != null ? (float) marker.size.getY() / 2 : marker.image.getHeight() / 2f;
                        rect.set((float) p.getX() - halfW, (float) p.getY() - halfH, (float) p.getX() + halfW, (float) p.getY() + halfH);
                        canvas.drawBitmap(marker.image, null, rect, null);
                    }
                }
                for (ScreenLabel label : object.labels) {
                    Point2d p = label.loc != null && label.text != null ? controller.screenPointFromGeo(label.loc) : null;
                    if (p != null) {
                        canvas.drawText(label.text, (float) p.getX(), (float) p.getY(), textPaint);
                    }
                }
            }
        }
    }
}
