/*
 * Draws a single vertical marker for the current hour. setHourPosition stores the position and
 * asks for a redraw. onDraw places a thin line at that point's x, clamped using the width of the
 * current-time string measured with the title paint. The marker uses no point data, so
 * onDataChanged does nothing.
 */
package com.solvivik.morecast.ui.view.graph.advanced;

import graph.AdvGraphBase;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;

public class AdvGraphTimeline extends AdvGraphBase {

	public AdvGraphTimeline(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private Paint	fillPaint;

	private int		lineColor;

	private float	lineWidth;

	private Paint	linePaint;

	/**
	 * Zero-based index of the current hour; it stays 0 until setHourPosition is called.
	 */
	private int		hourPosition	= 0;

	public AdvGraphTimeline(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		lineColor = getResources().getColor(R.color.graph_time_now_color);
		lineWidth = getResources().getDimension(R.dimen.graph_time_now_line_width);

		linePaint = new Paint();
		linePaint.setStyle(Style.FILL);
		linePaint.setAntiAlias(true);
		linePaint.setColor(lineColor);
		linePaint.setStrokeWidth(lineWidth);

		fillPaint = new Paint();
		fillPaint.setStyle(Style.FILL);
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(lineColor);
	}

	@Override
	public void onDataChanged() {
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		CommonUtils.logDebug("advGraphTimeNow.onDraw.posHour: " + hourPosition);

		final String title = getContext().getString(R.string.graph_forecast_time_now);
		final Rect textBounds = new Rect();

		theme.titlePaint.getTextBounds(title, 0, title.length(), textBounds);

		int dx;

		// Example: leftPadding 20, text width 100 and edgePadding 5 give a minimum x of 20 + 50 +
		// 10 = 80, so a point at x 40 is drawn at 80.
		if (getPointX(hourPosition) < leftPadding + textBounds.width() / 2 + edgePadding * 2) {
			// Keeping the text from going off the left of the bounds
			dx = (int) (leftPadding + textBounds.width() / 2 + edgePadding * 2);
		} else {
			// Keeping the text from going off the right of the bounds
			dx = (int) Math.min(bounds.width() - textBounds.width() / 2, getPointX(hourPosition));
		}

		// The line runs from the top of the view down to the bottom padding, with its end one
		// pixel right of its start, drawn with the title paint.
		canvas.drawLine(dx, 0, dx + 1, bounds.height() - bottomPadding, theme.titlePaint);
	}

	/**
	 * Sets the current hour position (one-based) and redraws the view.
	 */
	public void setHourPosition(final int pos) {
		// Making it zero based.
		hourPosition = pos - 1;
		CommonUtils.logDebug("AdvGraphTimeline.setHourPosition: pos=" + pos + " After correction: " + hourPosition);
		// invalidate redraws the view at the new position, and requestLayout also asks for a new
		// layout pass.
		invalidate();
		requestLayout();
	}
}
