/*
 * Base class for graph views that spread an hourly series of WeatherAdvancedModel samples across
 * the view's width. A fixed-width legend column sits on the left, and padded strips above and
 * below hold labels. Both setData and onSizeChanged recompute baseLine, graphHeight and pxOneHour
 * before calling the subclass's calcMinMax, so calcMinMax can rely on fresh metrics. onDraw itself
 * draws only the hour labels along the bottom. The other drawing helpers are for subclasses.
 */
package com.solvivik.morecast.ui.view.graph.advanced;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.model.graph.WeatherAdvancedModel;
import com.solvivik.morecast.ui.view.graph.GraphResources;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class AdvGraphBase extends View {

	public static final boolean ADV_GRAPH_TESTING = false;

	/**
	 * Added to a sample's index when placing its time label, so the label for sample i is drawn at
	 * the x position of sample i-1.
	 */
	public static final int ADV_GRAPH_DATA_TIME_CORRECTION = -1;

	protected float graphPaddingTop;
	protected float graphPaddingBottom;
	protected float axisXpadding;
	protected float axisYwidth;

	protected List<WeatherAdvancedModel> mData = new ArrayList<WeatherAdvancedModel> ();

	protected int utcOffsetSeconds;

	protected GraphResources graphRes;

	protected RectF mBounds;
	protected float pxOneHour;
	protected double baseLine;
	protected double graphHeight;

	/**
	 * Hours between time labels: a sample is labelled when its local hour is a multiple of this,
	 * or is 23.
	 */
	private static int hourStep = 6;

	abstract public void calcMinMax ();

	public AdvGraphBase (Context context) {
		this (context, null);
	}

	public AdvGraphBase (Context context, AttributeSet attrs) {
		this (context, attrs, 0);
	}

	public AdvGraphBase (Context context, AttributeSet attrs, int defStyle) {
		super (context, attrs, defStyle);

		axisXpadding = getResources ().getDimension (R.dimen.adv_graph_time_axisXpadding);
		axisYwidth = getResources ().getDimension (R.dimen.adv_graph_time_axisYwidth);

		initResources ();
	}

	private void initResources () {
		graphRes = GraphResources.getInstance (getContext ());

		// Each reserved strip is a label height plus four axisXpadding, and the plot area lies
		// between the two strips.
		graphPaddingTop = graphRes.lblNowHeight + axisXpadding + axisXpadding + axisXpadding + axisXpadding;
		graphPaddingBottom = graphRes.lblTimeHeight + axisXpadding + axisXpadding + axisXpadding + axisXpadding;
	}

	private void updateMetrics () {
		if (mBounds != null) {
			// Canvas y grows downward, so baseLine is the plot's bottom edge; e.g. height 400 with
			// paddings 60 top and 50 bottom gives baseLine 350 and graphHeight 290.
			baseLine = (double) mBounds.height () - graphPaddingBottom;
			graphHeight = (double) mBounds.height () - graphPaddingTop - graphPaddingBottom;

			// Splits the width right of the legend column into size-1 gaps, putting the first
			// sample at axisYwidth and the last at the right edge; e.g. width 500, axisYwidth 50
			// and 10 samples give 50 px.
			if (mData != null && mData.size () != 0)
				pxOneHour = (mBounds.width () - axisYwidth) / (mData.size () - 1);
		}
	}

	protected float xCoord (int i) {
		return axisYwidth + (pxOneHour * i);
	}

	protected void drawBasicLines (Canvas canvas) {
		GraphResources r = graphRes;

		canvas.drawLine (axisYwidth, 0, axisYwidth, mBounds.height (), r.gridPaint);
		canvas.drawLine (axisYwidth, graphPaddingTop, mBounds.width (), graphPaddingTop, r.gridPaint);
		canvas.drawLine (0, mBounds.height () - graphPaddingBottom, mBounds.width (), mBounds.height () - graphPaddingBottom, r.gridPaint);

		// The quarter step is truncated to an int. Of the three quarter lines, only the first
		// extends into the legend column, as does the bottom line.
		int yp = (int) graphHeight / 4;

		canvas.drawLine (0, graphPaddingTop + yp, mBounds.width (), graphPaddingTop + yp, r.gridPaint);
		canvas.drawLine (axisYwidth, graphPaddingTop + yp * 2, mBounds.width (), graphPaddingTop + yp * 2, r.gridPaint);
		canvas.drawLine (axisYwidth, graphPaddingTop + yp * 3, mBounds.width (), graphPaddingTop + yp * 3, r.gridPaint);
	}

	protected void drawLegend (Canvas canvas, String top, String mid, String bottom) {
		// top
		Rect bounds = new Rect ();
		graphRes.legendValuePaint.getTextBounds (top, 0, top.length (), bounds);

		// Placed at the legend column's middle x, half the text height above the first quarter
		// line; mid reuses top's text height and sits above the bottom line.
		canvas.drawText (top, axisYwidth / 2, (float)(graphPaddingTop + graphHeight / 4 - bounds.height () * 0.5), graphRes.legendValuePaint);

		// bottom
		canvas.drawText (mid, axisYwidth / 2, (float)(mBounds.height () - graphPaddingBottom - bounds.height () * 0.5), graphRes.legendValuePaint);

		// center
		if (!bottom.equals ("")) {
			bounds = new Rect ();
			graphRes.legendUnitPaint.getTextBounds (bottom, 0, bottom.length (), bounds);

			int height = bounds.height ();

			// The unit string is centred on the plot's vertical middle and is skipped when empty.
			canvas.drawText (bottom, axisYwidth / 2, (float) (graphPaddingTop + graphHeight / 2) + height / 2.0f, graphRes.legendUnitPaint);
		}
	}

	public float getTimePaddingBottom () {
		return axisXpadding * 2;
	}

	@Override
	protected void onDraw (Canvas canvas) {
		if (mData != null && mData.size () != 0) {
			Utils.log ("advGraphTime.onDraw");

			for (int i = 0; i < mData.size(); i++) {
				Calendar cal = Utils.getCalendarWithUtcOffset (mData.get (i).getStartTime (), utcOffsetSeconds);

				// label every hourStep hours and the last hour of the day
				if ((i <= 0 || i >= 6) && i <= 23 &&
						!(cal.get (Calendar.HOUR_OF_DAY) == 0 && i == 0) &&
						(cal.get (Calendar.HOUR_OF_DAY) % hourStep == 0 || cal.get (Calendar.HOUR_OF_DAY) == 23)) {
					// Indices 1 to 5 and above 23 never get a label, and index 0 is skipped at
					// local midnight; e.g. index 8 at 12:00 is labelled, index 3 at 06:00 is not.
					canvas.drawText (FormatUtils.get ().getLocalTime (mData.get (i).getStartTime (), utcOffsetSeconds), xCoord (i+ADV_GRAPH_DATA_TIME_CORRECTION), mBounds.height () - getTimePaddingBottom (), graphRes.lblTimePaint);
				}
			}
		}
	}

	@Override
	protected void onSizeChanged (int w, int h, int oldw, int oldh) {
		// Bounds start at the origin, so all drawing uses view-local coordinates.
		mBounds = new RectF (0, 0, w, h);
		updateMetrics ();
		calcMinMax ();

		invalidate ();
		requestLayout ();

		Utils.log ("AdvGraphBase.onSizeChanged - " + getClass ().getSimpleName (), "w: " + w + " h: " + h);
	}

	public void setData (int utcOffsetSeconds, List<WeatherAdvancedModel> data) {
		this.utcOffsetSeconds = utcOffsetSeconds;

		// Null data keeps the previous samples, but the offset still changes and the view redraws.
		if (data != null) {
			mData.clear ();
			mData.addAll (data);
		}

		updateMetrics ();
		calcMinMax ();

		invalidate ();
		requestLayout ();
	}

	protected void showError(Canvas canvas) {
		String errorValue = getResources().getString(R.string.no_weather_data_to_show);
		// The message sits at the plot's vertical middle, raised by half a value-label height, at
		// the view's horizontal centre.
		double graphMiddleLine = baseLine - (graphHeight/2);

		canvas.drawText(errorValue,
				getWidth()/2,
				(float) (graphMiddleLine - graphRes.lblValueHeight/2),
				graphRes.lblValueSmallPaint);
	}
}
