package com.solvivik.morecast.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvinor.components.MapPos;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.model.map.MapZoomModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * POI model, base is simple list item for auto completion lists and search API
 * POI list result
 */
public class SearchApiPoiItem implements Parcelable {

   /** POI id if valid otherwise empty */
   @Expose
   @SerializedName("id")
   private String poiId;

   /** POI name without any additional address information */
   @Expose
   @SerializedName("name")
   private String name;

   /** Pinpoint name */
   private String pinpointName;

   /** POI country */
   @Expose
   @SerializedName("country")
   private String country;

   /** Parents list (internal search API hierarchy)*/
   @Expose
   @SerializedName("parents")
   private List<String> parents;

   /** POI zoom level */
   @Expose
   @SerializedName("zoom")
   private MapZoomModel zoom;

   /** POI Coordinate */
   @Expose
   @SerializedName("coordinate")
   private MapCoordinateModel coordinate;

   /** POI population */
   @Expose
   @SerializedName("population")
   private long population;

   /** Is forecast data available for this POI */
   @Expose
   @SerializedName("morecast")
   private boolean isMorecastAvailable;

   /** Vicinity information */
   @Expose
   @SerializedName("vicinity")
   private String vicinity;

   /** Is POI Favorite */
   private boolean isFavorite;

   /** True if this is an empty item */
   private boolean isEmptyItem = false;

   /**
    * Override constructor initialize objects
    */
   public SearchApiPoiItem() {
      // Starts with an empty parents list so getAddress works on items not built by Gson.
      this.parents = new ArrayList<String>();
   }

   /**
    * @param source source
    */
   protected SearchApiPoiItem(Parcel source) {
      parents = new ArrayList<String>();
      this.poiId = source.readString();
      this.name = source.readString();
      this.pinpointName = source.readString();
      this.country = source.readString();
      // Reads fields in exactly the order writeToParcel writes them; changing one side without the
      // other corrupts the parcel. The flag byte restores a null parents list as null.
      if (source.readByte() == 0x01) {
         this.parents = new ArrayList<String>();
         source.readList(this.parents, String.class.getClassLoader());
      } else {
         this.parents = null;
      }
      this.zoom = (MapZoomModel) source.readValue(MapZoomModel.class.getClassLoader());
      this.coordinate = (MapCoordinateModel) source.readValue(MapCoordinateModel.class.getClassLoader());
      this.population = source.readLong();
      this.isMorecastAvailable = source.readByte() != 0;
      // vicinity and isEmptyItem are never written to the parcel, so an unparceled item has null
      // vicinity and isEmptyItem false.
      this.isFavorite = source.readByte() != 0;
   }

   /**
    * Create empty item
    */
   public SearchApiPoiItem(String poiName) {
      // A placeholder row that only carries a display name and is flagged as empty.
      parents = new ArrayList<String>();
      setName(poiName);
      setEmptyItem(true);
   }

   public String getId() {
      // Never returns null; a missing id becomes "".
      String id = (this.poiId != null ? this.poiId : "");
      return id;
   }

   /**
    * @return true if pinpoint
    */
   public boolean isPinPoint() {
      // An item without an id, null or "", is treated as a pinpoint.
      boolean pinPoint = (this.poiId == null || this.poiId.equals(""));
      return pinPoint;
   }

   public String getName() {
      return this.name;
   }

   /**
    * @return map postion object
    */
   public MapPos getMapPos() {
      MapPos mp = null;
      if (this.coordinate != null) {
         // MapPos takes longitude first, then latitude.
         mp = new MapPos(coordinate.getLon(), coordinate.getLat());
      }
      return mp;
   }

   /**
    * @return the address String built from the first parent entry, empty field means no address data
    */
   public String getAddress() {
      String address = "";

      if (this.parents != null && this.parents.size() > 0) {
         // Only the first parent is used; "" means there is no address.
         address += this.parents.get(0);
      }

      return address;
   }

   /**
    * @return the country name
    */
   public String getCountry() {
      String countryText = "";
      if (this.country != null) {
         // English locales join the country with ", ", all others with " - ". Returns "" when the
         // country is null.
         if (Locale.getDefault().getLanguage().equalsIgnoreCase("en")) {
            countryText = ", " + this.country;
         } else {
            countryText = " - " + this.country;
         }
      }
      return countryText;
   }

   public String getVicinity() {
      String vicinityText = "";
      if (this.vicinity != null) {
         // The " - " separator is included, so callers append the result directly.
         vicinityText = " - " + this.vicinity;
      }
      return vicinityText;
   }

   /**
    * @return poi name, address and vicinity or country concatenated string
    */
   public String getSearchResultListName() {
      // Example: name "Graz", parent "Styria", vicinity "Center" gives "Graz, Styria - Center".
      // Vicinity takes precedence and the country is only shown without it.
      String detailNameInfo = getName() + (!getAddress().equals("") ? ", " + getAddress() : "");
      detailNameInfo = detailNameInfo + (!getVicinity().equals("") ? getVicinity() : !getCountry().equals("") ? getCountry() : "");
      return detailNameInfo;
   }

   /**
    * @return the name shown for this item, same as the search result list
    */
   public String getDisplayName() {
      return getSearchResultListName();
   }

   /**
    * @return boolean
    */
   public boolean isMorecastAvailable() {
      return this.isMorecastAvailable;
   }

   public MapZoomModel getZoom() {
      return this.zoom;
   }

   public boolean isFavorite() {
      return this.isFavorite;
   }

   public void setPoiId(String poiId) {
      this.poiId = poiId;
   }

   public void setName(String name) {
      this.name = name;
   }

   public void setCoordinate(MapCoordinateModel coordinate) {
      this.coordinate = coordinate;
   }

   public void setFavorite(boolean isFavorite) {
      this.isFavorite = isFavorite;
   }

   public MapCoordinateModel getCoordinate() {
      return this.coordinate;
   }

   public String getPinpointNameOrName() {
      String name = "";
      // An empty pinpoint name falls back to the name, and an empty name falls back to "".
      if (pinpointName != null && !pinpointName.equals("")) {
         name = this.pinpointName;
      } else if (this.name != null && !this.name.equals("")) {
         name = this.name;
      }
      return name;
   }

   public void setPinpointName(String pinpointName) {
      this.pinpointName = pinpointName;
   }

   public String getPoiId() {
      return this.poiId;
   }

   public String getPinpointName() {
      return this.pinpointName;
   }

   public boolean isEmptyItem() {
      return this.isEmptyItem;
   }

   /**
    * Mark this item as empty item
    */
   public void setEmptyItem(boolean isEmptyItem) {
      this.isEmptyItem = isEmptyItem;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.poiId);
      dest.writeString(this.name);
      dest.writeString(this.pinpointName);
      dest.writeString(this.country);
      // Writes a flag byte first so a null list survives the round trip.
      if (this.parents == null) {
         dest.writeByte((byte) (0x00));
      } else {
         dest.writeByte((byte) (0x01));
         dest.writeList(this.parents);
      }
      dest.writeValue(this.zoom);
      dest.writeValue(this.coordinate);
      dest.writeLong(this.population);
      dest.writeByte((byte) (this.isMorecastAvailable ? 1 : 0));
      dest.writeByte((byte) (this.isFavorite ? 1 : 0));
   }

   public static final Parcelable.Creator<SearchApiPoiItem> CREATOR = new Parcelable.Creator<SearchApiPoiItem>() {
      @Override
      public SearchApiPoiItem createFromParcel(Parcel source) {
         return new SearchApiPoiItem(source);
      }

      @Override
      public SearchApiPoiItem[] newArray(int size) {
         return new SearchApiPoiItem[size];
      }
   };
}
