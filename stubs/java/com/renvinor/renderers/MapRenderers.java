// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: the map view's renderer with its planar render projection; there is no other render mode or surface.
package com.renvinor.renderers;

import com.renvinor.components.Components;
import com.renvinor.renderprojections.RenderProjection;

public class MapRenderers {
    private final MapRenderer mapRenderer;
    private final RenderProjection renderProjection = new RenderProjection();

    public MapRenderers(Components components) {
        mapRenderer = new MapRenderer(components);
    }

    public MapRenderer getMapRenderer() {
        return mapRenderer;
    }

    public RenderProjection getRenderProjection() {
        return renderProjection;
    }

    /** Only the planar, normal renderer is here, so switching fails. */
    public boolean reset(int renderProjection, int renderMode) {
        return false;
    }

    /** There is no spherical surface: the planar one stays. */
    public Object createRenderSurface(int renderProjection) {
        return null;
    }
}
