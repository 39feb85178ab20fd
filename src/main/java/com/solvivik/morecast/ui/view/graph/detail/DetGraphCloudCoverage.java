/*
 * Draws cloud cover as a stepped bar chart: each forecast interval gets a pattern-filled bar whose
 * height is its cover fraction, with a percentage label above it. onDataChanged has to run before
 * any drawing. It fixes the 0-to-1 scale and top padding that valueToY reads, and it picks the
 * interval whose label is bold. onDraw switches on the inherited timeRange to one of four range
 * painters, which split an interval into sub-bars when a finer series exists, and then overlays
 * the shared grid. setmTimeRange resizes the view for a range.
 */
package com.solvivik.morecast.ui.view.graph.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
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

public class DetGraphCloudCoverage extends BaseGraphDetailView {
    /**
     * Interval whose label uses the bold paint; -1 matches no interval, since every drawing loop
     * starts at 1.
     */
    private int selectedIndex = -1;
    private int minIndex = -1;
    /**
     * Starts at the 24-hour range, matching the 24-interval default width set in the
     * three-argument constructor.
     */
    private BaseGraphDetailView.TimeRange currentRange = BaseGraphDetailView.TimeRange.RANGE_24H;

    /**
     * Fills bar bodies with a tiled bitmap pattern; both paints are built in the three-argument
     * constructor.
     */
    private Paint fillPaint;
    /**
     * Draws bar tops and, for near-zero intervals, the interval line.
     */
    private Paint strokePaint;

    public DetGraphCloudCoverage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Each daily entry i gets four equal sub-bars from 6-hour entries (i-1)*4+1 to (i-1)*4+4, so
     * day 1 reads entries 1 to 4 and day 2 reads 5 to 8; the first and last daily entries are
     * skipped. Each index is clamped to the last 6-hour entry, so a short 6-hour list repeats its
     * final value rather than going out of bounds.
     */
    private void drawRange14D(Canvas canvas) {

        List<Meteogram14DInterval1DModel> day = data.getMeteogram14D().getInterval1D();
        List<Meteogram14DInterval6HModel> sub = data.getMeteogram14D().getInterval6H();

        for (int i = 1; i < day.size() - 1; i++) {
            double mainCloud = day.get(i).getCloudCoverage();
            // Cover is a fraction from 0 to 1; below 0.01, under one percent, no bar is drawn and
            // the interval gets the zero label and a line instead.
            if (mainCloud >= 0.01) { // show normal value
                float xLeft = getBoundaryLeftX(i);
                float xRight = getBoundaryRightX(i);

                double subC1 = sub.get(Math.min(sub.size() - 1, (i - 1) * 4 + 1)).getCloudCoverage();
                double subC2 = sub.get(Math.min(sub.size() - 1, (i - 1) * 4 + 2)).getCloudCoverage();
                double subC3 = sub.get(Math.min(sub.size() - 1, (i - 1) * 4 + 3)).getCloudCoverage();
                double subC4 = sub.get(Math.min(sub.size() - 1, (i - 1) * 4 + 4)).getCloudCoverage();

                // Quarter width: with boundaries at 100 and 180 the sub-bars span 100-120,
                // 120-140, 140-160 and 160-180.
                float width = (xRight - xLeft) / 4;
                float xC1 = xLeft + width;
                float xC2 = xLeft + 2 * width;
                float xC3 = xLeft + 3 * width;
                float yC1 = valueToY(subC1);
                fillSegment(canvas, yC1, xLeft, xC1);
                float yC2 = valueToY(subC2);
                fillSegment(canvas, yC2, xC1, xC2);
                float yC3 = valueToY(subC3);
                fillSegment(canvas, yC3, xC2, xC3);
                float yC4 = valueToY(subC4);
                fillSegment(canvas, yC4, xC3, xRight);

                // The text is the daily value times 100, so 0.73 becomes 73 before formatting, but
                // it is anchored at the y of the highest sub-bar; the largest value gives the
                // smallest y.
                double max = Collections.max(Arrays.asList(subC1, subC2, subC3, subC4));
                drawLabelAt(canvas, TextFormatter.getInstance().formatRoundedInteger(mainCloud * 100), i, valueToY(max), i == selectedIndex);

            } else { // show zero label
                drawZeroLabel(canvas, i);
                drawIntervalLine(canvas, i, strokePaint);
            }
        }
    }


    /**
     * One bar per hourly entry with no sub-bars; the label is drawn directly textOffset pixels
     * above the bar top, bold for the selected index, rather than through drawLabelAt.
     */
    private void drawRange24H(Canvas canvas) {
        List<Meteogram24HInterval1HModel> data24h = data.getMeteogram24H().getInterval1H();

        for (int i = 1; i < data24h.size() - 1; i++) {
            double cloudC = data24h.get(i).getCloudCoverage();
            if (cloudC >= 0.01) { // show normal value
                float y = valueToY(cloudC);
                fillSegment(canvas, y, getBoundaryLeftX(i), getBoundaryRightX(i));

                Paint textPaint = i == selectedIndex ? paints.axisLabelBoldPaint : paints.axisLabelPaint;
                canvas.drawText(TextFormatter.getInstance().formatRoundedInteger(cloudC * 100), getIntervalCenterX(i), y - textOffset, textPaint);

            } else { // show zero label
                drawZeroLabel(canvas, i);
                drawIntervalLine(canvas, i, strokePaint);
            }
        }
    }

    /**
     * Each 6-hour entry i is split into two halves from 3-hour entries (i-1)*2+1 and (i-1)*2+2, so
     * entry 1 reads 3-hour entries 1 and 2 and entry 2 reads 3 and 4. These indices are not
     * clamped, so the 3-hour list must hold at least 2*(size-2)+1 entries.
     */
    private void drawRange3D(Canvas canvas) {
        List<Meteogram3DInterval6HModel> data6h = data.getMeteogram3D().getInterval6H();
        List<Meteogram3DInterval3HModel> data3h = data.getMeteogram3D().getInterval3H();

        for (int i = 1; i < data6h.size() - 1; i++) {
            double mainCloud = data6h.get(i).getCloudCoverage();
            if (mainCloud >= 0.01) { // show normal value
                float xLeft = getBoundaryLeftX(i);
                float xRight = getBoundaryRightX(i);

                double subC1 = data3h.get((i - 1) * 2 + 1).getCloudCoverage();
                double subC2 = data3h.get((i - 1) * 2 + 2).getCloudCoverage();

                float width = (xRight - xLeft) / 2;

                float xC1 = xLeft + width;
                float yC1 = valueToY(subC1);
                fillSegment(canvas, yC1, xLeft, xC1);
                float yC2 = valueToY(subC2);
                fillSegment(canvas, yC2, xC1, xRight);

                double max = Collections.max(Arrays.asList(subC1, subC2));
                drawLabelAt(canvas, TextFormatter.getInstance().formatRoundedInteger(mainCloud * 100), i, valueToY(max), i == selectedIndex);

            } else { // show zero label
                drawZeroLabel(canvas, i);
                drawIntervalLine(canvas, i, strokePaint);
            }
        }
    }

    /**
     * Same quarter split as the 14-day range, from 6-hour entries (i-1)*4+1 to (i-1)*4+4, but
     * unclamped, so the 6-hour list needs at least 4*(size-2)+1 entries or get throws.
     */
    private void drawRange9D(Canvas canvas) {
        List<Meteogram9DInterval1DModel> day = data.getMeteogram9D().getInterval1D();
        List<Meteogram9DInterval6HModel> sub = data.getMeteogram9D().getInterval6H();

        for (int i = 1; i < day.size() - 1; i++) {
            double mainCloud = day.get(i).getCloudCoverage();
            if (mainCloud >= 0.01) { // show normal value
                float xLeft = getBoundaryLeftX(i);
                float xRight = getBoundaryRightX(i);

                double subC1 = sub.get((i - 1) * 4 + 1).getCloudCoverage();
                double subC2 = sub.get((i - 1) * 4 + 2).getCloudCoverage();
                double subC3 = sub.get((i - 1) * 4 + 3).getCloudCoverage();
                double subC4 = sub.get((i - 1) * 4 + 4).getCloudCoverage();
                float width = (xRight - xLeft) / 4;
                float xC1 = xLeft + width;
                float xC2 = xLeft + 2 * width;
                float xC3 = xLeft + 3 * width;
                float yC1 = valueToY(subC1);
                fillSegment(canvas, yC1, xLeft, xC1);
                float yC2 = valueToY(subC2);
                fillSegment(canvas, yC2, xC1, xC2);
                float yC3 = valueToY(subC3);
                fillSegment(canvas, yC3, xC2, xC3);
                float yC4 = valueToY(subC4);
                fillSegment(canvas, yC4, xC3, xRight);

                double max = Collections.max(Arrays.asList(subC1, subC2, subC3, subC4));
                drawLabelAt(canvas, TextFormatter.getInstance().formatRoundedInteger(mainCloud * 100), i, valueToY(max), i == selectedIndex);

            } else { // show zero label
                drawZeroLabel(canvas, i);
                drawIntervalLine(canvas, i, strokePaint);
            }
        }
    }

    /**
     * Closes a rectangle from graphBottom up to y between the two x bounds and fills it with the
     * pattern, then strokes only the top edge, so neighbouring sub-bars show separate horizontal
     * tops with no vertical outline.
     */
    private void fillSegment(Canvas canvas, float y, float xLeft, float xRight) {
        Path path = new Path();
        path.moveTo(xLeft, graphBottom);
        path.lineTo(xLeft, y);
        path.lineTo(xRight, y);
        path.lineTo(xRight, graphBottom);
        path.close();

        canvas.drawPath(path, fillPaint);
        canvas.drawLine(xLeft, y, xRight, y, strokePaint);
    }

    /**
     * The expression reduces to viewHeight - viewHeight * (value - paddedMinValue) / valueSpan, so
     * paddedMinValue lands on the bottom edge and larger values rise. With viewHeight 400 and
     * valueSpan 1.3125, value 1 maps to about 95.2, 0.5 to about 247.6 and 0 to 400.
     */
    private float valueToY(double value) {
        int size = viewHeight;
        return (float) (size - size * (value - minValue - (paddedMinValue - minValue)) / valueSpan);
    }

    /**
     * Scale written by onDataChanged and read by valueToY; they hold 0 until it runs, so it must
     * run before drawing.
     */
    private double minValue, maxValue;
    private double paddedMinValue, paddedMaxValue;
    private double valueSpan;

    @Override
    public void onDataChanged() {
        // The pair's second element becomes the highlighted interval.
        Pair<Integer, Integer> extremeIndices = GraphUtils.getExtremeIndices(this, GraphUtils.MetricType.CLOUD_COVER);
        minIndex = extremeIndices.first;
        selectedIndex = extremeIndices.second;
        // The scale is fixed to the full 0-to-1 fraction range whatever the data holds, so bar
        // heights compare across intervals and ranges.
        minValue = 0;
        maxValue = 1;
        double valueRange = Math.abs(maxValue - minValue);
        // Pixel room for a label row above a full bar, as a share of view height. Example: 100 px
        // over a 400 px view gives 0.25, padded range 1.25, paddedMaxValue 1 + 0.25 * 1.25 =
        // 1.3125 and valueSpan 1.3125; bottom padding is zero, so paddedMinValue stays 0.
        double topPaddingRatio = (double) (paints.axisTextHeight + 2 * textOffset + paints.rowHeight + textOffset) / viewHeight;
        double bottomPaddingRatio = 0.0 / viewHeight;
        double paddedValueRange = valueRange * (1 + topPaddingRatio + bottomPaddingRatio);
        paddedMinValue = minValue - bottomPaddingRatio * paddedValueRange;
        paddedMaxValue = maxValue + topPaddingRatio * paddedValueRange;
        valueSpan = Math.abs(paddedMaxValue - paddedMinValue);
    }

    @Override
    public String getLegend() {
        // Fills a format string resource with a second string resource.
        return String.format(getResources().getString(2131689713), getResources().getString(2131690423));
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

        // Grid lines come after the bars, so they show on top of the filled pattern.
        super.drawGridLines(canvas);
    }

    /**
     * Width is counted in units of intervalWidth: 24 for 24H, 12 for 3D, 9 for 9D and 14 for 14D.
     * With intervalWidth 40, 24H gives 960 px.
     */
    public void setmTimeRange(BaseGraphDetailView.TimeRange range) {
        currentRange = range;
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

        // invalidate schedules a redraw and requestLayout asks for layout again at the new width.
        super.measure(totalWidth, viewHeight);
        invalidate();
        requestLayout();
    }

    public DetGraphCloudCoverage(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);

        // The shader tiles the bitmap in both directions, so the pattern repeats across bars of
        // any size instead of stretching.
        Bitmap pattern = BitmapFactory.decodeResource(getResources(), 2131231229);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setShader(new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(getResources().getDimension(2131165488));
        strokePaint.setColor(getResources().getColor(2131099836));

        // A default of 24 intervals matches the 24-hour default range.
        totalWidth = 24 * intervalWidth;
        // Chained assignment: viewHeight and graphBottom both take labelMargin, so bars rise from
        // the same y that valueToY gives for a value of 0.
        graphBottom = viewHeight =labelMargin;
    }
}
