/*
 * Draws wind as a filled band between the sustained wind speed and the gusts. onDataChanged finds
 * the wind range and the highest gust, picks the labelled indices, and derives a padded scale
 * whose top is raised to at least the highest gust before rounding. onDraw builds one closed path
 * that runs forward along the gusts and back along the wind, fills it, and strokes the wind edge.
 * It then adds drop lines, markers and rounded speed labels at the picked indices. Speeds stay in
 * m/s and are converted only for rounding and text, and onDraw reads the scale fields that
 * onDataChanged sets.
 */
package com.solvivik.morecast.ui.view.graph.advanced;

import graph.AdvGraphBase;
import graph.GraphPoint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;

import app.graph.GraphUtils;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.TextFormatter;
import com.solvivik.morecast.common.UnitConverter;
import com.solvivik.morecast.network.model.graph.WeatherAdvancedModel;

import java.util.ArrayList;
import java.util.List;

public class AdvGraphWind extends AdvGraphBase {

	private double		minWind;

	private double		maxWind;

	private double		paddedMinWind;

	private double		paddedMaxWind;

	/**
	 * Scale span taken before the top's final rounding. windToY divides by it, and onDraw
	 * subtracts a quarter of it to find the grid level.
	 */
	private double		paddedWindRange;

	private List		labelIndices;

	private float		markerRadius;

	private float		labelOffset;

	/**
	 * Highest gust in the data, used to stretch the top of the scale so that the gust edge of the
	 * band fits.
	 */
	private double		maxGust;

	private Paint		markerPaint;

	private Paint		fillPaint;

	private Paint		strokePaint;

	public AdvGraphWind(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdvGraphWind(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		labelIndices = new ArrayList();

		final int markerColor = getResources().getColor(R.color.graph_wind_marker);
		markerRadius = getResources().getDimension(R.dimen.graph_wind_marker_size);
		labelOffset = markerRadius / 2 + getResources().getDimension(R.dimen.general_margin_airy);

		fillPaint = new Paint();
		fillPaint.setStyle(Style.FILL);
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(getResources().getColor(R.color.graph_wind_fill));

		markerPaint = new Paint();
		markerPaint.setStyle(Style.FILL);
		markerPaint.setAntiAlias(true);
		markerPaint.setColor(markerColor);

		strokePaint = new Paint();
		strokePaint.setStyle(Style.STROKE);
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(getResources().getColor(R.color.graph_wind_stroke));
		strokePaint.setStrokeWidth(getResources().getDimension(R.dimen.graph_wind_stroke_width));
	}

	/**
	 * Converts the m/s value with convertSpeedFromMs and passes the result, with step 5 and the
	 * roundUp flag, to CommonUtils.roundToMultiple. The result is returned through
	 * convertSpeedFromKmh.
	 */
	private double roundWindSpeed(final double d, final boolean roundUp) {
		// input Wind value is in m/s
		return UnitConverter.convertSpeedFromKmh(CommonUtils.roundToMultiple(UnitConverter.convertSpeedFromMs(d), roundUp, 5));
	}

	private double windToY(final double wind) {
		// paddedMinWind maps to bottomY, and a speed one paddedWindRange higher maps to bottomY -
		// plotHeight. Example: bottom 0, range 20 and wind 5 place the point a quarter of
		// plotHeight up.
		final double h = plotHeight * ((wind - minWind) - (paddedMinWind - minWind)) / paddedWindRange;
		final double y = bottomY - h;
		return y;
	}

	@Override
	public void onDataChanged() {
		if (points == null) {
			return;
		}
		// Seeded so that the first point replaces them. Gust values feed only maxGust, never
		// minWind or maxWind.
		minWind = Double.MAX_VALUE;
		maxWind = Double.MIN_VALUE;
		maxGust = Double.MIN_VALUE;
		final int numPoints = points.size();

		for (int i = 0; i < numPoints; i++) {
			final double windGust = ((WeatherAdvancedModel) points.get(i)).getWindGust();
			final double wind = ((WeatherAdvancedModel) points.get(i)).getWind();
			if (windGust > maxGust) {
				maxGust = windGust;
			}
			if (wind > maxWind) {
				maxWind = wind;
			}
			if (wind < minWind) {
				minWind = wind;
			}
		}

		labelIndices.clear();
		labelIndices = GraphUtils.selectLabelIndices(points, GraphUtils.MetricType.WIND, false);

		final double lblHeightPadded = theme.axisTextHeight + labelOffset * 1.2;
		final double lblHeightToGraphPercent = lblHeightPadded / (plotHeight - lblHeightPadded);

		// adjusting padded values by 10% - round top and bottom to multiples of 5
		paddedMaxWind = maxWind;
		paddedMinWind = minWind;
		paddedMinWind = minWind - Math.abs(paddedMaxWind - minWind) * 0.1;
		paddedMinWind = roundWindSpeed(paddedMinWind, false);
		// The bottom is clamped at 0 so the scale never starts below zero speed.
		if (paddedMinWind < 0.0) {
			paddedMinWind = 0.0;
		}
		// Adds label headroom as a share of the range, as the temperature graph does. With ratio
		// 0.163, a maximum of 10 and a bottom of 0, the top becomes 11.63.
		paddedMaxWind = paddedMaxWind + Math.abs(paddedMaxWind - paddedMinWind) * lblHeightToGraphPercent;

		// Gusts can exceed the padded wind top, and taking the larger value keeps the gust edge of
		// the band inside the plot.
		paddedMaxWind = Math.max(paddedMaxWind, maxGust);

		paddedWindRange = Math.abs(paddedMaxWind - paddedMinWind);
		paddedMaxWind = paddedMaxWind - paddedWindRange * 0.25;
		// Steps down a quarter of the range, rounds up, then steps back, so the grid level a
		// quarter below the top is a whole step. The span itself is not recomputed.
		paddedMaxWind = roundWindSpeed(paddedMaxWind, true) + paddedWindRange * 0.25;

	}

	@Override
	protected void onDraw(final Canvas canvas) {
		if (points == null || points.size() == 0) {
			super.drawTitle(canvas);
			return;
		}
		CommonUtils.logDebug("advGraphWind.onDraw");

		super.drawGrid(canvas);
		final Path fillPath = new Path();
		final Path topStrokePath = new Path();
		final List graphMarkers = new ArrayList();

		// The first pass walks forward along the gust values, forming the upper edge of the band.
		for (int i = 0; i < points.size(); i++) {
			double y = windToY(((WeatherAdvancedModel) points.get(i)).getWindGust());
			if (i == 0) {
				fillPath.moveTo(getPointX(i), (float) y);
			} else {
				fillPath.lineTo(getPointX(i), (float) y);
			}
		}

		// The second pass walks backward along the wind values on the same fillPath. close then
		// joins the wind at index 0 back to the gust start.
		for (int i = points.size() - 1; i >= 0; i--) {
			double y = windToY(((WeatherAdvancedModel) points.get(i)).getWind());
			fillPath.lineTo(getPointX(i), (float) y);
			// The stroke starts at the last point, so that point never gets a marker even when it
			// is selected.
			if (i == points.size() - 1) {
				topStrokePath.moveTo(getPointX(i), (float) y);
			} else {
				topStrokePath.lineTo(getPointX(i), (float) y);
				if (labelIndices.contains(i)) {
					// Collect a marker for each selected label index
					graphMarkers.add(new GraphPoint(getPointX(i), (float) y, (WeatherAdvancedModel) points.get(i), i));
				}
			}
		}

		fillPath.close();
		// The band is filled before the stroke so that the wind edge is painted over it.
		canvas.drawPath(fillPath, fillPaint);
		canvas.drawPath(topStrokePath, strokePaint);

		for (int i = 0; i < graphMarkers.size(); i++) {
			final Path p = new Path();
			p.moveTo(((GraphPoint) graphMarkers.get(i)).getX(), (float) bottomY);
			p.lineTo(((GraphPoint) graphMarkers.get(i)).getX(), ((GraphPoint) graphMarkers.get(i)).getY());
			canvas.drawPath(p, theme.dashedLinePaint);
			canvas.drawCircle(((GraphPoint) graphMarkers.get(i)).getX(), ((GraphPoint) graphMarkers.get(i)).getY(), markerRadius, markerPaint);
			// The label shows the wind speed converted from m/s and rounded, and each marker is a
			// single filled circle.
			canvas.drawText(TextFormatter.getInstance().formatRoundedInteger(UnitConverter.convertSpeedFromMs(((GraphPoint) graphMarkers.get(i)).getModel().getWind())), ((GraphPoint) graphMarkers
					.get(i)).getX(), ((GraphPoint) graphMarkers.get(i)).getY() - labelOffset, theme.axisLabelPaint);
		}
		// The top axis label is the rounded grid level, a quarter of paddedWindRange below
		// paddedMaxWind.
		super.drawLabels(canvas, TextFormatter.getInstance().formatRoundedInteger(UnitConverter.convertSpeedFromMs(paddedMaxWind - paddedWindRange * 0.25)), TextFormatter.getInstance().formatRoundedInteger(
				UnitConverter.convertSpeedFromMs(paddedMinWind)), TextFormatter.getInstance().getWindUnit(getContext()));
		super.onDraw(canvas);
	}
}
