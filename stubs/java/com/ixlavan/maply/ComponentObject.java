// Stand-in for the vendored globe renderer (com.ixlavan.maply): what one add call put on the globe (markers, labels or vectors, and how they are drawn), until it is removed.
package com.ixlavan.maply;

import java.util.Collections;
import java.util.List;

public class ComponentObject {

    public final List<ScreenMarker> markers;
    public final List<ScreenLabel> labels;
    public final List<VectorObject> vectors;
    /** The MarkerInfo, LabelInfo or VectorInfo given. */
    public final Object info;
    volatile boolean enabled = true;

    ComponentObject(List<ScreenMarker> markers, List<ScreenLabel> labels, List<VectorObject> vectors, Object info) {
        this.markers = markers != null ? Collections.unmodifiableList(markers) : Collections.<ScreenMarker>emptyList();
        this.labels = labels != null ? Collections.unmodifiableList(labels) : Collections.<ScreenLabel>emptyList();
        this.vectors = vectors != null ? Collections.unmodifiableList(vectors) : Collections.<VectorObject>emptyList();
        this.info = info;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
