// Stand-in for jfeinstein's SlidingMenu (com.jeremyfeinstein.slidingmenu.lib, never on Maven Central): a menu behind the activity's window content that slides open from the left.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The menu ("behind") lies at the left edge under the content ("above"); opening moves the content right by the
 * behind width. Only the left mode exists here.
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int SLIDING_WINDOW = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public interface CanvasTransformer {
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    private final FrameLayout behind;
    private final FrameLayout above;
    private int behindWidth;
    private int touchModeAbove = TOUCHMODE_FULLSCREEN;
    private boolean fadeEnabled;
    private float fadeDegree;
    private CanvasTransformer behindTransformer;
    private CanvasTransformer aboveTransformer;
    private float percentOpen;
    private ValueAnimator animator;

    private final int touchSlop;
    private float downX, downY, downPercent;
    private boolean dragging;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        behindWidth = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setPercentOpen(0f);
    }

    public void setMode(int mode) {
        if (mode != LEFT) {
            throw new IllegalArgumentException("only SlidingMenu.LEFT is supported");
        }
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setBehindWidth(int width) {
        behindWidth = width;
        behind.getLayoutParams().width = width;
        behind.requestLayout();
        setPercentOpen(percentOpen);
    }

    public void setBehindCanvasTransformer(CanvasTransformer transformer) {
        behindTransformer = transformer;
    }

    public void setAboveCanvasTransformer(CanvasTransformer transformer) {
        aboveTransformer = transformer;
    }

    /** Moves the window's content (the decor view's child) into this menu and puts the menu in its place. */
    public void attachToActivity(Activity activity, int slideStyle, boolean actionbarOverlay) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        decor.removeView(content);
        if (content.getBackground() == null && background != 0) {
            content.setBackgroundResource(background);
        }
        above.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decor.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        behind.removeAllViews();
        behind.addView(LayoutInflater.from(getContext()).inflate(layoutResId, behind, false));
    }

    private boolean isMenuShowing() {
        return percentOpen == 1f;
    }

    public void showMenu() {
        animateTo(1f);
    }

    public void showContent() {
        animateTo(0f);
    }

    public void toggle(boolean animate) {
        float target = isMenuShowing() ? 0f : 1f;
        if (animate) {
            animateTo(target);
        } else {
            setPercentOpen(target);
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(percentOpen, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPercentOpen((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setPercentOpen(float percent) {
        percentOpen = Math.max(0f, Math.min(1f, percent));
        above.setTranslationX(percentOpen * behindWidth);
        behind.setVisibility(percentOpen > 0f ? VISIBLE : INVISIBLE);
        invalidate();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        CanvasTransformer transformer = child == behind ? behindTransformer : aboveTransformer;
        canvas.save();
        if (transformer != null) {
            transformer.transformCanvas(canvas, percentOpen);
        }
        boolean more = super.drawChild(canvas, child, drawingTime);
        if (child == behind && fadeEnabled && fadeDegree > 0f) {
            int alpha = (int) (255 * fadeDegree * (1f - percentOpen));
            canvas.clipRect(behind.getLeft(), behind.getTop(), behind.getRight(), behind.getBottom());
            canvas.drawColor(Color.argb(alpha, 0, 0, 0));
        }
        canvas.restore();
        return more;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downPercent = percentOpen;
                dragging = false;
                // while open, a touch on the content closes the menu
                return percentOpen > 0f && ev.getX() >= above.getTranslationX();
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                boolean allowed = touchModeAbove == TOUCHMODE_FULLSCREEN || percentOpen > 0f;
                dragging = allowed && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY);
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    setPercentOpen(downPercent + (ev.getX() - downX) / Math.max(1, behindWidth));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    animateTo(percentOpen >= 0.5f ? 1f : 0f);
                } else {
                    showContent();
                }
                dragging = false;
                return true;
            default:
                return false;
        }
    }
}
