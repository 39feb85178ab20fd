// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: a tile of the map; the stand-in renderer draws and fetches no tiles.
package com.renvinor.components;

public class MapTile {
}
