/*
 * Draws a temperature graph in one of four time ranges, picked by timeRange in onDraw. The 24-hour
 * range is a filled line through hourly points, with a marker and a label at each point. The 3-,
 * 9- and 14-day ranges draw one filled hourly curve per interval, with a max label on the curve's
 * peak and a min label at the bottom. onDataChanged must run before drawing because it fills the
 * min/max and the padded range fields that toY uses to turn every temperature into a y position.
 * In compare mode, static fields shared by all instances let a left and a right graph use one
 * common scale.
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
import android.util.SparseArray;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.UnitConverter;
import com.solvivik.morecast.common.TextFormatter;
import com.solvivik.morecast.network.model.graph.detail.Meteogram14DInterval1DModel;
import com.solvivik.morecast.model.graph.detail.Meteogram14DInterval1HModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram24HInterval1HModel;
import com.solvivik.morecast.model.graph.detail.Meteogram3DInterval1HModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram3DInterval6HModel;
import com.solvivik.morecast.model.graph.detail.Meteogram9DInterval1DModel;
import com.solvivik.morecast.model.graph.detail.Meteogram9DInterval1HModel;

import java.util.List;

import app.graph.GraphUtils;
import app.graph.GraphUtils.MetricType;

public class DetGraphTemperature extends BaseGraphDetailView {

    /**
     * Interval whose label is drawn bold; taken from GraphUtils in onDataChanged, and -1 matches
     * no interval until then.
     */
    private int selectedIndex = -1;

    /**
     * Temperature extremes in the data's unit (labels convert them with fromKelvinByUnit), seeded
     * from GraphUtils and widened by computeTempRange and compare mode.
     */
    private double minTemp;
    private double maxTemp;

    /**
     * Padded scale from onDataChanged: toY puts rangeBottom at viewHeight and rangeTop at y 0.
     */
    private double rangeTop;
    private double rangeBottom;
    private double rangeSpan;

    // Whether the value range uses the combined min/max of both compared graphs
    private boolean useCompareMinMax = false;

    // These are filled if useCompareMinMax is TRUE (for compare graphs)
    private static double compareMaxLeft = Double.MIN_VALUE;
    private static double compareMinLeft = Double.MAX_VALUE;
    private static double compareMaxRight = Double.MIN_VALUE;
    private static double compareMinRight = Double.MAX_VALUE;

    /**
     * Selects which pair of shared compare fields this instance writes in onDataChanged and clears
     * in setIsLeft.
     */
    private boolean isLeft = true;
    private float pointRadius;
    private float innerPointRadius;
    /**
     * Distance from a point's centre up to its label baseline, set in the constructor.
     */
    private float pointLabelOffset;

    private Paint linePaint;
    private Paint fillPaint;
    private int gradientStartColor;
    private int gradientEndColor;
    private Paint pointFillPaint;
    private Paint pointStrokePaint;

    public DetGraphTemperature(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetGraphTemperature(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        int lineColor = getResources().getColor(R.color.det_graph_temp_line_stroke);

        int pointFillColor = getResources().getColor(R.color.det_graph_temp_line_point_fill);
        int pointStrokeColor = getResources().getColor(R.color.det_graph_temp_line_point_stroke);
        pointRadius = getResources().getDimension(R.dimen.det_graph_temp_line_point_radius);
        innerPointRadius = getResources().getDimension(R.dimen.det_graph_temp_line_point_inner_radius);
        // For example, a textOffset of 10 and an inner radius of 4 give a label offset of 12.
        pointLabelOffset = textOffset + innerPointRadius / 2f;

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(getResources().getDimension(R.dimen.det_graph_temp_line_width));
        linePaint.setColor(lineColor);

        // Gradient fill under graph line
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        gradientStartColor = getResources().getColor(R.color.det_graph_gradient_area_top);
        gradientEndColor = getResources().getColor(R.color.det_graph_gradient_area_bottom);

        // Paint for points in temp graph
        pointFillPaint = new Paint();
        pointFillPaint.setStyle(Paint.Style.FILL);
        pointFillPaint.setAntiAlias(true);
        pointFillPaint.setColor(pointFillColor);

        pointStrokePaint = new Paint();
        pointStrokePaint.setStyle(Paint.Style.STROKE);
        pointStrokePaint.setAntiAlias(true);
        pointStrokePaint.setStrokeWidth(getResources().getDimension(R.dimen.det_graph_temp_line_point_stroke_width));
        pointStrokePaint.setColor(pointStrokeColor);

        // The scrollable width covers 24 intervals.
        totalWidth = intervalWidth * 24;
        // graphBottom and viewHeight share one value, so every fill's bottom edge lines up with
        // toY(rangeBottom).
        graphBottom = viewHeight = labelMargin;

        // The shader is fixed here, running from y 0 to the viewHeight of this moment and mirrored
        // beyond it, so every fill shares one vertical gradient.
        fillPaint.setShader(new LinearGradient(0, 0, 0, viewHeight, gradientStartColor, gradientEndColor, Shader.TileMode.MIRROR));
    }

    /**
     * Widens minTemp/maxTemp using every hourly temperature of the 3D or 9D meteogram; it only
     * expands the range and leaves the 24H and 14D values as GraphUtils gave them. It must run
     * after onDataChanged seeds the two fields.
     */
    private void computeTempRange() {

        if (timeRange == TimeRange.RANGE_3D) {
            for (Meteogram3DInterval1HModel item : data.getMeteogram3D().getInterval1H()) {
                double temp = item.getTemp();
                if (temp > maxTemp) {
                    maxTemp = temp;
                }
                if (temp < minTemp) {
                    minTemp = temp;
                }
            }
        }

        if (timeRange == TimeRange.RANGE_9D) {
            for (Meteogram9DInterval1HModel item : data.getMeteogram9D().getInterval1H()) {
                double temp = item.getTemp();
                if (temp > maxTemp) {
                    maxTemp = temp;
                }
                if (temp < minTemp) {
                    minTemp = temp;
                }
            }
        }
    }

    /**
     * First pass: for each inner day (the first and last are skipped), take its hourly slice, draw
     * the filled curve and record the slice's peak so the max label sits on the curve. Day i
     * covers indices 1+24(i-1) up to 1+24i, both included: day 1 is 1..25 and day 2 is 25..49, so
     * neighbouring days share an endpoint. Both ends are clamped to size-1.
     */
    private void drawRange14D(Canvas canvas) {
        List<Meteogram14DInterval1DModel> interval1D = data.getMeteogram14D().getInterval1D();
        List<Meteogram14DInterval1HModel> interval1H = data.getMeteogram14D().getInterval1H();

        SparseArray<Double> max1dTemps = new SparseArray<>();

        for (int i = 1; i < interval1D.size() - 1; i++) {
            List<Meteogram14DInterval1HModel> allPoints1D = interval1H.subList(Math.min(interval1H.size() - 1, 1 + 24 * (i - 1)), Math.min(interval1H.size() - 1, 1 + 24 * i + 1));
            max1dTemps.put(i, maxTemp14D(allPoints1D));
            drawArea14D(i, allPoints1D, canvas);
        }

        // Labels are drawn in a second pass, after every area, so a later day's fill is never
        // painted over them.
        for (int i = 1; i < interval1D.size() - 1; i++) {
            double maxTemp = interval1D.get(i).getTempMax();
            double minTemp = interval1D.get(i).getTempMin();

            // The text is the daily TempMax, but its y comes from the hourly peak of the slice;
            // the label is bold for the selected day.
            drawLabelAt(canvas, TextFormatter.getInstance().formatTemperatureDegreesWithUnit(UnitConverter.fromKelvinByUnit(maxTemp), getContext()), i, toY(max1dTemps.get(i)), i == selectedIndex);
            // The daily minimum goes in the bottom label row and is never bold.
            drawBottomLabel(canvas, TextFormatter.getInstance().formatTemperatureDegreesWithUnit(UnitConverter.fromKelvinByUnit(minTemp), getContext()), i, false);
        }
    }

    /**
     * Joins each hourly point to the previous one with a filled segment. Index 0 is read for the
     * first y, so the list must not be empty.
     */
    private void drawRange24H(Canvas canvas) {
        List<Meteogram24HInterval1HModel> interval1H = data.getMeteogram24H().getInterval1H();

        double lastY = toY(interval1H.get(0).getTemp());
        for (int i = 1; i < interval1H.size() - 1; i++) {
            double y = toY(interval1H.get(i).getTemp());
            drawHourSegment(i, lastY, y, canvas);
            lastY = y;
        }

        // The last segment is drawn here, so the segments together cover every index from 1 to
        // size-1.
        double y = toY(interval1H.get(interval1H.size() - 1).getTemp());
        drawHourSegment(interval1H.size() - 1, lastY, y, canvas);

        // Markers and labels skip the first and last entries and are drawn after the whole line,
        // so no segment crosses over a marker.
        for (int i = 1; i < data.getMeteogram24H().getInterval1H().size() - 1; i++) {
            double temp = data.getMeteogram24H().getInterval1H().get(i).getTemp();
            float y2 = toY(temp);
            drawPoint(canvas, i, y2, temp);
        }
    }

    /**
     * Same two passes as the 14-day range, on 6-hour intervals: interval i covers hourly indices
     * 1+6(i-1) to 1+6i, for example 1..7 for i=1. These indices are not clamped, so interval1H
     * needs at least 6*(size-2)+2 entries or subList throws.
     */
    private void drawRange3D(Canvas canvas) {
        List<Meteogram3DInterval6HModel> interval6H = data.getMeteogram3D().getInterval6H();
        List<Meteogram3DInterval1HModel> interval1H = data.getMeteogram3D().getInterval1H();

        SparseArray<Double> max6hTemps = new SparseArray<>();

        for (int i = 1; i < interval6H.size() - 1; i++) {
            List<Meteogram3DInterval1HModel> allPoints6H = interval1H.subList(1 + 6 * (i - 1), 1 + 6 * i + 1);
            max6hTemps.put(i, maxTemp3D(allPoints6H));
            drawArea3D(i, allPoints6H, canvas);
        }

        for (int i = 1; i < interval6H.size() - 1; i++) {
            double maxTemp = interval6H.get(i).getTempMax();
            double minTemp = interval6H.get(i).getTempMin();

            drawLabelAt(canvas, TextFormatter.getInstance().formatTemperatureDegreesWithUnit(UnitConverter.fromKelvinByUnit(maxTemp), getContext()), i, toY(max6hTemps.get(i)), i == selectedIndex);
            drawBottomLabel(canvas, TextFormatter.getInstance().formatTemperatureDegreesWithUnit(UnitConverter.fromKelvinByUnit(minTemp), getContext()), i, false);
        }
    }

    /**
     * Same as the 14-day range but with the 9-day models: 25-point daily slices with both ends
     * clamped to size-1.
     */
    private void drawRange9D(Canvas canvas) {
        List<Meteogram9DInterval1DModel> interval1D = data.getMeteogram9D().getInterval1D();
        List<Meteogram9DInterval1HModel> interval1H = data.getMeteogram9D().getInterval1H();

        SparseArray<Double> max1dTemps = new SparseArray<>();

        for (int i = 1; i < interval1D.size() - 1; i++) {
            List<Meteogram9DInterval1HModel> allPoints1D = interval1H.subList(Math.min(interval1H.size() - 1, 1 + 24 * (i - 1)), Math.min(interval1H.size() - 1, 1 + 24 * i + 1));
            max1dTemps.put(i, maxTemp9D(allPoints1D));
            drawArea9D(i, allPoints1D, canvas);
        }

        for (int i = 1; i < interval1D.size() - 1; i++) {
            double maxTemp = interval1D.get(i).getTempMax();
            double minTemp = interval1D.get(i).getTempMin();

            drawLabelAt(canvas, TextFormatter.getInstance().formatTemperatureDegreesWithUnit(UnitConverter.fromKelvinByUnit(maxTemp), getContext()), i, toY(max1dTemps.get(i)), i == selectedIndex);
            drawBottomLabel(canvas, TextFormatter.getInstance().formatTemperatureDegreesWithUnit(UnitConverter.fromKelvinByUnit(minTemp), getContext()), i, false);
        }
    }

    /**
     * Straight segment between the centres of intervals i-1 and i, plus the quad beneath it down
     * to graphBottom; the fill is drawn first so the line stays on top.
     */
    private void drawHourSegment(int i, double y1, double y2, Canvas canvas) {
        Path linePath = new Path();
        linePath.moveTo(getIntervalCenterX(i - 1), (float) y1);
        linePath.lineTo(getIntervalCenterX(i), (float) y2);

        Path areaPath = new Path(linePath);
        areaPath.lineTo(getIntervalCenterX(i), graphBottom);
        areaPath.lineTo(getIntervalCenterX(i - 1), graphBottom);
        areaPath.close();

        canvas.drawPath(areaPath, fillPaint);
        canvas.drawPath(linePath, linePaint);
    }

    /**
     * Spreads the slice across the interval in 24 equal steps, so a 25-point slice spans exactly
     * X1 to X2. For example, a width of 240 gives a gap of 10, and point j sits at X1+10j. The
     * last point is always pinned to X2, even when the slice is shorter. Each element is cast
     * because the list arrives untyped.
     */
    private void drawArea14D(int pos, List list, Canvas canvas) {
        Path linePath = new Path();

        float X1 = getBoundaryLeftX(pos);
        float X2 = getBoundaryRightX(pos);
        float gap = (X2 - X1) / 24.0f;

        linePath.moveTo(X1, toY(((Meteogram14DInterval1HModel) list.get(0)).getTemp()));
        for (int j = 1; j < list.size() - 1; j++) {
            linePath.lineTo(X1 + j * gap, toY(((Meteogram14DInterval1HModel) list.get(j)).getTemp()));
        }
        linePath.lineTo(X2, toY(((Meteogram14DInterval1HModel) list.get(list.size() - 1)).getTemp()));

        Path areaPath = new Path(linePath);
        areaPath.lineTo(X2, graphBottom);
        areaPath.lineTo(X1, graphBottom);
        areaPath.close();

        canvas.drawPath(areaPath, fillPaint);
        canvas.drawPath(linePath, linePaint);
    }

    /**
     * Like drawArea14D but with 6 steps, which matches the 7-point slices from drawRange3D.
     */
    private void drawArea3D(int pos, List list, Canvas canvas) {
        Path linePath = new Path();

        float X1 = getBoundaryLeftX(pos);
        float X2 = getBoundaryRightX(pos);
        float gap = (X2 - X1) / 6.0f;

        linePath.moveTo(X1, toY(((Meteogram3DInterval1HModel) list.get(0)).getTemp()));
        for (int j = 1; j < list.size() - 1; j++) {
            linePath.lineTo(X1 + j * gap, toY(((Meteogram3DInterval1HModel) list.get(j)).getTemp()));
        }
        linePath.lineTo(X2, toY(((Meteogram3DInterval1HModel) list.get(list.size() - 1)).getTemp()));

        Path areaPath = new Path(linePath);
        areaPath.lineTo(X2, graphBottom);
        areaPath.lineTo(X1, graphBottom);
        areaPath.close();

        canvas.drawPath(areaPath, fillPaint);
        canvas.drawPath(linePath, linePaint);
    }

    /**
     * Like drawArea14D, using the 9-day hourly model.
     */
    private void drawArea9D(int pos, List list, Canvas canvas) {
        Path linePath = new Path();

        float X1 = getBoundaryLeftX(pos);
        float X2 = getBoundaryRightX(pos);
        float gap = (X2 - X1) / 24.0f;

        linePath.moveTo(X1, toY(((Meteogram9DInterval1HModel) list.get(0)).getTemp()));
        for (int j = 1; j < list.size() - 1; j++) {
            linePath.lineTo(X1 + j * gap, toY(((Meteogram9DInterval1HModel) list.get(j)).getTemp()));
        }
        linePath.lineTo(X2, toY(((Meteogram9DInterval1HModel) list.get(list.size() - 1)).getTemp()));

        Path areaPath = new Path(linePath);
        areaPath.lineTo(X2, graphBottom);
        areaPath.lineTo(X1, graphBottom);
        areaPath.close();

        canvas.drawPath(areaPath, fillPaint);
        canvas.drawPath(linePath, linePaint);
    }

    /**
     * Draws a dashed stem from graphBottom up to the point, a filled disc with a stroked inner
     * ring on top of it, and the converted temperature pointLabelOffset above the point; the label
     * is bold when i is selected.
     */
    private void drawPoint(Canvas canvas, int i, float y, double temp) {
        Path linePath = new Path();
        linePath.moveTo(getIntervalCenterX(i), graphBottom);
        linePath.lineTo(getIntervalCenterX(i), y);

        // Draw vertical line from x-axis to point
        canvas.drawPath(linePath, paints.dashedGridPaint);

        // Draw point circle
        canvas.drawCircle(getIntervalCenterX(i), y, pointRadius, pointFillPaint);
        canvas.drawCircle(getIntervalCenterX(i), y, innerPointRadius, pointStrokePaint);

        // Draw label with temperature
        Paint textPaint = (i == selectedIndex) ? paints.axisLabelBoldPaint : paints.axisLabelPaint;
        canvas.drawText(TextFormatter.getInstance().formatTemperatureDegreesWithUnit(UnitConverter.fromKelvinByUnit(temp), getContext()), getIntervalCenterX(i), y - pointLabelOffset, textPaint);
    }

    /**
     * Running maximum that starts from Double.MIN_VALUE, the smallest positive double, which is
     * what an empty list returns.
     */
    private Double maxTemp14D(List list) {
        double maxTemp = Double.MIN_VALUE;
        for (Meteogram14DInterval1HModel item : (List<Meteogram14DInterval1HModel>) list) {
            double temp = item.getTemp();
            if (temp > maxTemp) {
                maxTemp = temp;
            }
        }
        return maxTemp;
    }

    private Double maxTemp3D(List list) {
        double maxTemp = Double.MIN_VALUE;
        for (Meteogram3DInterval1HModel item : (List<Meteogram3DInterval1HModel>) list) {
            double temp = item.getTemp();
            if (temp > maxTemp) {
                maxTemp = temp;
            }
        }
        return maxTemp;
    }

    private Double maxTemp9D(List list) {
        double maxTemp = Double.MIN_VALUE;
        for (Meteogram9DInterval1HModel item : (List<Meteogram9DInterval1HModel>) list) {
            double temp = item.getTemp();
            if (temp > maxTemp) {
                maxTemp = temp;
            }
        }
        return maxTemp;
    }

    /**
     * minTemp cancels out, leaving viewHeight - viewHeight*(value-rangeBottom)/rangeSpan. For
     * example, with viewHeight 200, rangeBottom 270 and rangeSpan 40, a value of 290 maps to
     * 200-200*20/40 = 100. Higher values give smaller y, so they sit higher on screen.
     */
    private float toY(double value) {
        return (float) (viewHeight - ((viewHeight * (value - minTemp - (rangeBottom - minTemp))) / rangeSpan));
    }

    /**
     * Puts only this side's shared values back to sentinels that Math.max/min in onDataChanged
     * pass over until the side is filled again.
     */
    private void resetCompareMinMax() {
        if (isLeft) {
            compareMaxLeft = Double.MIN_VALUE;
            compareMinLeft = Double.MAX_VALUE;
        } else {
            compareMaxRight = Double.MIN_VALUE;
            compareMinRight = Double.MAX_VALUE;
        }
    }

    @Override
    public void onDataChanged() {
        // The second index of the extremes pair becomes the bold interval.
        selectedIndex = GraphUtils.getExtremeIndices(this, MetricType.TEMP).second;

        Pair<Double, Double> valueRange = GraphUtils.getValueRange(this, MetricType.TEMP);
        minTemp = valueRange.first;
        maxTemp = valueRange.second;
        computeTempRange();

        // Stores this side's extremes, then scales by the extremes of both sides. A side not
        // filled yet still holds its sentinels and so does not affect the result.
        if (useCompareMinMax) {
            if (isLeft) {
                compareMaxLeft = maxTemp;
                compareMinLeft = minTemp;
            } else {
                compareMaxRight = maxTemp;
                compareMinRight = minTemp;
            }

            maxTemp = Math.max(compareMaxLeft, compareMaxRight);
            minTemp = Math.min(compareMinLeft, compareMinRight);
        }

        // Room above the highest value for a label, its offsets and a row, as a fraction of the
        // view height.
        double boxHeight = paints.axisTextHeight + pointLabelOffset * 2 + paints.rowHeight + textOffset;
        double boxRatio = boxHeight / viewHeight;
        double bottomRatio;

        // Ranges other than 24H also keep room at the bottom for the min label row; 24H only needs
        // the point label offset.
        if (timeRange != TimeRange.RANGE_24H) {
            bottomRatio = (double) (paints.axisTextHeight + pointLabelOffset * 2) / viewHeight;
        } else {
            bottomRatio = (double) pointLabelOffset / viewHeight;
        }

        // For example, with min 270, max 290, boxRatio 0.2 and bottomRatio 0.1: the span is 20 and
        // the factor 1.3, so rangeTop = 290+0.2*26 = 295.2, rangeBottom = 270-26*0.1 = 267.4 and
        // rangeSpan = 27.8.
        double span = Math.abs(maxTemp - minTemp);
        rangeTop = maxTemp + boxRatio * (span * (1 + boxRatio + bottomRatio));
        rangeBottom = minTemp - span * (1 + boxRatio + bottomRatio) * bottomRatio;
        rangeSpan = Math.abs(rangeTop - rangeBottom);
    }

    @Override
    public String getLegend() {
        String temp = getResources().getString(R.string.detailsView_graph_temperature_name);
        // The legend text is a format string that takes the unit name; Fahrenheit is used when
        // metric temperatures are off.
        String degrees = !MyApplication.get().isMetricTemp() ? getResources().getString(R.string.unit_temperature_fahrenheit) : getResources().getString(R.string.unit_temperature_celsius);
        return String.format(temp, degrees);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without data nothing is drawn, not even the grid.
        if (data == null) {
            return;
        }

        // There is no default branch, so any other range draws only the grid lines.
        switch (timeRange) {
        case RANGE_24H:
            drawRange24H(canvas);
            break;

        // 3 Days / Hours graph
        case RANGE_3D:
            drawRange3D(canvas);
            break;

        // 9 Days / 24 Hours graph
        case RANGE_9D:
            drawRange9D(canvas);
            break;

        // 14 Days / 24 Hours graph
        case RANGE_14D:
            drawRange14D(canvas);
        }

        // Grid lines are drawn last, over the graph.
        super.drawGridLines(canvas);
    }

    /**
     * Because this clears the chosen side's shared values, the side must be set before
     * onDataChanged runs.
     */
    public void setIsLeft(boolean value) {
        isLeft = value;
        resetCompareMinMax();
    }

    /**
     * The new setting takes effect at the next onDataChanged.
     */
    public void setUseCompareMinMax(boolean useCompareMinMax) {
        this.useCompareMinMax = useCompareMinMax;
    }
}
