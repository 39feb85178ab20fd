/*
 * Draws a rain bar chart. Bar heights come from the list passed to setPoints, while loadData picks
 * from dataPoints which indices get value labels. onDraw shows the empty state when dataPoints is
 * null or empty. Otherwise it draws the background, the bars, a no-precipitation message when no
 * bar is drawn, the labels, and axis labels from the 0 to 30 range set in loadData, then calls the
 * base onDraw.
 */
package com.solvivik.morecast.ui.view.graph.advanced;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.morecast.weather.R;
import com.solvivik.morecast.common.WeatherTextFormat;
import com.solvivik.morecast.common.UnitUtils;
import com.solvivik.morecast.common.ViewUtils;
import com.solvivik.morecast.ui.view.graph.GraphUtils;

import java.util.ArrayList;
import java.util.List;

public class AdvGraphRainAnimated extends AdvGraphBase {

	private double minValue;
	private double maxValue;
	private List<Integer> rainIndices = new ArrayList<Integer>();
	/**
	 * Bars are drawn from this list, but labels read rain from dataPoints, so the two match only
	 * when setPoints supplies the same values.
	 */
	private List<Double> rainValues = new ArrayList<Double>();

	private int gradientTopColor = getResources().getColor(R.color.graph_rain_gradient_top);
	private int gradientBottomColor = getResources().getColor(R.color.graph_rain_gradient_bottom);
	private Paint fillPaint = new Paint();
	private Paint strokePaint;

	public AdvGraphRainAnimated(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setAntiAlias(true);
		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeWidth(getResources().getDimension(R.dimen.adv_graph_rain_graphWidth));
		strokePaint.setColor(getResources().getColor(R.color.graph_rain_line_top));
	}

	@Override
	public void loadData() {
		if (dataPoints != null) {
			// scale data so that the loaded min/max will always be 0 to 30
			minValue = 0;
			maxValue = 30.0;
			rainIndices.clear();
			rainIndices = GraphUtils.getLabelIndices(dataPoints, GraphUtils.DataType.RAIN, true);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (dataPoints != null && dataPoints.size() != 0) {
			ViewUtils.trace("advGraphRain.onDraw");
		} else {
			super.drawEmptyState(canvas);
			return;
		}

		// draw chart background
		super.drawBackground(canvas);

		boolean drawnStuff = false;
		for (int i = 0; i < rainValues.size(); i++) {
			// Values of 0.05 or less draw no bar, and the label loop uses the same cutoff.
			if (rainValues.get(i) > 0.05) {

				double value = rainValues.get(i);
				double y = valueToY(value);

				// fill
				Path fillPath = new Path();
				// Each bar is a rectangle from baseY up to y, spanning from this slot's x to the
				// next slot's x.
				fillPath.moveTo(xForIndex(i), (float) baseY);
				fillPath.lineTo(xForIndex(i), (float) y);
				fillPath.lineTo(xForIndex(i + 1), (float) y);
				fillPath.lineTo(xForIndex(i + 1), (float) baseY);
				fillPath.close();
				// The gradient runs from this bar's own top to baseY, so short and tall bars both
				// show the full color range.
				fillPaint.setShader(new LinearGradient(0, (float) y, 0, (float) baseY, gradientTopColor, gradientBottomColor,
						Shader.TileMode.MIRROR));
				// The top line is offset up by half its stroke width so it sits above the fill's
				// edge instead of straddling it.
				canvas.drawPath(fillPath, fillPaint);

				// top line
				canvas.drawLine(xForIndex(i), (float) y - strokePaint.getStrokeWidth() / 2, xForIndex(i + 1),
						(float) y - strokePaint.getStrokeWidth() / 2, strokePaint);

				drawnStuff = true;
			}
		}

		if (!drawnStuff) {
			// For example, with width 500 and marginX 40, x is 270, the midpoint of the area right
			// of the margin.
			canvas.drawText(getResources().getString(R.string.no_precipitation), (getWidth() - marginX) / 2f + marginX,
					(float) (baseY - graphHeight / 2.0 - labelStyle.textHeight / 2f), labelStyle.textPaint);
		}

		// draw values for each bar
		for (Integer i : rainIndices) {
			double value = dataPoints.get(i).getRain();
			if (value > 0.05) {
				String text = WeatherTextFormat.formatRain(UnitUtils.toDisplayUnit(value));
				// The label is shifted right by half of barWidth and placed at the same y as the
				// bar top.
				drawLabel(canvas, xForIndex(i) + barWidth / 2f, valueToY(value), text);
			}
		}

		// draw axis labels
		double minValueDisplay = UnitUtils.toDisplayUnit(minValue);
		double maxValueDisplay = UnitUtils.toDisplayUnit(maxValue);
		super.drawAxisLabels(canvas, WeatherTextFormat.formatLabel(maxValueDisplay), WeatherTextFormat.formatLabel(minValueDisplay),
				WeatherTextFormat.formatUnit(getContext()));

		super.onDraw(canvas);
	}

	private void drawLabel(Canvas canvas, float x, float y, String text) {
		// The text is raised by half its height above the given y.
		canvas.drawText(text, x, y - labelStyle.textHeight / 2f, labelStyle.labelPaint);
	}

	private float valueToY(double value) {
		// bars use at most 75% of the graph height
		double relativePos = GraphUtils.scale(value, GraphUtils.SCALE_RANGE, GraphUtils.SCALE_MAX) * 0.75;
		// Screen y grows downward, so a relative position of 0.75 with graphHeight 200 gives baseY
		// minus 150.
		double y = baseY - graphHeight * relativePos;
		return (float) y;
	}

	public void setPoints(List<Double> animatedPoints) {
		// The list itself is kept and indexed by slot when drawing.
		this.rainValues = animatedPoints;
	}

}
