// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: a licence's watermark kind; it has no image.
package com.renvinor.license;

public class ExpiredWatermark extends Watermark {

    public ExpiredWatermark() {
        super(null, 1, 0, 0);
    }
}
