// Stand-in for the vendored globe renderer (com.ixlavan.maply): a bounding box, lower left and upper right corners (radians).
package com.ixlavan.maply;

public class Mbr {

    public Point2d ll;
    public Point2d ur;

    public Mbr(Point2d ll, Point2d ur) {
        this.ll = ll;
        this.ur = ur;
    }
}
