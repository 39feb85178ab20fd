// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: a rectangle of the map, in a projection's coordinates (top is the larger y).
package com.renvinor.components;

public class Bounds {
    public final double left, top, right, bottom;

    public Bounds(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
