package com.solvivik.morecast.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Clock face fill of the storm tracker message: a pie from twelve o'clock, clockwise, over the
 * given angle (6 degrees a minute).
 */
public class StormTrackerMessageClock extends View {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int fillAngle;

    public StormTrackerMessageClock(Context context) {
        super(context);
    }

    public StormTrackerMessageClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClockFill(int angle, int color) {
        fillAngle = Math.min(angle, 360);
        fillPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        bounds.set(left, top, left + size, top + size);
        canvas.drawArc(bounds, -90, fillAngle, true, fillPaint);
    }
}
