/*
 * Draws an air-pressure chart for a 24-hour, 3-day, 9-day or 14-day forecast inside a detail graph
 * view. onDataChanged must run before drawing: it fills minPressure and maxPressure, plus the
 * padded rangeBottom and rangeSpan that pressureToY uses to map each value to a y coordinate.
 * onDraw picks one drawer by the inherited timeRange. The 24-hour drawer plots hourly points with
 * labels, the others draw one curve piece and one label per interval, and grid lines are drawn
 * last. The static left and right min/max fields are shared by all instances, so two views
 * compared side by side can scale to one common range.
 */
package com.solvivik.morecast.ui.view.graph.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Pair;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.TextFormatter;
import com.solvivik.morecast.network.model.graph.detail.Meteogram14DInterval1DModel;
import com.solvivik.morecast.model.graph.detail.Meteogram14DInterval6HModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram24HInterval1HModel;
import com.solvivik.morecast.model.graph.detail.Meteogram3DInterval3HModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram3DInterval6HModel;
import com.solvivik.morecast.model.graph.detail.Meteogram9DInterval1DModel;
import com.solvivik.morecast.model.graph.detail.Meteogram9DInterval6HModel;
import com.solvivik.morecast.network.model.user.UserProfileModel;

import app.graph.GraphUtils;
import com.solvivik.morecast.network.data.DataProvider;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DetGraphPressure extends BaseGraphDetailView {

    /**
     * Index of the point drawn with a bold label; -1 matches no drawn index because every drawing
     * loop starts at 1.
     */
    private int selectedIndex = -1; // index of the highlighted point

    // Min and max pressure values
    private double minPressure;
    private double maxPressure;

    // Radius of the drawn pressure points
    private float pointRadius = getResources().getDimension(R.dimen.phones_det_graph_point_radius);

    /**
     * Padded pressure range, in hPa, that maps onto the full view height; set by onDataChanged and
     * read by pressureToY.
     */
    private double rangeTop;
    private double rangeBottom;
    private double rangeSpan;

    // Offset from top of chart area to top of view (half the graph node size + some additional space)
    private final float topOffset = textOffset + pointRadius / 2;

    private TimeRange mSelectedTimeRange = TimeRange.RANGE_24H;

    private Paint fillPaint = new Paint();

    private boolean mUseCompareMinMax = false;

    /**
     * Static, so every instance reads and writes the same four values; each starts at a sentinel
     * that any positive pressure beats, so a side that has not recorded a range yet does not
     * change the combined min or max.
     */
    private static double mLeftMaxPressure = Double.MIN_VALUE;
    private static double mLeftMinPressure = Double.MAX_VALUE;
    private static double mRightMaxPressure = Double.MIN_VALUE;
    private static double mRightMinPressure = Double.MAX_VALUE;

    private boolean isLeft = true;

    public DetGraphPressure(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetGraphPressure(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(getResources().getColor(R.color.det_graph_fill_color));

        // Default width matches the 24-hour case in setmTimeRange.
        totalWidth = intervalWidth * 24;

        viewHeight = labelMargin;
        graphBottom = labelMargin;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a model there is nothing to draw, and onDataChanged has not set a range yet.
        if (data == null) {
            return;
        }

        switch (timeRange) {
            case RANGE_24H:
                drawMeteogram24H(canvas);
                break;
            case RANGE_3D:
                drawMeteogram3D(canvas);
                break;
            case RANGE_9D:
                drawMeteogram9D(canvas);
                break;
            case RANGE_14D:
                drawMeteogram14D(canvas);
                break;
        }

        // Called after the curves so the grid lines are painted over them.
        super.drawGridLines(canvas);
    }

    /**
     * Widens the min and max pressure values with the finer interval values
     * of the 3 day and 9 day graphs.
     */
    private void expandPressureRange() {
        // Only the 3-day and 9-day ranges are widened, using the same finer lists their drawers
        // plot, so no curve vertex falls outside the range; for 24 hours and 14 days the
        // GraphUtils range is kept.
        if (timeRange == TimeRange.RANGE_3D) {
            List<Meteogram3DInterval3HModel> list = data.getMeteogram3D().getInterval3H();

            for (Meteogram3DInterval3HModel model : list) {
                double px = model.getPressure();
                if (px > maxPressure) {
                    maxPressure = px;
                }

                if (px < minPressure) {
                    minPressure = px;
                }
            }
        }

        if (timeRange == TimeRange.RANGE_9D) {
            List<Meteogram9DInterval6HModel> list = data.getMeteogram9D().getInterval6H();

            for (Meteogram9DInterval6HModel model : list) {
                double px = model.getPressure();
                if (px > maxPressure) {
                    maxPressure = px;
                }

                if (px < minPressure) {
                    minPressure = px;
                }
            }
        }
    }

    /**
     * Order matters: the raw range is found first, widened by the finer intervals, merged with the
     * other compared view if needed, and only then padded, so the padding is proportional to the
     * final span.
     */
    @Override
    public void onDataChanged() {
        // Find the highlighted index and the minimum and maximum pressure values
        selectedIndex = GraphUtils.getExtremeIndices(this, GraphUtils.MetricType.PRESSURE).second;

        Pair<Double, Double> valueRange = GraphUtils.getValueRange(this, GraphUtils.MetricType.PRESSURE);
        minPressure = valueRange.first;
        maxPressure = valueRange.second;

        // for the 3 day or 9 day graph, check the finer intervals to expand the range
        expandPressureRange();

        // when comparing, combine the ranges of the left and right graph
        if (mUseCompareMinMax) {
            // Each view records only its own side, then takes the extremes of both; if the other
            // side is still at its sentinels, the result is just this view's own range.
            if (isLeft) {
                mLeftMaxPressure = maxPressure;
                mLeftMinPressure = minPressure;
            } else {
                mRightMaxPressure = maxPressure;
                mRightMinPressure = minPressure;
            }

            maxPressure = Math.max(mLeftMaxPressure, mRightMaxPressure);
            minPressure = Math.min(mLeftMinPressure, mRightMinPressure);
        }

        // Expand the range up and down by the height of the row and half the point radius
        double percentUp = (double) (paints.axisTextHeight + 2 * textOffset + paints.rowHeight + textOffset) / viewHeight;
        double percentDown = (double) topOffset / viewHeight;
        // Worked example: with viewHeight 300, a label band of 60 px above and topOffset 15,
        // percentUp is 0.2 and percentDown 0.05; for pressures 1000 to 1020 the expansion is 20 ×
        // 1.25 = 25, so rangeBottom is 998.75, rangeTop 1025 and rangeSpan 26.25. If all pressures
        // are equal, the expansion and rangeSpan are zero.
        double rangeExpansion = Math.abs(maxPressure - minPressure) * (1 + percentUp + percentDown);

        rangeBottom = minPressure - rangeExpansion * percentDown;
        rangeTop = maxPressure + rangeExpansion * percentUp;
        rangeSpan = Math.abs(rangeTop - rangeBottom);
    }

    /**
     * Hourly view: the first and last entries only anchor the line ends, and the list needs at
     * least two entries. With 26 entries, 25 joined segments run from center 0 to center 25, and
     * 24 labelled points are drawn at indexes 1 to 24.
     */
    private void drawMeteogram24H(Canvas canvas) {
        List<Meteogram24HInterval1HModel> list = data.getMeteogram24H().getInterval1H();
        float lastY = pressureToY(list.get(0).getPressure());

        // draw pressure lines
        for (int i = 1; i < list.size() - 1; i++) {
            float yPos = pressureToY(list.get(i).getPressure());
            drawPolyline(canvas, getIntervalCenterX(i - 1), lastY, getIntervalCenterX(i), yPos);
            lastY = yPos;
        }

        // draw last item
        float yPos = pressureToY(list.get(list.size() - 1).getPressure());
        drawPolyline(canvas, getIntervalCenterX(list.size() - 2), lastY, getIntervalCenterX(list.size() - 1), yPos);

        // draw pressure points
        for (int i = 1; i < list.size() - 1; i++) {
            double px = list.get(i).getPressure();
            float pointY = pressureToY(px);

            // Points are drawn after all segments so the circles and text are painted over the
            // line.
            drawPressurePoint(canvas, i, pointY, px);
        }
    }

    /**
     * Each 6-hour interval i from 1 to size-2 gets a curve built from four 3-hour values starting
     * at 3-hour index 2(i-1); for i = 1 that is indexes 0 to 3, and for i = 2 it is 2 to 5.
     */
    private void drawMeteogram3D(Canvas canvas) {
        List<Meteogram3DInterval6HModel> list = data.getMeteogram3D().getInterval6H();
        List<Meteogram3DInterval3HModel> list3h = data.getMeteogram3D().getInterval3H();

        for (int i = 1; i < list.size() - 1; i++) {
            double pressure6h = list.get(i).getPressure();

            float xS = getBoundaryLeftX(i);
            float xE = getBoundaryRightX(i);
            // Three equal steps place the four vertices at the left border, one third, two thirds
            // and the right border.
            float deltaX = (xE - xS) / 3;

            // list of all pressure values for each 6h interval to draw max or min
            Double[] valueListS = new Double[4];

            double v1 = list3h.get((i-1) * 2).getPressure();
            double v2 = list3h.get((i-1) * 2 + 1).getPressure();
            double v3 = list3h.get((i-1) * 2 + 2).getPressure();
            double v4 = list3h.get((i-1) * 2 + 3).getPressure();

            // The end points are averages of the outer pairs, so the right end of interval i, the
            // mean of 3-hour values 2i and 2i+1, equals the left end of interval i+1 and the
            // pieces join without a step.
            double v1v2 = (v1 + v2) / 2.0;
            double v3v4 = (v3  + v4) / 2.0;

            // note that we stop at the right border, not at the right edge of the last 3 hour interval
            drawPolyline(canvas, xS, pressureToY(v1v2), xS + deltaX, pressureToY(v2), xS + 2 * deltaX, pressureToY(v3), xE, pressureToY(v3v4));

            // find min or max from all values
            valueListS[0] = v1v2;
            valueListS[1] = v2;
            valueListS[2] = v3;
            valueListS[3] = v3v4;

            // The label is placed at the height of the highest of the four plotted values so it
            // stays above that curve piece, while its text shows the 6-hour value itself.
            double peakPressure = Collections.max(Arrays.asList(valueListS));

            String formattedPressure = TextFormatter.getInstance().formatFixedOneDecimal(convertPressure(pressure6h));
            // The last argument makes the label bold when this interval is the selected one.
            drawLabelAt(canvas, formattedPressure, i, pressureToY(peakPressure), (i == selectedIndex));
        }
    }

    /**
     * Same scheme as the 3-day drawer, with a day per interval and six 6-hour values starting at
     * index 4(i-1). Neighbouring days share two values, so their end averages match, and five
     * steps of width/5 place the six vertices.
     */
    private void drawMeteogram9D(Canvas canvas) {
        List<Meteogram9DInterval1DModel> listIt1Day = data.getMeteogram9D().getInterval1D();
        List<Meteogram9DInterval6HModel> listIt6Hour =  data.getMeteogram9D().getInterval6H();

        for (int i = 1; i < listIt1Day.size() - 1; i++) {
            double pressure1D = listIt1Day.get(i).getPressure();
            float xS = getBoundaryLeftX(i);
            float xE = getBoundaryRightX(i);
            float deltaX = (xE - xS) / 5;

            // list of all pressure values for each 6h interval to draw max or min
            Double[] valueListS = new Double[6];

            // Math.min clamps to the last 6-hour entry, so a short list repeats its final value
            // instead of running past the end; with 30 entries and i = 8, the indexes are 28, 29,
            // 29, 29, 29, 29.
            double v1 = listIt6Hour.get(Math.min(listIt6Hour.size() - 1, (i-1) * 4)).getPressure();
            double v2 = listIt6Hour.get(Math.min(listIt6Hour.size() - 1, (i-1) * 4 + 1)).getPressure();
            double v3 = listIt6Hour.get(Math.min(listIt6Hour.size() - 1, (i-1) * 4 + 2)).getPressure();
            double v4 = listIt6Hour.get(Math.min(listIt6Hour.size() - 1, (i-1) * 4 + 3)).getPressure();
            double v5 = listIt6Hour.get(Math.min(listIt6Hour.size() - 1, (i-1) * 4 + 4)).getPressure();
            double v6 = listIt6Hour.get(Math.min(listIt6Hour.size() - 1, (i-1) * 4 + 5)).getPressure();

            double v1v2 = (v1 + v2) / 2.0;
            double v5v6 = (v5  + v6) / 2.0;

            // note that we stop at the right border, not at the right edge of the last 3 hour interval
            drawPolyline(canvas, xS, pressureToY(v1v2), xS + deltaX, pressureToY(v2), xS + 2 * deltaX, pressureToY(v3), xS + 3 * deltaX, pressureToY(v4), xS + 4 * deltaX, pressureToY(v5), xE, pressureToY(v5v6));

            // find min or max from all values
            valueListS[0] = v1v2;
            valueListS[1] = v2;
            valueListS[2] = v3;
            valueListS[3] = v4;
            valueListS[4] = v5;
            valueListS[5] = v5v6;

            // Collections.max needs a non-empty list; all six slots are filled above, so it always
            // compares six values.
            double peakPressure = Collections.max(Arrays.asList(valueListS));

            String formattedPressure = TextFormatter.getInstance().formatFixedOneDecimal(convertPressure(pressure1D));
            drawLabelAt(canvas, formattedPressure, i, pressureToY(peakPressure), (i == selectedIndex));
        }
    }

    /**
     * Same drawing as the 9-day case, using the 14-day lists; onDataChanged does not widen the
     * range with these 6-hour values, so only the GraphUtils range bounds them.
     */
    private void drawMeteogram14D(Canvas canvas) {
        List<Meteogram14DInterval1DModel> listIt1Day = data.getMeteogram14D().getInterval1D();
        List<Meteogram14DInterval6HModel> listIt6Hour =  data.getMeteogram14D().getInterval6H();

        for (int i = 1; i < listIt1Day.size() - 1; i++) {
            double pressure1D = listIt1Day.get(i).getPressure();
            float xS = getBoundaryLeftX(i);
            float xE = getBoundaryRightX(i);
            float deltaX = (xE - xS) / 5;

            // list of all pressure values for each 6h interval to draw max or min
            Double[] valueListS = new Double[6];

            double v1 = listIt6Hour.get(Math.min(listIt6Hour.size() - 1, (i-1) * 4)).getPressure();
            double v2 = listIt6Hour.get(Math.min(listIt6Hour.size() - 1, (i-1) * 4 + 1)).getPressure();
            double v3 = listIt6Hour.get(Math.min(listIt6Hour.size() - 1, (i-1) * 4 + 2)).getPressure();
            double v4 = listIt6Hour.get(Math.min(listIt6Hour.size() - 1, (i-1) * 4 + 3)).getPressure();
            double v5 = listIt6Hour.get(Math.min(listIt6Hour.size() - 1, (i-1) * 4 + 4)).getPressure();
            double v6 = listIt6Hour.get(Math.min(listIt6Hour.size() - 1, (i-1) * 4 + 5)).getPressure();

            double v1v2 = (v1 + v2) / 2.0;
            double v5v6 = (v5  + v6) / 2.0;

            // note that we stop at the right border, not at the right edge of the last 3 hour interval
            drawPolyline(canvas, xS, pressureToY(v1v2), xS + deltaX, pressureToY(v2), xS + 2 * deltaX, pressureToY(v3), xS + 3 * deltaX, pressureToY(v4), xS + 4 * deltaX, pressureToY(v5), xE, pressureToY(v5v6));

            // find min or max from all values
            valueListS[0] = v1v2;
            valueListS[1] = v2;
            valueListS[2] = v3;
            valueListS[3] = v4;
            valueListS[4] = v5;
            valueListS[5] = v5v6;

            double peakPressure = Collections.max(Arrays.asList(valueListS));

            String formattedPressure = TextFormatter.getInstance().formatFixedOneDecimal(convertPressure(pressure1D));
            drawLabelAt(canvas, formattedPressure, i, pressureToY(peakPressure), (i == selectedIndex));
        }
    }

    /**
     * The air pressure is given in hpa; if the user's unit is inches, it is converted to inches.
     */
    private double convertPressure(double hPascal) {
        // The profile is read on every call, and only the exact lowercase "in" unit converts; a
        // null profile or any other unit returns the hPa value unchanged. Example: 1013.25 hPa
        // gives 29.92 inHg.
        UserProfileModel userProfileModel = DataProvider.get().getUserProfile();
        if (userProfileModel != null && "in".equals(userProfileModel.getUnitPressure())) {
            double inHg = hPascal * 29.92f / 1013.25;
            return inHg;
        }

        return hPascal;
    }

    /**
     * Draws a path connecting the given points.
     *
     * @param coords
     *            Series of x,y coordinates to draw, must be an even number of
     *            args
     */
    private void drawPolyline(Canvas canvas, float... coords) {
        // Needs an even count of at least two values, because an odd count makes coords[i + 1] run
        // past the array. A new Path is built per call and stroked with the shared dotted grid
        // paint.
        Path line = new Path();
        line.moveTo(coords[0], coords[1]);

        for (int i = 2; i < coords.length; i += 2) {
            line.lineTo(coords[i], coords[i + 1]);
        }

        canvas.drawPath(line, paints.dotGridPaint);
    }

    /**
     * Draw pressure point on the graph
     */
    private void drawPressurePoint(Canvas canvas, int index, float yPos, double value) {
        // draw the vertical line up to the pressure point
        Path line = new Path();
        // The dashed stem runs from graphBottom up to the point, and the circle is then drawn over
        // its top.
        line.moveTo(getIntervalCenterX(index), graphBottom);
        line.lineTo(getIntervalCenterX(index), yPos);

        canvas.drawPath(line, paints.dashedGridPaint);

        // draw the point
        canvas.drawCircle(getIntervalCenterX(index), yPos, pointRadius, fillPaint);

        Paint labelPaint;
        if (index == selectedIndex) {
            // Selected point - bold label
            labelPaint = paints.axisLabelBoldPaint;
        } else {
            labelPaint = paints.axisLabelPaint;
        }


        // draw the pressure text - it depends on unit
        String pressureText = "";
        UserProfileModel userProfileModel = DataProvider.get().getUserProfile();

        // hPa and mb get one decimal and inches two, all matched ignoring case; a missing profile
        // or unit falls back to one decimal, and any other unit keeps the initial text.
        if (userProfileModel != null && userProfileModel.getUnitPressure() != null) {
            String pressureUnit = userProfileModel.getUnitPressure();
            // for hpa and mbar , we display one digit
            if (pressureUnit.equalsIgnoreCase("hpa") ||
                    pressureUnit.equalsIgnoreCase("mb")) {
                // format for hpa
                pressureText = TextFormatter.getInstance().formatFixedOneDecimal(convertPressure(value));
            } else {
                if (pressureUnit.equalsIgnoreCase("in")) {
                    // format for inches, 2 digit
                    pressureText = TextFormatter.getInstance().formatFixedTwoDecimal(convertPressure(value));
                }
            }
        } else{
            pressureText = TextFormatter.getInstance().formatFixedOneDecimal(convertPressure(value));
        }

        // The text sits textOffset above the point center, at the same x as the stem.
        canvas.drawText(pressureText, getIntervalCenterX(index), yPos - textOffset, labelPaint);
    }

    /**
     * Converts pressure to a Y-coordinate within the graph bounds
     */
    private float pressureToY(double pressure) {
        // The convertPressure terms with minPressure cancel, leaving viewHeight - viewHeight × (p
        // - rangeBottom) / rangeSpan; because the inch conversion only scales, the ratio is the
        // same in either unit. With the onDataChanged example, 1000 hPa maps to about 285.7, 1020
        // to about 57.1 and rangeTop to 0, so higher pressure is drawn higher.
        return (float) (viewHeight - viewHeight * (convertPressure(pressure) - convertPressure(minPressure) - (convertPressure(rangeBottom) - convertPressure(minPressure)))
                / convertPressure(rangeSpan));
    }

    /**
     * hPa, or a missing profile or unit, gives the pascal label, mb the millibar label and in the
     * inches label, all compared ignoring case; any other unit returns the initial value.
     */
    @Override
    public String getLegend() {
        String unit = "";
        UserProfileModel userProfileModel = DataProvider.get().getUserProfile();
        if (userProfileModel != null && userProfileModel.getUnitPressure() != null) {
            String pressureUnit = userProfileModel.getUnitPressure();
            if(pressureUnit.equalsIgnoreCase("hpa")){
                unit = getResources().getString(R.string.humidity_label_pascal);
            }else{
                if(pressureUnit.equalsIgnoreCase("mb")){
                    unit = getResources().getString(R.string.humidity_label_millibar);
                }else{
                    if(pressureUnit.equalsIgnoreCase("in")){
                        unit = getResources().getString(R.string.humidity_label_inches);
                    }
                }
            }
        }else{
            unit = getResources().getString(R.string.humidity_label_pascal);
        }

        return unit;
    }

    /**
     * Sets the width to 24, 12, 9 or 14 intervals for the chosen range, passes the width and
     * viewHeight to measure, then asks for a redraw and a new layout. onDraw chooses its drawer
     * from the inherited timeRange, which this method does not set.
     */
    public void setmTimeRange(TimeRange scale) {
        mSelectedTimeRange = scale;

        switch (scale) {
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
        }

        super.measure(totalWidth, viewHeight);

        invalidate();
        requestLayout();
    }

    /**
     * Clears the stored range for the newly chosen side, so a range from earlier data cannot widen
     * the next combined range; it needs to run before onDataChanged to take effect there.
     */
    public void setIsLeft(boolean left) {
        isLeft = left;

        // reset values
        resetCompareRange();
    }

    /**
     * The flag is read only in onDataChanged, so a change applies from the next data change.
     */
    public void setUseCompareMinMax(boolean flag) {
        mUseCompareMinMax = flag;
    }

    /**
     * Only this view's side is reset; the other side's stored range stays for the next merge.
     */
    private void resetCompareRange() {
        if (isLeft) {
            mLeftMaxPressure = Double.MIN_VALUE;
            mLeftMinPressure = Double.MAX_VALUE;
        } else {
            mRightMaxPressure = Double.MIN_VALUE;
            mRightMinPressure = Double.MAX_VALUE;
        }
    }
}
