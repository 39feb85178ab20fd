// Stand-in for AndroidSlidingUpPanel 2.0 (com.sothree.slidinguppanel; Maven Central only has the incompatible 3.x API): a layout whose second child slides up over the first.
package com.sothree.slidinguppanel;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Child 0 is the main content, child 1 the panel. Collapsed, the panel shows its top panelHeight pixels at the
 * bottom; expanded, it shows whole; hidden, not at all. Dragging the drag view moves it between collapsed and
 * expanded.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);

        void onPanelHidden(View panel);
    }

    private enum State { COLLAPSED, EXPANDED, HIDDEN }

    private State state = State.COLLAPSED;
    /** 0 = collapsed, 1 = expanded. */
    private float slideOffset;
    private int panelHeight;
    private boolean overlayed;
    private View dragView;
    private PanelSlideListener panelSlideListener;

    private final int touchSlop;
    private float downY;
    private float downOffset;
    private boolean dragging;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        panelHeight = (int) (68 * context.getResources().getDisplayMetrics().density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        panelSlideListener = listener;
    }

    public void setDragView(View dragView) {
        this.dragView = dragView;
    }

    /** An overlayed panel lies over the main content, which then takes the whole height. */
    public void setOverlayed(boolean overlayed) {
        this.overlayed = overlayed;
        requestLayout();
    }

    public void setPanelHeight(int height) {
        panelHeight = height;
        requestLayout();
    }

    public boolean isPanelExpanded() {
        return state == State.EXPANDED;
    }

    public boolean expandPanel() {
        return moveTo(State.EXPANDED, 1f);
    }

    public boolean collapsePanel() {
        return moveTo(State.COLLAPSED, 0f);
    }

    public void showPanel() {
        if (state == State.HIDDEN) {
            moveTo(State.COLLAPSED, 0f);
        }
    }

    public void hidePanel() {
        moveTo(State.HIDDEN, 0f);
    }

    private View panel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private boolean moveTo(State newState, float offset) {
        View panel = panel();
        if (panel == null || (state == newState && slideOffset == offset)) {
            return false;
        }
        state = newState;
        slideOffset = offset;
        requestLayout();
        if (panelSlideListener != null) {
            panelSlideListener.onPanelSlide(panel, offset);
            if (newState == State.EXPANDED) {
                panelSlideListener.onPanelExpanded(panel);
            } else if (newState == State.COLLAPSED) {
                panelSlideListener.onPanelCollapsed(panel);
            } else {
                panelSlideListener.onPanelHidden(panel);
            }
        }
        return true;
    }

    private int visiblePanelHeight(View panel) {
        if (state == State.HIDDEN) {
            return 0;
        }
        return (int) (panelHeight + slideOffset * (panel.getMeasuredHeight() - panelHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            View child = getChildAt(i);
            int childHeight = innerHeight;
            if (i == 0 && !overlayed && state != State.HIDDEN) {
                childHeight -= panelHeight;
            }
            int heightSpec = i == 1 && child.getLayoutParams().height == LayoutParams.WRAP_CONTENT
                    ? MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
            child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int bottom = getHeight() - getPaddingBottom();
        if (getChildCount() > 0) {
            View main = getChildAt(0);
            main.layout(left, getPaddingTop(), left + main.getMeasuredWidth(), getPaddingTop() + main.getMeasuredHeight());
        }
        View panel = panel();
        if (panel != null) {
            int top = bottom - visiblePanelHeight(panel);
            panel.layout(left, top, left + panel.getMeasuredWidth(), top + panel.getMeasuredHeight());
        }
    }

    private boolean isInDragView(MotionEvent ev) {
        if (dragView == null || !dragView.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        dragView.getDrawingRect(rect);
        offsetDescendantRectToMyCoords(dragView, rect);
        return rect.contains((int) ev.getX(), (int) ev.getY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state == State.HIDDEN) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downY = isInDragView(ev) ? ev.getY() : Float.NaN;
                downOffset = slideOffset;
                return false;
            case MotionEvent.ACTION_MOVE:
                dragging = !Float.isNaN(downY) && Math.abs(ev.getY() - downY) > touchSlop;
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View panel = panel();
        if (!dragging || panel == null) {
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN && isInDragView(ev);
        }
        int range = Math.max(1, panel.getMeasuredHeight() - panelHeight);
        float offset = Math.max(0f, Math.min(1f, downOffset + (downY - ev.getY()) / range));
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            slideOffset = offset;
            requestLayout();
            if (panelSlideListener != null) {
                panelSlideListener.onPanelSlide(panel, offset);
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            slideOffset = offset;
            if (offset >= 0.5f) {
                moveTo(State.EXPANDED, 1f);
            } else {
                moveTo(State.COLLAPSED, 0f);
            }
        }
        return true;
    }
}
