package com.renvinor.geometry;

import com.renvinor.components.Envelope;
import com.renvinor.components.MapPos;
import com.renvinor.components.Point3D;
import com.renvinor.components.Vector3D;
import com.renvinor.projections.Projection;
import com.renvinor.renderprojections.RenderProjection;
import com.renvinor.style.PointStyle;
import com.renvinor.style.StyleSet;
import com.renvinor.ui.Label;

/**
 * Class representing point elements (zero-dimensional geometry).
 */
public class Point extends Geometry {

    /**
     * Internal drawdata class for Point
     */
    public static class PointInternalState extends Geometry.GeometryInternalState {
        public final PointInfo[] points;

        public PointInternalState(final PointInfo[] points) {
            super();
            this.points = points;
        }
    }
    
    /**
     * Position in render space plus the local surface directions u and v, stored as floats for
     * drawing.
     */
    public static class PointInfo {
        public final double x;
        public final double y;
        public final double z;
        
        public final float dx_du;
        public final float dy_du;
        public final float dz_du;
        public final float dx_dv;
        public final float dy_dv;
        public final float dz_dv;

        public PointInfo(final Point3D pos, final double[] worldTransform) {
            this.x = pos.x;
            this.y = pos.y;
            this.z = pos.z;
            
            // u and v directions are the first two columns of the local frame matrix
            this.dx_du = (float)worldTransform[0 * 4 + 0];
            this.dy_du = (float)worldTransform[0 * 4 + 1];
            this.dz_du = (float)worldTransform[0 * 4 + 2];
            this.dx_dv = (float)worldTransform[1 * 4 + 0];
            this.dy_dv = (float)worldTransform[1 * 4 + 1];
            this.dz_dv = (float)worldTransform[1 * 4 + 2];
        }
    }

    private MapPos mapPos;

    /**
     * Constructs a point geometry object using a map position, label and a point style.
     * @param mapPos
     *            location of the point.
     * @param label
     *            the label of the point.
     * @param style
     *            the point style of the point.
     * @param userData
     *            arbitrary user data to identify the point.
     */
    public Point(final MapPos mapPos, final Label label, final PointStyle style, final Object userData) 
    {
        this(mapPos, label, new StyleSet<>(style), userData);
    }

    /**
     * Constructs a point geometry object using a map position, label, a set of point styles. 
     * @param mapPos
     *             the location of the point.
     * @param label
     *             the label of the point.
     * @param styleSet
     *             the set of point styles.
     * @param userData
     *             arbitrary user data to identify the point.
     */
    public Point(final MapPos mapPos, final Label label, final StyleSet<PointStyle> styleSet, final Object userData)
    {
        super(label, styleSet, userData);

        this.mapPos = mapPos;
    }

    @Override
    public Point3D calculateInternalClickPos(Point3D clickPos) {
        PointInternalState drawData = getInternalState();
        // There is no internal state until calculateInternalState has run.
        if (drawData == null) {
            return null;
        } else if (clickPos == null) {
            if (drawData.points.length == 0) {
                return null;
            }
            return new Point3D(drawData.points[0].x, drawData.points[0].y, drawData.points[0].z); 
        } else {
            // Find nearest
            Point3D nearestPos = null;
            double nearestDist = Double.MAX_VALUE;
            for (final PointInfo info : drawData.points) {
                Point3D pos = new Point3D(info.x, info.y, info.z);
                Vector3D diff = new Vector3D(pos, clickPos);
                double dist = diff.getLength();
                if (dist < nearestDist) {
                    nearestDist = dist;
                    nearestPos = pos;
                }
            }
            return nearestPos;
        }
    }

    @Override
    public void calculateInternalState() {
        Projection proj = getProjection();
        RenderProjection renderProj = getRenderProjection();
        // Only x and y of the map position are converted.
        MapPos mapPos = proj.toInternal(this.mapPos.x, this.mapPos.y);
        Point3D pos = renderProj.project(mapPos);
        // The local frame at the projected position gives the surface orientation used for u and
        // v.
        double[] worldMatrix = renderProj.getLocalFrameMatrix(pos);

        // A single point still goes in an array, the form PointInternalState holds.
        PointInfo[] pointInfos = new PointInfo[] {
                new PointInfo(pos, worldMatrix)
        };
        setInternalState(new PointInternalState(pointInfos));
    }

    @Override
    public Envelope getInternalEnvelope() {
        Projection proj = getProjection();
        MapPos mapPos = proj.toInternal(this.mapPos.x, this.mapPos.y);

        // A point has no extent, so its envelope is degenerate.
        return new Envelope(mapPos.x, mapPos.y);
    }

    @Override
    public PointInternalState getInternalState() {
        return (PointInternalState)internalState;
    }

    /**
     * Gets the map position of the point.
     * @return
     *             the current position of the point.
     */
    public MapPos getMapPos() {
        return mapPos;
    }

    /**
     * Gets the style set of the point.
     * @return
     *             the style set of the point.
     * @see PointStyle
     */
    @Override
    public StyleSet<PointStyle> getStyleSet() {
        return (StyleSet<PointStyle>)styleSet;
    }

    /**
     * Sets the position of the point.
     * @param mapPos
     *            the new position of the point.
     */
    public void setMapPos(final MapPos mapPos) {
        // An equal position causes no change notification. A null mapPos throws here.
        if (mapPos.equals(this.mapPos)) {
            return;
        }

        this.mapPos = mapPos;

        notifyElementChanged();
    }

    /**
     * Sets the style of the point.
     * @param style
     *            the new style of the point.
     * @see PointStyle
     */
    public void setStyle(final PointStyle style) {
        setStyleSet(new StyleSet<>(style));
    }

    /**
     * Sets the style set of the point.
     * @param styleSet
     *            the new style set of the point.
     * @see PointStyle
     */
    public void setStyleSet(final StyleSet<PointStyle> styleSet) {
        // An equal style set causes no change notification.
        if (styleSet.equals(this.styleSet)) {
            return;
        }

        this.styleSet = styleSet;

        notifyElementChanged();
    }

    @Override
    public String toString() {
        return "Point [mapPos=" + mapPos + "]";
    }

}
