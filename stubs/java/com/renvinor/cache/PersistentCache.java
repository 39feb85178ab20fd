// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: the tile cache on disk; the stand-in renderer fetches no tiles, so it opens no database.
package com.renvinor.cache;

public class PersistentCache {
    private int sizeInBytes;
    private String path;

    public void setSize(int sizeInBytes) {
        this.sizeInBytes = sizeInBytes;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void reopenDb() {
    }

    public void closeDb() {
    }
}
