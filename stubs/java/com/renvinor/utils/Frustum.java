// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: the camera's view volume; the stand-in renderer culls nothing, so it keeps no planes.
package com.renvinor.utils;

public class Frustum {

    public Frustum(float[] projectionMatrix, double[] modelviewMatrix) {
    }
}
