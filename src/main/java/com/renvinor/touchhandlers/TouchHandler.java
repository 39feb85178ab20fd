package com.renvinor.touchhandlers;

import android.view.MotionEvent;

/**
 * Touch handler interface.
 */
public interface TouchHandler {

    /**
     * Called each time the user starts using multiple fingers
     */
    public void dualClick();

    /**
     * Called with the position of a single pointer
     */
    public void singlePointer(float x, float y);

    /**
     * Called with the positions of two pointers
     */
    public void dualPointer(float x1, float y1, float x2, float y2);

    /**
     * Called each time a gesture ends
     */
    public void reset();

    /**
     * Called each time the user presses and releases a single finger
     */
    public void click(float x, float y);

    /**
     * Called each time the user presses and releases a single finger twice.
     */
    public void doubleClick(float x, float y);

    /**
     * Called each time the user presses and holds a single finger.
     */
    public void longClick(float x, float y);

    /**
     * Route touch events to the handler.
     *
     * @param e touch events to handle
     * @return TRUE if this event was handled by the handler
     */
    boolean onTouchEvent(MotionEvent e);

    /**
     * Called when map renderer start continuous rendering
     */
    void onStartMapping();

    /**
     * Called when map renderer stop continuous rendering
     */
    void onStopMapping();
}
