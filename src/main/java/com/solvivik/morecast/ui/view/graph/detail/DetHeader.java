/*
 * Draws the header row above the detail graphs: for each inner interval, a weather icon and either
 * a clock time or, at intervals that start at midnight, a day name with its date. All of it is
 * worked out in onDraw from the data given to setData, so onDataChanged has nothing to prepare.
 * The time range held by the base view chooses whether the icon follows daylight and how the day
 * is named, and day dividers are drawn last over the content.
 */
package com.solvivik.morecast.ui.view.graph.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.FontManager;
import com.solvivik.morecast.common.TextFormatter;
import com.solvivik.morecast.common.LocationDisplayUtils;
import com.solvivik.morecast.model.graph.detail.GraphDetailModel;

import java.util.Calendar;

public class DetHeader extends BaseGraphDetailView {

    private Paint primaryTextPaint;
    private Paint secondaryTextPaint;

    public DetHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        primaryTextPaint = new Paint();
        primaryTextPaint.setStyle(Paint.Style.FILL);
        primaryTextPaint.setAntiAlias(true);
        primaryTextPaint.setTextAlign(Paint.Align.CENTER);
        primaryTextPaint.setTypeface(FontManager.getInstance(getContext()).getLightTypeface());
        primaryTextPaint.setTextSize(getResources().getDimension(R.dimen.text_size_2));
        primaryTextPaint.setColor(getResources().getColor(R.color.light_dark_gray));

        secondaryTextPaint = new Paint();
        secondaryTextPaint.setStyle(Paint.Style.FILL);
        secondaryTextPaint.setAntiAlias(true);
        secondaryTextPaint.setTextAlign(Paint.Align.CENTER);
        secondaryTextPaint.setTypeface(FontManager.getInstance(getContext()).getSemiboldTypeface());
        secondaryTextPaint.setTextSize(getResources().getDimension(R.dimen.text_size_2));
        secondaryTextPaint.setColor(getResources().getColor(R.color.light_dark_gray));

        totalWidth = intervalWidth * 24;
        // Height comes from a fixed header dimension rather than from data.
        viewHeight = getResources().getDimensionPixelSize(R.dimen.graph_detail_icons_header);
        graphBottom = viewHeight;

    }

    @Override
    protected void onDraw(final Canvas canvas) {
        CommonUtils.logDebug("advGraphTemperature.onDraw");

        if (data == null) {
            return;
        }

        int i;
        Bitmap thisBitmap;
        int intervalsNum = getIntervalSize();


        // The first and last intervals are skipped, as in the graph views, so icons and labels
        // line up with the drawn graph intervals.
        for (i = 1; i < intervalsNum - 1; i++) {

            String dayName, shortDate;
            // The calendar is shifted by the location's UTC offset, so the hour tested below is
            // local to that location.
            Calendar utcCalendar = CommonUtils.getUtcCalendar(getStartTimeAt(i), data.getUtcOffsetSeconds());

            switch (timeRange) {

                case RANGE_24H:
                    thisBitmap = BitmapFactory.decodeResource(getResources(), LocationDisplayUtils.getLargeIconResId(getWxTypeAt(i), isDaylightAt(i)));
                    break;

                case RANGE_3D:
                    int startHour = utcCalendar.get(Calendar.HOUR_OF_DAY);
                    if (6 <= startHour) {
                        // daytime hours need no separate handling here
                    }
                    thisBitmap = BitmapFactory.decodeResource(getResources(), LocationDisplayUtils.getLargeIconResId(getWxTypeAt(i), isDaylightAt(i)));
                    break;

                case RANGE_14D:
                // Daily ranges always use the day icon, because the daylight flag is passed as
                // true.
                case RANGE_9D:
                    //draw day
                    thisBitmap = BitmapFactory.decodeResource(getResources(), LocationDisplayUtils.getLargeIconResId(getWxTypeAt(i), true));
                    break;

                default:
                    thisBitmap = null;
                    break;
            }

            // Only intervals that start at local midnight get a day label; all others show the
            // hour and minute.
            if (utcCalendar.get(Calendar.HOUR_OF_DAY) == 0) {
                if (timeRange == TimeRange.RANGE_9D) {
                    if (i == 1) {
                        dayName = getResources().getString(R.string.today);
                    } else if (i == 2) {
                        dayName = getResources().getString(R.string.tomorrow);
                    } else {
                        dayName = CommonUtils.getFullDayName(getStartTimeAt(i), data.getUtcOffsetSeconds());
                    }
                } else {
                    dayName = CommonUtils.getShortDayName(getStartTimeAt(i), data.getUtcOffsetSeconds());
                }
                // For the 14-day range this replaces the short day name set just above: interval 1
                // reads today, interval 2 tomorrow, and later ones the full day name.
                if (timeRange == TimeRange.RANGE_14D) {
                    if (i == 1) {
                        dayName = getResources().getString(R.string.today);
                    } else if (i == 2) {
                        dayName = getResources().getString(R.string.tomorrow);
                    } else {
                        dayName = CommonUtils.getFullDayName(getStartTimeAt(i), data.getUtcOffsetSeconds());
                    }
                }
                shortDate = TextFormatter.getInstance().formatShortDateUtc(getStartTimeAt(i), data.getUtcOffsetSeconds());
                // The 3-day range shows only the day name, at the time-label height; other ranges
                // stack the name above the date, for example at 1.66 and 0.5 text heights above
                // the bottom, which is 49.8 and 15 px for a 30 px text size.
                if (timeRange == TimeRange.RANGE_3D) {
                    canvas.drawText(dayName, getIntervalCenterX(i), viewHeight - primaryTextPaint.getTextSize() * 1.08f, primaryTextPaint);
                } else {
                    canvas.drawText(dayName, getIntervalCenterX(i), viewHeight - primaryTextPaint.getTextSize() * 1.66f, secondaryTextPaint); //day name
                    canvas.drawText(shortDate, getIntervalCenterX(i), viewHeight - primaryTextPaint.getTextSize() * 0.5f, secondaryTextPaint);
                }
            } else {
                String timeText = TextFormatter.getInstance().formatHourMinuteUtc(getStartTimeAt(i), data.getUtcOffsetSeconds());
                canvas.drawText(timeText, getIntervalCenterX(i), viewHeight - primaryTextPaint.getTextSize() * 1.08f, primaryTextPaint);
            }

            if (thisBitmap != null) {
                // The icon is centred on the interval and lifted so that its top sits 1/1.3 of its
                // height above the vertical middle of the view.
                canvas.drawBitmap(thisBitmap, getIntervalCenterX(i) - thisBitmap.getWidth() / 2, viewHeight / 2 - (int) (thisBitmap.getHeight() / 1.3), null);
            }

        }


        // Dividers are drawn after the labels and icons, so they appear on top of them.
        super.drawDayDividers(canvas, true);

    }

    @Override
    public void onDataChanged() {

    }

    @Override
    public void setData(final GraphDetailModel data) {
        this.data = data;
        invalidate();
        requestLayout();
    }

}
