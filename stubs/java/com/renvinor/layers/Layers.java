// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: the map's base layer, whose projection the map's coordinates are in, and the layers over it.
package com.renvinor.layers;

import com.renvinor.components.Components;
import com.renvinor.projections.Projection;

import java.util.ArrayList;
import java.util.List;

public class Layers {
    private final List<Layer> layers = new ArrayList<>();
    private Layer baseLayer;

    public Layers(Components components) {
    }

    public void setBaseLayer(Layer layer) {
        baseLayer = layer;
    }

    public void addLayer(Layer layer) {
        layers.add(layer);
    }

    public Projection getBaseProjection() {
        return baseLayer.getProjection();
    }

    public void onStartMapping() {
    }

    public void onStopMapping() {
    }
}
