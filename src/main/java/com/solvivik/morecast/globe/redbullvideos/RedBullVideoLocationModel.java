/*
 * Turns map location entries from JSON into plain models, each holding an id, a place name,
 * coordinates, an event count and a thumbnail URL. The array parser passes each element to the
 * object parser in order, so the result is as long as the input and holds null wherever an element
 * was rejected. An element is rejected when its coordinate object, either coordinate, or its media
 * object is missing. The thumbnail setter swaps the "{op}" placeholder for a fixed size pattern.
 */
package com.solvivik.morecast.globe.redbullvideos;

import com.solvivik.morecast.common.MorecastLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedBullVideoLocationModel {

    private static final String KEY_ID = "id";

    private static final String KEY_COORDINATE = "coordinate";
    private static final String KEY_LON = "lon";
    private static final String KEY_LAT = "lat";

    private static final String KEY_MEDIA = "media";
    private static final String KEY_PLACE = "place";
    private static final String KEY_THUMBNAIL = "featured_media_url";
    private static final String KEY_VIDEO_URL = "embed_video_url";


    private static final String KEY_NUM_EVENTS = "total";

    /**
     * Text put in place of every "{op}" placeholder in a thumbnail URL by setThumbnailURL.
     */
    private static final String webecoThumbnailPattern = "0010/1/128/128";

    /**
     * Returns an array of RedBullVideoLocationModels from a JSONArray, which contains JSONObjects.
     * @param itemsJson the JSONArray to parse
     * @return returns an array of RedBullVideoLocationModels filled up, but can return with one or more array
     * elements in it null
     */
    public static RedBullVideoLocationModel[] redBullVideoLocationModelArrayFromJSONArray(JSONArray itemsJson) {
        // The output is sized to the input, so out[i] always matches element i; callers must skip
        // null slots.
        RedBullVideoLocationModel[] out = new RedBullVideoLocationModel[itemsJson.length()];
        JSONObject itemObj;

        for (int i = 0; i < itemsJson.length(); i++) {
            itemObj = itemsJson.optJSONObject(i);
            out[i] = redBullVideoLocationModelFromJSONObject(itemObj);
        }
        return out;
    }

    /**
     * Returns a RedBullVideoLocationModel from a JSONObject.
     * @param itemJson item object to parse
     * @return returns a filled up RedBullVideoLocationModel, or null if the coordinates or the media data are missing
     */
    public static RedBullVideoLocationModel redBullVideoLocationModelFromJSONObject(JSONObject itemJson) {
        RedBullVideoLocationModel rbVideoLocation = new RedBullVideoLocationModel();

        JSONObject coordinateJSON = itemJson.optJSONObject(KEY_COORDINATE);
        if (coordinateJSON == null) {
            MorecastLog.error("RedBullVideoLocation missing geo data!");
            return null;
        }

        // optDouble also gives NaN when the value is present but not numeric, such as "lon":
        // "abc", so those entries are rejected as well.
        Double lon = coordinateJSON.optDouble(KEY_LON);
        Double lat = coordinateJSON.optDouble(KEY_LAT);

        // optDouble() yields NaN for a missing value
        if (lon == null || lat == null || lon.isNaN() || lat.isNaN()) {
            MorecastLog.error("RedBullVideoLocation missing lat/lon coordinates!");
            return null;
        }

        // The coordinates are set before the media check, but a model that fails that check is
        // dropped, because the method returns null.
        rbVideoLocation.setLon(lon);
        rbVideoLocation.setLat(lat);

        // A missing id becomes an empty string and a missing total becomes 0, so neither rejects
        // the entry.
        rbVideoLocation.setId(itemJson.optString(KEY_ID));
        rbVideoLocation.setNumEvents(itemJson.optInt(KEY_NUM_EVENTS));

        JSONObject mediaJSON = itemJson.optJSONObject(KEY_MEDIA);
        if (mediaJSON == null) {
            MorecastLog.error("RedBullVideoLocation missing media data (name/thumbnail url)!");
            return null;
        }

        // A missing place or thumbnail becomes an empty string; setThumbnailURL then has nothing
        // to replace.
        rbVideoLocation.setName(mediaJSON.optString(KEY_PLACE));
        rbVideoLocation.setThumbnailURL(mediaJSON.optString(KEY_THUMBNAIL));

        return rbVideoLocation;
    }

    private String thumbnailURL;
    private Double lon;
    private Double lat;
    private String id;
    private String name;
    private int numEvents;

    public String getId() {
        return id;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public int getNumEvents() {
        return numEvents;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumEvents(int numEvents) {
        this.numEvents = numEvents;
    }

    public void setThumbnailURL(String thumbnailURL) {
        // Every "{op}" is replaced, so "a/{op}/b.jpg" becomes "a/0010/1/128/128/b.jpg". A URL with
        // no placeholder is stored unchanged.
        this.thumbnailURL = thumbnailURL.replace("{op}", webecoThumbnailPattern);
    }

    @Override
    public String toString() {
        // The position is printed latitude first, then longitude, which is the reverse of the
        // order the parser reads them in.
        return "id: " + getId() + " name: " + getName() + " events: " + getNumEvents() + " pos: " + getLat() + " " + getLon();
    }
}
