// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: the box that a map element covers, in internal coordinates.
package com.renvinor.components;

public class Envelope {
    public final double minX, minY, maxX, maxY;

    /** The envelope of a single point. */
    public Envelope(double x, double y) {
        minX = maxX = x;
        minY = maxY = y;
    }
}
