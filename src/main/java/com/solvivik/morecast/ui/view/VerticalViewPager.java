package com.solvivik.morecast.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that pages up and down: touches are read with x and y swapped and each page is moved
 * vertically instead of sideways. Scrolling can be switched off (e.g. while a map page is moved).
 */
public class VerticalViewPager extends ViewPager {

    private boolean isScrollable = true;
    private final VerticalPageTransformer transformer = new VerticalPageTransformer();

    public VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPageTransformer(true, transformer);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setIsScrollable(boolean isScrollable) {
        this.isScrollable = isScrollable;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // pages that took a new height (a banner below shown or hidden) are moved anew
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; width > 0 && i < getChildCount(); i++) {
            View child = getChildAt(i);
            transformer.transformPage(child, (float) (child.getLeft() - getPaddingLeft() - getScrollX()) / width);
        }
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            ev.setLocation((ev.getY() / height) * width, (ev.getX() / width) * height);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isScrollable) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev); // give the children the event as it was
        return intercepted;
    }

    /**
     * ViewPager asks with the swapped point whether a child scrolls sideways: the children are asked
     * at the point touched whether they scroll up or down.
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v == this && getWidth() > 0 && getHeight() > 0) {
            int swappedX = x;
            x = y * getWidth() / getHeight();
            y = swappedX * getHeight() / getWidth();
        }
        return super.canScroll(v, false, dx, x, y) || checkV && v.canScrollVertically(-dx);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isScrollable) {
            return false;
        }
        return super.onTouchEvent(swapXY(ev));
    }

    private static class VerticalPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            if (position < -1f || position > 1f) {
                view.setAlpha(0f);
            } else {
                view.setAlpha(1f);
                // undo the horizontal slide and move the page vertically instead
                view.setTranslationX(view.getWidth() * -position);
                view.setTranslationY(position * view.getHeight());
            }
        }
    }
}
