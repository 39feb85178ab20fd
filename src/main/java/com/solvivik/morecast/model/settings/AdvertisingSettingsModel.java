/*
 * Holds advertising settings parsed from JSON and answers whether a feature is on for a user
 * group. fromJSON fills the frequency, the SDK and the per-feature config. isFeatureEnabled and
 * isFeatureEnabledByDefault then look features up in that config and report false for any feature
 * absent from it.
 */
package com.solvivik.morecast.model.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Advertising settings of the app, including per-feature configuration.
 */
public class AdvertisingSettingsModel implements Serializable {

    /**
     * Key used both inside the feature_config JSON object and in featureConfig.
     */
    public static final String FEATURE_ADIN_CUBE_ADS = "adincube_ads";

    @Expose
    @SerializedName("Targeting Frequency")
    private int targeting_frequency = 80;
    @Expose
    @SerializedName("version")
    private String version = "1";
    @Expose
    @SerializedName("SDK")
    private String sdk = "DFP";
    /**
     * Filled only by fromJSON, and unlike the fields above it carries no Expose annotation.
     */
    private HashMap<String , SettingsForFeatureModel> featureConfig = new HashMap<>();

    public int getTargetingFrequency() {
        return targeting_frequency;
    }

    public void setTargetingFrequency(int targeting_frequency) {
        this.targeting_frequency = targeting_frequency;
    }


    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSdk() {
        return sdk;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public static AdvertisingSettingsModel fromJSON(JSONObject jo) {
        AdvertisingSettingsModel settings = new AdvertisingSettingsModel();
        // Prefers the spaced key, then the snake-case key, then 80; for example
        // {"targeting_frequency": 50} yields 50.
        settings.setTargetingFrequency(jo.optInt("Targeting Frequency", jo.optInt("targeting_frequency", 80)));
        // A missing SDK key gives an empty string, which replaces the DFP default. The version is
        // not read here and stays "1".
        settings.setSdk(jo.optString("SDK"));

        JSONObject featureConfigJSON = jo.optJSONObject("feature_config");

        if(featureConfigJSON != null) {
            // Only this one feature is read from feature_config; any other keys there are ignored.
            JSONObject adinCube_ads = featureConfigJSON.optJSONObject(FEATURE_ADIN_CUBE_ADS);
            if(adinCube_ads != null) {
                settings.featureConfig.put(FEATURE_ADIN_CUBE_ADS, SettingsForFeatureModel.fromJson(adinCube_ads));
            }
        }

        return settings;
    }

    public boolean isFeatureEnabled(String feature, String userType) {
        SettingsForFeatureModel featureConf = featureConfig.get(feature);

        boolean isEnabled = false;

        if(featureConf != null) {
            // A group-specific answer wins. Null means the group has no entry, so the feature's
            // default decides.
            Boolean  userTypeEnabled = featureConf.isEnabledForGroup(userType);
            if(userTypeEnabled != null) {
                isEnabled = userTypeEnabled.booleanValue();
            } else {
                isEnabled = featureConf.isEnabledByDefault();
            }
        }

        return isEnabled;
    }

    public boolean isFeatureEnabledByDefault(String feature) {
        SettingsForFeatureModel featureConf = featureConfig.get(feature);

        boolean isEnabledByDefault = false;

        if(featureConf != null) {
            isEnabledByDefault = featureConf.isEnabledByDefault();
        }

        return isEnabledByDefault;
    }
}
