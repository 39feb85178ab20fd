/*
 * Builds the same four time-lapse slots as WebCamTimeLapse, but by hand from an org.json object
 * instead of through Gson. Parsed entries go into a map keyed by the JSON names and are exposed
 * through getters. The entries are a private inner class with the same simple name, not the
 * package's Parcelable WebCamTimeLapseEntry.
 */
package com.solvivik.morecast.model.map;

import java.util.HashMap;

import org.json.JSONObject;

public class WebCamTimeLapseV2 {
  private static final String keyTimelapseDay = "day";
  private static final String keyTimelapseMonth = "month";
  private static final String keyTimelapseYear = "year";
  private static final String keyTimelapseLifetime = "lifetime";

  /**
   * Keyed by the four constants above. A getter returns null when its key is absent or holds null.
   */
  private HashMap<String, WebCamTimeLapseEntry> entries = new HashMap<>();

  public WebCamTimeLapseV2(JSONObject jsonTimeLapse) {
    // The day slot is stored only when its JSON object parses into an entry; a missing "day"
    // leaves no key in the map.
    WebCamTimeLapseEntry timeLapseDay = parseTimeLapseEntry(jsonTimeLapse.optJSONObject(keyTimelapseDay));
    if (timeLapseDay != null) {
      entries.put(keyTimelapseDay, timeLapseDay);
    }
    // put stores the parsed entry, null included, under the month key.
    WebCamTimeLapseEntry timeLapseMonth = entries.put(keyTimelapseMonth, parseTimeLapseEntry(jsonTimeLapse.optJSONObject(keyTimelapseMonth)));
    if (timeLapseMonth != null) {
      entries.put(keyTimelapseMonth, timeLapseMonth);
    }
    WebCamTimeLapseEntry timeLapseYear = entries.put(keyTimelapseYear, parseTimeLapseEntry(jsonTimeLapse.optJSONObject(keyTimelapseYear)));
    if (timeLapseYear != null) {
      entries.put(keyTimelapseYear, timeLapseYear);
    }
    WebCamTimeLapseEntry timeLapseLifetime = entries.put(keyTimelapseLifetime, parseTimeLapseEntry(jsonTimeLapse.optJSONObject(keyTimelapseLifetime)));
    if (timeLapseLifetime != null) {
      entries.put(keyTimelapseLifetime, timeLapseLifetime);
    }
  }

  public WebCamTimeLapseEntry getDayTimeLapse() {
    return entries.get(keyTimelapseDay);
  }

  public WebCamTimeLapseEntry getMonthTimeLapse() {
    return entries.get(keyTimelapseMonth);
  }

  public WebCamTimeLapseEntry getYearTimeLapse() {
    return entries.get(keyTimelapseYear);
  }

  public WebCamTimeLapseEntry getLifetimeTimeLapse() {
    return entries.get(keyTimelapseLifetime);
  }

  /**
   * Returns null when the object is absent. Otherwise a missing flag reads as false, and optString
   * supplies a non-null default for missing text, so any present object yields an entry.
   */
  private WebCamTimeLapseEntry parseTimeLapseEntry(JSONObject jsonTimelapseEntry) {
    WebCamTimeLapseEntry entry = null;
    if (jsonTimelapseEntry != null) {
      boolean available = jsonTimelapseEntry.optBoolean("available");
      String link = jsonTimelapseEntry.optString("link");
      String embed = jsonTimelapseEntry.optString("embed");
      if (link != null && embed != null) {
        entry = new WebCamTimeLapseEntry(available, link, embed);
      }
    }
    return entry;
  }

  private class WebCamTimeLapseEntry {
    private boolean available;
    private String link;
    private String embed;

    public WebCamTimeLapseEntry(boolean available, String link, String embed) {
      this.available = available;
      this.link = link;
      this.embed = embed;
    }

    public boolean isAvailable() {
      return available;
    }

    public String getLink() {
      return link;
    }

    public String getEmbed() {
      return embed;
    }
  }
}
