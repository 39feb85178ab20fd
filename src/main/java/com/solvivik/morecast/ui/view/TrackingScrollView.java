package com.solvivik.morecast.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Vertical scroll view that reports scroll changes and over-scrolls to listeners.
 */
public class TrackingScrollView extends ScrollView {

    public interface OnVerticalScrollChangedListener {
        void onVerticalScrollChanged(TrackingScrollView scrollView, int l, int t, int oldl, int oldt);
    }

    public interface OnVerticalOverScrolledListener {
        void onVerticalOverScrolled(TrackingScrollView scrollView, int scrollX, int scrollY, boolean clampedX, boolean clampedY);
    }

    private OnVerticalScrollChangedListener scrollChangedListener;
    private OnVerticalOverScrolledListener overScrolledListener;

    public TrackingScrollView(Context context) {
        super(context);
    }

    public TrackingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedListener != null) {
            scrollChangedListener.onVerticalScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (overScrolledListener != null) {
            overScrolledListener.onVerticalOverScrolled(this, scrollX, scrollY, clampedX, clampedY);
        }
    }

    public void setOnVerticalScrollChangedListener(OnVerticalScrollChangedListener listener) {
        this.scrollChangedListener = listener;
    }

    public void setOnVerticalOverScrolledListener(OnVerticalOverScrolledListener listener) {
        this.overScrolledListener = listener;
    }
}
