/*
 * Turns raw forecast responses into the app's weather view models, one new model object per time
 * slot or one per request. The public parse methods take InfoModel responses whose values are
 * parallel lists with a fixed position per field, pinpoint lists with one extra nesting level, or
 * typed V3 responses, and copy one field per setter. Time-series parsers read the ISO start time
 * and ask a private getTimeShift helper how many leading entries already lie in the past. They
 * drop those entries and stamp each kept one with a start time advanced by a fixed interval, plus
 * a daylight flag from TimeLocationUtils.isWithinRange. Most list reads are wrapped so a missing
 * list or element is logged and the field left unset, a missing key field drops the whole entry,
 * and data judged too old is reported by throwing DataTooOldException. The only shared state is
 * the static timeShiftEnabled switch read by every shift helper.
 */
package app.community;

import com.solvivik.morecast.model.base.AdvancedV3;
import com.solvivik.morecast.model.base.Basic48HV3;
import com.solvivik.morecast.model.base.BasicNowV3;
import com.solvivik.morecast.model.base.DayModelV3;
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
import com.solvivik.morecast.network.utils.DataTooOldException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Abstract, so it cannot be instantiated, and every member is static, so callers reach it as
 * ModelParser.parseSomething(...) with no instance state between calls.
 */
public abstract class ModelParser {
	
	/**
	 * Master switch for the time-shift helpers: when false, each getTimeShift method returns a
	 * zero shift (an all-zero array for the 3-day one) and no past entries are dropped. Nothing in
	 * this class assigns it after initialisation.
	 */
	private static boolean timeShiftEnabled = true;

	// utility method for tabular model

	public static List parseTabular3DModels(InfoModel info, long graphStartTimestamp, long graphEndTimestamp, int selectedGraphDayOfWeek, boolean isSelectedGraphToday) {
		// Builds one Tabular3DModel per six-hour slot from the parallel lists in info, skipping
		// slots that getTimeShift3Days reports as past. The size of values.get(0) sets how many
		// slots are scanned, so info must carry at least list 0 or the loop bound itself throws.
		// DataTooOldException from the shift helper propagates to the caller unchanged.
		List models = new ArrayList();

		List<List<Double>> values = info.getValues();
		long startTime = TimeLocationUtils.parseIsoMillis(info.getStarttime());

		// Only the six-hour entry of the returned array is used here. With start time T and now at
		// T+25h the count is 25/6 = 4, so the shift is 4 slots (one day) and the loop starts at
		// index 4; from T+48h on the helper throws instead.
		int[] timeShifts = getTimeShift3Days(startTime, 21600000L);
		// Entry j is stamped T − 6h + j·6h, so index 0 stands for the slot before the response
		// start time. Starting from the shift keeps that mapping: with shift 4 the first kept slot
		// gets T − 6h + 24h = T + 18h.
		startTime = startTime - 21600000L + (timeShifts[0] * 21600000L);

		for (int j = timeShifts[0]; j < values.get(0).size(); j++) {
			Tabular3DModel model = new Tabular3DModel();
			try {
				// List 0 is the weather symbol; a missing list or element only leaves the field
				// unset, and the slot is still kept.
				model.setWxType(values.get(0).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for Weather Icon at Tabular3DModel!");
			}
			try {
				model.setTempMin(values.get(1).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for TempMin at Tabular3DModel!");
			}
			try {
				// Maximum temperature in list 2 is the required field: if it cannot be read, the
				// continue drops this slot. Because continue skips the timestamp advance below,
				// the next kept slot takes this slot's start time.
				model.setTempMax(values.get(2).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for TempMax at Tabular3DModel!");
				continue;
			}
			try {
				model.setRain(values.get(3).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for TempRain at Tabular3DModel!");
			}
			try {
				// Precipitation type comes from list 9, out of order with the other fields, which
				// run from list 3 to list 8.
				model.setPrecType(values.get(9).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for PrecType at Tabular3DModel!");
			}
			try {
				model.setWindSpeed(values.get(4).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for setWindSpeed at Tabular3DModel!");
			}
			try {
				model.setWindDirection(values.get(5).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for setWindDirection at Tabular3DModel!");
			}
			try {
				model.setWindGust(values.get(6).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for setWindGust at Tabular3DModel!");
			}
			try {
				model.setRainProbability(values.get(7).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for setRainProbability at Tabular3DModel!");
			}
			try {
				model.setSnow(values.get(8).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				// Snow is the only field here whose failure also prints the exception before
				// logging it.
				TimeLocationUtils.printException(e);
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for Snow at Tabular3DModel!");
			}
			model.setStartTime(startTime);
			// Daylight is decided from the slot's start instant alone, by
			// TimeLocationUtils.isWithinRange with the graph bounds and day arguments passed in
			// unchanged.
			model.setDaylight(TimeLocationUtils.isWithinRange(startTime, graphStartTimestamp, graphEndTimestamp, selectedGraphDayOfWeek, isSelectedGraphToday));

			// Advances only for slots that reach this point, so kept slots stay exactly six hours
			// apart in the order they were read.
			startTime += 21600000L;
			models.add(model);

		}
		return models;
	}

	/**
	 * Max 7 days, first day is yesterday
	 */
	public static List parseTabular9DModels(InfoModel info) {
		// Builds daily Tabular9DModel rows, scanning from the day shift up to index 6 at most,
		// whatever the list length. No DataTooOldException can arise here, because
		// getTimeShift9Days falls back to 0 once seven or more days have passed.
		List models = new ArrayList();

		List<List<Double>> values = info.getValues();
		long startTime = TimeLocationUtils.parseIsoMillis(info.getStarttime());

		// Example: start time T and now at T+2.5d; the helper measures from T − 1d, so 3.5d/1d =
		// 3, the loop begins at index 3 and that row is stamped T − 1d + 3d = T + 2d.
		int timeShift = getTimeShift9Days(startTime, 86400000L);
		startTime = startTime - 86400000L + (timeShift * 86400000L);

		// The bound caps at 7 even when more days are present. The helper yields 0 to 6, so the
		// loop always starts below the cap and at least tries one day whenever list 0 has entries.
		for (int j = timeShift; j < Math.min(7, values.get(0).size()); j++) {
			Tabular9DModel model = new Tabular9DModel();
			try {
				model.setWxType(values.get(0).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for setWxType at Tabular9DModel!");
			}
			try {
				model.setTempMin(values.get(1).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for setTempMin at Tabular9DModel!");
			}
			try {
				model.setTempMax(values.get(2).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				// A missing maximum temperature drops the day and, since the advance below is
				// skipped, hands its date to the next kept day.
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for setTempMax at Tabular9DModel!");
				continue;
			}
			try {
				model.setRain(values.get(3).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for TempRain at Tabular9DModel!");
			}
			try {
				// List 9 carries precipitation type in this layout as well, after snow in list 8.
				model.setPrecType(values.get(9).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for PrecType at Tabular14DModel!");
			}
			try {
				model.setWindSpeed(values.get(4).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for setWindSpeed at Tabular9DModel!");
			}
			try {
				model.setWindDirection(values.get(5).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for setWindDirection at Tabular9DModel!");
			}
			try {
				model.setWindGust(values.get(6).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for setWindGust at Tabular9DModel!");
			}
			try {
				model.setRainProbability(values.get(7).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for setRainProbability at Tabular9DModel!");
			}
			try {
				model.setSnow(values.get(8).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.printException(e);
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for setSnow at Tabular9DModel!");
			}
			model.setStartTime(startTime);
			// Daily tabular rows are always flagged as daylight; no range check is made for them.
			model.setDaylight(true);

			startTime += 86400000L;
			models.add(model);
		}
		return models;
	}

	/**
	 * Parses daily week entries from an InfoModel, dropping days already past and refusing data
	 * whose shift exceeds three days. Daylight flags come from the graph range as in the hourly
	 * parsers, and list 0 must exist for the loop bound.
	 */
	public static List parseWeekModel(InfoModel info, long graphStartTimestamp, long graphEndTimestamp, int selectedGraphDayOfWeek, boolean isSelectedGraphToday) {
		List models = new ArrayList();
		List<List<Double>> values = info.getValues();
		long startTime = TimeLocationUtils.parseIsoMillis(info.getStarttime());

		TimeLocationUtils.logDebug("ParseNetworkUtils.parseWeekModel.info.getStarttime() " + info.getStarttime());
		// With start T and now at T+1.5d the helper measures from T − 1d, giving 2.5d/1d = 2 days
		// to drop; with now at T+3.2d the shift is 4 and the method throws
		// DataTooOldException("week").
		int timeShift = getTimeShiftWeek(startTime, 86400000L);
		if (timeShift > 3) {
			throw new DataTooOldException("week");
		}
		// Entry j is stamped T − 1d + j·1d, matching the helper's view that the data begins one
		// day before its start time.
		startTime = startTime - 86400000L + (timeShift * 86400000L);

		for (int j = timeShift; j < values.get(0).size(); j++) {
			WeatherWeekModel model = new WeatherWeekModel();
			try {
				// List 0 holds the maximum temperature in the week layout and is required: without
				// it the day is dropped and its date passes to the next kept day.
				model.setTempMax(values.get(0).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API at Week Model at Temp Max, so not parsing this Weekmodel element, skipping for the next element!");
				continue;
			}
			try {
				model.setTempMin(values.get(1).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API at Week Model!");
			}
			try {
				// List 3 holds the newer weather symbol; only if reading it fails is the older
				// symbol in list 2 used, and if both fail the field stays unset.
				model.setWxType(values.get(3).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				try {
					model.setWxType(values.get(2).get(j));
					TimeLocationUtils.logInfo("NullPointerException", "New icon data was not found, using old icon data to show at Week Model");
				} catch (IndexOutOfBoundsException | NullPointerException f) {
					TimeLocationUtils.logInfo("NullPointerException", "Received null from API at Week Model!");
				}
			}
			try {
				model.setRain(values.get(4).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				// List is not existing or list has less values, not a big
				// deal...
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API at Week Model!");
			}
			try {
				// Index 8 carries precipitation type in the week layout, after snow at 7 and wind
				// at 5 and 6.
				model.setPrecType(values.get(8).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API at Week Model!");
			}
			try {
				model.setWindSpeed(values.get(5).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API at Week Model!");
			}
			try {
				model.setWindDirection(values.get(6).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API at Week Model!");
			}
			try {
				model.setSnow(values.get(7).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.printException(e);
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API at Week Model!");
			}
			model.setStartTime(startTime);

			model.setDaylight(TimeLocationUtils.isWithinRange(startTime, graphStartTimestamp, graphEndTimestamp, selectedGraphDayOfWeek, isSelectedGraphToday));

			startTime += 86400000L;
			models.add(model);
		}
		return models;
	}

	/**
	 * Extended weekmodel with 6 hourly weather symbol, temperature,
	 * precipitation and wind.
	 */

	public static List parseWeekModelExtended(InfoModel info, long graphStartTimestamp, long graphEndTimestamp, int selectedGraphDayOfWeek, boolean isSelectedGraphToday) {
		// Parses the extended week series in six-hour steps with no time shift: every index from 0
		// is scanned and entry j is stamped exactly T + j·6h, without the one-interval back-off
		// the daily parsers use. Failures are logged at debug level only.
		List models = new ArrayList();

		List<List<Double>> values = info.getValues();
		long startTime = TimeLocationUtils.parseIsoMillis(info.getStarttime());

		TimeLocationUtils.logDebug("ParseNetworkUtils.parseWeekModelExtended.info.getStarttime() " + info.getStarttime());
		TimeLocationUtils.logDebug("ParseNetworkUtils.parseWeekModelExtended.NetworkUtils.parseUTCTimeStampToMillis(info.getStarttime()) " + TimeLocationUtils.parseIsoMillis(info.getStarttime()));

		// Field positions differ from parseWeekModel: 0 maximum and 1 minimum temperature, 2
		// symbol, 3 rain, 4 wind speed, 5 wind direction, with no precipitation type or snow read.
		for (int j = 0; j < values.get(0).size(); j++) {
			WeatherWeekModel model = new WeatherWeekModel();
			try {
				// A missing maximum temperature drops the slot and leaves its timestamp to the
				// next kept slot.
				model.setTempMax(values.get(0).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logDebug("NullPointerException Received null from API at Week Model at Temp Max, so not parsing this Weekmodel element, skipping for the next element!");
				continue;
			}
			try {
				model.setTempMin(values.get(1).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				// List is not existing or list has less values, not a big
				// deal...
				TimeLocationUtils.logDebug("NullPointerException - wx type - Received null from API at Week Model!");
			}
			try {
				model.setWxType(values.get(2).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logDebug("NullPointerException - wx type - Received null from API at Week Model!");
			}
			try {
				model.setRain(values.get(3).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				// List is not existing or list has less values, not a big
				// deal...
				TimeLocationUtils.logDebug("NullPointerException - rain - Received null from API at Week Model!");
			}
			try {
				model.setWindSpeed(values.get(4).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				// List is not existing or list has less values, not a big
				// deal...
				TimeLocationUtils.logDebug("NullPointerException - wind speed - Received null from API at Week Model!");
			}
			try {
				model.setWindDirection(values.get(5).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				// List is not existing or list has less values, not a big
				// deal...
				TimeLocationUtils.logDebug("NullPointerException - wind direction - Received null from API at Week Model!");
			}
			model.setStartTime(startTime);

			model.setDaylight(TimeLocationUtils.isWithinRange(startTime, graphStartTimestamp, graphEndTimestamp, selectedGraphDayOfWeek, isSelectedGraphToday));

			startTime += 21600000L;
			models.add(model);
		}
		return models;
	}

	/**
	 * Same shift and three-day staleness rule as parseWeekModel, but reads typed lists from a
	 * WeekAdvancedV3. Only the fresh-snow read is guarded; every other list must be at least as
	 * long as getTempMin24H, which drives the loop, or the exception propagates to the caller.
	 */
	public static List parseWeekModelV3(WeekAdvancedV3 model, long graphStartTimestamp, long graphEndTimestamp, int selectedGraphDayOfWeek, boolean isSelectedGraphToday) {
		List models = new ArrayList();

		long startTime = TimeLocationUtils.parseIsoMillis(model.getStarttime());

		int timeShift = getTimeShiftWeek(startTime, 86400000L);
		if (timeShift > 3) {
			throw new DataTooOldException("week");
		}
		startTime = startTime - 86400000L + (timeShift * 86400000L);

		// The minimum temperature list alone decides how many days are produced.
		for (int j = timeShift; j < model.getValues().getTempMin24H().size(); j++) {
			WeatherWeekModel weatherWeekModel = new WeatherWeekModel();

			weatherWeekModel.setTempMax(model.getValues().getTempMax24H().get(j));
			weatherWeekModel.setTempMin(model.getValues().getTempMin24H().get(j));
			weatherWeekModel.setWxType(model.getValues().getSymW50Day().get(j));
			weatherWeekModel.setRain(model.getValues().getPrec24H().get(j));
			weatherWeekModel.setPrecType(model.getValues().getPrecType24H().get(j));
			weatherWeekModel.setWindSpeed(model.getValues().getWindDay().get(j));
			weatherWeekModel.setWindDirection(model.getValues().getWindDirDay().get(j));
			try {
				// Snow is optional: if the list is missing or shorter, the day is still added
				// without a snow value.
				weatherWeekModel.setSnow(model.getValues().getSnowFresh24H().get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.printException(e);
				TimeLocationUtils.logInfo("NullPointerException", "parseWeekModelV3 - NO SNOW AMOUNT RECEIVED");
			}
			weatherWeekModel.setStartTime(startTime);

			weatherWeekModel.setDaylight(TimeLocationUtils.isWithinRange(startTime, graphStartTimestamp, graphEndTimestamp, selectedGraphDayOfWeek, isSelectedGraphToday));

			startTime += 86400000L;
			models.add(weatherWeekModel);
		}

		return models;
	}

	/**
	 * @return the daily warning symbols of the model
	 */
	public static List parseWeekWarnings(WeekWarningV3 model) {
		// Copies the daily values of getSymX24H into a new list in the same order; an empty source
		// gives an empty list.
		List warnings = new ArrayList();
		for (int i = 0; i < model.getValues().getSymX24H().size(); i++) {
			warnings.add(model.getValues().getSymX24H().get(i));
		}
		return warnings;
	}

	/**
	 * Takes milliseconds for a specific day, returns milliseconds for
	 * yesterday.
	 */
	public static long previousDayStart(long dayStart) {
		// Steps back a fixed 86,400,000 ms with no calendar arithmetic; the hourly advanced
		// parsers use it to place index 0 one day before the response start time.
		return dayStart - 86400000L;
	}

	/**
	 * Takes milliseconds for the start of the graph data and compares them with
	 * the current time to get the number of entries to omit from the beginning
	 * of the graph data.
	 * 
	 * @param startTimeMillis
	 *            timestamp of the model.
	 * @param MILLIS_PER_HOUR
	 *            rate of the data in the model/graph.
	 * @return number of entries to omit from the beginning of the data.
	 */
	private static int getTimeShiftHours(long startTimeMillis, long MILLIS_PER_HOUR) {
		// compared against one hour before now
		long currentTime = System.currentTimeMillis() - 3600000L;

		// The reference is one hour before now, so an hourly entry is dropped only once it is more
		// than an hour old. Example: start T and now T+10h30 give a reference of T+9h30 and, at a
		// one-hour rate, a shift of 9.
		if (!timeShiftEnabled) {
			return 0;
		}
		// This branch and the division below agree whenever the reference falls in the first
		// interval, since integer division gives 0 there too; it only changes the log message.
		if ((startTimeMillis < currentTime) && (startTimeMillis + MILLIS_PER_HOUR > currentTime)) {
			// the reference time lies within the first interval
			TimeLocationUtils.logInfo("ParseUtils", "time is not shifted");
			return 0;

		} else {
			// Integer division truncates, so a partial interval is not counted; a start time after
			// the reference makes the quotient zero or negative, and negatives are clamped to 0.
			int shiftHours = (int) ((currentTime - startTimeMillis) / MILLIS_PER_HOUR);
			if (shiftHours <= 0) {
				shiftHours = 0;
			}
			TimeLocationUtils.logInfo("ParseUtils", "time shifted by: " + shiftHours);

			return shiftHours;
		}

	}

	/**
	 * Day shift for the 14-day tabular data, measured from one day before the response start time.
	 * Any result of 7 or more falls back to 0 instead of throwing, so the caller then starts from
	 * its first entry.
	 */
	private static int getTimeShift14Days(long startTimeMillis, long MILLIS_PER_DAY) {
		TimeLocationUtils.logInfo("ParseUtils", "time shift 14d");
		long currentTime = System.currentTimeMillis();
		startTimeMillis = startTimeMillis - MILLIS_PER_DAY; // data starts one interval earlier
		TimeLocationUtils.logInfo("ParseUtils", "interval14D1D: " + MILLIS_PER_DAY / 3600000L);
		TimeLocationUtils.logInfo("ParseUtils", "startTime14D1D: " + TimeLocationUtils.formatFullTimestamp(startTimeMillis));
		TimeLocationUtils.logInfo("ParseUtils", "currentTime14D1D: " + TimeLocationUtils.formatFullTimestamp(currentTime));

		if (!timeShiftEnabled) {
			return 0;
		}
		int shiftDays = 0;
		// When now lies inside the first day after the backed-off start, nothing is dropped and
		// shiftDays stays 0.
		if ((startTimeMillis < currentTime) && (startTimeMillis + MILLIS_PER_DAY > currentTime)) {
			TimeLocationUtils.logInfo("ParseUtils", "time is not shifted14D1D");

		} else {
			// Example: start T and now T+4.2d give (4.2d + 1d)/1d = 5 days to drop.
			shiftDays = (int) ((currentTime - startTimeMillis) / MILLIS_PER_DAY);
			if (shiftDays >= 7) {
				TimeLocationUtils.logInfo("ParseUtils", "time is shifted more than 14 days -> exception!");
				return 0;

			}
			if (shiftDays <= 0) {
				shiftDays = 0;
			}
		}

		TimeLocationUtils.logInfo("ParseUtils", "time shifted14D by: " + shiftDays);

		return shiftDays;
	}

	/**
	 * Unlike the day helpers, it does not back the start off by an interval and has only two
	 * non-throwing outcomes: no shift, or exactly one day at all three resolutions (4 six-hour, 8
	 * three-hour and 24 hourly entries). Four to seven elapsed six-hour intervals give the one-day
	 * shift; eight or more throw DataTooOldException("meteogram_3d").
	 */
	private static int[] getTimeShift3Days(long startTimeMillis, long MILLIS_PER_6HOURS) {
		TimeLocationUtils.logInfo("ParseUtils", "time shift 3d");
		int[] shiftIntervals = { 0, 0, 0 }; // shifts for the 6h, 3h and 1h intervals
		long currentTime = System.currentTimeMillis();

		TimeLocationUtils.logInfo("ParseUtils", "interval: " + MILLIS_PER_6HOURS / 3600000L);
		TimeLocationUtils.logInfo("ParseUtils", "startTime: " + TimeLocationUtils.formatFullTimestamp(startTimeMillis));
		TimeLocationUtils.logInfo("ParseUtils", "currentTime6h: " + TimeLocationUtils.formatFullTimestamp(currentTime));
		if (!timeShiftEnabled) {
			return shiftIntervals;
		}
		// Start time in the past but within one six-hour interval of now: nothing is skipped at
		// any resolution.
		if ((startTimeMillis < currentTime) && (startTimeMillis + MILLIS_PER_6HOURS > currentTime)) {
			TimeLocationUtils.logInfo("ParseUtils", "time is not shifted");
			return shiftIntervals;

		} else {
			// Example: start T and now T+13h give 13/6 = 2, below 4, so the zero array is
			// returned; now T+30h gives 30/6 = 5 and the one-day shift. A start in the future
			// gives a count of 0 or less and also keeps the zero array.
			int shiftIntervalCount = (int) ((currentTime - startTimeMillis) / MILLIS_PER_6HOURS);
			if (shiftIntervalCount >= 8) {
				TimeLocationUtils.logInfo("ParseUtils", "time is shifted more than 2 days -> exception!");
				throw new DataTooOldException("meteogram_3d");
			}
			if (shiftIntervalCount >= 4) {
				// skip one day in every interval
				shiftIntervals[0] = 4;
				shiftIntervals[1] = 8;
				shiftIntervals[2] = 24;

			}

			TimeLocationUtils.logInfo("ParseUtils", "time shifted by: " + Arrays.toString(shiftIntervals));

			return shiftIntervals;
		}
	}

	/**
	 * Same computation as the 14-day helper, also capped: seven or more days fall back to 0 rather
	 * than throwing.
	 */
	private static int getTimeShift9Days(long startTimeMillis, long MILLIS_PER_DAY) {
		TimeLocationUtils.logInfo("ParseUtils", "time shift 9d");
		long currentTime = System.currentTimeMillis();
		startTimeMillis = startTimeMillis - MILLIS_PER_DAY; // data starts one interval earlier
		TimeLocationUtils.logInfo("ParseUtils", "interval9D1D: " + MILLIS_PER_DAY / 3600000L);
		TimeLocationUtils.logInfo("ParseUtils", "startTime9D1D: " + TimeLocationUtils.formatFullTimestamp(startTimeMillis));
		TimeLocationUtils.logInfo("ParseUtils", "currentTime9D1D: " + TimeLocationUtils.formatFullTimestamp(currentTime));

		if (!timeShiftEnabled) {
			return 0;
		}
		int shiftDays = 0;
		if ((startTimeMillis < currentTime) && (startTimeMillis + MILLIS_PER_DAY > currentTime)) {
			TimeLocationUtils.logInfo("ParseUtils", "time is not shifted9D1D");

		} else {
			// Example: start T and now T+0.5d; the backed-off start is T − 1d, so 1.5d/1d = 1 and
			// one entry, the day before T, is dropped.
			shiftDays = (int) ((currentTime - startTimeMillis) / MILLIS_PER_DAY);
			if (shiftDays >= 7) {
				TimeLocationUtils.logInfo("ParseUtils", "time is shifted more than 7 days -> exception!");
				return 0;
			}

			if (shiftDays <= 0) {
				shiftDays = 0;
			}
		}

		TimeLocationUtils.logInfo("ParseUtils", "time shifted9D by: " + shiftDays);
		return shiftDays;

	}

	/**
	 * Takes milliseconds for the start of the graph data and compares them with
	 * the current time to get the number of entries to omit from the beginning
	 * of the graph data.
	 * 
	 * @param startTimeMillis
	 *            timestamp of the model.
	 * @param MILLIS_PER_DAY
	 *            rate of the data in the model/graph.
	 * @return number of entries to omit from the beginning of the data.
	 */
	private static int getTimeShiftWeek(long startTimeMillis, long MILLIS_PER_DAY) {
		// Day shift for the week parsers, measured from one day before the start time. There is no
		// upper cap here; parseWeekModel and parseWeekModelV3 reject shifts above 3 themselves.
		long currentTime = System.currentTimeMillis();
		startTimeMillis = startTimeMillis - MILLIS_PER_DAY; // data starts one interval earlier
		TimeLocationUtils.logDebug("ParseNetworkUtils.getTimeShiftWeek interval: " + MILLIS_PER_DAY / 3600000L);
		TimeLocationUtils.logDebug("ParseNetworkUtils.getTimeShiftWeek startTime: " + TimeLocationUtils.formatFullTimestamp(startTimeMillis));
		TimeLocationUtils.logDebug("ParseNetworkUtils.getTimeShiftWeek currentTime: " + TimeLocationUtils.formatFullTimestamp(currentTime));

		if (!timeShiftEnabled) {
			return 0;
		}
		if ((startTimeMillis < currentTime) && (startTimeMillis + MILLIS_PER_DAY > currentTime)) {
			TimeLocationUtils.logDebug("ParseNetworkUtils.getTimeShiftWeek time is not shifted");

			return 0;

		} else {
			// A start time more than a day in the future gives a negative quotient, which is
			// clamped to 0 below.
			int shiftDays = (int) ((currentTime - startTimeMillis) / MILLIS_PER_DAY);
			if (shiftDays <= 0) {
				shiftDays = 0;
			}
			TimeLocationUtils.logDebug("ParseNetworkUtils.getTimeShiftWeek time shifted by: " + shiftDays);

			return shiftDays;
		}

	}

	// utility methods for advanced model

	/**
	 * Reads one value from the nested lists, or 0 when it is missing.
	 */
	private static double getDoubleValue(List values, int listId, int elementInList, String nameOfParseMethod) {
		// Walks the nested lists level by level, checking the outer list, its size, the inner
		// list, its size and the element for null before reading. Any failure logs an error tagged
		// with nameOfParseMethod and yields 0, so callers cannot tell a missing value from a real
		// zero.
		if (values == null || values.size() <= listId || values.get(listId) == null || ((List) values.get(listId)).size() <= elementInList || ((List) values.get(listId)).get(elementInList) == null) {
			TimeLocationUtils.logError("NullPointerException : " + nameOfParseMethod + " - Received null from API!");
			return 0;
		} else {
			// The raw List hands back an Object, so the cast unboxes the stored Double.
			return (double) ((List) values.get(listId)).get(elementInList);
		}
	}

	/**
	 * Parses hourly advanced entries from either the advanced or the regular value lists of the
	 * same InfoModel, chosen by shouldUseNextAdvancedData; the field positions are the same either
	 * way.
	 */
	public static List parseAdvancedModels(InfoModel info, long graphStartTimestamp, long graphEndTimestamp, int selectedGraphDayOfWeek, boolean isSelectedGraphToday,
			boolean shouldUseNextAdvancedData) {
		List models = new ArrayList();

		List<List<Double>> values;
		if (shouldUseNextAdvancedData) {
			values = info.getAdvancedValues();
		} else {
			values = info.getValues();
		}

		long startTime = TimeLocationUtils.parseIsoMillis(info.getStarttime());

		// A shift above 40 hours throws DataTooOldException("advanced"). Example: start T and now
		// T+12h30 give reference T+11h30 and a shift of 11.
		int timeShift = getTimeShiftHours(startTime, 3600000L);
		if (timeShift > 40) {
			TimeLocationUtils.logInfo("ParseUtils", "time is shifted more than 40 hours -> exception!");
			throw new DataTooOldException("advanced");
		}
		// Entry j is stamped T − 24h + j·1h, so with shift 11 the first kept hour starts at T −
		// 13h.
		startTime = previousDayStart(startTime) + (timeShift * 3600000L);

		for (int j = timeShift; j < values.get(0).size(); j++) {
			WeatherAdvancedModel model = new WeatherAdvancedModel();
			try {
				// Temperature in list 0 is required; without it the hour is dropped and its
				// timestamp passes to the next kept hour.
				model.setTemp(values.get(0).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
				continue;
			}
			try {
				model.setRain(values.get(1).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}
			try {
				// List 8 holds precipitation type; lists 2 to 6 follow below as wind, gust,
				// relative humidity, UV index and wind direction, and list 7 is not read.
				model.setPrecType(values.get(8).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}
			try {
				model.setWind(values.get(2).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}
			try {
				model.setWindGust(values.get(3).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}
			try {
				model.setHumidityRelative(values.get(4).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}
			try {
				model.setUvIndex(values.get(5).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}
			try {
				model.setWindDirection(values.get(6).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}
			model.setStartTime(startTime);

			model.setDaylight(TimeLocationUtils.isWithinRange(startTime, graphStartTimestamp, graphEndTimestamp, selectedGraphDayOfWeek, isSelectedGraphToday));

			startTime += 3600000L;
			models.add(model);
		}
		return models;
	}

	/**
	 * Typed counterpart of parseAdvancedModels for AdvancedV3, with the same 40-hour limit and T −
	 * 24h + j·1h stamping. No read is guarded: every hourly list must reach at least the length of
	 * getTemp1H, which sets the loop bound, or the exception reaches the caller.
	 */
	public static List parseAdvancedModel(AdvancedV3 model, long graphStartTimestamp, long graphEndTimestamp, int selectedGraphDayOfWeek, boolean isSelectedGraphToday) {
		List models = new ArrayList();

		long startTime = TimeLocationUtils.parseIsoMillis(model.getStarttime());

		int timeShift = getTimeShiftHours(startTime, 3600000L);
		if (timeShift > 40) {
			TimeLocationUtils.logInfo("ParseUtils", "time is shifted more than 40 hours -> exception!");
			throw new DataTooOldException("advanced");
		}
		startTime = previousDayStart(startTime) + (timeShift * 3600000L);

		for (int j = timeShift; j < model.getValues().getTemp1H().size(); j++) {
			WeatherAdvancedModel weatherAdvancedModel = new WeatherAdvancedModel();

			weatherAdvancedModel.setTemp(model.getValues().getTemp1H().get(j));
			weatherAdvancedModel.setRain(model.getValues().getPrec1H().get(j));
			weatherAdvancedModel.setPrecType(model.getValues().getPrecType1H().get(j));
			weatherAdvancedModel.setWind(model.getValues().getWind1H().get(j));
			weatherAdvancedModel.setWindGust(model.getValues().getWindGust1H().get(j));
			weatherAdvancedModel.setHumidityRelative(model.getValues().getHumRel1H().get(j));
			weatherAdvancedModel.setUvIndex(model.getValues().getRadUvI1H().get(j));
			weatherAdvancedModel.setWindDirection(model.getValues().getWindDir1H().get(j));
			weatherAdvancedModel.setStartTime(startTime);
			weatherAdvancedModel.setDaylight(TimeLocationUtils.isWithinRange(startTime, graphStartTimestamp, graphEndTimestamp, selectedGraphDayOfWeek, isSelectedGraphToday));

			startTime += 3600000L;

			models.add(weatherAdvancedModel);
		}
		return models;
	}

	/**
	 * parse the hourly values of a day model
	 */
	public static List parseDayAdvancedModels(DayModelV3 model, long graphStartTimestamp, long graphEndTimestamp, int selectedGraphDayOfWeek, boolean isSelectedGraphToday) {
		// Same flow as parseAdvancedModel, including the 40-hour limit and one-day back-off, but
		// reads the hourly lists and start time from a DayModelV3's advanced values.
		List models = new ArrayList();

		long startTime = TimeLocationUtils.parseIsoMillis(model.getStartTime());

		int timeShift = getTimeShiftHours(startTime, 3600000L);
		if (timeShift > 40) {
			TimeLocationUtils.logInfo("ParseUtils", "time is shifted more than 40 hours -> exception!");
			throw new DataTooOldException("advanced");
		}
		startTime = previousDayStart(startTime) + (timeShift * 3600000L);

		for (int j = timeShift; j < model.getAdvancedValues().getTemp1H().size(); j++) {
			WeatherAdvancedModel weatherAdvancedModel = new WeatherAdvancedModel();

			weatherAdvancedModel.setTemp(model.getAdvancedValues().getTemp1H().get(j));
			weatherAdvancedModel.setRain(model.getAdvancedValues().getPrec1H().get(j));
			weatherAdvancedModel.setPrecType(model.getAdvancedValues().getPrecType1H().get(j));
			weatherAdvancedModel.setWind(model.getAdvancedValues().getWind1H().get(j));
			weatherAdvancedModel.setWindGust(model.getAdvancedValues().getWindGust1H().get(j));
			weatherAdvancedModel.setHumidityRelative(model.getAdvancedValues().getHumRel1H().get(j));
			weatherAdvancedModel.setUvIndex(model.getAdvancedValues().getRadUvI1H().get(j));
			weatherAdvancedModel.setWindDirection(model.getAdvancedValues().getWindDir1H().get(j));
			weatherAdvancedModel.setStartTime(startTime);
			weatherAdvancedModel.setDaylight(TimeLocationUtils.isWithinRange(startTime, graphStartTimestamp, graphEndTimestamp, selectedGraphDayOfWeek, isSelectedGraphToday));

			startTime += 3600000L;

			models.add(weatherAdvancedModel);
		}
		return models;
	}

	/**
	 * Builds a single current-conditions model from the first element of each list, using
	 * getDoubleValue so any missing value becomes 0 with an error log. The daylight flag is taken
	 * from the caller rather than the data.
	 */
	public static WeatherAdvancedNowModel parseAdvancedNowModel(InfoModel info, boolean daylight) {
		WeatherAdvancedNowModel weatherAdvancedNowModel = new WeatherAdvancedNowModel();

		List<List<Double>> values = info.getValues();

		weatherAdvancedNowModel.setStartTime(TimeLocationUtils.parseIsoMillis(info.getStarttime()));
		weatherAdvancedNowModel.setDaylight(daylight);

		// Temp

		double temp = ModelParser.getDoubleValue(values, 0, 0, "parseAdvancedNowModel" + " temperature ");
		weatherAdvancedNowModel.setTemp(temp);

		double rain = ModelParser.getDoubleValue(values, 1, 0, "parseAdvancedNowModel" + " precipitation ");
		weatherAdvancedNowModel.setRain(rain);

		double type = ModelParser.getDoubleValue(values, 2, 0, "parseAdvancedNowModel" + " wx_type ");
		weatherAdvancedNowModel.setWxType(type);

		// Feels-like temperature in list 3 falls back to the parsed temperature, which may itself
		// be the 0 default, when the list is missing or empty.
		if (values != null && values.size() > 3 && values.get(3) != null && values.get(3).size() > 0) {
			weatherAdvancedNowModel.setFeelsLikeTemp(values.get(3).get(0));
		} else {
			weatherAdvancedNowModel.setFeelsLikeTemp(weatherAdvancedNowModel.getTemp());
			TimeLocationUtils.logError("NullPointerException: " + "parseAdvancedNowModel" + " - Feels like temperature data was not found, using the regular temp as feels like temp");
		}

		// Wind is read from list 5, gust from 6 and direction from 7; list 4 is not read by this
		// method.
		double wind = ModelParser.getDoubleValue(values, 5, 0, "parseAdvancedNowModel" + " wind ");
		weatherAdvancedNowModel.setWind(wind);

		double windDirection = ModelParser.getDoubleValue(values, 7, 0, "parseAdvancedNowModel" + " wind direction ");
		weatherAdvancedNowModel.setWindDirection(windDirection);

		double windGust = ModelParser.getDoubleValue(values, 6, 0, "parseAdvancedNowModel" + " wind gust ");
		weatherAdvancedNowModel.setWindGust(windGust);

		return weatherAdvancedNowModel;
	}

	/**
	 * Reads the first point of a pinpoint response (values.get(0)) with the same field positions
	 * as parseAdvancedNowModel. Daylight is fixed to true and no start time is set.
	 */
	public static WeatherAdvancedNowModel parseAdvancedNowPinpoint(InfoModelPinpointList info) {
		WeatherAdvancedNowModel weatherAdvancedNowModel = new WeatherAdvancedNowModel();

		List<List<List<Double>>> values = info.getValues();
		weatherAdvancedNowModel.setDaylight(true);

		double temp;
		try {
			// Each read is guarded on its own, so a missing field leaves its setter uncalled
			// instead of writing 0 as getDoubleValue would.
			temp = values.get(0).get(0).get(0);
			weatherAdvancedNowModel.setTemp(temp);

		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logInfo("NullPointerException", "Received null temp from API!");
		}
		double rain;
		try {
			rain = values.get(0).get(1).get(0);
			weatherAdvancedNowModel.setRain(rain);

		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
		}
		double type;
		try {
			type = values.get(0).get(2).get(0);
			weatherAdvancedNowModel.setWxType(type);
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
		}
		try {
			// When position 3 is missing, the fallback copies whatever getTemp returns, whether or
			// not a temperature was set above.
			weatherAdvancedNowModel.setFeelsLikeTemp(values.get(0).get(3).get(0));
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			try {
				weatherAdvancedNowModel.setFeelsLikeTemp(weatherAdvancedNowModel.getTemp());
				TimeLocationUtils.logInfo("NullPointerException", "Feels like temperature data was not found, using the regular temp as feels like temp");
			} catch (IndexOutOfBoundsException | NullPointerException f) {
				TimeLocationUtils.logInfo("NullPointerException", "no data for temp when trying to use feels like temp");
			}
		}
		double wind;
		try {
			wind = values.get(0).get(5).get(0);
			weatherAdvancedNowModel.setWind(wind);

		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logInfo("NullPointerException", "Wind speed data was not found");
		}

		double windDirection;
		try {
			windDirection = values.get(0).get(7).get(0);
			weatherAdvancedNowModel.setWindDirection(windDirection);

		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logInfo("NullPointerException", "Wind direction data was not found");
		}
		double windGust;
		try {
			windGust = values.get(0).get(6).get(0);
			weatherAdvancedNowModel.setWindGust(windGust);

		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logInfo("NullPointerException", "Wind gust data was not found");
		}
		return weatherAdvancedNowModel;
	}

	// utility methods for basic 48H model

	public static List parseBasic48HModelV3(Basic48HV3 model, long graphStartTimestamp, long graphEndTimestamp, int selectedGraphDayOfWeek, boolean isSelectedGraphToday) {
		// Hourly basic entries from a Basic48HV3, dropping past hours and throwing
		// DataTooOldException("basic48H") above 40. Unlike the advanced parsers there is no
		// one-day back-off: entry j is stamped T + j·1h, so with shift 5 the first kept hour
		// starts at T + 5h.
		List models = new ArrayList();

		long startTime = TimeLocationUtils.parseIsoMillis(model.getStartTime());

		int timeShift = getTimeShiftHours(startTime, 3600000L);
		if (timeShift > 40) {
			TimeLocationUtils.logInfo("ParseUtils", "time is shifted more than 40 hours -> exception!");
			throw new DataTooOldException("basic48H");
		}
		startTime += timeShift * 3600000L;

		for (int j = timeShift; j < model.getValues().getTemp1H().size(); j++) {
			WeatherBasic48HModel weatherBasic48HModel = new WeatherBasic48HModel();

			weatherBasic48HModel.setTemp(model.getValues().getTemp1H().get(j));
			// Only temperature, the W50 symbol, time and daylight are filled; both lists are read
			// unguarded and must be as long as getTemp1H.
			weatherBasic48HModel.setWxType(model.getValues().getSym_W50_1H().get(j));
			weatherBasic48HModel.setStartTime(startTime);

			weatherBasic48HModel.setDaylight(TimeLocationUtils.isWithinRange(startTime, graphStartTimestamp, graphEndTimestamp, selectedGraphDayOfWeek, isSelectedGraphToday));

			startTime += 3600000L;

			models.add(weatherBasic48HModel);
		}
		return models;
	}

	/**
	 * InfoModel version of the 48-hour parse with the same T + j·1h stamping. A shift above 40
	 * hours is only logged at debug level and parsing carries on from that index, so stale data
	 * yields fewer or no entries rather than an exception.
	 */
	public static List parseBasic48HModel(InfoModel info, long graphStartTimestamp, long graphEndTimestamp, int selectedGraphDayOfWeek, boolean isSelectedGraphToday) {
		List models = new ArrayList();

		List<List<Double>> values = info.getValues();
		long startTime = TimeLocationUtils.parseIsoMillis(info.getStarttime());

		int timeShift = getTimeShiftHours(startTime, 3600000L);
		if (timeShift > 40) {
			TimeLocationUtils.logDebug("ParseUtils: time is shifted more than 40 hours -> exception!");
		}
		startTime += timeShift * 3600000L;

		for (int j = timeShift; j < values.get(0).size(); j++) {
			WeatherBasic48HModel model = new WeatherBasic48HModel();
			try {
				model.setTemp(values.get(0).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
				continue;
			}
			try {
				// List 2 carries the newer symbol and list 1 the older one, read only as a
				// fallback when the newer one fails.
				model.setWxType(values.get(2).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				try {
					model.setWxType(values.get(1).get(j));
					TimeLocationUtils.logInfo("NullPointerException", "New icon data was not found, using old icon data to show at 48H Model");
				} catch (IndexOutOfBoundsException | NullPointerException f) {
					TimeLocationUtils.logInfo("NullPointerException", "Received null from API at 48H Model!");
				}
			}
			model.setStartTime(startTime);

			model.setDaylight(TimeLocationUtils.isWithinRange(startTime, graphStartTimestamp, graphEndTimestamp, selectedGraphDayOfWeek, isSelectedGraphToday));

			startTime += 3600000L;
			models.add(model);
		}
		return models;
	}

	// utility methods for basic now model

	public static WeatherBasicNowModel parseBasicNowModel(InfoModel info) {

		// Current basic conditions from the first element of each list: temperature at 0, rain at
		// 2 and precipitation type at 6 via getDoubleValue (0 when missing), then symbol,
		// feels-like and daylight with explicit size checks.
		WeatherBasicNowModel weatherBasicNowModel = new WeatherBasicNowModel();

		List<List<Double>> values = info.getValues();

		weatherBasicNowModel.setStartTime(TimeLocationUtils.parseIsoMillis(info.getStarttime()));
		// Temp

		double temp = ModelParser.getDoubleValue(values, 0, 0, "parseBasicNowModel");
		weatherBasicNowModel.setTemp(temp);

		double rain = ModelParser.getDoubleValue(values, 2, 0, "parseBasicNowModel");
		weatherBasicNowModel.setRain(rain);

		double precType = ModelParser.getDoubleValue(values, 6, 0, "parseBasicNowModel");
		weatherBasicNowModel.setPrecType(precType);

		// Prefers the newer symbol in list 3, then the older one in list 1; with neither, the
		// symbol stays unset and an error is logged.
		if (values != null && values.size() > 3 && values.get(3) != null && values.get(3).size() > 0) {
			weatherBasicNowModel.setWxType(values.get(3).get(0));
		} else if (values != null && values.size() > 1 && values.get(1) != null && values.get(1).size() > 0) {
			weatherBasicNowModel.setWxType(values.get(1).get(0));
			TimeLocationUtils.logError("NullPointerException: " + "parseBasicNowModel" + " - New icon data was not found, using old icon data to show at Basic Now Model");
		} else {
			TimeLocationUtils.logError("NullPointerException: " + "parseBasicNowModel" + " - Received null from API  at Basic Now Model!");
		}
		if (values != null && values.size() > 4 && values.get(4) != null && values.get(4).size() > 0) {
			weatherBasicNowModel.setFeelsLikeTemp(values.get(4).get(0));
		} else {
			weatherBasicNowModel.setFeelsLikeTemp(weatherBasicNowModel.getTemp());
			TimeLocationUtils.logError("NullPointerException: " + "parseBasicNowModel" + " - Feels like temperature data was not found, using the regular temp as feels like temp");
		}

		if (values != null && values.size() > 5 && values.get(5) != null && values.get(5).size() > 0) {
			boolean isDaylight;
			// Any non-zero value in list 5 means day and 0 means night. intValue truncates first,
			// so a value of 0.7 also counts as night.
			if (values.get(5).get(0).intValue() != 0) {// this means DAY
				isDaylight = true;
			} else {
				isDaylight = false;
			}
			weatherBasicNowModel.setDaylight(isDaylight);
		} else {
			// With list 5 missing the daylight setter is never called, so the model keeps its own
			// default.
			TimeLocationUtils.logError("NullPointerException: " + "parseBasicNowModel" + " - DayLight data not found, using passed parameter as default");
		}
		return weatherBasicNowModel;
	}

	/**
	 * Pinpoint counterpart of parseBasicNowModel on the first point, with the same field
	 * positions, daylight fixed to true and no start time set. Each field is guarded so a missing
	 * one is skipped rather than zeroed.
	 */
	public static WeatherBasicNowModel parseBasicNowPinpoint(InfoModelPinpointList info) {
		WeatherBasicNowModel weatherBasicNowPinpointModel = new WeatherBasicNowModel();

		List<List<List<Double>>> values = info.getValues();
		weatherBasicNowPinpointModel.setDaylight(true);

		double temp;
		try {
			temp = values.get(0).get(0).get(0);
			weatherBasicNowPinpointModel.setTemp(temp);

		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logDebug("Received null temp from API!");
		}
		double rain;
		try {
			rain = values.get(0).get(2).get(0);
			weatherBasicNowPinpointModel.setRain(rain);
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
		}
		double precType;
		try {
			precType = values.get(0).get(6).get(0);
			weatherBasicNowPinpointModel.setPrecType(precType);
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
		}
		double type;
		try {
			// Newer symbol at position 3, older one at position 1 as the fallback.
			type = values.get(0).get(3).get(0);
			weatherBasicNowPinpointModel.setWxType(type);

		} catch (IndexOutOfBoundsException | NullPointerException e) {
			try {
				type = values.get(0).get(1).get(0);
				weatherBasicNowPinpointModel.setWxType(type);
				TimeLocationUtils.logInfo("NullPointerException", "New icon data was not found, using old icon data to show at Basic Now Model");
			} catch (IndexOutOfBoundsException | NullPointerException f) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API  at Basic Now Model!");
			}
		}

		double feelsLikeTemp;
		try {
			feelsLikeTemp = values.get(0).get(4).get(0);
			weatherBasicNowPinpointModel.setFeelsLikeTemp(feelsLikeTemp);

		} catch (IndexOutOfBoundsException | NullPointerException e) {
			try {
				weatherBasicNowPinpointModel.setFeelsLikeTemp(weatherBasicNowPinpointModel.getTemp());
				TimeLocationUtils.logInfo("NullPointerException", "Feels like temperature data was not found, using the regular temp as feels like temp");
			} catch (IndexOutOfBoundsException | NullPointerException f) {
				TimeLocationUtils.logInfo("NullPointerException", "no data for temp when trying to use feels like temp");
			}
		}
		return weatherBasicNowPinpointModel;
	}

	/**
	 * Direct mapping from a BasicNowV3, including the X symbol and the day flag taken from the
	 * data, with no fallbacks or guards.
	 */
	public static WeatherBasicNowModel parseBasicNowModelV3(BasicNowV3 model) {
		WeatherBasicNowModel weatherBasicNowModel = new WeatherBasicNowModel();

		weatherBasicNowModel.setStartTime(TimeLocationUtils.parseIsoMillis(model.getStarttime()));
		// Temp

		weatherBasicNowModel.setTemp(model.getValues().getTemp());
		weatherBasicNowModel.setRain(model.getValues().getPrec());
		weatherBasicNowModel.setPrecType(model.getValues().getPrecType());
		weatherBasicNowModel.setSymXType(model.getValues().getSymX());
		weatherBasicNowModel.setWxType(model.getValues().getSymW50());
		weatherBasicNowModel.setFeelsLikeTemp(model.getValues().getTempFelt());
		weatherBasicNowModel.setDaylight(model.getValues().isDay());

		return weatherBasicNowModel;
	}

	// utility methods for day model

	public static WeatherDayModel parseDayModel(InfoModel info) {
		// Builds a day summary from header strings and up to four period entries from the detail
		// lists. Header values arrive as strings and are parsed to numbers; a failed parse or a
		// missing value leaves that header field unset.
		WeatherDayModel weatherDayModel = new WeatherDayModel();

		List<List<Double>> detailValuesList = info.getDetailValues();
		List headerValuesList = info.getHeaderValues();

		try {
			weatherDayModel.setMaxTempDay(Double.parseDouble((String) headerValuesList.get(0)));
		} catch (NumberFormatException e) {
			TimeLocationUtils.logDebug("Could not parse day header value: MaxTempDay");
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logDebug("Value was null for day header value: MaxTempDay");
		}

		try {
			weatherDayModel.setMinTempDay(Double.parseDouble((String) headerValuesList.get(1)));
		} catch (NumberFormatException e) {
			TimeLocationUtils.logDebug("Could not parse day header value: MinTempDay");
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logDebug("Value was null for day header value: MinTempDay");
		}

		try {
			// Parsed as double and then cast, so a header of "3.0" becomes symbol 3 and any
			// fractional part is dropped.
			weatherDayModel.setWxTypeDay((int) Double.parseDouble((String) headerValuesList.get(2)));
		} catch (NumberFormatException e) {
			TimeLocationUtils.logDebug("Could not parse day header value: WxType. Value was: " + (String) headerValuesList.get(2));
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logDebug("Value was null for day header value: WxType");
		}

		try {
			weatherDayModel.setWeatherDescriptionDay((String) headerValuesList.get(3));
		} catch (NumberFormatException e) {
			TimeLocationUtils.logDebug("Could not parse day header value: Description");
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logDebug("Value was null for day header value: Description");
		}

		TimeLocationUtils.logDebug(detailValuesList.toString());
		WeatherDayPeriodModel dayPeriodModel;
		// detailValuesList must hold list 0, whose length decides how many periods are built; the
		// toString call above also needs the list to be non-null.
		for (int j = 0; j < detailValuesList.get(0).size(); j++) {
			dayPeriodModel = new WeatherDayPeriodModel();

			try {
				dayPeriodModel.setMaxTemp(detailValuesList.get(0).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}
			try {
				dayPeriodModel.setMinTemp(detailValuesList.get(1).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}
			try {
				dayPeriodModel.setWxType(detailValuesList.get(2).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}
			try {
				dayPeriodModel.setPrecType(detailValuesList.get(2).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}
			try {
				dayPeriodModel.setRain(detailValuesList.get(3).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}
			try {
				// List 5 is wind direction and list 4 wind speed in the detail layout.
				dayPeriodModel.setWindDirection(detailValuesList.get(5).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}
			try {
				dayPeriodModel.setWind(detailValuesList.get(4).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}
			// Position fixes the period: index 0 night, 1 morning, 2 afternoon, 3 evening, with
			// daylight true only for morning and afternoon. An index of 4 or more builds a period
			// that is not attached to the day model.
			switch (j) {
			case 0:
				dayPeriodModel.setDaylight(false);
				weatherDayModel.setNightModel(dayPeriodModel);
				break;

			case 1:
				dayPeriodModel.setDaylight(true);
				weatherDayModel.setMorningModel(dayPeriodModel);
				break;
			case 2:
				dayPeriodModel.setDaylight(true);
				weatherDayModel.setAfternoonModel(dayPeriodModel);
				break;
			case 3:
				dayPeriodModel.setDaylight(false);
				weatherDayModel.setEveningModel(dayPeriodModel);
				break;
			}

			// The day start time and date are set inside the loop with the same value each pass,
			// so with an empty list 0 neither is set.
			weatherDayModel.setStartTime(TimeLocationUtils.parseIsoMillis(info.getStarttime()));
			weatherDayModel.setStartDate(new Date(TimeLocationUtils.parseIsoMillis(info.getStarttime())));
		}
		return weatherDayModel;
	}

	/**
	 * Typed counterpart of parseDayModel: header fields map directly, and the six-hour detail
	 * lists fill up to four periods in the same night, morning, afternoon, evening order. Only
	 * fresh snow is guarded; the other detail lists must reach the length of getTempMin6H.
	 */
	public static WeatherDayModel parseDayModelV3(DayModelV3 model) {
		WeatherDayModel weatherDayModel = new WeatherDayModel();

		weatherDayModel.setMaxTempDay(model.getHeaderValues().getTempMax24H());
		weatherDayModel.setMinTempDay(model.getHeaderValues().getTempMin24H());
		weatherDayModel.setWxTypeDay(model.getHeaderValues().getSymW50Day());
		weatherDayModel.setWeatherDescriptionDay(model.getHeaderValues().getSummaryDay());

		WeatherDayPeriodModel weatherDayPeriodModel;
		for (int j = 0; j < model.getDetailValues().getTempMin6H().size(); j++) {
			weatherDayPeriodModel = new WeatherDayPeriodModel();

			weatherDayPeriodModel.setMaxTemp(model.getDetailValues().getTempMax6H().get(j));
			weatherDayPeriodModel.setMinTemp(model.getDetailValues().getTempMin6H().get(j));
			weatherDayPeriodModel.setPrecType(model.getDetailValues().getPrecType6H().get(j));
			weatherDayPeriodModel.setWxType(model.getDetailValues().getSym_W5_06H().get(j));
			weatherDayPeriodModel.setRain(model.getDetailValues().getPrecSum6H().get(j));
			weatherDayPeriodModel.setWindDirection(model.getDetailValues().getWindDir6H().get(j));
			weatherDayPeriodModel.setWind(model.getDetailValues().getWind6H().get(j));
			try {
				weatherDayPeriodModel.setSnow(model.getDetailValues().getSnowFresh6H().get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.printException(e);
				TimeLocationUtils.logInfo("NullPointerException", "parseDayModelV3 - NO SNOW AMOUNT RECEIVED");
			}
			switch (j) {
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
			// As in parseDayModel, start time and date are set only when at least one period
			// exists.
			weatherDayModel.setStartTime(TimeLocationUtils.parseIsoMillis(model.getStartTime()));
			weatherDayModel.setStartDate(new Date(TimeLocationUtils.parseIsoMillis(model.getStartTime())));
		}

		return weatherDayModel;
	}

	// utility methods for health model
	public static WeatherHealthModel parseHealthModel(InfoModel info) {
		// Copies whole lists, one per health or pollen index, by position 0 to 15 into a
		// WeatherHealthModel. Each copy is guarded alone, so a short values list fills the leading
		// fields and leaves the rest unset, and a null values list makes every get throw, giving
		// an empty model.
		List<List<Double>> values = info.getValues();

		WeatherHealthModel weatherHealthModel = new WeatherHealthModel();
		try {
			weatherHealthModel.setHealthDyspnoeaList(values.get(0));
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
		}

		try {
			weatherHealthModel.setHealthArthralgiaList(values.get(1));
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
		}

		try {
			weatherHealthModel.setHealthBloodLowList(values.get(2));
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
		}

		try {
			weatherHealthModel.setHealthBloodHighList(values.get(3));
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
		}

		try {
			weatherHealthModel.setHealthInfarctionList(values.get(4));
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
		}

		try {
			weatherHealthModel.setHealthMigraineList(values.get(5));
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
		}

		try {
			weatherHealthModel.setHealthCirculationList(values.get(6));
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
		}

		try {
			// Positions 7 to 15 are the pollen lists, in the order the setters below follow;
			// positions 0 to 6 were the health lists above.
			weatherHealthModel.setPollenAlderList(values.get(7));
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
		}

		try {
			weatherHealthModel.setPollenAshList(values.get(8));
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
		}

		try {
			weatherHealthModel.setPollenBirchList(values.get(9));
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
		}

		try {
			weatherHealthModel.setPollenFungalList(values.get(10));
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
		}

		try {
			weatherHealthModel.setPollenGrassesList(values.get(11));
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
		}

		try {
			weatherHealthModel.setPollenHazelList(values.get(12));
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
		}

		try {
			weatherHealthModel.setPollenMugwortList(values.get(13));
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
		}

		try {
			weatherHealthModel.setPollenRagweedList(values.get(14));
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
		}

		try {
			weatherHealthModel.setPollenRyeList(values.get(15));
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
		}
		return weatherHealthModel;
	}

	// utility methods for extended now
	public static WeatherExtendedNowModel parseExtendedNowModel(InfoModel info, boolean daylight) {
		// Current conditions with pressure, read from the first element of each list with a
		// separate guard per field. Positions: 0 temperature, 1 rain, 2 symbol, 3 feels-like, 5
		// wind, 7 direction, 6 gust, 8 pressure; position 4 is not read. Daylight comes from the
		// caller and start time from the response.
		WeatherExtendedNowModel weatherExtendedNowModel = new WeatherExtendedNowModel();

		List<List<Double>> values = info.getValues();

		weatherExtendedNowModel.setStartTime(TimeLocationUtils.parseIsoMillis(info.getStarttime()));
		weatherExtendedNowModel.setDaylight(daylight);

		// Temp
		double temp;
		try {
			temp = values.get(0).get(0);
			weatherExtendedNowModel.setTemp(temp);
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logDebug("NullPointerException Received null temp from API!");
		}
		double rain;
		try {
			rain = values.get(1).get(0);
			weatherExtendedNowModel.setRain(rain);
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logDebug("NullPointerException Received null precipitation from API!");
		}
		double type;
		try {
			type = values.get(2).get(0);
			weatherExtendedNowModel.setWxType(type);
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logDebug("NullPointerException Received null weather symbol from API!");
		}
		double feelsLikeTemp;
		try {
			feelsLikeTemp = values.get(3).get(0);
			weatherExtendedNowModel.setFeelsLikeTemp(feelsLikeTemp);
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			try {
				// Feels-like falls back to whatever temperature the model holds when list 3 is
				// missing.
				weatherExtendedNowModel.setFeelsLikeTemp(weatherExtendedNowModel.getTemp());
				TimeLocationUtils.logDebug("NullPointerException Feels like temperature data was not found, using the regular temp as feels like temp");
			} catch (IndexOutOfBoundsException | NullPointerException f) {
				TimeLocationUtils.logDebug("NullPointerException no data for temp when trying to use feels like temp");
			}
		}
		double wind;
		try {
			wind = values.get(5).get(0);
			weatherExtendedNowModel.setWind(wind);
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logDebug("NullPointerException Wind data was not found");
		}

		double windDirection;
		try {
			windDirection = values.get(7).get(0);
			weatherExtendedNowModel.setWindDirection(windDirection);
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logDebug("NullPointerException Wind direction data was not found");
		}
		double windGust;
		try {
			windGust = values.get(6).get(0);
			weatherExtendedNowModel.setWindGust(windGust);
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logDebug("NullPointerException Wind gust data was not found");
		}
		double pressure;
		try {
			pressure = values.get(8).get(0);
			weatherExtendedNowModel.setPressure(pressure);
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			TimeLocationUtils.logDebug("NullPointerException Pressure data was not found");
		}

		return weatherExtendedNowModel;
	}

	/**
	 * Builds the three series of the 14-day meteogram from separate daily, six-hourly and hourly
	 * responses. Nothing is dropped for age: the shift array is fixed at zero, so each series
	 * starts at its first entry, stamped one interval before its response start time.
	 */
	public static Meteogram14DModel parseMeteogram14D(InfoModel hourlyInfo, InfoModel sixHourlyInfo, InfoModel dailyInfo, long graphStartTimestamp, long graphEndTimestamp, int selectedGraphDayOfWeek,
			boolean isSelectedGraphToday) {
		Meteogram14DModel meteogram14DModel = new Meteogram14DModel();
		List data1D = new ArrayList();
		List data6H = new ArrayList();
		List data1H = new ArrayList();

		List<List<Double>> values = dailyInfo.getValues();
		long startTime = TimeLocationUtils.parseIsoMillis(dailyInfo.getStarttime());
		long startTime6h = TimeLocationUtils.parseIsoMillis(sixHourlyInfo.getStarttime());
		long startTime1h = TimeLocationUtils.parseIsoMillis(hourlyInfo.getStarttime());

		// no entries are skipped
		int timeShift[] = { 0, 0, 0 };
		int startTimeShift = timeShift[0];
		startTime = startTime - 86400000L + (startTimeShift * 86400000L);

		// 1D
		Meteogram14DInterval1DModel meteogram14DInterval1DModel;
		// At most 14 days are scanned. A day whose new symbol in list 14 is null is skipped before
		// any other read, without advancing the timestamp, so the next kept day takes its date;
		// list 14 must exist, since this check is outside any guard.
		for (int j = timeShift[0]; j < Math.min(14, values.get(0).size()); j++) {
			if (values.get(14).get(j) == null) {
				continue;
			}
			meteogram14DInterval1DModel = new Meteogram14DInterval1DModel();
			// symbol
			try {
				meteogram14DInterval1DModel.setWxType(values.get(14).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				try {
					meteogram14DInterval1DModel.setWxType(values.get(0).get(j));
					TimeLocationUtils.logInfo("NullPointerException", "New icon data was not found, using old icon data to show at Meteogram 9D Model");
				} catch (IndexOutOfBoundsException | NullPointerException f) {
					TimeLocationUtils.logInfo("NullPointerException", "Received null from API at Meteogram 9D Model!");
				}
			}
			// min temp
			try {
				meteogram14DInterval1DModel.setTempMin(values.get(1).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}
			// max temp
			try {
				meteogram14DInterval1DModel.setTempMax(values.get(2).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
				continue;
			}

			// rain
			try {
				meteogram14DInterval1DModel.setRain(values.get(3).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}
			// precType
			try {
				// Precipitation type sits at 15, after the symbol at 14; lists 1 to 13 hold the
				// other daily fields in the order read here.
				meteogram14DInterval1DModel.setPrecType(values.get(15).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}
			// rain probability
			try {
				meteogram14DInterval1DModel.setRainProbability(values.get(4).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// wind
			try {
				meteogram14DInterval1DModel.setWind(values.get(5).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// wind gust
			try {
				meteogram14DInterval1DModel.setWindGust(values.get(6).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// wind direction
			try {
				meteogram14DInterval1DModel.setWindDirection(values.get(7).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// sun duration
			try {
				meteogram14DInterval1DModel.setSunDuration(values.get(8).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// fresh snow
			try {
				meteogram14DInterval1DModel.setFreshSnow(values.get(9).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.printException(e);
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// thunderstorm probability
			try {
				meteogram14DInterval1DModel.setThunderstormProbability(values.get(10).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// humidity relative
			try {
				meteogram14DInterval1DModel.setHumidityRelative(values.get(11).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// cloud coverage
			try {
				meteogram14DInterval1DModel.setCloudCoverage(values.get(12).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// pressure
			try {
				meteogram14DInterval1DModel.setPressure(values.get(13).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}
			meteogram14DInterval1DModel.setStartTime(startTime);

			// check here for daylight/daytime
			meteogram14DInterval1DModel.setDaylight(TimeLocationUtils.isWithinRange(startTime, graphStartTimestamp, graphEndTimestamp, selectedGraphDayOfWeek, isSelectedGraphToday));

			startTime += 86400000L;
			data1D.add(meteogram14DInterval1DModel);
		}
		// Pads the daily series by repeating its first entry at the front and its last at the end,
		// so n kept days give n + 2 elements with the same objects at both ends. If no day
		// survived, get(0) throws IndexOutOfBoundsException.
		data1D.add(0, (Meteogram14DInterval1DModel) data1D.get(0));
		data1D.add((Meteogram14DInterval1DModel) data1D.get(data1D.size() - 1));

		List<List<Double>> values6h = sixHourlyInfo.getValues();
		// Six-hour entry j is stamped T6 − 6h + j·6h, where T6 is the six-hourly response's own
		// start, independent of the daily times.
		long startTimeSixHourlyInfo = TimeLocationUtils.parseIsoMillis(sixHourlyInfo.getStarttime()) - 21600000L;

		// no entries are skipped
		startTimeShift = timeShift[1];
		startTime6h = startTimeSixHourlyInfo + (startTimeShift * 21600000L);

		// 6H
		Meteogram14DInterval6HModel meteogram14DInterval6HModel;
		for (int j = timeShift[1]; j < values6h.get(0).size(); j++) {
			// Six-hour slots with a null rain value are skipped without advancing the timestamp,
			// so later slots move one step earlier.
			if (values6h.get(0).get(j) == null) {
				continue;
			}
			meteogram14DInterval6HModel = new Meteogram14DInterval6HModel();
			// rain
			try {
				meteogram14DInterval6HModel.setRain(values6h.get(0).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}
			// rain probability
			try {
				meteogram14DInterval6HModel.setRainProbability(values6h.get(1).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// wind
			try {
				meteogram14DInterval6HModel.setWind(values6h.get(2).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// wind gust
			try {
				meteogram14DInterval6HModel.setWindGust(values6h.get(3).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// wind direction
			try {
				meteogram14DInterval6HModel.setWindDirection(values6h.get(4).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// thunderstorm probability
			try {
				meteogram14DInterval6HModel.setThunderstormProbability(values6h.get(5).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// humidity relative
			try {
				meteogram14DInterval6HModel.setHumidityRelative(values6h.get(6).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// cloudCoverage
			try {
				meteogram14DInterval6HModel.setCloudCoverage(values6h.get(7).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// pressure relative
			try {
				meteogram14DInterval6HModel.setPressure(values6h.get(8).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			meteogram14DInterval6HModel.setStartTime(startTime6h);

			// check here for daylight/daytime
			meteogram14DInterval6HModel.setDaylight(TimeLocationUtils.isWithinRange(startTime6h, graphStartTimestamp, graphEndTimestamp, selectedGraphDayOfWeek, isSelectedGraphToday));
			startTime6h += 21600000L;
			data6H.add(meteogram14DInterval6HModel);
		}

		List<List<Double>> values1h = hourlyInfo.getValues();
		// Hourly entry j is stamped T1 − 1h + j·1h from the hourly response's start; null
		// temperatures drop the hour without advancing time.
		long startTimehourlyInfo = TimeLocationUtils.parseIsoMillis(hourlyInfo.getStarttime()) - 3600000L;

		// no entries are skipped
		startTimeShift = timeShift[2];
		startTime1h = startTimehourlyInfo + (startTimeShift * 3600000L);

		// 1H
		Meteogram14DInterval1HModel meteogram14DInterval1HModel;
		for (int j = timeShift[2]; j < values1h.get(0).size(); j++) {
			if (values1h.get(0).get(j) == null) {
				continue;
			}
			meteogram14DInterval1HModel = new Meteogram14DInterval1HModel();

			// temp
			try {
				meteogram14DInterval1HModel.setTemp(values1h.get(0).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
				continue;
			}

			// snow line
			try {
				meteogram14DInterval1HModel.setSnowLine(values1h.get(1).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.printException(e);
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			meteogram14DInterval1HModel.setStartTime(startTime1h);

			// check here for daylight/daytime
			meteogram14DInterval1HModel.setDaylight(TimeLocationUtils.isWithinRange(startTime1h, graphStartTimestamp, graphEndTimestamp, selectedGraphDayOfWeek, isSelectedGraphToday));

			startTime1h += 3600000L;
			data1H.add(meteogram14DInterval1HModel);
		}

		meteogram14DModel.setInterval1D(data1D);
		meteogram14DModel.setInterval6H(data6H);
		meteogram14DModel.setInterval1H(data1H);

		return meteogram14DModel;

	}

	/**
	 * Hourly and five-minute series for the 24-hour meteogram. The hourly series drops past hours
	 * with getTimeShiftHours, starts one index after the shift, and throws
	 * DataTooOldException("meteogram_24h") when the shift exceeds 22.
	 */
	public static Meteogram24HModel parseMeteogram24H(InfoModel info1H, InfoModel info5Min, long graphStartTimestamp, long graphEndTimestamp, int selectedGraphDayOfWeek, boolean isSelectedGraphToday) {
		Meteogram24HModel meteogram24HModel = new Meteogram24HModel();
		List data1H = new ArrayList();
		List data5Min = new ArrayList();

		List<List<Double>> values1H = info1H.getValues();
		long startTime1H = TimeLocationUtils.parseIsoMillis(info1H.getStarttime());
		TimeLocationUtils.logDebug("ParseNetworkUtils.parseMeteogram24HModel.info1H.getStarttime(): " + startTime1H);
		int timeShift = getTimeShiftHours(startTime1H, 3600000L);
		if (timeShift > 22) {
			TimeLocationUtils.logInfo("ParseUtils", "time is shifted more than 22 hours -> exception!");
			throw new DataTooOldException("meteogram_24h");
		}
		// Entry i is stamped T + i·1h; with shift 3 the loop starts at index 4 and the first
		// timestamp is T + 4h.
		startTime1H = startTime1H + ((timeShift + 1) * 3600000L);
		TimeLocationUtils.logDebug("ParseNetworkUtils.parseMeteogram24HModel.startTime after correction: " + startTime1H);

		// 1H
		Meteogram24HInterval1HModel meteogram24HInterval1HModel;
		for (int i = timeShift + 1; i < values1H.get(0).size(); i++) {
			meteogram24HInterval1HModel = new Meteogram24HInterval1HModel();

			// symbol
			try {
				// New symbol at 14 with fallback to list 0; precipitation type sits at 15 and the
				// numeric fields at 1 to 13.
				meteogram24HInterval1HModel.setWxType(values1H.get(14).get(i));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				try {
					meteogram24HInterval1HModel.setWxType(values1H.get(0).get(i));
					TimeLocationUtils.logInfo("NullPointerException", "New icon data was not found, using old icon data to show at Meteogram 24H Model");
				} catch (IndexOutOfBoundsException | NullPointerException f) {
					TimeLocationUtils.logInfo("NullPointerException", "Received null from API at Meteogram 24H Model!");
				}
			}

			// temp
			try {
				// Temperature in list 1 is required; a missing one drops the hour and its
				// timestamp passes to the next kept hour.
				meteogram24HInterval1HModel.setTemp(values1H.get(1).get(i));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
				continue;
			}

			// rain
			try {
				meteogram24HInterval1HModel.setRain(values1H.get(2).get(i));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// rain probability
			try {
				meteogram24HInterval1HModel.setRainProbability(values1H.get(3).get(i));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// precType
			try {
				meteogram24HInterval1HModel.setPrecType(values1H.get(15).get(i));
			} catch (IndexOutOfBoundsException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			} catch (NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// wind
			try {
				meteogram24HInterval1HModel.setWind(values1H.get(4).get(i));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// wind gust
			try {
				meteogram24HInterval1HModel.setWindGust(values1H.get(5).get(i));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// wind direction
			try {
				meteogram24HInterval1HModel.setWindDirection(values1H.get(6).get(i));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// sun duration
			try {
				meteogram24HInterval1HModel.setSunDuration(values1H.get(7).get(i));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// snow line
			try {
				meteogram24HInterval1HModel.setSnowLine(values1H.get(8).get(i));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.printException(e);
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// thunderstorm probability
			try {
				meteogram24HInterval1HModel.setThunderstormProbability(values1H.get(9).get(i));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// humidity relative
			try {
				meteogram24HInterval1HModel.setHumidityRelative(values1H.get(10).get(i));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// uv
			try {
				meteogram24HInterval1HModel.setUv(values1H.get(11).get(i));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// cloud coverage
			try {
				meteogram24HInterval1HModel.setCloudCoverage(values1H.get(12).get(i));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// pressure
			try {
				meteogram24HInterval1HModel.setPressure(values1H.get(13).get(i));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}
			// An hour counts as daylight when either its start or its end, one hour later, falls
			// within the range, so the hour containing sunrise or sunset is lit.
			meteogram24HInterval1HModel.setStartTime(startTime1H);

			// check here for daylight/daytime
			meteogram24HInterval1HModel.setDaylight(TimeLocationUtils.isWithinRange(startTime1H, graphStartTimestamp, graphEndTimestamp, selectedGraphDayOfWeek, isSelectedGraphToday)
					|| TimeLocationUtils.isWithinRange(startTime1H + 3600000L, graphStartTimestamp, graphEndTimestamp, selectedGraphDayOfWeek, isSelectedGraphToday));
			startTime1H += 3600000L;
			data1H.add(meteogram24HInterval1HModel);
		}

		List<List<Double>> values5Min = info5Min.getValues();
		// The five-minute series is not shifted: entry i is stamped T5 − 5min + i·5min, and every
		// index is kept even when its rain value is missing. info5Min must carry list 0 for the
		// loop bound.
		long startTime5min = TimeLocationUtils.parseIsoMillis(info5Min.getStarttime()) - 300000L;
		// 5MIN
		Meteogram24HInterval5MinModel meteogram24HInterval5MinModel;
		for (int i = 0; i < values5Min.get(0).size(); i++) {
			meteogram24HInterval5MinModel = new Meteogram24HInterval5MinModel();

			// rain
			try {
				meteogram24HInterval5MinModel.setRain(values5Min.get(0).get(i));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}
			meteogram24HInterval5MinModel.setStartTime(startTime5min);

			// check here for daylight/daytime
			meteogram24HInterval5MinModel.setDaylight(TimeLocationUtils.isWithinRange(startTime5min, graphStartTimestamp, graphEndTimestamp, selectedGraphDayOfWeek, isSelectedGraphToday));
			startTime5min += 300000L;
			data5Min.add(meteogram24HInterval5MinModel);
		}

		meteogram24HModel.setInterval1H(data1H);
		meteogram24HModel.setInterval5Min(data5Min);
		return meteogram24HModel;

	}

	/**
	 * @param dataList
	 *            info models; index 4 is hourly, 5 three-hourly, 6 six-hourly
	 *            and 15 sun data
	 */
	public static Meteogram3DModel parseMeteogram3D(List dataList, long graphStartTimestamp, long graphEndTimestamp, String timeZone, int selectedGraphDayOfWeek, boolean isSelectedGraphToday) {
		// Builds the 3-day meteogram from a list of responses picked by fixed positions, plus
		// sunrise and sunset strings. A single getTimeShift3Days call on the six-hour start time
		// decides the skip for all three resolutions, so they drop the same single day together or
		// none at all.
		Meteogram3DModel meteogram3DModel = new Meteogram3DModel();
		List data6H = new ArrayList();
		List data3H = new ArrayList();
		List data1H = new ArrayList();
		InfoModel info1H = (InfoModel) dataList.get(4);
		InfoModel info3H = (InfoModel) dataList.get(5);
		InfoModel info6H = (InfoModel) dataList.get(6);
		InfoModel infoSun = (InfoModel) dataList.get(15);
		// Sun values are strings: list 0 sunrise, list 1 sunset, each formatted for timeZone; an
		// empty outer list leaves both result lists empty, and list 1 must be as long as list 0.
		List<List<String>> dataSun = infoSun.getSunValues();
		List<List<Double>> dataBasic = info6H.getValues();

		List<String> sunRise = new ArrayList();
		List<String> sunSet = new ArrayList();

		if (dataSun.size() > 0) {
			for (int i = 0; i < dataSun.get(0).size(); i++) {
				sunRise.add(TimeLocationUtils.formatSunTime(dataSun.get(0).get(i), timeZone));
				sunSet.add(TimeLocationUtils.formatSunTime(dataSun.get(1).get(i), timeZone));
			}
		}
		meteogram3DModel.setSunRise3D(sunRise);
		meteogram3DModel.setSunSet3D(sunSet);

		long startTime = TimeLocationUtils.parseIsoMillis(info6H.getStarttime());

		int[] timeShifts = getTimeShift3Days(startTime, 21600000L);
		int startTimeShift = timeShifts[0];
		// Six-hour entry i is stamped T6 − 6h + i·6h; with the one-day shift the loop starts at
		// index 4, stamped T6 + 18h.
		startTime = startTime - 21600000L + (startTimeShift * 21600000L);

		// 6H
		Meteogram3DInterval6HModel meteogram3DInterval6HModel;
		for (int i = timeShifts[0]; i < dataBasic.get(0).size(); i++) {
			meteogram3DInterval6HModel = new Meteogram3DInterval6HModel();

			// symbol
			try {
				// Symbol at 15 with fallback to list 0; precipitation type at 16 and the numeric
				// fields at 1 to 14.
				meteogram3DInterval6HModel.setWxType(dataBasic.get(15).get(i));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				try {
					meteogram3DInterval6HModel.setWxType(dataBasic.get(0).get(i));
					TimeLocationUtils.logInfo("NullPointerException", "New icon data was not found, using old icon data to show at Meteogram 3D Model");
				} catch (IndexOutOfBoundsException | NullPointerException f) {
					TimeLocationUtils.logInfo("NullPointerException", "Received null from API at Meteogram 3D Model!");
				}
			}
			// min temp
			try {
				meteogram3DInterval6HModel.setTempMin(dataBasic.get(1).get(i));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}
			// max temp
			try {
				meteogram3DInterval6HModel.setTempMax(dataBasic.get(2).get(i));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
				continue;
			}

			// rain
			try {
				meteogram3DInterval6HModel.setRain(dataBasic.get(3).get(i));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}
			// precType
			try {
				meteogram3DInterval6HModel.setPrecType(dataBasic.get(16).get(i));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}
			// rain probability
			try {
				meteogram3DInterval6HModel.setRainProbability(dataBasic.get(4).get(i));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// wind
			try {
				meteogram3DInterval6HModel.setWind(dataBasic.get(5).get(i));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// wind gust
			try {
				meteogram3DInterval6HModel.setWindGust(dataBasic.get(6).get(i));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// wind direction
			try {
				meteogram3DInterval6HModel.setWindDirection(dataBasic.get(7).get(i));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// sun duration
			try {
				meteogram3DInterval6HModel.setSunDuration(dataBasic.get(8).get(i));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// snow line
			try {
				meteogram3DInterval6HModel.setSnowLine(dataBasic.get(9).get(i));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.printException(e);
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// thunderstorm probability
			try {
				meteogram3DInterval6HModel.setThunderstormProbability(dataBasic.get(10).get(i));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// humidity relative
			try {
				meteogram3DInterval6HModel.setHumidityRelative(dataBasic.get(11).get(i));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// uv
			try {
				meteogram3DInterval6HModel.setUv(dataBasic.get(12).get(i));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// cloud coverage
			try {
				meteogram3DInterval6HModel.setCloudCoverage(dataBasic.get(13).get(i));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// pressure
			try {
				meteogram3DInterval6HModel.setPressure(dataBasic.get(14).get(i));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			meteogram3DInterval6HModel.setStartTime(startTime);

			// The check depends on the slot's position in a group of four: for i % 4 == 1 it tests
			// start + 5h, for i % 4 == 0 start + 2h, and otherwise start or end. Example: i = 5
			// tests start + 5h, i = 6 tests start and start + 6h.
			if (i % 4 == 1 || i % 4 == 0) {
				// daylight is checked at a single point inside the interval
				meteogram3DInterval6HModel.setDaylight(TimeLocationUtils.isWithinRange(startTime + (i % 4 == 1 ? 18000000L
						: 7200000L), graphStartTimestamp, graphEndTimestamp, selectedGraphDayOfWeek, isSelectedGraphToday));
			} else {
				// daylight at the start or the end of the interval
				meteogram3DInterval6HModel.setDaylight(TimeLocationUtils.isWithinRange(startTime, graphStartTimestamp, graphEndTimestamp, selectedGraphDayOfWeek, isSelectedGraphToday)
						|| TimeLocationUtils.isWithinRange(startTime + 21600000L, graphStartTimestamp, graphEndTimestamp, selectedGraphDayOfWeek, isSelectedGraphToday));

			}
			startTime += 21600000L;
			data6H.add(meteogram3DInterval6HModel);
		}

		List<List<Double>> valuesTemp = info3H.getValues();
		// Three-hour entry j is stamped T3 − 3h + j·3h; timeShifts[1] is 0 or 8, the latter being
		// one day of three-hour slots.
		long startTime3h = TimeLocationUtils.parseIsoMillis(info3H.getStarttime()) - 10800000L;

		startTimeShift = timeShifts[1];
		startTime3h = startTime3h + (startTimeShift * 10800000L);

		// 3H
		Meteogram3DInterval3HModel meteogram3DInterval3HModel;
		for (int j = timeShifts[1]; j < valuesTemp.get(0).size(); j++) {
			meteogram3DInterval3HModel = new Meteogram3DInterval3HModel();

			// rain
			try {
				meteogram3DInterval3HModel.setRain(valuesTemp.get(0).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}
			// rain probability
			try {
				meteogram3DInterval3HModel.setRainProbability(valuesTemp.get(1).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// wind
			try {
				meteogram3DInterval3HModel.setWind(valuesTemp.get(2).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// wind gust
			try {
				meteogram3DInterval3HModel.setWindGust(valuesTemp.get(3).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// wind direction
			try {
				meteogram3DInterval3HModel.setWindDirection(valuesTemp.get(4).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// thunderstorm probability
			try {
				meteogram3DInterval3HModel.setThunderstormProbability(valuesTemp.get(5).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// humidity relative
			try {
				meteogram3DInterval3HModel.setHumidityRelative(valuesTemp.get(6).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// cloud coverage
			try {
				meteogram3DInterval3HModel.setCloudCoverage(valuesTemp.get(7).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// pressure relative
			try {
				meteogram3DInterval3HModel.setPressure(valuesTemp.get(8).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			meteogram3DInterval3HModel.setStartTime(startTime3h);

			// check here for daylight/daytime
			meteogram3DInterval3HModel.setDaylight(TimeLocationUtils.isWithinRange(startTime3h, graphStartTimestamp, graphEndTimestamp, selectedGraphDayOfWeek, isSelectedGraphToday));
			startTime3h += 10800000L;
			data3H.add(meteogram3DInterval3HModel);
		}

		List<List<Double>> values1h = info1H.getValues();
		// Hourly entry j is stamped T1 − 1h + j·1h; timeShifts[2] is 0 or 24, and missing
		// temperatures drop the hour.
		long startTimehourlyInfo = TimeLocationUtils.parseIsoMillis(info1H.getStarttime()) - 3600000L;

		startTimeShift = timeShifts[2];
		long startTime1h = startTimehourlyInfo + (startTimeShift * 3600000L);

		// 1H
		Meteogram3DInterval1HModel meteogram3DInterval1HModel;
		for (int j = timeShifts[2]; j < values1h.get(0).size(); j++) {
			meteogram3DInterval1HModel = new Meteogram3DInterval1HModel();

			// temp
			try {
				meteogram3DInterval1HModel.setTemp(values1h.get(0).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
				continue;
			}

			// snow line
			try {
				meteogram3DInterval1HModel.setSnowLine(values1h.get(1).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.printException(e);
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			meteogram3DInterval1HModel.setStartTime(startTime1h);

			// check here for daylight/daytime
			meteogram3DInterval1HModel.setDaylight(TimeLocationUtils.isWithinRange(startTime1h, graphStartTimestamp, graphEndTimestamp, selectedGraphDayOfWeek, isSelectedGraphToday));
			startTime1h += 3600000L;
			data1H.add(meteogram3DInterval1HModel);
		}

		meteogram3DModel.setInterval6H(data6H);
		meteogram3DModel.setInterval3H(data3H);
		meteogram3DModel.setInterval1H(data1H);

		return meteogram3DModel;

	}

	/**
	 * Same structure as parseMeteogram14D, but the daily series is capped at 7 entries and days
	 * are not skipped on a null symbol. Six-hourly entries read precipitation type from list 9 and
	 * keep slots whose rain is missing.
	 */
	public static Meteogram9DModel parseMeteogram9D(InfoModel hourlyInfo, InfoModel sixHourlyInfo, InfoModel dailyInfo, long graphStartTimestamp, long graphEndTimestamp, int selectedGraphDayOfWeek,
			boolean isSelectedGraphToday) {
		Meteogram9DModel meteogram9DModel = new Meteogram9DModel();
		List data1D = new ArrayList();
		List data6H = new ArrayList();
		List data1H = new ArrayList();

		List<List<Double>> values = dailyInfo.getValues();
		long startTime = TimeLocationUtils.parseIsoMillis(dailyInfo.getStarttime());

		// no entries are skipped
		int timeShift[] = { 0, 0, 0 };
		int startTimeShift = timeShift[0];
		startTime = startTime - 86400000L + (startTimeShift * 86400000L);

		// 1D
		Meteogram9DInterval1DModel meteogram9DInterval1DModel;
		// Only a missing maximum temperature drops a day here; a missing symbol in both list 14
		// and list 0 just leaves it unset.
		for (int j = timeShift[0]; j < Math.min(7, values.get(0).size()); j++) {
			meteogram9DInterval1DModel = new Meteogram9DInterval1DModel();
			// symbol
			try {
				meteogram9DInterval1DModel.setWxType(values.get(14).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				try {
					meteogram9DInterval1DModel.setWxType(values.get(0).get(j));
					TimeLocationUtils.logInfo("NullPointerException", "New icon data was not found, using old icon data to show at Meteogram 9D Model");
				} catch (IndexOutOfBoundsException | NullPointerException f) {
					TimeLocationUtils.logInfo("NullPointerException", "Received null from API at Meteogram 9D Model!");
				}
			}
			// min temp
			try {
				meteogram9DInterval1DModel.setTempMin(values.get(1).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}
			// max temp
			try {
				meteogram9DInterval1DModel.setTempMax(values.get(2).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
				continue;
			}

			// rain
			try {
				meteogram9DInterval1DModel.setRain(values.get(3).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}
			// precType
			try {
				meteogram9DInterval1DModel.setPrecType(values.get(15).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}
			// rain probability
			try {
				meteogram9DInterval1DModel.setRainProbability(values.get(4).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// wind
			try {
				meteogram9DInterval1DModel.setWind(values.get(5).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// wind gust
			try {
				meteogram9DInterval1DModel.setWindGust(values.get(6).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// wind direction
			try {
				meteogram9DInterval1DModel.setWindDirection(values.get(7).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// sun duration
			try {
				meteogram9DInterval1DModel.setSunDuration(values.get(8).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// snow line
			try {
				meteogram9DInterval1DModel.setSnowLine(values.get(9).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.printException(e);
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// thunderstorm probability
			try {
				meteogram9DInterval1DModel.setThunderstormProbability(values.get(10).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// humidity relative
			try {
				meteogram9DInterval1DModel.setHumidityRelative(values.get(11).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// cloud coverage
			try {
				meteogram9DInterval1DModel.setCloudCoverage(values.get(12).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// pressure
			try {
				meteogram9DInterval1DModel.setPressure(values.get(13).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}
			meteogram9DInterval1DModel.setStartTime(startTime);

			// check here for daylight/daytime
			meteogram9DInterval1DModel.setDaylight(TimeLocationUtils.isWithinRange(startTime, graphStartTimestamp, graphEndTimestamp, selectedGraphDayOfWeek, isSelectedGraphToday));
			startTime += 86400000L;
			data1D.add(meteogram9DInterval1DModel);
		}
		// Same padding as the 14-day series: first and last entries repeated, n days giving n + 2,
		// and an empty result makes get(0) throw.
		data1D.add(0, (Meteogram9DInterval1DModel) data1D.get(0));
		data1D.add((Meteogram9DInterval1DModel) data1D.get(data1D.size() - 1));

		List<List<Double>> values6h = sixHourlyInfo.getValues();
		long startTimeSixHourlyInfo = TimeLocationUtils.parseIsoMillis(sixHourlyInfo.getStarttime()) - 21600000L;

		// no entries are skipped
		startTimeShift = timeShift[1];
		// The startTime variable is reused for the six-hour series: entry j is stamped T6 − 6h +
		// j·6h.
		startTime = startTimeSixHourlyInfo + (startTimeShift * 21600000L);

		// 6H
		Meteogram9DInterval6HModel meteogram9DInterval6HModel;
		for (int j = timeShift[1]; j < values6h.get(0).size(); j++) {
			meteogram9DInterval6HModel = new Meteogram9DInterval6HModel();
			// rain
			try {
				meteogram9DInterval6HModel.setRain(values6h.get(0).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}
			// rain probability
			try {
				meteogram9DInterval6HModel.setRainProbability(values6h.get(1).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}
			// precType
			try {
				meteogram9DInterval6HModel.setPrecType(values6h.get(9).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// wind
			try {
				meteogram9DInterval6HModel.setWind(values6h.get(2).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// wind gust
			try {
				meteogram9DInterval6HModel.setWindGust(values6h.get(3).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// wind direction
			try {
				meteogram9DInterval6HModel.setWindDirection(values6h.get(4).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// thunderstorm probability
			try {
				meteogram9DInterval6HModel.setThunderstormProbability(values6h.get(5).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// humidity relative
			try {
				meteogram9DInterval6HModel.setHumidityRelative(values6h.get(6).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// cloudCoverage
			try {
				meteogram9DInterval6HModel.setCloudCoverage(values6h.get(7).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			// pressure
			try {
				meteogram9DInterval6HModel.setPressure(values6h.get(8).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			meteogram9DInterval6HModel.setStartTime(startTime);

			// check here for daylight/daytime
			meteogram9DInterval6HModel.setDaylight(TimeLocationUtils.isWithinRange(startTime, graphStartTimestamp, graphEndTimestamp, selectedGraphDayOfWeek, isSelectedGraphToday));
			startTime += 21600000L;
			data6H.add(meteogram9DInterval6HModel);
		}

		List<List<Double>> values1h = hourlyInfo.getValues();
		long startTimehourlyInfo = TimeLocationUtils.parseIsoMillis(hourlyInfo.getStarttime()) - 3600000L;

		// no entries are skipped
		startTimeShift = timeShift[2];
		// Reused again for the hourly series: entry j is stamped T1 − 1h + j·1h.
		startTime = startTimehourlyInfo + (startTimeShift * 3600000L);

		// 1H
		Meteogram9DInterval1HModel meteogram9DInterval1HModel;
		for (int j = timeShift[2]; j < values1h.get(0).size(); j++) {
			meteogram9DInterval1HModel = new Meteogram9DInterval1HModel();

			// temp
			try {
				meteogram9DInterval1HModel.setTemp(values1h.get(0).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
				continue;
			}

			// snow line
			try {
				meteogram9DInterval1HModel.setSnowLine(values1h.get(1).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.printException(e);
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API!");
			}

			meteogram9DInterval1HModel.setStartTime(startTime);

			// check here for daylight/daytime
			meteogram9DInterval1HModel.setDaylight(TimeLocationUtils.isWithinRange(startTime, graphStartTimestamp, graphEndTimestamp, selectedGraphDayOfWeek, isSelectedGraphToday));

			startTime += 3600000L;
			data1H.add(meteogram9DInterval1HModel);
		}

		meteogram9DModel.setInterval1D(data1D);
		meteogram9DModel.setInterval6H(data6H);
		meteogram9DModel.setInterval1H(data1H);

		return meteogram9DModel;

	}

	// utility methods for tab 14d
	public static List parseTabular14DModels(InfoModel info) {
		// Daily tabular rows for up to 14 days, with the shift from getTimeShift14Days, which is 0
		// once seven or more days have passed. Days with a null symbol in list 0 are skipped
		// before any other read, and every kept row is flagged as daylight.
		List models = new ArrayList();

		List<List<Double>> values = info.getValues();
		long startTime = TimeLocationUtils.parseIsoMillis(info.getStarttime());

		int timeShift = getTimeShift14Days(startTime, 86400000L);
		// Entry j is stamped T − 1d + j·1d; with shift 2 the first row starts at T + 1d.
		startTime = startTime - 86400000L + (timeShift * 86400000L);

		for (int j = timeShift; j < Math.min(14, values.get(0).size()); j++) {
			// List 0 must exist, since this check is unguarded; a skipped day does not advance the
			// timestamp.
			if (values.get(0).get(j) == null) {
				continue;
			}
			Tabular14DModel model = new Tabular14DModel();
			try {
				model.setWxType(values.get(0).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for setWxType at Tabular14DModel!");
			}
			try {
				model.setTempMin(values.get(1).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for setTempMin at Tabular14DModel!");
			}
			try {
				model.setTempMax(values.get(2).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for setTempMax at Tabular14DModel!");
				continue;
			}
			try {
				model.setRain(values.get(3).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for TempRain at Tabular14DModel!");
			}
			try {
				model.setPrecType(values.get(9).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for TempRain at Tabular14DModel!");
			}
			try {
				model.setWindSpeed(values.get(4).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for setWindSpeed at Tabular14DModel!");
			}
			try {
				model.setWindDirection(values.get(5).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for setWindDirection at Tabular14DModel!");
			}
			try {
				model.setWindGust(values.get(6).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for setWindGust at Tabular14DModel!");
			}
			try {
				model.setRainProbability(values.get(7).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for setRainProbability at Tabular14DModel!");
			}
			try {
				model.setSnow(values.get(8).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.printException(e);
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for setSnow at Tabular14DModel!");
			}
			model.setStartTime(startTime);
			model.setDaylight(true); // default value

			startTime += 86400000L;
			models.add(model);
		}
		return models;
	}

	// utility methods for tab 24h
	public static List parseTabular24HModels(InfoModel info, long graphStartTimestamp, long graphEndTimestamp, int selectedGraphDayOfWeek, boolean isSelectedGraphToday) {
		// Hourly tabular rows using the same rule as the 24-hour meteogram: shift limit 22, loop
		// from shift + 1, entry j stamped T + j·1h. Field layout: 0 symbol, 1 temperature
		// (required), 2 rain, 8 precipitation type, 3 wind speed, 4 direction, 5 gust, 6 rain
		// probability, 7 snow.
		List models = new ArrayList();

		List<List<Double>> values = info.getValues();
		long startTime = TimeLocationUtils.parseIsoMillis(info.getStarttime());
		TimeLocationUtils.logDebug("ParseNetworkUtils.parseTabular24HModel.infoModel.getStarttime(): " + startTime);
		int timeShift = getTimeShiftHours(startTime, 3600000L);
		if (timeShift > 22) {
			TimeLocationUtils.logInfo("ParseUtils", "time is shifted more than 22 hours -> exception!");
			throw new DataTooOldException("meteogram_24h");
		}
		startTime = startTime + ((timeShift + 1) * 3600000L);
		TimeLocationUtils.logDebug("ParseNetworkUtils.parseTabular24HModel.startTime after correction: " + startTime);

		for (int j = timeShift + 1; j < values.get(0).size(); j++) {
			Tabular24HModel model = new Tabular24HModel();
			try {
				model.setWxType(values.get(0).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for Weather Symbol at Tabular24HModel!");
			}
			try {
				model.setTemp(values.get(1).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for Temp at Tabular24HModel!");
				continue;
			}
			try {
				model.setRain(values.get(2).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for Rain at Tabular24HModel!");
			}
			try {
				model.setPrecType(values.get(8).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for PrecType at Tabular24HModel!");
			}
			try {
				model.setWindSpeed(values.get(3).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for WindSpeed at Tabular24HModel!");
			}
			try {
				model.setWindDirection(values.get(4).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for WindDirection at Tabular24HModel!");
			}
			try {
				model.setWindGust(values.get(5).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for WindGust at Tabular24HModel!");
			}
			try {
				model.setRainProbability(values.get(6).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for RainProbability at Tabular24HModel!");
			}
			try {
				model.setSnow(values.get(7).get(j));
			} catch (IndexOutOfBoundsException | NullPointerException e) {
				TimeLocationUtils.printException(e);
				TimeLocationUtils.logInfo("NullPointerException", "Received null from API for Snow at Tabular24HModel!");
			}
			// A row counts as daylight if either end of its hour lies in range, so the hour
			// containing sunrise or sunset is shown lit.
			model.setStartTime(startTime);
			// daylight at the start or the end of the hour
			model.setDaylight(TimeLocationUtils.isWithinRange(startTime, graphStartTimestamp, graphEndTimestamp, selectedGraphDayOfWeek, isSelectedGraphToday)
					|| TimeLocationUtils.isWithinRange(startTime + 3600000L, graphStartTimestamp, graphEndTimestamp, selectedGraphDayOfWeek, isSelectedGraphToday));

			startTime += 3600000L;
			models.add(model);

		}
		return models;
	}

}
