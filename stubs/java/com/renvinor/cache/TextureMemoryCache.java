// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: the size limit of a tile cache; the stand-in renderer caches no tiles.
package com.renvinor.cache;

public class TextureMemoryCache {
    private int sizeInBytes;

    public void setSize(int sizeInBytes) {
        this.sizeInBytes = sizeInBytes;
    }
}
