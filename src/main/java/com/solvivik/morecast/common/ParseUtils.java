package com.solvivik.morecast.common;

import com.solvivik.morecast.network.model.RouteInfoWeatherModel;
import com.solvivik.morecast.network.model.base.InfoModel;

import java.util.List;

/**
 * Helper class for JSON parsing of results.
 * 
 */
public final class ParseUtils {

    public static final int GRAPH_AND_TABULAR_24H_START_INDEX = 1;

    /**
     * Row order in values is fixed: 0 temperature, 1 old icon, 2 rain, 3 wind, 4 wind direction, 5
     * new icon, 6 precipitation type; only the first column of each row is read.
     */
    public static RouteInfoWeatherModel parseRouteInfoWeatherModel(InfoModel infoModel, long currentDaySunrise, long currentDaySunset, int currentTimeZoneOffset, boolean daylightTime) {
        RouteInfoWeatherModel item = new RouteInfoWeatherModel();

        List<List<Double>> values = infoModel.getValues();

        long startTimeMillis = Utils.parseUTCTimeStampToMillis(infoModel.getStarttime());
        item.setStartTime(startTimeMillis);
        boolean isDayTime = Utils.isDayTime(startTimeMillis, currentDaySunrise, currentDaySunset, currentTimeZoneOffset, daylightTime);
        item.setDaylight(isDayTime);
        // Each field is read on its own so a missing or null row leaves only that field unset
        // instead of failing the whole item.
        try {
            item.setTemp(values.get(0).get(0));
        } catch (IndexOutOfBoundsException | NullPointerException e) {
        	Utils.log("NullPointerException", "Received null from API!");
        }
        try {
        	// The newer icon row 5 is preferred; row 1 is used only when row 5 is absent.
        	item.setWxType(values.get(5).get(0));
        } catch (IndexOutOfBoundsException | NullPointerException e) {
        	try {
        		item.setWxType(values.get(1).get(0));
            	Utils.log("NullPointerException", "New icon data was not found, using old icon data to show at Path Model");
        	} catch (IndexOutOfBoundsException | NullPointerException customEx) {
        		Utils.log("NullPointerException", "Received null from API at Path Model!");
            }
        }
        try {
            item.setRain(values.get(2).get(0));
        } catch (IndexOutOfBoundsException | NullPointerException e) {
        	Utils.log("NullPointerException", "Received null from API!");
        }
        try {
        	item.setPrecType(values.get(6).get(0));
        } catch (IndexOutOfBoundsException | NullPointerException e) {
        	Utils.log("NullPointerException", "Received null from API!");
        }
        try {
            item.setWind(values.get(3).get(0));
        } catch (IndexOutOfBoundsException | NullPointerException e) {
        	Utils.log("NullPointerException", "Received null from API!");
        }
        try {
            item.setWindDirection(values.get(4).get(0));
        } catch (IndexOutOfBoundsException | NullPointerException e) {
        	Utils.log("NullPointerException", "Received null from API!");
        }

        return item;
    }
}
