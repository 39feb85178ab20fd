package com.renvinor.components;

import com.renvinor.utils.Frustum;
import com.renvinor.utils.Matrix;

/**
 * Class is used for storing camera state: spatial and orientation of camera
 * and also some derived coordinates.
 */

public class CameraState {

    /** Camera position */
    public final Point3D cameraPos;

    /** Camera focus point */
    public final Point3D focusPoint;
    
    /** Camera up vector */
    public final Vector3D upVector;

    /** Model View Matrix */
    public final double[] modelviewMatrix;

    /** Projection Matrix */
    public final float[] projectionMatrix;

    /** ModelViewProjectionMatrix */
    public final double[] modelviewProjectionMatrix;

    /** Inverted View Matrix */
    public final double[] invViewMatrix;

    /** camera rotation in degrees */
    public final float rotationDeg;

    /** Camera tilt in degrees */
    public final float tiltDeg;

    /** Zoom in (fractional) zoom level */
    public final float zoom;

    /** Pre-calculated Math.pow(2, zoom) */
    public final float zoomPow2;
    
    /** camera frustum */
    public final Frustum frustum;
    
    /** Camera near plane distance */
    public final float nearPlane;

    /** Camera far plane distance */
    public final float farPlane;


    /**
     * Camera state constructor.
     * 
     * @param cameraPos
     *            location of camera
     * @param focusPoint
     *            focus point
     * @param upVector
     *            up vector (normal to camera in 3D space)
     * @param modelviewMatrix
     *            model view matrix
     * @param projectionMatrix
     *            projection matrix
     * @param rotationDeg
     *            rotation angle in degrees
     * @param tiltDeg
     *            tilt angle in degrees
     * @param zoom
     *            zoom level
     * @param nearPlane
     *            camera near plane
     * @param farPlane
     *            camera far plane
     */
    public CameraState(final Point3D cameraPos, final Point3D focusPoint, final Vector3D upVector, final double[] modelviewMatrix, final float[] projectionMatrix,
            final float rotationDeg, final float tiltDeg, final float zoom, final float nearPlane, final float farPlane) {
        this.cameraPos = cameraPos;
        this.focusPoint = focusPoint;
        this.upVector = upVector;
        // The frustum is built from the caller's arrays before the copies below are made.
        this.frustum = new Frustum(projectionMatrix, modelviewMatrix);
        // Copies keep this state fixed even if the caller later reuses its matrix arrays.
        this.modelviewMatrix = modelviewMatrix.clone();
        this.projectionMatrix = projectionMatrix.clone();
        double[] projectionMatrixDbl = new double[16];
        // The projection is widened to double so that it can be multiplied with the double model
        // view matrix.
        Matrix.floatToDoubleM(projectionMatrixDbl, 0, projectionMatrix, 0);
        this.modelviewProjectionMatrix = new double[16];
        // The result is projection × modelview, so a point is first transformed by the model view
        // matrix.
        Matrix.multiplyMM(this.modelviewProjectionMatrix, 0, projectionMatrixDbl, 0, modelviewMatrix, 0);
        invViewMatrix = new double[16];
        Matrix.invertM(invViewMatrix, 0, modelviewMatrix, 0);
        // Zeroing the translation part leaves only the inverse rotation, which turns view-space
        // directions back into world directions.
        invViewMatrix[12] = invViewMatrix[13] = invViewMatrix[14] = 0; // extract only rotation
        this.rotationDeg = rotationDeg;
        this.tiltDeg = tiltDeg;
        this.zoom = zoom;
        // This avoids calling pow per use. For example, zoom 3.5 gives 2^3.5 ≈ 11.31.
        this.zoomPow2 = (float)Math.pow(2, zoom);
        this.nearPlane = nearPlane;
        this.farPlane = farPlane;
    }

}
