// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: a map position that can be changed.
package com.renvinor.components;

public class MutableMapPos {
    public double x;
    public double y;

    public MutableMapPos(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
