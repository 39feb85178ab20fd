/*
 * Draws a seven-day graph of daily maximum temperatures, with a dot, a ring, a value label and a
 * vertical guide line at each day, and short day names along the bottom. init has to run first: it
 * stores the location's week models and sets the top and bottom padding from the shared
 * GraphResources time-label height. onSizeChanged then fixes the bounds, the baseline and the
 * graph height and computes the temperature scale, which valueToY uses to place every point. With
 * fewer than seven days of data, onDraw shows an error message instead of the graph.
 */
package com.solvivik.morecast.ui.view.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.FontHelper;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.UnitUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;

import java.util.List;

/**
 * An overlay that displays the weekly temp graph in the share screen
 */
public class GraphShareOverlay extends View {

    /**
     * Both are set in init; the bottom padding also positions the day labels and the ends of the
     * guide lines.
     */
    protected float graphPaddingTop;
    protected float graphPaddingBottom;
    /**
     * Left offset for every x position. It stays 0 here, so points span the full width.
     */
    protected float axisYwidth = 0;

    protected GraphResources graphRes;
    protected RectF mBounds;
    protected double baseLine; //Y Position of time axis
    protected double graphHeight; //Height of graph drawing space
    private List<WeatherWeekModel> weekModels;
    private LocationModel location;

    private Paint linePaint;
    private Paint dotPaint;
    private Paint circlePaint;
    private Paint gridLinePaint;
    private Paint timeLabelPaint;
    private Paint valueLabelPaint;

    private float dotRadius;
    private float circleRadius;
    /**
     * Scale bounds and the average, filled in by calcMinMaxAndAvg; minTemp and maxTemp already
     * include the extra margin added there.
     */
    private int minTemp, maxTemp, avgTemp;

    public GraphShareOverlay(Context context) {
        this(context, null);
    }

    public GraphShareOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GraphShareOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        int normalColor = getResources().getColor(R.color.graph_temp_graphColor);
        int dotColor = getResources().getColor(R.color.graph_temp_dotColor);
        int circleColor = getResources().getColor(R.color.graph_temp_circleColor);

        dotRadius = getResources().getDimension(R.dimen.adv_graph_temp_dotRadius);
        circleRadius = getResources().getDimension(R.dimen.adv_graph_temp_circleRadius);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(getResources().getDimension(R.dimen.share_graph_line_width));
        linePaint.setColor(normalColor);

        dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(dotColor);

        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(getResources().getDimension(R.dimen.adv_graph_temp_circleStrokeWith));
        circlePaint.setColor(circleColor);

        gridLinePaint = new Paint();
        gridLinePaint.setStyle(Paint.Style.STROKE);
        gridLinePaint.setAntiAlias(true);
        gridLinePaint.setStrokeWidth(0);
        gridLinePaint.setColor(getResources().getColor(R.color.white_20));

        timeLabelPaint = new Paint();
        timeLabelPaint.setStyle(Paint.Style.FILL);
        timeLabelPaint.setAntiAlias(true);
        timeLabelPaint.setTextAlign(Paint.Align.CENTER);
        timeLabelPaint.setTypeface(FontHelper.getInstance(context).getPnLight());
        timeLabelPaint.setTextSize(getResources().getDimension(R.dimen.share_overlay_graph_time_lblTimeSize));
        timeLabelPaint.setColor(getResources().getColor(R.color.adv_graph_time_lblTimeColor));

        valueLabelPaint = new Paint();
        valueLabelPaint.setStyle(Paint.Style.FILL);
        valueLabelPaint.setAntiAlias(true);
        valueLabelPaint.setTextAlign(Paint.Align.CENTER);
        valueLabelPaint.setTypeface(FontHelper.getInstance(context).getPnLight());
        valueLabelPaint.setTextSize(getResources().getDimension(R.dimen.share_overlay_graph_time_lblValueSize));
        valueLabelPaint.setColor(getResources().getColor(R.color.text_white));
    }

    /**
     * Maps minTemp to baseLine and maxTemp to baseLine - graphHeight. For example, with baseLine
     * 400, graphHeight 300, min 5 and max 25, a value of 15 gives 400 - 300 / 20 * 10 = 250.
     */
    private double valueToY(double value) {
        return baseLine - (graphHeight / (maxTemp - minTemp) * (value - minTemp));
    }

    public void calcMinMaxAndAvg() {
        // not enough data; onDraw shows the error text instead
        if (weekModels == null || weekModels.size() < 7) {
            return;
        }
        //determine min and max, average
        double avgAcc = 0;
        for (int i = 0; i < 7; i++) {
            // Rounded only after the unit conversion, so the scale is built from the same whole
            // degrees the labels show.
            int val = (int) Math.round(UnitUtils.getTempValue(weekModels.get(i).getTempMax()));
            if (i == 0) {
                minTemp = val;
                maxTemp = val;
            }
            if (val < minTemp)
                minTemp = val;
            if (val > maxTemp)
                maxTemp = val;
            avgAcc += val;
        }

        // The margin keeps points off the edges and leaves room for labels above them; it also
        // makes the span at least 11 even when all seven days are equal, so valueToY never divides
        // by zero once this has run.
        minTemp -= 5;
        maxTemp += 6;

        // Truncating mean of the rounded values. For example, 10 through 16 sum to 91, which gives
        // an average of 13, with min 5 and max 22.
        avgTemp = (int) (avgAcc / 7);
    }

    protected void drawLegend(Canvas canvas) {
        String day;
        // Integer step: a width of 800 gives 100, so the seven day names sit at x = 100 through
        // 700.
        int skip = (int) mBounds.width() / 8;
        for (int i = 0; i < 9; i++) {
            if (i >= 1 && i <= 7) {
                day = FormatUtils.get().getLocalTimeDayNameShortened(weekModels.get(i - 1).getStartTime(), location.getUtcOffsetSeconds());
                canvas.drawText(day, i * skip, mBounds.height() - graphPaddingBottom * 0.5f, timeLabelPaint);
            }
        }
    }

    public void init(LocationModel locationModel) {
        location = locationModel;
        graphRes = GraphResources.getInstance(getContext());
        graphPaddingTop = graphRes.lblTimeHeight;
        // The bottom padding is four time-label heights. The day names sit at half of it and the
        // guide lines stop at 80% of it, both measured up from the bottom.
        graphPaddingBottom = graphPaddingTop * 4;

        weekModels = location.getWeekModel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (weekModels == null || weekModels.size() < 7) {
            showError(canvas);
        } else {
            Utils.log("GraphShareOverlay.onDraw", "baseLine: " + baseLine + " graphHeight: " + graphHeight);
            Path linePath = new Path();
            int val;
            // Nine points: indexes 1 to 7 are the days, and the two ends use the weekly average,
            // so the line enters and leaves at that level.
            for (int i = 0; i < 9; i++) {
                if (i >= 1 && i <= 7) {
                    val = Integer.parseInt(FormatUtils.get().getTempValueNoComma(UnitUtils.getTempValue(weekModels.get(i - 1).getTempMax())));
                } else {
                    val = avgTemp;
                }
                // For example, with a width of 800 and axisYwidth 0, i = 3 gives x = 300.
                double x = axisYwidth + (mBounds.width() - axisYwidth) / 8 * i;
                if (i == 0) {
                    linePath.moveTo((float)x, (float) valueToY(val));
                } else {
                    linePath.lineTo((float)x, (float) valueToY(val));
                }
            }
            canvas.drawPath(linePath, linePaint);

            for (int i = 0; i < 9; i++) {
                if (i >= 1 && i <= 7) {
                    val = Integer.parseInt(FormatUtils.get().getTempValueNoComma(UnitUtils.getTempValue(weekModels.get(i - 1).getTempMax())));
                    float x = axisYwidth + (mBounds.width() - axisYwidth) / 8 * i;
                    canvas.drawCircle(x, (float) valueToY(val), dotRadius, dotPaint);
                    canvas.drawCircle(x, (float) valueToY(val), circleRadius, circlePaint);
                    // The label sits above the point by 30% of the bottom padding, nudged 2 dp to
                    // the right.
                    canvas.drawText(val + "°", x + Utils.dpToPx(2), (float) valueToY(val) - graphPaddingBottom * 0.3f, valueLabelPaint);

                    // The guide runs from just below the point down to just above the day-name
                    // row.
                    canvas.drawLine(x, (float) valueToY(val) + graphPaddingBottom * 0.3f, x, mBounds.height() - graphPaddingBottom * 0.8f, gridLinePaint);
                }
            }
            drawLegend(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // onSizeChanged is the only place calcMinMaxAndAvg runs, so init must set the week models
        // before the view is sized, or the scale is never computed.
        mBounds = new RectF(0, 0, w, h);
        baseLine = (double) mBounds.height() - graphPaddingBottom; //Y Position of time axis
        graphHeight = (double) mBounds.height() - graphPaddingTop - graphPaddingBottom; //Height of graph drawing space
        calcMinMaxAndAvg();
        invalidate();
        requestLayout();
        Utils.log("share_graph_line_width.onSizeChanged - " + getClass().getSimpleName(), "w: " + w + " h: " + h);
    }

    protected void showError(Canvas canvas) {
        String error = getResources().getString(R.string.no_weather_data_to_show);
        // Centered horizontally, because lblValueSmallPaint uses CENTER alignment; the vertical
        // position is half the text height above the middle of the graph area.
        float x = getWidth() / 2;
        float y = (float) (baseLine - graphHeight / 2 - graphRes.lblValueHeight / 2);
        canvas.drawText(error, x, y, graphRes.lblValueSmallPaint);
    }
}
