// Stand-in for the vendored globe renderer (com.ixlavan.maply): clusters the markers of one group; those under one tap are selected together, as a cluster.
package com.ixlavan.maply;

import android.app.Activity;

public class BasicClusterGenerator {

    public final int[] colors;
    public final int clusterNumber;
    public final Point2d clusterSize;

    public BasicClusterGenerator(int[] colors, int clusterNumber, Point2d clusterSize, MaplyBaseController controller, Activity activity) {
        this.colors = colors;
        this.clusterNumber = clusterNumber;
        this.clusterSize = clusterSize;
    }
}
