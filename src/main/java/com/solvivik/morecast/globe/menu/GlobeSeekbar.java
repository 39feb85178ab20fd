package com.solvivik.morecast.globe.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.solvivik.morecast.globe.globeutils.GlobeUtils;
import com.solvivik.morecast.globe.weatherlayers.WeatherLayers;

/**
 * The globe's timeline: a seek bar over the time range of the active layer, with a tick at each
 * local midnight inside the range and the shown time written above the thumb.
 */
public class GlobeSeekbar extends AppCompatSeekBar {

    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long startTime;
    private long endTime;
    private long utcOffsetMs;
    private String text = "";

    public GlobeSeekbar(Context context) {
        this(context, null);
    }

    public GlobeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickPaint.setColor(Color.WHITE);
        tickPaint.setStrokeWidth(GlobeUtils.pxFromDp(1));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(GlobeUtils.pxFromDp(12));
        setMax(1000);
    }

    /**
     * Sets the time range (UTC millis) the bar stands for; utcOffsetMs shifts the ticks to the
     * location's midnights. The bar goes back to its start.
     */
    public void initialize(WeatherLayers.EWeatherLayerType layerType, long startTime, long endTime, long utcOffsetMs) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.utcOffsetMs = utcOffsetMs;
        setProgress(0);
        invalidate();
    }

    /**
     * The text written above the thumb, e.g. the time the bar shows.
     */
    public void setText(String text) {
        this.text = text != null ? text : "";
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        if (endTime > startTime) {
            // first local midnight after the start
            long localStart = startTime + utcOffsetMs;
            long midnight = localStart - Math.floorMod(localStart, DAY_MS) + DAY_MS - utcOffsetMs;
            for (long t = midnight; t < endTime; t += DAY_MS) {
                float x = left + width * (float) (t - startTime) / (endTime - startTime);
                canvas.drawLine(x, centerY - GlobeUtils.pxFromDp(6), x, centerY + GlobeUtils.pxFromDp(6), tickPaint);
            }
        }
        float thumbX = left + width * (float) getProgress() / Math.max(1, getMax());
        canvas.drawText(text, thumbX, Math.max(textPaint.getTextSize(), centerY - GlobeUtils.pxFromDp(10)), textPaint);
    }
}
