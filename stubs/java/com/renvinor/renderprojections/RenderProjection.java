// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: the planar projection of internal coordinates into the renderer's space (x, y kept, z = altitude).
package com.renvinor.renderprojections;

import com.renvinor.components.MapPos;
import com.renvinor.components.Point3D;

public class RenderProjection {

    public Point3D project(MapPos mapPos) {
        return new Point3D(mapPos.x, mapPos.y, mapPos.z);
    }

    public MapPos unproject(Point3D point) {
        return new MapPos(point.x, point.y, point.z);
    }

    /** Column-major frame at the point: the plane's axes, moved to the point. */
    public double[] getLocalFrameMatrix(Point3D point) {
        return new double[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, point.x, point.y, point.z, 1};
    }
}
