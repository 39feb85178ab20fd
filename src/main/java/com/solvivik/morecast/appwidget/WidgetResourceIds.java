package com.solvivik.morecast.appwidget;

import com.solvivik.morecast.R;

/**
 * View ids of the widget layouts' forecast rows, one entry per day, as the configure preview
 * looks them up; the rows are the ones the widget providers fill through WidgetHelper.
 */
public class WidgetResourceIds {

    public static final int[] dayViewIds = WidgetHelper.WIDGET_WEEK_TV_TIME_IDS;

    public static final int[] tempMinViewIds = WidgetHelper.WIDGET_WEEK_TV_TEMP_MIN_IDS;

    public static final int[] tempMaxViewIds = WidgetHelper.WIDGET_WEEK_TV_TEMP_MAX_IDS;

    public static final int[] minArrowViewIds = WidgetHelper.WIDGET_WEEK_TEMP_MIN_ARROWS;

    public static final int[] maxArrowViewIds = WidgetHelper.WIDGET_WEEK_TEMP_MAX_ARROWS;

    public static final int[] separatorViewIds = WidgetHelper.WIDGET_WEEK_DIVIDER_IDS;

    public static final int[] symbolViewIds = WidgetHelper.WIDGET_WEEK_IV_WEATHER_IDS;

    /** The LinearLayout around each day's weather symbol. */
    public static final int[] symbolContainerViewIds = { R.id.llWeatherSymbol1, R.id.llWeatherSymbol2, R.id.llWeatherSymbol3,
            R.id.llWeatherSymbol4, R.id.llWeatherSymbol5, R.id.llWeatherSymbol6, R.id.llWeatherSymbol7 };

    /**
     * @param index between 0 (solid) and 6 (fully transparent)
     */
    public static int getBackgroundResource(int index, boolean white) {
        return WidgetHelper.getWidgetBackgroundRes(index, white);
    }
}
