/*
 * Draws rain probability as a line graph for one of four time ranges, with percentage labels.
 * onDataChanged fixes the vertical scale and picks which column's label is bold. onDraw then
 * chooses one draw routine by time range; each routine maps probabilities to y with probabilityToY
 * and joins points with drawSegment, which pins values under 1% to the baseline. The 24-hour
 * routine plots one dotted, labelled point per hourly entry, while the multi-day routines split
 * each column into slices from finer entries and print the coarser entry's percentage above the
 * highest slice. setmTimeRange sets the total width from the column count and remeasures.
 */
package com.solvivik.morecast.ui.view.graph.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Pair;

import app.graph.GraphUtils;

import com.solvivik.morecast.R;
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

/** Detail graph that draws the precipitation probability curve with value labels for each time range.
 *  Paths are not closed; values below 0.01 are drawn on the bottom line. */
public class DetGraphPrecipitationProbability extends BaseGraphDetailView {


    /**
     * Radius of the dots drawn at each hourly point in the 24-hour range.
     */
    private float dotRadius;
    private Paint dotPaint;
    private Paint linePaint;
    private Paint dashedPaint;
    /**
     * Column whose label is drawn with the bold paint; -1 until onDataChanged sets it, so no
     * column matches before then.
     */
    private int selectedIndex = -1;
    /**
     * First index of the pair from GraphUtils.getExtremeIndices; -1 until onDataChanged runs.
     */
    private int minIndex = -1;

    public DetGraphPrecipitationProbability(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetGraphPrecipitationProbability(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dotRadius = getResources().getDimension(R.dimen.graph_dot_radius);
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(getResources().getDimension(R.dimen.graph_stroke_width));
        linePaint.setColor(getResources().getColor(R.color.main_graph_stroke_rain));
        dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(getResources().getColor(R.color.main_graph_dot_rain));
        dashedPaint = new Paint();
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setAntiAlias(true);
        dashedPaint.setColor(getResources().getColor(R.color.rain_probability_dot_line_color));
        dashedPaint.setStrokeWidth(getResources().getDimension(R.dimen.rain_probability_dot_line_stroke_width));
        // Dash pattern of 8 px drawn, then 8 px skipped, starting at phase 0.
        dashedPaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
        // The default width of 24 intervals matches what setmTimeRange sets for RANGE_24H.
        totalWidth = intervalWidth * 24;
        viewHeight = labelMargin;
        // The baseline is the view's bottom edge, so values under 1% are drawn one stroke width
        // above it.
        graphBottom = viewHeight;
    }

    /**
     * Each day column i spans getBoundaryLeftX to getBoundaryRightX and is cut into five equal
     * slices, giving six curve points. The loop skips the first and last day entries.
     */
    private void drawRange14D(Canvas canvas) {
        List<Meteogram14DInterval1DModel> list1d = data.getMeteogram14D().getInterval1D();
        List<Meteogram14DInterval6HModel> list6h = data.getMeteogram14D().getInterval6H();
        for (int i = 1; i < list1d.size() -1; i++) {
            double p1d = list1d.get(i).getRainProbability();
            float boundsLeft = getBoundaryLeftX(i);
            float boundsRight = getBoundaryRightX(i);
            float boundsWidth = boundsRight - boundsLeft;
            float zeroX = boundsLeft + (0 * (boundsWidth/5));
            float oneX = boundsLeft + (1 * (boundsWidth/5));
            float twoX = boundsLeft + (2 * (boundsWidth/5));
            float threeX = boundsLeft + (3 * (boundsWidth/5));
            float fourX = boundsLeft + (4 * (boundsWidth/5));
            float fiveX = boundsRight;
            // Day i reads 6-hour entries (i-1)*4 through (i-1)*4+5, so i=3 reads 8 to 13. Math.min
            // clamps each index to the last entry, so near the end the final value repeats. The
            // first point averages the first two entries; the last point averages entries +4 and
            // +5.
            double p6h6rel  = (list6h.get(Math.min(list6h.size()-1,(i-1)*4)).getRainProbability() + list6h.get(Math.min(list6h.size()-1,(i-1)*4+1)).getRainProbability())/2;
            double p6h12rel = list6h.get(Math.min(list6h.size()-1,(i-1)*4+1)).getRainProbability();
            double p6h18rel = list6h.get(Math.min(list6h.size()-1,(i-1)*4+2)).getRainProbability();
            double p6h24rel = list6h.get(Math.min(list6h.size()-1,(i-1)*4+3)).getRainProbability();
            double p6h30rel = list6h.get(Math.min(list6h.size()-1,(i-1)*4+4)).getRainProbability();
            double p6h36rel = list6h.get(Math.min(list6h.size()-1,(i-1)*4+5)).getRainProbability();
            double p6h42rel = (p6h30rel + p6h36rel) / 2;
            drawSegment(canvas,p6h6rel,p6h12rel,probabilityToY(p6h6rel),probabilityToY(p6h12rel),zeroX,oneX);
            drawSegment(canvas,p6h12rel,p6h18rel,probabilityToY(p6h12rel),probabilityToY(p6h18rel),oneX,twoX);
            drawSegment(canvas,p6h18rel,p6h24rel,probabilityToY(p6h18rel),probabilityToY(p6h24rel),twoX,threeX);
            drawSegment(canvas,p6h24rel,p6h30rel,probabilityToY(p6h24rel),probabilityToY(p6h30rel),threeX,fourX);
            drawSegment(canvas,p6h30rel,p6h42rel,probabilityToY(p6h30rel),probabilityToY(p6h42rel),fourX,fiveX);
            // The highest of the six points sets the label height, so the text sits above the
            // tallest part of this column's curve.
            Double maxvalue = Collections.max(Arrays.asList(p6h6rel,p6h12rel,p6h18rel,p6h24rel,p6h30rel,p6h42rel));
            // A daily value of at least 1% prints its rounded percentage. Below that, "0" is
            // printed above the curve if any slice reaches 1%, and otherwise the base-class zero
            // label is used.
            if (p1d >= 0.01) {
                drawLabelAt(canvas, TextFormatter.getInstance().formatRoundedInteger(p1d * 100), i, probabilityToY(maxvalue), (i == selectedIndex)); // bold text at selected index
            } else if (maxvalue >= 0.01)  {
                drawZeroValue(canvas, i, probabilityToY(maxvalue));
            } else {
                drawZeroLabel(canvas, i);
            }
        }
    }

    /**
     * Runs two passes: all line segments first, then dots and labels, so dots are painted over the
     * lines.
     */
    private void drawRange24H(Canvas canvas) {
        List<Meteogram24HInterval1HModel> list1h = data.getMeteogram24H().getInterval1H();
        // Seeding from entry 1 makes the first segment, from the center of column 0 to the center
        // of column 1, flat at entry 1's height; the list needs at least two entries.
        double prevValue = list1h.get(1).getRainProbability();
        float prevY = probabilityToY(prevValue);
        for (int i = 1; i < list1h.size() -1; i++) {
            double currentValue = list1h.get(i).getRainProbability();
            float currentY = probabilityToY(currentValue);
            float previousX = getIntervalCenterX(i-1);
            float currentX = getIntervalCenterX(i);
            drawSegment(canvas,prevValue,currentValue,prevY,currentY,previousX,currentX);
            prevValue = currentValue;
            prevY = currentY;
        }
        // After the loop prevValue holds entry size-2. lastValue only decides, inside drawSegment,
        // whether the closing segment drops to the baseline (below 1%) or stays level.
        double lastValue =  list1h.get(list1h.size()-1).getRainProbability();
        // the closing segment keeps the height of the previous value
        float lastY = probabilityToY(prevValue);
        float lastX = getIntervalCenterX(list1h.size()-2);
        float finalX = getIntervalCenterX(list1h.size() - 1);
        drawSegment(canvas,prevValue,lastValue,prevY,lastY,lastX,finalX);
        // The second pass covers the same columns 1 to size-2 as the line pass.
        for (int i = 1; i < list1h.size() - 1; i++) {
            double currentValue = list1h.get(i).getRainProbability();
            float currentY = probabilityToY(currentValue);
            if (currentValue >= 0.01) {
                drawDotWithLabel(canvas, i,currentY,currentValue);
            } else {
                drawZeroLabel(canvas,i);
                // With y at the baseline, the dashed line has zero length and only the dot shows.
                drawDotLine(canvas,i,graphBottom-linePaint.getStrokeWidth(),currentValue);
            }
        }
    }

    /**
     * Each 6-hour column is cut into three equal slices, giving four curve points from 3-hour
     * entries.
     */
    private void drawRange3D(Canvas canvas) {
        List<Meteogram3DInterval6HModel> list6h = data.getMeteogram3D().getInterval6H();
        List<Meteogram3DInterval3HModel> list3h = data.getMeteogram3D().getInterval3H();
        for (int i = 1; i < list6h.size() -1; i++) {
            double p6h = list6h.get(i).getRainProbability();
            float boundsLeft = getBoundaryLeftX(i);
            float boundsRight = getBoundaryRightX(i);
            float boundsWidth = boundsRight - boundsLeft;
            float zeroX = boundsLeft;
            float oneX = boundsLeft + (1 * (boundsWidth/3));
            float twoX = boundsLeft + (2 * (boundsWidth/3));
            float threeX = boundsRight;
            // Column i reads 3-hour entries (i-1)*2 through (i-1)*2+3, so i=2 reads 2 to 5. There
            // is no clamp, so list3h must hold at least 2*i+2 entries for every drawn i. The last
            // point averages entries +2 and +3.
            double p3h3rel  = (list3h.get((i-1)*2).getRainProbability() + list3h.get((i-1)*2+1).getRainProbability())/2;
            double p3h6rel = list3h.get((i-1)*2+1).getRainProbability();
            double p3h9rel = list3h.get((i-1)*2+2).getRainProbability();
            double p3h12rel = list3h.get((i-1)*2+3).getRainProbability();
            double p3h15rel = (p3h12rel + p3h9rel) / 2;
            drawSegment(canvas,p3h3rel,p3h6rel,probabilityToY(p3h3rel),probabilityToY(p3h6rel),zeroX,oneX);
            drawSegment(canvas,p3h6rel,p3h9rel,probabilityToY(p3h6rel),probabilityToY(p3h9rel),oneX,twoX);
            drawSegment(canvas,p3h9rel,p3h15rel,probabilityToY(p3h9rel),probabilityToY(p3h15rel),twoX,threeX);
            // As in the day ranges, the highest point sets the height of this column's label.
            Double maxvalue = Collections.max(Arrays.asList(p3h3rel,p3h6rel,p3h9rel,p3h15rel));
            if (p6h >= 0.01) {
                drawLabelAt(canvas, TextFormatter.getInstance().formatRoundedInteger(p6h * 100), i, probabilityToY(maxvalue), (i == selectedIndex)); // bold text at selected index
            } else if (maxvalue >= 0.01)  {
                drawZeroValue(canvas, i, probabilityToY(maxvalue));
            } else {
                drawZeroLabel(canvas, i);
            }
        }
    }

    /**
     * Same slicing, clamping and labelling as drawRange14D, applied to the nine-day lists: five
     * slices per day and six points from 6-hour entries.
     */
    private void drawRange9D(Canvas canvas) {
        List<Meteogram9DInterval1DModel> list1d = data.getMeteogram9D().getInterval1D();
        List<Meteogram9DInterval6HModel> list6h = data.getMeteogram9D().getInterval6H();
        for (int i = 1; i < list1d.size() -1; i++) {
            double p1d = list1d.get(i).getRainProbability();
            float boundsLeft = getBoundaryLeftX(i);
            float boundsRight = getBoundaryRightX(i);
            float boundsWidth = boundsRight - boundsLeft;
            float zeroX = boundsLeft + (0 * (boundsWidth/5));
            float oneX = boundsLeft + (1 * (boundsWidth/5));
            float twoX = boundsLeft + (2 * (boundsWidth/5));
            float threeX = boundsLeft + (3 * (boundsWidth/5));
            float fourX = boundsLeft + (4 * (boundsWidth/5));
            float fiveX = boundsRight;
            double p6h6rel  = (list6h.get(Math.min(list6h.size()-1,(i-1)*4)).getRainProbability() + list6h.get(Math.min(list6h.size()-1,(i-1)*4+1)).getRainProbability())/2;
            double p6h12rel = list6h.get(Math.min(list6h.size()-1,(i-1)*4+1)).getRainProbability();
            double p6h18rel = list6h.get(Math.min(list6h.size()-1,(i-1)*4+2)).getRainProbability();
            double p6h24rel = list6h.get(Math.min(list6h.size()-1,(i-1)*4+3)).getRainProbability();
            double p6h30rel = list6h.get(Math.min(list6h.size()-1,(i-1)*4+4)).getRainProbability();
            double p6h36rel = list6h.get(Math.min(list6h.size()-1,(i-1)*4+5)).getRainProbability();
            double p6h42rel = (p6h30rel + p6h36rel) / 2;
            drawSegment(canvas,p6h6rel,p6h12rel,probabilityToY(p6h6rel),probabilityToY(p6h12rel),zeroX,oneX);
            drawSegment(canvas,p6h12rel,p6h18rel,probabilityToY(p6h12rel),probabilityToY(p6h18rel),oneX,twoX);
            drawSegment(canvas,p6h18rel,p6h24rel,probabilityToY(p6h18rel),probabilityToY(p6h24rel),twoX,threeX);
            drawSegment(canvas,p6h24rel,p6h30rel,probabilityToY(p6h24rel),probabilityToY(p6h30rel),threeX,fourX);
            drawSegment(canvas,p6h30rel,p6h42rel,probabilityToY(p6h30rel),probabilityToY(p6h42rel),fourX,fiveX);
            Double maxvalue = Collections.max(Arrays.asList(p6h6rel,p6h12rel,p6h18rel,p6h24rel,p6h30rel,p6h42rel));
            if (p1d >= 0.01) {
                drawLabelAt(canvas, TextFormatter.getInstance().formatRoundedInteger(p1d * 100), i, probabilityToY(maxvalue), (i == selectedIndex)); // bold text at selected index
            } else if (maxvalue >= 0.01)  {
                drawZeroValue(canvas, i, probabilityToY(maxvalue));
            } else {
                drawZeroLabel(canvas, i);
            }
        }
    }

    /**
     * A fresh Path is built for each segment and stroked with linePaint, so only the line is
     * drawn, never a filled area.
     */
    private void drawLine(Canvas canvas, float firstX, float secondX, float firstY, float secondY) {
        Path p = new Path();
        p.moveTo(firstX,firstY);
        p.lineTo(secondX,secondY);
        canvas.drawPath(p,linePaint);
    }

    /**
     * Uses the same 1% threshold as the labels. An endpoint under 1% is drawn at the baseline
     * instead of its own y. For example, v1=0.005 and v2=0.4 give a line rising from the baseline
     * to v2Y.
     */
    private void drawSegment(Canvas canvas, double v1, double v2, float v1Y, float v2Y, float firstX, float secondX){
        if (v2 < 0.01 && v1 < 0.01) {
            drawLine(canvas,firstX,secondX,graphBottom-linePaint.getStrokeWidth(),graphBottom-linePaint.getStrokeWidth());
        } else if (v2 < 0.01) {
            drawLine(canvas,firstX,secondX,v1Y,graphBottom-linePaint.getStrokeWidth());
        } else if (v1 < 0.01) {
            drawLine(canvas,firstX,secondX,graphBottom-linePaint.getStrokeWidth(),v2Y);
        } else {
            drawLine(canvas,firstX,secondX,v1Y,v2Y);
        }
    }

    /** Draws a dashed line from the bottom up to yCoord with a dot at its top */
    private void drawDotLine(Canvas canvas, int index, float yCoord, double value) {
        Path path = new Path();
        // The line starts one stroke width above graphBottom, the same baseline drawSegment uses.
        path.moveTo(getIntervalCenterX(index), graphBottom-linePaint.getStrokeWidth());
        path.lineTo(getIntervalCenterX(index), yCoord);

        canvas.drawPath(path, dashedPaint);
        canvas.drawCircle(getIntervalCenterX(index), yCoord, dotRadius, dotPaint);
    }

    /** Draws the dot line and the percentage label above the dot */
    private void drawDotWithLabel(Canvas canvas, int index, float yCoord, double value) {
        drawDotLine(canvas,index,yCoord,value);
        // Only the column chosen in onDataChanged gets the bold label paint.
        Paint p = (index == selectedIndex) ? paints.axisLabelBoldPaint : paints.axisLabelPaint;
        canvas.drawText(TextFormatter.getInstance().formatRoundedInteger(value * 100), getIntervalCenterX(index), yCoord - textOffset, p);
    }

    /** Calculate Y position for given value */
    private float probabilityToY(double value) {
        // Here valueMin and scaleOffset are both 0, so this reduces to viewHeight*(1 -
        // value/scaleRange). For example, with a height of 200 and a scaleRange of 1.3125, a value
        // of 1.0 maps to about y=47.6, which leaves room above it for labels.
        return (float)(viewHeight - (viewHeight * (value - valueMin - (scaleOffset - valueMin)) / scaleRange));
    }
    /**
     * Always uses the regular label paint, so a "0" is never bold, even in the selected column.
     */
    protected void drawZeroValue(Canvas canvas, int index, float baseY) {
        canvas.drawText("0", getIntervalCenterX(index), baseY - textOffset, paints.axisLabelPaint);
    }

    private double valueMin, valueMax; // unscaled range = 0 to 100%
    /**
     * Bottom of the scaled range. It stays equal to valueMin (0) because bottomExtend is 0.
     */
    private double scaleOffset;
    /**
     * Span from scaleOffset to scaleMax; probabilityToY divides by it, so it must be set here
     * before any draw.
     */
    private double scaleRange;
    private double scaleMax; // maximum value for scale

    @Override
    public void onDataChanged() {
        // The second index of the pair becomes selectedIndex, the bold column.
        Pair<Integer,Integer> indices = GraphUtils.getExtremeIndices(this, GraphUtils.MetricType.RAIN_PROBABILITY);
        minIndex = indices.first;
        selectedIndex = indices.second;
        valueMin = 0.0; // never below zero
        valueMax = 1.0; // never above 100%

        // Pixels reserved above a 100% value: the label text height, three text offsets and one
        // row height.
        double topOverlap = paints.axisTextHeight + 2 * textOffset + paints.rowHeight + textOffset; // space needed above the curve for labels
        // Converts the reserved pixels into a fraction of the view height, so the headroom scales
        // with the value range.
        double topExtend = topOverlap / viewHeight;
        double bottomExtend = 0.0 / viewHeight;
        double range = Math.abs(valueMax - valueMin);
        double spacing = range * (1 + topExtend + bottomExtend);
        scaleOffset = valueMin - spacing * bottomExtend;
        // For example, 40 px of overlap in a 200 px view gives topExtend 0.2, spacing 1.2 and
        // scaleMax 1.24, so 100% is drawn below the top edge.
        scaleMax = valueMax + topExtend * spacing;
        scaleRange = Math.abs(scaleMax-scaleOffset);
    }

    @Override
    public String getLegend() {
        // Fills the shared legend format string with the rain legend text.
        return String.format(getResources().getString(R.string.main_graph_legend_format), getResources().getString(R.string.main_graph_legend_rain));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until data is set; each range routine reads its own lists from data.
        if (data == null) {
            return;
        }
        switch (getTimeRange()) {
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
            // Other time ranges draw no curve, but the grid lines are still drawn.
            default:
        }
        // Grid lines are drawn last, so they appear over the curve and labels.
        super.drawGridLines(canvas);
    }

    /**
     * Sets the number of columns for the range (24 hours, 12, 9 or 14), which sets totalWidth. An
     * unknown range keeps the previous width.
     */
    public void setmTimeRange(TimeRange mTimeRange) {
        this.timeRange = mTimeRange;
        switch (mTimeRange){
            case RANGE_24H:
                totalWidth = intervalWidth * 24;
                break;
            case RANGE_3D:
                totalWidth = intervalWidth * 12;
                break;
            case RANGE_9D:
                totalWidth = intervalWidth * 9;
                break;
            case RANGE_14D:
                totalWidth = intervalWidth * 14;
                break;
            default:
        }
        // Remeasures with the new width, then invalidate schedules a redraw and requestLayout asks
        // the parent to lay the view out again.
        super.measure(totalWidth, viewHeight);
        invalidate();
        requestLayout();
    }
}
