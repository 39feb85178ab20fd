// Stand-in for the vendored globe renderer (com.ixlavan.maply): a tile source with one frame per tile description (e.g. one per forecast time); it keeps its frames and settings (the layer fetches the tiles).
package com.ixlavan.maply;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MultiplexTileSource {

    public RemoteTileSource.TileSourceDelegate delegate;
    /** The tile descriptions, one per frame. */
    public final List<Object> frames;
    private File cacheDir;

    public MultiplexTileSource(MaplyBaseController controller, Object[] tileInfos, SphericalMercatorCoordSystem coordSystem) {
        frames = Collections.unmodifiableList(Arrays.asList(tileInfos.clone()));
    }

    public void setCacheDir(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public File getCacheDir() {
        return cacheDir;
    }
}
