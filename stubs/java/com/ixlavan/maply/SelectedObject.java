// Stand-in for the vendored globe renderer (com.ixlavan.maply): one object under a tap, as reported to the gesture delegate.
package com.ixlavan.maply;

public class SelectedObject {

    /** The selected ScreenMarker. */
    public Object selObj;
    private final boolean partOfCluster;

    SelectedObject(Object selObj, boolean partOfCluster) {
        this.selObj = selObj;
        this.partOfCluster = partOfCluster;
    }

    public boolean isPartOfCluster() {
        return partOfCluster;
    }
}
