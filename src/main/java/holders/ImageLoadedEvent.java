/*
 * Pairs a Bitmap value with an arbitrary tag object; the tag has a getter but no setter.
 */
package holders;

import android.graphics.Bitmap;

public class ImageLoadedEvent extends GenericResponseEvent {
    Object tag;

    public ImageLoadedEvent(Bitmap value, Object tag) {
        super(value);
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

}
