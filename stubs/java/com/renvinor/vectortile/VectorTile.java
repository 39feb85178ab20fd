// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: a decoded vector tile; the stand-in renderer loads none.
package com.renvinor.vectortile;

public class VectorTile {
}
