// Stand-in for the vendored globe renderer (com.ixlavan.maply): a text that stays upright on the screen at a geographic position.
package com.ixlavan.maply;

public class ScreenLabel {

    /** Position in radians. */
    public Point2d loc;
    public String text;
}
