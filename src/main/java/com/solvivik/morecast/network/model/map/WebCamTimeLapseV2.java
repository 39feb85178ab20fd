package com.solvivik.morecast.network.model.map;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * <p>Webcam TimeLapse</p>
 * <i>JSON Format</i>
 *
 * <pre>
 * <code>
 * "timelapse": {
 *   "day": {
 *     "available": true,
 *     "link": "...",
 *     "embed": "..."
 *   },
 *   "month": {
 *     "available": false,
 *     "link": "",
 *     "embed": ""
 *   },
 *   "year": {
 *     "available": false,
 *     "link": "",
 *     "embed": ""
 *   },
 *   "lifetime": {
 *     "available": false,
 *     "link": "",
 *     "embed": ""
 *   }
 * }
 * </code>
 * </pre>
 */

public class WebCamTimeLapseV2 {

    private static final String keyTimelapseDay = "day";
    private static final String keyTimelapseMonth = "month";
    private static final String keyTimelapseYear = "year";
    private static final String keyTimelapseLifetime = "lifetime";

    private HashMap<String, WebCamTimeLapseEntry> entries;

    /**
     * Parses each time range that is present; a range whose object is absent from the JSON yields
     * no usable entry, so its getter returns null.
     */
    public WebCamTimeLapseV2(JSONObject jsonObject) {
        entries = new HashMap<>();
        WebCamTimeLapseEntry entry;

        // Only a non-null day entry is stored, so the day key is absent when the "day" object is
        // missing.
        entry = parseTimeLapseEntry(jsonObject.optJSONObject(keyTimelapseDay));
        if (entry != null) {
            entries.put(keyTimelapseDay, entry);
        }

        entry = entries.put(keyTimelapseMonth, parseTimeLapseEntry(jsonObject.optJSONObject(keyTimelapseMonth)));
        if (entry != null) {
            entries.put(keyTimelapseMonth, entry);
        }

        entry = entries.put(keyTimelapseYear, parseTimeLapseEntry(jsonObject.optJSONObject(keyTimelapseYear)));
        if (entry != null) {
            entries.put(keyTimelapseYear, entry);
        }

        entry = entries.put(keyTimelapseLifetime, parseTimeLapseEntry(jsonObject.optJSONObject(keyTimelapseLifetime)));
        if (entry != null) {
            entries.put(keyTimelapseLifetime, entry);
        }

    }

    /**
     * Returns null when the range object is absent. Missing "available" reads as false, and
     * missing "link" or "embed" read as empty strings, so a partial object still yields an entry.
     */
    private WebCamTimeLapseEntry parseTimeLapseEntry(JSONObject jsonObject) {

        if (jsonObject == null) {
            return null;
        }

        boolean available = jsonObject.optBoolean("available");
        String link = jsonObject.optString("link");
        String embed = jsonObject.optString("embed");

        if (link != null && embed != null) {
            return new WebCamTimeLapseEntry(available, link, embed);
        } else {
            return null;
        }

    }

    /**
     * Returns the time lapse entry for the day
     * @return WebCamTimeLapseEntry The WebCamTimeLapseEntry object of the day or "null" if does not exist
     */
    public WebCamTimeLapseEntry getDayTimeLapse() {
        // Null when the "day" object was missing from the JSON.
        return entries.get(keyTimelapseDay);
    }

    /**
     * Return the time lapse entry for the year
     *
     * @return WebCamTimeLapseEntry The WebCamTimeLapseEntry object of the year or "null" if does not exist
     */
    public WebCamTimeLapseEntry getYearTimeLapse() {
        return entries.get(keyTimelapseYear);
    }

    /**
     * Return the time lapse entry for the lifetime
     * @return WebCamTimeLapseEntry The WebCamTimeLapseEntry object of the lifetime or "null" if does not exist
     */
    public WebCamTimeLapseEntry getLifetimeTimeLapse() {
        return entries.get(keyTimelapseLifetime);
    }

    /**
     * Return the time lapse entry for the month
     * @return WebCamTimeLapseEntry The WebCamTimeLapseEntry object of the month or "null" if does not exist
     */
    public WebCamTimeLapseEntry getMonthTimeLapse() {
        return entries.get(keyTimelapseMonth);
    }

    /**
     * Immutable view of one time range. The class is private, so callers outside this file can
     * hold the returned value but cannot call its accessors.
     */
    private class WebCamTimeLapseEntry {
        /**
         * Timelapse time range is available
         */
        private boolean available;

        /**
         * url link
         */
        private String link;

        /**
         * url for media embedding
         */
        private String embed;

        /**
         * Link and embed may be empty strings, as in ranges marked unavailable.
         */
        public WebCamTimeLapseEntry(boolean available, String link, String embed) {
            this.available = available;
            this.link = link;
            this.embed = embed;
        }

        public String getEmbed() {
            return embed;
        }

        public String getLink() {
            return link;
        }

        public boolean isAvailable() {
            return available;
        }
    }


}
