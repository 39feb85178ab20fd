package com.solvivik.morecast.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Container that scrolls its content in both directions when the content is larger than the view.
 * Drags that no child consumes move the content; the scroll position stays within its bounds.
 */
public class TwoDimensionalScrollView extends FrameLayout {

    private float lastX;
    private float lastY;

    public TwoDimensionalScrollView(Context context) {
        super(context);
    }

    public TwoDimensionalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoDimensionalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy((int) (lastX - event.getX()), (int) (lastY - event.getY()));
                lastX = event.getX();
                lastY = event.getY();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        int maxX = 0;
        int maxY = 0;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            maxX = Math.max(0, child.getWidth() - getWidth());
            maxY = Math.max(0, child.getHeight() - getHeight());
        }
        super.scrollTo(Math.max(0, Math.min(x, maxX)), Math.max(0, Math.min(y, maxY)));
    }
}
