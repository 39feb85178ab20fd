/*
 * Draws relative humidity as a line chart on a fixed 0-to-1 scale. onDataChanged has to run first,
 * because it sets the padded value span that valueToY uses and picks the interval whose label is
 * bold. onDraw switches on timeRange. The 24-hour range joins hourly centre points and marks each
 * with a dot, a dashed drop line and a label. The longer ranges draw a short polyline per interval
 * from a finer series, labelled above its highest point. Each line goes through drawPolyline,
 * which paints the path twice, and the grid is drawn last.
 */
package com.solvivik.morecast.ui.view.graph.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Pair;

import com.solvivik.morecast.common.TextFormatter;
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

public class DetGraphHumidity extends BaseGraphDetailView {
    /**
     * Interval drawn with the bold label paint; -1 matches none, since every drawing loop starts
     * at 1.
     */
    private int selectedIndex = -1;
    private int minIndex = -1;
    private BaseGraphDetailView.TimeRange currentRange = BaseGraphDetailView.TimeRange.RANGE_24H;
    /**
     * Field initialisers run after the super constructor returns, so getResources is already
     * usable here.
     */
    private float pointRadius = getResources().getDimension(2131165272);

    /**
     * Created at declaration but styled in the three-argument constructor body; strokes every
     * polyline.
     */
    private Paint strokePaint = new Paint();
    /**
     * Fills the dots in the 24-hour range.
     */
    private Paint fillPaint;

    public DetGraphHumidity(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each daily entry i draws six points a fifth of its width apart from 6-hour entries (i-1)*4
     * to (i-1)*4+5, so day 1 reads 0 to 5 and day 2 reads 4 to 9, with indices clamped to the last
     * entry. The polyline is drawn for every interval, near-zero ones included; only the label
     * depends on the threshold.
     */
    private void drawRange14D(Canvas canvas) {
        List<Meteogram14DInterval1DModel> day = data.getMeteogram14D().getInterval1D();
        List<Meteogram14DInterval6HModel> sub = data.getMeteogram14D().getInterval6H();

        for (int i = 1; i < day.size() - 1; i++) {
            double mainHum = day.get(i).getHumidityRelative();

            float xLeft = getBoundaryLeftX(i);
            float xRight = getBoundaryRightX(i);
            float width = (xRight - xLeft) / 5;
            double subH0 = sub.get(Math.min(sub.size() - 1, (i - 1) * 4 + 0)).getHumidityRelative();
            double subH1 = sub.get(Math.min(sub.size() - 1, (i - 1) * 4 + 1)).getHumidityRelative();
            double subH2 = sub.get(Math.min(sub.size() - 1, (i - 1) * 4 + 2)).getHumidityRelative();
            double subH3 = sub.get(Math.min(sub.size() - 1, (i - 1) * 4 + 3)).getHumidityRelative();
            double subH4 = sub.get(Math.min(sub.size() - 1, (i - 1) * 4 + 4)).getHumidityRelative();
            double subH5 = sub.get(Math.min(sub.size() - 1, (i - 1) * 4 + 5)).getHumidityRelative();
            // End points average the two entries around each edge: day i's right end averages
            // entries (i-1)*4+4 and (i-1)*4+5, exactly the pair day i+1 averages for its left end,
            // so neighbouring days' lines end at the same value.
            double subH0_5 = (subH0 + subH1) / 2;
            double subH4_5 = (subH4 + subH5) / 2;
            drawPolyline(canvas,
                    xLeft, valueToY(subH0_5),
                    xLeft + width, valueToY(subH1),
                    xLeft + 2 * width, valueToY(subH2),
                    xLeft + 3 * width, valueToY(subH3),
                    xLeft + 4 * width, valueToY(subH4),
                    xRight, valueToY(subH4_5));

            if (mainHum >= 0.01) { // show normal value
                // The text is the daily value, so 0.62 shows as 62, but it is anchored at the
                // highest of the six plotted points.
                double max = Collections.max(Arrays.asList(new Double[]{subH0_5, subH1, subH2, subH3, subH4, subH4_5}));
                drawLabelAt(canvas, TextFormatter.getInstance().formatRoundedInteger(100 * mainHum), i, valueToY(max), i == selectedIndex);
            } else {
                drawZeroLabel(canvas, i);
            }
        }
    }

    /**
     * Works in two passes. The first joins the centres of all hourly entries, first and last
     * included, one segment per pair. The second draws dots and labels for inner entries only,
     * after the lines so they appear over them. An empty list makes get(0) throw.
     */
    private void drawRange24H(Canvas canvas) {
        List<Meteogram24HInterval1HModel> data24h = data.getMeteogram24H().getInterval1H();

        float lastY = valueToY(data24h.get(0).getHumidityRelative());
        for (int i = 1; i < data24h.size() - 1; i++) {
            float y = valueToY(data24h.get(i).getHumidityRelative());
            drawPolyline(canvas, getIntervalCenterX(i - 1), lastY, getIntervalCenterX(i), y);
            lastY = y;
        }
        // Closing segment to the last entry, whose point is plotted but gets no dot or label.
        float y = valueToY(data24h.get(data24h.size() - 1).getHumidityRelative());
        drawPolyline(canvas, getIntervalCenterX(data24h.size() - 2), lastY, getIntervalCenterX(data24h.size() - 1), y);
        for (int i = 1; i < data24h.size() - 1; i++) {
            double hum = data24h.get(i).getHumidityRelative();
            y = valueToY(hum);
            // Below 0.01 the entry gets the zero label instead of a dot and value.
            if (hum >= 0.01) { // show normal value
                drawDataPoint(canvas, i, y, hum);
            } else { // show zero label
                drawZeroLabel(canvas, i);
            }
        }
    }

    /**
     * Each 6-hour entry i draws four points a third of its width apart from 3-hour entries (i-1)*2
     * to (i-1)*2+3, so entry 1 reads 0 to 3 and entry 2 reads 2 to 5. These indices are not
     * clamped, so the 3-hour list needs at least 2*(size-2)+2 entries.
     */
    private void drawRange3D(Canvas canvas) {
        List<Meteogram3DInterval6HModel> data6h = data.getMeteogram3D().getInterval6H();
        List<Meteogram3DInterval3HModel> data3h = data.getMeteogram3D().getInterval3H();

        for (int i = 1; i < data6h.size() - 1; i++) {
            double mainHum = data6h.get(i).getHumidityRelative();

            float xLeft = getBoundaryLeftX(i);
            float xRight = getBoundaryRightX(i);
            float width = (xRight - xLeft) / 3;
            double subH0 = data3h.get((i - 1) * 2 + 0).getHumidityRelative();
            double subH1 = data3h.get((i - 1) * 2 + 1).getHumidityRelative();
            double subH2 = data3h.get((i - 1) * 2 + 2).getHumidityRelative();
            double subH3 = data3h.get((i - 1) * 2 + 3).getHumidityRelative();
            // Entry i's right end averages 3-hour entries (i-1)*2+2 and (i-1)*2+3, the same pair
            // entry i+1 averages for its left end, so adjacent lines meet in value.
            double subH0_1 = (subH0 + subH1) / 2;
            double subH2_3 = (subH2 + subH3) / 2;
            drawPolyline(canvas,
                    xLeft, valueToY(subH0_1),
                    xLeft + width, valueToY(subH1),
                    xLeft + 2 * width, valueToY(subH2),
                    xRight, valueToY(subH2_3));

            if (mainHum >= 0.01) { // show normal value
                double max = Collections.max(Arrays.asList(new Double[]{subH0_1, subH1, subH2, subH2_3}));
                drawLabelAt(canvas, TextFormatter.getInstance().formatRoundedInteger(100 * mainHum), i, valueToY(max), i == selectedIndex);

            } else { // show zero label
                drawZeroLabel(canvas, i);
            }
        }
    }

    /**
     * Same six-point layout and clamped indices as the 14-day range, read from the 9-day series.
     */
    private void drawRange9D(Canvas canvas) {
        List<Meteogram9DInterval1DModel> day = data.getMeteogram9D().getInterval1D();
        List<Meteogram9DInterval6HModel> sub = data.getMeteogram9D().getInterval6H();

        for (int i = 1; i < day.size() - 1; i++) {
            double mainHum = day.get(i).getHumidityRelative();

            float xLeft = getBoundaryLeftX(i);
            float xRight = getBoundaryRightX(i);
            float width = (xRight - xLeft) / 5;
            double subH0 = sub.get(Math.min(sub.size() - 1, (i - 1) * 4 + 0)).getHumidityRelative();
            double subH1 = sub.get(Math.min(sub.size() - 1, (i - 1) * 4 + 1)).getHumidityRelative();
            double subH2 = sub.get(Math.min(sub.size() - 1, (i - 1) * 4 + 2)).getHumidityRelative();
            double subH3 = sub.get(Math.min(sub.size() - 1, (i - 1) * 4 + 3)).getHumidityRelative();
            double subH4 = sub.get(Math.min(sub.size() - 1, (i - 1) * 4 + 4)).getHumidityRelative();
            double subH5 = sub.get(Math.min(sub.size() - 1, (i - 1) * 4 + 5)).getHumidityRelative();
            double subH0_5 = (subH0 + subH1) / 2;
            double subH4_5 = (subH4 + subH5) / 2;
            drawPolyline(canvas,
                    xLeft, valueToY(subH0_5),
                    xLeft + width, valueToY(subH1),
                    xLeft + 2 * width, valueToY(subH2),
                    xLeft + 3 * width, valueToY(subH3),
                    xLeft + 4 * width, valueToY(subH4),
                    xRight, valueToY(subH4_5));

            if (mainHum >= 0.01) { // show normal value
                double max = Collections.max(Arrays.asList(new Double[]{subH0_5, subH1, subH2, subH3, subH4, subH4_5}));
                drawLabelAt(canvas, TextFormatter.getInstance().formatRoundedInteger(100 * mainHum), i, valueToY(max), i == selectedIndex);

            } else { // show zero label
                drawZeroLabel(canvas, i);
            }
        }
    }

    /**
     * Coordinates arrive as x,y pairs: the first pair starts the path and each later pair adds a
     * straight segment, so four values make one line and twelve make five. An odd count throws
     * when the loop reads coords[i + 1]. The path is stroked with strokePaint, then again with the
     * shared dotPathPaint on top.
     */
    private void drawPolyline(Canvas canvas, float... coords) {
        Path polyline = new Path();
        polyline.moveTo(coords[0], coords[1]);
        for (int i = 2; i < coords.length; i += 2) {
            polyline.lineTo(coords[i], coords[i + 1]);
        }

        canvas.drawPath(polyline, strokePaint);
        canvas.drawPath(polyline, paints.dotPathPaint);
    }

    /**
     * Draws a dashed line from graphBottom up to the point, a filled dot of pointRadius on it, and
     * the percentage textOffset pixels above, bold when interval is the selected index.
     */
    private void drawDataPoint(Canvas canvas, int interval, float y, double value) {
        Path line = new Path();
        line.moveTo(getIntervalCenterX(interval), graphBottom);
        line.lineTo(getIntervalCenterX(interval), y);

        canvas.drawPath(line, paints.dashedGridPaint);
        canvas.drawCircle(getIntervalCenterX(interval), y, pointRadius, fillPaint);
        Paint textPaint = interval == selectedIndex ? paints.axisLabelBoldPaint : paints.axisLabelPaint;
        canvas.drawText(TextFormatter.getInstance().formatRoundedInteger(value * 100), getIntervalCenterX(interval), y - textOffset, textPaint);

    }

    /**
     * Reduces to viewHeight - viewHeight * (value - paddedMinValue) / valueSpan. With viewHeight
     * 400 and valueSpan 1.25, value 0.5 maps to 240 and value 1 to 80.
     */
    private float valueToY(double value) {
        int size = viewHeight;

        return (float) (size - size * ((value - minValue) - (paddedMinValue - minValue)) / valueSpan);
    }

    /**
     * Scale fields written only by onDataChanged and read by valueToY.
     */
    private double minValue, maxValue;
    private double paddedMinValue, paddedMaxValue;
    private double valueSpan;

    @Override
    public void onDataChanged() {
        Pair<Integer, Integer> extremeIndices = GraphUtils.getExtremeIndices(this, GraphUtils.MetricType.HUMIDITY);
        minIndex = extremeIndices.first;
        selectedIndex = extremeIndices.second;
        // Fixed 0-to-1 range: humidity fractions are plotted on the full scale whatever the data
        // holds.
        minValue = 0;
        maxValue = 1;
        double valueRange = Math.abs(maxValue - minValue);
        // Pixel room for a label row above the top value, as a share of viewHeight; 80 px of 400
        // gives 0.2, padded range 1.2 and paddedMaxValue 1 + 0.2 * 1.2 = 1.24.
        double topPaddingRatio = (double) (paints.axisTextHeight + 2 * textOffset + paints.rowHeight + textOffset) / viewHeight;
        // Zero bottom padding keeps paddedMinValue at 0, so a humidity of 0 lands on viewHeight.
        double bottomPaddingRatio = 0.0 / viewHeight;
        double paddedValueRange = valueRange * (1 + topPaddingRatio + bottomPaddingRatio);
        paddedMinValue = minValue - bottomPaddingRatio * paddedValueRange;
        paddedMaxValue = maxValue + topPaddingRatio * paddedValueRange;
        valueSpan = Math.abs(paddedMaxValue - paddedMinValue);
    }

    @Override
    public String getLegend() {
        // Fills a format string resource with a second string resource.
        return String.format(getResources().getString(2131689714), getResources().getString(2131690423));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without data nothing is drawn, not even the grid.
        if (data == null) {
            return;
        }
        switch (timeRange) {
            case RANGE_24H:
                drawRange24H(canvas);
                break;
            case RANGE_3D:
                drawRange3D(canvas);
                break;
            case RANGE_9D:
                drawRange9D(canvas);
                break;
            case RANGE_14D:
                drawRange14D(canvas);
                break;
        }

        // Grid drawn last, over the lines and dots.
        super.drawGridLines(canvas);
    }

    /**
     * Width is counted in units of intervalWidth: 24 for 24H, 12 for 3D, 9 for 9D and 14 for 14D.
     */
    public void setmTimeRange(BaseGraphDetailView.TimeRange range) {
        currentRange = range;
        // onDraw switches on timeRange, so assigning it here is what makes the next draw use the
        // new range; currentRange drives only the width switch below.
        timeRange = range;
        switch (currentRange) {
            case RANGE_24H:
                totalWidth = 16 * intervalWidth + 8 * intervalWidth;
                break;
            case RANGE_3D:
                totalWidth = 8 * intervalWidth + 4 * intervalWidth;
                break;
            case RANGE_9D:
                totalWidth = 4 * intervalWidth + 5 * intervalWidth;
                break;
            case RANGE_14D:
                totalWidth = 7 * intervalWidth + 7 * intervalWidth;
                break;
        }

        // invalidate schedules a redraw with the new range and requestLayout runs layout again for
        // the new width.
        super.measure(totalWidth, viewHeight);
        invalidate();
        requestLayout();
    }

    public DetGraphHumidity(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Styles the paint created at declaration; stroke width and colour come from resources.
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(getResources().getDimension(2131165273));
        strokePaint.setColor(getResources().getColor(2131099840));
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(getResources().getColor(2131099839));

        // 24 intervals matches the 24-hour default range.
        totalWidth = 24 * intervalWidth;
        // viewHeight and graphBottom both take labelMargin, so drop lines in drawDataPoint start
        // at the same y that valueToY gives for 0.
        graphBottom = viewHeight =labelMargin;
    }
}
