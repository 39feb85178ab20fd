// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: a colour, given as ARGB.
package com.renvinor.components;

public class Color {
    public final int argb;

    public Color(int argb) {
        this.argb = argb;
    }
}
