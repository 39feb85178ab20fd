/*
 * Builds the app's remote feature configuration from a JSON object. fromJSON first reads each
 * known key under "feature_config" into featureConfig as an on/off model. It then uses Gson to map
 * selected sub-objects into typed settings holders. Each step runs in its own try block, so a
 * missing or malformed feature is only logged and leaves the others intact. isFeatureEnabled and
 * isFeatureEnabledByDefault answer from featureConfig. The typed getters return null for any
 * section that was absent or failed to parse.
 */
package com.solvivik.morecast.model.settings;

import com.google.gson.annotations.SerializedName;

import com.google.gson.Gson;
import com.solvivik.morecast.common.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AndroidSettingsModel implements Serializable {
	/**
	 * These keys are looked up under "feature_config" and also serve as the keys of featureConfig,
	 * so callers of isFeatureEnabled pass these same constants.
	 */
	public final static String FEATURE_GLOBE_REDBULL_LAYER = "globe_redbull_layer";
	public final static String FEATURE_MAP_KEY = "maps_v2";
	public final static String FEATURE_INHOUSE_TRACKER = "event-sink";
	public final static String FEATURE_TRACKER_SETTINGS = "settings";
	public final static String FEATURE_BACKGROUND_COLOR = "location_manager_background_color_change";
	public final static String FEATURE_COMMUNITY_ONBOARDING = "community_onboarding_icon";
    public final static String FEATURE_ADIN_CUBE_ADS = "adincube_ads";
    public final static String FEATURE_ADIN_CUBE_INTERSTITIAL = "start_intersticial";
    public final static String FEATURE_DFP_ADS = "dfp_ads";
    public final static String FEATURE_DIGITALSUNRAY = "digitalsunray";
    public final static String FEATURE_UWZ = "uwz_cross_sell";
    public final static String FEATURE_ADS_FREE_SUBSCRIPTION = "ads_free_subscription";

    private TrackingSettings settings;

	private MapKeySettings mapKeySettings;
	/**
	 * Holds an entry only for features that appear as JSON objects and that
	 * SettingsForFeatureModel.fromJson parsed without throwing. isFeatureEnabled treats a missing
	 * entry as disabled.
	 */
	private HashMap<String, SettingsForFeatureModel> featureConfig = new HashMap<String, SettingsForFeatureModel>();
    private InterstitialSettings interstitialSettings;
	private AdsFreeSubscriptionsSettings subscriptionSettings;
    private DFPSettings dfpSettings;
    private DigitalsunraySettings digitalsunraySettings;
    private UWZSettings uwzSettings;

	/**
	 * If jsonObject has no "feature_config" object, config is null and the per-feature block is
	 * skipped. Every Gson step below then throws on config, and each exception is caught and
	 * logged, so the result is an empty model with all typed settings null.
	 */
	public static AndroidSettingsModel fromJSON(JSONObject jsonObject) {
		AndroidSettingsModel settingsModel = new AndroidSettingsModel();
		JSONObject config = jsonObject.optJSONObject("feature_config");
		if (config != null) {
			// A separate try for each feature keeps one bad entry from dropping the rest. For
			// example, a feature object without a "settings" child makes
			// SettingsForFeatureModel.fromJson throw, and only that feature is left out.
			try {
				JSONObject tracking = config.optJSONObject(FEATURE_INHOUSE_TRACKER);
				if (tracking != null) {
					settingsModel.featureConfig.put(FEATURE_INHOUSE_TRACKER, SettingsForFeatureModel.fromJson(tracking));
				}
			} catch (Exception e) {
				Utils.logException(e);
			}
			try {
				JSONObject background = config.optJSONObject(AndroidSettingsModel.FEATURE_BACKGROUND_COLOR);
				if (background != null) {
					settingsModel.featureConfig.put(FEATURE_BACKGROUND_COLOR, SettingsForFeatureModel.fromJson(background));
				}
			} catch (Exception e) {
				Utils.logException(e);
			}
            try {
				JSONObject onboarding = config.optJSONObject(AndroidSettingsModel.FEATURE_COMMUNITY_ONBOARDING);
				if (onboarding != null) {
					settingsModel.featureConfig.put(FEATURE_COMMUNITY_ONBOARDING, SettingsForFeatureModel.fromJson(onboarding));
				}
			} catch (Exception e) {
				Utils.logException(e);
			}
            try {
                JSONObject adincube_ads = config.optJSONObject(FEATURE_ADIN_CUBE_ADS);
                if (adincube_ads != null) {
                    settingsModel.featureConfig.put(FEATURE_ADIN_CUBE_ADS, SettingsForFeatureModel.fromJson(adincube_ads));
                }
            } catch (Exception e) {
                Utils.logException(e);
            }
            try {
                JSONObject interstitial = config.optJSONObject(AndroidSettingsModel.FEATURE_ADIN_CUBE_INTERSTITIAL);
                if (interstitial != null) {
                    settingsModel.featureConfig.put(FEATURE_ADIN_CUBE_INTERSTITIAL, SettingsForFeatureModel.fromJson(interstitial));
                }
            } catch (Exception e) {
                Utils.logException(e);
            }
            try {
                JSONObject dfpAds = config.optJSONObject(FEATURE_DFP_ADS);
                if (dfpAds != null) {
                    settingsModel.featureConfig.put(FEATURE_DFP_ADS, SettingsForFeatureModel.fromJson(dfpAds));
                }
            } catch (Exception e) {
                Utils.logException(e);
            }
			try {
                JSONObject adsFreeSubscriptionConfig = config.optJSONObject(FEATURE_ADS_FREE_SUBSCRIPTION);
                if (adsFreeSubscriptionConfig != null) {
                    settingsModel.featureConfig.put(FEATURE_ADS_FREE_SUBSCRIPTION, SettingsForFeatureModel.fromJson(adsFreeSubscriptionConfig));
                }
                } catch (Exception e) {
                Utils.logException(e);
            }
            try {
                JSONObject redbullLayer = config.optJSONObject(AndroidSettingsModel.FEATURE_GLOBE_REDBULL_LAYER);
                if (redbullLayer != null) {
                    settingsModel.featureConfig.put(FEATURE_GLOBE_REDBULL_LAYER, SettingsForFeatureModel.fromJson(redbullLayer));
                }
            } catch (Exception e) {
                Utils.logException(e);
            }
			try {
				JSONObject mapKey = config.optJSONObject(AndroidSettingsModel.FEATURE_MAP_KEY);
				if (mapKey != null) {
					settingsModel.featureConfig.put(FEATURE_MAP_KEY, SettingsForFeatureModel.fromJson(mapKey));
				}
			} catch (Exception e) {
				Utils.logException(e);
			}
            try {
                JSONObject digitalsunray = config.optJSONObject(AndroidSettingsModel.FEATURE_DIGITALSUNRAY);
                if (digitalsunray != null) {
                    settingsModel.featureConfig.put(FEATURE_DIGITALSUNRAY, SettingsForFeatureModel.fromJson(digitalsunray));
                }
            } catch (Exception e) {
                Utils.logException(e);
            }
            try {
                JSONObject uwzSettings = config.optJSONObject(AndroidSettingsModel.FEATURE_UWZ);
                if (uwzSettings != null) {
                    settingsModel.featureConfig.put(FEATURE_UWZ, SettingsForFeatureModel.fromJson(uwzSettings));
                }
            } catch (Exception e) {
                Utils.logException(e);
            }
        }
		// The second phase maps raw JSON text into the typed inner classes. Gson matches JSON keys
		// to field names unless @SerializedName gives another name.
		Gson gson = new Gson();

		try {
			// Tracking settings come from the "settings" child of "event-sink". If either object
			// is missing, optJSONObject returns null, the chained call throws, and the exception
			// is caught, leaving settings null.
			settingsModel.setSettings(gson.fromJson(config.optJSONObject("event-sink").optJSONObject("settings").toString(), TrackingSettings.class));
		} catch (Exception e) {
			Utils.logException(e);
		}
        // Avoid model null convert
        try {
            // Because of this check, an absent interstitial object leaves the field null without
            // logging anything. A present object that lacks a "settings" child still throws, and
            // the exception is logged.
            if (config.optJSONObject(AndroidSettingsModel.FEATURE_ADIN_CUBE_INTERSTITIAL) != null) {
                settingsModel.setInterstitialSettings(gson.fromJson(config.optJSONObject(AndroidSettingsModel.FEATURE_ADIN_CUBE_INTERSTITIAL).optJSONObject("settings").toString(), InterstitialSettings.class));
            }
        } catch (Exception e) {
            Utils.logException(e);
        }

        try {
            // Unlike the interstitial step, the DFP and subscription steps do not check for the
            // key first. When the key is absent, they depend on the caught exception to leave the
            // field null.
            settingsModel.setDfpSettings(gson.fromJson(config.optJSONObject(AndroidSettingsModel.FEATURE_DFP_ADS).optJSONObject("settings").toString(), DFPSettings.class));
        } catch (Exception e) {
            Utils.logException(e);
        }
        try {
            settingsModel.setAdsFreeSubscriptionSettings(gson.fromJson(config.optJSONObject(FEATURE_ADS_FREE_SUBSCRIPTION).optJSONObject("settings").toString(), AdsFreeSubscriptionsSettings.class));
        } catch (Exception e) {
            Utils.logException(e);
        }
		try {
			// Map key, digitalsunray and UWZ settings are mapped from the whole feature object,
			// not its "settings" child, so their "enabled" and "key" values are read from the top
			// level of that object.
			settingsModel.setMapKeySettings(gson.fromJson(config.optJSONObject(AndroidSettingsModel.FEATURE_MAP_KEY).toString(), MapKeySettings.class));
		} catch (Exception e) {
			Utils.logException(e);
		}
        
        try {
			settingsModel.setDigitalsunraySettings(gson.fromJson(config.optJSONObject(AndroidSettingsModel.FEATURE_DIGITALSUNRAY).toString(), DigitalsunraySettings.class));
		} catch (Exception e) {
			Utils.logException(e);
		}
        
        try {
			settingsModel.setUwzSettings(gson.fromJson(config.optJSONObject(AndroidSettingsModel.FEATURE_UWZ).toString(), UWZSettings.class));
		} catch (Exception e) {
			Utils.logException(e);
		}
		
		return settingsModel;
	}

    public AdsFreeSubscriptionsSettings getAdsFreeSubscriptionSettings() {
        return subscriptionSettings;
    }

    public DFPSettings getDfpSettings() {
        return dfpSettings;
    }

    public DigitalsunraySettings getDigitalsunraySettings() {
        return digitalsunraySettings;
    }

    public InterstitialSettings getInterstitialSettings() {
        return interstitialSettings;
    }

	public MapKeySettings getMapKeySettings() {
		return mapKeySettings;
	}

	public TrackingSettings getSettings() {
		return settings;
	}

    public UWZSettings getUwzSettings() {
        return uwzSettings;
    }

    /**
     * A group's own flag wins over the feature default. Example: a feature with settings.enabled 1
     * and groups."3".settings.enabled 0 gives false for group "3" and true for group "5", which
     * has no entry and falls back to the default. An unknown featureKey always gives false. group
     * must be one of the strings "0" to "19" to match any stored entry.
     */
    public boolean isFeatureEnabled(String featureKey, String group) {
		SettingsForFeatureModel feature = featureConfig.get(featureKey);
		if (feature != null) {
			Boolean isEnabled = feature.isEnabledForGroup(group);
			if (isEnabled != null) {
				return isEnabled;
			} else {
				return feature.isEnabledByDefault();
			}
		} else {
			return false;
		}
	}

	/**
	 * Ignores every group override and reports only the feature's own settings.enabled flag.
	 */
	public boolean isFeatureEnabledByDefault(String featureName) { // without group
		SettingsForFeatureModel feature = featureConfig.get(featureName);
		if (feature != null) {
			return feature.isEnabledByDefault();
		}
		return false;
	}

    public void setAdsFreeSubscriptionSettings(AdsFreeSubscriptionsSettings adsFreeSubscriptionSettings) {
        this.subscriptionSettings = adsFreeSubscriptionSettings;
    }

    public void setDfpSettings(DFPSettings dfpSettings) {
        this.dfpSettings = dfpSettings;
    }

    public void setDigitalsunraySettings(DigitalsunraySettings digitalsunraySettings) {
        this.digitalsunraySettings = digitalsunraySettings;
    }

    public void setInterstitialSettings(InterstitialSettings interstitialSettings) {
        this.interstitialSettings = interstitialSettings;
    }

	public void setMapKeySettings(MapKeySettings mapKeySettings) {
		this.mapKeySettings = mapKeySettings;
	}

	public void setSettings(TrackingSettings settings) {
		this.settings = settings;
	}

    public void setUwzSettings(UWZSettings uwzSettings) {
        this.uwzSettings = uwzSettings;
    }

	/**
	 * Filled by Gson from event-sink.settings. enabled keeps the raw integer from the JSON instead
	 * of a boolean, and there are no setters.
	 */
	public class TrackingSettings implements Serializable {
		private String url;

        /**
         * The JSON key file_size maps to this field.
         */
        @SerializedName("file_size")
        private long fileSize;

        private long timeout;
		private int enabled;

		public int getEnabled() {
			return enabled;
		}

		public long getFileSize() {
			return fileSize;
		}

		public long getTimeout() {
			return timeout;
		}

		public String getUrl() {
			return url;
		}
	}

	/**
	 * Filled from the whole maps_v2 object, so key and enabled are top-level fields of that
	 * object.
	 */
	public class MapKeySettings implements Serializable {
		private String key;
		private int enabled;

		public int getEnabled() {
			return enabled;
		}

		public String getKey() {
			return key;
		}
	}
    /**
     * Filled from the whole digitalsunray object. Only its top-level enabled value is read.
     */
    public class DigitalsunraySettings implements Serializable {
		private int enabled;

		public int getEnabled() {
			return enabled;
		}
	}
    /**
     * Filled from the whole uwz_cross_sell object. Only its top-level enabled value is read.
     */
    public class UWZSettings implements Serializable {
		private int enabled;

		public int getEnabled() {
			return enabled;
		}
	}

    /**
     * Filled from the "settings" child of the start_intersticial object.
     */
    public class InterstitialSettings implements Serializable {
        /**
         * The JSON key frequency_cap_daily maps to this field.
         */
        @SerializedName("frequency_cap_daily")
        private long frequencyCap;

        private long delay;
        private int enabled;

        public long getDelay() {
            return delay;
        }

        public int getEnabled() {
            return enabled;
        }

        public long getFrequencyCap() {
            return frequencyCap;
        }
    }

    /**
     * One element of the DFP ad_units list. Gson fills the fields directly, and the setters are
     * there for other callers.
     */
    public class DfpAdUnits implements Serializable {
        private String id;
        private String tag;

        public String getId() {
            return id;
        }

        public String getTag() {
            return tag;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * Read from the "weatherCondition" key inside the DFP settings, with both field names matching
     * the JSON keys as written.
     */
    public class WeatherCondition implements Serializable {
        private float precipitationThreshold;
        private float windThreshold;

        public float getPrecipitationThreshold() {
            return precipitationThreshold;
        }

        public float getWindThreshold() {
            return windThreshold;
        }

        public void setPrecipitationThreshold(float precipitationThreshold) {
            this.precipitationThreshold = precipitationThreshold;
        }

        public void setWindThreshold(float windThreshold) {
            this.windThreshold = windThreshold;
        }
    }

    public class DFPSettings implements Serializable {
        private int enabled;

        /**
         * The JSON key contains a space and capitals and must match exactly, or the value stays 0.
         */
        @SerializedName("Targeting Frequency")
        private int targetingFrequency;

        /**
         * Left null when the DFP settings have no "weatherCondition" object.
         */
        private WeatherCondition weatherCondition;

        @SerializedName("ad_units")
        private List<DfpAdUnits> adUnits;

        public List<DfpAdUnits> getAdUnits() {
            return adUnits;
        }

        public int getEnabled() {
            return enabled;
        }

        public int getTargetingFrequency() {
            return targetingFrequency;
        }

        public WeatherCondition getWeatherCondition() {
            return weatherCondition;
        }
    }

    /**
     * Filled from the "settings" child of the ads_free_subscription object.
     */
    public class AdsFreeSubscriptionsSettings implements Serializable {
        private int enabled;

        /**
         * The JSON key refresh_interval_seconds maps to this field.
         */
        @SerializedName("refresh_interval_seconds")
        private long refreshIntervalSeconds;

        public int getEnabled() {
            return enabled;
        }

        public long getRefreshIntervalSeconds() {
            return refreshIntervalSeconds;
        }
    }
}
