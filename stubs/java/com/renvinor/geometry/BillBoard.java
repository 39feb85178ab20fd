// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: an element that always faces the camera, at a map position (in its layer's projection) or on a base
// element. Its projection is its layer's, the render projection the planar one; nothing draws it here.
package com.renvinor.geometry;

import com.renvinor.components.Envelope;
import com.renvinor.components.MapPos;
import com.renvinor.components.Point3D;
import com.renvinor.layers.Layer;
import com.renvinor.projections.Projection;
import com.renvinor.renderprojections.RenderProjection;
import com.renvinor.style.StyleSet;
import com.renvinor.ui.Label;

public abstract class BillBoard extends VectorElement {
    protected MapPos mapPos;
    protected final BaseElement baseElement;
    protected float rotationAngle;
    protected StyleSet<?> styleSet;
    protected boolean visible = true;
    protected Object internalState;
    private Layer layer;

    protected BillBoard(Label label, MapPos mapPos, StyleSet<?> styleSet, Object userData) {
        this.mapPos = mapPos;
        this.baseElement = null;
        this.styleSet = styleSet;
    }

    protected BillBoard(Label label, BaseElement baseElement, StyleSet<?> styleSet, Object userData) {
        this.baseElement = baseElement;
        this.styleSet = styleSet;
    }

    /** Called by the layer the element is added to. */
    public void attachToLayer(Layer layer) {
        this.layer = layer;
    }

    public Projection getProjection() {
        return layer == null ? null : layer.getProjection();
    }

    public RenderProjection getRenderProjection() {
        return new RenderProjection();
    }

    public void setMapPos(MapPos mapPos) {
        this.mapPos = mapPos;
        notifyElementChanged();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyElementChanged();
    }

    protected void setInternalState(Object internalState) {
        this.internalState = internalState;
    }

    /** Would have the renderer redraw the element. */
    protected void notifyElementChanged() {
    }

    public abstract void calculateInternalState();

    public abstract Envelope getInternalEnvelope();

    public abstract Object getInternalState();

    public abstract StyleSet<?> getStyleSet();

    public abstract void setActiveStyle(int zoom);

    public abstract void updateInternalPlacement(Point3D position, float rotation);

    public abstract static class BillBoardInternalState {
        public final Point3D pos;
        public final double[] localFrameMatrix;
        public final float rotation;
        public Object activeStyle;
        public int zoom;
        public boolean visible;

        public BillBoardInternalState(Point3D pos, double[] localFrameMatrix, float rotation) {
            this.pos = pos;
            this.localFrameMatrix = localFrameMatrix;
            this.rotation = rotation;
        }

        public abstract float getTextureHeight();

        public abstract float getTextureWidth();
    }
}
