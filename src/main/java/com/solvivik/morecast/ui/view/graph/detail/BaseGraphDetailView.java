/*
 * Lays out a detail weather chart as a row of equal-width columns, one per forecast interval, on a
 * custom Android View. setTimeRange picks the range, loads that range's column width from a
 * dimension resource, computes optional side padding and the total width, then measures. setData
 * stores the model and calls the subclass hook onDataChanged. The per-value accessors switch on
 * timeRange so that a 0-based position reads the matching list in the model: hourly, 6-hourly or
 * daily. The drawing helpers turn 1-based interval indices into x positions shifted by
 * comparePaddingLeft, drawn between y = 0 and graphBottom.
 */
package com.solvivik.morecast.ui.view.graph.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.model.graph.detail.GraphDetailModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram14DInterval1DModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram24HInterval1HModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram3DInterval6HModel;
import com.solvivik.morecast.model.graph.detail.Meteogram9DInterval1DModel;

import java.util.Calendar;
import java.util.HashMap;

import app.graph.ChartPaints;
import app.graph.GraphUtils;

public abstract class BaseGraphDetailView extends View {
    /**
     * Each range has its own column width in intervalWidthDimenByRange and selects which list the
     * accessors read: RANGE_24H reads the hourly list, RANGE_3D the 6-hour list, and RANGE_9D and
     * RANGE_14D the daily lists.
     */
    public enum TimeRange {
        RANGE_24H,

        RANGE_3D,

        RANGE_9D,

        RANGE_14D;
    }

    /**
     * Used as the measured height both in onMeasure and in the direct measure call in
     * setTimeRange.
     */
    protected int viewHeight;
    /**
     * Set in setTimeRange to left padding plus one column per interval plus right padding;
     * onMeasure reports it as the width unless it is -1.
     */
    protected int totalWidth;
    /**
     * Blank space before the first column, set by updatePadding; every x helper adds it. A
     * positive value on either side turns off the vertical grid lines.
     */
    protected int comparePaddingLeft;
    protected int comparePaddingRight;
    /**
     * Baseline y of the chart. The bottom grid line, bottom labels, zero labels and interval lines
     * are all placed relative to it, so while it is 0 the vertical lines have no height.
     */
    protected int graphBottom = 0;
    protected TimeRange timeRange = TimeRange.RANGE_24H;

    protected GraphDetailModel data;
    protected ChartPaints paints;

    protected Point screenSize;
    protected int intervalWidth;
    protected int labelMargin;
    protected float textOffset;

    /**
     * Filled once by the static block, which runs when the class is first loaded, before any
     * instance exists or any lookup is made.
     */
    private static final HashMap<TimeRange, Integer> intervalWidthDimenByRange = new HashMap<>();

    public BaseGraphDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);

        // Starts with the 24H width to match the default timeRange, so the x helpers give usable
        // values before setTimeRange is called.
        intervalWidth = getResources().getDimensionPixelSize(R.dimen.forecast_table_dw_24H);
        labelMargin = getResources().getDimensionPixelSize(R.dimen.meteotable_padding);
        textOffset = getResources().getDimension(R.dimen.meteotable_rowspace);

        // Paints come from ChartPaints.getInstance rather than being created per view.
        paints = ChartPaints.getInstance(getContext());
    }

    /**
     * x is the width of one cloud column plus two temperature columns. Each enabled side gets half
     * of the remaining screen width, less one interval width. For example, a 1080 px screen with
     * cloud 120 and temp 100 gives x = 320, so a side gets (1080 - 320) / 2 - 90 = 290 px when the
     * interval is 90. On a narrow screen the result can be zero or negative.
     */
    private void updatePadding(boolean compare24h, boolean compare9D) {
        int x = (int) getResources().getDimension(R.dimen.meteogram_cloud_dw) +
                (int) getResources().getDimension(R.dimen.meteogram_temp_dw) * 2;
        if (compare24h) {
            comparePaddingLeft = (screenSize.x - x) / 2 - intervalWidth;
        } else {
            comparePaddingLeft = 0;
        }
        if (compare9D) {
            comparePaddingRight = (screenSize.x - x) / 2 - intervalWidth;
        } else {
            comparePaddingRight = 0;
        }
    }

    /**
     * The map value is unboxed, so a null range yields null and throws NullPointerException. Every
     * non-null range is present.
     */
    public static int getIntervalWidthDimenResId(TimeRange range) {
        return intervalWidthDimenByRange.get(range);
    }

    static {
        intervalWidthDimenByRange.put(TimeRange.RANGE_24H, R.dimen.forecast_table_dw_24H);
        intervalWidthDimenByRange.put(TimeRange.RANGE_3D, R.dimen.forecast_table_dw_3D);
        intervalWidthDimenByRange.put(TimeRange.RANGE_9D, R.dimen.forecast_table_dw_9D);
        intervalWidthDimenByRange.put(TimeRange.RANGE_14D, R.dimen.forecast_table_dw_14D);
    }

    // Interval indices are 1-based: interval i spans from (i - 1) to i interval widths.
    protected float getBoundaryLeftX(int intervalIdx) {
        return comparePaddingLeft + (float) intervalWidth * (intervalIdx - 1);
    }

    /**
     * The right edge of interval i is the left edge of interval i + 1. With padding 0 and width
     * 90, interval 3 spans 180 to 270.
     */
    protected float getBoundaryRightX(int intervalIdx) {
        return comparePaddingLeft + (float) intervalWidth * intervalIdx;
    }

    /**
     * Draws the full set of lines, including the top and bottom horizontal lines.
     */
    public void drawGridLines(Canvas canvas) {
        drawDayDividers(canvas, false);
    }

    public void drawDayDividers(Canvas canvas, boolean thinLinesOnly) {
        // Walks x from 1 to size - 2, comparing the day of month of list entries x and x + 1 after
        // conversion with the model's UTC offset. With 5 entries, x takes the values 1, 2 and 3.
        // Needs data set, since getIntervalSize reads it.
        for (int x = 1, intervalSize = getIntervalSize(); x < intervalSize - 1; x++) {
            int dayLeft = CommonUtils.getUtcCalendar(getStartTimeAt(x), data.getUtcOffsetSeconds()).get(Calendar.DAY_OF_MONTH);
            int dayRight = CommonUtils.getUtcCalendar(getStartTimeAt(x + 1), data.getUtcOffsetSeconds()).get(Calendar.DAY_OF_MONTH);
            // A change of day gets the divider paint, except in the 9D and 14D ranges, where every
            // column is already one day and all lines use the plain grid paint.
            Paint linePaint = dayLeft != dayRight && timeRange != TimeRange.RANGE_9D && timeRange != TimeRange.RANGE_14D ? paints.dayDividerPaint : paints.gridPaint;

            // Only in RANGE_3D does the flag skip a boundary, leaving just the lines where the day
            // changes; in other ranges every boundary is still drawn.
            if ((timeRange == TimeRange.RANGE_3D && dayLeft == dayRight) && thinLinesOnly) {
                continue;
            }

            if (!hasComparePadding()) {
                // Moving the line left by half its stroke puts its right edge on the column
                // boundary, so it lies inside the left column.
                canvas.drawLine(getBoundaryRightX(x) - linePaint.getStrokeWidth() / 2, 0,
                        getBoundaryRightX(x) - linePaint.getStrokeWidth() / 2, graphBottom, linePaint);
            }
        }
        // The bottom and top lines are inset by half a stroke so they stay within 0 to
        // graphBottom. They span totalWidth, padding included.
        if (!thinLinesOnly) {
            canvas.drawLine(0, graphBottom - (paints.gridPaint.getStrokeWidth() / 2), totalWidth, graphBottom - (paints.gridPaint.getStrokeWidth() / 2), paints.gridPaint);
            canvas.drawLine(0, 0 + (paints.gridPaint.getStrokeWidth() / 2), totalWidth, 0 + (paints.gridPaint.getStrokeWidth() / 2), paints.gridPaint);
        }
    }

    protected void drawLabelAt(Canvas canvas, String label, int pos, float centerY, boolean isDisabled) {
        // The baseline is raised by textOffset above centerY. isDisabled only switches to the
        // disabled paint.
        canvas.drawText(label, getIntervalCenterX(pos), centerY - textOffset, isDisabled ? paints.disabledLabelPaint : paints.labelPaint);
    }

    protected float getIntervalCenterX(int pos) {
        // pos is 1-based and the result lies midway between getBoundaryLeftX(pos) and
        // getBoundaryRightX(pos). Example: with padding 0 and width 90, pos 1 gives 90 - 45 = 45.
        return comparePaddingLeft + pos * intervalWidth - intervalWidth / 2f;
    }

    protected void drawBottomLabel(Canvas canvas, String label, int pos, boolean thinText) {
        // The baseline sits 0.6 of the bottom label text size above graphBottom.
        canvas.drawText(label, getIntervalCenterX(pos), graphBottom - paints.bottomLabelTextSize * 0.6f,
                thinText ? paints.thinBottomLabelPaint : paints.bottomLabelPaint);
    }

    /**
     * A horizontal segment under column i, raised by half a stroke so it stays above graphBottom.
     */
    protected void drawIntervalLine(Canvas canvas, int i, Paint linePaint) {
        canvas.drawLine(getBoundaryLeftX(i), graphBottom - linePaint.getStrokeWidth() / 2,
                getBoundaryRightX(i), graphBottom - linePaint.getStrokeWidth() / 2, linePaint);
    }

    public int getComparePaddingLeft() {
        return comparePaddingLeft;
    }

    public int getComparePaddingRight() {
        return comparePaddingRight;
    }

    public GraphDetailModel getData() {
        return data;
    }

    /**
     * The default return covers RANGE_24H. A null data throws, so setData must come before any
     * drawing that counts intervals.
     */
    public int getIntervalSize() {
        switch (timeRange) {
            case RANGE_9D:
                return data.getMeteogram9D().getInterval1D().size();

            case RANGE_14D:
                return data.getMeteogram14D().getInterval1D().size();

            case RANGE_3D:
                return data.getMeteogram3D().getInterval6H().size();
        }
        return data.getMeteogram24H().getInterval1H().size();
    }

    public TimeRange getTimeRange() {
        return timeRange;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    public String getLegend() {
        return null;
    };

    protected void drawZeroLabel(Canvas canvas, int pos) {
        canvas.drawText("0", getIntervalCenterX(pos), graphBottom - textOffset, paints.labelPaint);
    }

    /**
     * This and the other accessors take a 0-based list index, unlike the 1-based drawing helpers.
     * An index outside the list throws IndexOutOfBoundsException.
     */
    public double getCloudCover(int pos) {
        switch(timeRange) {
            case RANGE_9D:
                return data.getMeteogram9D().getInterval1D().get(pos).getCloudCoverage();
            case RANGE_14D:
                return data.getMeteogram14D().getInterval1D().get(pos).getCloudCoverage();
            case RANGE_3D:
                return data.getMeteogram3D().getInterval6H().get(pos).getCloudCoverage();
            default:
                return data.getMeteogram24H().getInterval1H().get(pos).getCloudCoverage();
        }
    }
    public double getHumidity(int pos) {
        switch(timeRange) {
            case RANGE_9D:
                return data.getMeteogram9D().getInterval1D().get(pos).getHumidityRelative();
            case RANGE_14D:
                return data.getMeteogram14D().getInterval1D().get(pos).getHumidityRelative();
            case RANGE_3D:
                return data.getMeteogram3D().getInterval6H().get(pos).getHumidityRelative();
            default:
                return data.getMeteogram24H().getInterval1H().get(pos).getHumidityRelative();
        }
    }
    public double getPressureAt(int pos) {
        switch(timeRange) {
            case RANGE_9D:
                return data.getMeteogram9D().getInterval1D().get(pos).getPressure();
            case RANGE_14D:
                return data.getMeteogram14D().getInterval1D().get(pos).getPressure();
            case RANGE_3D:
                return data.getMeteogram3D().getInterval6H().get(pos).getPressure();
            default:
                return data.getMeteogram24H().getInterval1H().get(pos).getPressure();
        }
    }
    public double getRainAmount(int pos) {
        switch(timeRange) {
            case RANGE_9D:
                return data.getMeteogram9D().getInterval1D().get(pos).getRain();
            case RANGE_14D:
                return data.getMeteogram14D().getInterval1D().get(pos).getRain();
            case RANGE_3D:
                return data.getMeteogram3D().getInterval6H().get(pos).getRain();
            default:
                return data.getMeteogram24H().getInterval1H().get(pos).getRain();
        }
    }
    public double getRainProbabilityAt(int pos) {
        switch(timeRange) {
            case RANGE_9D:
                return data.getMeteogram9D().getInterval1D().get(pos).getRainProbability();
            case RANGE_14D:
                return data.getMeteogram14D().getInterval1D().get(pos).getRainProbability();
            case RANGE_3D:
                return data.getMeteogram3D().getInterval6H().get(pos).getRainProbability();
            default:
                return data.getMeteogram24H().getInterval1H().get(pos).getRainProbability();
        }
    }
    public long getStartTimeAt(int pos) {
        switch(timeRange) {
            case RANGE_9D:
                return data.getMeteogram9D().getInterval1D().get(pos).getStartTime();
            case RANGE_14D:
                return data.getMeteogram14D().getInterval1D().get(pos).getStartTime();
            case RANGE_3D:
                return data.getMeteogram3D().getInterval6H().get(pos).getStartTime();
            default:
                return data.getMeteogram24H().getInterval1H().get(pos).getStartTime();
        }
    }
    public double getSunDurationAt(int pos) {
        switch(timeRange) {
            case RANGE_9D:
                return data.getMeteogram9D().getInterval1D().get(pos).getSunDuration();
            case RANGE_14D:
                return data.getMeteogram14D().getInterval1D().get(pos).getSunDuration();
            case RANGE_3D:
                return data.getMeteogram3D().getInterval6H().get(pos).getSunDuration();
            default:
                return data.getMeteogram24H().getInterval1H().get(pos).getSunDuration();
        }
    }
    /**
     * Hourly entries have a single temperature, so in 24H both max and min return getTemp and the
     * pair collapses to one value.
     */
    public double getTempMaxAt(int pos) {
        switch(timeRange) {
            case RANGE_9D:
                return data.getMeteogram9D().getInterval1D().get(pos).getTempMax();
            case RANGE_14D:
                return data.getMeteogram14D().getInterval1D().get(pos).getTempMax();
            case RANGE_3D:
                return data.getMeteogram3D().getInterval6H().get(pos).getTempMax();
            default:
                return data.getMeteogram24H().getInterval1H().get(pos).getTemp();
        }
    }
    public double getTempMinAt(int pos) {
        switch(timeRange) {
            case RANGE_9D:
                return data.getMeteogram9D().getInterval1D().get(pos).getTempMin();
            case RANGE_14D:
                return data.getMeteogram14D().getInterval1D().get(pos).getTempMin();
            case RANGE_3D:
                return data.getMeteogram3D().getInterval6H().get(pos).getTempMin();
            default:
                return data.getMeteogram24H().getInterval1H().get(pos).getTemp();
        }
    }
    public double getUvAt(int pos) {
        switch(timeRange) {
            case RANGE_9D:
                return data.getMeteogram9D().getInterval1D().get(pos).getUv();
            case RANGE_14D:
                return data.getMeteogram14D().getInterval1D().get(pos).getUv();
            case RANGE_3D:
                return data.getMeteogram3D().getInterval6H().get(pos).getUv();
            default:
                return data.getMeteogram24H().getInterval1H().get(pos).getUv();
        }
    }
    /**
     * onDataChanged runs after the field is set, so the subclass sees the new model. invalidate
     * then redraws, and requestLayout measures again. totalWidth is not recomputed here; only
     * setTimeRange does that.
     */
    public void setData(GraphDetailModel data) {
        this.data = data;
        onDataChanged();
        invalidate();
        requestLayout();
    }
    public double getWindAt(int pos) {
        switch(timeRange) {
            case RANGE_9D:
                return data.getMeteogram9D().getInterval1D().get(pos).getWind();
            case RANGE_14D:
                return data.getMeteogram14D().getInterval1D().get(pos).getWind();
            case RANGE_3D:
                return data.getMeteogram3D().getInterval6H().get(pos).getWind();
            default:
                return data.getMeteogram24H().getInterval1H().get(pos).getWind();
        }
    }
    public double getWindGustAt(int pos) {
        switch(timeRange) {
            case RANGE_9D:
                return data.getMeteogram9D().getInterval1D().get(pos).getWindGust();
            case RANGE_14D:
                return data.getMeteogram14D().getInterval1D().get(pos).getWindGust();
            case RANGE_3D:
                return data.getMeteogram3D().getInterval6H().get(pos).getWindGust();
            default:
                return data.getMeteogram24H().getInterval1H().get(pos).getWindGust();
        }
    }
    public int getWxTypeAt(int pos) {
        switch(timeRange) {
            case RANGE_9D:
                return data.getMeteogram9D().getInterval1D().get(pos).getWxType();
            case RANGE_14D:
                return data.getMeteogram14D().getInterval1D().get(pos).getWxType();
            case RANGE_3D:
                return data.getMeteogram3D().getInterval6H().get(pos).getWxType();
            default:
                return data.getMeteogram24H().getInterval1H().get(pos).getWxType();
        }
    }
    public boolean isDaylightAt(int pos) {
        switch(timeRange) {
            case RANGE_9D:
                return data.getMeteogram9D().getInterval1D().get(pos).isDaylight();
            case RANGE_14D:
                return data.getMeteogram14D().getInterval1D().get(pos).isDaylight();
            case RANGE_3D:
                return data.getMeteogram3D().getInterval6H().get(pos).isDaylight();
            default:
                return data.getMeteogram24H().getInterval1H().get(pos).isDaylight();
        }
    }
    /**
     * Negative padding counts as no padding.
     */
    protected boolean hasComparePadding() {
        return comparePaddingLeft > 0 || comparePaddingRight > 0;
    }

    /**
     * Called on every setData, but from setTimeRange only when data is not null.
     */
    public abstract void onDataChanged();

    /**
     * Order matters: the interval width must be loaded before updatePadding, which subtracts it,
     * and both must be set before totalWidth is summed.
     */
    public void setTimeRange(TimeRange timeRange, boolean compare24h, boolean compare9D) {
        this.timeRange = timeRange;
        // This resource is a dimension id taken from intervalWidthDimenByRange, not an icon. It sets the
        // per-interval pixel width for the chosen range.
        intervalWidth = getResources().getDimensionPixelSize(getIntervalWidthDimenResId(timeRange));
        updatePadding(compare24h, compare9D);
        // For example, padding 0 on both sides, width 90 and 24 intervals gives 2160 px.
        totalWidth = comparePaddingLeft + intervalWidth * GraphUtils.getIntervalCount(this.timeRange, data) + comparePaddingRight;
        // Runs onMeasure at once; it records totalWidth and viewHeight whatever specs are passed.
        super.measure(totalWidth, viewHeight);
        // Data may still be null when the range is set first, so the hook is skipped in that case.
        if (data != null) {
            onDataChanged();
        }
        invalidate();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming specs are ignored unless totalWidth is -1; in that case the raw width spec
        // is used as the width.
        setMeasuredDimension(totalWidth != -1 ? totalWidth : widthMeasureSpec,
                viewHeight);
    }
}
