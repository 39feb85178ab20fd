package com.renvinor.components;

import com.renvinor.renderprojections.RenderProjection;

/**
 * Cull state class is used to hold whole cull state of map in given moment.
 */

public class CullState {
    public final Envelope envelope;
    public final int zoom;
    public final CameraState camera;
    public RenderProjection renderProjection;

    /**
     * Cull state constructor.
     * 
     * @param envelope
     *            envelope: currently visible envelope box
     * @param cameraState
     *            camera state: current camera spatial and orientation
     * @param renderProjection
     *            render projection used in cull
     */
    public CullState(final Envelope envelope, final CameraState cameraState, final RenderProjection renderProjection) {
        this.envelope = envelope;
        // The small offset keeps float error from dropping a whole level. For example, 14.9995
        // becomes 15 instead of 14.
        this.zoom = (int) (cameraState.zoom + 0.001f);
        this.camera = cameraState;
        this.renderProjection = renderProjection;
    }

}
