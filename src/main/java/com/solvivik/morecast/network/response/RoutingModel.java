/*
 * Holds a routing response mapped from JSON by the Gson annotations: a slider with the whole
 * route's timing, length, bounding box, shape points and per-step forecasts, and a list of places
 * along the route. Times arrive as UTC timestamp strings; Utils turns them into millis and
 * FormatUtils renders them with a UTC offset. After deserialization, parseInfoFields must run
 * before any RouteListInfo.getRouteInfoWeather returns a value, because that is what builds each
 * place's weather model from its first info entry. Slider builds its shape list and step-time
 * vector lazily on first access and caches both.
 */
package com.solvivik.morecast.network.response;

import android.text.format.DateUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mapbox.mapboxsdk.geometry.BoundingBox;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.network.utils.ParseUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.model.RouteInfoWeatherModel;
import com.solvivik.morecast.network.model.base.InfoModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

public class RoutingModel {

    @Expose
    @SerializedName("slider")
    private Slider slider;

    @Expose
    @SerializedName("list")
    private ArrayList<RouteListInfo> list;

    public Slider getSlider() {
        return slider;
    }

    public void setSlider(Slider slider) {
        this.slider = slider;
    }

    public ArrayList<RouteListInfo> getList() {
        return list;
    }

    public void setList(ArrayList<RouteListInfo> list) {
        this.list = list;
    }

    /**
     * Throws NullPointerException if the list was never set. Every entry needs a non-empty info
     * list, because parseInfoField reads info.get(0).
     */
    public void parseInfoFields() {
        for (RoutingModel.RouteListInfo model: getList()) {
            model.parseInfoField();
        }
    }

    public class Slider {

        @Expose
        @SerializedName("bounding_box")
        private BoundingBoxRouteInfo boundingBox;

        @Expose
        @SerializedName("travel_length")
        private long travelLength;

        @Expose
        @SerializedName("arrival")
        private String arrival;

        @Expose
        @SerializedName("arrival_rounded")
        private String arrivalRounded;

        @Expose
        @SerializedName("arrival_check")
        private String arrivalCheck;

        @Expose
        @SerializedName("departure")
        private String departure;

        @Expose
        @SerializedName("departure_rounded")
        private String departureRounded;

        @Expose
        @SerializedName("travel_time")
        private long travelTime;

        @Expose
        @SerializedName("shape")
        private ArrayList<String> shapeStrings;

        @Expose
        @SerializedName("steps")
        private ArrayList<StepRouteInfo> steps;

        private ArrayList<ShapeRouteInfo> shapes;

        public String getArrival () {
            return arrival;
        }

        /**
         * Parses the arrival string to epoch millis, then formats it with the given offset.
         * getDepartureFormatted follows the same path for departure.
         */
        public String getArrivalFormatted(int utcOffset) {
            long time = Utils.parseUTCTimeStampToMillis(this.getArrival());
            return FormatUtils.get().getLocalTimeWith12Minutes(time, utcOffset);
        }

        public void setArrival(String arrival) {
            this.arrival = arrival;
        }

        public String getArrivalRounded() {
            return arrivalRounded;
        }

        public void setArrivalRounded(String arrivalRounded) {
            this.arrivalRounded = arrivalRounded;
        }

        public String getArrivalCheck() {
            return arrivalCheck;
        }

        public void setArrivalCheck(String arrivalCheck) {
            this.arrivalCheck = arrivalCheck;
        }

        public String getDeparture() {
            return departure;
        }

        public String getDepartureFormatted(int utcOffset) {
            long time = Utils.parseUTCTimeStampToMillis(this.getDeparture());
            return FormatUtils.get().getLocalTimeWith12Minutes(time, utcOffset);
        }

        public void setDeparture(String departure) {
            this.departure = departure;
        }

        public String getDepartureRounded() {
            return departureRounded;
        }

        public void setDepartureRounded(String departureRounded) {
            this.departureRounded = departureRounded;
        }

        public long getTravelTime() {
            return travelTime;
        }

        public void setTravelTime(long travelTime) {
            this.travelTime = travelTime;
        }

        /**
         * travelTime is in seconds and is scaled to millis first. For example, 5400 s gives
         * 5,400,000 ms, which is over one hour, so the result is "1h 30min". Exactly 3600 s is not
         * greater than an hour and gives "60min". Leftover seconds are truncated, so 90 s gives
         * "1min".
         */
        public String getTravelTimeFormatted() {
            long time = travelTime*1000;
            if (time > DateUtils.HOUR_IN_MILLIS) {
                return time/DateUtils.HOUR_IN_MILLIS + "h " + (time%DateUtils.HOUR_IN_MILLIS)/DateUtils.MINUTE_IN_MILLIS + "min";
            } else {
                return time/DateUtils.MINUTE_IN_MILLIS + "min";
            }
        }

        public long getTravelLength() {
            return travelLength;
        }

        public void setTravelLength(long travelLength) {
            this.travelLength = travelLength;
        }

        public String getTravelLengthFormatted() {
            return FormatUtils.get().getDistanceValueWithUnit(travelLength);
        }

        public BoundingBoxRouteInfo getBoundingBox() {
            return boundingBox;
        }

        public void setBoundingBox(BoundingBoxRouteInfo boundingBox) {
            this.boundingBox = boundingBox;
        }

        public ArrayList<String> getShapeStrings() {
            return shapeStrings;
        }

        public void setShapeStrings(ArrayList<String> shapeStrings) {
            this.shapeStrings = shapeStrings;
        }

        public ArrayList<StepRouteInfo> getSteps() {
            return steps;
        }

        public void setSteps(ArrayList<StepRouteInfo> steps) {
            this.steps = steps;
        }

        /**
         * The list is built once and cached. A later setShapeStrings does not rebuild it. If
         * shapeStrings is null, the result is an empty list, not null.
         */
        public ArrayList<ShapeRouteInfo> getShapes() {
            if (shapes == null) {
                readShapes();
            }
            return shapes;
        }

        /**
         * For more than 150 strings, modulo is the integer quotient size/150; for example, 400
         * points give modulo 2. limitShapes is set false here, so the condition is true for every
         * entry, and all points are added in their original order. modulo is at least 1, so
         * nextInt never gets a zero bound.
         */
        private void readShapes() {
            shapes = new ArrayList<>();
            if (shapeStrings != null) {
                int modulo = 1;
                int max = 150;
                boolean limitShapes = false;
                if (shapeStrings.size() > max) {
                    modulo = shapeStrings.size()/max;
                }
                for (String data : shapeStrings) {
                    // when limiting is enabled, only a random subset of the shape points is kept
                    if (!limitShapes || new Random().nextInt(modulo) == 0) {
                        // A malformed string throws out of the loop, and shapes is then left
                        // partially filled. Later getShapes calls do not retry, because the list
                        // is no longer null.
                        shapes.add(new ShapeRouteInfo(data));
                    }
                }
            }
        }

        /**
         * Cache for getStepTimeVector. Each entry is the epoch millis of the step at the same
         * index in steps.
         */
        private Vector<Long> mStepTimeVector;
        public Vector<Long> getStepTimeVector() {
            if (mStepTimeVector == null) {
                readStepTimeVector();
            }

            return mStepTimeVector;
        }

        /**
         * Requires steps to be non-null; the enhanced for loop throws NullPointerException
         * otherwise. Each step's datetime is converted once here instead of on every lookup.
         */
        private void readStepTimeVector() {
            mStepTimeVector = new Vector<>();

            for (StepRouteInfo s : getSteps()) {
                mStepTimeVector.add(Utils.parseUTCTimeStampToMillis(s.getDatetime()));
            }
        }

        public class BoundingBoxRouteInfo {

            @Expose
            @SerializedName("northeast")
            private MapCoordinateModel northeast;

            @Expose
            @SerializedName("southwest")
            private MapCoordinateModel southwest;

            public MapCoordinateModel getNortheast() {
                return northeast;
            }

            public void setNortheast(MapCoordinateModel northeast) {
                this.northeast = northeast;
            }

            public MapCoordinateModel getSouthwest() {
                return southwest;
            }

            public void setSouthwest(MapCoordinateModel southwest) {
                this.southwest = southwest;
            }

            /**
             * Builds the map box from the northeast latitude and longitude, then the southwest
             * latitude and longitude. Both corners must be set, or this throws
             * NullPointerException.
             */
            public BoundingBox getMapBoundingBox() {
                return new BoundingBox(northeast.getLat(), northeast.getLon(), southwest.getLat(), southwest.getLon());
            }
        }


        public class ShapeRouteInfo {

            private double lat;
            private double lng;

            /**
             * Latitude is the text before the first comma. Longitude runs from after that comma up
             * to, but not including, the last character, so the final character is always dropped.
             * Tracing "12.5,7.25;": the comma is at index 4, so lat comes from "12.5" and lng from
             * substring(5, 9), which is "7.25". A string with no comma throws
             * StringIndexOutOfBoundsException, and non-numeric text throws NumberFormatException.
             */
            public ShapeRouteInfo(String data) {
                lat = Double.parseDouble(data.substring(0, data.indexOf(",")));
                lng = Double.parseDouble(data.substring(data.indexOf(",") + 1, data.length()-1));
            }

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }
        }

        public class StepRouteInfo {

            @Expose
            @SerializedName("datetime")
            private String datetime;

            @Expose
            @SerializedName("coordinate")
            private MapCoordinateModel coordinate;

            /**
             * Each outer entry is one forecast quantity, chosen by the fixed row index used in the
             * getters below. The inner index i picks a column within that row. The list starts
             * empty, so an absent field still leads the getters to their fallback.
             */
            @Expose
            @SerializedName("forecast")
            private List<List<Double>> values = new ArrayList<>();

            @Expose
            @SerializedName("sunrise")
            private String sunrise;

            @Expose
            @SerializedName("sunset")
            private String sunset;

            @Expose
            @SerializedName("daylight")
            private boolean daylight;

            @Expose
            @SerializedName("utc_offset")
            private int utcOffsetSeconds;

            public MapCoordinateModel getCoordinate() {
                return coordinate;
            }

            public void setCoordinate(MapCoordinateModel coordinate) {
                this.coordinate = coordinate;
            }

            public String getDatetime() {
                return datetime;
            }

            public void setDatetime(String datetime) {
                this.datetime = datetime;
            }

            /**
             * Any exception here returns 0 after logging: a missing row, an i past the row's end,
             * or a null element failing to unbox. A real reading of 0 therefore cannot be told
             * apart from missing data. The other six getters follow the same pattern.
             */
            public double getTemp(int i) {

                //index0 Temperature
                double val = 0;

                try {
                    val = values.get(0).get(i);
                } catch (Exception e) {
                    Utils.log("NullPointerException", "Received null from API!");
                }

                return val;
            }

            /**
             * The cast truncates toward zero, so a stored 3.9 yields 3. getWxType and getPrecType
             * behave the same way.
             */
            private int getWxTypeOld(int i) {

                //index1 weather type (old)
                double val = 0;

                try {
                    val = values.get(1).get(i);
                } catch (Exception e) {
                    Utils.log("NullPointerException", "Received null from API!");
                }

                return (int) val;
            }

            public double getRain(int i) {
                //index2 rain
                double val = 0;

                try {
                    val = values.get(2).get(i);
                } catch (Exception e) {
                    Utils.log("NullPointerException", "Received null from API!");
                }

                return val;
            }

            public double getWind(int i) {
                //index3 wind
                double val = 0;

                try {
                    val = values.get(3).get(i);
                } catch (Exception e) {
                    Utils.log("NullPointerException", "Received null from API!");
                }

                return val;
            }

            public double getWindDirection(int i) {
                //index4 wind direction
                double val = 0;

                try {
                    val = values.get(4).get(i);
                } catch (Exception e) {
                    Utils.log("NullPointerException", "Received null from API!");
                }

                return val;
            }

            public int getWxType(int i) {
                //index5 weather type
                double val = 0;

                try {
                    val = values.get(5).get(i);
                } catch (Exception e) {
                    Utils.log("NullPointerException", "Received null from API!");
                }

                return (int) val;
            }

            public int getPrecType(int i) {
                //index6 precipitation type
                double val = 0;

                try {
                    val = values.get(6).get(i);
                } catch (Exception e) {
                    Utils.log("NullPointerException", "Received null from API!");
                }

                return (int) val;
            }



            /**
             * Returns -1 when sunrise is absent. Otherwise the sun string is resolved against this
             * step's datetime and offset. getSunsetTime mirrors this for sunset.
             */
            private long getSunriseTime() {
                return sunrise == null ? -1 : Utils.getTimeFromSunString(sunrise, getUtcOffsetSeconds(), datetime);
            }

            private long getSunsetTime() {
                return sunset == null ? -1 : Utils.getTimeFromSunString(sunset, getUtcOffsetSeconds(), datetime);
            }

            /**
             * Passes the step's time in millis, sunrise and sunset (possibly -1), the offset and
             * the deserialized daylight flag. Utils.isDayTime decides which of these wins.
             */
            public boolean isDaylight() {
                return Utils.isDayTime(Utils.parseUTCTimeStampToMillis(datetime), getSunriseTime(), getSunsetTime(), getUtcOffsetSeconds(), daylight );
            }

            public String getManeuverTimeFormatted() {
                long startTime = Utils.parseUTCTimeStampToMillis(datetime);
                return FormatUtils.get().getLocalTimeWith12Minutes(startTime, getUtcOffsetSeconds());
            }

            /**
             * Derives the offset from the datetime string on every call. It does not use the
             * deserialized utcOffsetSeconds field, so the two can disagree.
             */
            public int getUtcOffsetSeconds() {
                return Utils.getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis(datetime);
            }
        }
    }

    public class RouteListInfo {

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("country")
        private String country;

        @Expose
        @SerializedName("poi_id")
        private String poiId;

        @Expose
        @SerializedName("last_update")
        private String lastUpdate;

        @Expose
        @SerializedName("coordinate")
        private MapCoordinateModel coordinate;

        @Expose
        @SerializedName("sunset")
        private String sunset;

        @Expose
        @SerializedName("sunrise")
        private String sunrise;

        /**
         * Read from JSON and used by getManeuverTimeFormatted and isDaylight. getUtcOffset ignores
         * it and recomputes the offset from the first info entry, so these paths may use different
         * offsets.
         */
        @Expose
        @SerializedName("utc_offset")
        private int utcOffset;

        /**
         * Has no annotations and no setter in this class. It keeps whatever the deserializer
         * leaves, which is false by default, and is passed as the fallback daylight flag.
         */
        private boolean daylight;

        @Expose
        @SerializedName("info")
        private List<InfoModel> info;

        @Expose
        @SerializedName("maneuver_time")
        private String maneuverTime;

        public String getManeuverTime() {
            return maneuverTime;
        }

        public void setManeuverTime(String maneuverTime) {
            this.maneuverTime = maneuverTime;
        }

        /**
         * If maneuverTime cannot be parsed, the stack trace is printed and startTime stays 0. The
         * epoch instant is then formatted with the offset, so no error reaches the caller.
         */
        public String getManeuverTimeFormatted() {
            long startTime = 0;
            try {
                startTime = Utils.parseUTCTimeStampToMillis(getManeuverTime());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return FormatUtils.get().getLocalTimeWith12Minutes(startTime, utcOffset);
        }

        /**
         * Stays null until parseInfoField assigns it.
         */
        private RouteInfoWeatherModel routeInfoWeather;

        /**
         * Starts info as an empty list. getUtcOffset, parseInfoField and toString still throw
         * IndexOutOfBoundsException until at least one entry is present.
         */
        public RouteListInfo() {
            info = new ArrayList<>();
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getPoiId() {
            return poiId;
        }

        public void setPoiId(String poiId) {
            this.poiId = poiId;
        }

        public String getLastUpdate() {
            return lastUpdate;
        }

        public void setLastUpdate(String lastUpdate) {
            this.lastUpdate = lastUpdate;
        }

        public MapCoordinateModel getCoordinate() {
            return coordinate;
        }

        public void setCoordinate(MapCoordinateModel coordinate) {
            this.coordinate = coordinate;
        }

        public List<InfoModel> getInfo() {
            return info;
        }

        public void setInfo(List<InfoModel> info) {
            this.info = info;
        }

        public RouteInfoWeatherModel getRouteInfoWeather() {
            return routeInfoWeather;
        }

        public String getSunset() {
            return sunset;
        }

        public void setSunset(String sunset) {
            this.sunset = sunset;
        }

        public String getSunrise() {
            return sunrise;
        }

        public void setSunrise(String sunrise) {
            this.sunrise = sunrise;
        }

        public void setRouteInfoWeather(RouteInfoWeatherModel routeInfoWeather) {
            this.routeInfoWeather = routeInfoWeather;
        }

        public int getUtcOffset() {
            // Requires info to be non-empty and its first entry to carry a start time. The string
            // is re-parsed on each call.
            return Utils.getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis(info.get(0).getStarttime());
        }

        //Builds the route weather model from the first InfoModel
        public void parseInfoField() {
            // Unlike getSunriseTime below, there is no null check on sunrise or sunset here. Both
            // are resolved against the first info entry's start time, not maneuverTime.
            long sunriseTime = Utils.getTimeFromSunString(sunrise, getUtcOffset(), info.get(0).getStarttime());
            long sunsetTime = Utils.getTimeFromSunString(sunset, getUtcOffset(), info.get(0).getStarttime());

            Utils.log("RouteListInfo.daylight: " + daylight);

            // Only info.get(0) feeds the weather model; any further info entries are ignored here.
            // The result replaces any earlier routeInfoWeather.
            routeInfoWeather = ParseUtils.parseRouteInfoWeatherModel(info.get(0), sunriseTime, sunsetTime, getUtcOffset(), daylight);
        }

        @Override
        public String toString() {
            // Calls getUtcOffset, so printing an instance with an empty info list throws instead
            // of returning text.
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

        /**
         * Resolves against maneuverTime, unlike parseInfoField, which uses the first info start
         * time. It returns -1 when sunrise is absent, and getSunsetTime does the same for sunset.
         */
        private long getSunriseTime() {
            return sunrise == null ? -1 : Utils.getTimeFromSunString(sunrise, getUtcOffset(), maneuverTime);
        }

        private long getSunsetTime() {
            return sunset == null ? -1 : Utils.getTimeFromSunString(sunset, getUtcOffset(), maneuverTime);
        }

        public boolean isDaylight() {
            // Uses the deserialized utcOffset field, while the sun-time helpers call getUtcOffset.
            // Both offsets feed the single isDayTime decision.
            return Utils.isDayTime(Utils.parseUTCTimeStampToMillis(maneuverTime), getSunriseTime(), getSunsetTime(), utcOffset, daylight );
        }
    }

}
