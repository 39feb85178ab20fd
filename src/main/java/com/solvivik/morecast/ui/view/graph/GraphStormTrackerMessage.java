/*
 * Draws a filled line chart of a list of Double values across the full view width, with a dot at
 * each sample, a vertical gradient under the line and five time labels from now to 60 minutes
 * below it. The constructor runs loadStyle for the paddings and builds the paints. onSizeChanged
 * then derives bounds, baseLine and graphHeight from the view size. onDraw maps each value to a y
 * coordinate through toY, which scales by the valueRange given to setData. Thirteen zero values
 * are preloaded before setData replaces them, and a null or empty list draws a no-precipitation
 * message instead of the chart.
 */
package com.solvivik.morecast.ui.view.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;


public class GraphStormTrackerMessage extends View {
    /**
     * Raw list whose elements onDraw casts to Double, so any list passed to setData must hold
     * Doubles.
     */
    private List points = new ArrayList<Double>();

    /**
     * Y pixel where a value of zero is drawn: view height minus bottomPadding, set in
     * onSizeChanged.
     */
    protected double baseLine;
    /**
     * Zero here, so the first sample sits on the view's left edge.
     */
    protected float leftPadding = 0;
    protected float topPadding;
    protected float bottomPadding;
    protected RectF bounds;
    protected double graphHeight;
    protected GraphResources style;

    private float pointRadius;
    private Paint fillPaint;
    private Paint linePaint;
    private Paint dotPaint;
    private double valueScale;
    /**
     * Value that maps to the full graphHeight above baseLine; with valueRange 10 and graphHeight
     * 200, a value of 5 lands 100 px above baseLine.
     */
    private double valueRange;
    private int gradientStart;
    private int gradientEnd;

    @SuppressWarnings("unchecked")
    public GraphStormTrackerMessage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("unchecked")
    public GraphStormTrackerMessage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // load the shared paints and the paddings derived from them
        loadStyle();

        int lineColor = getResources().getColor(R.color.component_details_box_foregroundcolor);
        int dotFillColor = getResources().getColor(R.color.component_details_box_accentcolor);

        // Radius of the dot drawn at every sample.
        pointRadius = getResources().getDimension(R.dimen.graph_normal_dot_width);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(getResources().getDimension(R.dimen.graph_normal_path_width));
        linePaint.setColor(lineColor);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        // Gradient colours are kept as ints because onDraw builds a new shader from them on each
        // draw.
        gradientStart = getResources().getColor(R.color.graph_gradient_start_temperature);
        gradientEnd = getResources().getColor(R.color.graph_gradient_end_temperature);

        dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(dotFillColor);

        // Thirteen zero samples give onDraw a series to draw before setData is called.
        points.add(0.0);
        points.add(0.0);
        points.add(0.0);
        points.add(0.0);
        points.add(0.0);
        points.add(0.0);
        points.add(0.0);
        points.add(0.0);
        points.add(0.0);
        points.add(0.0);
        points.add(0.0);
        points.add(0.0);
        points.add(0.0);
    }

    /**
     * Canvas y grows downward, so larger values are subtracted from baseLine; with baseLine 220,
     * graphHeight 200, valueRange 10 and value 5 the result is 220 - 20 * 5 = 120.
     */
    private double toY(double value) {
        return baseLine - graphHeight / valueRange * value;
    }

    /**
     * Takes the shared GraphResources and derives the paddings from its padded label height, so it
     * must run before onSizeChanged uses them.
     */
    private void loadStyle() {
        this.style = GraphResources.getInstance(getContext());

        topPadding = style.lblUnitHeightPadded;
        // Four label heights are reserved below the plot so the time labels fit under baseLine.
        bottomPadding = topPadding * 4;
    }

    public void resetScale() {
        valueScale = 0.0;
    }

    protected void drawAxisLabels(Canvas canvas) {

        // Labels start 20 dp from the left and step by a quarter of the width left after 45 dp; at
        // density 1 and width 400, (int) 355 / 4 gives 88 px per step.
        int paddingFromBorder = CommonUtils.scaleToScreenDensity(20);

        int timeSpan = (int) (bounds.width() - CommonUtils.scaleToScreenDensity(45)) / 4;

        // Every time label sits half of bottomPadding above the view's bottom edge.
        canvas.drawText(getResources().getString(R.string.weather_now), paddingFromBorder, bounds.height() - bottomPadding * 0.5f, style.lblTimeStormTrackerPaint);
        canvas.drawText("15" + getResources().getString(R.string.weather_min), paddingFromBorder + timeSpan, bounds.height() - bottomPadding * 0.5f, style.lblTimeStormTrackerPaint);
        canvas.drawText("30" + getResources().getString(R.string.weather_min), paddingFromBorder + 2 * timeSpan, bounds.height() - bottomPadding * 0.5f, style.lblTimeStormTrackerPaint);
        canvas.drawText("45" + getResources().getString(R.string.weather_min), paddingFromBorder + 3 * timeSpan, bounds.height() - bottomPadding * 0.5f, style.lblTimeStormTrackerPaint);
        canvas.drawText("60" + getResources().getString(R.string.weather_min), paddingFromBorder + 4 * timeSpan, bounds.height() - bottomPadding * 0.5f, style.lblTimeStormTrackerPaint);
    }

    /**
     * Only swaps the list reference and range; nothing here calls invalidate, so the new data
     * appears on the next redraw.
     */
    public void setData(List sourcePoints, double newValueRange) {
        points = sourcePoints;
        valueRange = newValueRange;
    }

    protected void drawNoData(Canvas canvas) {
        String text = getResources().getString(R.string.weather_no_precipitation);
        // X is half the view width, computed in integer arithmetic before it becomes a float.
        float textCenter = this.getWidth() / 2;
        // Y is the middle of the plot area, raised by half the label height.
        double textHeight = baseLine - graphHeight / 2;
        canvas.drawText(text, textCenter, (float) (textHeight - style.lblTimeHeight / 2), style.legendStormTrackerUnitPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no samples only the message is drawn and the method returns before any geometry is
        // built.
        if (points == null || points.size() == 0) {
            drawNoData(canvas);
            return;
        }
        CommonUtils.logInfo("GraphStormTrackerMessage.onDraw", "baseLine: " + baseLine + " graphHeight: " + graphHeight);

        Double point;
        // draw the gradient
        Shader shader = new LinearGradient(0, topPadding, 0, (float) graphHeight + topPadding, gradientStart, gradientEnd, Shader.TileMode.MIRROR);
        fillPaint.setShader(shader);

        Path widgetPath = new Path();

        for (int i = 0; i < points.size(); i++) {
            point = (Double) points.get(i);
            // Samples are spread evenly from leftPadding to the right edge, the last one landing
            // on bounds.width(); with 13 samples and width 390 each step is 32.5 px, so i = 2 sits
            // at 65.
            double pointPosition = leftPadding + ((bounds.width() - leftPadding) / (points.size() - 1) * i);
            // The first sample starts the path and every later one extends it.
            if (i == 0) {
                widgetPath.moveTo((float) pointPosition, (float) toY(point));
            } else {
                widgetPath.lineTo((float) pointPosition, (float) toY(point));
            }

            // Dots are drawn inside this loop, before the fill and the line, which are painted
            // over them afterwards.
            canvas.drawCircle((float) pointPosition, (float) toY(point), pointRadius, dotPaint);
        }

        // close the fill path
        Path fillPath = new Path(widgetPath);

        // Dropping to baseLine at the right edge and returning to leftPadding closes the area
        // under the curve for the gradient fill.
        fillPath.lineTo(bounds.right, (float) baseLine);
        fillPath.lineTo(leftPadding, (float) baseLine);
        fillPath.close();

        // The fill goes down before the line so the stroke stays visible on top of it.
        canvas.drawPath(fillPath, fillPaint);

        // draw path with line paint

        canvas.drawPath(widgetPath, linePaint);
        // Labels are drawn last, below baseLine in the bottom padding.
        drawAxisLabels(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // this is where we will calculate everything
        bounds = new RectF(0, 0, w, h);
        // With h = 300 and topPadding 20, bottomPadding is 80, so baseLine is 220 and graphHeight
        // is 200.
        baseLine = bounds.height() - bottomPadding;
        graphHeight = bounds.height() - topPadding - bottomPadding;

        resetScale();

        // invalidate redraws with the new geometry, and requestLayout asks for a fresh layout
        // pass.
        invalidate();
        requestLayout();
        CommonUtils.logInfo("GraphStormTrackerMessage.onSizeChanged - " + this.getClass().getSimpleName(), "w: " + w + " h: " + h);
    }
}
