// Stand-in for the vendored globe renderer (com.ixlavan.maply): the callbacks a tile source makes as its tiles load.
package com.ixlavan.maply;

public class RemoteTileSource {

    public interface TileSourceDelegate {
        void tileDidLoad(Object tileSource, MaplyTileID tileID, int frame);

        void tileDidNotLoad(Object tileSource, MaplyTileID tileID, int frame);
    }
}
