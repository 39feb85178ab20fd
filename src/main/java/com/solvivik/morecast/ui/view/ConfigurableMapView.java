package com.solvivik.morecast.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mapbox.mapboxsdk.views.MapView;

/**
 * Map view whose panning can be switched off; while it is off, touches go to the parent views.
 */
public class ConfigurableMapView extends MapView {

    private boolean isScrollable = true;

    public ConfigurableMapView(Context context) {
        super(context);
    }

    public ConfigurableMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsScrollable(boolean isScrollable) {
        this.isScrollable = isScrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isScrollable) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
