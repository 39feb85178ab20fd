/*
 * A horizontal scroll view with overscroll effects turned off that reports each change of scroll
 * position to one optional listener. Setting a new listener replaces the previous one.
 */
package com.solvivik.morecast.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class TrackingHorizontalScrollView extends HorizontalScrollView {

    public interface OnHorizontalScrollChangedListener {
        void onHorizontalScrollChanged(View v, int l, int t, int oldl, int oldt);
    }

    private OnHorizontalScrollChangedListener listener;

    public TrackingHorizontalScrollView(Context context, AttributeSet attrs) {
        // This delegates to the three-argument constructor, so the overscroll setting applies
        // whichever constructor is used.
        this(context, attrs, 0);
    }

    public TrackingHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The base scroll handling runs first, and the listener is told afterwards only if one is
        // set.
        if (listener != null)
            listener.onHorizontalScrollChanged(this, l, t, oldl, oldt);
    }

    public void setOnHorizontalScrollChangedListener(OnHorizontalScrollChangedListener listener) {
        this.listener = listener;
    }
}
