package com.solvivik.morecast.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Horizontal ViewPager inside the vertical home pager: once a drag goes more sideways than up or
 * down, the parents may not take the touch away, so the carousel and the home pager don't fight.
 */
public class UbiHorizontalViewPager extends ViewPager {

    private float downX;
    private float downY;

    public UbiHorizontalViewPager(Context context) {
        super(context);
    }

    public UbiHorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
