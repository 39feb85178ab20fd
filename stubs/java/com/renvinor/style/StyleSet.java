// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: the styles of an element by zoom level; here one style for every zoom.
package com.renvinor.style;

public class StyleSet<T> {
    private final T style;

    public StyleSet(T style) {
        this.style = style;
    }

    public T getZoomStyle(int zoom) {
        return style;
    }
}
