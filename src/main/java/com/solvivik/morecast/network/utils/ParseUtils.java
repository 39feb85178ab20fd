/*
 * Turns weather payloads from the network layer into the app's display models: hourly, six-hourly
 * and daily series, single "now" snapshots, day periods, meteograms, tables, week views and route
 * points. Most parsers read an InfoModel whose values are rows of Doubles, one row per quantity
 * and one column per time step; the V3 parsers read typed lists instead and catch almost nothing.
 * Many series parsers first compare the payload's start with the system clock through a private
 * shift helper, skip the columns already in the past, and some throw DataTooOldException once the
 * lag passes their own limit. Series entries then get a UTC start time that advances by the series
 * step and a daylight flag from NetworkUtils.isDayTime. The static shiftEnabled flag turns this
 * skipping off for every parser at once.
 */
package com.solvivik.morecast.network.utils;

import android.text.format.DateUtils;
import com.solvivik.morecast.common.DataTooOldException;

import com.solvivik.morecast.model.base.AdvancedV3;
import com.solvivik.morecast.model.base.Basic48HV3;
import com.solvivik.morecast.model.base.BasicNowV3;
import com.solvivik.morecast.model.base.DayModelV3;
import com.solvivik.morecast.network.model.RouteInfoWeatherModel;
import com.solvivik.morecast.network.model.base.InfoModel;
import com.solvivik.morecast.model.base.WeekAdvancedV3;
import com.solvivik.morecast.network.model.base.WeekWarningV3;
import com.solvivik.morecast.network.model.graph.InfoModelPinpointList;
import com.solvivik.morecast.network.model.graph.WeatherAdvancedModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram14DInterval1DModel;
import com.solvivik.morecast.model.graph.detail.Meteogram14DInterval1HModel;
import com.solvivik.morecast.model.graph.detail.Meteogram14DInterval6HModel;
import com.solvivik.morecast.model.graph.detail.Meteogram14DModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram24HInterval1HModel;
import com.solvivik.morecast.model.graph.detail.Meteogram24HInterval5MinModel;
import com.solvivik.morecast.model.graph.detail.Meteogram24HModel;
import com.solvivik.morecast.model.graph.detail.Meteogram3DInterval1HModel;
import com.solvivik.morecast.model.graph.detail.Meteogram3DInterval3HModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram3DInterval6HModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram3DModel;
import com.solvivik.morecast.model.graph.detail.Meteogram9DInterval1DModel;
import com.solvivik.morecast.model.graph.detail.Meteogram9DInterval1HModel;
import com.solvivik.morecast.model.graph.detail.Meteogram9DInterval6HModel;
import com.solvivik.morecast.model.graph.detail.Meteogram9DModel;
import com.solvivik.morecast.network.model.tabular.Tabular14DModel;
import com.solvivik.morecast.model.tabular.Tabular24HModel;
import com.solvivik.morecast.model.tabular.Tabular3DModel;
import com.solvivik.morecast.network.model.tabular.Tabular9DModel;
import com.solvivik.morecast.model.weather.WeatherAdvancedNowModel;
import com.solvivik.morecast.model.weather.WeatherBasic48HModel;
import com.solvivik.morecast.network.model.weather.WeatherBasicNowModel;
import com.solvivik.morecast.model.weather.WeatherDayModel;
import com.solvivik.morecast.network.model.weather.WeatherDayPeriodModel;
import com.solvivik.morecast.network.model.weather.WeatherExtendedNowModel;
import com.solvivik.morecast.network.model.weather.WeatherHealthModel;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Every member is static and the class keeps no state between calls except shiftEnabled. Results
 * for the same payload change as the clock moves, because the shift helpers read
 * System.currentTimeMillis() on every call.
 */
public final class ParseUtils {

    /**
     * When true, each shift helper measures how far a payload's start lies behind the clock, and
     * its caller drops that many leading columns. When false, every helper returns zero or a zero
     * array, so each series starts at column 0 and the three-day helper never throws.
     */
    private static boolean shiftEnabled = true;

    /**
     * Returns how many whole intervals the payload start lies behind a reference one hour before
     * now. Returns zero when shifting is off, when the start is in the future, or when the start
     * is still inside its first interval. Example with a one-hour interval: start 10:00, now
     * 13:30, reference 12:30; 12:30 is not between 10:00 and 11:00, so (12:30 - 10:00) / 1h
     * truncates 2.5 to 2 and the caller skips two hourly columns.
     */
    private static int getHourlyTimeShift(long startTime, long interval) {
        // The one-hour offset keeps the column for the hour before the current one. In the example
        // the first kept column is 12:00; measuring from now itself would give 3 and start at
        // 13:00.
        long currentTime = System.currentTimeMillis() - 1 * DateUtils.HOUR_IN_MILLIS;
        if (!shiftEnabled) {
            return 0;
        }
        // The start lies strictly before the reference and its first interval is still open, so
        // the payload is current and nothing is skipped. The division below would also give zero
        // here; this branch only adds its own log line.
        if (startTime < currentTime && startTime + interval > currentTime) {
            NetworkUtils.log("ParseUtils", "time is not shifted");
            return 0;
        }

        // Long division truncates toward zero before the int cast, so a lag of 2 hours 59 minutes
        // gives 2. A start after the reference makes the difference negative.
        int hours = (int) ((currentTime - startTime) / interval);
        // Negative counts are clamped so that callers never start their loop before column 0.
        if (hours <= 0) {
            hours = 0;
        }
        NetworkUtils.log("ParseUtils", "time shifted by: " + hours);
        return hours;
    }

    /**
     * Returns whole days the day-series start lags now, after moving the start back one interval.
     * Returns zero when shifting is off, when now falls inside that first interval, when the lag
     * is under one day, and also when it reaches seven days or more; so the largest result is 6.
     * Example: parsed start D 00:00, now D+1 10:00, moved start D-1 00:00, lag 2 days 10 hours,
     * result 2.
     */
    private static int get14DayTimeShift(long startTime, long interval) {
        NetworkUtils.log("ParseUtils", "time shift 14d");
        long currentTime = System.currentTimeMillis();
        // The compound assignment subtracts one interval once and the outer assignment stores that
        // same value again. Moving back one day matches parseTabular14DModel, which stamps column
        // 0 at parsed start minus one day, so the result indexes columns directly.
        startTime = startTime -= interval; //right align the startTime to the currentTime
        NetworkUtils.log("ParseUtils", "interval14D1D: " + interval/ DateUtils.HOUR_IN_MILLIS);
        NetworkUtils.log("ParseUtils", "startTime14D1D: " + NetworkUtils.formatTimeForLog(startTime));
        NetworkUtils.log("ParseUtils", "currentTime14D1D: " + NetworkUtils.formatTimeForLog(currentTime));
        // Checked after the log lines, so the moved start and current time are logged whether or
        // not shifting is on.
        if (!shiftEnabled) {
            return 0;
        }
        int days = 0;
        // Now falls between the moved start and the parsed start, so no whole day has passed and
        // days stays 0.
        if (startTime < currentTime && startTime + interval > currentTime) {
            NetworkUtils.log("ParseUtils", "time is not shifted14D1D");
        } else {
            // Truncating division: a lag of 6 days 23 hours gives 6, and a start in the future
            // gives a negative count.
            days = (int) ((currentTime - startTime) / interval);

            // A lag of seven whole days or more returns zero, so the caller parses from column 0
            // instead of throwing.
            if (days >= 7) {
                NetworkUtils.log("ParseUtils", "time is shifted more than 14 days -> exception!");
                return 0;
            } else if (days < 1) {
                days = 0;
            }
        }
        NetworkUtils.log("ParseUtils", "time shifted14D by: " + days);
        return days;
    }

    /**
     * Returns the column skips for the 6-hour, 3-hour and 1-hour series of the three-day views, in
     * that order. Unlike the other helpers it neither offsets now nor moves the start. It skips
     * either nothing or exactly one day, and it throws once two days have passed.
     */
    private static int[] get3DayTimeShifts(long startTime, long interval) {
        NetworkUtils.log("ParseUtils", "time shift 3d");
        // Default result: no column skipped in any of the three series. It is returned unchanged
        // when shifting is off, when the start is current, or when fewer than four intervals have
        // passed.
        int[] returnValue = {0, 0, 0};
        long currentTime = System.currentTimeMillis();
        NetworkUtils.log("ParseUtils", "interval: " + interval/ DateUtils.HOUR_IN_MILLIS);
        NetworkUtils.log("ParseUtils", "startTime: " + NetworkUtils.formatTimeForLog(startTime));
        NetworkUtils.log("ParseUtils", "currentTime6h: " + NetworkUtils.formatTimeForLog(currentTime));

        if (!shiftEnabled) {
            return returnValue;
        }
        // The start lies before now and its first interval is still open, so the payload is
        // current.
        if (startTime < currentTime && startTime + interval > currentTime) {
            NetworkUtils.log("ParseUtils", "time is not shifted");
            return returnValue;
        }

        // Whole intervals behind now. Example with a 6-hour interval: start 00:00 and now 13:00
        // the same day give 13 / 6 = 2, so nothing is skipped; now 01:00 the next day gives 25 / 6
        // = 4, so a full day is skipped.
        int hours6 = (int) ((currentTime - startTime) / interval);

        // Eight six-hour intervals make 48 hours. The exception carries the "meteogram_3d" tag and
        // reaches the caller before any series is built. Negative counts from a future start fall
        // through both branches and keep the zero result.
        if (hours6 >= 8) {
            NetworkUtils.log("ParseUtils", "time is shifted more than 2 days -> exception!");
            throw new DataTooOldException("meteogram_3d");
        } else if (hours6 >= 4) {
            returnValue[0] = 4;
            returnValue[1] = 8;
            returnValue[2] = 24;
        }
        NetworkUtils.log("ParseUtils", "time shifted by: " + Arrays.toString(returnValue));
        return returnValue;
    }

    /**
     * Same rules as the 14-day helper: the start is moved back one interval, and the result is
     * zero when shifting is off, when now is inside the first interval, when the lag is under one
     * day, or when it is seven days or more. Example with a one-day interval: parsed start D
     * 00:00, now D+3 08:00, moved start D-1 00:00, lag 4 days 8 hours, result 4.
     */
    private static int get9DayTimeShift(long startTime, long interval) {
        NetworkUtils.log("ParseUtils", "time shift 9d");
        long currentTime = System.currentTimeMillis();
        // Moving back one day matches parseTabular9DModel, which stamps column 0 at parsed start
        // minus one day, so the returned count indexes columns directly.
        startTime -= interval; //right align the startTime to the currentTime
        NetworkUtils.log("ParseUtils", "interval9D1D: " + interval/ DateUtils.HOUR_IN_MILLIS);
        NetworkUtils.log("ParseUtils", "startTime9D1D: " + NetworkUtils.formatTimeForLog(startTime));
        NetworkUtils.log("ParseUtils", "currentTime9D1D: " + NetworkUtils.formatTimeForLog(currentTime));

        if (!shiftEnabled) {
            return 0;
        }
        int days = 0;
        // Now lies before the parsed start, so every column is still current.
        if (startTime < currentTime && startTime + interval > currentTime) {
            NetworkUtils.log("ParseUtils", "time is not shifted9D1D");
        } else {
            // Truncating division: a lag of 6 days 20 hours gives 6, the largest value this helper
            // returns.
            days = (int) ((currentTime - startTime) / interval);

            // A lag of seven days or more returns zero, so parsing restarts at column 0.
            if (days >= 7) {
                NetworkUtils.log("ParseUtils", "time is shifted more than 7 days -> exception!");
                return 0;
            } else if (days < 1) {
                days = 0;
            }
        }
        NetworkUtils.log("ParseUtils", "time shifted9D by: " + days);
        return days;
    }

    /**
     * Returns whole days the week start lags now, after moving it back one day, with no upper cap;
     * the callers decide what is too old. Example: parsed start D 00:00, now D+2 05:00, moved
     * start D-1 00:00, lag 3 days 5 hours, result 3, which parseWeekModel still accepts.
     */
    private static int getWeekTimeShift(long startTime, long interval) {
        long currentTime = System.currentTimeMillis();
        // Moving back one day matches the week parsers, which stamp column 0 at parsed start minus
        // one day.
        startTime -= interval; //right align the startTime to the currentTime
        NetworkUtils.log("ParseNetworkUtils.getTimeShiftWeek" + " interval: " + interval/ DateUtils.HOUR_IN_MILLIS);
        NetworkUtils.log("ParseNetworkUtils.getTimeShiftWeek" + " startTime: " + NetworkUtils.formatTimeForLog(startTime));
        NetworkUtils.log("ParseNetworkUtils.getTimeShiftWeek" + " currentTime: " + NetworkUtils.formatTimeForLog(currentTime));


        if (!shiftEnabled) {
            return 0;
        }
        // Now lies after the moved start but before the parsed start, so every column is kept.
        if (startTime < currentTime && startTime + interval > currentTime) {
            NetworkUtils.log("ParseNetworkUtils.getTimeShiftWeek" +" time is not shifted");
            return 0;
        }
        // Truncating division; a future start gives a negative count, which is clamped to zero
        // next.
        int days = (int) ((currentTime - startTime) / interval);
        if (days <= 0) {
            days = 0;
        }
        NetworkUtils.log("ParseNetworkUtils.getTimeShiftWeek" + " time shifted by: " + days);
        return days;
    }

    /**
     * Reads values[row][column] and returns 0 when the outer list is null, the row is missing or
     * null, the row is too short, or the element itself is null.
     */
    private static double getValueOrZero(List<List<Double>> values, int row, int column, String type) {
        // Each test guards the next through short-circuit evaluation, so none of the get calls in
        // this condition can go out of range or hit a null row.
        if (values == null || values.size() <= row || values.get(row) == null || values.get(row).size() <= column || values.get(row).get(column) == null) {
            // A missing value becomes 0 with an error log that names the caller-supplied type;
            // callers cannot tell a real zero reading from an absent one.
            NetworkUtils.logError("NullPointerException : " + type + " - Received null from API!");
            return 0;
        }
        return values.get(row).get(column).doubleValue();
    }

    /**
     * Builds hourly advanced models from a list-of-rows payload. The row order is temp 0, rain 1,
     * wind 2, gust 3, humidity 4, UV 5, direction 6, precipitation type 8. Setting
     * useAdvancedValues reads the advanced rows instead of the plain ones.
     */
    public static List<WeatherAdvancedModel> parseAdvancedModel(InfoModel info, long sunriseTime, long sunsetTime, int timezoneOffset, boolean defaultDaylight, boolean useAdvancedValues) {
        // The result holds one model per hourly column from the first non-stale hour onward. Hours
        // whose temperature cannot be read are left out entirely.
        List<WeatherAdvancedModel> weatherAdvancedModels = new ArrayList<>();
        List<List<Double>> values;
        // Either list must be non-null and have a row 0, because the loop bound reads
        // values.get(0) outside any try block.
        if (useAdvancedValues){
            values = info.getAdvancedValues();
        } else {
            values = info.getValues();
        }
        // Start instant of column 0. The hourly shift below is measured from this value, not from
        // the day-earlier value used for the stamps.
        long rightShiftedStartTime = NetworkUtils.parseUTCTimeStampToMillis(info.getStarttime());
        int hourlyShift = getHourlyTimeShift(rightShiftedStartTime, DateUtils.HOUR_IN_MILLIS);
        // More than 40 stale hours aborts the whole parse with the "advanced" tag; at 40 or fewer
        // the stale columns are only skipped.
        if (hourlyShift > 40) {
            NetworkUtils.log("ParseUtils", "time is shifted more than 40 hours -> exception!");
            throw new DataTooOldException("advanced");
        }
        // Stamps begin 24 hours before the parsed start, plus one hour per skipped column.
        // Example: parsed start S and shift 2 stamp column 2 at S - 24h + 2h = S - 22h, and each
        // later kept column one hour more.
        long startTimeInUTC = rightAlignToStartTimeDay(rightShiftedStartTime) + hourlyShift * DateUtils.HOUR_IN_MILLIS;

        // Starting at hourlyShift drops the past hours. The bound comes from the temperature row,
        // so shorter optional rows only leave fields unset.
        for (int i = hourlyShift; i < values.get(0).size(); i++) {
            WeatherAdvancedModel weatherAdvancedModel = new WeatherAdvancedModel();
            // Temperature is required: a missing row, a short row or a null cell (unboxed through
            // doubleValue) skips the column. The skip happens before the clock advances, so the
            // next kept column takes the timestamp this one would have had.
            try {
                weatherAdvancedModel.setTemp(values.get(0).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
                continue;
            }
            // The remaining readings are optional: each failure is logged and leaves that field at
            // the model's default, while the hour is still added.
            try {
                weatherAdvancedModel.setRain(values.get(1).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }

            try {
                weatherAdvancedModel.setPrecType(values.get(8).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }

            try {
                weatherAdvancedModel.setWind(values.get(2).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                weatherAdvancedModel.setWindGust(values.get(3).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                weatherAdvancedModel.setHumidityRelative(values.get(4).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                weatherAdvancedModel.setUvIndex(values.get(5).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            // Direction is read from row 6; row 7 is not read by this parser.
            try {
                weatherAdvancedModel.setWindDirection(values.get(6).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }

            // Time and daylight are set after all optional reads, so a missing optional value
            // never drops the hour.
            weatherAdvancedModel.setStartTime(startTimeInUTC);
            weatherAdvancedModel.setDaylight(NetworkUtils.isDayTime(startTimeInUTC, sunriseTime, sunsetTime, timezoneOffset, defaultDaylight));
            // The clock advances only for columns that reach this point.
            startTimeInUTC += DateUtils.HOUR_IN_MILLIS;
            weatherAdvancedModels.add(weatherAdvancedModel);
        }

        return weatherAdvancedModels;
    }

    /**
     * Typed variant of parseAdvancedModel with the same 40-hour limit and the same stamp
     * arithmetic. Fields come from named hourly lists and nothing is caught, so a short list or a
     * null entry makes the method throw instead of dropping the hour.
     */
    public static List<WeatherAdvancedModel> parseAdvancedModelV3(AdvancedV3 advancedV3, long sunriseTime, long sunsetTime, int timezoneOffset, boolean defaultDaylight){
        List<WeatherAdvancedModel> weatherAdvancedModels = new ArrayList<>();
        long rightShiftedStartTime = NetworkUtils.parseUTCTimeStampToMillis(advancedV3.getStarttime());
        int hourlyShift = getHourlyTimeShift(rightShiftedStartTime, DateUtils.HOUR_IN_MILLIS);
        if (hourlyShift > 40) {
            NetworkUtils.log("ParseUtils", "time is shifted more than 40 hours -> exception!");
            throw new DataTooOldException("advanced");
        }
        long startTimeInUTC = rightAlignToStartTimeDay(rightShiftedStartTime) + hourlyShift * DateUtils.HOUR_IN_MILLIS;

        // The loop length follows getTemp1H(). Every other hourly list must have at least as many
        // entries, or get(i) throws IndexOutOfBoundsException.
        for (int i = hourlyShift; i < advancedV3.getValues().getTemp1H().size(); i++) {
            WeatherAdvancedModel weatherAdvancedModel = new WeatherAdvancedModel();
            weatherAdvancedModel.setTemp(advancedV3.getValues().getTemp1H().get(i));
            weatherAdvancedModel.setRain(advancedV3.getValues().getPrec1H().get(i));
            // intValue() truncates the precipitation type toward zero, so 2.9 is stored as 2.
            weatherAdvancedModel.setPrecType(advancedV3.getValues().getPrecType1H().get(i).intValue());
            weatherAdvancedModel.setWind(advancedV3.getValues().getWind1H().get(i));
            weatherAdvancedModel.setWindGust(advancedV3.getValues().getWindGust1H().get(i));
            weatherAdvancedModel.setHumidityRelative(advancedV3.getValues().getHumRel1H().get(i));
            weatherAdvancedModel.setUvIndex(advancedV3.getValues().getRadUvI1H().get(i));
            weatherAdvancedModel.setWindDirection(advancedV3.getValues().getWindDir1H().get(i));
            weatherAdvancedModel.setStartTime(startTimeInUTC);
            weatherAdvancedModel.setDaylight(NetworkUtils.isDayTime(startTimeInUTC, sunriseTime, sunsetTime, timezoneOffset, defaultDaylight));
            startTimeInUTC += DateUtils.HOUR_IN_MILLIS;
            weatherAdvancedModels.add(weatherAdvancedModel);
        }
        return weatherAdvancedModels;
    }

    /**
     * Same parse fed from a day payload: the start comes from getStartTime() and the hourly lists
     * from getAdvancedValues(). The stale limit, the stamps and the list-length rules match the
     * AdvancedV3 overload.
     */
    public static List<WeatherAdvancedModel> parseAdvancedModelV3(DayModelV3 dayModelV3, long sunriseTime, long sunsetTime, int timezoneOffset, boolean defaultDaylight){
        List<WeatherAdvancedModel> weatherAdvancedModels = new ArrayList<>();
        long rightShiftedStartTime = NetworkUtils.parseUTCTimeStampToMillis(dayModelV3.getStartTime());
        int hourlyShift = getHourlyTimeShift(rightShiftedStartTime, DateUtils.HOUR_IN_MILLIS);
        if (hourlyShift > 40) {
            NetworkUtils.log("ParseUtils", "time is shifted more than 40 hours -> exception!");
            throw new DataTooOldException("advanced");
        }
        long startTimeInUTC = rightAlignToStartTimeDay(rightShiftedStartTime) + hourlyShift * DateUtils.HOUR_IN_MILLIS;

        // Bounded by the advanced temperature list; the other advanced lists must be at least as
        // long.
        for (int i = hourlyShift; i < dayModelV3.getAdvancedValues().getTemp1H().size(); i++) {
            WeatherAdvancedModel weatherAdvancedModel = new WeatherAdvancedModel();
            weatherAdvancedModel.setTemp(dayModelV3.getAdvancedValues().getTemp1H().get(i));
            weatherAdvancedModel.setRain(dayModelV3.getAdvancedValues().getPrec1H().get(i));
            weatherAdvancedModel.setPrecType(dayModelV3.getAdvancedValues().getPrecType1H().get(i).intValue());
            weatherAdvancedModel.setWind(dayModelV3.getAdvancedValues().getWind1H().get(i));
            weatherAdvancedModel.setWindGust(dayModelV3.getAdvancedValues().getWindGust1H().get(i));
            weatherAdvancedModel.setHumidityRelative(dayModelV3.getAdvancedValues().getHumRel1H().get(i));
            weatherAdvancedModel.setUvIndex(dayModelV3.getAdvancedValues().getRadUvI1H().get(i));
            weatherAdvancedModel.setWindDirection(dayModelV3.getAdvancedValues().getWindDir1H().get(i));
            weatherAdvancedModel.setStartTime(startTimeInUTC);
            weatherAdvancedModel.setDaylight(NetworkUtils.isDayTime(startTimeInUTC, sunriseTime, sunsetTime, timezoneOffset, defaultDaylight));
            startTimeInUTC += DateUtils.HOUR_IN_MILLIS;
            weatherAdvancedModels.add(weatherAdvancedModel);
        }
        return weatherAdvancedModels;
    }

    /**
     * Builds one snapshot from column 0 of each row: 0 temperature, 1 precipitation, 2 weather
     * symbol, 3 feels-like, 5 wind, 6 gust and 7 direction. Row 4 is not read.
     */
    public static WeatherAdvancedNowModel parseAdvancedNowModel(InfoModel info, boolean daylight) {

        WeatherAdvancedNowModel weatherAdvancedNowModel = new WeatherAdvancedNowModel();

        // This reads getValues(), never the advanced rows; the daylight flag is only stored on
        // the model.
        List<List<Double>> values = info.getValues();

        // The start time is copied as parsed; a snapshot gets no staleness check and no shift.
        weatherAdvancedNowModel.setStartTime(NetworkUtils.parseUTCTimeStampToMillis(info.getStarttime()));
        weatherAdvancedNowModel.setDaylight(daylight);

        // getValueOrZero turns each missing reading into 0 rather than an exception, so these
        // fields are set either way.
        weatherAdvancedNowModel.setTemp(getValueOrZero(values, 0, 0, "parseAdvancedNowModel" + " temperature "));
        weatherAdvancedNowModel.setRain(getValueOrZero(values, 1, 0, "parseAdvancedNowModel" + " precipitation "));
        weatherAdvancedNowModel.setWxType(getValueOrZero(values, 2, 0, "parseAdvancedNowModel" + " wx_type "));

        // Without a usable row 3, feels-like copies the temperature just stored, which is itself 0
        // if row 0 was missing.
        if (values == null || values.size() <= 3 || values.get(3) == null || values.get(3).size() <= 0) {
            weatherAdvancedNowModel.setFeelsLikeTemp(weatherAdvancedNowModel.getTemp());
            NetworkUtils.logError("NullPointerException: " + "parseAdvancedNowModel" + " - Feels like temperature data was not found, using the regular temp as feels like temp");
        } else {
            weatherAdvancedNowModel.setFeelsLikeTemp(values.get(3).get(0).doubleValue());
        }

        // Wind, gust and direction each read their own row at column 0; the order of these calls
        // does not matter.
        weatherAdvancedNowModel.setWind(getValueOrZero(values, 5, 0, "parseAdvancedNowModel" + " wind "));
        weatherAdvancedNowModel.setWindDirection(getValueOrZero(values, 7, 0, "parseAdvancedNowModel" + " wind direction "));
        weatherAdvancedNowModel.setWindGust(getValueOrZero(values, 6, 0, "parseAdvancedNowModel" + " wind gust "));
        return weatherAdvancedNowModel;
    }

    /**
     * Reads only the first point, values.get(0), of a pinpoint list, using the same row indexes as
     * the InfoModel overload. This overload sets no start time.
     */
    public static WeatherAdvancedNowModel parseAdvancedNowModel(InfoModelPinpointList infoModelPinpointList) {

        WeatherAdvancedNowModel weatherAdvancedNowModel = new WeatherAdvancedNowModel();

        List<List<List<Double>>> values = infoModelPinpointList.getValues();
        // No daylight input exists for pinpoint payloads here, so the snapshot is flagged as day.
        weatherAdvancedNowModel.setDaylight(true);

        // Each reading is independent: a missing point, row or cell, or a null value, is logged
        // and leaves that field at the model's default.
        try {
            weatherAdvancedNowModel.setTemp(values.get(0).get(0).get(0).doubleValue());
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("NullPointerException", "Received null temp from API!");
        }

        try {
            weatherAdvancedNowModel.setRain(values.get(0).get(1).get(0).doubleValue());
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("NullPointerException", "Received null from API!");
        }

        try {
            weatherAdvancedNowModel.setWxType(values.get(0).get(2).get(0).doubleValue());
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("NullPointerException", "Received null from API!");
        }

        // Feels-like falls back to the temperature, or to the model's default temperature if that
        // read failed as well.
        try {
            weatherAdvancedNowModel.setFeelsLikeTemp(values.get(0).get(3).get(0).doubleValue());
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            try{
                weatherAdvancedNowModel.setFeelsLikeTemp(weatherAdvancedNowModel.getTemp());
                NetworkUtils.log("NullPointerException", "Feels like temperature data was not found, using the regular temp as feels like temp");
            }catch (IndexOutOfBoundsException | NullPointerException exception2) {
                NetworkUtils.log("NullPointerException", "no data for temp when trying to use feels like temp");
            }
        }

        // Wind from row 5, direction from row 7 and gust from row 6, each at column 0.
        try {
            weatherAdvancedNowModel.setWind(values.get(0).get(5).get(0).doubleValue());
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("NullPointerException", "Wind speed data was not found");
        }

        try {
            weatherAdvancedNowModel.setWindDirection(values.get(0).get(7).get(0).doubleValue());
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("NullPointerException", "Wind direction data was not found");
        }

        try {
            weatherAdvancedNowModel.setWindGust(values.get(0).get(6).get(0).doubleValue());
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("NullPointerException", "Wind gust data was not found");
        }
        return weatherAdvancedNowModel;
    }

    /**
     * Builds the hourly temperature and symbol list from a typed 48-hour payload. Unlike the
     * advanced parsers, stamps start at the parsed start itself, not a day earlier: with shift 3,
     * column 3 is stamped S + 3h.
     */
    public static List<WeatherBasic48HModel> parseBasic48HModel(Basic48HV3 basic48H, long sunriseTime, long sunsetTime, int timezoneOffsetStartUTC, boolean defaultDaylight){

        List<WeatherBasic48HModel> weatherBasic48HModels = new ArrayList<>();

        long rightShiftedStartTime = NetworkUtils.parseUTCTimeStampToMillis(basic48H.getStartTime());
        int hourlyShift = getHourlyTimeShift(rightShiftedStartTime, DateUtils.HOUR_IN_MILLIS);
        // More than 40 stale hours throws with the "basic48H" tag.
        if (hourlyShift > 40) {
            NetworkUtils.log("ParseUtils", "time is shifted more than 40 hours -> exception!");
            throw new DataTooOldException("basic48H");
        }

        // The start is not moved back a day, so each stamp is the column's own hour.
        long startTimeUTC = rightShiftedStartTime + hourlyShift * DateUtils.HOUR_IN_MILLIS;

        // Bounded by the temperature list; the symbol list must be at least as long, since nothing
        // here is caught.
        for (int i = hourlyShift; i < basic48H.getValues().getTemp1H().size(); i++){
            WeatherBasic48HModel weatherBasic48HModel = new WeatherBasic48HModel();
            weatherBasic48HModel.setTemp(basic48H.getValues().getTemp1H().get(i));
            // The symbol is truncated to int before it is stored.
            weatherBasic48HModel.setWxType(basic48H.getValues().getSym_W50_1H().get(i).intValue());
            weatherBasic48HModel.setStartTime(startTimeUTC);
            weatherBasic48HModel.setDaylight(NetworkUtils.isDayTime(startTimeUTC, sunriseTime, sunsetTime, timezoneOffsetStartUTC, defaultDaylight));
            startTimeUTC += DateUtils.HOUR_IN_MILLIS;
            weatherBasic48HModels.add(weatherBasic48HModel);
        }
        return weatherBasic48HModels;
    }

    /**
     * InfoModel variant: row 0 is temperature (required for each column), row 2 the preferred
     * weather symbol and row 1 the fallback symbol.
     */
    public static List<WeatherBasic48HModel> parseBasic48HModel(InfoModel info, long sunriseTime, long sunsetTime, int timezoneOffset, boolean defaultDaylight) {
        List<WeatherBasic48HModel> weatherBasic48HModels = new ArrayList<>();
        List<List<Double>> values = info.getValues();
        long rightShiftedStartTime = NetworkUtils.parseUTCTimeStampToMillis(info.getStarttime());
        int hourlyShift = getHourlyTimeShift(rightShiftedStartTime, DateUtils.HOUR_IN_MILLIS);
        // Here more than 40 stale hours is only logged. Parsing continues, and it returns an empty
        // list when the shift reaches past the end of row 0.
        if (hourlyShift > 40) {
            NetworkUtils.log("ParseUtils: time is shifted more than 40 hours -> exception!");
        }
        // Same unmoved start as the typed overload: S plus one hour per skipped column.
        long startTimeInUTC = rightShiftedStartTime + hourlyShift * DateUtils.HOUR_IN_MILLIS;

        for (int i = hourlyShift; i < values.get(0).size(); i++) {
            WeatherBasic48HModel weatherBasic48HModel = new WeatherBasic48HModel();
            // A missing or null temperature drops the hour before the clock advances.
            try {
                weatherBasic48HModel.setTemp(values.get(0).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
                continue;
            }
            // Row 2 first; if it is missing, short or null, the symbol comes from row 1. If both
            // fail, the symbol keeps its default and the hour is still added.
            try {
                weatherBasic48HModel.setWxType(values.get(2).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                try{
                    weatherBasic48HModel.setWxType(values.get(1).get(i).doubleValue());
                    NetworkUtils.log("NullPointerException", "New icon data was not found, using old icon data to show at 48H Model");
                }catch (IndexOutOfBoundsException | NullPointerException exception2){
                    NetworkUtils.log("NullPointerException", "Received null from API at 48H Model!");
                }

            }

            weatherBasic48HModel.setStartTime(startTimeInUTC);
            weatherBasic48HModel.setDaylight(NetworkUtils.isDayTime(startTimeInUTC, sunriseTime, sunsetTime, timezoneOffset, defaultDaylight));
            startTimeInUTC += DateUtils.HOUR_IN_MILLIS;
            weatherBasic48HModels.add(weatherBasic48HModel);
        }

        return weatherBasic48HModels;
    }

    /**
     * Builds a snapshot from column 0: row 0 temperature, 2 precipitation, 6 precipitation type, 3
     * or else 1 symbol, 4 feels-like and 5 daylight.
     */
    public static WeatherBasicNowModel parseBasicNowModel(InfoModel info) {
        WeatherBasicNowModel weatherBasicNowModel = new WeatherBasicNowModel();
        List<List<Double>> values = info.getValues();

        weatherBasicNowModel.setStartTime(NetworkUtils.parseUTCTimeStampToMillis(info.getStarttime()));

        // Temperature, rain and precipitation type become 0 when missing, through getValueOrZero.
        weatherBasicNowModel.setTemp(getValueOrZero(values, 0, 0, "parseBasicNowModel"));
        weatherBasicNowModel.setRain(getValueOrZero(values, 2, 0, "parseBasicNowModel"));
        weatherBasicNowModel.setPrecType(getValueOrZero(values, 6, 0, "parseBasicNowModel"));

        // Row 3 is preferred for the symbol; row 1 is used only when row 3 is absent, null or
        // empty. When both fail, the symbol stays at the model's default.
        if (values != null && values.size() > 3 && values.get(3) != null && values.get(3).size() > 0) {
            weatherBasicNowModel.setWxType(values.get(3).get(0).doubleValue());
        } else if (values != null && values.size() > 1 && values.get(1) != null && values.get(1).size() > 0) {
            weatherBasicNowModel.setWxType(values.get(1).get(0).doubleValue());
            NetworkUtils.logError("NullPointerException: " + "parseBasicNowModel" + " - New icon data was not found, using old icon data to show at Basic Now Model");
        }else {
            NetworkUtils.logError("NullPointerException: " + "parseBasicNowModel" + " - Received null from API  at Basic Now Model!");
        }

        // Without row 4, feels-like copies the temperature set above, which is 0 if that was
        // missing.
        if (values != null && values.size() > 4 && values.get(4) != null && values.get(4).size() > 0) {
            weatherBasicNowModel.setFeelsLikeTemp(values.get(4).get(0).doubleValue());
        } else {
            weatherBasicNowModel.setFeelsLikeTemp(weatherBasicNowModel.getTemp());
            NetworkUtils.logError("NullPointerException: " + "parseBasicNowModel" + " - Feels like temperature data was not found, using the regular temp as feels like temp");
        }

        // Any non-zero value means day: 1.0 gives true and 0.0 gives false. intValue truncates
        // first, so 0.5 also gives false.
        if (values != null && values.size() > 5 && values.get(5) != null && values.get(5).size() > 0) {
            weatherBasicNowModel.setDaylight(values.get(5).get(0).intValue() != 0);
        } else {
            NetworkUtils.logError("NullPointerException: " + "parseBasicNowModel" + " - DayLight data not found, using passed parameter as default");
        }

        return weatherBasicNowModel;
    }

    /**
     * Applies the InfoModel row indexes to the first point of a pinpoint list. Daylight is set to
     * true and row 5 is not read, so it stays true. No start time is set.
     */
    public static WeatherBasicNowModel parseBasicNowModel(InfoModelPinpointList infoModelPinpointList) {
        WeatherBasicNowModel weatherBasicNowModel = new WeatherBasicNowModel();

        List<List<List<Double>>> values = infoModelPinpointList.getValues();

        weatherBasicNowModel.setDaylight(true);

        // A missing point, row or value leaves the temperature at the model's default, which the
        // feels-like fallback below then copies.
        try {
            weatherBasicNowModel.setTemp(values.get(0).get(0).get(0).doubleValue());
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("Received null temp from API!");
        }

        try {
            weatherBasicNowModel.setRain(values.get(0).get(2).get(0).doubleValue());
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("NullPointerException", "Received null from API!");
        }

        try {
            weatherBasicNowModel.setPrecType(values.get(0).get(6).get(0).doubleValue());
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("NullPointerException", "Received null from API!");
        }

        // The symbol comes from row 3, else from row 1, else it keeps the model default.
        try {
            weatherBasicNowModel.setWxType(values.get(0).get(3).get(0).doubleValue());
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            try{
                weatherBasicNowModel.setWxType(values.get(0).get(1).get(0).doubleValue());
                NetworkUtils.log("NullPointerException", "New icon data was not found, using old icon data to show at Basic Now Model");
            }catch (IndexOutOfBoundsException | NullPointerException exception2){
                NetworkUtils.log("NullPointerException", "Received null from API  at Basic Now Model!");
            }
        }

        // Feels-like comes from row 4, else from the temperature already stored.
        try {
            weatherBasicNowModel.setFeelsLikeTemp(values.get(0).get(4).get(0).doubleValue());
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            try{
                weatherBasicNowModel.setFeelsLikeTemp(weatherBasicNowModel.getTemp());
                NetworkUtils.log("NullPointerException", "Feels like temperature data was not found, using the regular temp as feels like temp");
            }catch (IndexOutOfBoundsException | NullPointerException exception2) {
                NetworkUtils.log("NullPointerException", "no data for temp when trying to use feels like temp");
            }

        }

        return weatherBasicNowModel;
    }

    /**
     * Direct field copy from a typed snapshot with no fallbacks, so getValues() must be non-null.
     * It also stores the SymX value, which the InfoModel overloads never set.
     */
    public static WeatherBasicNowModel parseBasicNowModelV3(BasicNowV3 basicNowV3){
        WeatherBasicNowModel weatherBasicNowModel = new WeatherBasicNowModel();
        weatherBasicNowModel.setStartTime(NetworkUtils.parseUTCTimeStampToMillis(basicNowV3.getStarttime()));
        weatherBasicNowModel.setTemp(basicNowV3.getValues().getTemp());
        weatherBasicNowModel.setRain(basicNowV3.getValues().getPrec());
        weatherBasicNowModel.setPrecType(basicNowV3.getValues().getPrecType());
        weatherBasicNowModel.setSymXType(basicNowV3.getValues().getSymX());
        weatherBasicNowModel.setWxType(basicNowV3.getValues().getSymW50());
        weatherBasicNowModel.setFeelsLikeTemp(basicNowV3.getValues().getTempFelt());
        weatherBasicNowModel.setDaylight(basicNowV3.getValues().isDay());
        return weatherBasicNowModel;
    }

    /**
     * Builds one day: header values give the day's max, min, symbol and description as strings,
     * and detail rows give up to four period models, assigned by column to night, morning,
     * afternoon and evening.
     */
    public static WeatherDayModel parseDayModel(InfoModel info) {
        WeatherDayModel DayModel = new WeatherDayModel();

        List<List<Double>> values = info.getDetailValues();
        // Header entries must be Strings or null: each is cast to String, and only number-format,
        // index and null failures are caught below.
        List<?> headerValues = info.getHeaderValues();

        try {
            // Double.parseDouble(null) throws NullPointerException, so a null entry lands in the
            // second catch, not the first.
            DayModel.setMaxTempDay(Double.parseDouble((String) headerValues.get(0)));
        } catch (NumberFormatException nfe) {
            NetworkUtils.log("Could not parse day header value: " + "MaxTempDay");
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("Value was null for day header value: " + "MaxTempDay");
        }

        try {
            DayModel.setMinTempDay(Double.parseDouble((String) headerValues.get(1)));
        } catch (NumberFormatException nfe) {
            NetworkUtils.log("Could not parse day header value: " + "MinTempDay");
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("Value was null for day header value: " + "MinTempDay");
        }

        try {
            // Symbol text is parsed as a double and then cast to int, so "3.0" gives 3 and "3.7"
            // also gives 3.
            DayModel.setWxTypeDay((int) Double.parseDouble((String) headerValues.get(2)));
        } catch (NumberFormatException nfe) {
            NetworkUtils.log("Could not parse day header value: " + "WxType" + ". Value was: " + (String) headerValues.get(2));
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("Value was null for day header value: " + "WxType");
        }

        try {
            // The description is stored as the raw string, with no parsing.
            DayModel.setWeatherDescriptionDay(((String) headerValues.get(3)));
        } catch (NumberFormatException nfe) {
            NetworkUtils.log("Could not parse day header value: " + "Description");
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("Value was null for day header value: " + "Description");
        }
        // Logging the rows calls toString on the detail list, so a null list throws here before
        // any period is built.
        NetworkUtils.log(values.toString());
        // One iteration per column of row 0. Only columns 0 to 3 are stored; any further column
        // builds a model that no case keeps.
        for (int i = 0; i < values.get(0).size(); i++) {
            WeatherDayPeriodModel weatherDayPeriodModel = new WeatherDayPeriodModel();

            try {
                // Each period field is optional: a failure is logged and the field keeps its
                // default, but the period is still stored.
                weatherDayPeriodModel.setMaxTemp(values.get(0).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                weatherDayPeriodModel.setMinTemp(values.get(1).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                weatherDayPeriodModel.setWxType(values.get(2).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                weatherDayPeriodModel.setPrecType(values.get(2).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                weatherDayPeriodModel.setRain(values.get(3).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            // Direction comes from row 5 and wind from row 4.
            try {
                weatherDayPeriodModel.setWindDirection(values.get(5).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                weatherDayPeriodModel.setWind(values.get(4).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }

            // The column index alone picks the period: 0 night and 3 evening are flagged as dark,
            // 1 morning and 2 afternoon as daylight, regardless of the sunrise or sunset times.
            switch (i) {
                case 0:
                    weatherDayPeriodModel.setDaylight(false);
                    DayModel.setNightModel(weatherDayPeriodModel);
                    break;
                case 1:
                    weatherDayPeriodModel.setDaylight(true);
                    DayModel.setMorningModel(weatherDayPeriodModel);
                    break;
                case 2:
                    weatherDayPeriodModel.setDaylight(true);
                    DayModel.setAfternoonModel(weatherDayPeriodModel);
                    break;
                case 3:
                    weatherDayPeriodModel.setDaylight(false);
                    DayModel.setEveningModel(weatherDayPeriodModel);
                    break;
            }
            // Start time and date are set from the same parsed start on every iteration; with an
            // empty row 0 the loop never runs and neither is set.
            DayModel.setStartTime(NetworkUtils.parseUTCTimeStampToMillis(info.getStarttime()));
            DayModel.setStartDate(new Date(NetworkUtils.parseUTCTimeStampToMillis(info.getStarttime())));
        }

        return DayModel;
    }

    /**
     * Typed counterpart of parseDayModel: header fields are copied as numbers, the period count
     * comes from getTempMin6H(), and only fresh snow may be missing. Any other short list or null
     * entry makes the method throw.
     */
    public static WeatherDayModel parseDayModelV3(DayModelV3 dayModelV3){
        WeatherDayModel weatherDayModel = new WeatherDayModel();

        weatherDayModel.setMaxTempDay(dayModelV3.getHeaderValues().getTempMax24H());
        weatherDayModel.setMinTempDay(dayModelV3.getHeaderValues().getTempMin24H());
        weatherDayModel.setWxTypeDay(dayModelV3.getHeaderValues().getSymW50Day());
        weatherDayModel.setWeatherDescriptionDay(dayModelV3.getHeaderValues().getSummaryDay());
        for (int i =0; i<dayModelV3.getDetailValues().getTempMin6H().size(); i++){
            WeatherDayPeriodModel weatherDayPeriodModel = new WeatherDayPeriodModel();
            weatherDayPeriodModel.setMaxTemp(dayModelV3.getDetailValues().getTempMax6H().get(i));
            weatherDayPeriodModel.setMinTemp(dayModelV3.getDetailValues().getTempMin6H().get(i));
            // Precipitation type and the period symbol are truncated to int.
            weatherDayPeriodModel.setPrecType(dayModelV3.getDetailValues().getPrecType6H().get(i).intValue());
            weatherDayPeriodModel.setWxType(dayModelV3.getDetailValues().getSym_W5_06H().get(i).intValue());
            weatherDayPeriodModel.setRain(dayModelV3.getDetailValues().getPrecSum6H().get(i));
            weatherDayPeriodModel.setWindDirection(dayModelV3.getDetailValues().getWindDir6H().get(i));
            weatherDayPeriodModel.setWind(dayModelV3.getDetailValues().getWind6H().get(i));
            // Snow is the only guarded read, so a payload without it still yields all four
            // periods; the exception itself is logged as well as the message.
            try{
                weatherDayPeriodModel.setSnow( dayModelV3.getDetailValues().getSnowFresh6H().get(i));
            }catch (IndexOutOfBoundsException | NullPointerException e){
                NetworkUtils.logException(e);
                NetworkUtils.log("NullPointerException", "parseDayModelV3 - NO SNOW AMOUNT RECEIVED");
            }


            // Same column-to-period mapping and fixed daylight flags as parseDayModel.
            switch (i) {
                case 0:
                    weatherDayPeriodModel.setDaylight(false);
                    weatherDayModel.setNightModel(weatherDayPeriodModel);
                    break;
                case 1:
                    weatherDayPeriodModel.setDaylight(true);
                    weatherDayModel.setMorningModel(weatherDayPeriodModel);
                    break;
                case 2:
                    weatherDayPeriodModel.setDaylight(true);
                    weatherDayModel.setAfternoonModel(weatherDayPeriodModel);
                    break;
                case 3:
                    weatherDayPeriodModel.setDaylight(false);
                    weatherDayModel.setEveningModel(weatherDayPeriodModel);
                    break;
            }
            // Set inside the loop, so with an empty getTempMin6H() list the start time and date
            // stay unset.
            weatherDayModel.setStartTime(NetworkUtils.parseUTCTimeStampToMillis(dayModelV3.getStartTime()));
            weatherDayModel.setStartDate(new Date(NetworkUtils.parseUTCTimeStampToMillis(dayModelV3.getStartTime())));
        }
        return weatherDayModel;
    }

    /**
     * Hands rows 0 to 15 to their own health and pollen setters: rows 0 to 6 are health lists and
     * rows 7 to 15 pollen lists. Each row is handed over whole, one list per setter, with no
     * per-value reading.
     */
    public static WeatherHealthModel parseExtendedNowHealtWeather(InfoModel info) {

        List<List<Double>> values = info.getValues();
        WeatherHealthModel healthModel = new WeatherHealthModel();

        try {
            // Each setter call has its own catch, so a null values list or a missing row is logged
            // and only that setter is skipped; the other rows are still set.
            healthModel.setHealthDyspnoeaList(values.get(0));
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("NullPointerException", "Received null from API!");
        }

        try {
            healthModel.setHealthArthralgiaList(values.get(1));
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("NullPointerException", "Received null from API!");
        }

        try {
            healthModel.setHealthBloodLowList(values.get(2));
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("NullPointerException", "Received null from API!");
        }

        try {
            healthModel.setHealthBloodHighList(values.get(3));
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("NullPointerException", "Received null from API!");
        }

        try {
            healthModel.setHealthInfarctionList(values.get(4));
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("NullPointerException", "Received null from API!");
        }

        try {
            healthModel.setHealthMigraineList(values.get(5));
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("NullPointerException", "Received null from API!");
        }

        try {
            healthModel.setHealthCirculationList(values.get(6));
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("NullPointerException", "Received null from API!");
        }

        try {
            healthModel.setPollenAlderList(values.get(7));
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("NullPointerException", "Received null from API!");
        }

        try {
            healthModel.setPollenAshList(values.get(8));
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("NullPointerException", "Received null from API!");
        }

        try {
            healthModel.setPollenBirchList(values.get(9));
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("NullPointerException", "Received null from API!");
        }

        try {
            healthModel.setPollenFungalList(values.get(10));
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("NullPointerException", "Received null from API!");
        }

        try {
            healthModel.setPollenGrassesList(values.get(11));
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("NullPointerException", "Received null from API!");
        }

        try {
            healthModel.setPollenHazelList(values.get(12));
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("NullPointerException", "Received null from API!");
        }

        try {
            healthModel.setPollenMugwortList(values.get(13));
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("NullPointerException", "Received null from API!");
        }

        try {
            healthModel.setPollenRagweedList(values.get(14));
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("NullPointerException", "Received null from API!");
        }

        try {
            healthModel.setPollenRyeList(values.get(15));
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("NullPointerException", "Received null from API!");
        }
        return healthModel;
    }

    /**
     * Snapshot like parseAdvancedNowModel(InfoModel, boolean) with pressure added from row 8.
     * Every read is wrapped in try/catch, so a missing value leaves the field at its default
     * instead of becoming 0.
     */
    public static WeatherExtendedNowModel parseExtendedNowModel(InfoModel info, boolean daylight) {
        WeatherExtendedNowModel Weather = new WeatherExtendedNowModel();
        List<List<Double>> values = info.getValues();

        // The start time is copied as parsed and the daylight argument is stored unchanged.
        Weather.setStartTime(NetworkUtils.parseUTCTimeStampToMillis(info.getStarttime()));
        Weather.setDaylight(daylight);

        try {
            Weather.setTemp(values.get(0).get(0).doubleValue());
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("NullPointerException Received null temp from API!");
        }

        try {
            Weather.setRain(values.get(1).get(0).doubleValue());
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("NullPointerException Received null precipitation from API!");
        }

        try {
            Weather.setWxType(values.get(2).get(0).doubleValue());
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("NullPointerException Received null weather symbol from API!");
        }

        // Feels-like comes from row 3, else from the temperature already set, or stays at the
        // model default when the temperature was missing too.
        try {
            Weather.setFeelsLikeTemp(values.get(3).get(0).doubleValue());
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            try{
                Weather.setFeelsLikeTemp(Weather.getTemp());
                NetworkUtils.log("NullPointerException Feels like temperature data was not found, using the regular temp as feels like temp");
            } catch (IndexOutOfBoundsException | NullPointerException e){
                NetworkUtils.log("NullPointerException no data for temp when trying to use feels like temp");
            }

        }

        // Wind from row 5, direction from row 7, gust from row 6 and pressure from row 8, each at
        // column 0.
        try {
            Weather.setWind(values.get(5).get(0).doubleValue());
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("NullPointerException Wind data was not found");
        }
        try {
            Weather.setWindDirection(values.get(7).get(0).doubleValue());
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("NullPointerException Wind direction data was not found");
        }
        try {
            Weather.setWindGust(values.get(6).get(0).doubleValue());
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("NullPointerException Wind gust data was not found");
        }

        try {
            Weather.setPressure(values.get(8).get(0).doubleValue());
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            NetworkUtils.log("NullPointerException Pressure data was not found");
        }

        return Weather;
    }

    /**
     * Builds the 14-day meteogram from three payloads: daily columns (at most 14), 6-hour columns
     * and hourly columns. The shift array is fixed at zeros, so all three series start at their
     * first column regardless of the clock.
     */
    public static Meteogram14DModel parseMeteogram14DModel(InfoModel info1H, InfoModel info6H, InfoModel info1D, long sunriseTime, long sunsetTime, int timeZoneOffsetStartUtc, boolean defaultDaylight) {
        Meteogram14DModel meteogramModel = new Meteogram14DModel();

        List<Meteogram14DInterval1DModel> meteogramInterval1DModels = new ArrayList<>();
        List<Meteogram14DInterval6HModel> meteogramInterval6HModels = new ArrayList<>();
        List<Meteogram14DInterval1HModel> meteogramInterval1HModels = new ArrayList<>();

        // Daily rows: 14 symbol (row 0 as fallback), 1 min and 2 max temperature, 3 rain, 15
        // precipitation type, 4 rain probability, 5 wind, 6 gust, 7 direction, 8 sun duration, 9
        // fresh snow, 10 thunderstorm probability, 11 humidity, 12 cloud cover, 13 pressure.
        List<List<Double>> values = info1D.getValues();
        long rightShiftedStartTime1D = NetworkUtils.parseUTCTimeStampToMillis(info1D.getStarttime());

        NetworkUtils.parseUTCTimeStampToMillis(info6H.getStarttime());

        NetworkUtils.parseUTCTimeStampToMillis(info1H.getStarttime());

        int[] timeShifts = new int[]{0, 0, 0};
        // Daily stamps begin one day before the daily payload's start. Example: start D 00:00
        // gives D-1 00:00 for the first kept day, then one day more for each day added.
        long utcStartTime = rightShiftedStartTime1D - DateUtils.DAY_IN_MILLIS + timeShifts[0] * DateUtils.DAY_IN_MILLIS;

        // At most 14 daily columns are read, even if the rows are longer.
        for (int i = timeShifts[0]; i < Math.min(14, values.get(0).size()); i++) {
            // A null symbol in row 14 drops the day. This check is outside any try, so row 14 must
            // exist and reach column i, or IndexOutOfBoundsException leaves the method.
            if (values.get(14).get(i) == null) {
                continue;
            }

            Meteogram14DInterval1DModel meteogramInterval1DModel = new Meteogram14DInterval1DModel();

            try {
                meteogramInterval1DModel.setWxType(values.get(14).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                try {
                    meteogramInterval1DModel.setWxType(values.get(0).get(i).doubleValue());
                    NetworkUtils.log("NullPointerException", "New icon data was not found, using old icon data to show at Meteogram 9D Model");
                } catch (IndexOutOfBoundsException | NullPointerException exception2) {
                    NetworkUtils.log("NullPointerException", "Received null from API at Meteogram 9D Model!");
                }
            }

            try {
                meteogramInterval1DModel.setTempMin(values.get(1).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            // A missing maximum drops the day after the symbol and minimum were already read;
            // those values are discarded with it.
            try {
                meteogramInterval1DModel.setTempMax(values.get(2).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
                continue;
            }
            try {
                meteogramInterval1DModel.setRain(values.get(3).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }

            try {
                meteogramInterval1DModel.setPrecType(values.get(15).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }

            try {
                meteogramInterval1DModel.setRainProbability(values.get(4).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogramInterval1DModel.setWind(values.get(5).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogramInterval1DModel.setWindGust(values.get(6).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogramInterval1DModel.setWindDirection(values.get(7).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogramInterval1DModel.setSunDuration(values.get(8).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            // Fresh snow from row 9; the exception is logged as well as the message.
            try {
                meteogramInterval1DModel.setFreshSnow(values.get(9).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                NetworkUtils.logException(e);
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogramInterval1DModel.setThunderstormProbability(values.get(10).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogramInterval1DModel.setHumidityRelative(values.get(11).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogramInterval1DModel.setCloudCoverage(values.get(12).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogramInterval1DModel.setPressure(values.get(13).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }

            // The clock moves only when a day is added, so days dropped above do not advance it.
            meteogramInterval1DModel.setStartTime(utcStartTime);
            meteogramInterval1DModel.setDaylight(NetworkUtils.isDayTime(utcStartTime, sunriseTime, sunsetTime, timeZoneOffsetStartUtc, defaultDaylight));
            meteogramInterval1DModels.add(meteogramInterval1DModel);
            utcStartTime += DateUtils.DAY_IN_MILLIS;
        }

        // The first and last day are repeated at both ends, so n parsed days give n + 2 entries,
        // the end entries being the same objects as their neighbours. With no day parsed, get(0)
        // throws IndexOutOfBoundsException.
        meteogramInterval1DModels.add(0, meteogramInterval1DModels.get(0));
        meteogramInterval1DModels.add(meteogramInterval1DModels.get(meteogramInterval1DModels.size() - 1));

        // 6-hour rows: 0 rain, 1 rain probability, 2 wind, 3 gust, 4 direction, 5 thunderstorm
        // probability, 6 humidity, 7 cloud cover, 8 pressure.
        values = info6H.getValues();
        // 6-hour stamps start six hours before the 6-hour payload's start; the zero shift adds
        // nothing.
        utcStartTime = NetworkUtils.parseUTCTimeStampToMillis(info6H.getStarttime()) - DateUtils.HOUR_IN_MILLIS * 6 + timeShifts[1] * DateUtils.HOUR_IN_MILLIS * 6;
        for (int i = timeShifts[1]; i < values.get(0).size(); i++) {
            // A null rain value skips the slot without advancing the clock.
            if (values.get(0).get(i) == null) {
                continue;
            }

            Meteogram14DInterval6HModel meteogram14DInterval6HModel = new Meteogram14DInterval6HModel();

            try {
                meteogram14DInterval6HModel.setRain(values.get(0).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram14DInterval6HModel.setRainProbability(values.get(1).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram14DInterval6HModel.setWind(values.get(2).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram14DInterval6HModel.setWindGust(values.get(3).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram14DInterval6HModel.setWindDirection(values.get(4).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram14DInterval6HModel.setThunderstormProbability(values.get(5).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram14DInterval6HModel.setHumidityRelative(values.get(6).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram14DInterval6HModel.setCloudCoverage(values.get(7).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram14DInterval6HModel.setPressure(values.get(8).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            meteogram14DInterval6HModel.setStartTime(utcStartTime);
            meteogram14DInterval6HModel.setDaylight(NetworkUtils.isDayTime(utcStartTime, sunriseTime, sunsetTime, timeZoneOffsetStartUtc, defaultDaylight));
            utcStartTime += 6 * DateUtils.HOUR_IN_MILLIS;
            meteogramInterval6HModels.add(meteogram14DInterval6HModel);
        }

        // Hourly rows: 0 temperature (required) and 1 snow line.
        values = info1H.getValues();
        // Hourly stamps start one hour before the hourly payload's start.
        utcStartTime = NetworkUtils.parseUTCTimeStampToMillis(info1H.getStarttime()) - DateUtils.HOUR_IN_MILLIS + timeShifts[2] * DateUtils.HOUR_IN_MILLIS;
        for (int i = timeShifts[2]; i < values.get(0).size(); i++) {
            // A null temperature drops the hour without advancing the clock.
            if (values.get(0).get(i) == null) {
                continue;
            }

            Meteogram14DInterval1HModel meteogramInterval1HModel = new Meteogram14DInterval1HModel();

            try {
                meteogramInterval1HModel.setTemp(values.get(0).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
                continue;
            }

            try {
                meteogramInterval1HModel.setSnowLine(values.get(1).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                NetworkUtils.logException(e);
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }

            meteogramInterval1HModel.setStartTime(utcStartTime);
            meteogramInterval1HModel.setDaylight(NetworkUtils.isDayTime(utcStartTime, sunriseTime, sunsetTime, timeZoneOffsetStartUtc, defaultDaylight));
            utcStartTime += DateUtils.HOUR_IN_MILLIS;
            meteogramInterval1HModels.add(meteogramInterval1HModel);

        }

        meteogramModel.setInterval1D(meteogramInterval1DModels);
        meteogramModel.setInterval6H(meteogramInterval6HModels);
        meteogramModel.setInterval1H(meteogramInterval1HModels);
        return meteogramModel;
    }

    /**
     * Builds the 24-hour meteogram: an hourly series from info1H after skipping the past hours
     * plus one more, and a 5-minute rain series from info5Min with no skipping.
     */
    public static Meteogram24HModel parseMeteogram24HModel(InfoModel info1H, InfoModel info5Min, long sunriseTime, long sunsetTime, int timeZoneOffsetStartUtc, boolean defaultDaylight) {
        Meteogram24HModel meteogramModel = new Meteogram24HModel();

        List<Meteogram24HInterval1HModel> meteogram24HInterval1HModels = new ArrayList<>();
        List<Meteogram24HInterval5MinModel> meteogramInterval5MinModels = new ArrayList<>();

        List<List<Double>> values = info1H.getValues();
        long rightShiftedStartTime = NetworkUtils.parseUTCTimeStampToMillis(info1H.getStarttime());
        NetworkUtils.log("ParseNetworkUtils.parseMeteogram24HModel.info1H.getStarttime(): "+rightShiftedStartTime);
        int hourlyShift = getHourlyTimeShift(rightShiftedStartTime, DateUtils.HOUR_IN_MILLIS);
        // More than 22 stale hours throws with the "meteogram_24h" tag.
        if (hourlyShift > 22) {
            NetworkUtils.log("ParseUtils", "time is shifted more than 22 hours -> exception!");
            throw new DataTooOldException("meteogram_24h");
        }
        // One column more than the shift is skipped. Example: start 10:00, now 13:30, shift 2
        // becomes 3, so parsing begins at column 3 stamped 13:00, the hour that contains now. A
        // future start gives shift 0, so column 1 is the first kept.
        hourlyShift += 1;
        // Stamps use the parsed start itself, not a day earlier.
        long startTimeUTC = rightShiftedStartTime + hourlyShift * DateUtils.HOUR_IN_MILLIS;
        NetworkUtils.log("ParseNetworkUtils.parseMeteogram24HModel.startTime after correction: "+startTimeUTC);
        for (int i = hourlyShift; i < values.get(0).size(); i++) {
            Meteogram24HInterval1HModel meteogram24HInterval1HModel = new Meteogram24HInterval1HModel();

            // Row 14 holds the symbol, with row 0 as fallback when row 14 is missing, short or
            // null; otherwise row 0 only sets the loop bound.
            try {
                meteogram24HInterval1HModel.setWxType(values.get(14).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                try{
                    meteogram24HInterval1HModel.setWxType(values.get(0).get(i).doubleValue());
                    NetworkUtils.log("NullPointerException", "New icon data was not found, using old icon data to show at Meteogram 24H Model");
                }catch (IndexOutOfBoundsException | NullPointerException exception2){
                    NetworkUtils.log("NullPointerException", "Received null from API at Meteogram 24H Model!");
                }

            }

            // Row 1 temperature is required; a failure skips the hour, and the clock does not
            // advance for it.
            try {
                meteogram24HInterval1HModel.setTemp(values.get(1).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
                continue;
            }
            // Rows: 2 rain, 3 rain probability, 15 precipitation type, 4 wind, 5 gust, 6
            // direction, 7 sun duration, 8 snow line, 9 thunderstorm probability, 10 humidity, 11
            // UV, 12 cloud cover, 13 pressure.
            try {
                meteogram24HInterval1HModel.setRain(values.get(2).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram24HInterval1HModel.setRainProbability(values.get(3).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }

            try {
                meteogram24HInterval1HModel.setPrecType(values.get(15).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }

            try {
                meteogram24HInterval1HModel.setWind(values.get(4).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram24HInterval1HModel.setWindGust(values.get(5).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram24HInterval1HModel.setWindDirection(values.get(6).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram24HInterval1HModel.setSunDuration(values.get(7).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException",  "Received null from API!");
            }
            try {
                meteogram24HInterval1HModel.setSnowLine(values.get(8).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.logException(exception);
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram24HInterval1HModel.setThunderstormProbability(values.get(9).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram24HInterval1HModel.setHumidityRelative(values.get(10).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram24HInterval1HModel.setUv(values.get(11).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram24HInterval1HModel.setCloudCoverage(values.get(12).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram24HInterval1HModel.setPressure(values.get(13).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            meteogram24HInterval1HModel.setStartTime(startTimeUTC);
            // An hour counts as daylight if isDayTime reports either its start or its end (start
            // plus one hour) as daytime.
            boolean daylightStart = false;
            if (NetworkUtils.isDayTime(startTimeUTC, sunriseTime, sunsetTime, timeZoneOffsetStartUtc, defaultDaylight)) {
                daylightStart = true;
            } else if (NetworkUtils.isDayTime(startTimeUTC + DateUtils.HOUR_IN_MILLIS, sunriseTime, sunsetTime, timeZoneOffsetStartUtc, defaultDaylight)) {
                daylightStart = true;
            }
            meteogram24HInterval1HModel.setDaylight(daylightStart);
            startTimeUTC += DateUtils.HOUR_IN_MILLIS;
            meteogram24HInterval1HModels.add(meteogram24HInterval1HModel);
        }

        // 5-minute series: every column becomes an entry whether or not its rain value is present.
        // Stamps start five minutes before the payload start, so a start of 12:00 gives 11:55,
        // 12:00, 12:05 and so on.
        values = info5Min.getValues();
        startTimeUTC = NetworkUtils.parseUTCTimeStampToMillis(info5Min.getStarttime()) - DateUtils.MINUTE_IN_MILLIS * 5;

        for (int i = 0; i < values.get(0).size(); i++) {
            Meteogram24HInterval5MinModel meteogram24HInterval5MinModel = new Meteogram24HInterval5MinModel();

            try {
                meteogram24HInterval5MinModel.setRain(values.get(0).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }

            meteogram24HInterval5MinModel.setStartTime(startTimeUTC);
            meteogram24HInterval5MinModel.setDaylight(NetworkUtils.isDayTime(startTimeUTC, sunriseTime, sunsetTime, timeZoneOffsetStartUtc, defaultDaylight));
            startTimeUTC += DateUtils.MINUTE_IN_MILLIS * 5;
            meteogramInterval5MinModels.add(meteogram24HInterval5MinModel);
        }

        meteogramModel.setInterval1H(meteogram24HInterval1HModels);
        meteogramModel.setInterval5Min(meteogramInterval5MinModels);
        return meteogramModel;
    }

    /**
     * Builds the three-day meteogram from a list of payloads read by fixed position: 4 hourly, 5
     * three-hourly, 6 six-hourly and 15 sun times, so the list needs at least 16 entries. One
     * staleness check on the 6-hour payload sets the skips for all three series.
     */
    public static Meteogram3DModel parseMeteogram3DModel(List<InfoModel> infos, long sunriseTime, long sunsetTime, String timeZoneId, int timeZoneOffset, boolean defaultDaylight) {
        Meteogram3DModel meteogramModel = new Meteogram3DModel();

        List<Meteogram3DInterval6HModel> meteogramInterval6HModels = new ArrayList<>();
        List<Meteogram3DInterval3HModel> meteogramInterval3HModels = new ArrayList<>();
        List<Meteogram3DInterval1HModel> meteogramInterval1HModels = new ArrayList<>();

        InfoModel meteogram_Basic_1h_worf = infos.get(4);
        InfoModel meteogram_Basic_3h = infos.get(5);
        InfoModel meteogram_Basic_6h = infos.get(6);

        InfoModel sun = infos.get(15);

        // Sun rows: 0 holds sunrise and 1 sunset strings, converted to times in the given zone id;
        // row 1 must be at least as long as row 0.
        List<List<String>> sunValues = sun.getSunValues();
        List<List<Double>> values = meteogram_Basic_6h.getValues();

        List<String> sunRise = new ArrayList<>();
        List<String> sunSet = new ArrayList<>();

        for (int i = 0; i < sunValues.get(0).size(); i++) {
            sunRise.add(NetworkUtils.getTimeFromSunString(sunValues.get(0).get(i), timeZoneId));
            sunSet.add(NetworkUtils.getTimeFromSunString(sunValues.get(1).get(i), timeZoneId));
        }

        meteogramModel.setSunRise3D(sunRise);
        meteogramModel.setSunSet3D(sunSet);

        long ref6H = NetworkUtils.parseUTCTimeStampToMillis(meteogram_Basic_6h.getStarttime());
        // This call throws DataTooOldException when the 6-hour start lags now by 48 hours or more,
        // before any series is built.
        int[] timeShiftsHour = get3DayTimeShifts(ref6H, DateUtils.HOUR_IN_MILLIS * 6);

        // 6-hour stamps start six hours before the payload start, plus six hours per skipped slot.
        // Example: a skip of 4 gives start - 6h + 24h = start + 18h.
        long utcStartTime = ref6H - DateUtils.HOUR_IN_MILLIS * 6 + timeShiftsHour[0] * DateUtils.HOUR_IN_MILLIS * 6;

        // Six-hour rows: 15 symbol (row 0 as fallback), 1 min, 2 max (required), 3 rain, 16
        // precipitation type, 4 rain probability, 5 wind, 6 gust, 7 direction, 8 sun duration, 9
        // snow line, 10 thunderstorm probability, 11 humidity, 12 UV, 13 cloud cover, 14 pressure.
        for (int i = timeShiftsHour[0]; i < values.get(0).size(); i++) {
            Meteogram3DInterval6HModel meteogram3DInterval6HModel = new Meteogram3DInterval6HModel();

            try {
                meteogram3DInterval6HModel.setWxType(values.get(15).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                try{
                    meteogram3DInterval6HModel.setWxType(values.get(0).get(i).doubleValue());
                    NetworkUtils.log("NullPointerException", "New icon data was not found, using old icon data to show at Meteogram 3D Model");
                }catch (IndexOutOfBoundsException | NullPointerException exception2){
                    NetworkUtils.log("NullPointerException", "Received null from API at Meteogram 3D Model!");
                }

            }

            try {
                meteogram3DInterval6HModel.setTempMin(values.get(1).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            // A missing maximum skips the slot without advancing the clock.
            try {
                meteogram3DInterval6HModel.setTempMax(values.get(2).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
                continue;
            }
            try {
                meteogram3DInterval6HModel.setRain(values.get(3).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }

            try {
                meteogram3DInterval6HModel.setPrecType(values.get(16).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }

            try {
                meteogram3DInterval6HModel.setRainProbability(values.get(4).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram3DInterval6HModel.setWind(values.get(5).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram3DInterval6HModel.setWindGust(values.get(6).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram3DInterval6HModel.setWindDirection(values.get(7).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram3DInterval6HModel.setSunDuration(values.get(8).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram3DInterval6HModel.setSnowLine(values.get(9).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                NetworkUtils.logException(e);
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram3DInterval6HModel.setThunderstormProbability(values.get(10).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram3DInterval6HModel.setHumidityRelative(values.get(11).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram3DInterval6HModel.setUv(values.get(12).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }

            try {
                meteogram3DInterval6HModel.setCloudCoverage(values.get(13).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram3DInterval6HModel.setPressure(values.get(14).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }

            meteogram3DInterval6HModel.setStartTime(utcStartTime);
            boolean daylight = false;
            // The slot within the day comes from the column index, not from the clock. A skip of 4
            // means the first kept column still has slot 0.
            int slotOfDay = i % 4;
            // Slots 0 and 1 test one instant inside the slot: slot 0 two hours in, slot 1 five
            // hours in. Example: column 5 is slot 1, so isDayTime gets its start plus 5 hours.
            if (slotOfDay == 1 || slotOfDay == 0) {
                daylight = NetworkUtils.isDayTime(utcStartTime + (slotOfDay == 1 ? 5 * DateUtils.HOUR_IN_MILLIS : 2 * DateUtils.HOUR_IN_MILLIS), sunriseTime, sunsetTime, timeZoneOffset, defaultDaylight);
            } else {
                // daylight if the interval starts or ends in daylight
                if (NetworkUtils.isDayTime(utcStartTime, sunriseTime, sunsetTime, timeZoneOffset, defaultDaylight)) {
                    daylight = true;
                } else if (NetworkUtils.isDayTime(utcStartTime + DateUtils.HOUR_IN_MILLIS * 6, sunriseTime, sunsetTime, timeZoneOffset, defaultDaylight)) {
                    daylight = true;
                }
            }
            meteogram3DInterval6HModel.setDaylight(daylight);
            utcStartTime += 6 * DateUtils.HOUR_IN_MILLIS;
            meteogramInterval6HModels.add(meteogram3DInterval6HModel);
        }

        // Three-hour rows: 0 rain, 1 rain probability, 2 wind, 3 gust, 4 direction, 5 thunderstorm
        // probability, 6 humidity, 7 cloud cover, 8 pressure. No field is required, so every
        // column yields an entry.
        values = meteogram_Basic_3h.getValues();
        // Three-hour stamps start three hours before the payload start; a skip of 8 moves them
        // forward 24 hours.
        utcStartTime = NetworkUtils.parseUTCTimeStampToMillis(meteogram_Basic_3h.getStarttime()) - DateUtils.HOUR_IN_MILLIS * 3 + timeShiftsHour[1] * DateUtils.HOUR_IN_MILLIS * 3;
        for (int i = timeShiftsHour[1]; i < values.get(0).size(); i++) {
            Meteogram3DInterval3HModel meteogram3DInterval3HModel = new Meteogram3DInterval3HModel();

            try {
                meteogram3DInterval3HModel.setRain(values.get(0).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram3DInterval3HModel.setRainProbability(values.get(1).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram3DInterval3HModel.setWind(values.get(2).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram3DInterval3HModel.setWindGust(values.get(3).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram3DInterval3HModel.setWindDirection(values.get(4).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram3DInterval3HModel.setThunderstormProbability(values.get(5).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram3DInterval3HModel.setHumidityRelative(values.get(6).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram3DInterval3HModel.setCloudCoverage(values.get(7).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram3DInterval3HModel.setPressure(values.get(8).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }

            meteogram3DInterval3HModel.setStartTime(utcStartTime);
            meteogram3DInterval3HModel.setDaylight(NetworkUtils.isDayTime(utcStartTime, sunriseTime, sunsetTime, timeZoneOffset, defaultDaylight));
            utcStartTime += DateUtils.HOUR_IN_MILLIS * 3;
            meteogramInterval3HModels.add(meteogram3DInterval3HModel);
        }

        values = meteogram_Basic_1h_worf.getValues();
        // Hourly timestamps start one hour before the hourly payload's own start time.
        utcStartTime = NetworkUtils.parseUTCTimeStampToMillis(meteogram_Basic_1h_worf.getStarttime()) - DateUtils.HOUR_IN_MILLIS * 1 + timeShiftsHour[2] * DateUtils.HOUR_IN_MILLIS;
        // Hourly rows: 0 temperature (required) and 1 snow line; a skip of 24 drops the first day
        // of hours.
        for (int i = timeShiftsHour[2]; i < values.get(0).size(); i++) {
            Meteogram3DInterval1HModel meteogram3DInterval1HModel = new Meteogram3DInterval1HModel();

            try {
                meteogram3DInterval1HModel.setTemp(values.get(0).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
                continue;
            }
            try {
                meteogram3DInterval1HModel.setSnowLine(values.get(1).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                NetworkUtils.logException(e);
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }

            meteogram3DInterval1HModel.setStartTime(utcStartTime);
            meteogram3DInterval1HModel.setDaylight(NetworkUtils.isDayTime(utcStartTime, sunriseTime, sunsetTime, timeZoneOffset, defaultDaylight));
            utcStartTime += DateUtils.HOUR_IN_MILLIS;
            meteogramInterval1HModels.add(meteogram3DInterval1HModel);
        }

        meteogramModel.setInterval6H(meteogramInterval6HModels);
        meteogramModel.setInterval3H(meteogramInterval3HModels);
        meteogramModel.setInterval1H(meteogramInterval1HModels);
        return meteogramModel;
    }

    /**
     * Nine-day meteogram built like the 14-day one with the shift array fixed at zeros. It differs
     * in four ways: at most 7 daily columns, no null-symbol pre-check, row 9 stored as snow line,
     * and the 6-hour precipitation type read from row 9.
     */
    public static Meteogram9DModel parseMeteogram9DModel(InfoModel info1H, InfoModel info6H, InfoModel info1D, long sunriseTime, long sunsetTime, int timeZoneOffsetStartUtc, boolean defaultDaylight) {
        Meteogram9DModel meteogramModel = new Meteogram9DModel();

        List<Meteogram9DInterval1DModel> weatherModelList9DDaily = new ArrayList<>();
        List<Meteogram9DInterval6HModel> weatherModelList9D6H = new ArrayList<>();
        List<Meteogram9DInterval1HModel> weatherModelList9DHourly = new ArrayList<>();


        List<List<Double>> values = info1D.getValues();
        long rightShiftedStartTime1D = NetworkUtils.parseUTCTimeStampToMillis(info1D.getStarttime());

        int[] timeShifts = new int[]{0, 0, 0};

        // Daily stamps begin one day before the daily payload's start, so start D gives D-1, D,
        // D+1 and so on.
        long startTimeUTC = rightShiftedStartTime1D - DateUtils.DAY_IN_MILLIS + timeShifts[0] * DateUtils.DAY_IN_MILLIS;

        // At most 7 daily columns are read.
        for (int i = timeShifts[0]; i < Math.min(7, values.get(0).size()); i++) {
            Meteogram9DInterval1DModel meteogram9DInterval1DModel = new Meteogram9DInterval1DModel();

            // Row 14 symbol with row 0 as fallback; the fallback runs whenever row 14 is missing,
            // short or null, since nothing checks it beforehand.
            try {
                meteogram9DInterval1DModel.setWxType(values.get(14).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                try{
                    meteogram9DInterval1DModel.setWxType(values.get(0).get(i).doubleValue());
                    NetworkUtils.log("NullPointerException", "New icon data was not found, using old icon data to show at Meteogram 9D Model");
                }catch (IndexOutOfBoundsException | NullPointerException exception2){
                    NetworkUtils.log("NullPointerException", "Received null from API at Meteogram 9D Model!");
                }

            }

            try {
                meteogram9DInterval1DModel.setTempMin(values.get(1).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }

            // A missing maximum drops the day and leaves the clock where it is.
            try {
                meteogram9DInterval1DModel.setTempMax(values.get(2).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
                continue;
            }

            try {
                meteogram9DInterval1DModel.setRain(values.get(3).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }

            try {
                meteogram9DInterval1DModel.setPrecType(values.get(15).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }

            try {
                meteogram9DInterval1DModel.setRainProbability(values.get(4).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram9DInterval1DModel.setWind(values.get(5).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram9DInterval1DModel.setWindGust(values.get(6).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram9DInterval1DModel.setWindDirection(values.get(7).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram9DInterval1DModel.setSunDuration(values.get(8).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                // Row 9 is stored as the snow line here, while the 14-day parser stores the same
                // row as fresh snow.
                meteogram9DInterval1DModel.setSnowLine(values.get(9).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                NetworkUtils.logException(e);
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram9DInterval1DModel.setThunderstormProbability(values.get(10).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram9DInterval1DModel.setHumidityRelative(values.get(11).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram9DInterval1DModel.setCloudCoverage(values.get(12).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram9DInterval1DModel.setPressure(values.get(13).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }

            meteogram9DInterval1DModel.setStartTime(startTimeUTC);
            meteogram9DInterval1DModel.setDaylight(NetworkUtils.isDayTime(startTimeUTC, sunriseTime, sunsetTime, timeZoneOffsetStartUtc, defaultDaylight));
            startTimeUTC += DateUtils.DAY_IN_MILLIS;
            weatherModelList9DDaily.add(meteogram9DInterval1DModel);
        }

        // Both ends are padded with the first and last day, as in the 14-day parser; an empty
        // daily list throws here.
        weatherModelList9DDaily.add(0, weatherModelList9DDaily.get(0));
        weatherModelList9DDaily.add(weatherModelList9DDaily.get(weatherModelList9DDaily.size() - 1));

        values = info6H.getValues();
        // 6-hour slots have no required field, so every column yields an entry; stamps start six
        // hours before the payload start.
        startTimeUTC = NetworkUtils.parseUTCTimeStampToMillis(info6H.getStarttime()) - DateUtils.HOUR_IN_MILLIS * 6 + timeShifts[1] * DateUtils.HOUR_IN_MILLIS * 6;
        for (int i = timeShifts[1]; i < values.get(0).size(); i++) {
            Meteogram9DInterval6HModel meteogram9DInterval6HModel = new Meteogram9DInterval6HModel();

            try {
                meteogram9DInterval6HModel.setRain(values.get(0).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }

            try {
                meteogram9DInterval6HModel.setRainProbability(values.get(1).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }

            // In this 6-hour payload the precipitation type comes from row 9.
            try {
                meteogram9DInterval6HModel.setPrecType(values.get(9).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }

            try {
                meteogram9DInterval6HModel.setWind(values.get(2).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram9DInterval6HModel.setWindGust(values.get(3).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram9DInterval6HModel.setWindDirection(values.get(4).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram9DInterval6HModel.setThunderstormProbability(values.get(5).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram9DInterval6HModel.setHumidityRelative(values.get(6).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram9DInterval6HModel.setCloudCoverage(values.get(7).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            try {
                meteogram9DInterval6HModel.setPressure(values.get(8).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }
            meteogram9DInterval6HModel.setStartTime(startTimeUTC);
            meteogram9DInterval6HModel.setDaylight(NetworkUtils.isDayTime(startTimeUTC, sunriseTime, sunsetTime, timeZoneOffsetStartUtc, defaultDaylight));
            startTimeUTC += 6 * DateUtils.HOUR_IN_MILLIS;
            weatherModelList9D6H.add(meteogram9DInterval6HModel);
        }

        values = info1H.getValues();
        // Hourly series: temperature required, snow line optional, stamps starting one hour before
        // the payload start.
        startTimeUTC = NetworkUtils.parseUTCTimeStampToMillis(info1H.getStarttime()) - DateUtils.HOUR_IN_MILLIS + timeShifts[2] * DateUtils.HOUR_IN_MILLIS;
        for (int i = timeShifts[2]; i < values.get(0).size(); i++) {
            Meteogram9DInterval1HModel meteogram9DInterval1HModel = new Meteogram9DInterval1HModel();

            try {
                meteogram9DInterval1HModel.setTemp(values.get(0).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API!");
                continue;
            }
            try {
                meteogram9DInterval1HModel.setSnowLine(values.get(1).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                NetworkUtils.logException(e);
                NetworkUtils.log("NullPointerException", "Received null from API!");
            }

            meteogram9DInterval1HModel.setStartTime(startTimeUTC);
            meteogram9DInterval1HModel.setDaylight(NetworkUtils.isDayTime(startTimeUTC, sunriseTime, sunsetTime, timeZoneOffsetStartUtc, defaultDaylight));
            startTimeUTC += DateUtils.HOUR_IN_MILLIS;
            weatherModelList9DHourly.add(meteogram9DInterval1HModel);
        }

        meteogramModel.setInterval1D(weatherModelList9DDaily);
        meteogramModel.setInterval6H(weatherModelList9D6H);
        meteogramModel.setInterval1H(weatherModelList9DHourly);
        return meteogramModel;
    }

    /**
     * Builds daily table rows for up to 14 days. It skips the days already fully past (at most
     * six) and keeps only columns whose symbol and maximum temperature exist. Every entry is
     * flagged as daylight.
     */
    public static List<Tabular14DModel> parseTabular14DModel(InfoModel info) {
        List<Tabular14DModel> Tabular14DModels = new ArrayList<>();
        List<List<Double>> values = info.getValues();

        long rightShiftedStartTime = NetworkUtils.parseUTCTimeStampToMillis(info.getStarttime());
        int dayShift = get14DayTimeShift(rightShiftedStartTime, DateUtils.DAY_IN_MILLIS);

        // Stamps match the shift helper's moved start. Example: parsed start D 00:00, now D+1
        // 10:00, shift 2, so column 2 is stamped D-1 + 2 days = D+1 00:00, the current day.
        long startTimeUTC = rightShiftedStartTime - DateUtils.DAY_IN_MILLIS + dayShift * DateUtils.DAY_IN_MILLIS;

        // The cap of 14 applies to the column index, so a shift of 3 leaves at most 11 entries.
        for (int i = dayShift; i < Math.min(14, values.get(0).size()); i++) {
            // A null symbol in row 0 drops the day; row 0 also sets the loop bound, so this read
            // cannot go out of range.
            if (values.get(0).get(i) == null) {
                continue;
            }

            Tabular14DModel Tabular14DModel = new Tabular14DModel();

            try {
                Tabular14DModel.setWxType(values.get(0).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API for setWxType at Tabular14DModel!");
            }

            // Rows: 1 min, 2 max (required), 3 rain, 9 precipitation type, 4 wind speed, 5
            // direction, 6 gust, 7 rain probability, 8 snow.
            try {
                Tabular14DModel.setTempMin(values.get(1).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API for setTempMin at Tabular14DModel!");
            }

            try {
                Tabular14DModel.setTempMax(values.get(2).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API for setTempMax at Tabular14DModel!");
                continue;
            }

            try {
                Tabular14DModel.setRain(values.get(3).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API for TempRain at Tabular14DModel!");
            }

            try {
                Tabular14DModel.setPrecType(values.get(9).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API for TempRain at Tabular14DModel!");
            }

            try {
                Tabular14DModel.setWindSpeed(values.get(4).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API for setWindSpeed at Tabular14DModel!");
            }

            try {
                Tabular14DModel.setWindDirection(values.get(5).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API for setWindDirection at Tabular14DModel!");
            }

            try {
                Tabular14DModel.setWindGust(values.get(6).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API for setWindGust at Tabular14DModel!");
            }

            try {
                Tabular14DModel.setRainProbability(values.get(7).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                NetworkUtils.log("NullPointerException", "Received null from API for setRainProbability at Tabular14DModel!");
            }

            try {
                Tabular14DModel.setSnow(values.get(8).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                NetworkUtils.logException(e);
                NetworkUtils.log("NullPointerException", "Received null from API for setSnow at Tabular14DModel!");
            }

            Tabular14DModel.setStartTime(startTimeUTC);
            // Daylight is fixed to true; this parser takes no sunrise or sunset input.
            Tabular14DModel.setDaylight(true);
            startTimeUTC += DateUtils.DAY_IN_MILLIS;
            Tabular14DModels.add(Tabular14DModel);
        }
        return Tabular14DModels;
    }

    /**
     * Hourly table rows with the same staleness rule as the 24-hour meteogram. More than 22 stale
     * hours throws; otherwise the shift plus one column is skipped, so the first entry is the hour
     * that contains now.
     */
    public static List<Tabular24HModel> parseTabular24HModel(InfoModel info, long sunriseTime, long sunsetTime, int timezoneOffsetStartUTC, boolean defaultDaylight) {
        List<Tabular24HModel> Tabular24HModels = new ArrayList<>();

        List<List<Double>> values = info.getValues();
        long rightShiftedStartTime = NetworkUtils.parseUTCTimeStampToMillis(info.getStarttime());
        NetworkUtils.log("ParseNetworkUtils.parseTabular24HModel.infoModel.getStarttime(): "+rightShiftedStartTime);
        int hourlyShift = getHourlyTimeShift(rightShiftedStartTime, DateUtils.HOUR_IN_MILLIS);
        if (hourlyShift > 22) {
            NetworkUtils.log("ParseUtils", "time is shifted more than 22 hours -> exception!");
            throw new DataTooOldException("meteogram_24h");
        }
        hourlyShift += 1;
        long startTimeUTC = rightShiftedStartTime + hourlyShift * DateUtils.HOUR_IN_MILLIS;
        NetworkUtils.log("ParseNetworkUtils.parseTabular24HModel.startTime after correction: "+startTimeUTC);
        // Rows: 0 symbol, 1 temperature (required), 2 rain, 8 precipitation type, 3 wind speed, 4
        // direction, 5 gust, 6 rain probability, 7 snow.
        for (int i = hourlyShift; i < values.get(0).size(); i++) {
            Tabular24HModel Tabular24HModel = new Tabular24HModel();

            try {
                Tabular24HModel.setWxType(values.get(0).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                NetworkUtils.log("NullPointerException", "Received null from API for Weather Symbol at Tabular24HModel!");
            }

            // A missing temperature drops the hour and leaves the clock unchanged.
            try {
                Tabular24HModel.setTemp(values.get(1).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e1) {
                NetworkUtils.log("NullPointerException", "Received null from API for Temp at Tabular24HModel!");
                continue;
            }

            try {
                Tabular24HModel.setRain(values.get(2).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                NetworkUtils.log("NullPointerException", "Received null from API for Rain at Tabular24HModel!");
            }

            try {
                Tabular24HModel.setPrecType(values.get(8).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e1) {
                NetworkUtils.log("NullPointerException", "Received null from API for PrecType at Tabular24HModel!");
            }

            try {
                Tabular24HModel.setWindSpeed(values.get(3).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                NetworkUtils.log("NullPointerException", "Received null from API for WindSpeed at Tabular24HModel!");
            }

            try {
                Tabular24HModel.setWindDirection(values.get(4).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                NetworkUtils.log("NullPointerException", "Received null from API for WindDirection at Tabular24HModel!");
            }

            try {
                Tabular24HModel.setWindGust(values.get(5).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                NetworkUtils.log("NullPointerException", "Received null from API for WindGust at Tabular24HModel!");
            }

            try {
                Tabular24HModel.setRainProbability(values.get(6).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e1) {
                NetworkUtils.log("NullPointerException", "Received null from API for RainProbability at Tabular24HModel!");
            }

            try {
                Tabular24HModel.setSnow(values.get(7).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                NetworkUtils.logException(e);
                NetworkUtils.log("NullPointerException", "Received null from API for Snow at Tabular24HModel!");
            }

            Tabular24HModel.setStartTime(startTimeUTC);
            // Same start-or-end daylight test as the 24-hour meteogram.
            boolean daylightStart = false;
            if (NetworkUtils.isDayTime(startTimeUTC, sunriseTime, sunsetTime, timezoneOffsetStartUTC, defaultDaylight)) {
                daylightStart = true;
            } else if (NetworkUtils.isDayTime(startTimeUTC + DateUtils.HOUR_IN_MILLIS, sunriseTime, sunsetTime, timezoneOffsetStartUTC, defaultDaylight)) {
                daylightStart = true;
            }
            Tabular24HModel.setDaylight(daylightStart);
            startTimeUTC += DateUtils.HOUR_IN_MILLIS;
            Tabular24HModels.add(Tabular24HModel);
        }
        return Tabular24HModels;
    }

    /**
     * Six-hour table rows for three days, using only the 6-hour entry of the three-day shifts.
     * Either nothing or four slots (24 hours) are skipped, and a lag of two days or more throws.
     */
    public static List<Tabular3DModel> parseTabular3DModel(InfoModel info, long sunriseTime, long sunsetTime, int timezoneOffset, boolean defaultDaylight) {
        List<Tabular3DModel> Tabular3DModels = new ArrayList<>();

        List<List<Double>> values = info.getValues();

        long startTimeUTC = NetworkUtils.parseUTCTimeStampToMillis(info.getStarttime());
        int[] dayShift = get3DayTimeShifts(startTimeUTC, DateUtils.HOUR_IN_MILLIS * 6);

        // Stamps start six hours before the payload start; with a skip of 4 the first entry is
        // start + 18h, so a start of 00:00 stamps column 4 at 18:00.
        startTimeUTC = startTimeUTC - DateUtils.HOUR_IN_MILLIS * 6 + dayShift[0] * DateUtils.HOUR_IN_MILLIS * 6;

        // Rows: 0 symbol, 1 min, 2 max (required), 3 rain, 9 precipitation type, 4 wind speed, 5
        // direction, 6 gust, 7 rain probability, 8 snow.
        for (int i = dayShift[0]; i < values.get(0).size(); i++) {
            Tabular3DModel Tabular3DModel = new Tabular3DModel();

            try {
                Tabular3DModel.setWxType(values.get(0).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                NetworkUtils.log("NullPointerException", "Received null from API for Weather Icon at Tabular3DModel!");
            }

            try {
                Tabular3DModel.setTempMin(values.get(1).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e1) {
                NetworkUtils.log("NullPointerException", "Received null from API for TempMin at Tabular3DModel!");
            }

            try {
                Tabular3DModel.setTempMax(values.get(2).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                NetworkUtils.log("NullPointerException", "Received null from API for TempMax at Tabular3DModel!");
                continue;
            }

            try {
                Tabular3DModel.setRain(values.get(3).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                NetworkUtils.log("NullPointerException", "Received null from API for TempRain at Tabular3DModel!");
            }
            try {
                Tabular3DModel.setPrecType(values.get(9).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                NetworkUtils.log("NullPointerException", "Received null from API for PrecType at Tabular3DModel!");
            }

            try {
                Tabular3DModel.setWindSpeed(values.get(4).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                NetworkUtils.log("NullPointerException", "Received null from API for setWindSpeed at Tabular3DModel!");
            }

            try {
                Tabular3DModel.setWindDirection(values.get(5).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                NetworkUtils.log("NullPointerException", "Received null from API for setWindDirection at Tabular3DModel!");
            }

            try {
                Tabular3DModel.setWindGust(values.get(6).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                NetworkUtils.log("NullPointerException", "Received null from API for setWindGust at Tabular3DModel!");
            }

            try {
                Tabular3DModel.setRainProbability(values.get(7).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e1) {
                NetworkUtils.log("NullPointerException", "Received null from API for setRainProbability at Tabular3DModel!");
            }

            try {
                Tabular3DModel.setSnow(values.get(8).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                NetworkUtils.logException(e);
                NetworkUtils.log("NullPointerException", "Received null from API for Snow at Tabular3DModel!");
            }
            Tabular3DModel.setStartTime(startTimeUTC);

            // Daylight is tested only at the slot's start instant.
            Tabular3DModel.setDaylight(NetworkUtils.isDayTime(startTimeUTC, sunriseTime, sunsetTime, timezoneOffset, defaultDaylight));

            startTimeUTC += DateUtils.HOUR_IN_MILLIS * 6;

            Tabular3DModels.add(Tabular3DModel);
        }

        return Tabular3DModels;
    }

    /**
     * Builds daily table rows for up to 7 columns with the nine-day shift helper. Past days (at
     * most six) are skipped, columns without a maximum temperature are left out, and every entry
     * is flagged as daylight.
     */
    public static List<Tabular9DModel> parseTabular9DModel(InfoModel info) {
        List<Tabular9DModel> Tabular9DModels = new ArrayList<>();

        List<List<Double>> values = info.getValues();

        long rightShiftedStartTime = NetworkUtils.parseUTCTimeStampToMillis(info.getStarttime());
        int dayShift = get9DayTimeShift(rightShiftedStartTime, DateUtils.DAY_IN_MILLIS);

        // Example: parsed start D, now D+3 08:00, shift 4, so column 4 is stamped D-1 + 4 days =
        // D+3.
        long startTimeUTC = rightShiftedStartTime - DateUtils.DAY_IN_MILLIS + dayShift * DateUtils.DAY_IN_MILLIS;

        // The cap of 7 is on the column index, so with a shift of 6 only column 6 remains.
        for (int i = dayShift; i < Math.min(7, values.get(0).size()); i++) {
            Tabular9DModel Tabular9DModel = new Tabular9DModel();

            try {
                Tabular9DModel.setWxType(values.get(0).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                NetworkUtils.log("NullPointerException", "Received null from API for setWxType at Tabular9DModel!");
            }

            try {
                Tabular9DModel.setTempMin(values.get(1).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e1) {
                NetworkUtils.log("NullPointerException", "Received null from API for setTempMin at Tabular9DModel!");
            }

            // A missing maximum drops the day without advancing the clock.
            try {
                Tabular9DModel.setTempMax(values.get(2).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                NetworkUtils.log("NullPointerException", "Received null from API for setTempMax at Tabular9DModel!");
                continue;
            }

            try {
                Tabular9DModel.setRain(values.get(3).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                NetworkUtils.log("NullPointerException", "Received null from API for TempRain at Tabular9DModel!");
            }

            try {
                Tabular9DModel.setPrecType(values.get(9).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e1) {
                NetworkUtils.log("NullPointerException", "Received null from API for PrecType at Tabular14DModel!");
            }

            try {
                Tabular9DModel.setWindSpeed(values.get(4).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                NetworkUtils.log("NullPointerException", "Received null from API for setWindSpeed at Tabular9DModel!");
            }

            try {
                Tabular9DModel.setWindDirection(values.get(5).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                NetworkUtils.log("NullPointerException", "Received null from API for setWindDirection at Tabular9DModel!");
            }

            try {
                Tabular9DModel.setWindGust(values.get(6).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                NetworkUtils.log("NullPointerException", "Received null from API for setWindGust at Tabular9DModel!");
            }

            try {
                Tabular9DModel.setRainProbability(values.get(7).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e1) {
                NetworkUtils.log("NullPointerException", "Received null from API for setRainProbability at Tabular9DModel!");
            }

            try {
                Tabular9DModel.setSnow(values.get(8).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                NetworkUtils.logException(e);
                NetworkUtils.log("NullPointerException", "Received null from API for setSnow at Tabular9DModel!");
            }


            Tabular9DModel.setStartTime(startTimeUTC);
            Tabular9DModel.setDaylight(true);
            startTimeUTC += DateUtils.DAY_IN_MILLIS;
            Tabular9DModels.add(Tabular9DModel);
        }
        return Tabular9DModels;
    }

    /**
     * Builds daily week entries. It skips whole past days and throws once more than three have
     * passed. Rows: 0 max (required), 1 min, 3 symbol with row 2 as fallback, 4 rain, 8
     * precipitation type, 5 wind speed, 6 direction, 7 snow.
     */
    public static List<WeatherWeekModel> parseWeekModel(InfoModel info, long sunriseTime, long sunsetTime, int timeZoneOffset, boolean defaultDaylight) {
        List<WeatherWeekModel> weatherInfo = new ArrayList<>();

        List<List<Double>> values = info.getValues();
        long startTimeUTC = NetworkUtils.parseUTCTimeStampToMillis(info.getStarttime());
        NetworkUtils.log("ParseNetworkUtils.parseWeekModel.info.getStarttime() "+info.getStarttime());

        int dayShift = getWeekTimeShift(startTimeUTC, DateUtils.DAY_IN_MILLIS);

        // A shift of 4 or more throws with the "week" tag. Example: parsed start D, now D+3 05:00,
        // moved start D-1, lag 4 days 5 hours, shift 4, so the parse is rejected.
        if (dayShift > 3) {
            throw new DataTooOldException("week");
        }

        // The first kept entry is stamped at parsed start minus one day plus the shift, so shift 3
        // from start D gives D+2.
        long utcStartTime = startTimeUTC - DateUtils.DAY_IN_MILLIS + dayShift * DateUtils.DAY_IN_MILLIS;

        for (int i = dayShift; i < values.get(0).size(); i++) {
            WeatherWeekModel weatherWeekModel = new WeatherWeekModel();

            try {
                weatherWeekModel.setTempMax(values.get(0).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e1) {
                NetworkUtils.log("NullPointerException", "Received null from API at Week Model at Temp Max, so not parsing this Weekmodel element, skipping for the next element!");
                continue;
            }

            try {
                weatherWeekModel.setTempMin(values.get(1).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e1) {
                NetworkUtils.log("NullPointerException", "Received null from API at Week Model!");
            }
            // Row 3 symbol first, then row 2; when both fail the day is still added with the
            // default symbol.
            try {
                weatherWeekModel.setWxType(values.get(3).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e1) {
                try{
                    weatherWeekModel.setWxType(values.get(2).get(i).doubleValue());
                    NetworkUtils.log("NullPointerException", "New icon data was not found, using old icon data to show at Week Model");
                }catch (IndexOutOfBoundsException | NullPointerException e2){
                    NetworkUtils.log("NullPointerException", "Received null from API at Week Model!");
                }

            }

            try {
                weatherWeekModel.setRain(values.get(4).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e1) {
                NetworkUtils.log("NullPointerException", "Received null from API at Week Model!");
            }
            try {
                weatherWeekModel.setPrecType(values.get(8).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e1) {
                NetworkUtils.log("NullPointerException", "Received null from API at Week Model!");
            }

            try {
                weatherWeekModel.setWindSpeed(values.get(5).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e1) {
                NetworkUtils.log("NullPointerException", "Received null from API at Week Model!");
            }

            try {
                weatherWeekModel.setWindDirection(values.get(6).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e1) {
                NetworkUtils.log("NullPointerException", "Received null from API at Week Model!");
            }

            try {
                weatherWeekModel.setSnow(values.get(7).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                NetworkUtils.logException(e);
                NetworkUtils.log("NullPointerException", "Received null from API at Week Model!");
            }

            weatherWeekModel.setStartTime(utcStartTime);
            weatherWeekModel.setDaylight(NetworkUtils.isDayTime(utcStartTime, sunriseTime, sunsetTime, timeZoneOffset, defaultDaylight));
            // The clock advances only for kept days.
            utcStartTime += DateUtils.DAY_IN_MILLIS;
            weatherInfo.add(weatherWeekModel);
        }
        return weatherInfo;
    }

    /**
     * Builds week entries without any staleness check. Every column from 0 is parsed, and stamps
     * advance six hours per kept entry from the parsed start itself, not a day earlier. Rows: 0
     * max (required), 1 min, 2 symbol, 3 rain, 4 wind speed, 5 direction; no precipitation type or
     * snow is read.
     */
    public static List<WeatherWeekModel> parseWeekModelExtended(InfoModel info, long sunriseTime, long sunsetTime, int timeZoneOffset, boolean defaultDaylight) {
        List<WeatherWeekModel> weatherInfo = new ArrayList<>();

        List<List<Double>> values = info.getValues();
        long startTimeUTC = NetworkUtils.parseUTCTimeStampToMillis(info.getStarttime());
        NetworkUtils.log("ParseNetworkUtils.parseWeekModelExtended.info.getStarttime() "+info.getStarttime());
        NetworkUtils.log("ParseNetworkUtils.parseWeekModelExtended.NetworkUtils.parseUTCTimeStampToMillis(info.getStarttime()) "+NetworkUtils.parseUTCTimeStampToMillis(info.getStarttime()));
        for (int i = 0; i < values.get(0).size(); i++) {
            WeatherWeekModel weatherWeekModel = new WeatherWeekModel();

            try {
                weatherWeekModel.setTempMax(values.get(0).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e1) {
                NetworkUtils.log("NullPointerException Received null from API at Week Model at Temp Max, so not parsing this Weekmodel element, skipping for the next element!");
                continue;
            }

            try {
                weatherWeekModel.setTempMin(values.get(1).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e1) {
                NetworkUtils.log("NullPointerException - wx type - Received null from API at Week Model!");
            }
            try {
                weatherWeekModel.setWxType(values.get(2).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e1) {
                NetworkUtils.log("NullPointerException - wx type - Received null from API at Week Model!");
            }

            try {
                weatherWeekModel.setRain(values.get(3).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e1) {
                NetworkUtils.log("NullPointerException - rain - Received null from API at Week Model!");
            }
            try {
                weatherWeekModel.setWindSpeed(values.get(4).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e1) {
                NetworkUtils.log("NullPointerException - wind speed - Received null from API at Week Model!");
            }

            try {
                weatherWeekModel.setWindDirection(values.get(5).get(i).doubleValue());
            } catch (IndexOutOfBoundsException | NullPointerException e1) {
                NetworkUtils.log("NullPointerException - wind direction - Received null from API at Week Model!");
            }

            weatherWeekModel.setStartTime(startTimeUTC);
            weatherWeekModel.setDaylight(NetworkUtils.isDayTime(startTimeUTC, sunriseTime, sunsetTime, timeZoneOffset, defaultDaylight));
            // Six-hour step: in an unbroken row, column 4 is stamped start + 24h.
            startTimeUTC += DateUtils.HOUR_IN_MILLIS * 6;
            weatherInfo.add(weatherWeekModel);
        }

        return weatherInfo;
    }

    /**
     * Typed week parser with the same shift, limit and stamps as parseWeekModel. The list length
     * follows getTempMin24H(), and every list except fresh snow must be that long or the method
     * throws.
     */
    public static List<WeatherWeekModel> parseWeekModelV3(WeekAdvancedV3 weekAdvancedV3, long sunriseTime, long sunsetTime, int timeZoneOffset, boolean defaultDaylight){
        List<WeatherWeekModel> weatherInfo = new ArrayList<>();

        long startTimeUTC = NetworkUtils.parseUTCTimeStampToMillis(weekAdvancedV3.getStarttime());
        int dayShift = getWeekTimeShift(startTimeUTC, DateUtils.DAY_IN_MILLIS);

        if (dayShift > 3) {
            throw new DataTooOldException("week");
        }

        long utcStartTime = startTimeUTC - DateUtils.DAY_IN_MILLIS + dayShift * DateUtils.DAY_IN_MILLIS;

        for (int i = dayShift; i < weekAdvancedV3.getValues().getTempMin24H().size(); i++) {
            WeatherWeekModel weatherWeekModel = new WeatherWeekModel();

            weatherWeekModel.setTempMax(weekAdvancedV3.getValues().getTempMax24H().get(i));
            weatherWeekModel.setTempMin(weekAdvancedV3.getValues().getTempMin24H().get(i));

            // Symbol and precipitation type are truncated to int.
            weatherWeekModel.setWxType(weekAdvancedV3.getValues().getSymW50Day().get(i).intValue());
            weatherWeekModel.setRain(weekAdvancedV3.getValues().getPrec24H().get(i));
            weatherWeekModel.setPrecType(weekAdvancedV3.getValues().getPrecType24H().get(i).intValue());
            weatherWeekModel.setWindSpeed(weekAdvancedV3.getValues().getWindDay().get(i));
            weatherWeekModel.setWindDirection(weekAdvancedV3.getValues().getWindDirDay().get(i));
            // Snow is optional: on failure the exception and a message are logged and the day is
            // still added.
            try{
                weatherWeekModel.setSnow(weekAdvancedV3.getValues().getSnowFresh24H().get(i));
            }catch (IndexOutOfBoundsException | NullPointerException e1){
                NetworkUtils.logException(e1);
                NetworkUtils.log("NullPointerException", "parseWeekModelV3 - NO SNOW AMOUNT RECEIVED");
            }

            weatherWeekModel.setStartTime(utcStartTime);
            weatherWeekModel.setDaylight(NetworkUtils.isDayTime(utcStartTime, sunriseTime, sunsetTime, timeZoneOffset, defaultDaylight));
            utcStartTime += DateUtils.DAY_IN_MILLIS;
            weatherInfo.add(weatherWeekModel);
        }
        return weatherInfo;
    }

    /**
     * Copies the daily SymX values into a new list in the same order; null entries are copied as
     * null, and a null source list throws NullPointerException.
     */
    public static List<Double> parseWeekWarningModelV3(WeekWarningV3 weekWarningV3){
        List<Double> warningList = new ArrayList<>();
        for (int i =0; i<weekWarningV3.getValues().getSymX24H().size(); i++){
            warningList.add(weekWarningV3.getValues().getSymX24H().get(i));
        }
        return warningList;
    }

    /**
     * Returns time - 86,400,000, exactly 24 hours earlier, with no rounding to a day boundary; the
     * parsers use it to stamp hourly columns a day before the payload start.
     */
    public static long rightAlignToStartTimeDay(long time){
        return time - DateUtils.DAY_IN_MILLIS;
    }

    /**
     * Builds one route point from column 0: row 0 temperature, 5 symbol with row 1 as fallback, 2
     * rain, 6 precipitation type, 3 wind, 4 direction. Each missing value only leaves its field
     * unset.
     */
    public static RouteInfoWeatherModel parseRouteInfoWeatherModel(InfoModel infoModel, long currentDaySunrise, long currentDaySunset, int currentTimeZoneOffset, boolean daylightTime) {
        RouteInfoWeatherModel item = new RouteInfoWeatherModel();

        List<List<Double>> values = infoModel.getValues();

        long startTimeMillis = NetworkUtils.parseUTCTimeStampToMillis(infoModel.getStarttime());
        item.setStartTime(startTimeMillis);
        // Daylight is computed from the point's own start time. daylightTime goes in the argument
        // position the other parsers fill with defaultDaylight.
        boolean isDayTime = NetworkUtils.isDayTime(startTimeMillis, currentDaySunrise, currentDaySunset, currentTimeZoneOffset, daylightTime);
        item.setDaylight(isDayTime);
        try {
            item.setTemp(values.get(0).get(0));
        } catch (IndexOutOfBoundsException | NullPointerException e) {
        	NetworkUtils.log("NullPointerException", "Received null from API!");
        }
        try {
        	// Row 5 symbol first, then row 1; when both fail the symbol stays unset.
        	item.setWxType(values.get(5).get(0));
        } catch (IndexOutOfBoundsException | NullPointerException e) {
        	try {
        		item.setWxType(values.get(1).get(0));
            	NetworkUtils.log("NullPointerException", "New icon data was not found, using old icon data to show at Path Model");
        	} catch (IndexOutOfBoundsException | NullPointerException customEx) {
        		NetworkUtils.log("NullPointerException", "Received null from API at Path Model!");
            }
        }
        try {
            item.setRain(values.get(2).get(0));
        } catch (IndexOutOfBoundsException | NullPointerException e) {
        	NetworkUtils.log("NullPointerException", "Received null from API!");
        }
        try {
        	item.setPrecType(values.get(6).get(0));
        } catch (IndexOutOfBoundsException | NullPointerException e) {
        	NetworkUtils.log("NullPointerException", "Received null from API!");
        }
        try {
            item.setWind(values.get(3).get(0));
        } catch (IndexOutOfBoundsException | NullPointerException e) {
        	NetworkUtils.log("NullPointerException", "Received null from API!");
        }
        try {
            item.setWindDirection(values.get(4).get(0));
        } catch (IndexOutOfBoundsException | NullPointerException e) {
        	NetworkUtils.log("NullPointerException", "Received null from API!");
        }

        return item;
    }
}
