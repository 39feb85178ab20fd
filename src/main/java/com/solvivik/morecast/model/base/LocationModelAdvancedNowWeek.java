/*
 * Extends the advanced-now plan with a week forecast. parseInfoFields repeats the parent's steps
 * on the first info entry and then parses the week from the second entry. Because parseInfoFields
 * is fully overridden here, changes to the parent's parse steps must be mirrored in this class.
 * Precipitation is still judged from the now model alone.
 */
package com.solvivik.morecast.model.base;

import com.solvivik.morecast.network.utils.ParseUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.model.weather.WeatherAdvancedNowModel;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;

import java.io.Serializable;
import java.util.List;

/**
 * Here we store info the Advanced NOW + WEEK plan
 */
public class LocationModelAdvancedNowWeek extends LocationModelAdvancedNow implements Serializable {

    /*
     * API non serialized fields
     */

    protected List<WeatherWeekModel> weekModel;

    public LocationModelAdvancedNowWeek() {
        super();
    }

    /*
     * Parse the data from the info
     */
    @Override
    public void parseInfoFields() {

        Utils.log("LocationModelBasicNowWeek.parseInfoFields");

        // get UTC seconds
        setUtcOffsetSeconds(Utils.getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis(info.get(0).getStarttime()));

        // get sunrise sunset milliseconds from created location.
        if (sunrise != null && sunset != null) {
            sunriseTime = calcSunriseTime();
            sunsetTime = calcSunsetTime();
        }

        // All parsing shares one catch block; if the week parse fails after the now model
        // succeeded, advancedNowModel stays set while weekModel keeps its previous value, possibly
        // null.
        try {
            // set Daylight
            setDaylight(Utils.isDayTime(Utils.parseUTCTimeStampToMillis(info.get(0).getStarttime()), sunriseTime, sunsetTime, utcOffsetSeconds, false));
            Utils.log("LocationModelBasicNowWeek.daylight: " + daylight);

            // parse advanced now
            advancedNowModel = ParseUtils.parseAdvancedNowModel(info.get(0), daylight);
            Utils.log("LocationModelBasicNowWeek.basicNowModel", advancedNowModel.toString());

            // parse week
            weekModel = ParseUtils.parseWeekModel(info.get(1), sunriseTime, sunsetTime, utcOffsetSeconds, daylight);
            Utils.log("LocationModelBasicNowWeek.weekModel:", weekModel.toString());
            Utils.log("parseInfoFields.basicNowModel", "start: " + Utils.formatTimeForLog(advancedNowModel.getStartTime()));
            Utils.log("parseInfoFields.basicNowModel", "current: " + Utils.formatTimeForLog(System.currentTimeMillis()));

        } catch (Exception e) {
            e.printStackTrace();
        }

        Utils.log("LocationModelBasicNowWeek.parseInfoFields.END -------------------------------------------------------------------");
    }

    /**
     * @return the advancedNowModel
     */
    @Override
    public WeatherAdvancedNowModel getAdvancedNowModel() {
        return advancedNowModel;
    }

    /**
     * @return the weekModel
     */
    public List<WeatherWeekModel> getWeekModel() {
        return weekModel;
    }

    @Override
    public String toString() {
        return "LocationModelBasicNowWeek{" +
                ", utcOffsetSeconds=" + utcOffsetSeconds +
                ", lastUpdate='" + lastUpdate + '\'' +
                ", timezone='" + timezone + '\'' +
                ", daylight=" + daylight +
                '}';
    }

    @Override
    public boolean hasPrecipitation() {

        boolean enabled = false;
        // The week model plays no part here: only the now model's rain, strictly above 0.05, makes
        // the result true.
        double precipitationValue = 0.05;

        if (advancedNowModel != null) {
            if (advancedNowModel.getRain() > precipitationValue) {
                enabled = true;
            }
        }

        return enabled;
    }
}
