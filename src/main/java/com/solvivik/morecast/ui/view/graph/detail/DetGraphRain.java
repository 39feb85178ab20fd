/*
 * Draws a precipitation bar chart for a detail meteogram view in one of four time ranges.
 * onDataChanged should run once data is set: it picks the bold-labelled column and sets scaleTop,
 * the share of the height kept free above the bars for labels. onDraw dispatches on timeRange to
 * one per-range routine. Each routine walks the model's columns except the first and last, turns
 * rain amounts into y positions through rainToY and draws them with drawRainBar. Grid lines are
 * drawn after the bars. The longer ranges split each column into sub-bars taken from a finer list
 * but label it with the coarser total.
 */
package com.solvivik.morecast.ui.view.graph.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Pair;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.TextFormatter;
import com.solvivik.morecast.common.UnitConverter;
import com.solvivik.morecast.network.model.graph.detail.Meteogram14DInterval1DModel;
import com.solvivik.morecast.model.graph.detail.Meteogram14DInterval6HModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram24HInterval1HModel;
import com.solvivik.morecast.model.graph.detail.Meteogram3DInterval3HModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram3DInterval6HModel;
import com.solvivik.morecast.model.graph.detail.Meteogram9DInterval1DModel;
import com.solvivik.morecast.model.graph.detail.Meteogram9DInterval6HModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.graph.GraphUtils;

public class DetGraphRain extends BaseGraphDetailView {
    /**
     * onDataChanged derives valueMin and valueMax from rangeMin and rangeMax, widened by the label
     * reserve at the top.
     */
    private double valueMin, valueMax;
    private double rangeMin, rangeMax;
    /**
     * These are fractions of viewHeight kept free above and below the bars, and rainToY reads
     * both. They stay 0 until onDataChanged runs, so a bar drawn before then can reach the very
     * top of the view.
     */
    private double scaleTop, scaleBottom;
    /**
     * Column whose label is drawn bold. The value -1 matches no column, because every drawing loop
     * starts at index 1.
     */
    private int selectedIndex = -1;
    private int gradientStartColor = getResources().getColor(R.color.det_graph_rain_fill_start);
    private int gradientEndColor = getResources().getColor(R.color.det_graph_rain_fill_end);
    private Paint fillPaint = new Paint();
    private Paint linePaint;

    public DetGraphRain(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetGraphRain(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Set up fill paint.
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        // Set up line paint.
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(getResources().getDimension(R.dimen.det_graph_rain_line_width));
        linePaint.setColor(getResources().getColor(R.color.det_graph_rain_line));

        // The scrollable width covers 24 intervals. The plotting area is labelMargin tall, and
        // bars rise from graphBottom at its lower edge.
        totalWidth = intervalWidth * 24;
        viewHeight = labelMargin;
        graphBottom = viewHeight;
    }

    private void draw14DayRain(Canvas canvas) {
        List<Meteogram14DInterval1DModel> interval1DList = data.getMeteogram14D().getInterval1D();
        List<Meteogram14DInterval6HModel> interval6HList = data.getMeteogram14D().getInterval6H();

        // The first and last day are skipped. Each remaining day is split into four six-hour
        // sub-bars, each a quarter of the column wide.
        for (int i = 1; i < interval1DList.size() - 1; i++) {
            double interval1D = interval1DList.get(i).getRain();
            float boundaryLeftX = getBoundaryLeftX(i);
            float boundaryRightX = getBoundaryRightX(i);
            float sectionSize = (boundaryRightX - boundaryLeftX) / 4;

            // Day i reads six-hour entries startPos+1 to startPos+4, so day 1 takes entries 1 to 4
            // and day 2 takes entries 5 to 8.
            int startPos = (i - 1) * 4;

            double interval6H_1 = 0;
            double interval6H_2 = 0;
            double interval6H_3 = 0;
            double interval6H_4 = 0;
            // If the six-hour list is too short, the exception is logged and drawing goes on.
            // Values read before the failure keep their amounts, and the rest stay 0, so those
            // sub-bars are drawn at the zero height.
            try {
                interval6H_1 = interval6HList.get(startPos + 1).getRain();
                interval6H_2 = interval6HList.get(startPos + 2).getRain();
                interval6H_3 = interval6HList.get(startPos + 3).getRain();
                interval6H_4 = interval6HList.get(startPos + 4).getRain();
            } catch (Exception e) {
                CommonUtils.logThrowable(e);
            }

            float barTop = rainToY(interval6H_1);
            drawRainBar(canvas, barTop, boundaryLeftX, boundaryLeftX + sectionSize);

            barTop = rainToY(interval6H_2);
            drawRainBar(canvas, barTop, boundaryLeftX + sectionSize, boundaryLeftX + 2 * sectionSize);

            barTop = rainToY(interval6H_3);
            drawRainBar(canvas, barTop, boundaryLeftX + 2 * sectionSize, boundaryLeftX + 3 * sectionSize);

            barTop = rainToY(interval6H_4);
            drawRainBar(canvas, barTop, boundaryLeftX + 3 * sectionSize, boundaryRightX);

            // The label is placed above the tallest of the four sub-bars, but its text is the
            // daily total.
            List<Double> ls = Arrays.asList(interval6H_1, interval6H_2, interval6H_3, interval6H_4);
            double maxValueOf6H_Values = Collections.max(ls);

            // Totals of 0.05 or less get the shared zero label. Larger totals are converted to the
            // display unit by convertSmallDistance before formatting.
            if (interval1D > 0.05) {
                String text = TextFormatter.getInstance().formatPrecipitation(UnitConverter.convertSmallDistance(interval1D));
                drawLabelAt(canvas, text, i, rainToY(maxValueOf6H_Values), i == selectedIndex);
            } else {
                drawZeroLabel(canvas, i);
            }
        }
    }

    private void draw24HourRain(Canvas canvas) {
        List<Meteogram24HInterval1HModel> interval1HList = data.getMeteogram24H().getInterval1H();
        // One bar fills each hourly column. Its label is drawn directly, textOffset above the bar
        // top, using the bold paint for the selected column.
        for (int i = 1; i < interval1HList.size() - 1; i++) {
            double rain = interval1HList.get(i).getRain();
            float barTop = rainToY(rain);
            drawRainBar(canvas, barTop, getBoundaryLeftX(i), getBoundaryRightX(i));

            Paint paint = (i == selectedIndex) ? paints.axisLabelBoldPaint : paints.axisLabelPaint;
            if (rain > 0.05) {
                String text = TextFormatter.getInstance().formatPrecipitation(UnitConverter.convertSmallDistance(interval1HList.get(i).getRain()));
                canvas.drawText(text, getIntervalCenterX(i), barTop - textOffset, paint);
            } else {
                drawZeroLabel(canvas, i);
            }
        }
    }

    private void draw3DayRain(Canvas canvas) {
        List<Meteogram3DInterval6HModel> interval6HList = data.getMeteogram3D().getInterval6H();
        List<Meteogram3DInterval3HModel> interval3HList = data.getMeteogram3D().getInterval3H();

        for (int i = 1; i < interval6HList.size() - 1; i++) {
            double interval6H = interval6HList.get(i).getRain();
            float boundaryLeftX = getBoundaryLeftX(i);
            float boundaryRightX = getBoundaryRightX(i);

            // Each six-hour column splits into two three-hour halves, so column 1 reads three-hour
            // entries 1 and 2 and column 2 reads 3 and 4. There is no catch here, so a short
            // three-hour list throws while drawing.
            int intervalIndex = (i - 1) * 2;

            double interval_1= interval3HList.get(intervalIndex + 1).getRain();
            double interval_2 = interval3HList.get(intervalIndex + 2).getRain();

            float barTop = rainToY(interval_1);
            drawRainBar(canvas, barTop, boundaryLeftX, boundaryLeftX + (boundaryRightX - boundaryLeftX) / 2);

            barTop = rainToY(interval_2);
            drawRainBar(canvas, barTop, boundaryLeftX + (boundaryRightX - boundaryLeftX) / 2, boundaryRightX);

            // The label sits above the taller half and shows the six-hour total.
            double maxValueOf3H_Values = Collections.max(Arrays.asList(interval_1, interval_2));

            if (interval6H > 0.05) {
                String text = TextFormatter.getInstance().formatPrecipitation(UnitConverter.convertSmallDistance(interval6H));
                drawLabelAt(canvas, text, i, rainToY(maxValueOf3H_Values), i == selectedIndex);
            } else {
                drawZeroLabel(canvas, i);
            }
        }
    }

    /**
     * Uses the same four-way split and index scheme as the 14-day chart, reading the nine-day
     * lists instead.
     */
    private void draw9DayRain(Canvas canvas) {
        List<Meteogram9DInterval1DModel> interval1DList = data.getMeteogram9D().getInterval1D();
        List<Meteogram9DInterval6HModel> interval6HList = data.getMeteogram9D().getInterval6H();

        for (int i = 1; i < interval1DList.size() - 1; i++) {
            double interval1D = interval1DList.get(i).getRain();

            float boundaryLeftX = getBoundaryLeftX(i);
            float boundaryRightX = getBoundaryRightX(i);
            float sectionSize = (boundaryRightX - boundaryLeftX) / 4;

            int startPos = (i - 1) * 4;

            double interval6H_1 = 0;
            double interval6H_2 = 0;
            double interval6H_3 = 0;
            double interval6H_4 = 0;
            try {
                interval6H_1 = interval6HList.get(startPos + 1).getRain();
                interval6H_2 = interval6HList.get(startPos + 2).getRain();
                interval6H_3 = interval6HList.get(startPos + 3).getRain();
                interval6H_4 = interval6HList.get(startPos + 4).getRain();
            } catch (Exception e) {
                CommonUtils.logThrowable(e);
            }

            float barTop = rainToY(interval6H_1);
            drawRainBar(canvas, barTop, boundaryLeftX, boundaryLeftX + sectionSize);

            barTop = rainToY(interval6H_2);
            drawRainBar(canvas, barTop, boundaryLeftX + sectionSize, boundaryLeftX + 2 * sectionSize);

            barTop = rainToY(interval6H_3);
            drawRainBar(canvas, barTop, boundaryLeftX + 2 * sectionSize, boundaryLeftX + 3 * sectionSize);

            barTop = rainToY(interval6H_4);
            drawRainBar(canvas, barTop, boundaryLeftX + 3 * sectionSize, boundaryRightX);

            List<Double> ls = Arrays.asList(interval6H_1, interval6H_2, interval6H_3, interval6H_4);
            double maxValueOf6H_Values = Collections.max(ls);

            if (interval1D > 0.05) {
                String text = TextFormatter.getInstance().formatPrecipitation(UnitConverter.convertSmallDistance(interval1D));
                drawLabelAt(canvas, text, i, rainToY(maxValueOf6H_Values), i == selectedIndex);
            } else {
                drawZeroLabel(canvas, i);
            }
        }
    }

    /**
     * Builds a closed rectangle from graphBottom up to barTop and fills it. Then it strokes only
     * the top edge with the line paint.
     */
    private void drawRainBar(Canvas canvas, float barTop, float boundaryLeftX, float boundaryRightX) {
        Path path = new Path();
        path.moveTo(boundaryLeftX, graphBottom); // bottom left
        path.lineTo(boundaryLeftX, barTop); // top left
        path.lineTo(boundaryRightX, barTop); // top right
        path.lineTo(boundaryRightX, graphBottom); // bottom right
        path.close();
        // The gradient spans this bar's own top to the baseline, so every bar shows the full
        // colour ramp whatever its height. A new shader replaces the previous one on each call.
        fillPaint.setShader(new LinearGradient(0, barTop, 0, graphBottom,
                gradientStartColor, gradientEndColor, Shader.TileMode.MIRROR));
        canvas.drawPath(path, fillPaint);
        canvas.drawLine(boundaryLeftX, barTop, boundaryRightX, barTop, linePaint);
    }

    private float rainToY(double rain) {
        // GraphUtils.interpolate maps the rain amount to a height fraction through the rain
        // breakpoint table.
        double rainFraction = GraphUtils.interpolate(rain, GraphUtils.rainBreakpoints, GraphUtils.fractionSteps);
        // Account for reserved space at the top and bottom of the bar.
        double barFraction = rainFraction + scaleBottom * (1.0 - rainFraction) - scaleTop * rainFraction;
        // With scaleBottom at 0, the fraction reduces to rainFraction × (1 − scaleTop). For
        // viewHeight 200, scaleTop 0.2 and a fraction of 0.5, barFraction is 0.4 and y is 120
        // minus half the stroke width. Taking off half the stroke keeps the whole top line above
        // graphBottom when the fraction is 0.
        return (float) (viewHeight - viewHeight * barFraction) - linePaint.getStrokeWidth() / 2;
    }

    @Override
    public void onDataChanged() {
        // Determine location of max value.
        Pair<Integer, Integer> max = GraphUtils.getExtremeIndices(DetGraphRain.this, GraphUtils.MetricType.RAIN);
        selectedIndex = max.second;
        rangeMin = 0;
        // The data range is fixed at 0 to 30, whatever the values are.
        rangeMax = 30;
        // Compute top margin reserved for labels.
        double topHeight = paints.axisTextHeight + 2 * textOffset + paints.rowHeight + textOffset;
        // The reserve is one axis-text line, three textOffsets and one row. As a share of height,
        // a 40 px reserve in a 200 px view gives a scaleTop of 0.2.
        scaleTop = topHeight / viewHeight;
        scaleBottom = 0 / viewHeight;
        // The range is widened by the reserve. With scaleTop 0.2 the difference is 30 × 1.2 = 36,
        // which gives valueMin 0 and valueMax 30 + 7.2 = 37.2.
        double reservedScaleDifference = Math.abs(rangeMax - rangeMin) * (1 + scaleTop + scaleBottom);
        valueMin = rangeMin - reservedScaleDifference * scaleBottom;
        valueMax = rangeMax + reservedScaleDifference * scaleTop;
    }

    @Override
    public String getLegend() {
        // The rain subtitle is a format string filled with the current precipitation unit.
        return String.format(getResources().getString(R.string.ga_time_module_subtitle_rain), TextFormatter.getInstance().getPrecipitationUnit(getContext()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn, not even grid lines, until data is set.
        if (data == null) return;

        // A timeRange outside these four cases draws only the grid lines.
        switch (timeRange) {
            case RANGE_24H: draw24HourRain(canvas); break;
            case RANGE_3D: draw3DayRain(canvas); break;
            case RANGE_9D: draw9DayRain(canvas); break;
            case RANGE_14D: draw14DayRain(canvas); break;
        }

        super.drawGridLines(canvas);
    }
}
