// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: a layer of the map, in its projection.
package com.renvinor.layers;

import com.renvinor.projections.Projection;

public abstract class Layer {
    private final Projection projection;

    protected Layer(Projection projection) {
        this.projection = projection;
    }

    public Projection getProjection() {
        return projection;
    }
}
