// Stand-in for the vendored globe renderer (com.ixlavan.maply): how a group of screen labels is drawn.
package com.ixlavan.maply;

import android.graphics.Typeface;

public class LabelInfo {

    int drawPriority;
    float fontSize;
    float[] textColor = {255f, 255f, 255f, 255f};
    float[] outlineColor = {0f, 0f, 0f, 1f};
    float outlineSize;
    Typeface typeface;
    float minVis = Float.MIN_VALUE;
    float maxVis = Float.MAX_VALUE;

    public void setDrawPriority(int drawPriority) {
        this.drawPriority = drawPriority;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public void setTextColor(float r, float g, float b, float a) {
        textColor = new float[]{r, g, b, a};
    }

    public void setOutlineColor(float r, float g, float b, float a) {
        outlineColor = new float[]{r, g, b, a};
    }

    public void setOutlineSize(float outlineSize) {
        this.outlineSize = outlineSize;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /** Shown only while the camera height is between minVis and maxVis. */
    public void setMinVis(float minVis) {
        this.minVis = minVis;
    }

    public void setMaxVis(float maxVis) {
        this.maxVis = maxVis;
    }
}
