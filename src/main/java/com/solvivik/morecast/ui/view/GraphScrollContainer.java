/*
 * A horizontal scroll view with over-scroll effects turned off that reports every scroll position
 * change to at most one listener. The class is abstract, so subclasses supply the content, and
 * only the three-argument constructor exists.
 */
package com.solvivik.morecast.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public abstract class GraphScrollContainer extends HorizontalScrollView {

    public GraphScrollContainer(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener stays null until it is set, so scrolling before then only runs the base
        // behaviour.
        if (scrollListener != null) {
            scrollListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    private OnHorizontalScrollChangedListener scrollListener;

    public interface OnHorizontalScrollChangedListener {
        public void onScrolled(View v, int l, int t, int oldl, int oldt);
    }

    public void setOnHorizontalScrollChangedListener(
            OnHorizontalScrollChangedListener scrollListener) {
        // Each call replaces the previous listener; passing null stops the callbacks.
        this.scrollListener = scrollListener;
    }

}
