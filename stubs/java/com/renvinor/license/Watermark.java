// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: a watermark image over the map; nothing draws it here.
package com.renvinor.license;

import android.graphics.Bitmap;

public class Watermark {

    public Watermark(Bitmap bitmap, float scale, float horizontal, float vertical) {
    }
}
