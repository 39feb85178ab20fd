// Stand-in for the vendored globe renderer (com.ixlavan.maply): how a group of vectors (lines, areas) is drawn.
package com.ixlavan.maply;

public class VectorInfo {

    int drawPriority;
    float[] color = {1f, 1f, 1f, 1f};
    float lineWidth = 1f;
    boolean filled;
    float fade;
    float minVis = Float.MIN_VALUE;
    float maxVis = Float.MAX_VALUE;

    public void setDrawPriority(int drawPriority) {
        this.drawPriority = drawPriority;
    }

    public void setColor(float r, float g, float b, float a) {
        color = new float[]{r, g, b, a};
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public void setFade(float fade) {
        this.fade = fade;
    }

    /** Shown only while the camera height is between minVis and maxVis. */
    public void setMinVis(float minVis) {
        this.minVis = minVis;
    }

    public void setMaxVis(float maxVis) {
        this.maxVis = maxVis;
    }
}
