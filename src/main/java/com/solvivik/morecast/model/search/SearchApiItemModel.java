package com.solvivik.morecast.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Search API Model
 */
public class SearchApiItemModel {

   /**
    * Streets / POI list
    */
   @Expose
   @SerializedName("pois")
   private ArrayList<SearchApiPoiItem> pois;

   /**
    * Community user list
    */
   @Expose
   @SerializedName("users")
   private ArrayList<SearchApiUserItem> users;

   /**
    * @return street / POI list
    */
   public ArrayList<SearchApiPoiItem> getPoiItems() {
      // Returns the list as deserialized, which stays null when the response has no "pois" key.
      return pois;
   }

   /**
    * Get a single POI item
    * 
    * @param index item index
    * @return {@link SearchApiPoiItem} object or null
    */
   public SearchApiPoiItem getPoiItem(int index) {
      SearchApiPoiItem item = null;
      try {
         // An out-of-range index or a null list is caught here, so callers get null instead of an
         // exception.
         item = pois.get(index);
      } catch (IndexOutOfBoundsException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      }
      return item;
   }

   /**
    * Set poi list
    * 
    * @param pois POI objects list
    */
   public void setPoiItems(ArrayList<SearchApiPoiItem> pois) {
      this.pois = pois;
   }

   /**
    * @return community users list
    */
   public ArrayList<SearchApiUserItem> getUserItems() {
      return users;
   }

   /**
    * Get single user item from list
    * 
    * @param index user
    * @return user object
    */
   public SearchApiUserItem getUserItem(int index) {
      // Unlike getPoiItem, this throws on a bad index or a null list.
      return users.get(index);
   }

}
