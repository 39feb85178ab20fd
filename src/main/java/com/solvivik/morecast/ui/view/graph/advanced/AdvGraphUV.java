/*
 * Draws the UV index as one bar per point on a fixed 0 to 14 scale, independent of the data.
 * onDataChanged sets the scale ends and picks which indices show a value. onDraw fills each bar
 * with its own vertical gradient and outlines its top edge in a color chosen by the value. It then
 * writes the picked values above their bars and the scale ends on the axis.
 */
package com.solvivik.morecast.ui.view.graph.advanced;

import graph.AdvGraphBase;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Shader.TileMode;
import android.util.AttributeSet;

import app.graph.GraphUtils;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.TextFormatter;
import com.solvivik.morecast.network.model.graph.WeatherAdvancedModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdvGraphUV extends AdvGraphBase {
	public AdvGraphUV(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private double	minUvIndex;

	private double	maxUvIndex;

	/**
	 * Point indices, held as Integer objects, whose UV value is written above the bar; chosen by
	 * GraphUtils for the UV metric.
	 */
	private List	highUvIndices;

	private int		gradientStartColor;

	private int		gradientEndColor;

	private Paint	fillPaint;

	private Paint	strokePaint;

	public AdvGraphUV(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		highUvIndices = new ArrayList();

		gradientStartColor = getResources().getColor(R.color.graph_uv_gradient_start);
		gradientEndColor = getResources().getColor(R.color.graph_uv_gradient_end);

		fillPaint = new Paint();
		fillPaint.setStyle(Style.FILL);
		fillPaint.setAntiAlias(true);

		strokePaint = new Paint();
		strokePaint.setStyle(Style.STROKE);
		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeWidth(getResources().getDimension(R.dimen.graph_uv_stroke_width));
		strokePaint.setColor(getResources().getColor(R.color.graph_uv_stroke_border_low));
	}

	/**
	 * Draw label on current xy position of the given canvas
	 */
	private void drawLabel(final Canvas canvas, final float x, final float y, final String text) {
		// Lifts the text half a text height above the given y so that it sits over the bar top.
		canvas.drawText(text, x, y - theme.axisTextHeight / 2, theme.axisLabelPaint);
	}

	/**
	 * Returns the y position for the given UV index.
	 */
	private float uvToY(final double uvIndex) {
		// leave the top quarter of the graph free
		final double uvHeight = plotHeight * (uvIndex / maxUvIndex) * 0.75;
		// Example: UV 7 on the 14 scale gives plotHeight × 0.5 × 0.75, so the bar top is 0.375 ×
		// plotHeight above bottomY. UV 14 reaches 0.75 of the height, and values above 14 rise
		// higher.
		final float y = (float) (bottomY - uvHeight);
		return y;
	}

	@Override
	public void onDataChanged() {
		if (points == null) {
			return;
		}

		minUvIndex = 0.0;
		// The scale ends are fixed rather than taken from the data, so maxUvIndex is never zero as
		// the divisor in uvToY.
		maxUvIndex = 14.0;

		highUvIndices.clear();
		highUvIndices = GraphUtils.selectLabelIndices(points, GraphUtils.MetricType.UV, true);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		if (points == null || points.size() == 0) {
			super.drawTitle(canvas);
			return;
		}

		CommonUtils.logDebug("advGraphUV.onDraw");
		super.drawGrid(canvas);

		// bar graph need to draw from left to right for each point.
		for (int i = 0; i < points.size(); i++) {
			final double uvIndex = ((WeatherAdvancedModel) points.get(i)).getUvIndex();
			CommonUtils.logDebug("UV index value: " + uvIndex);
			final double y = uvToY(uvIndex);

			// Make shape
			final Path p = new Path();
			// Each bar spans from this point's x to the next index's x, so the last bar uses the x
			// of index points.size().
			p.moveTo(getPointX(i), (float) bottomY);
			p.lineTo(getPointX(i), (float) y);
			p.lineTo(getPointX(i + 1), (float) y);
			p.lineTo(getPointX(i + 1), (float) bottomY);
			p.close();

			// A new gradient is made for each bar, running from the bar top to the baseline, so
			// every bar shows the full color range whatever its height.
			fillPaint.setShader(new LinearGradient(0, (float) y, 0, (float) bottomY, gradientStartColor, gradientEndColor, TileMode.MIRROR));
			// Values above 6.5 get the high border color. For example, 7 is high, while 6.5 and
			// below are low.
			final int strokeColor = (uvIndex > 6.5 ? R.color.graph_uv_stroke_border_high : R.color.graph_uv_stroke_border_low);
			strokePaint.setColor(getResources().getColor(strokeColor));

			// Draw shape
			canvas.drawPath(p, fillPaint);
			// The border is raised by half its stroke width so that the whole stroke sits on top
			// of the bar instead of straddling its edge.
			canvas.drawLine(getPointX(i), (float) (y - strokePaint.getStrokeWidth() / 2.0), getPointX(i + 1), (float) (y - strokePaint.getStrokeWidth() / 2.0), strokePaint);
		}

		for (final Iterator iterator = highUvIndices.iterator(); iterator.hasNext();) {
			final int iSelected = ((Integer) iterator.next()).intValue();
			final double uvIndex = ((WeatherAdvancedModel) points.get(iSelected)).getUvIndex();
			final String formattedUv = TextFormatter.getInstance().formatRoundedInteger(uvIndex);
			// Adding half the point spacing to the bar's left x centres the label over the bar.
			drawLabel(canvas, getPointX(iSelected) + pointSpacing / 2.0F, uvToY(uvIndex), formattedUv);
		}

		// The axis labels are the fixed scale ends, 14 and 0, with an empty unit string.
		super.drawLabels(canvas, TextFormatter.getInstance().formatRoundedInteger(maxUvIndex), TextFormatter.getInstance().formatRoundedInteger(minUvIndex), "");
		super.onDraw(canvas);
	}

}
