// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: a layer of markers, in the given projection.
package com.renvinor.vectorlayers;

import com.renvinor.geometry.Marker;
import com.renvinor.layers.Layer;
import com.renvinor.projections.Projection;

import java.util.ArrayList;
import java.util.List;

public class MarkerLayer extends Layer {
    private final List<Marker> markers = new ArrayList<>();

    public MarkerLayer(Projection projection) {
        super(projection);
    }

    public void add(Marker marker) {
        markers.add(marker);
        marker.attachToLayer(this);
    }
}
