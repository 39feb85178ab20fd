// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: a map projection. Internal coordinates are the projection's own here.
package com.renvinor.projections;

import com.renvinor.components.Bounds;
import com.renvinor.components.MapPos;

public abstract class Projection {

    /** The whole world in this projection. */
    public abstract Bounds getBounds();

    /** x = longitude, y = latitude. */
    public abstract MapPos fromWgs84(double lon, double lat);

    /** Result: x = longitude, y = latitude. */
    public abstract MapPos toWgs84(double x, double y);

    public MapPos toInternal(double x, double y) {
        return new MapPos(x, y);
    }

    public MapPos toInternal(MapPos mapPos) {
        return mapPos;
    }

    public MapPos fromInternal(MapPos mapPos) {
        return mapPos;
    }
}
