// Stand-in for the vendored globe renderer (com.ixlavan.maply): a texture the controller holds for an image.
package com.ixlavan.maply;

import android.graphics.Bitmap;

public class MaplyTexture {

    public final Bitmap bitmap;

    MaplyTexture(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
