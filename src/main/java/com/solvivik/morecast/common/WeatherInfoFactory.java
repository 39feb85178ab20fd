package com.solvivik.morecast.common;

import com.solvivik.morecast.network.model.RouteInfoWeatherModel;
import com.solvivik.morecast.network.model.base.InfoModel;
import com.solvivik.morecast.network.utils.ParseUtils;

/**
 * Builds the weather of a route point from its info block.
 */
public class WeatherInfoFactory {

    public static RouteInfoWeatherModel create(InfoModel infoModel, long sunrise, long sunset, int utcOffsetSeconds, boolean daylight) {
        return ParseUtils.parseRouteInfoWeatherModel(infoModel, sunrise, sunset, utcOffsetSeconds, daylight);
    }
}
