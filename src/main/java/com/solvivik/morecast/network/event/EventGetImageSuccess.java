/*
 * Carries a Bitmap as the DataEvent payload, plus an extra untyped object exposed through
 * getObject.
 */
package com.solvivik.morecast.network.event;

import android.graphics.Bitmap;

public class EventGetImageSuccess extends DataEvent<Bitmap> {

    Object object;

    public EventGetImageSuccess(Bitmap b, Object object) {
        super(b);
        this.object = object;
    }

    public Object getObject() {
        return object;
    }
}
