/*
 * Draws a sunshine-duration bar chart for a detail meteogram view in four time ranges, adding
 * sunrise and sunset icons with times in the 24-hour and 3-day ranges. onDataChanged picks the
 * bold column and sets valueSpan, the divisor sunshineToY uses, after reserving twice the
 * icon-and-label height at the top. It must run before drawing, since valueSpan starts at 0.
 * onDraw dispatches on timeRange to one routine that walks every column except the first and last.
 * Durations at or above a per-range threshold get a bar and label, and shorter ones get a zero
 * label and an interval line. Sun events sit inside their column according to their offset from
 * the column's start time.
 */
package com.solvivik.morecast.ui.view.graph.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Pair;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.FontManager;
import com.solvivik.morecast.common.TextFormatter;
import com.solvivik.morecast.model.graph.detail.GraphDetailModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram14DInterval1DModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram24HInterval1HModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram3DInterval6HModel;
import com.solvivik.morecast.model.graph.detail.Meteogram9DInterval1DModel;

import java.util.List;

import app.graph.GraphUtils;

public class DetGraphSunshineDuration extends BaseGraphDetailView {

    private double valueMin, valueMax;
    /**
     * minBound and maxBound are the value range widened by the top reserve. valueSpan is the
     * distance between them and is the divisor in sunshineToY.
     */
    private double minBound, maxBound;
    private double valueSpan;
    private int selectedIndex = -1;
    private int gradientStartColor = getResources().getColor(R.color.det_graph_sunshine_fill_start);
    private int gradientEndColor = getResources().getColor(R.color.det_graph_sunshine_fill_end);
    private Paint fillPaint = new Paint();
    private Paint linePaint;
    private Paint textPaint;
    /**
     * The constructor decodes these once. The sunrise icon's height also sizes the top reserve in
     * onDataChanged.
     */
    private Bitmap sunriseIcon, sunsetIcon;

    public DetGraphSunshineDuration(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetGraphSunshineDuration(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Set up fill paint.
        fillPaint.setStyle(Style.FILL);
        fillPaint.setAntiAlias(true);

        // Set up line paint.
        linePaint = new Paint();
        linePaint.setStyle(Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(getResources().getDimension(R.dimen.det_graph_sunshine_line_width));
        linePaint.setColor(getResources().getColor(R.color.det_graph_sunshine_line));

        // Set up sunrise/sunset text paint.
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setTypeface(FontManager.getInstance(context).getLightTypeface());
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.det_graph_sunrise_sunset_text_size));
        textPaint.setColor(context.getResources().getColor(R.color.det_graph_sunrise_sunset_text));

        totalWidth = intervalWidth * 24;
        viewHeight = labelMargin;
        graphBottom = viewHeight;

        // The icons must be decoded here because onDataChanged reads sunriseIcon.getHeight().
        sunriseIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_day_the_54px);
        sunsetIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_night_the_54px);
    }

    private void draw14DaySunshine(Canvas canvas) {
        List<Meteogram14DInterval1DModel> interval1DList = data.getMeteogram14D().getInterval1D();

        for (int i = 1; i < interval1DList.size() - 1; i++) {
            double sunDuration = interval1DList.get(i).getSunDuration();
            // Days under 1440 get the zero label and an interval line. The value is divided by 60
            // for scaling and by 60 again for the label, so 18000 is scaled as 300 and labelled as
            // 5, and the 1440 threshold corresponds to a label of 0.4.
            if (sunDuration >= 1440) {
                double sunDurationMinutes = sunDuration / 60;
                float barTop = sunshineToY(sunDurationMinutes);
                drawSunshineBar(canvas, sunDuration, barTop, getBoundaryLeftX(i), getBoundaryRightX(i));
                drawLabelAt(canvas, TextFormatter.getInstance().formatFixedOneDecimal(sunDurationMinutes / 60), i, sunshineToY(sunDurationMinutes), i == selectedIndex);
            } else {
                drawZeroLabel(canvas, i);
                drawIntervalLine(canvas, i, linePaint);

            }
        }
    }

    private void draw24HourSunshine(Canvas canvas) {
        List<Meteogram24HInterval1HModel> interval1HList = data.getMeteogram24H().getInterval1H();

        for (int i = 1; i < interval1HList.size() - 1; i++) {
            double sunDuration = interval1HList.get(i).getSunDuration();
            // Hours under 60 get the zero label. Otherwise the value divided by 60 is scaled
            // against the 24-hour top of 60 and printed rounded, textOffset above the bar, in bold
            // for the selected column.
            if (sunDuration >= 60) {
                double sunDurationMinutes = sunDuration / 60f;
                float barTop = sunshineToY(sunDurationMinutes);
                drawSunshineBar(canvas, sunDuration, barTop, getBoundaryLeftX(i), getBoundaryRightX(i));

                Paint paint = (i == selectedIndex) ? paints.axisLabelBoldPaint : paints.axisLabelPaint;
                canvas.drawText(TextFormatter.getInstance().formatRoundedInteger(sunDurationMinutes), getIntervalCenterX(i), barTop - textOffset, paint);
            } else {
                drawZeroLabel(canvas, i);
                drawIntervalLine(canvas, i, linePaint);
            }

            // A sunrise is where this hour is daylight and the previous one is not. Reading i-1
            // and i+1 stays in range because the loop excludes both ends. The marker is placed at
            // column i.
            if (interval1HList.get(i).isDaylight() && !interval1HList.get(i - 1).isDaylight()) {
                drawSunEvent(canvas, i, data.getSunrise(), interval1HList.get(i).getStartTime(),
                        3600000L, sunriseIcon);
            }

            if (interval1HList.get(i).isDaylight() && !interval1HList.get(i + 1).isDaylight()) {
                drawSunEvent(canvas, i, data.getSunset(), interval1HList.get(i).getStartTime(),
                        3600000L, sunsetIcon);
            }
        }
    }

    private void draw3DaySunshine(Canvas canvas) {
        List<Meteogram3DInterval6HModel> interval6HList = data.getMeteogram3D().getInterval6H();

        // Index into the per-day sunrise and sunset lists. It advances only after a sunset, so a
        // sunrise and the sunset after it read the same entry. A range that opens in daylight uses
        // entry 0 for its first sunset and entry 1 for the next sunrise.
        int sliderSunIndex = 0;
        for (int i = 1; i < interval6HList.size() - 1; i++) {
            double sunDuration = interval6HList.get(i).getSunDuration();
            // A six-hour interval needs at least 360 to get a bar. Its label is the value divided
            // by 3600, shown with one decimal.
            if (sunDuration >= 360) {
                double sunDurationMinutes = sunDuration / 60;
                float barTop = sunshineToY(sunDurationMinutes);
                drawSunshineBar(canvas, sunDuration, barTop, getBoundaryLeftX(i), getBoundaryRightX(i));

                drawLabelAt(canvas, TextFormatter.getInstance().formatOneDecimal(sunDurationMinutes / 60), i, sunshineToY(sunDurationMinutes), i == selectedIndex);
            } else {
                drawZeroLabel(canvas, i);
                drawIntervalLine(canvas, i, linePaint);
            }

            // Transitions here compare isDaylightAtTime at the start times of i and i+1. 21600000 ms is
            // six hours, the interval length.
            if (!isDaylightAtTime(interval6HList.get(i).getStartTime(), data) && isDaylightAtTime(interval6HList.get(i + 1).getStartTime(), data)) {
                drawSunEvent(canvas, i, data.getMeteogram3D().getSunRise3D().get(sliderSunIndex),
                        interval6HList.get(i).getStartTime(), 21600000L, sunriseIcon);
            }
            if (isDaylightAtTime(interval6HList.get(i).getStartTime(), data) && !isDaylightAtTime(interval6HList.get(i + 1).getStartTime(), data)) {
                drawSunEvent(canvas, i, data.getMeteogram3D().getSunSet3D().get(sliderSunIndex),
                        interval6HList.get(i).getStartTime(), 21600000L, sunsetIcon);
                sliderSunIndex++;
            }
        }
    }

    private void draw9DaySunshine(Canvas canvas) {
        List<Meteogram9DInterval1DModel> interval1DList = data.getMeteogram9D().getInterval1D();

        for (int i = 1; i < interval1DList.size() - 1; i++) {
            double sunDuration = interval1DList.get(i).getSunDuration();
            if (sunDuration >= 1440) {
                double sunDurationMinutes = sunDuration / 60;
                float barTop = sunshineToY(sunDurationMinutes);
                drawSunshineBar(canvas, sunDuration, barTop, getBoundaryLeftX(i), getBoundaryRightX(i));
                drawLabelAt(canvas, TextFormatter.getInstance().formatFixedOneDecimal(sunDurationMinutes / 60), i, sunshineToY(sunDurationMinutes), i == selectedIndex);
            } else {
                drawZeroLabel(canvas, i);
                drawIntervalLine(canvas, i, linePaint);
            }
        }
    }

    private float dayFraction(long graphStartTimeMillis, long eventTime, long intervalMillis) {
        // Returns how many intervals the event lies past the start time, after wrapping the gap to
        // within one day. An event 30 minutes into an hour gives 0.5, and one 2 hours into a
        // six-hour interval gives about 0.33. Java's % keeps the sign of the gap, so an event
        // before the start gives a negative fraction.
        return (float) (((eventTime - graphStartTimeMillis) % 86400000L) / (double) intervalMillis);
    }

    private void drawSunEvent(Canvas canvas, int index, String sunTimeUtc, long graphStartTimeMillis, long intervalMillis, Bitmap icon) {
        // Convert event time to milliseconds.
        long eventTimeUtc = CommonUtils.getTimeOfDayMillis(sunTimeUtc, data.getUtcOffsetSeconds(), graphStartTimeMillis);
        // Determine position along the x axis.
        float x = getBoundaryLeftX(index) - (icon.getWidth() / 2) + intervalWidth * dayFraction(graphStartTimeMillis, eventTimeUtc, intervalMillis);
        // Draw icon.
        float y = paints.rowHeight;
        // x is the column's left edge plus the fraction times intervalWidth, minus half the icon
        // width, so the icon is centred on the event time. The icon's top sits at rowHeight, and
        // it is drawn with no paint.
        canvas.drawBitmap(icon, x, y, null);

        // Draw time label, local to graph.
        y = y + icon.getHeight() + paints.rowPadding + textOffset;
        // The time text is centred on the column, not on the icon. It sits rowPadding plus
        // textOffset below the icon's bottom, the same stack onDataChanged reserves room for.
        canvas.drawText(TextFormatter.getInstance().formatTimeOfDayUtc(eventTimeUtc, data.getUtcOffsetSeconds()), getIntervalCenterX(index), y, textPaint);
    }

    /**
     * Fills a rectangle from graphBottom up to barTop with a gradient spanning just this bar, then
     * strokes the top edge. This is the same shape the rain view draws.
     */
    private void drawSunshineBar(Canvas canvas, double sunDuration, float barTop, float boundaryLeftX, float boundaryRightX) {
        Path path = new Path();
        path.moveTo(boundaryLeftX, graphBottom); // bottom left
        path.lineTo(boundaryLeftX, barTop); // top left
        path.lineTo(boundaryRightX, barTop); // top right
        path.lineTo(boundaryRightX, graphBottom); // bottom right
        path.close();
        fillPaint.setShader(new LinearGradient(0, barTop, 0, graphBottom,
                gradientStartColor, gradientEndColor, Shader.TileMode.MIRROR));
        canvas.drawPath(path, fillPaint);
        canvas.drawLine(boundaryLeftX, barTop, boundaryRightX, barTop, linePaint);
    }

    private float sunshineToY(double sunshineDurationMinutes) {
        // This reduces to viewHeight × (1 − (value − minBound) / valueSpan). With minBound 0, a
        // 24-hour value of 60 and a valueSpan of 105, y is about 0.43 × viewHeight.
        return (float) (this.viewHeight - viewHeight * ((sunshineDurationMinutes - valueMin) - (minBound - valueMin)) / valueSpan);
    }

    private boolean isDaylightAtTime(long timeStamp, GraphDetailModel meteogram) {
        // Every interval is checked against the model's one sunrise time, one sunset time and its
        // UTC offset. The 3-day chart calls this twice per column to find transitions.
        return CommonUtils.isBetweenSunriseAndSunset(timeStamp, meteogram.getSunriseTime(),
                meteogram.getSunsetTime(), meteogram.getUtcOffsetSeconds(), false);
    }

    @Override
    public void onDataChanged() {
        // Determine location of max value.
        Pair<Integer, Integer> max = GraphUtils.getExtremeIndices(DetGraphSunshineDuration.this, GraphUtils.MetricType.SUNSHINE_DURATION);
        selectedIndex = max.second;

        valueMin = 0;
        // The top of the scale depends on the range: 60 for 24 hours, 360 for 3 days, and 720 for
        // 9 and 14 days.
        valueMax = timeRange == TimeRange.RANGE_24H ? 60 : (timeRange == TimeRange.RANGE_3D ? 360 : 720);
        // The reserve stacks a row, a textOffset, an axis-text line and the icon height, and twice
        // its share of viewHeight becomes scaleTop.
        double topHeight = paints.rowHeight + textOffset + paints.axisTextHeight + sunriseIcon.getHeight();
        double scaleTop = 2 * topHeight / viewHeight;
        double scaleBottom = 0 / viewHeight;
        double valueRange = Math.abs(valueMax - valueMin);
        // For 24 hours with scaleTop 0.5, reservedRange is 90 and maxBound is 60 + 45 = 105.
        // minBound stays 0 because scaleBottom is 0, so valueSpan is 105.
        double reservedRange = valueRange * (1 + scaleTop + scaleBottom);
        minBound = valueMin - reservedRange * scaleBottom;
        maxBound = valueMax + reservedRange * scaleTop;
        valueSpan = Math.abs(maxBound - minBound);
    }

    @Override
    public String getLegend() {
        String title = hasComparePadding() ?
                getResources().getString(R.string.ga_time_module_subtitle_sunshine_ext):
                getResources().getString(R.string.ga_time_module_subtitle_sunshine);
        String unit = getResources().getString(R.string.h_unit);
        // The 24-hour range uses the today subtitle, and the other three listed ranges share the
        // x-days subtitle. The compare-padding choice above stands only when timeRange matches
        // none of these cases.
        switch (timeRange) {
            case RANGE_24H:
                title = getResources().getString(R.string.ga_time_module_subtitle_sunshine_today);
                break;
            case RANGE_3D:
                title = getResources().getString(R.string.ga_time_module_subtitle_sunshine_xdays);
                break;
            case RANGE_9D:
                title = getResources().getString(R.string.ga_time_module_subtitle_sunshine_xdays);
                break;
            case RANGE_14D:
                title = getResources().getString(R.string.ga_time_module_subtitle_sunshine_xdays);
                break;
        }

        // The chosen subtitle is filled with the hour unit string.
        return String.format(title, unit);
    }

    /**
     * Draws nothing until data is set. A timeRange outside the four cases gets only the grid
     * lines, which are drawn last, over the bars.
     */
    @Override protected void onDraw(Canvas canvas) {
        if (data == null) return;

        switch (timeRange) {
            case RANGE_24H: draw24HourSunshine(canvas); break;
            case RANGE_3D: draw3DaySunshine(canvas); break;
            case RANGE_9D: draw9DaySunshine(canvas); break;
            case RANGE_14D: draw14DaySunshine(canvas); break;

        }

        super.drawGridLines(canvas);
    }
}
