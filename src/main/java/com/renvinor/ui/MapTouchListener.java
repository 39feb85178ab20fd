package com.renvinor.ui;

import android.view.MotionEvent;

/**
 * Listener definition that is used to inform about touch events on the map surface.
 * Use with care.
 */
public interface MapTouchListener {

    /**
	 * This function is called when user makes touch event on the MapView.
     * @param event the event
	 * @return true if the event was handled and map's touch event-handler should not receive it.
	 */
	boolean onTouchEvent(MotionEvent event);
}
