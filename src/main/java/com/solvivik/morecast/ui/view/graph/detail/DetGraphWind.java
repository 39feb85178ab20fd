/*
 * Draws the wind graph of a detail forecast view as a filled band whose lower edge follows wind
 * speed and whose upper edge follows gust speed, with direction arrows and speed labels per
 * interval. onDataChanged must run before drawing, because it sets minWind, maxWind and the scale
 * fields that valueToY uses to turn speeds into pixel heights. onDraw then picks one of four
 * per-range routines, and each one feeds point lists into drawFilledPath and places arrows and
 * labels. In compare mode, two instances can share one vertical scale through static left and
 * right extremes, and setIsLeft picks which side an instance writes.
 */
package com.solvivik.morecast.ui.view.graph.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Pair;

import app.graph.GraphUtils;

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

public class DetGraphWind extends BaseGraphDetailView {

    /**
     * Padded value range set in onDataChanged; scaleMin maps to the bottom of the view and
     * scaleMax to the top.
     */
    private double scaleMax;
    private double scaleMin;
    private double scaleRange;

    /**
     * Seeded from GraphUtils value ranges, then widened by computeExtremes; maxWind is later
     * raised to cover gusts too.
     */
    private double minWind;
    private double maxWind;
    private double maxWindGust;

    /**
     * Interval whose labels are drawn bold; -1 matches no interval until onDataChanged sets it.
     */
    private int highlightIndex = -1;
    private TimeRange selectedTimeRange = TimeRange.RANGE_24H;
    /**
     * When true, onDataChanged publishes this view's extremes to the static fields below and
     * scales against the combined range of both sides.
     */
    private boolean compareMinMax = false;

    private Paint fillPaint;
    private Paint strokePaint;
    /**
     * Static, so every instance in the process reads and writes the same values; this is how a
     * left and a right graph agree on one scale.
     */
    private static double leftMaxWind = Double.MIN_VALUE;
    private static double leftMinWind = Double.MAX_VALUE;
    private boolean isLeft = true;

    private static double rightMaxWind = Double.MIN_VALUE;
    private static double rightMinWind = Double.MAX_VALUE;

    private Bitmap arrowBitmap;
    private final float arrowOffset;

    public DetGraphWind(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetGraphWind(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(getResources().getColor(R.color.graph_paint_color_17));

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(getResources().getColor(R.color.graph_paint_color_18));
        strokePaint.setStrokeWidth(getResources().getDimension(R.dimen.graph_wind_line_width));

        // Defaults match the 24-hour range of 24 intervals; setmTimeRange replaces the width when
        // the range changes.
        totalWidth = intervalWidth * 24;
        viewHeight = labelMargin;
        graphBottom = viewHeight;

        arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.graph_ico_wind_dir);
        // Half the arrow height plus text spacing, so the bottom padding in onDataChanged leaves
        // room for arrows drawn at the lowest wind value.
        arrowOffset = textOffset + arrowBitmap.getHeight() / 2;

    }

    /**
     * Only widens the current extremes, never narrows them, so it relies on onDataChanged having
     * seeded them first; it scans the finer sub-series that the 3-day and 9-day drawings plot, and
     * the 24-hour and 14-day ranges are left unchanged.
     */
    private void computeExtremes() {

        if (timeRange == TimeRange.RANGE_3D) {
            List<Meteogram3DInterval3HModel> interval3HModels = data.getMeteogram3D().getInterval3H();
            for (Meteogram3DInterval3HModel interval3HModel:interval3HModels) {
                    double wind = interval3HModel.getWind();
                    double windGust = interval3HModel.getWindGust();
                    if (wind > maxWind) {
                        maxWind = wind;
                    }
                    if (wind < minWind) {
                        minWind = wind;
                    }
                    if (windGust > maxWindGust) {
                        maxWindGust = windGust;
                    }
            }
        }

        if (timeRange == TimeRange.RANGE_9D) {
            List<Meteogram9DInterval6HModel> interval6HModels = data.getMeteogram9D().getInterval6H();
            for (Meteogram9DInterval6HModel interval6HModel:interval6HModels) {
                double wind = interval6HModel.getWind();
                double windGust = interval6HModel.getWindGust();
                if (wind > maxWind) {
                    maxWind = wind;
                }
                if (wind < minWind) {
                    minWind = wind;
                }
                if (windGust > maxWindGust) {
                    maxWindGust = windGust;
                }
            }
        }
    }


    /**
     * Draws one band piece per day from the six-hour series, plus an arrow, a wind label under the
     * day and a gust label above the band; the arrow direction and both label values come from the
     * daily series.
     */
    private void drawRange14D(final Canvas canvas) {
        int i;
        int end;
        List<Meteogram14DInterval1DModel> interval1D = data.getMeteogram14D().getInterval1D();
        List<Meteogram14DInterval6HModel> interval6H = data.getMeteogram14D().getInterval6H();
        i = 1;
        // The first and last days are skipped, so at least three daily entries are needed for
        // anything to be drawn.
        end = interval1D.size() - 1;


        for (; i < end; i++) {
            float leftX = getBoundaryLeftX(i);
            float rightX = getBoundaryRightX(i);
            // Five equal steps give six x positions: both boundaries and four inner points.
            float units = (rightX - leftX) / 5f;

            // Day i reads six consecutive six-hour samples from 4*(i-1), so day 1 uses samples 0
            // to 5 and day 2 uses 4 to 9. Indices past the end are clamped to the last sample, so
            // a short list repeats its final value instead of throwing.
            double y4 = interval6H.get(Math.min(interval6H.size() - 1, 4 * (i - 1))).getWind();
            double y8 = interval6H.get(Math.min(interval6H.size() - 1, 4 * (i - 1) + 1)).getWind();
            double y12 = interval6H.get(Math.min(interval6H.size() - 1, 4 * (i - 1) + 2)).getWind();
            double y16 = interval6H.get(Math.min(interval6H.size() - 1, 4 * (i - 1) + 3)).getWind();
            double y20 = interval6H.get(Math.min(interval6H.size() - 1, 4 * (i - 1) + 4)).getWind();
            double y24 = interval6H.get(Math.min(interval6H.size() - 1, 4 * (i - 1) + 5)).getWind();

            double y4g = interval6H.get(Math.min(interval6H.size() - 1, 4 * (i - 1))).getWindGust();
            double y8g = interval6H.get(Math.min(interval6H.size() - 1, 4 * (i - 1) + 1)).getWindGust();
            double y12g = interval6H.get(Math.min(interval6H.size() - 1, 4 * (i - 1) + 2)).getWindGust();
            double y16g = interval6H.get(Math.min(interval6H.size() - 1, 4 * (i - 1) + 3)).getWindGust();
            double y20g = interval6H.get(Math.min(interval6H.size() - 1, 4 * (i - 1) + 4)).getWindGust();
            double y24g = interval6H.get(Math.min(interval6H.size() - 1, 4 * (i - 1) + 5)).getWindGust();

            // The boundary points are the average of the two samples that neighbouring days share,
            // so day 1's right edge, avg(s4,s5), equals day 2's left edge and the band stays
            // continuous.
            double y2g = (y4g + y8g) / 2;
            double y22 = (y20 + y24) / 2;
            double y22g = (y20g + y24g) / 2;


            // The L points trace wind from left to right and the R points trace gusts back from
            // right to left, so the closed shape is the band between the two curves.
            drawFilledPath(canvas,
                    leftX, valueToY((y4 + y8) / 2.0), // L0
                    leftX + units, valueToY(y8), // L1
                    leftX + units * 2, valueToY(y12), // L2
                    leftX + units * 3, valueToY(y16), // L3
                    leftX + units * 4, valueToY(y20), // L4
                    rightX, valueToY(y22), // L5
                    rightX, valueToY(y22g), // R5
                    leftX + units * 4, valueToY(y20g), // R4
                    leftX + units * 3, valueToY(y16g), // R3
                    leftX + units * 2, valueToY(y12g), // R2
                    leftX + units, valueToY(y8g), // R1
                    leftX, valueToY(y2g) // R0
            );

            // The arrow sits at the middle of the day, at the mean of the two central wind
            // samples.
            double averageSpeed = (y12 + y16) / 2;

            drawWindArrow(canvas, getIntervalCenterX(i), valueToY(averageSpeed), interval1D.get(i).getWindDirection());

            final double windGust = interval1D.get(i).getWindGust();
            final double wind = interval1D.get(i).getWind();

            drawBottomLabel(canvas, TextFormatter.getInstance().formatWindSpeed(UnitConverter.convertSpeedFromMs(wind)), i, (i == highlightIndex));

            Double[] graphValues = new Double[]{y2g, y8g, y12g, y16g, y20g, y22g};
            // The gust label goes above the highest drawn gust point, so it clears the band across
            // the whole day.
            final double maxWindGraphValue = Collections.max(Arrays.asList(graphValues));

            drawLabelAt(canvas, TextFormatter.getInstance().formatWindSpeed(UnitConverter.convertSpeedFromMs(windGust)), i, valueToY(maxWindGraphValue), false);

        }
    }

    /**
     * Draws hourly trapezoids between the centres of neighbouring intervals, then labels and
     * arrows for the inner hours. The list needs at least two entries, or the final segment's
     * index size-2 is negative.
     */
    private void drawRange24H(final Canvas canvas) {
        List<Meteogram24HInterval1HModel> interval1H = data.getMeteogram24H().getInterval1H();

        // Y positions are carried forward so each segment starts where the previous one ended.
        float lastValueY = valueToY(interval1H.get(0).getWind());
        float lastGustY = valueToY(interval1H.get(0).getWindGust());

        for (int i = 1; i < interval1H.size() - 1; i++) {
            float currentValueY = valueToY(interval1H.get(i).getWind());
            float currentGustY = valueToY(interval1H.get(i).getWindGust());

            drawFilledPath(canvas,
                    getIntervalCenterX(i - 1), lastValueY,
                    getIntervalCenterX(i), currentValueY,
                    getIntervalCenterX(i), currentGustY,
                    getIntervalCenterX(i - 1), lastGustY
            );

            lastValueY = currentValueY;
            lastGustY = currentGustY;
        }

        // The last segment is drawn outside the loop so that the final entry shapes the band's end
        // without getting a label.
        float endValueY = valueToY(interval1H.get(interval1H.size() - 1).getWind());
        float endGustY = valueToY(interval1H.get(interval1H.size() - 1).getWindGust());

        drawFilledPath(canvas,
                getIntervalCenterX(interval1H.size() - 2), lastValueY,
                getIntervalCenterX(interval1H.size() - 1), endValueY,
                getIntervalCenterX(interval1H.size() - 1), endGustY,
                getIntervalCenterX(interval1H.size() - 2), lastGustY
        );

        // A second pass draws labels after the whole band, so no later band piece covers them.
        for (int i = 1; i < interval1H.size() - 1; i++) {
            drawWindLabel(canvas, i,
                    valueToY(interval1H.get(i).getWind()), valueToY(interval1H.get(i).getWindGust()),
                    interval1H.get(i).getWind(), interval1H.get(i).getWindGust(),
                    interval1H.get(i).getWindDirection()
            );

        }
    }

    /**
     * Draws one band piece per six-hour interval from the three-hour series. The three-hour list
     * must hold at least 2*n-2 entries for n six-hour entries, because these indices are not
     * clamped.
     */
    private void drawRange3D(final Canvas canvas) {
        List<Meteogram3DInterval6HModel> interval6H = data.getMeteogram3D().getInterval6H();
        List<Meteogram3DInterval3HModel> interval3H = data.getMeteogram3D().getInterval3H();

        for (int i = 1; i < interval6H.size() - 1; i++) {
            float leftX = getBoundaryLeftX(i);
            float rightX = getBoundaryRightX(i);
            // Three steps give four x positions: both boundaries and two inner sample points.
            float units = (rightX - leftX) / 3f;

            // Interval i reads four three-hour samples from 2*(i-1), so interval 1 uses 0 to 3 and
            // interval 2 uses 2 to 5; the shared pair makes the boundary averages of neighbouring
            // intervals match.
            double y6 = interval3H.get((i - 1) * 2).getWind();
            double y12 = interval3H.get((i - 1) * 2 + 1).getWind();
            double y18 = interval3H.get((i - 1) * 2 + 2).getWind();
            double y24 = interval3H.get((i - 1) * 2 + 3).getWind();


            double y6g = interval3H.get((i - 1) * 2).getWindGust();
            double y12g = interval3H.get((i - 1) * 2 + 1).getWindGust();
            double y18g = interval3H.get((i - 1) * 2 + 2).getWindGust();
            double y24g = interval3H.get((i - 1) * 2 + 3).getWindGust();

            double y3g = (y6g + y12g) / 2;
            double y21g = (y24g + y18g) / 2;

            drawFilledPath(canvas,
                    leftX, valueToY((y6 + y12) / 2.0), // L0
                    leftX + units, valueToY(y12), // L1
                    leftX + units * 2, valueToY(y18), // L2
                    rightX, valueToY((y18 + y24) / 2.0), // L3
                    rightX, valueToY(y21g), // R3
                    leftX + units * 2, valueToY(y18g), // R2
                    leftX + units, valueToY(y12g), // R1
                    leftX, valueToY(y3g) // R0
            );

            // The arrow is placed at the mean of the two inner wind samples, at the interval
            // centre.
            drawWindArrow(canvas, getIntervalCenterX(i), valueToY((y12 + y18) / 2.0), interval6H.get(i).getWindDirection());

            final double windGust = interval6H.get(i).getWindGust();
            final double wind = interval6H.get(i).getWind();

            drawBottomLabel(canvas, TextFormatter.getInstance().formatWindSpeed(UnitConverter.convertSpeedFromMs(wind)), i, (i == highlightIndex));

            // These are exactly the four gust points drawn, so the label sits above the top of the
            // band.
            Double[] graphValues = new Double[]{y3g, y12g, y21g, y18g};
            final double maxWindGraphValue = Collections.max(Arrays.asList(graphValues));

            drawLabelAt(canvas, TextFormatter.getInstance().formatWindSpeed(UnitConverter.convertSpeedFromMs(windGust)), i, valueToY(maxWindGraphValue), false);
        }
    }

    /**
     * Same layout and index scheme as the 14-day drawing, but reading the 9-day series.
     */
    private void drawRange9D(final Canvas canvas) {
        int i;
        int end;
        List<Meteogram9DInterval1DModel> interval1D = data.getMeteogram9D().getInterval1D();
        List<Meteogram9DInterval6HModel> interval6H = data.getMeteogram9D().getInterval6H();
        i = 1;
        end = interval1D.size() - 1;


        for (; i < end; i++) {
            float leftX = getBoundaryLeftX(i);
            float rightX = getBoundaryRightX(i);
            float units = (rightX - leftX) / 5f;

            // Day i uses samples 4*(i-1) to 4*(i-1)+5, clamped to the last index; for example day
            // 3 reads 8 to 13.
            double y4 = interval6H.get(Math.min(interval6H.size() - 1, 4 * (i - 1))).getWind();
            double y8 = interval6H.get(Math.min(interval6H.size() - 1, 4 * (i - 1) + 1)).getWind();
            double y12 = interval6H.get(Math.min(interval6H.size() - 1, 4 * (i - 1) + 2)).getWind();
            double y16 = interval6H.get(Math.min(interval6H.size() - 1, 4 * (i - 1) + 3)).getWind();
            double y20 = interval6H.get(Math.min(interval6H.size() - 1, 4 * (i - 1) + 4)).getWind();
            double y24 = interval6H.get(Math.min(interval6H.size() - 1, 4 * (i - 1) + 5)).getWind();

            double y4g = interval6H.get(Math.min(interval6H.size() - 1, 4 * (i - 1))).getWindGust();
            double y8g = interval6H.get(Math.min(interval6H.size() - 1, 4 * (i - 1) + 1)).getWindGust();
            double y12g = interval6H.get(Math.min(interval6H.size() - 1, 4 * (i - 1) + 2)).getWindGust();
            double y16g = interval6H.get(Math.min(interval6H.size() - 1, 4 * (i - 1) + 3)).getWindGust();
            double y20g = interval6H.get(Math.min(interval6H.size() - 1, 4 * (i - 1) + 4)).getWindGust();
            double y24g = interval6H.get(Math.min(interval6H.size() - 1, 4 * (i - 1) + 5)).getWindGust();

            double y2g = (y4g + y8g) / 2;
            double y22 = (y20 + y24) / 2;
            double y22g = (y20g + y24g) / 2;


            drawFilledPath(canvas,
                    leftX, valueToY((y4 + y8) / 2.0), // L0
                    leftX + units, valueToY(y8), // L1
                    leftX + units * 2, valueToY(y12), // L2
                    leftX + units * 3, valueToY(y16), // L3
                    leftX + units * 4, valueToY(y20), // L4
                    rightX, valueToY(y22), // L5
                    rightX, valueToY(y22g), // R5
                    leftX + units * 4, valueToY(y20g), // R4
                    leftX + units * 3, valueToY(y16g), // R3
                    leftX + units * 2, valueToY(y12g), // R2
                    leftX + units, valueToY(y8g), // R1
                    leftX, valueToY(y2g) // R0
            );

            double averageSpeed = (y12 + y16) / 2;

            drawWindArrow(canvas, getIntervalCenterX(i), valueToY(averageSpeed), interval1D.get(i).getWindDirection());

            final double windGust = interval1D.get(i).getWindGust();
            final double wind = interval1D.get(i).getWind();

            drawBottomLabel(canvas, TextFormatter.getInstance().formatWindSpeed(UnitConverter.convertSpeedFromMs(wind)), i, (i == highlightIndex));

            // These are the six drawn gust points, R0 to R5.
            Double[] graphValues = new Double[]{y2g, y8g, y12g, y16g, y20g, y22g};
            final double maxWindGraphValue = Collections.max(Arrays.asList(graphValues));

            drawLabelAt(canvas, TextFormatter.getInstance().formatWindSpeed(UnitConverter.convertSpeedFromMs(windGust)), i, valueToY(maxWindGraphValue), false);

        }
    }

    // The first half of the coordinate pairs is the stroked wind line; all pairs together form the filled area.
    private void drawFilledPath(Canvas canvas, float... pairs) {
        // The pair count must be even so that half of the floats is a whole number of points; for
        // 24 floats the first 12 give six line points and the other 12 close the shape.
        Path path = new Path();
        path.moveTo(pairs[0], pairs[1]);
        // With 8 floats the limit is 4, so this adds only the point at indices 2 and 3 after the
        // start point.
        for (int i = 2; i < pairs.length/2; i+=2) {
            path.lineTo(pairs[i], pairs[i+1]);
        }

        // The fill copies the line path, so the band's lower edge matches the stroked line
        // exactly.
        Path fill = new Path(path);
        for (int i = pairs.length/2; i < pairs.length; i += 2) {
            fill.lineTo(pairs[i], pairs[i+1]);
        }

        // Closing joins the last gust point back to the first wind point.
        fill.close();

        // The fill is drawn first so that the stroked wind line stays visible on top of it.
        canvas.drawPath(fill, fillPaint);
        canvas.drawPath(path, strokePaint);
    }

    /**
     * Draws the hourly marker for one interval: a dashed guide, a direction arrow on the wind
     * point, the wind value below it and the gust value above the gust point.
     */
    private void drawWindLabel(Canvas canvas, int position, float y, float yGust, final double wind, final double windGust, double windDirection) {
        Path dashed = new Path();
        float dashedX = getIntervalCenterX(position);
        dashed.moveTo(dashedX, graphBottom);
        // The guide stops just below the wind label so that it does not run through the text.
        dashed.lineTo(dashedX, y + (float) (paints.axisTextHeight + textOffset * 1.8));
        canvas.drawPath(dashed, paints.dashedGridPaint);

        // The direction is converted from radians to degrees for rotateBitmap.
        Bitmap bitmap = GraphUtils.rotateBitmap(arrowBitmap, Math.toDegrees(windDirection));
        canvas.drawBitmap(bitmap, getIntervalCenterX(position) - bitmap.getWidth() / 2, y - bitmap.getHeight() / 2, null);

        // If the gust point sits less than half an arrow above the wind point, the gust label is
        // raised by the shortfall. For an arrow 20 px tall, y=100 and yGust=96, overlap is 10-4=6.
        float overlap = 0;
        float spaceForArrow = bitmap.getHeight()/2;
        if (y - yGust < spaceForArrow) {
            overlap = spaceForArrow - (y - yGust);
        }

        Paint labelPaint = position == highlightIndex ? paints.markerBoldPaint : paints.markerPaint;

        canvas.drawText(TextFormatter.getInstance().formatWindSpeed(UnitConverter.convertSpeedFromMs(wind)), getIntervalCenterX(position), (float) (y + paints.axisTextHeight + textOffset * 1.3), labelPaint);
        canvas.drawText(TextFormatter.getInstance().formatWindSpeed(UnitConverter.convertSpeedFromMs(windGust)), getIntervalCenterX(position), yGust - textOffset - overlap, paints.axisLabelPaint);
    }

    private void drawWindArrow(Canvas canvas, float x, float y, double windDirection) {
        Bitmap bitmap = GraphUtils.rotateBitmap(arrowBitmap, Math.toDegrees(windDirection));
        canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2, y - bitmap.getHeight() / 2, null);
    }

    /**
     * Linear map in which the minWind terms cancel, leaving
     * viewHeight*(1-(value-scaleMin)/scaleRange). With viewHeight 200, scaleMin 0 and scaleRange
     * 20, a value of 5 gives y=150.
     */
    private float valueToY(double value) {
        return (float) (((double) viewHeight) - ((((double)viewHeight) * (value - minWind - (scaleMin - minWind))) / scaleRange));
    }

    /**
     * Resets only the stored extremes of this instance's side; the max starts at the smallest
     * positive double and the min at the largest.
     */
    private void resetCompareMinMax() {
        if (isLeft) {
            leftMaxWind = Double.MIN_VALUE;
            leftMinWind = Double.MAX_VALUE;
        } else {
            rightMaxWind = Double.MIN_VALUE;
            rightMinWind = Double.MAX_VALUE;
        }
    }

    /**
     * Recomputes the extremes and the padded scale; it must run before onDraw so that valueToY has
     * a range.
     */
    @Override
    public void onDataChanged() {
        GraphUtils.MetricType metric = GraphUtils.MetricType.WIND;
        Pair<Integer, Integer> extremeIndices = GraphUtils.getExtremeIndices(this, metric);
        // The second index of the pair marks the interval whose labels are drawn bold.
        highlightIndex = extremeIndices.second;

        Pair<Double, Double> valueRange = GraphUtils.getValueRange(this, metric);

        minWind = valueRange.first;
        maxWind = valueRange.second;

        // Only the upper end of the gust range is used; gusts never lower the minimum.
        valueRange = GraphUtils.getValueRange(this, GraphUtils.MetricType.WIND_GUST);
        maxWindGust = valueRange.second;

        computeExtremes();

        // Raising the top to the gust maximum keeps the gust edge of the band inside the scale.
        maxWind = Math.max(maxWind, maxWindGust);

        // Each side first publishes its own extremes and then takes the union with the other
        // side's stored values, so the view that refreshes later sees both.
        if (compareMinMax) {
            if (isLeft) {
                leftMaxWind = maxWind;
                leftMinWind = minWind;
            } else {
                rightMaxWind = maxWind;
                rightMinWind = minWind;
            }

            maxWind = Math.max(leftMaxWind, rightMaxWind);
            minWind = Math.min(leftMinWind, rightMinWind);
        }

        // Pixel space reserved above the band for the gust label and its row, and below it for the
        // wind label and the arrow, is turned into fractions of viewHeight.
        final double minDiffScaleTop = paints.axisTextHeight + 3 * textOffset + paints.rowHeight + textOffset;
        final double minDiffScaleBottom = paints.axisTextHeight + arrowOffset + textOffset;

        final double diffScaleTop = minDiffScaleTop / (double) viewHeight;
        final double diffScaleBottom = minDiffScaleBottom / (double) viewHeight;

        // With min 2, max 12, top fraction 0.2 and bottom 0.1, the range becomes 10*1.3=13,
        // scaleMin 2-1.3=0.7, scaleMax 12+2.6=14.6 and scaleRange 13.9.
        double range = Math.abs(maxWind - minWind);
        range = range * (1 + diffScaleTop + diffScaleBottom);

        scaleMin = minWind - diffScaleBottom * range;
        scaleMax = maxWind + diffScaleTop * range;
        scaleRange = Math.abs(scaleMax - scaleMin);
    }

    @Override
    public String getLegend() {
        String unit = TextFormatter.getInstance().getWindUnit(getContext());
        return String.format(getResources().getString(R.string.det_legend_wind), unit);
    }

    /**
     * Nothing is drawn until data is set; the grid lines are drawn last, over the wind drawing.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        CommonUtils.logDebug("advGraphTemperature.onDraw");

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

        super.drawGridLines(canvas);
    }

    /**
     * Switching sides clears the stored extremes for the newly chosen side.
     */
    public void setIsLeft(boolean isLeft) {
        this.isLeft = isLeft;
        resetCompareMinMax();
    }

    /**
     * Takes effect at the next onDataChanged.
     */
    public void setUseCompareMinMax(boolean compareMinMax) {
        this.compareMinMax = compareMinMax;
    }

    /**
     * Stores the new range, recomputes the scale only if data is present, and then resizes to the
     * interval count of that range: 24 hourly, 12 for 3 days, 9 and 14 daily.
     */
    public void setmTimeRange(TimeRange timeRange) {
        this.selectedTimeRange = timeRange;
        this.timeRange = timeRange;
        if (data != null) {
            onDataChanged();
        }
        switch (timeRange) {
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

        // The view is measured with the new width and the unchanged height, then redrawn and laid
        // out again.
        super.measure(totalWidth, viewHeight);

        invalidate();
        requestLayout();
    }
}
