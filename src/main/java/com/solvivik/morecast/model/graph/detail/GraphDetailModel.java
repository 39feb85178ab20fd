package com.solvivik.morecast.model.graph.detail;

import com.solvivik.morecast.network.model.graph.detail.Meteogram14DInterval1DModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram24HInterval1HModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram3DInterval6HModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram3DModel;
import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.R;
import com.solvivik.morecast.network.utils.ParseUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.model.base.InfoModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.model.map.MapZoomModel;
import com.solvivik.morecast.network.model.base.MorecastResponse;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Detail response model for the detail graph view.
 */
public class GraphDetailModel extends MorecastResponse {

    @SerializedName("sunrise")
    @Expose
    private String sunrise;

    @SerializedName("sunset")
    @Expose
    private String sunset;

    @SerializedName("daylight")
    @Expose
    private boolean daylight;

    // Data containers containing data points needed to draw the graphs.

    private Meteogram24HModel meteogram24H;
    private Meteogram3DModel meteogram3D;
    private Meteogram9DModel meteogram9D;
    private Meteogram14DModel meteogram14D;

    @SerializedName("coordinate")
    @Expose
    private MapCoordinateModel coordinate;

    @SerializedName("timezone")
    @Expose
    private String timezone;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("country")
    @Expose
    private String country;

    @SerializedName("zoom")
    @Expose
    private MapZoomModel zoom;

    @SerializedName("last_update")
    @Expose
    private String lastUpdate;

    @SerializedName("height")
    @Expose
    private double height;

    @SerializedName("utc_offset")
    @Expose
    private int utcOffsetSeconds;

    @SerializedName("id")
    @Expose
    private String id;

    /**
     * Not serialized; set by callers and read only by the display name helpers.
     */
    private boolean currentLocation = false;

    public void setCurrentLocation(boolean currentLocation) {
        this.currentLocation = currentLocation;
    }

    @SerializedName("info")
    @Expose
    private List<InfoModel> info = new ArrayList<>();

    /**
     * Both sun times hold -1 until parseInfoFields computes them from non-null sunrise and sunset
     * strings.
     */
    private long sunriseTime = -1; // Not set sun time = -1
    private long sunsetTime = -1; // Not set sun time = -1

    /**
     * Parses the info fields into the meteogram models.
     */
    public void parseInfoFields() {

        // The offset is taken from the start time of info entry 2, so info must hold at least 16
        // entries (indices up to 15) or the calls below throw IndexOutOfBoundsException.
        setUtcOffsetSeconds(Utils.getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis(info.get(2).getStarttime()));

        // Sun times stay -1 unless both sunrise and sunset strings are present; the parsers below
        // receive -1 in that case.
        if (sunrise != null && sunset != null) {
            // Must run after the offset is set above, since both calculations read
            // utcOffsetSeconds.
            sunriseTime = calcSunriseTime();
            sunsetTime = calcSunsetTime();
        }

        // Each range reads fixed info positions: 24H uses 1-2, 3D 4-6 and the sun times at 15,
        // 9D 8-10, 14D 12-14; positions 0, 3, 7 and 11 are not read here.
        meteogram24H = ParseUtils.parseMeteogram24HModel(info.get(1), info.get(2), sunriseTime, sunsetTime, utcOffsetSeconds, daylight);
        meteogram3D = ParseUtils.parseMeteogram3DModel(info, sunriseTime, sunsetTime, timezone, utcOffsetSeconds, daylight);
        meteogram9D = ParseUtils.parseMeteogram9DModel(info.get(8), info.get(9), info.get(10), sunriseTime, sunsetTime, utcOffsetSeconds, daylight);
        meteogram14D = ParseUtils.parseMeteogram14DModel(info.get(12), info.get(13), info.get(14), sunriseTime, sunsetTime, utcOffsetSeconds, daylight);

        // Each meteogram is dereferenced here, so a null result from a parser throws
        // NullPointerException.
        Utils.log("GraphDetailModel Data", meteogram24H.toString());
        Utils.log("GraphDetailModel Data", meteogram3D.toString());
        Utils.log("GraphDetailModel Data", meteogram9D.toString());
        Utils.log("GraphDetailModel Data", meteogram14D.toString());
        Utils.log("GraphDetailModel Data", "-------------------------------------------------------------------");
    }

    public Meteogram24HModel getMeteogram24H() {
        return meteogram24H;
    }

    public Meteogram3DModel getMeteogram3D() {
        return meteogram3D;
    }

    public Meteogram9DModel getMeteogram9D() {
        return meteogram9D;
    }

    public Meteogram14DModel getMeteogram14D() {
        return meteogram14D;
    }

    /**
     * Returns utcOffsetSeconds
     * @return int utcOffsetSeconds
     */
    public int getUtcOffsetSeconds() {
        return utcOffsetSeconds;
    }

    /**
     * Setter of utcOffsetSeconds
     * @param utcOffsetSeconds The utcOffsetSeconds.
     */
    public void setUtcOffsetSeconds(int utcOffsetSeconds) {
        this.utcOffsetSeconds = utcOffsetSeconds;
    }

    /**
     * Getter coordinate.
     * @return MapCoordinateModel coordinate
     */
    public MapCoordinateModel getCoordinate() {
        return coordinate;
    }

    /**
     * Setter name.
     * @param name The name.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Getter name.
     * @return The name.
     */
    public String getName() {
        return name;
    }

    /**
     * Setter country.
     * @param country The country.
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Getter country.
     * @return The country.
     */
    public String getCountry() {
        return country;
    }

    /**
     * Getter zoom.
     * @return The zoom.
     */
    public MapZoomModel getZoom() {
        return zoom;
    }

    /**
     * Setter zoom.
     * @param zoom The zoom.
     */
    public void setZoom(MapZoomModel zoom) {
        this.zoom = zoom;
    }

    /**
     * Getter lastUpdate.
     * @return String lastUpdate
     */
    public String getLastUpdate() {
        return lastUpdate;
    }

    /**
     * Setter lastUpdate.
     * @param lastUpdate The lastUpdate.
     */
    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * Getter height.
     * @return The height.
     */
    public double getHeight() {
        return height;
    }

    /**
     * Setter height.
     * @param height The height.
     */
    public void setHeight(double height) {
        this.height = height;
    }

    /**
     * Getter sunset.
     * @return The sunset.
     */
    public String getSunset() {
        return sunset;
    }

    /**
     * Setter sunset.
     * @param sunset The sunset.
     */
    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    /**
     * Getter sunrise.
     * @return The sunrise.
     */
    public String getSunrise() {
        return sunrise;
    }

    /**
     * Setter sunrise.
     * @param sunrise The sunrise.
     */
    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    /**
     * Getter daylight.
     * @return The daylight.
     */
    public boolean isDaylight() {
        return daylight;
    }

    /**
     * Setter coordinate.
     * @param coordinate The coordinate.
     */
    public void setCoordinate(MapCoordinateModel coordinate) {
        this.coordinate = coordinate;
    }

    /**
     * Getter timezone.
     * @return The timezone.
     */
    public String getTimezone() {
        return timezone;
    }

    /**
     * Setter timezone.
     * @param timezone The timezone.
     */
    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * Getter id.
     * @return String id
     */
    public String getId() {
        // Never returns null; a missing id becomes the empty string.
        return id != null ? id : "";
    }


    /**
     * Get the item id
     *
     * @return
     */
    public String getItemId() {
        // A pin point is keyed as "lat|lon", for example "48.2|16.37"; getCoordinate() must be
        // non-null then or this throws NullPointerException.
        return isPinPoint() ? getCoordinate().getLat() + "|" + getCoordinate().getLon() : getId();
    }


    /**
     * Returns id or coordinates string (for a pinpoint)
     * @return
     */
    public String getIdOrCoordinates() {
        // Unlike getItemId, an empty but non-null id is returned as is rather than falling back to
        // coordinates.
        return id != null ? id : coordinate != null ? coordinate.getCoordinateStringForUrl() : "";
    }


    /**
     * Whether it is a pin point or not
     */
    public boolean isPinPoint() {
        // Null and empty ids both count as a pin point.
        return id == null || id.equals("");
    }


    /**
     * Setter id.
     * @param id The id.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Getter info.
     * @return List info
     */
    public List<InfoModel> getInfo() {
        return info;
    }

    /**
     * Setter info.
     * @param info The info.
     */
    public void setInfo(List<InfoModel> info) {
        this.info = info;
    }

    /**
     * Converts sunrise to millis time.
     * @return sunrise millis time
     */
    private long calcSunriseTime() {
        return Utils.getTimeFromSunString(sunrise, utcOffsetSeconds, info.get(2).getStarttime());
    }

    /**
     * Converts sunset to millis time.
     * @return sunset millis time
     */
    private long calcSunsetTime() {
        return Utils.getTimeFromSunString(sunset, utcOffsetSeconds, info.get(2).getStarttime());
    }

    public long getSunriseTime() {
        return sunriseTime;
    }

    public long getSunsetTime() {
        return sunsetTime;
    }


    /**
     * Returns the model's display name
     *
     * @return
     */
    public String getDisplayName() {
        return name != null ? name : "";
    }

    /**
     * Checks the model's weather data and returns true if one or more weather elements within a given time range greater than threshold
     *
     * @param timeRange The time range to check
     *
     * @return True if within this timerange precipitation sums allow rain symbol to be shown (> .05mm)
     */
    public boolean hasPrecipitation(BaseGraphDetailView.TimeRange timeRange) {
        // Returns false until parseInfoFields has filled all four meteograms, even if the
        // requested one alone exists.
        if (meteogram24H != null && meteogram3D != null && meteogram9D != null && meteogram14D != null) {
            switch (timeRange) {
                case RANGE_24H:
                    for (Meteogram24HInterval1HModel i : meteogram24H.getInterval1H()) {
                        // Strictly greater than 0.05, so exactly 0.05 does not count as
                        // precipitation.
                        if (i.getRain() > .05) return true;
                    }
                    break;
                case RANGE_3D:
                    for (Meteogram3DInterval6HModel i : meteogram3D.getInterval6H()) {
                        if (i.getRain() > .05) return true;
                    }
                    break;
                case RANGE_9D:
                    for (Meteogram9DInterval1DModel i : meteogram9D.getInterval1D()) {
                        if (i.getRain() > .05) return true;
                    }
                    break;
                case RANGE_14D:
                    for (Meteogram14DInterval1DModel i : meteogram14D.getInterval1D()) {
                        if (i.getRain() > .05) return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        String newLine = System.getProperty("line.separator");
        result.append(this.getClass().getName());
        result.append(" Object {");
        result.append(newLine);
        // Determine fields declared in this class only (no fields of superclass)
        Field[] fields = this.getClass().getDeclaredFields();

        for (Field field : fields) {
            result.append("  ");
            try {
                result.append(field.getName());
                result.append(": ");
                result.append(field.get(this));
            } catch (IllegalAccessException ex) {
                System.out.println(ex);
            }
            result.append(newLine);
        }
        result.append("}");

        return result.toString();
    }

    public boolean isCurrentLocation() {
        return currentLocation;
    }


    public String getDisplayNameWithCurrentLocationIcon(Context ctx) {
        if (isCurrentLocation()) {
            // getDisplayName never returns null, so only empty or single-space names fall through
            // to the fallback.
            if (getDisplayName() != null && getDisplayName().length() >= 1 && !getDisplayName().equals(" ")) {
                return ctx.getString(R.string.favorite_stripe_current_location_icon) + " " + getDisplayName();
            } else {
                return getDisplayNameOrUseCurrentLocationIfNameMissing(ctx);
            }
        }

        return getDisplayName();
    }


    public String getDisplayNameOrUseCurrentLocationIfNameMissing(Context ctx) {
        // Without the current location flag a blank name is returned unchanged.
        if ((getDisplayName() == null|| getDisplayName().length() < 1 || getDisplayName().equals(" ")) && isCurrentLocation()) {
            return ctx.getString(R.string.favorite_stripe_current_location_icon) + " " + ctx.getString(R.string.favorite_stripe_current_location);
        }
        return getDisplayName();
    }


}
