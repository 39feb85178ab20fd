/*
 * Draws the same kind of filled line chart as a time overview of precipitation, with a fixed
 * vertical scale instead of one passed in. toY divides graphHeight by valueScale, which resetScale
 * sets to 30 on every size change, so a value of 30 reaches the top of the plot area. A left
 * column of leftPadding holds the heavy, medium and light labels, two horizontal grid lines split
 * the height into thirds, and five time labels run along the bottom. The draw order is grid,
 * gradient fill, line, dots, then labels. onSizeChanged makes bounds 10 px narrower than the view,
 * so the series ends short of the right edge.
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


public class GraphStormTrackerOverview extends View {
    /**
     * Raw list read by onDraw with a cast to Double on each element.
     */
    private List points = new ArrayList<Double>();

    protected double baseLine;
    /**
     * Read from resources at field initialisation, after the View constructor has run; this width
     * is reserved on the left for the intensity labels.
     */
    protected float leftPadding = getResources().getDimension(R.dimen.graph_left_padding);
    protected float topPadding;
    protected float bottomPadding;
    protected RectF bounds;
    protected double graphHeight;
    protected GraphResources style;

    private float pointRadius;
    private Paint fillPaint;
    private Paint linePaint;
    private Paint dotPaint;
    /**
     * Value drawn at the full graphHeight above baseLine; resetScale sets it to 30.
     */
    private double valueScale;
    private int gradientStart;
    private int gradientEnd;

    @SuppressWarnings("unchecked")
    public GraphStormTrackerOverview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("unchecked")
    public GraphStormTrackerOverview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // load the shared paints and the paddings derived from them
        loadStyle();

        int lineColor = getResources().getColor(R.color.graph_line_bw);
        int dotFillColor = getResources().getColor(R.color.graph_dot_bw);

        // Radius of the dots drawn in the second loop of onDraw.
        pointRadius = getResources().getDimension(R.dimen.graph_normal_dot_width);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(getResources().getDimension(R.dimen.graph_normal_path_width));
        linePaint.setColor(lineColor);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        gradientStart = getResources().getColor(R.color.graph_gradient_start_temperature);
        gradientEnd = getResources().getColor(R.color.graph_gradient_end_temperature);

        dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(dotFillColor);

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
     * With baseLine 220, graphHeight 200 and valueScale 30, a value of 15 gives 220 - 200 / 30 *
     * 15 = 120, halfway up the plot.
     */
    private double toY(double value) {
        return baseLine - graphHeight / valueScale * value;
    }

    private void loadStyle() {
        this.style = GraphResources.getInstance(getContext());

        topPadding = style.lblUnitHeightPadded;
        // Four label heights below the plot hold the time labels.
        bottomPadding = topPadding * 4;
    }

    public void resetScale() {
        // Full scale is 30 no matter what data is set; values above 30 are plotted above the top
        // padding.
        valueScale = 30f;
    }

    protected void drawGridLines(Canvas canvas) {
        // Lines sit at one and two thirds of the distance from the view top to baseLine, 1 px
        // higher; with graphHeight 200 and topPadding 20 that is y 72 and y 145 after the int
        // cast.
        canvas.drawLine(0, (int) ((graphHeight + topPadding) / 3 - 1), bounds.width(), (int) ((graphHeight + topPadding) / 3 - 1), style.gridStormTrackerPaint);
        canvas.drawLine(0, (int) ((graphHeight + topPadding) * 2 / 3 - 1), bounds.width(), (int) ((graphHeight + topPadding) * 2 / 3 - 1), style.gridStormTrackerPaint);
    }

    protected void drawAxisLabels(Canvas canvas) {

        // The intensity labels sit at 18, 52 and 86 percent of the top-to-baseline distance, one
        // in each third marked by the grid lines, centred on half of leftPadding.
        canvas.drawText(getResources().getString(R.string.weather_precip_heavy), leftPadding / 2, (float) ((graphHeight + topPadding) * 0.18), style.legendStormTrackerValuePaint);
        canvas.drawText(getResources().getString(R.string.weather_precip_medium), leftPadding / 2, (float) ((graphHeight + topPadding) * 0.52), style.legendStormTrackerValuePaint);
        canvas.drawText(getResources().getString(R.string.weather_precip_light), leftPadding / 2, (float) ((graphHeight + topPadding) * 0.86), style.legendStormTrackerValuePaint);

        // Width minus 1.6 times leftPadding is cast to int and then split into four; width 390 and
        // leftPadding 50 give (int) 310 / 4 = 77 px per step.
        int timeSpan = (int) (bounds.width() - leftPadding * 1.6) / 4;

        // Time labels start at 1.2 times leftPadding and sit 0.4 of bottomPadding above the bottom
        // edge.
        canvas.drawText(getResources().getString(R.string.weather_now), leftPadding * 1.2f, bounds.height() - bottomPadding * 0.4f, style.lblTimeStormTrackerPaint);
        canvas.drawText("15" + getResources().getString(R.string.weather_min), leftPadding * 1.2f + timeSpan, bounds.height() - bottomPadding * 0.4f, style.lblTimeStormTrackerPaint);
        canvas.drawText("30" + getResources().getString(R.string.weather_min), leftPadding * 1.2f + 2 * timeSpan, bounds.height() - bottomPadding * 0.4f, style.lblTimeStormTrackerPaint);
        canvas.drawText("45" + getResources().getString(R.string.weather_min), leftPadding * 1.2f + 3 * timeSpan, bounds.height() - bottomPadding * 0.4f, style.lblTimeStormTrackerPaint);
        canvas.drawText("60" + getResources().getString(R.string.weather_min), leftPadding * 1.2f + 4 * timeSpan, bounds.height() - bottomPadding * 0.4f, style.lblTimeStormTrackerPaint);
    }

    /**
     * Only replaces the list reference; nothing here calls invalidate.
     */
    public void setPoints(List<Double> sourcePoints) {
        points = sourcePoints;
    }

    protected void drawNoData(Canvas canvas) {
        String text = getResources().getString(R.string.weather_no_precipitation);
        float textCenter = this.getWidth() / 2;
        double textHeight = baseLine - graphHeight / 2;
        canvas.drawText(text, textCenter, (float) (textHeight - style.lblTimeHeight / 2), style.legendStormTrackerUnitPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (points == null || points.size() == 0) {
            drawNoData(canvas);
            return;
        }
        CommonUtils.logInfo("GraphStormTrackerOverview.onDraw", "baseLine: " + baseLine + " graphHeight: " + graphHeight);
        // The grid is drawn first so the fill and line cover it.
        drawGridLines(canvas);

        Double point;

        // draw the gradient
        Shader shader = new LinearGradient(0, topPadding, 0, (float) graphHeight + topPadding, gradientStart, gradientEnd, Shader.TileMode.MIRROR);
        fillPaint.setShader(shader);

        Path widgetPath = new Path();

        for (int i = 0; i < points.size(); i++) {
            point = (Double) points.get(i);
            // X runs from leftPadding to bounds.width(), which is 10 px short of the view width.
            double pointPosition = leftPadding + ((bounds.width() - leftPadding) / (points.size() - 1) * i);
            if (i == 0) {
                widgetPath.moveTo((float) pointPosition, (float) toY(point));
            } else {
                widgetPath.lineTo((float) pointPosition, (float) toY(point));
            }
        }

        // close the fill path
        Path fillPath = new Path(widgetPath);

        // Going down to baseLine at the right edge and back to leftPadding closes the filled area
        // under the line.
        fillPath.lineTo(bounds.right, (float) baseLine);
        fillPath.lineTo(leftPadding, (float) baseLine);
        fillPath.close();

        // The fill is drawn before the line so the stroke stays on top.
        canvas.drawPath(fillPath, fillPaint);

        // draw path with line paint

        canvas.drawPath(widgetPath, linePaint);

        //draw small circles
        for (int i = 0; i < points.size(); i++) {
            point = (Double) points.get(i);
            // Positions are recomputed exactly as in the path loop, so each dot lands on its
            // vertex above both the fill and the line.
            double pointPosition = leftPadding + ((bounds.width() - leftPadding) / (points.size() - 1) * i);
            canvas.drawCircle((float) pointPosition, (float) toY(point), pointRadius, dotPaint);
        }

        drawAxisLabels(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // this is where we will calculate everything
        bounds = new RectF(0, 0, w - 10, h);
        baseLine = bounds.height() - bottomPadding;
        graphHeight = bounds.height() - topPadding - bottomPadding;

        // Sets the fixed 30 scale again after each size change.
        resetScale();

        invalidate();
        requestLayout();
        CommonUtils.logInfo("GraphStormTrackerOverview.onSizeChanged - " + this.getClass().getSimpleName(), "w: " + w + " h: " + h);
    }
}
