/*
 * An abstract Android View that draws a detail weather graph as a row of equal-width cells, one
 * per forecast interval. The current TimeRange picks which interval list of the GraphDetailModel
 * every value getter reads from, and which cell-width dimension is used. setTimeRange recomputes
 * the cell width, the compare paddings and the total view width, then measures. setData stores the
 * model and runs the subclass's calcMinMax before redrawing. Subclasses draw with the shared
 * x-coordinate helpers, baseLine and the grid, label and zero-line helpers, and all cells are
 * shifted right by comparePaddingLeft.
 */
package com.solvivik.morecast.ui.view.graph.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.model.graph.detail.GraphDetailModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram14DInterval1DModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram24HInterval1HModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram3DInterval6HModel;
import com.solvivik.morecast.model.graph.detail.Meteogram9DInterval1DModel;
import com.solvivik.morecast.ui.view.graph.GraphHelper;
import com.solvivik.morecast.ui.view.graph.GraphResources;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Subclasses must supply calcMinMax and set baseLine and viewHeight. The base class turns an
 * interval index into pixel positions and into model values.
 */
public abstract class DetGraphBase extends View {

    /**
     * Each range selects one interval list in the model. RANGE_24H uses getInterval1H, RANGE_3D
     * uses getInterval6H, and RANGE_9D and RANGE_14D use getInterval1D.
     */
    public enum TimeRange {
        RANGE_24H, RANGE_3D, RANGE_9D, RANGE_14D;
    }

    /**
     * Filled once in the static block with all four TimeRange constants, so any non-null range
     * finds its cell-width dimension resource here.
     */
    private static final HashMap<TimeRange, Integer> cellWidthResIdByRange = new HashMap<>();
    static {
        cellWidthResIdByRange.put(TimeRange.RANGE_24H, R.dimen.det_graph_cellWidth);
        cellWidthResIdByRange.put(TimeRange.RANGE_3D, R.dimen.det_graph_cellWidth3D);
        cellWidthResIdByRange.put(TimeRange.RANGE_9D, R.dimen.det_graph_cellWidth9D);
        cellWidthResIdByRange.put(TimeRange.RANGE_14D, R.dimen.det_graph_cellWidth14D);
    }

    /**
     * Shared paints and label metrics used by every drawing helper, obtained once per view in the
     * constructor.
     */
    protected GraphResources graphRes;

    /**
     * Null until setData is called. Every value getter and getIntervalSize dereferences it, so
     * calling them earlier throws a NullPointerException.
     */
    protected GraphDetailModel mData;

    /** the measured height of the view */
    protected int viewHeight;
    /** the measured width of the view, -1 to use the given measure spec */
    protected int viewWidth;

    /**
     * The y of the graph's bottom edge. Vertical grid lines run from 0 down to it, and zero lines
     * and minimum labels are placed relative to it. It stays 0 unless a subclass assigns it.
     */
    protected int baseLine = 0;

    /** left padding area for comparison graph (if in compare-mode, otherwise 0) */
    protected int comparePaddingLeft;
    /** right padding area for comparison graph (if in compare-mode, otherwise 0) */
    protected int comparePaddingRight;

    /**
     * Pixel width of one interval cell. It starts at the 24-hour dimension to match the default
     * range, and setTimeRange replaces it.
     */
    protected int cellWidth;
    /**
     * Read once from det_graph_cellHeight; setTimeRange does not change it.
     */
    protected int cellHeight;

    /**
     * Display size in pixels, read once in the constructor. Its x value is the screen width that
     * the compare paddings are split from.
     */
    protected Point mDisplaySize;

    /**
     * Defaults to RANGE_24H, so the getters read the hourly list until setTimeRange chooses
     * another range.
     */
    protected TimeRange mTimeRange = TimeRange.RANGE_24H;

    /** the vertical padding between the labels and their value position **/
    protected float lblPadding;

    public DetGraphBase(Context context) {
        this(context, null);
    }

    public DetGraphBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here with null attributes and style 0. Any subclass
     * construction therefore reads the display size and the default dimensions.
     */
    public DetGraphBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mDisplaySize = new Point();
        // getDefaultDisplay().getSize writes the display width and height in pixels into
        // mDisplaySize.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(mDisplaySize);

        cellWidth = getResources().getDimensionPixelSize(R.dimen.det_graph_cellWidth);
        cellHeight = getResources().getDimensionPixelSize(R.dimen.det_graph_cellHeight);
        // Kept as a float from getDimension, unlike the cell sizes, which are rounded to whole
        // pixels by getDimensionPixelSize.
        lblPadding = getResources().getDimension(R.dimen.adv_graph_time_lblValuePadding);
        graphRes = GraphResources.getInstance(getContext());
    }

    /**
     * updates "comparePadding" fields from the given params
     * 
     * @param compareWithParent true if current graph data is to be compared with parent
     * @param compareWithMain true if current graph data is to be compared with main graph
     */
    private void updateComparePadding(boolean compareWithParent, boolean compareWithMain) {
        // Separator width is the line width plus two transparent margins, and each dimension is
        // cast to int on its own. For example, a line of 2.5 and margins of 3.7 give 2 + 2*3 = 8
        // pixels.
        int centerSeperatorWidth = (int) getResources().getDimension(R.dimen.compare_graph_center_seperator_line_width) + 2
                * (int) getResources().getDimension(R.dimen.compare_graph_center_seperator_transparent_width);

        // Worked example with a display width of 1080, a separator of 8 and cellWidth 60: (1080 -
        // 8) / 2 - 60 = 536 - 60 = 476. Cell 1 then spans 476..536 and ends exactly where the
        // separator begins.
        if (compareWithParent) {
            // set paddings to move parent-graph out of the center
            // set padding such that that for the parent view hist bars are painted right beside the center colored vertical line
            // -> overall sum of halfAmountBars + center-seperator-width fills screen

            comparePaddingLeft = (mDisplaySize.x - centerSeperatorWidth) / 2 - cellWidth;

        } else {
            // With both paddings at 0, cell 1 starts at x = 0 and isInCompareMode returns false.
            comparePaddingLeft = 0;
        }

        // Same formula for the right side. With the numbers above, both paddings are 476, and
        // setTimeRange adds them around the cells.
        if (compareWithMain) {
            // set paddings to move main-graph out of the center
            // set padding such that that for the main view hist bars are painted right beside the center colored vertical line
            // -> overall sum of halfAmountBars + center-seperator-width fills screen

            comparePaddingRight = (mDisplaySize.x - centerSeperatorWidth) / 2 - cellWidth;

        } else {
            comparePaddingRight = 0;
        }
    }

    /**
     * Called by setData after the model is stored, and by setTimeRange only when a model is
     * present, so implementations can rely on mData being non-null.
     */
    public abstract void calcMinMax();

    public void drawGrid(Canvas canvas) {
        drawGrid(canvas, false);
    }

    /**
     * Draws vertical separators at the right edge of cells, shifted left by half the stroke so the
     * line stays inside its cell. It then adds the top and baseline borders, but only when
     * drawHighlightedVertical is false.
     */
    public void drawGrid(Canvas canvas, boolean drawHighlightedVertical) {
        // vertical lines
        int length = getIntervalSize();
        // Needs the start time of i + 1, so i stops at length - 2. With 24 intervals, lines are
        // drawn after cells 1 to 22. With fewer than 3 intervals, no vertical line is drawn.
        for (int i = 1; i < length - 1; i++) {
            // Both start times are turned into calendars with the model's UTC offset, so the date
            // comparison uses the forecast location's local day.
            Calendar currCal = Utils.getCalendarWithUtcOffset(getStartTime(i), mData.getUtcOffsetSeconds());
            Calendar nextCal = Utils.getCalendarWithUtcOffset(getStartTime(i + 1), mData.getUtcOffsetSeconds());

            Paint paint = null;
            // The day-change paint is only chosen for 24H and 3D. The 9D and 14D ranges always use
            // the plain grid paint, even where the date changes between cells.
            if ((currCal.get(Calendar.DATE) != nextCal.get(Calendar.DATE))
                    && (mTimeRange != TimeRange.RANGE_9D && mTimeRange != TimeRange.RANGE_14D)) {
                paint = graphRes.paintGridLineDayChange;
            } else {
                paint = graphRes.paintGridLine;
            }
            // in case current is separator and next is the first (center) block of graph it doesn't have to be drawn
            if (!((mTimeRange == TimeRange.RANGE_3D)
                    && (currCal.get(Calendar.DATE) == nextCal.get(Calendar.DATE)) && drawHighlightedVertical)) {
                // Compare mode comes from the paddings last set by setTimeRange, so the grid
                // reflects the most recent setTimeRange call.
                if (!isInCompareMode()) {
                    // don't draw separator lines in case graphs (or parent) are part of compare-mode
                    canvas.drawLine(xCoordRight(i) - paint.getStrokeWidth() / 2.0f, 0,
                            xCoordRight(i) - paint.getStrokeWidth() / 2.0f, baseLine, paint);
                }
            }
        }

        // Both horizontal borders span the full viewWidth, paddings included. They are offset by
        // half the stroke so the whole stroke lies inside 0..baseLine.
        if (!drawHighlightedVertical) {
            canvas.drawLine(0, baseLine - graphRes.paintGridLine.getStrokeWidth() / 2.0f, viewWidth, baseLine
                    - graphRes.paintGridLine.getStrokeWidth() / 2.0f, graphRes.paintGridLine);
            canvas.drawLine(0, 0 + graphRes.paintGridLine.getStrokeWidth() / 2.0f, viewWidth, 0 + graphRes.paintGridLine.getStrokeWidth()
                    / 2.0f, graphRes.paintGridLine);
        }
    }

    /**
     * The label's text baseline sits lblPadding above topMax. Horizontal placement is the cell
     * center from xCoord, with alignment left to the paint.
     */
    protected void drawTopValue(Canvas canvas, String str, int intervalIdx, float topMax, boolean drawBold) {
        // value
        canvas.drawText(str, xCoord(intervalIdx), topMax - lblPadding, (drawBold ? graphRes.lblValueBoldPaint
                : graphRes.lblValuePaint));
    }

    /**
     * The text baseline is 0.6 label heights above baseLine. For example, an lblValueHeight of 20
     * puts it 12 pixels above, so small minimum labels sit just over the bottom edge.
     */
    protected void drawValueMin(Canvas canvas, String str, int intervalIdx, boolean drawBold) {
        // value
        canvas.drawText(str, xCoord(intervalIdx), baseLine - graphRes.lblValueHeight * 0.6f, (drawBold ? graphRes.lblValueSmallBoldPaint
                : graphRes.lblValueSmallPaint));

    }

    /**
     * Spans exactly one cell, from xCoordLeft to xCoordRight of the index, raised by half the
     * stroke so it rests on baseLine.
     */
    protected void drawZeroLine(Canvas canvas, int intervalIdx, Paint paint) {
        canvas.drawLine(xCoordLeft(intervalIdx), baseLine - paint.getStrokeWidth() / 2, xCoordRight(intervalIdx), baseLine
                - paint.getStrokeWidth() / 2, paint);
    }

    /**
     * Draws a literal "0" with the regular value paint, lblPadding above baseLine.
     */
    protected void drawZeroValue(Canvas canvas, int intervalIdx) {
        // value
        canvas.drawText("0", xCoord(intervalIdx), baseLine - lblPadding, graphRes.lblValuePaint);
    }

    // ------------------- almost abstract, could be overridden ---------------------- //

    public double getCloudCoverage(int intervalIdx) {
        // intervalIdx indexes whichever list mTimeRange selects, so one index can mean different
        // time spans in different ranges. The other getters below follow the same switch, and
        // their defaults are returned only when no case matches.
        double colud = -1;
        switch (mTimeRange) {
            case RANGE_24H:
                colud = mData.getMeteogram24H().getInterval1H().get(intervalIdx).getCloudCoverage();
                break;

            case RANGE_3D:
                colud = mData.getMeteogram3D().getInterval6H().get(intervalIdx).getCloudCoverage();
                break;

            case RANGE_9D:
                colud = mData.getMeteogram9D().getInterval1D().get(intervalIdx).getCloudCoverage();
                break;

            case RANGE_14D:
                colud = mData.getMeteogram14D().getInterval1D().get(intervalIdx).getCloudCoverage();
                break;
        }
        return colud;
    }

    /**
     * Zero unless updateComparePadding set a left compare area; a subclass can use it to offset
     * its own drawing.
     */
    public int getComparePaddingLeft() {
        return comparePaddingLeft;
    }

    /**
     * Zero unless the main-graph compare area was requested in the last setTimeRange call.
     */
    public int getComparePaddingRight() {
        return comparePaddingRight;
    }

    public GraphDetailModel getData() {
        return mData;
    }

    public double getHumidityRelative(int intervalIdx) {
        // Same switch as the other getters. The value comes from the same index in the list
        // selected by the range.
        double hum = -1;
        switch (mTimeRange) {
            case RANGE_24H:
                hum = mData.getMeteogram24H().getInterval1H().get(intervalIdx).getHumidityRelative();
                break;

            case RANGE_3D:
                hum = mData.getMeteogram3D().getInterval6H().get(intervalIdx).getHumidityRelative();
                break;

            case RANGE_9D:
                hum = mData.getMeteogram9D().getInterval1D().get(intervalIdx).getHumidityRelative();
                break;

            case RANGE_14D:
                hum = mData.getMeteogram14D().getInterval1D().get(intervalIdx).getHumidityRelative();
                break;
        }
        return hum;
    }

    /**
     * Size of the list selected by mTimeRange. drawGrid's loop bound depends on it, so switching
     * the range changes how many separators are drawn.
     */
    public int getIntervalSize() {
        int number = 0;
        switch (mTimeRange) {
            case RANGE_24H:
                number = mData.getMeteogram24H().getInterval1H().size();
                break;

            case RANGE_3D:
                number = mData.getMeteogram3D().getInterval6H().size();
                break;

            case RANGE_9D:
                number = mData.getMeteogram9D().getInterval1D().size();
                break;

            case RANGE_14D:
                number = mData.getMeteogram14D().getInterval1D().size();
                break;
        }
        return number;
    }

    /**
     * Returns null by default; subclasses that show a legend can override it.
     */
    public String getLegend() {
        return null;
    }

    public double getPressure(int intervalIdx) {
        // Reads the pressure of the interval at the same index in the list chosen by the range.
        double pressure = -1;
        switch (mTimeRange) {
            case RANGE_24H:
                pressure = mData.getMeteogram24H().getInterval1H().get(intervalIdx).getPressure();
                break;

            case RANGE_3D:
                pressure = mData.getMeteogram3D().getInterval6H().get(intervalIdx).getPressure();
                break;

            case RANGE_9D:
                pressure = mData.getMeteogram9D().getInterval1D().get(intervalIdx).getPressure();
                break;

            case RANGE_14D:
                pressure = mData.getMeteogram14D().getInterval1D().get(intervalIdx).getPressure();
                break;
        }
        return pressure;
    }

    public double getRain(int intervalIdx) {
        // Rain amount for the interval, taken from the list matching the current range.
        double rainAmount = -1;
        switch (mTimeRange) {
            case RANGE_24H:
                rainAmount = mData.getMeteogram24H().getInterval1H().get(intervalIdx).getRain();
                break;

            case RANGE_3D:
                rainAmount = mData.getMeteogram3D().getInterval6H().get(intervalIdx).getRain();
                break;

            case RANGE_9D:
                rainAmount = mData.getMeteogram9D().getInterval1D().get(intervalIdx).getRain();
                break;

            case RANGE_14D:
                rainAmount = mData.getMeteogram14D().getInterval1D().get(intervalIdx).getRain();
                break;
        }
        return rainAmount;
    }

    public double getRainProbability(int intervalIdx) {
        // Rain probability for the interval, taken from the same selected list.
        double rainProbability = -1;
        switch (mTimeRange) {
            case RANGE_24H:
                rainProbability = mData.getMeteogram24H().getInterval1H().get(intervalIdx).getRainProbability();
                break;

            case RANGE_3D:
                rainProbability = mData.getMeteogram3D().getInterval6H().get(intervalIdx).getRainProbability();
                break;

            case RANGE_9D:
                rainProbability = mData.getMeteogram9D().getInterval1D().get(intervalIdx).getRainProbability();
                break;

            case RANGE_14D:
                rainProbability = mData.getMeteogram14D().getInterval1D().get(intervalIdx).getRainProbability();
                break;
        }
        return rainProbability;
    }

    public long getStartTime(int intervalIdx) {
        // Start times feed Utils.getCalendarWithUtcOffset in drawGrid, where consecutive intervals
        // are compared to find date changes.
        long startTime = 0;
        switch (mTimeRange) {
            case RANGE_24H:
                startTime = mData.getMeteogram24H().getInterval1H().get(intervalIdx).getStartTime();
                break;

            case RANGE_3D:
                startTime = mData.getMeteogram3D().getInterval6H().get(intervalIdx).getStartTime();
                break;

            case RANGE_9D:
                startTime = mData.getMeteogram9D().getInterval1D().get(intervalIdx).getStartTime();
                break;

            case RANGE_14D:
                startTime = mData.getMeteogram14D().getInterval1D().get(intervalIdx).getStartTime();
                break;
        }
        return startTime;
    }

    public double getSunDuration(int intervalIdx) {
        // Sun duration for the interval, from the list matching the current range.
        double sunDuration = -1;
        switch (mTimeRange) {
            case RANGE_24H:
                sunDuration = mData.getMeteogram24H().getInterval1H().get(intervalIdx).getSunDuration();
                break;

            case RANGE_3D:
                sunDuration = mData.getMeteogram3D().getInterval6H().get(intervalIdx).getSunDuration();
                break;

            case RANGE_9D:
                sunDuration = mData.getMeteogram9D().getInterval1D().get(intervalIdx).getSunDuration();
                break;

            case RANGE_14D:
                sunDuration = mData.getMeteogram14D().getInterval1D().get(intervalIdx).getSunDuration();
                break;
        }
        return sunDuration;
    }

    public double getTemp(int intervalIdx) {
        // RANGE_24H returns the single hourly temperature, while the other ranges return the
        // interval's maximum. getTemp is therefore the upper value wherever a range is available.
        double temp = -273;
        switch (mTimeRange) {
            case RANGE_24H:
                temp = mData.getMeteogram24H().getInterval1H().get(intervalIdx).getTemp();
                break;

            case RANGE_3D:
                temp = mData.getMeteogram3D().getInterval6H().get(intervalIdx).getTempMax();
                break;

            case RANGE_9D:
                temp = mData.getMeteogram9D().getInterval1D().get(intervalIdx).getTempMax();
                break;

            case RANGE_14D:
                temp = mData.getMeteogram14D().getInterval1D().get(intervalIdx).getTempMax();
                break;
        }
        return temp;
    }

    public double getTempMin(int intervalIdx) {
        // In RANGE_24H this reads the same field as getTemp, so getTemp and getTempMin return the
        // same number for hourly data.
        double temp = -273;
        switch (mTimeRange) {
        // the hourly graph has no minimum value => use its temp
            case RANGE_24H:
                temp = mData.getMeteogram24H().getInterval1H().get(intervalIdx).getTemp();
                break;

            case RANGE_3D:
                temp = mData.getMeteogram3D().getInterval6H().get(intervalIdx).getTempMin();
                break;

            case RANGE_9D:
                temp = mData.getMeteogram9D().getInterval1D().get(intervalIdx).getTempMin();
                break;

            case RANGE_14D:
                temp = mData.getMeteogram14D().getInterval1D().get(intervalIdx).getTempMin();
                break;
        }
        return temp;
    }

    /**
     * Returns the range last passed to setTimeRange, or RANGE_24H if it was never called.
     */
    public TimeRange getTimeRange() {
        return mTimeRange;
    }

    public double getUv(int intervalIdx) {
        // UV value of the interval, from the list matching the current range.
        double uvPercentage = -1;
        switch (mTimeRange) {
            case RANGE_24H:
                uvPercentage = mData.getMeteogram24H().getInterval1H().get(intervalIdx).getUv();
                break;

            case RANGE_3D:
                uvPercentage = mData.getMeteogram3D().getInterval6H().get(intervalIdx).getUv();
                break;

            case RANGE_9D:
                uvPercentage = mData.getMeteogram9D().getInterval1D().get(intervalIdx).getUv();
                break;

            case RANGE_14D:
                uvPercentage = mData.getMeteogram14D().getInterval1D().get(intervalIdx).getUv();
                break;
        }
        return uvPercentage;
    }

    /**
     * Whatever a subclass stored in viewHeight; onMeasure and setTimeRange also use it as the
     * measured height.
     */
    public int getViewHeight() {
        return viewHeight;
    }

    public double getWind(int intervalIdx) {
        // Wind speed of the interval for the current range.
        double windSpeed = -1;
        switch (mTimeRange) {
            case RANGE_24H:
                windSpeed = mData.getMeteogram24H().getInterval1H().get(intervalIdx).getWind();
                break;

            case RANGE_3D:
                windSpeed = mData.getMeteogram3D().getInterval6H().get(intervalIdx).getWind();
                break;

            case RANGE_9D:
                windSpeed = mData.getMeteogram9D().getInterval1D().get(intervalIdx).getWind();
                break;

            case RANGE_14D:
                windSpeed = mData.getMeteogram14D().getInterval1D().get(intervalIdx).getWind();
                break;
        }
        return windSpeed;
    }

    public double getWindDirection(int intervalIdx) {
        // Wind direction of the interval, from the same selected list.
        double windDirection = -1;
        switch (mTimeRange) {
            case RANGE_24H:
                windDirection = mData.getMeteogram24H().getInterval1H().get(intervalIdx).getWindDirection();
                break;

            case RANGE_3D:
                windDirection = mData.getMeteogram3D().getInterval6H().get(intervalIdx).getWindDirection();
                break;

            case RANGE_9D:
                windDirection = mData.getMeteogram9D().getInterval1D().get(intervalIdx).getWindDirection();
                break;

            case RANGE_14D:
                windDirection = mData.getMeteogram14D().getInterval1D().get(intervalIdx).getWindDirection();
                break;
        }
        return windDirection;
    }

    public double getWindGust(int intervalIdx) {
        // Gust speed of the interval, read from the list matching the current range.
        double windSpeed = -1;
        switch (mTimeRange) {
            case RANGE_24H:
                windSpeed = mData.getMeteogram24H().getInterval1H().get(intervalIdx).getWindGust();
                break;

            case RANGE_3D:
                windSpeed = mData.getMeteogram3D().getInterval6H().get(intervalIdx).getWindGust();
                break;

            case RANGE_9D:
                windSpeed = mData.getMeteogram9D().getInterval1D().get(intervalIdx).getWindGust();
                break;

            case RANGE_14D:
                windSpeed = mData.getMeteogram14D().getInterval1D().get(intervalIdx).getWindGust();
                break;
        }
        return windSpeed;
    }

    public int getWxType(int intervalIdx) {
        // Weather type id of the interval for the current range.
        int typeId = -1;
        switch (mTimeRange) {
            case RANGE_24H:
                typeId = mData.getMeteogram24H().getInterval1H().get(intervalIdx).getWxType();
                break;

            case RANGE_3D:
                typeId = mData.getMeteogram3D().getInterval6H().get(intervalIdx).getWxType();
                break;

            case RANGE_9D:
                typeId = mData.getMeteogram9D().getInterval1D().get(intervalIdx).getWxType();
                break;

            case RANGE_14D:
                typeId = mData.getMeteogram14D().getInterval1D().get(intervalIdx).getWxType();
                break;
        }
        return typeId;
    }

    public boolean isDayTime(int intervalIdx) {
        // Daylight flag of the interval, taken from the selected list.
        boolean isDaylight = false;
        switch (mTimeRange) {
            case RANGE_24H:
                isDaylight = mData.getMeteogram24H().getInterval1H().get(intervalIdx).isDaylight();
                break;

            case RANGE_3D:
                isDaylight = mData.getMeteogram3D().getInterval6H().get(intervalIdx).isDaylight();
                break;

            case RANGE_9D:
                isDaylight = mData.getMeteogram9D().getInterval1D().get(intervalIdx).isDaylight();
                break;

            case RANGE_14D:
                isDaylight = mData.getMeteogram14D().getInterval1D().get(intervalIdx).isDaylight();
                break;
        }
        return isDaylight;
    }

    /**
     * A padding that comes out zero or negative does not count. For example, a 300-pixel display,
     * separator 8 and cellWidth 200 give 146 - 200 = -54, so separators are still drawn.
     */
    protected boolean isInCompareMode() {
        // in compare-mode as soon as either compare padding is set
        return comparePaddingLeft > 0 || comparePaddingRight > 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the width stored by setTimeRange. Only when viewWidth is -1 is the raw
        // widthMeasureSpec value passed through. Height always comes from viewHeight.
        int w = viewWidth != -1 ? viewWidth : widthMeasureSpec;
        int h = viewHeight;

        setMeasuredDimension(w, h);

    }

    /**
     * The order matters: the model is stored before calcMinMax reads it, then the view is redrawn
     * and laid out again. viewWidth is not recomputed here; only setTimeRange derives it from the
     * cell count.
     */
    public void setData(GraphDetailModel data) {
        mData = data;
        calcMinMax();
        invalidate();
        requestLayout();
    }

    /**
     * sets a specific timeRange for the current graph
     * 
     * @param compareWithParent true if current graph data is to be compared with previous graph data
     * @param compareWithMain true if current graph data is to be compared with current view (main graph)
     */
    public void setTimeRange(TimeRange timeRange, boolean compareWithParent, boolean compareWithMain) {

        // The range is stored first because cellWidth, the paddings and the cell count below all
        // depend on it.
        mTimeRange = timeRange;
        // cellWidth is set before updateComparePadding because the padding formula subtracts one
        // cell width.
        cellWidth = getResources().getDimensionPixelSize(getCellWidthResourceIdForTimeRange(timeRange));

        updateComparePadding(compareWithParent, compareWithMain);

        // width covers all cells plus both compare paddings
        int w = comparePaddingLeft + cellWidth * GraphHelper.getCellCount(mTimeRange, mData) + comparePaddingRight;
        int h = viewHeight;

        // Stored before measuring so that onMeasure, reached through measure, reports this width
        // instead of the spec.
        viewWidth = w;

        super.measure(w, h);

        // Skipped while no model is set, so the range can be chosen before data arrives, and
        // setData will run calcMinMax later.
        if (mData != null) {
            calcMinMax();
        }

        invalidate();
        requestLayout();
    }

    /**
     * The Integer from the map is unboxed to int. Every TimeRange constant is registered in the
     * static block, so each non-null range yields a resource id.
     */
    public static int getCellWidthResourceIdForTimeRange(TimeRange timeRange) {
        return cellWidthResIdByRange.get(timeRange);
    }

    /**
     * @param index
     * @return the x-coordinate of center of vertical on the given <x>-th index
     */
    protected float xCoord(int index) {
        // Cells are numbered from 1. With no padding and cellWidth 60, index 3 gives 180 - 30 =
        // 150, the center of the cell spanning 120..180.
        return comparePaddingLeft + (float) cellWidth * index - (float) cellWidth / 2f;
    }

    /**
     * starting at index 1, get the x-coord => left border point of vertical line to be drawn
     */
    protected float xCoordLeft(int index) {
        // Same example: index 3 gives 60 * 2 = 120, the left edge of the third cell. Index 1 gives
        // the padding itself.
        return comparePaddingLeft + (float) cellWidth * (index - 1);
    }

    /**
     * starting at index 1, get the x-coord => right border point of vertical line to be drawn
     */
    protected float xCoordRight(int index) {
        // Same example: index 3 gives 180. drawGrid draws its separators here, minus half the
        // stroke width.
        return comparePaddingLeft + (float) cellWidth * index;
    }

}
