package com.solvivik.morecast.network.model.map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.utils.ParseUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.model.RouteInfoWeatherModel;
import com.solvivik.morecast.network.model.base.InfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A POI shown on a map (bounding box search, route steps) with its current weather; parseInfoFields
 * must run before getInfoData is read.
 */
public class MapPoiFeatureModel {

    @Expose
    @SerializedName("pinpoint_coordinate")
    private MapCoordinateModel pinpointCoordinate;

    @Expose
    @SerializedName("sunrise")
    private String sunrise;

    @Expose
    @SerializedName("sunset")
    private String sunset;

    @Expose
    @SerializedName("info")
    private List<InfoModel> info = new ArrayList<InfoModel>();

    private RouteInfoWeatherModel infoData;

    public MapCoordinateModel getPinpointCoordinate() {
        return pinpointCoordinate;
    }

    public RouteInfoWeatherModel getInfoData() {
        return infoData;
    }

    /**
     * Builds the weather of the first info entry; the day/night flag comes from the sun times.
     */
    public void parseInfoFields() {
        String startTime = info.get(0).getStarttime();
        int utcOffset = Utils.getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis(startTime);
        long sunriseTime = Utils.getTimeFromSunString(sunrise, utcOffset, startTime);
        long sunsetTime = Utils.getTimeFromSunString(sunset, utcOffset, startTime);
        infoData = ParseUtils.parseRouteInfoWeatherModel(info.get(0), sunriseTime, sunsetTime, utcOffset, false);
    }
}
