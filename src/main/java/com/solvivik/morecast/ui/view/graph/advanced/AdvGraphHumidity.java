/*
 * Plots relative humidity from WeatherAdvancedModel items as a line over the grid and labels
 * supplied by AdvGraphBase, with dashed drop lines, dots and value labels at chosen points.
 * onDataChanged must run after points is set and before onDraw, because it computes the data
 * extremes, picks the highlighted indices through GraphUtils and derives the padded value window
 * that humidityToY uses. The window leaves room above the highest point for its label and a margin
 * below the lowest. Marker labels and axis labels show values multiplied by 100 with a percent
 * unit.
 */
package com.solvivik.morecast.ui.view.graph.advanced;

import graph.AdvGraphBase;
import graph.GraphPoint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import app.graph.GraphUtils;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.TextFormatter;
import com.solvivik.morecast.network.model.graph.WeatherAdvancedModel;

import java.util.ArrayList;
import java.util.List;

public class AdvGraphHumidity extends AdvGraphBase {
    /**
     * Raw list of Integer indices; onDraw checks each point with contains on a boxed Integer, so
     * the elements must be Integers.
     */
    private List highlightIndexes = new ArrayList<Integer>();

    private Paint linePaint;
    private Paint pointPaint;

    /**
     * Initialised before the constructor body runs, so labelOffset below can use it; also the
     * radius of every marker dot.
     */
    private float pointRadius = getResources().getDimension(R.dimen.graph_big_dot_width);
    /**
     * Distance from a marker dot's centre up to its label baseline.
     */
    private float labelOffset;

    private double maxValue;
    private double minValue;

    // padded bounds of the drawn value range
    private double hMinPadded;
    private double hMaxPadded;
    /**
     * Width of the padded window and the divisor in humidityToY; zero means the series is flat.
     */
    private double paddedRange;


    @SuppressWarnings("unchecked")
    public AdvGraphHumidity(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("unchecked")
    public AdvGraphHumidity(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // init line paint
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(getResources().getDimension(R.dimen.graph_normal_path_width));
        linePaint.setColor(getResources().getColor(R.color.graph_line_humidity));

        // init point paint
        pointPaint = new Paint();
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(getResources().getColor(R.color.graph_dot_humidity));

        labelOffset = pointRadius / 2 + getResources().getDimension(R.dimen.graph_label_offset);
    }

    // calculates graph y-coords for humidity values
    private double humidityToY(double humidity) {
        // a flat series has no range to scale by, so it is drawn at mid height
        if (paddedRange == 0) {
            // A zero range would divide by zero, so every point is placed at half plotHeight.
            return bottomY - plotHeight / 2;
        }
        // The offset term reduces to humidity - hMinPadded, so the padded minimum maps to bottomY;
        // with hMinPadded 0.46, paddedRange 0.55, humidity 0.735, plotHeight 200 and bottomY 250
        // the result is 250 - 100 = 150.
        return bottomY - plotHeight * (humidity - minValue - (hMinPadded - minValue)) / (paddedRange);
    }

    @Override
    public void onDataChanged() {
        // if null, return
        if (points == null) {
            // With no list the previous extremes and padding stay in place.
            return;
        }

        // get min and max values
        minValue = Double.MAX_VALUE;
        maxValue = Double.MIN_VALUE;

        double value;
        int size = points.size();
        for (int i = 0; i < size; i++) {

            value = ((WeatherAdvancedModel) points.get(i)).getHumidityRelative();

            if (value > maxValue) {
                maxValue = value;
            }
            if (value < minValue) {
                minValue = value;
            }
        }

        // pick the indices that get a marker
        highlightIndexes.clear();
        // The indices come back from GraphUtils for the humidity metric and replace the previous
        // list object.
        highlightIndexes = GraphUtils.selectLabelIndices(points, GraphUtils.MetricType.HUMIDITY, false);

        // get the padded score for graph area
        double lblHeightPadded = theme.axisTextHeight + labelOffset * 1.2;
        // The ratio expresses label space as a share of the plot height left over; with plotHeight
        // 200 and a padded label height of 40 it is 40 / 160 = 0.25.
        double lblHeightToGraphPercent = lblHeightPadded / (plotHeight - lblHeightPadded);

        CommonUtils.logInfo("AdvGraphHumidity.setData", "graphHeight: " + plotHeight);
        CommonUtils.logInfo("AdvGraphHumidity.setData", "lblHeightPadded: " + lblHeightPadded);
        CommonUtils.logInfo("AdvGraphHumidity.setData", "lblHeightToGraphPercent: " + lblHeightToGraphPercent);

        // start from the raw range
        hMaxPadded = maxValue;
        hMinPadded = minValue;

        // calculate scores padding
        hMinPadded = hMinPadded - (Math.abs(hMaxPadded - hMinPadded) * 0.10);
        // The minimum is lowered first, by 10 percent of the raw range, and the maximum is then
        // raised by the widened range times the label ratio; min 0.5 and max 0.9 with ratio 0.25
        // give 0.46 and 0.9 + 0.44 * 0.25 = 1.01.
        hMaxPadded = hMaxPadded + (Math.abs(hMaxPadded - hMinPadded) * lblHeightToGraphPercent);

        // In that example paddedRange becomes 0.55.
        paddedRange = Math.abs(hMaxPadded - hMinPadded);
        hMaxPadded -= paddedRange * 0.25;
        hMaxPadded += paddedRange * 0.25;

        CommonUtils.logInfo("AdvGraphHumidity.setData", "hMinPadded: " + hMinPadded);
        CommonUtils.logInfo("AdvGraphHumidity.setData", "hMaxPadded: " + hMaxPadded);
        CommonUtils.logInfo("AdvGraphHumidity.setData", "paddedRange: " + paddedRange);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // if no points have been set, return
        if (points == null || points.size() == 0) {
            // Without data only the base class title is drawn.
            super.drawTitle(canvas);
            return;
        }
        CommonUtils.logInfo("advGraphTemperature.onDraw", "baseLine: " + bottomY + " graphHeight: " + plotHeight);

        // draw the background
        super.drawGrid(canvas);

        WeatherAdvancedModel weather;
        double pointYPosition;

        // draw the graph line
        Path widgetPath = new Path();
        List markerPoints = new ArrayList<GraphPoint>();
        for (int i = 0; i < points.size(); i++) {
            weather = (WeatherAdvancedModel) points.get(i);
            // Each y coordinate depends on the padded window from onDataChanged.
            pointYPosition = humidityToY(weather.getHumidityRelative());

            CommonUtils.logDebug("Humidity: " + ((WeatherAdvancedModel) points.get(i)).getHumidityRelative() + " yCoord: " + pointYPosition);

            if (i == 0) {
                // Index 0 only starts the path, so it never gets a marker even when GraphUtils
                // selects it.
                widgetPath.moveTo(getPointX(i), (float) pointYPosition);
            } else {
                widgetPath.lineTo(getPointX(i), (float) pointYPosition);

                Integer pointIndex = i;
                // if this point is marked
                if (highlightIndexes.contains(pointIndex)) {
                    // Markers keep their screen position together with the model so the label text
                    // can be read from it later.
                    markerPoints.add(new GraphPoint(getPointX(i), (float) pointYPosition, (WeatherAdvancedModel) points.get(i), pointIndex));
                }
            }


        }

        // close the fill path
        Path fillPath = new Path(widgetPath);
        fillPath.lineTo(bounds.right, (float) bottomY);
        fillPath.lineTo(leftPadding, (float) bottomY);
        fillPath.close();

        // draw humidity path
        canvas.drawPath(widgetPath, linePaint);

        // draw the path again with the dot paint
        canvas.drawPath(widgetPath, theme.dotPathPaint);

        // draw the axis indices and overlay lines
        for (int i = 0; i < markerPoints.size(); i++) {
            // Each marker gets a dashed line from bottomY up to the point, a dot, and a label
            // offset above the dot showing the value times 100 rounded.
            Path tempLine = new Path();
            tempLine.moveTo(((GraphPoint) markerPoints.get(i)).getX(), (float) bottomY);
            tempLine.lineTo(((GraphPoint) markerPoints.get(i)).getX(), ((GraphPoint) markerPoints.get(i)).getY());
            canvas.drawPath(tempLine, theme.dashedLinePaint);
            canvas.drawCircle(((GraphPoint) markerPoints.get(i)).getX(), ((GraphPoint) markerPoints.get(i)).getY(), pointRadius, pointPaint);
            canvas.drawText(TextFormatter.getInstance().formatRoundedInteger(((GraphPoint) markerPoints.get(i)).getModel().getHumidityRelative() * 100), ((GraphPoint) markerPoints.get(i)).getX(), ((GraphPoint) markerPoints.get(i)).getY() - labelOffset, theme.axisLabelPaint);
        }

        // The top axis label shows 95 percent of the data maximum and the bottom one shows the
        // padded minimum, both times 100 with a percent unit; the base class onDraw runs after all
        // series drawing.
        super.drawLabels(canvas, TextFormatter.getInstance().formatRoundedInteger(maxValue * 0.95 * 100), TextFormatter.getInstance().formatRoundedInteger(hMinPadded * 100), "%");
        super.onDraw(canvas);
    }
}
