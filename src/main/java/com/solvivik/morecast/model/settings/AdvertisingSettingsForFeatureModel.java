/*
 * Builds a per-user-group on/off map for one advertising feature from a JSON config and answers
 * lookups against it. fromJson reads a root "settings" object for the default and a "groups"
 * object keyed by group number into enabledForGroup, which both lookup methods then read.
 */
package com.solvivik.morecast.model.settings;

import com.solvivik.morecast.common.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class AdvertisingSettingsForFeatureModel {

   private static String SETTINGS_KEY = "settings";

   /** "all default" key */
   public static String DEFAULT_KEY = "default";

   public static String GROUPS_KEY = "groups";

   private static String ENABLED_KEY = "enabled";

   /** hashmap holding data according to user groups */
   private HashMap<String, Boolean> enabledForGroup;
   
   public AdvertisingSettingsForFeatureModel() {
      enabledForGroup = new HashMap<String, Boolean>();
   }
   
   public boolean isEnabledByDefault(){
      // The default entry is only ever stored as true, so a config without settings.enabled equal
      // to 1 leaves it absent and this returns false.
      return isEnabledForGroup(DEFAULT_KEY) != null ? isEnabledForGroup(DEFAULT_KEY) : false;
   }
   
   public Boolean isEnabledForGroup(String userGroup){
      // Returns null, not false, when the group has no entry, so callers can tell an unset group
      // from a disabled one.
      return enabledForGroup.get(userGroup) != null ? enabledForGroup.get(userGroup) : null;
   }   

   public static AdvertisingSettingsForFeatureModel fromJson(JSONObject jsonConfig) {

      AdvertisingSettingsForFeatureModel asm = new AdvertisingSettingsForFeatureModel();
      //Populate default advertisingFeatureEnabled
      
      JSONObject rootSettings = jsonConfig.optJSONObject(SETTINGS_KEY);
      int enabled = rootSettings != null ? rootSettings.optInt(ENABLED_KEY, 0) : 0;
      if(enabled == 1){
         asm.enabledForGroup.put(DEFAULT_KEY, true);         
      }
      
      //Populate for all usergroups:
      JSONObject groups = jsonConfig.optJSONObject(GROUPS_KEY);
      if(groups != null){
         // Only group keys "0" to "19" inclusive are read; any other key in the groups object is
         // ignored.
         for(int groupIndex = 0; groupIndex <= 19; groupIndex++){
            String userGroup = Integer.toString(groupIndex);
            JSONObject group = groups.optJSONObject(userGroup);
            if(group != null){
               JSONObject settings = group.optJSONObject(SETTINGS_KEY);
               if(settings != null){
                  // Any enabled value other than 1, or a missing one, stores false for this group.
                  asm.enabledForGroup.put(userGroup, settings.optInt(ENABLED_KEY,0)== 1?new Boolean(true):new Boolean(false));
               }
            }
            
         }
      }      
      Utils.log(asm.toString());
      return asm;
   }   
}
