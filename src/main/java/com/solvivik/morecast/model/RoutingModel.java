/*
 * Holds a route response: a list of points along the route with weather info and a slider with
 * travel totals, steps, shape points and a bounding box. Fields marked for serialization are
 * filled from the response keys. parseInfoFields has to run before getRouteInfoWeather returns
 * anything other than null. It builds each point's weather model from its first info entry and the
 * sunrise and sunset times. Shape strings are parsed into coordinates lazily, on first access.
 * Step forecasts are a matrix read by row and time index, and a missing value reads as 0.
 */
package com.solvivik.morecast.model;

import serialization.Expose;
import serialization.SerializedName;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.TextFormatter;
import com.solvivik.morecast.common.WeatherInfoFactory;
import com.solvivik.morecast.network.model.RouteInfoWeatherModel;
import com.solvivik.morecast.network.model.base.InfoModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RoutingModel {

    @Expose
    @SerializedName("list")
    private ArrayList<RouteListInfo> list;

    @Expose
    @SerializedName("slider")
    private Slider slider;

    /**
     * Returns a copy, so callers cannot change the stored list through it.
     */
    public ArrayList<RouteListInfo> getList() {
        return new ArrayList<RouteListInfo>(list);
    }

    public Slider getSlider() {
        return slider;
    }

    /**
     * Each point's weather model is built from its own first info entry.
     */
    public void parseInfoFields() {
        for (RouteListInfo routeListInfo : getList()) {
            routeListInfo.parseInfoField();
        }
    }

    /**
     * Stores a copy, so later changes to the caller's list do not reach this model.
     */
    public void setList(ArrayList<RouteListInfo> list) {
        this.list = new ArrayList<RouteListInfo>(list);
    }

    public class RouteListInfo {
        @Expose
        @SerializedName("coordinate")
        private MapCoordinateModel coordinate;
        @Expose
        @SerializedName("country")
        private String country;
        @Expose
        @SerializedName("info")
        private List<InfoModel> info = new ArrayList<InfoModel>();
        @Expose
        @SerializedName("maneuver_time")
        private String maneuverTime;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("poi_id")
        private String poiId;
        @Expose
        @SerializedName("last_update")
        private String lastUpdate;

        @Expose
        @SerializedName("utc_offset")
        private int utcOffset;

        @Expose
        @SerializedName("sunset")
        private String sunset;
        @Expose
        @SerializedName("sunrise")
        private String sunrise;

        /**
         * Unlike the fields above, this has no serialization annotations and no setter. Its value
         * is passed as the last argument to isDaylightAt and WeatherInfoFactory.create.
         */
        private boolean daylight;

        /**
         * Null until parseInfoField runs for this point.
         */
        private RouteInfoWeatherModel routeInfoWeather;


        public MapCoordinateModel getCoordinate() {
            return coordinate;
        }

        public String getCountry() {
            return country;
        }

        public List<InfoModel> getInfo() {
            return new ArrayList<InfoModel>(info);
        }

        public String getManeuverTime() {
            return maneuverTime;
        }

        /**
         * An unparsable or missing maneuver time is formatted as time 0. Formatting uses the
         * utc_offset field from the response, not the offset derived by getUtcOffset.
         */
        public String getManeuverTimeFormatted() {
            long time = 0;

            try {
                time = CommonUtils.parseIsoDateToMillis(getManeuverTime());
            } catch (Exception ex) {
                CommonUtils.logThrowable(ex);
                time = 0;
            }

            return TextFormatter.getInstance().formatTimeOfDayUtc(time, utcOffset);
        }

        public String getName() {
            return name;
        }

        public String getPoiId() {
            return poiId;
        }

        public RouteInfoWeatherModel getRouteInfoWeather() {
            return routeInfoWeather;
        }

        /**
         * Value in seconds
         */
        public int getUtcOffset() {
            // Derives the offset from the first info entry's start time instead of the utc_offset
            // field, so info must hold at least one entry or this throws.
            return CommonUtils.getUtcOffsetSeconds(info.get(0).getStarttime());
        }

        public void setCoordinate(MapCoordinateModel coordinate) {
            this.coordinate = coordinate;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setInfo(List<InfoModel> info) {
            this.info = new ArrayList<InfoModel>(info);
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * -1 marks an absent sunrise. The time is resolved relative to the maneuver time.
         */
        private long getSunriseTime() {
            if (sunrise == null) {
                return -1;
            }

            return CommonUtils.getSunEventMillis(sunrise, getUtcOffset(), maneuverTime);
        }

        private long getSunsetTime() {
            if (sunset == null) {
                return -1;
            }

            return CommonUtils.getSunEventMillis(sunset, getUtcOffset(), maneuverTime);
        }

        /**
         * Passes the maneuver time, the sunrise and sunset times (-1 when absent), the utc_offset
         * field and the daylight flag to CommonUtils, which makes the decision.
         */
        public boolean isDaylight() {
            return CommonUtils.isDaylightAt(CommonUtils.parseIsoDateToMillis(maneuverTime), getSunriseTime(),
                    getSunsetTime(), utcOffset, daylight);
        }

        /**
         * Unlike getSunriseTime, the sun events here are resolved against the first info entry's
         * start time, and sunrise or sunset is not checked for null first. Needs a non-empty info
         * list.
         */
        public void parseInfoField() {
            long sunriseTime = CommonUtils.getSunEventMillis(sunrise, getUtcOffset(), info.get(0).getStarttime());
            long sunsetTime = CommonUtils.getSunEventMillis(sunset, getUtcOffset(), info.get(0).getStarttime());

            CommonUtils.logDebug("RouteListInfo.daylight: " + daylight);

            routeInfoWeather = WeatherInfoFactory.create(info.get(0), sunriseTime, sunsetTime,
                    getUtcOffset(), daylight);
        }

        @Override
        public String toString() {
            return "RouteListInfo{" +
                    "maneuverTime='" + maneuverTime + '\'' +
                    ", utcOffset=" + getUtcOffset() +
                    ", sunset='" + sunset + '\'' +
                    ", sunrise='" + sunrise + '\'' +
                    ", daylight=" + daylight +
                    ", name='" + name + '\'' +
                    ", country='" + country + '\'' +
                    ", poiId='" + poiId + '\'' +
                    ", lastUpdate='" + lastUpdate + '\'' +
                    ", coordinate=" + coordinate +
                    ", info=" + info +
                    ", routeInfoWeather=" + routeInfoWeather +
                    '}';
        }
    }

    /**
     * Travel totals and the geometry for the whole route. The shapes list is derived from
     * shapeStrings on first use and then cached.
     */
    public class Slider {
        @Expose
        @SerializedName("travel_time")
        private long travelTime;
        @Expose
        @SerializedName("travel_length")
        private long travelLength;
        @Expose
        @SerializedName("departure")
        private String departure;
        @Expose
        @SerializedName("departure_rounded")
        private String departureRounded;
        @Expose
        @SerializedName("steps")
        private ArrayList<StepRouteInfo> steps;
        @Expose
        @SerializedName("shape")
        private ArrayList<String> shapeStrings;
        @Expose
        @SerializedName("bounding_box")
        private BoundingBoxRouteInfo boundingBox;
        /**
         * Stays null until the first getShapes call.
         */
        private ArrayList<ShapeRouteInfo> shapes;

        private Vector<Long> mStepTimeVector;



        /**
         * A missing shape array produces an empty list. That list is cached, so later calls do not
         * parse again.
         */
        private void readShapes() {
            // convert string to separate lat,lng values
            shapes = new ArrayList<ShapeRouteInfo>();

            if (shapeStrings == null) {
                return;
            }

            if (shapeStrings.size() > 150) {
                shapeStrings.size();
            }

            for (String shapeString : shapeStrings) {
                shapes.add(new ShapeRouteInfo(shapeString));
            }
        }

        public BoundingBoxRouteInfo getBoundingBox() {
            return boundingBox;
        }

        /**
         * Parsing happens at most once per Slider. Callers get a copy, so they cannot change the
         * cache.
         */
        public ArrayList<ShapeRouteInfo> getShapes() {
            if (shapes == null) {
                readShapes();
            }

            return new ArrayList<ShapeRouteInfo>(shapes);
        }

        public ArrayList<StepRouteInfo> getSteps() {
            return new ArrayList<StepRouteInfo>(steps);
        }

        public String getTravelLengthFormatted() {
            return TextFormatter.getInstance().formatDistance(travelLength);
        }

        /**
         * travelTime is in seconds and is turned into milliseconds. For example, 5400 s gives
         * 5,400,000 ms, which is over one hour, so the result is "1h 30min". Exactly 3600 s is not
         * over the limit and gives "60min". Leftover seconds are truncated.
         */
        public String getTravelTimeFormatted() {
            long time = travelTime * 1000;

            if (time > 3600 * 1000) {
                return (time / (3600 * 1000) + "h " + (time % (3600 * 1000)) / (60 * 1000) + "min");
            } else {
                return (time / (60 * 1000) + "min");
            }
        }

        public class ShapeRouteInfo {
            private double lat;
            private double lng;

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }

            /**
             * The text before the first comma is the latitude. The longitude is the text after the
             * comma with its last character dropped, so "12.5,34.75)" gives 12.5 and 34.75. Input
             * with no comma makes substring throw.
             */
            public ShapeRouteInfo(String input) {
                lat = Double.parseDouble(input.substring(0, input.indexOf(",")));
                lng = Double.parseDouble(input.substring(input.indexOf(",") + 1, input.length() - 1));
            }
        }

        /**
         * One forecast step along the route. Forecast rows are read by quantity: row 0 is
         * temperature, 2 rain, 3 wind, 4 wind direction, 5 weather type and 6 precipitation type,
         * and each row is indexed by time. No getter here reads row 1.
         */
        public class StepRouteInfo {
            @Expose
            @SerializedName("datetime")
            private String datetime;

            @Expose
            @SerializedName("utc_offset")
            private int utcOffsetSeconds;

            @Expose
            @SerializedName("sunset")
            private String sunset;
            @Expose
            @SerializedName("sunrise")
            private String sunrise;

            @Expose
            @SerializedName("daylight")
            private boolean daylight;


            @Expose
            @SerializedName("coordinate")
            private MapCoordinateModel coordinate;
            @Expose
            @SerializedName("forecast")
            private List<List<Double>> values = new ArrayList<List<Double>>();

            public MapCoordinateModel getCoordinate() {
                return coordinate;
            }

            public String getDatetime() {
                return datetime;
            }

            /**
             * Uses the offset derived from datetime, not the utc_offset field, and is not guarded
             * against an unparsable datetime.
             */
            public String getManeuverTimeFormatted() {
                long time = CommonUtils.parseIsoDateToMillis(datetime);
                return TextFormatter.getInstance().formatTimeOfDayUtc(time, getUtcOffsetSeconds());
            }

            /**
             * Every forecast getter returns 0 when the row or time index is out of range or the
             * value is null. It logs an info message instead of throwing, so 0 cannot be told
             * apart from a real zero.
             */
            public double getPrecType(int timeIndex) {
                double result = 0;

                try {
                    result = values.get(6).get(timeIndex);
                } catch (Exception ex) {
                    CommonUtils.logInfo("NullPointerException", "Received null from API!");
                }

                return result;
            }

            public double getRain(int timeIndex) {
                double result = 0;

                try {
                    result = values.get(2).get(timeIndex);
                } catch (Exception ex) {
                    CommonUtils.logInfo("NullPointerException", "Received null from API!");
                }

                return result;
            }

            public double getTemp(int timeIndex) {
                double result = 0;

                try {
                    result = values.get(0).get(timeIndex);
                } catch (Exception ex) {
                    CommonUtils.logInfo("NullPointerException", "Received null from API!");
                }

                return result;
            }

            public double getWind(int timeIndex) {
                double result = 0;

                try {
                    result = values.get(3).get(timeIndex);
                } catch (Exception ex) {
                    CommonUtils.logInfo("NullPointerException", "Received null from API!");
                }

                return result;
            }

            public double getWindDirection(int timeIndex) {
                double result = 0;

                try {
                    result = values.get(4).get(timeIndex);
                } catch (Exception ex) {
                    CommonUtils.logInfo("NullPointerException", "Received null from API!");
                }

                return result;
            }

            /**
             * The stored double is cast to int, which truncates it, so 3.9 becomes 3.
             */
            public int getWxType(int timeIndex) {
                double result = 0;

                try {
                    result = values.get(5).get(timeIndex);
                } catch (Exception ex) {
                    CommonUtils.logInfo("NullPointerException", "Received null from API!");
                }

                return (int)result;
            }

            public void setCoordinate(MapCoordinateModel coordinate) {
                this.coordinate = coordinate;
            }

            /**
             * Parsed from the datetime string each call; the deserialized utcOffsetSeconds field
             * is not read by any method here.
             */
            public int getUtcOffsetSeconds() {
                return CommonUtils.getUtcOffsetSeconds(datetime);
            }

            /**
             * Returns -1 when sunrise is absent. Otherwise the time is resolved against this
             * step's datetime.
             */
            private long getSunriseTime() {
                if (sunrise == null) {
                    return -1;
                }

                return CommonUtils.getSunEventMillis(sunrise, getUtcOffsetSeconds(), datetime);
            }

            private long getSunsetTime() {
                if (sunset == null) {
                    return -1;
                }

                return CommonUtils.getSunEventMillis(sunset, getUtcOffsetSeconds(), datetime);
            }

            /**
             * Same decision as for route points, but every input comes from this step, including
             * its deserialized daylight flag.
             */
            public boolean isDaylight() {
                return CommonUtils.isDaylightAt(CommonUtils.parseIsoDateToMillis(datetime), getSunriseTime(),
                        getSunsetTime(), getUtcOffsetSeconds(), daylight);
            }

        }

        public class BoundingBoxRouteInfo {
            @Expose
            @SerializedName("northeast")
            private MapCoordinateModel northeast;
            @Expose
            @SerializedName("southwest")
            private MapCoordinateModel southwest;

            /**
             * Passes the north-east latitude and longitude, then the south-west latitude and
             * longitude, in that order; both corners must be present.
             */
            public LatLngBounds getMapBoundingBox() {
                return new LatLngBounds(northeast.getLat(), northeast.getLon(),
                        southwest.getLat(), southwest.getLon());
            }

            public MapCoordinateModel getNortheast() {
                return northeast;
            }

            public MapCoordinateModel getSouthwest() {
                return southwest;
            }
        }
    }
}
