/*
 * Draws a temperature line chart on the base graph view. onDataChanged scans the points for the
 * lowest and highest temperature, picks the indices that get labels, and derives a padded vertical
 * scale. onDraw maps each temperature to a y position through tempToY, fills a gradient area under
 * the line, and adds a dashed drop line, a circle marker and a degree label at each picked index.
 * Temperatures stay in Kelvin and are converted to the user's unit only for rounding and text.
 * onDraw reads the scale fields and label indices that onDataChanged sets.
 */
package com.solvivik.morecast.ui.view.graph.advanced;

import graph.AdvGraphBase;
import graph.GraphPoint;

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
import com.solvivik.morecast.common.UnitConverter;
import com.solvivik.morecast.network.model.graph.WeatherAdvancedModel;

import java.util.ArrayList;
import java.util.List;

public class AdvGraphTemperature extends AdvGraphBase {

	public AdvGraphTemperature(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Lowest point temperature in Kelvin, found in onDataChanged.
	 */
	private double		minTemp;

	private double		maxTemp;			// max temp

	/**
	 * Bottom of the vertical scale, which maps to bottomY. It is rounded in the display unit.
	 */
	private double		paddedMinTemp;

	/**
	 * Top of the scale, set so that the level a quarter of paddedTempRange below it is a rounded
	 * value that the top axis label shows.
	 */
	private double		paddedMaxTemp;

	/**
	 * Scale span taken before paddedMaxTemp is rounded the second time. tempToY divides by it, and
	 * onDraw subtracts a quarter of it to recover the grid level.
	 */
	private double		paddedTempRange;

	/**
	 * Point indices that get a marker and value label, as chosen by GraphUtils for the temperature
	 * metric.
	 */
	private List		labelIndices;

	private float		markerRadius;

	private float		markerInnerRadius;

	/**
	 * Vertical gap between a marker and its text. It also feeds the label headroom added to the
	 * top of the scale.
	 */
	private float		labelOffset;

	private Paint		linePaint;

	private Paint		fillPaint;

	private int			gradientStartColor;

	private int			gradientEndColor;

	private Paint		markerFillPaint;

	private Paint		markerStrokePaint;

	public AdvGraphTemperature(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		labelIndices = new ArrayList();
		final int lineColor = getResources().getColor(R.color.graph_temperature_line);
		final int markerFillColor = getResources().getColor(R.color.graph_temperature_fill);
		final int markerStrokeColor = getResources().getColor(R.color.general_white);

		markerRadius = getResources().getDimension(R.dimen.graph_temperature_marker_size);
		markerInnerRadius = getResources().getDimension(R.dimen.graph_temperature_marker_inside);
		labelOffset = markerInnerRadius / 2 + getResources().getDimension(R.dimen.general_margin_airy);

		linePaint = new Paint();
		linePaint.setStyle(Style.STROKE);
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(getResources().getDimension(R.dimen.graph_line_stroke_width));
		linePaint.setColor(lineColor);

		fillPaint = new Paint();
		fillPaint.setStyle(Style.FILL);
		fillPaint.setAntiAlias(true);
		gradientStartColor = getResources().getColor(R.color.graph_temperature_gradient_start);
		gradientEndColor = getResources().getColor(R.color.graph_temperature_gradient_end);

		markerFillPaint = new Paint();
		markerFillPaint.setStyle(Style.FILL);
		markerFillPaint.setAntiAlias(true);
		markerFillPaint.setColor(markerFillColor);

		markerStrokePaint = new Paint();
		markerStrokePaint.setStyle(Style.STROKE);
		markerStrokePaint.setAntiAlias(true);
		markerStrokePaint.setStrokeWidth(getResources().getDimension(R.dimen.graph_temperature_marker_stroke_width));
		markerStrokePaint.setColor(markerStrokeColor);
	}

	/**
	 * Converts the Kelvin value to the display unit and passes it, with step 5 and the roundUp
	 * flag, to CommonUtils.roundToMultiple. The result is converted back to Kelvin, so the scale
	 * edges are handled in the unit the user sees.
	 */
	private double roundTemp(final double d, final boolean roundUp) {
		// input temp value is in Kelvin degrees
		return UnitConverter.toKelvinByUnit(CommonUtils.roundToMultiple(UnitConverter.fromKelvinByUnit(d), roundUp, 5));
	}

	/**
	 * Reduces to temp - paddedMinTemp, so paddedMinTemp maps to bottomY. A flat series with no
	 * padded range is drawn at mid height.
	 */
	private double tempToY(final double temp) {
		if (paddedTempRange == 0) {
			return bottomY - plotHeight / 2;
		}
		// Example: with paddedMinTemp 275 K and paddedTempRange 20 K, a 285 K point sits halfway,
		// plotHeight / 2 above bottomY.
		final double h = plotHeight * ((temp - minTemp) - (paddedMinTemp - minTemp)) / paddedTempRange;
		final double y = bottomY - h;
		return y;
	}

	@Override
	public void onDataChanged() {
		if (points == null) {
			return;
		}
		// Seeded with extreme values so that the first point replaces them. An empty list leaves
		// both at these seeds.
		minTemp = Double.MAX_VALUE;
		maxTemp = Double.MIN_VALUE;
		final int numPoints = points.size();

		for (int i = 0; i < numPoints; i++) {
			final double temp = ((WeatherAdvancedModel) points.get(i)).getTemp();
			if (temp > maxTemp) {
				maxTemp = temp;
			}
			if (temp < minTemp) {
				minTemp = temp;
			}
		}

		labelIndices.clear();
		// Replaces the list object rather than refilling it, so labelIndices refers to whatever
		// list GraphUtils returns.
		labelIndices = GraphUtils.selectLabelIndices(points, GraphUtils.MetricType.TEMP, false);

		// Headroom for a marker label is the text height plus 1.2 label offsets.
		final double lblHeightPadded = theme.axisTextHeight + labelOffset * 1.2;
		// Expresses the headroom as a share of the plot height left after it. Example: 42 px of
		// headroom in a 300 px plot gives 42 / 258 ≈ 0.163.
		final double lblHeightToGraphPercent = lblHeightPadded / (plotHeight - lblHeightPadded);
		CommonUtils.logInfo("AdvGraphTemperature.setData", "graphHeight: " + plotHeight);
		CommonUtils.logInfo("AdvGraphTemperature.setData", "lblHeightPadded: " + lblHeightPadded);
		CommonUtils.logInfo("AdvGraphTemperature.setData", "lblHeightToGraphPercent: " + lblHeightToGraphPercent);

		// adjusting padded values by 10%
		paddedMaxTemp = maxTemp;
		paddedMinTemp = minTemp;
		// Lowers the bottom by 10% of the data span before rounding down. For data from 280 K to
		// 290 K the unrounded bottom is 280 - 1 = 279 K.
		paddedMinTemp = minTemp - Math.abs(paddedMaxTemp - minTemp) * 0.1;
		paddedMinTemp = roundTemp(paddedMinTemp, false);
		// Raises the top so the label headroom takes the same share of the range as it does of the
		// plot. If the bottom rounds to 278 K, the top becomes 290 + 12 × 0.163 ≈ 291.96 K.
		paddedMaxTemp = paddedMaxTemp + Math.abs(paddedMaxTemp - paddedMinTemp) * lblHeightToGraphPercent;
		// The span is fixed here, before the top is adjusted again, so the later rounding moves
		// paddedMaxTemp but does not change the scale span.
		paddedTempRange = Math.abs(paddedMaxTemp - paddedMinTemp);
		
		// grid level line
		paddedMaxTemp = paddedMaxTemp - paddedTempRange * 0.25;
		// Steps down a quarter of the range, rounds that level up in the display unit, then steps
		// back up. The grid level a quarter below the top becomes a whole step while the span
		// stays paddedTempRange.
		paddedMaxTemp = roundTemp(paddedMaxTemp, true) + paddedTempRange * 0.25;
		
		CommonUtils.logInfo("AdvGraphTemperature.setData", "tMinPadded: " + paddedMinTemp);
		CommonUtils.logInfo("AdvGraphTemperature.setData", "tMaxPadded: " + paddedMaxTemp);
		CommonUtils.logInfo("AdvGraphTemperature.setData", "UnitUtils.getTempValue(tMinPadded): " + UnitConverter.fromKelvinByUnit(paddedMinTemp));
		CommonUtils.logInfo("AdvGraphTemperature.setData", "UnitUtils.getTempValue(tMaxPadded): " + UnitConverter.fromKelvinByUnit(paddedMaxTemp));
		CommonUtils.logInfo("AdvGraphTemperature.setData", "paddedRange: " + paddedTempRange);
		CommonUtils.logInfo("AdvGraphTemperature.setData", "tMax: " + maxTemp);
		CommonUtils.logInfo("AdvGraphTemperature.setData", "tMin: " + minTemp);
		CommonUtils.logInfo("AdvGraphTemperature.setData", "UnitUtils.getTempValue(tMax): " + UnitConverter.fromKelvinByUnit(maxTemp));
		CommonUtils.logInfo("AdvGraphTemperature.setData", "UnitUtils.getTempValue(tMin): " + UnitConverter.fromKelvinByUnit(minTemp));
		CommonUtils.logDebug("AdvGraphTemperature.setData -------------------------");
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		// With no points only the title is drawn; the grid, paths and labels are skipped.
		if (points == null || points.size() == 0) {
			super.drawTitle(canvas);
			return;
		}
		final Path linePath = new Path();
		Path fillPath;

		CommonUtils.logInfo("advGraphTemperature.onDraw", "baseLine: " + bottomY + " graphHeight: " + plotHeight);
		super.drawGrid(canvas);
		// The gradient spans the plot from topPadding down to topPadding + plotHeight, wherever
		// the line sits. MIRROR repeats it reversed outside that band.
		fillPaint.setShader(new LinearGradient(0, topPadding, 0, (float) plotHeight + topPadding, gradientStartColor, gradientEndColor, TileMode.MIRROR));

		final List graphMarkers = new ArrayList();
		for (int i = 0; i < points.size(); i++) {
			double y = tempToY(((WeatherAdvancedModel) points.get(i)).getTemp());
			// Every line point, and with it every marker and label, is drawn 20 px above its
			// scaled position, while the fill still closes at bottomY.
			y -= 20;
			if (i == 0) {
				linePath.moveTo(getPointX(i), (float) y);
			} else {
				linePath.lineTo(getPointX(i), (float) y);
				// Index 0 never gets a marker, because markers are collected only in the branch
				// that extends the path.
				if (labelIndices.contains(i)) {
					// Collect a marker for each selected label index
					graphMarkers.add(new GraphPoint(getPointX(i), (float) y, (WeatherAdvancedModel) points.get(i), i));
				}
			}
		}
		// The fill is a copy of the line path that is closed along the bottom, from the right edge
		// of the bounds back to leftPadding, so the stroked line stays open.
		fillPath = new Path(linePath);

		// Make path
		fillPath.lineTo(bounds.right, (float) bottomY);
		fillPath.lineTo(leftPadding, (float) bottomY);
		fillPath.close();

		// The fill is drawn first so that the stroke line is painted over it.
		canvas.drawPath(fillPath, fillPaint);
		canvas.drawPath(linePath, linePaint);
		for (int i = 0; i < graphMarkers.size(); i++) {
			final Path p = new Path();
			// Each marker gets a dashed drop line from the baseline up to the point, then a filled
			// circle, a stroked inner ring, and the temperature text labelOffset above it.
			p.moveTo(((GraphPoint) graphMarkers.get(i)).getX(), (float) bottomY);
			p.lineTo(((GraphPoint) graphMarkers.get(i)).getX(), ((GraphPoint) graphMarkers.get(i)).getY());
			canvas.drawPath(p, theme.dashedLinePaint);
			canvas.drawCircle(((GraphPoint) graphMarkers.get(i)).getX(), ((GraphPoint) graphMarkers.get(i)).getY(), markerRadius, markerFillPaint);
			canvas.drawCircle(((GraphPoint) graphMarkers.get(i)).getX(), ((GraphPoint) graphMarkers.get(i)).getY(), markerInnerRadius, markerStrokePaint);
			canvas.drawText(TextFormatter.getInstance().formatTemperatureDegrees(UnitConverter.fromKelvinByUnit(((GraphPoint) graphMarkers.get(i)).getModel().getTemp())), ((GraphPoint) graphMarkers
					.get(i)).getX(), ((GraphPoint) graphMarkers.get(i)).getY() - labelOffset, theme.axisLabelPaint);
		}
		// The top axis label shows the rounded grid level set in onDataChanged, a quarter of the
		// padded range below paddedMaxTemp.
		final double gridLevelTemp = paddedMaxTemp - paddedTempRange * 0.25;

		super.drawLabels(canvas, TextFormatter.getInstance().formatRoundedTemperature(UnitConverter.fromKelvinByUnit(gridLevelTemp)), TextFormatter.getInstance().formatRoundedTemperature(
				UnitConverter.fromKelvinByUnit(paddedMinTemp)), TextFormatter.getInstance().getTemperatureUnit(getContext()));
		// The base class draws after this view's own content.
		super.onDraw(canvas);
	}
}
