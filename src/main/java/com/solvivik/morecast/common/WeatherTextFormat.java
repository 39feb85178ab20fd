package com.solvivik.morecast.common;

import android.content.Context;

/**
 * Texts of the widget preview and the animated rain graph, formatted by {@link FormatUtils}.
 */
public class WeatherTextFormat {

    /**
     * A rain amount already in the user's unit, with one or two decimals.
     */
    public static String formatRain(double rain) {
        return FormatUtils.get().getLengthValueWithOneOrTwoFixedComma(rain);
    }

    public static String formatLabel(double value) {
        return FormatUtils.get().formatToNoComma(value);
    }

    /**
     * The user's rain unit.
     */
    public static String formatUnit(Context context) {
        return FormatUtils.get().getLengthUnit(context);
    }

    public static String getTemperatureUnit(Context context) {
        return FormatUtils.get().getTempUnit(context);
    }

    public static String getDayAndDate() {
        return FormatUtils.get().getLocalTimeDayNameAndDateString();
    }
}
