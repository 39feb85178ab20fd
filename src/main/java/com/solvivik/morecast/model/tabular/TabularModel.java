/*
 * Gson fills the location and raw forecast fields of a forecast response, then parseInfoFields
 * turns the info entries into four typed row lists. That call must come after deserialization and
 * needs at least four info entries: entry 2 supplies the start time for the UTC offset and sun
 * times, entries 0 and 1 feed rows that also take sunrise, sunset, offset and the daylight flag,
 * and entries 2 and 3 feed the other two lists. The id helpers treat a null or empty id as a
 * pinpoint identified by its coordinate.
 */
package com.solvivik.morecast.model.tabular;

import com.solvivik.morecast.network.model.tabular.Tabular14DModel;
import com.solvivik.morecast.network.model.tabular.Tabular9DModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.utils.ParseUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.model.base.InfoModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.model.map.MapZoomModel;
import com.solvivik.morecast.network.model.base.MorecastResponse;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TabularModel extends MorecastResponse {

   @Expose
   @SerializedName("id")
   private String id;

   @Expose
   @SerializedName("name")
   private String name;

   @Expose
   @SerializedName("country")
   private String country;

   @Expose
   @SerializedName("zoom")
   private MapZoomModel zoom;

   /**
    * Starts as an empty list so getInfoModelList returns non-null until a setter replaces it;
    * parseInfoFields reads it by fixed index.
    */
   @Expose
   @SerializedName("info")
   private List<InfoModel> infoModelList = new ArrayList<InfoModel>();

   @Expose
   @SerializedName("height")
   private double height;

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
   @SerializedName("timezone")
   private String timezone;

   /**
    * Read by calcSunriseTime and calcSunsetTime, so it must be set before they run.
    */
   @Expose
   @SerializedName("utc_offset")
   private int utcOffsetSeconds;

   @Expose
   @SerializedName("last_update")
   private String lastUpdate;

   /**
    * -1 marks "not computed": it stays when the sunrise or sunset text is missing, while a failed
    * computation yields 0 instead.
    */
   private long sunriseTime = -1;
   private long sunsetTime = -1;

   /**
    * All four lists stay null until parseInfoFields or their setters assign them.
    */
   private List<Tabular24HModel> tabular24HModelList = null;
   private List<Tabular3DModel> tabular3DModelList = null;
   private List<Tabular9DModel> tabular9DModelList = null;
   private List<Tabular14DModel> tabular14DModelList = null;

   public void parseInfoFields() {
      // The offset is set first because both sun time calculations below read utcOffsetSeconds.
      setUtcOffsetSeconds(Utils.getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis(infoModelList.get(2).getStarttime()));
      // Both strings are required; if either is null, neither time is computed and both keep -1.
      if (sunrise != null && sunset != null) {
         sunriseTime = calcSunriseTime();
         sunsetTime = calcSunsetTime();
      }

      // Only the first two lists get the sun times, offset and daylight flag; the other two are
      // built from their info entry alone.
      tabular24HModelList = ParseUtils.parseTabular24HModel(infoModelList.get(0), sunriseTime, sunsetTime, utcOffsetSeconds, daylight);
      tabular3DModelList = ParseUtils.parseTabular3DModel(infoModelList.get(1), sunriseTime, sunsetTime, utcOffsetSeconds, daylight);
      tabular9DModelList = ParseUtils.parseTabular9DModel(infoModelList.get(2));
      tabular14DModelList = ParseUtils.parseTabular14DModel(infoModelList.get(3));

      Utils.log("Tabular Data", "-------------------------------------------------------------------");
      Utils.log("tabular24HModelList Data", tabular24HModelList.toString());
      Utils.log("tabular3DModelList Data", tabular3DModelList.toString());
      Utils.log("tabular9DModelList Data", tabular9DModelList.toString());
      Utils.log("tabular14DModelList Data", tabular14DModelList.toString());
   }

   public int getUtcOffsetSeconds() {
      return utcOffsetSeconds;
   }

   public void setUtcOffsetSeconds(int utcOffsetSeconds) {
      this.utcOffsetSeconds = utcOffsetSeconds;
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

   public MapZoomModel getZoom() {
      return zoom;
   }

   public void setZoom(MapZoomModel zoom) {
      this.zoom = zoom;
   }

   public String getLastUpdate() {
      return lastUpdate;
   }

   public void setLastUpdate(String lastUpdate) {
      this.lastUpdate = lastUpdate;
   }

   public double getHeight() {
      return height;
   }

   public void setHeight(double height) {
      this.height = height;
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

   public boolean isDaylight() {
      return daylight;
   }

   public MapCoordinateModel getCoordinate() {
      return coordinate;
   }

   public void setCoordinate(MapCoordinateModel coordinate) {
      this.coordinate = coordinate;
   }

   public String getTimezone() {
      return timezone;
   }

   public void setTimezone(String timezone) {
      this.timezone = timezone;
   }

   public String getId() {
      String id = (this.id != null ? this.id : "");
      return id;
   }

   public String getItemId() {
      // A pinpoint's id is its latitude and longitude joined by "|", e.g. lat 48.2 and lon 16.37
      // give "48.2|16.37"; this needs a non-null coordinate whenever id is null or empty.
      String itemId = isPinPoint() ? getCoordinate().getLat() + "|" + getCoordinate().getLon() : getId();
      return itemId;
   }

   public String getIdOrCoordinates() {
      // Unlike getItemId, only a null id falls back to the coordinate; an empty id is returned as
      // it is, and with no coordinate either the result is "".
      String itemId = (this.id != null ? this.id : (this.coordinate != null ? this.coordinate.getCoordinateStringForUrl() : ""));
      return itemId;
   }

   public boolean isPinPoint() {
      // Null and "" both count as having no id, the same rule SearchApiPoiItem.isPinPoint uses.
      boolean pinPoint = (this.id == null || this.id.equals(""));
      return pinPoint;
   }

   public void setId(String id) {
      this.id = id;
   }

   public List<InfoModel> getInfoModelList() {
      return infoModelList;
   }

   public void setInfoModelList(List<InfoModel> info) {
      infoModelList = info;
   }

   private long calcSunriseTime() {
      long sunriseTimeMillis = 0;
      try {
         // Converts the sunrise text using the offset and the start time of info entry 2; any
         // exception, including a missing entry, is logged and leaves 0.
         sunriseTimeMillis = Utils.getTimeFromSunString(sunrise, utcOffsetSeconds, infoModelList.get(2).getStarttime());
      } catch (Exception e) {
         Utils.log("Could not calculate sunrise time at TabularModel");
      }
      return sunriseTimeMillis;
   }

   private long calcSunsetTime() {
      long sunsetTimeMillis = 0;
      try {
         // Same conversion for sunset; a failure also yields 0, not the -1 marker.
         sunsetTimeMillis = Utils.getTimeFromSunString(sunset, utcOffsetSeconds, infoModelList.get(2).getStarttime());
      } catch (Exception e) {
         Utils.log("Could not calculate sunrise time at TabularModel");
      }
      return sunsetTimeMillis;
   }

   public long getSunriseTime() {
      return sunriseTime;
   }

   public long getSunsetTime() {
      return sunsetTime;
   }

   public String getDisplayName() {
      String displayName = "";
      // Never returns null: a missing name becomes "".
      if (this.name != null) {
         displayName = this.name;
      }
      return displayName;
   }

   /**
    * Override to string for debugging
    *
    * @return class name and all declared fields with their values
    */
   @Override
   public String toString() {
      StringBuilder result = new StringBuilder();
      String newLine = System.getProperty("line.separator");

      // getClass() gives the runtime class, so a subclass prints its own name, and the
      // declared-fields lookup below then lists only that subclass's fields.
      result.append(this.getClass().getName());
      result.append(" Object {");
      result.append(newLine);

      //determine fields declared in this class only (no fields of superclass)
      Field[] fields = this.getClass().getDeclaredFields();

      //print field names paired with their values
      for (Field field : fields) {
         result.append("  ");
         try {
            // The name and ": " are appended before the value is read, so if reading throws
            // IllegalAccessException the line keeps the name without a value and the exception
            // goes to standard output.
            result.append(field.getName());
            result.append(": ");
            //requires access to private field:
            result.append(field.get(this));
         } catch (IllegalAccessException ex) {
            System.out.println(ex);
         }

         result.append(newLine);
      }
      result.append("}");

      return result.toString();
   }

   public List<Tabular24HModel> getTabular24HModelList() {
      return tabular24HModelList;
   }

   public void setTabular24HModelList(List<Tabular24HModel> tabular24HModelList) {
      this.tabular24HModelList = tabular24HModelList;
   }

   public List<Tabular3DModel> getTabular3DModelList() {
      return tabular3DModelList;
   }

   public void setTabular3DModelList(List<Tabular3DModel> tabular3DModelList) {
      this.tabular3DModelList = tabular3DModelList;
   }

   public List<Tabular9DModel> getTabular9DModelList() {
      return tabular9DModelList;
   }

   public void setTabular9DModelList(List<Tabular9DModel> tabular9DModelList) {
      this.tabular9DModelList = tabular9DModelList;
   }

   public List<Tabular14DModel> getTabular14DModelList() {
      return tabular14DModelList;
   }

   public void setTabular14DModelList(List<Tabular14DModel> tabular14DModelList) {
      this.tabular14DModelList = tabular14DModelList;
   }
}
