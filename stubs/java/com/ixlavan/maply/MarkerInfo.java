// Stand-in for the vendored globe renderer (com.ixlavan.maply): how a group of screen markers is drawn.
package com.ixlavan.maply;

public class MarkerInfo {

    int drawPriority;
    float[] color = {1f, 1f, 1f, 1f};
    int clusterGroup = -1;
    float layoutImportance = Float.MAX_VALUE;
    float minVis = Float.MIN_VALUE;
    float maxVis = Float.MAX_VALUE;
    Shader shader;

    public void setDrawPriority(int drawPriority) {
        this.drawPriority = drawPriority;
    }

    public void setColor(float r, float g, float b, float a) {
        color = new float[]{r, g, b, a};
    }

    /** Markers of one cluster group are gathered by the cluster generator of that number. */
    public void setClusterGroup(int clusterGroup) {
        this.clusterGroup = clusterGroup;
    }

    public void setLayoutImportance(float layoutImportance) {
        this.layoutImportance = layoutImportance;
    }

    /** Shown only while the camera height is between minVis and maxVis. */
    public void setMinVis(float minVis) {
        this.minVis = minVis;
    }

    public void setMaxVis(float maxVis) {
        this.maxVis = maxVis;
    }

    /** The markers are drawn with this shader instead of the default one. */
    public void setShader(Shader shader) {
        this.shader = shader;
    }
}
