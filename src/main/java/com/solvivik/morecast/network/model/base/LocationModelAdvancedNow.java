/*
 * Location variant that keeps only current-conditions data. parseInfoFields reads the first info
 * entry to set the UTC offset, the sun times and the daylight flag, then parses an advanced
 * current-conditions model from that entry, which hasPrecipitation and the getter expose.
 */
package com.solvivik.morecast.network.model.base;

import com.solvivik.morecast.model.weather.WeatherAdvancedNowModel;

import java.io.Serializable;

import app.community.ModelParser;
import app.community.TimeLocationUtils;

public class LocationModelAdvancedNow extends LocationModelBase implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until parseInfoFields parses it; it stays null if an earlier step in the try block
     * throws.
     */
    protected WeatherAdvancedNowModel advancedNowModel;

    public WeatherAdvancedNowModel getAdvancedNowModel() {
        return advancedNowModel;
    }

    @Override
    public boolean hasPrecipitation() {
        if (advancedNowModel == null) {
            return false;
        }

        // Rain strictly above 0.05 counts as precipitation, so exactly 0.05 does not.
        return advancedNowModel.getRain() > 0.05;
    }

    @Override
    public void parseInfoFields() {
        TimeLocationUtils.logDebug("LocationModelBasicNow.parseInfoFields");

        // This line runs outside the try, so an empty info list throws here instead of being
        // caught.
        setUtcOffsetSeconds(TimeLocationUtils.parseUtcOffsetSeconds(info.get(0).getStarttime()));


        // avoid errors because of missing data
        if (sunrise != null && sunset != null) {
            // When either sun string is missing, both times keep their previous values (-1 on a
            // fresh object), and those are what the daylight check below receives.
            sunriseTime = calcSunriseTime();
            sunsetTime = calcSunsetTime();
        }

        try {
            setDaylight(TimeLocationUtils.isWithinRange(TimeLocationUtils.parseIsoMillis(info.get(0).getStarttime()), sunriseTime, sunsetTime, getUtcOffsetSeconds(), false));
            TimeLocationUtils.logDebug("LocationModelBasicNow.daylight: " + daylight);

            // daylight is set first because this parser takes it as input.
            advancedNowModel = ModelParser.parseAdvancedNowModel(info.get(0), daylight);
            TimeLocationUtils.logInfo("LocationModelBasicNow.basicNowModel", advancedNowModel.toString());

            TimeLocationUtils.logInfo("parseInfoFields.basicNowModel", "start: " + TimeLocationUtils.formatFullTimestamp(advancedNowModel.getStartTime()));
            TimeLocationUtils.logInfo("parseInfoFields.basicNowModel", "current: " + TimeLocationUtils.formatFullTimestamp(System.currentTimeMillis()));
        } catch (Exception e) {
            // A parsing failure is only printed; fields assigned before the failure keep their new
            // values.
            e.printStackTrace();
        }

        TimeLocationUtils.logDebug("LocationModelBasicNow.parseInfoFields.END -------------------------------------------------------------------");
    }

    @Override
    public String toString() {
        return "LocationModelBasicNow{" +
                ", utcOffsetSeconds=" + getUtcOffsetSeconds() +
                ", lastUpdate='" + getLastUpdate() + '\'' +
                ", timezone='" + getTimezone() + '\'' +
                ", daylight=" + daylight +
                '}';
    }
}
