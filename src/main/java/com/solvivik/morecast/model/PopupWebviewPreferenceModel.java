/*
 * Tracks, for each popup id, the date it was last shown and how many times it has been shown, and
 * persists this as one JSON string in the app's preference helper. The constructor loads the
 * stored JSON into an in-memory map. Each addTimesPlayed call updates the map and then rewrites
 * the whole JSON, so the stored copy always mirrors the map after a change. Lookups read only the
 * map, never the preferences.
 */
package com.solvivik.morecast.model;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class PopupWebviewPreferenceModel {

    private final static String KEY_POPUP_CONTENT_DATE = "date";
    private final static String KEY_POPUP_CONTENT_TIMES_PLAYED = "times_played";

    /**
     * Keyed by popup id; readPrefs fills it and addTimesPlayed is the only method that changes it.
     */
    private HashMap<String, PopupContentData> contentDataForId = new HashMap<String, PopupContentData>();

    public PopupWebviewPreferenceModel() {
        readPrefs();
    }

    /**
     * A first call for an id stores count 1, and later calls add one each time, so three calls
     * give 3. In both cases the date is overwritten with the given one.
     */
    public void addTimesPlayed(String id, String date) {
        PopupContentData data = contentDataForId.get(id);

        if (data == null) {
            // new
            data = new PopupContentData();
            data.setDate(date);
            data.setTimesPlayed(1);
        } else {
            data.setDate(date);
            data.setTimesPlayed(data.getTimesPlayed() + 1);
        }

        contentDataForId.put(id, data);

        savePrefs();
    }

    /**
     * An id that is not in the map gives null.
     */
    public String getDate(String id) {
        PopupContentData data = contentDataForId.get(id);

        if (data != null) {
            return data.getDate();
        }

        // nothing found
        return null;
    }

    /**
     * An unknown id gives 0, the same as an id stored with no count in the JSON.
     */
    public int getTimesPlayed(String id) {
        PopupContentData data = contentDataForId.get(id);

        if (data != null) {
            return data.getTimesPlayed();
        }

        // nothing found
        return 0;
    }

    public boolean hasPopupId(String id) {
        return contentDataForId.keySet().contains(id);
    }

    // Stored JSON maps each popup id to an object with "date" and "times_played"
    public void readPrefs() {
        // The map is not cleared first, so calling this again overwrites ids found in the JSON and
        // keeps any others. Any parse error is logged and leaves the entries read so far in place.
        try {
            if (MyApplication.get().getPreferenceHelper().getPopupPreferencesJson() != null) {
                JSONObject root = new JSONObject(MyApplication.get().getPreferenceHelper().getPopupPreferencesJson());

                // For a stored empty object, org.json's names() returns null. The resulting
                // exception is caught and logged, which leaves the map empty.
                for (int i = 0; i < root.names().length(); i++) {
                    String popupId = root.names().getString(i);
                    JSONObject popupContentDataJson = root.getJSONObject(popupId);

                    if (popupContentDataJson != null) {
                        PopupContentData data = new PopupContentData();

                        // A missing date becomes null, and a missing count becomes 0.
                        data.setDate(popupContentDataJson.optString(KEY_POPUP_CONTENT_DATE, null));
                        data.setTimesPlayed(popupContentDataJson.optInt(KEY_POPUP_CONTENT_TIMES_PLAYED, 0));

                        contentDataForId.put(popupId, data);
                    }
                }
            }
        } catch (Exception ex) {
            Utils.logException(ex);
        }
    }

    public void savePrefs() {
        try {
            // Builds a fresh JSON object from every map entry, so the stored string is replaced as
            // a whole rather than merged.
            String[] ids = contentDataForId.keySet().toArray(new String[0]);
            JSONObject root = new JSONObject();

            for (int i = 0; i < ids.length; i++) {
                PopupContentData data = contentDataForId.get(ids[i]);
                JSONObject popupContentDataToJson = new JSONObject();

                popupContentDataToJson.put(KEY_POPUP_CONTENT_DATE, data.getDate());
                popupContentDataToJson.put(KEY_POPUP_CONTENT_TIMES_PLAYED, data.getTimesPlayed());

                root.put(ids[i], popupContentDataToJson);

                Utils.log("popup prefs save: " + ids[i] + " d: " + data.getDate() + " t: " + data.getTimesPlayed());
            }

            // If building the JSON throws, this line is skipped and the previous stored JSON stays
            // as it was.
            MyApplication.get().getPreferenceHelper().setPopupPreferencesJson(root.toString());
        } catch (Exception ex) {
            Utils.logException(ex);
        }
    }



    /*
        MODEL OBJECTS
     */
    public class PopupContentData {
        private String date;
        private int timesPlayed;

        public String getDate() {
            return date;
        }

        public int getTimesPlayed() {
            return timesPlayed;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setTimesPlayed(int timesPlayed) {
            this.timesPlayed = timesPlayed;
        }

        @Override
        public String toString() {
            return "date: " + date + " times: " + timesPlayed;
        }
    }
}
