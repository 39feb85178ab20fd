// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: the zoom range that the map's camera keeps to.
package com.renvinor.components;

public class Constraints {
    private float minZoom = 0;
    private float maxZoom = 24;

    public Constraints(Components components) {
    }

    public void setZoomRange(float minZoom, float maxZoom) {
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
    }

    public float clampZoom(float zoom) {
        return Math.max(minZoom, Math.min(maxZoom, zoom));
    }
}
