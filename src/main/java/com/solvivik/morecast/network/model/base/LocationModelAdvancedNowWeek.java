/*
 * Adds a week forecast to the current-conditions location. parseInfoFields repeats the parent's
 * steps for offset, sun times and daylight, then parses the week model from the second info entry.
 * Both parses share one try block, so a failure in the week step still leaves the current model
 * set. hasPrecipitation looks only at the current conditions.
 */
package com.solvivik.morecast.network.model.base;

import com.solvivik.morecast.model.weather.WeatherAdvancedNowModel;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;

import java.io.Serializable;
import java.util.List;

import app.community.ModelParser;
import app.community.TimeLocationUtils;

public class LocationModelAdvancedNowWeek extends LocationModelAdvancedNow implements Serializable {

    /**
     * Parsed from info index 1 and null until that parse succeeds.
     */
    protected List<WeatherWeekModel> weekModel;

    @Override
    public WeatherAdvancedNowModel getAdvancedNowModel() {
        return advancedNowModel;
    }

    public List<WeatherWeekModel> getWeekModel() {
        return weekModel;
    }


    @Override
    public boolean hasPrecipitation() {
        if (advancedNowModel == null) {
            return false;
        }

        // Same 0.05 threshold as the parent; the week model is not consulted.
        return advancedNowModel.getRain() > 0.05;
    }

    @Override
    public void parseInfoFields() {
        TimeLocationUtils.logDebug("LocationModelBasicNowWeek.parseInfoFields");

        // This line runs outside the try, so an empty info list throws here; the week step also
        // needs a second entry, but a failure there is caught.
        setUtcOffsetSeconds(TimeLocationUtils.parseUtcOffsetSeconds(info.get(0).getStarttime()));

        // avoid errors because of missing data
        if (sunrise != null && sunset != null) {
            // Skipped when either sun string is missing, which leaves both times at their previous
            // values, -1 on a fresh object.
            sunriseTime = calcSunriseTime();
            sunsetTime = calcSunsetTime();
        }

        try {
            setDaylight(TimeLocationUtils.isWithinRange(TimeLocationUtils.parseIsoMillis(info.get(0).getStarttime()), sunriseTime, sunsetTime, getUtcOffsetSeconds(), false));
            TimeLocationUtils.logDebug("LocationModelBasicNowWeek.daylight: " + daylight);

            advancedNowModel = ModelParser.parseAdvancedNowModel(info.get(0), daylight);
            TimeLocationUtils.logInfo("LocationModelBasicNowWeek.basicNowModel", advancedNowModel.toString());

            // The daylight flag worked out for the current time is passed to the week parser
            // together with the shared sun times and offset.
            weekModel = ModelParser.parseWeekModel(info.get(1), sunriseTime, sunsetTime, getUtcOffsetSeconds(), daylight);
            TimeLocationUtils.logInfo("LocationModelBasicNowWeek.weekModel:", weekModel.toString());

            TimeLocationUtils.logInfo("parseInfoFields.basicNowModel", "start: " + TimeLocationUtils.formatFullTimestamp(advancedNowModel.getStartTime()));
            TimeLocationUtils.logInfo("parseInfoFields.basicNowModel", "current: " + TimeLocationUtils.formatFullTimestamp(System.currentTimeMillis()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        TimeLocationUtils.logDebug("LocationModelBasicNowWeek.parseInfoFields.END -------------------------------------------------------------------");
    }

    @Override
    public String toString() {
        return "LocationModelBasicNowWeek{" +
                ", utcOffsetSeconds=" + getUtcOffsetSeconds() +
                ", lastUpdate='" + getLastUpdate() + '\'' +
                ", timezone='" + getTimezone() + '\'' +
                ", daylight=" + daylight +
                '}';
    }
}
