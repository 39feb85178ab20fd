// Stand-in for the vendored globe renderer (com.ixlavan.maply): the address of a map tile.
package com.ixlavan.maply;

public class MaplyTileID {

    public int x;
    public int y;
    public int level;

    public MaplyTileID(int x, int y, int level) {
        this.x = x;
        this.y = y;
        this.level = level;
    }
}
