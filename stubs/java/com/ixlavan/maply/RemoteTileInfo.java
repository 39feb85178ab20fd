// Stand-in for the vendored globe renderer (com.ixlavan.maply): where the tiles of one image set are fetched, one URL per tile address.
package com.ixlavan.maply;

public class RemoteTileInfo {

    protected final String baseURL;
    protected final String ext;

    public RemoteTileInfo(String baseURL, String ext) {
        this.baseURL = baseURL;
        this.ext = ext;
    }

    /** The URL of one tile: the base URL, then level/x/y and the file extension. */
    public String buildURL(int x, int y, int level) {
        return baseURL + level + "/" + x + "/" + y + "." + ext;
    }
}
