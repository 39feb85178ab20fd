// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: a licence's watermark kind; it has no image.
package com.renvinor.license;

public class DefaultWatermark extends Watermark {

    public DefaultWatermark() {
        super(null, 1, 0, 0);
    }
}
