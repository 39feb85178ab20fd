package com.solvivik.morecast.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;

/**
 * Community user returned by the search API. Every field except id and name may be absent and then
 * stays null.
 */
public class SearchApiUserItem {

   /** User ID*/
   @Expose
   @SerializedName("id")
   private String userId;

   /** User Name */
   @Expose
   @SerializedName("name")
   private String userName;

   /** Assigned POI ID (not always set) */
   @Expose
   @SerializedName("poi_id")
   private String poiId;

   /** Assigned POI name (not always set) */
   @Expose
   @SerializedName("poi_name")
   private String poiName;

   /** Assigned pinpoint name (not always set) */
   @Expose
   @SerializedName("pinpoint_name")
   private String pinpointName;
   
   /** Assigned pinpoint coordinate (not always set) */
   @Expose
   @SerializedName("pinpoint_coordinate")
   private MapCoordinateModel pinpointCoordinate;

   /** User Image thumbnail url (little avatar picture) */
   @Expose
   @SerializedName("image")
   private String imageUrl;

   public String getUserId() {
      return userId;
   }

   public String getUserName() {
      return userName;
   }

   public String getPoiId() {
      return poiId;
   }

   public String getPoiName() {
      return poiName;
   }

   public String getPinpointName() {
      return pinpointName;
   }

   public MapCoordinateModel getPinpointCoordinate() {
      return this.pinpointCoordinate;
   }

   public String getImageUrl() {
      return imageUrl;
   }
}
