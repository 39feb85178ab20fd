// Stand-in for the vendored globe renderer (com.ixlavan.maply): an image that stays upright on the screen at a geographic position.
package com.ixlavan.maply;

import android.graphics.Bitmap;

import java.util.List;

public class ScreenMarker {

    /** Position in radians. */
    public Point2d loc;
    /** Size on screen, in pixels. */
    public Point2d size;
    public Point2d offset;
    public double rotation;
    public Bitmap image;
    public boolean selectable = true;
    public Object userObject;
    public List<VertexAttribute> vertexAttributes;
}
