/*
 * Draws precipitation from WeatherAdvancedModel items as step bars rather than a line. Each sample
 * with rain above 0.05 gets a gradient-filled rectangle from its own x to the next sample's x,
 * topped by a thick stroke. Bar height comes from GraphUtils.interpolate over rain breakpoints and
 * fraction steps and is scaled into three quarters of plotHeight, so the vertical scale is not
 * linear in rain. onDataChanged fixes the axis range at 0 to 30 and picks label indices through
 * GraphUtils; onDraw then adds value labels at those indices, a no-precipitation message when no
 * bar was drawn, and unit-converted axis labels.
 */
package com.solvivik.morecast.ui.view.graph.advanced;

import graph.AdvGraphBase;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;

import app.graph.GraphUtils;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.TextFormatter;
import com.solvivik.morecast.common.UnitConverter;
import com.solvivik.morecast.network.model.graph.WeatherAdvancedModel;

import java.util.ArrayList;
import java.util.List;

public class AdvGraphRain extends AdvGraphBase {

    /**
     * Raw list of Integer indices that onDraw unboxes to look up samples.
     */
    private List labelIndexes = new ArrayList<Integer>();

    private Paint strokePaint;
    private Paint fillPaint;

    private double maxValue;
    private double minValue;

    /**
     * The colour named end sits at the top of each bar and the one named start at the bottom.
     */
    private int gradientTopColor = getResources().getColor(R.color.graph_gradient_end_precipitation);
    private int gradientBottomColor = getResources().getColor(R.color.graph_gradient_start_precipitation);

    @SuppressWarnings("unchecked")
    public AdvGraphRain(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("unchecked")
    public AdvGraphRain(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // init gradient paint
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        // init stroke paint
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(getResources().getDimension(R.dimen.indicator_height));
        strokePaint.setColor(getResources().getColor(R.color.graph_line_precipitation));
    }

    /**
     * Whatever interpolate returns is multiplied by 0.75 of plotHeight above bottomY; with
     * plotHeight 200, bottomY 250 and a fraction of 0.5 the bar top is 250 - 75 = 175.
     */
    private float rainToY(double rain) {
        // map the rain amount onto the graph's fraction steps
        double rainFraction = GraphUtils.interpolate(rain, GraphUtils.rainBreakpoints, GraphUtils.fractionSteps);

        // only three quarters of the graph height are used
        return (float) (bottomY - plotHeight * (rainFraction * 0.75));
    }

    @Override
    public void onDataChanged() {
        // if null, return
        if (points == null) {
            return;
        }

        // fixed axis range
        minValue = 0.0;
        // The axis range is fixed here and only feeds the axis labels; bar heights come from
        // rainToY.
        maxValue = 30.0;

        labelIndexes.clear();
        // Indices are chosen by GraphUtils for the rain metric and replace the previous list
        // object.
        labelIndexes = GraphUtils.selectLabelIndices(points, GraphUtils.MetricType.RAIN, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // if no data is set, draw a title and return
        if (points == null || points.size() == 0) {
            super.drawTitle(canvas);
            return;
        }
        CommonUtils.logDebug("advGraphRain.onDraw");

        // draw the background grid
        super.drawGrid(canvas);

        WeatherAdvancedModel weather;
        boolean rainInForecast = false;

        for (int i = 0; i < points.size(); i++) {
            // Samples at or below 0.05 draw nothing and do not count as rain for the message
            // below.
            if (((WeatherAdvancedModel) points.get(i)).getRain() > 0.05) {

                double pointYPosition = rainToY(((WeatherAdvancedModel) points.get(i)).getRain());

                Path fillPath = new Path();
                // The rectangle spans from this sample's x to the x of index i + 1, at the height
                // of this sample.
                fillPath.moveTo(getPointX(i), (float) bottomY);
                fillPath.lineTo(getPointX(i), (float) pointYPosition);
                fillPath.lineTo(getPointX(i + 1), (float) pointYPosition);
                fillPath.lineTo(getPointX(i + 1), (float) bottomY);
                fillPath.close();

                // gradient from the bar top down to the baseline
                Shader shader = new LinearGradient(0, (float) pointYPosition, 0, (float) bottomY, gradientTopColor, gradientBottomColor, Shader.TileMode.MIRROR);
                // A new shader per bar stretches the full colour range over that bar's own height,
                // whatever its size.
                fillPaint.setShader(shader);

                // draw the gradient fill path
                canvas.drawPath(fillPath, fillPaint);

                // draw a thick line along the top of the bar
                canvas.drawLine(getPointX(i), (float) pointYPosition - strokePaint.getStrokeWidth() / 2, getPointX(i + 1), (float) pointYPosition - strokePaint.getStrokeWidth() / 2, strokePaint);

                // Any drawn bar suppresses the no-precipitation message.
                rainInForecast = true;
            }
        }

        // if there is no rain in forecast draw no precipitation background text
        if (!rainInForecast) {
            String text = getResources().getString(R.string.graph_no_precipitation);
            // The message is centred in the area right of leftPadding; width 400 and leftPadding
            // 40 give 360 / 2 + 40 = 220.
            float textCenter = this.getWidth() - leftPadding;
            textCenter = textCenter / 2 + leftPadding;
            // Vertically the text sits at mid plot height, raised by half the axis text height.
            double textHeight = (bottomY - plotHeight / 2.0);
            canvas.drawText(text, textCenter, (float) (textHeight - theme.axisTextHeight / 2), theme.markerPaint);
        }

        // draw the axis labels above the graph if needed
        for (Object item : labelIndexes) {
            // A selected index is labelled only when it also drew a bar, centred half a point
            // spacing right of its x, just above the bar top.
            int idx = (Integer) item;
            weather = (WeatherAdvancedModel) points.get(idx);
            double graphPointValue = weather.getRain();

            if (graphPointValue > 0.05) {
                String label = TextFormatter.getInstance().formatPrecipitation(UnitConverter.convertSmallDistance(graphPointValue));
                drawLabel(canvas, getPointX(idx) + pointSpacing / 2, rainToY(graphPointValue), label);
            }
        }

        // Axis labels show the fixed 0 and 30 after unit conversion, rounded to integers.
        String axisMax = TextFormatter.getInstance().formatRoundedInteger(UnitConverter.convertSmallDistance(maxValue));
        String axisMin = TextFormatter.getInstance().formatRoundedInteger(UnitConverter.convertSmallDistance(minValue));

        super.drawLabels(canvas, axisMax, axisMin, TextFormatter.getInstance().getPrecipitationUnit(getContext()));
        // The base class onDraw runs after all of this view's drawing.
        super.onDraw(canvas);
    }

    private void drawLabel(Canvas canvas, float localX, float localY, String label) {
        // lift the label by half the text height
        float yOffset = theme.axisTextHeight / 2;
        // The label baseline is lifted by half the text height above the given y.
        canvas.drawText(label, localX, localY - yOffset, theme.axisLabelPaint);
    }

}
