// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: a marker's look: its bitmap as a texture of the given size (TextureInfo's units); markers
// are drawn over each other.
package com.renvinor.style;

import android.graphics.Bitmap;

import com.renvinor.components.TextureInfo;

public class MarkerStyle {
    public final TextureInfo textureInfo;
    public final boolean allowOverlap = true;

    private MarkerStyle(Builder builder) {
        textureInfo = TextureInfo.createFromSize(builder.bitmap, null, builder.size);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Bitmap bitmap;
        private float size = 1;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setSize(float size) {
            this.size = size;
            return this;
        }

        public MarkerStyle build() {
            return new MarkerStyle(this);
        }
    }
}
