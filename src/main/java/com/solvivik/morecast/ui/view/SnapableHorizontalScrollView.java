package com.solvivik.morecast.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Horizontal scroll view that, once scrolling has stopped, snaps to the nearest of itemCount
 * equally wide items lying between the left and right padding.
 */
public class SnapableHorizontalScrollView extends TrackingHorizontalScrollView {

    private static final int SCROLL_CHECK_DELAY_MS = 100;

    private int itemCount = 0;
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int lastScrollX = -1;

    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            // Still moving: look again later; otherwise snap.
            if (lastScrollX != getScrollX()) {
                lastScrollX = getScrollX();
                postDelayed(this, SCROLL_CHECK_DELAY_MS);
            } else {
                snapToNearestItem();
            }
        }
    };

    public SnapableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnapableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void startScrollerTask() {
        lastScrollX = getScrollX();
        removeCallbacks(scrollerTask);
        postDelayed(scrollerTask, SCROLL_CHECK_DELAY_MS);
    }

    private void snapToNearestItem() {
        if (itemCount <= 0 || getChildCount() == 0) {
            return;
        }
        int itemWidth = (getChildAt(0).getWidth() - paddingLeft - paddingRight) / itemCount;
        if (itemWidth <= 0) {
            return;
        }
        int index = Math.round(getScrollX() / (float) itemWidth);
        smoothScrollTo(index * itemWidth, 0);
    }
}
