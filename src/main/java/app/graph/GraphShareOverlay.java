/*
 * Draws a seven-day chart of daily maximum temperatures for one location. setLocationModel stores
 * the location, fetches the shared ChartPaints and the week list, and sets the top and bottom
 * padding from the value text height. onSizeChanged turns that padding and the view size into a
 * baseline and a drawable height, then computes the temperature range. onDraw maps temperatures to
 * y through tempToY and draws the line, markers, labels, ticks and weekday names. With fewer than
 * seven days it draws only a no-data message.
 */
package app.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.FontManager;
import com.solvivik.morecast.common.TextFormatter;
import com.solvivik.morecast.common.UnitConverter;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;

import java.util.List;

public class GraphShareOverlay extends View{

    protected ChartPaints style;
    protected double graphHeight;
    protected RectF bounds;

    protected double baseLine;
    private float dotRadius;
    private float dotRingRadius;
    private Paint linePaint;
    private Paint dotFillPaint;
    private Paint dotRingPaint;
    private Paint tickPaint;
    private Paint dayLabelPaint;
    private Paint tempLabelPaint;

    protected float leftPadding = 0;
    protected float topPadding;
    protected float bottomPadding;

    private List weekModels;

    private int minTemp;
    private int maxTemp;

    private int avgTemp;

    private LocationModel location;

    public GraphShareOverlay(Context context)
    {
        this(context, null);
    }

    public GraphShareOverlay(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public GraphShareOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int lineColor = getResources().getColor(R.color.graph_line_color);
        int circleFillColor = getResources().getColor(R.color.graph_marker_color);
        int circleOutlineColor = getResources().getColor(R.color.graph_marker_border_color);
        dotRadius = getResources().getDimension(R.dimen.graph_marker_width_narrow_inches);
        dotRingRadius = getResources().getDimension(R.dimen.graph_marker_border_width_inches);

        // line paint
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(getResources().getDimension(R.dimen.graph_line_width_inches));
        linePaint.setColor(lineColor);

        // small circle paint
        dotFillPaint = new Paint();
        dotFillPaint.setStyle(Paint.Style.FILL);
        dotFillPaint.setAntiAlias(true);
        dotFillPaint.setColor(circleFillColor);

        dotRingPaint = new Paint();
        dotRingPaint.setStyle(Paint.Style.STROKE);
        dotRingPaint.setAntiAlias(true);
        dotRingPaint.setStrokeWidth(getResources().getDimension(2131165271));
        dotRingPaint.setColor(circleOutlineColor);

        // short vertical lines under the points
        tickPaint = new Paint();
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setAntiAlias(true);
        tickPaint.setStrokeWidth(0);
        tickPaint.setColor(getResources().getColor(R.color.graph_tick_color));

        dayLabelPaint = new Paint();
        dayLabelPaint.setStyle(Paint.Style.FILL);
        dayLabelPaint.setAntiAlias(true);
        dayLabelPaint.setTextAlign(Paint.Align.CENTER);
        dayLabelPaint.setTypeface(FontManager.getInstance(context).getLightTypeface());
        dayLabelPaint.setTextSize(getResources().getDimension(R.dimen.graph_marker_text_height_inches));
        dayLabelPaint.setColor(getResources().getColor(R.color.graph_text_color));

        tempLabelPaint = new Paint();
        tempLabelPaint.setStyle(Paint.Style.FILL);
        tempLabelPaint.setAntiAlias(true);
        tempLabelPaint.setTextAlign(Paint.Align.CENTER);
        tempLabelPaint.setTypeface(FontManager.getInstance(context).getLightTypeface());
        tempLabelPaint.setTextSize(getResources().getDimension(R.dimen.graph_marker_text_height_inches_narrow));
        tempLabelPaint.setColor(getResources().getColor(R.color.temperature_link_text_color));

    }

    /**
     * Maps linearly so that minTemp sits on baseLine and maxTemp sits graphHeight above it.
     * Example: with range 5..21, graphHeight 160 and baseLine 200, a temp of 13 gives 200 - 10 * 8
     * = 120.
     */
    private double tempToY(double temp)
    {
        return baseLine - graphHeight / (maxTemp - minTemp) * (temp - minTemp);
    }

    /**
     * Uses only the first seven days' maximum temperatures, each converted and rounded. The range
     * is widened 5 below and 6 above so points stay clear of the edges. For example, highs of
     * 10..16 give a range of 5..22, and the divisor in tempToY is always at least 11.
     */
    public void computeTempRange() {
        // Without a full week there is no range to compute
        if (weekModels == null || weekModels.size() < 7) {
            return;
        }
        double avg = 0;
        int minTemp = 0;
        int maxTemp = 0;
        // Compute min and max temp for the graph
        for (int i = 0; i < 7; i++) {
            int temp = (int) Math.round(UnitConverter.convertTemperature(((WeatherWeekModel) weekModels.get(i)).getTempMax()));
            // The first value seeds both extremes, so a week that is all above or all below zero
            // is not stretched to include the starting 0.
            if (i == 0) {
                minTemp = temp;
                maxTemp = temp;
            }
            if (temp < minTemp)
                minTemp = temp;
            if (temp > maxTemp)
                maxTemp = temp;
            avg += temp;
        }
        this.minTemp = minTemp - 5;
        this.maxTemp = maxTemp + 6;
        // The int cast truncates toward zero, so 87/7 = 12.43 becomes 12. This average is used as
        // the level of the two edge points of the line.
        this.avgTemp = (int) (avg / (double)7);
    }

    protected void drawDayLabels(Canvas canvas)
    {
        // The width is split into eight steps with nine slots. Slots 0 and 8 are the edge points
        // and have no day, so slot i labels day i-1. x is truncated to int, and because
        // leftPadding is 0 the labels line up with the markers.
        int x = (int)(bounds.width())/8;
        for (int i = 0; i < 9; i++)
        {
            if(i >= 1 && i <= 7) {
                // Formatting with the location's UTC offset gives weekday names for the location's
                // local day.
                String day = TextFormatter.getInstance().formatShortWeekdayUtc(((WeatherWeekModel) weekModels.get(i - 1)).getStartTime(), location.getUtcOffsetSeconds());
                canvas.drawText(day, x * i, bounds.height() - bottomPadding * .5f, dayLabelPaint);
            }
        }
    }

    public void setLocationModel(LocationModel location)
    {
        this.location = location;
        style = ChartPaints.getInstance(getContext());
        topPadding = style.valueTextHeight;
        // The bottom band is four value-text heights tall. It holds the lower end of each tick
        // (0.8 band above the bottom) and the day labels (0.5 band above the bottom).
        bottomPadding = 4 * style.valueTextHeight;
        weekModels = location.getWeekModel();
    }

    protected void drawEmptyMessage(Canvas canvas)
    {
        String txt = getResources().getString(R.string.weather_week_no_data_text);
        int width = getWidth()/2;
        // Centres the message vertically in the graph area, raised by half the axis text height.
        double height = baseLine - graphHeight/2.0 - style.axisTextHeight/2.0f;
        canvas.drawText(txt, width, (float) height, style.markerPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // If data set empty, render message and abort
        if (weekModels == null || weekModels.size() < 7) {
            drawEmptyMessage(canvas);
            return;
        }

        CommonUtils.logInfo("GraphShareOverlay.onDraw", "baseLine: " + baseLine + " graphHeight: " + graphHeight);


        // Init line path
        Path path = new Path();

        // Nine points are plotted. Points 0 and 8 sit at avgTemp on the left and right edges, so
        // the line enters and leaves at the weekly average; points 1..7 are the days.
        for (int i = 0; i < 9; i++)
        {
            int temp;
            if(i == 0 || i == 8) {
                temp = avgTemp;
            }
            else  {
                // The value goes through the same rounded formatted string as the marker label and
                // is parsed back, so each point sits exactly at the temperature printed beside it.
                temp = Integer.parseInt(TextFormatter.getInstance().formatRoundedTemperature(UnitConverter.convertTemperature(((WeatherWeekModel) weekModels.get(i - 1)).getTempMax())));
            }

            // The step is (width - leftPadding)/8, so point 8 lands on the right edge. Example:
            // with width 800, day 3 (i = 3) is at x = 300.
            double x = leftPadding + (bounds.width() - leftPadding)/8.0f * i;
            if (i == 0)
                path.moveTo((float) x, (float) tempToY(temp));
            else
                path.lineTo((float) x, (float) tempToY(temp));
        }
        canvas.drawPath(path, linePaint);


        // Render markers:
        for (int i = 0; i < 9; i++)
        {
            if(i >= 1 && i <= 7) {

                String s = TextFormatter.getInstance().formatRoundedTemperature(UnitConverter.convertTemperature(((WeatherWeekModel) weekModels.get(i - 1)).getTempMax()));
                int temp = Integer.parseInt(s);
                float x = (float) (leftPadding + (bounds.width() - leftPadding)/8.0f * i);
                // The filled dot is drawn first and the ring second, so the ring outlines the
                // fill.
                canvas.drawCircle(x, (float) tempToY(temp), dotRadius, dotFillPaint);
                canvas.drawCircle(x, (float) tempToY(temp), dotRingRadius, dotRingPaint);

                // The label is shifted right by 2 density-scaled pixels and raised 0.3 of
                // bottomPadding above the point. The tick starts 0.3 below the point and stops 0.8
                // above the bottom, which keeps it clear of the day label.
                canvas.drawText(temp + "\u00b0", x +  CommonUtils.scaleToScreenDensity(2), (float) tempToY(temp) - bottomPadding * .3f, tempLabelPaint);
                canvas.drawLine(x, (float) tempToY(temp) + bottomPadding * .3f, x, bounds.height() - bottomPadding * .8f, tickPaint);
            }
        }

        // Render day/graph-separation labels
        drawDayLabels(canvas);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The geometry depends on the padding set in setLocationModel, so that call should come
        // first. Otherwise the padding is 0 and the graph fills the whole height. The range is
        // recomputed here because the week data may have arrived since the last size change.
        bounds = new RectF(0, 0, w, h);
        baseLine = (double) bounds.height() - bottomPadding;
        graphHeight = (double) bounds.height() - topPadding - bottomPadding;
        computeTempRange();

        invalidate();
        requestLayout();
        CommonUtils.logInfo("share_graph_line_width.onSizeChanged - " + this.getClass().getSimpleName(), "w: " + w + " h: " + h);
    }

}
