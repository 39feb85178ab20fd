/*
 * Holds a place whose data comes from the advanced-now plan. parseInfoFields reads the first info
 * entry to set the UTC offset, the sun times, the daylight flag and the advanced-now model, in
 * that order. hasPrecipitation then judges rain from that single model.
 */
package com.solvivik.morecast.model.base;

import com.solvivik.morecast.network.utils.ParseUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.model.weather.WeatherAdvancedNowModel;

import java.io.Serializable;

/**
 * Here we store info for an Advanced NOW plan
 */
public class LocationModelAdvancedNow extends LocationModelBase implements Serializable {

    private static final long serialVersionUID = 1L;

    /*
     * API non serialized fields
     */

    protected WeatherAdvancedNowModel advancedNowModel;


    public LocationModelAdvancedNow() {
        super();
    }

    /*
     * Parse the data from the info
     */
    @Override
    public void parseInfoFields() {

        Utils.log("LocationModelBasicNow.parseInfoFields");

        // get UTC seconds
        setUtcOffsetSeconds(Utils.getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis(info.get(0).getStarttime()));

        // get sunrise sunset milliseconds from created location.
        if (sunrise != null && sunset != null) {
            // The sun times are recomputed only when both sun strings are present; otherwise they
            // keep their earlier values.
            sunriseTime = calcSunriseTime();
            sunsetTime = calcSunsetTime();
        }

        // Any exception from the daylight or parse step is printed and swallowed, so
        // advancedNowModel can remain null afterwards; hasPrecipitation and callers must allow for
        // that.
        try {
            // set Daylight
            setDaylight(Utils.isDayTime(Utils.parseUTCTimeStampToMillis(info.get(0).getStarttime()), sunriseTime, sunsetTime, utcOffsetSeconds, false));
            Utils.log("LocationModelBasicNow.daylight: " + daylight);

            // parse advanced now
            advancedNowModel = ParseUtils.parseAdvancedNowModel(info.get(0), daylight);
            Utils.log("LocationModelBasicNow.basicNowModel", advancedNowModel.toString());
            Utils.log("parseInfoFields.basicNowModel", "start: " + Utils.formatTimeForLog(advancedNowModel.getStartTime()));
            Utils.log("parseInfoFields.basicNowModel", "current: " + Utils.formatTimeForLog(System.currentTimeMillis()));

        } catch (Exception e) {
            e.printStackTrace();
        }

        Utils.log("LocationModelBasicNow.parseInfoFields.END -------------------------------------------------------------------");
    }

    /**
     * @return the advancedNowModel
     */
    public WeatherAdvancedNowModel getAdvancedNowModel() {
        return advancedNowModel;
    }

    @Override
    public String toString() {
        return "LocationModelBasicNow{" +
                ", utcOffsetSeconds=" + utcOffsetSeconds +
                ", lastUpdate='" + lastUpdate + '\'' +
                ", timezone='" + timezone + '\'' +
                ", daylight=" + daylight +
                '}';
    }


    @Override
    public boolean hasPrecipitation() {

        boolean enabled = false;
        // Rain counts only when it is strictly above 0.05, so a value of exactly 0.05 gives false,
        // as does a null model.
        double precipitationValue = 0.05;

        if (advancedNowModel != null) {
            if (advancedNowModel.getRain() > precipitationValue) {
                enabled = true;
            }
        }

        return enabled;
    }
}
