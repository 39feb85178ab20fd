/*
 * Holds remote feature switches for the current user and pushes them into stored preferences and
 * the advertising setup. readAndroidSettings evaluates each named feature for the user profile's
 * group and keeps some results in fields. It writes most of them to the preference helper, then
 * configures the ad SDK, DFP ad units, subscription settings and the map key, in that order. One
 * instance is created eagerly and shared through getInstance. Its in-memory flags keep their
 * previous values until a later call with non-null settings and an existing profile replaces them.
 */
package com.solvivik.morecast.common;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.model.settings.AndroidSettingsModel;
import com.solvivik.morecast.network.data.DataProvider;

public class SettingsManager {
	
    private static SettingsManager instance = new SettingsManager();
	
	private boolean trackingEnabled;
	private boolean communityOnboardingEnabled;
    private boolean backgroundChangeEnabled;
	/**
	 * Starts true, so before any settings are read isAdinCubeEnabled reports ads as enabled for a
	 * non-premium user.
	 */
	private boolean adincubeEnabled = true;
	private boolean interstitialEnabled;
    private boolean digitalsunrayEnabled;
    private boolean uwzEnabled;
    private boolean redbullLayerEnabled;

    /**
     * Set only by a non-cached read. A read with cacheSettings true, or one skipped for a missing
     * profile or settings, leaves it unchanged.
     */
    private boolean initCompleted;
	
	/**
	 * A single listener slot: addSubscriptionSettingsLoadListener replaces any earlier listener
	 * rather than adding another.
	 */
	private IOnSubscriptionSettingsLoaded subscriptionSettingsLoadListener;
	
	public static SettingsManager getInstance() {
        return instance;
    }
	
	private SettingsManager() {
		
	}

	/**
	 * Told when the remote settings carried the ads-free subscription settings.
	 */
	public interface IOnSubscriptionSettingsLoaded {
		void onSubscriptionSettingsLoaded();
	}
	
	public void addSubscriptionSettingsLoadListener(IOnSubscriptionSettingsLoaded listener) {
		subscriptionSettingsLoadListener = listener;
	}
	
	public boolean isAdinCubeEnabled() {
        // A premium user always gets false, whatever the remote adincube_ads feature says.
        if (MyApplication.get().getPreferenceHelper().isPremiumUser()) {
            return false;
        } else {
            return adincubeEnabled;
        }
	}

    public boolean isInitCompleted() {
        return initCompleted;
    }

    public boolean isRedbullLayerEnabled() {
        return redbullLayerEnabled;
    }

    public void readAndroidSettings(AndroidSettingsModel settings) {
        // Treated as a non-cached read, so a successful call marks init as completed.
        readAndroidSettings(settings, false);
    }

    public void readAndroidSettings(AndroidSettingsModel settings, boolean cacheSettings) {
        // Nothing is read without a user profile, because each feature is checked against the
        // profile's group number, passed as text; group 3, for example, is passed as "3".
        if (DataProvider.get().getUserProfile() == null) {
            Utils.log("TRACKING NO PROFILE!");
        } else {
            if (settings != null) {
                trackingEnabled = settings.isFeatureEnabled("event-sink",
                        Integer.toString(DataProvider.get().getUserProfile().getGroup()));
                // Written through to preferences so the value is available outside this singleton.
                // adincube_ads and globe_redbull_layer are the only features kept just in fields
                // here.
                MyApplication.get().getPreferenceHelper().setTrackingEnabled(trackingEnabled);

                // File size, timeout and URL are stored only when the nested settings object is
                // present; otherwise the earlier stored values stay.
                if (settings.getSettings() != null) {
                    MyApplication.get().getPreferenceHelper().setTrackingMaxFileSize(settings.getSettings().getFileSize());
                    MyApplication.get().getPreferenceHelper().setTrackingTimeoutValue(settings.getSettings().getTimeout());
                    MyApplication.get().getPreferenceHelper().setTrackingSendingUrl(settings.getSettings().getUrl());
                }

                Utils.log(trackingEnabled? "TRACKING ENABLED": "TRACKING DISABLED");

            	communityOnboardingEnabled = settings.isFeatureEnabled("community_onboarding_icon",
                        Integer.toString(DataProvider.get().getUserProfile().getGroup()));
                MyApplication.get().getPreferenceHelper().setCommunityOnboardingEnabled(communityOnboardingEnabled);
                Utils.log(communityOnboardingEnabled ? "COMMUNITY ICON ENABLED" : "COMMUNITY ICON DISABLED");

                backgroundChangeEnabled = settings.isFeatureEnabled("location_manager_background_color_change",
                        Integer.toString(DataProvider.get().getUserProfile().getGroup()));
                MyApplication.get().getPreferenceHelper().setBackgroundChangeEnabled(backgroundChangeEnabled);
                Utils.log(backgroundChangeEnabled ? "BACKGROUND COLOR ENABLED" : "BACKGROUND COLOR DISABLED");

                adincubeEnabled =         settings.isFeatureEnabled("adincube_ads",
                        Integer.toString(DataProvider.get().getUserProfile().getGroup()));
                Utils.log(adincubeEnabled? "ADINCUBE ENABLED": "ADINCUBE DISABLED");

                interstitialEnabled = settings.isFeatureEnabled("start_intersticial",
                        Integer.toString(DataProvider.get().getUserProfile().getGroup()));
                MyApplication.get().getPreferenceHelper().setInterstitialEnabled(interstitialEnabled);

                // Delay and frequency cap keep their stored values when the remote interstitial
                // block is absent.
                if (settings.getInterstitialSettings() != null) {
                    MyApplication.get().getPreferenceHelper().setInterstitialDelay(settings.getInterstitialSettings().getDelay());
                    MyApplication.get().getPreferenceHelper().setInterstitialFrequency(settings.getInterstitialSettings().getFrequencyCap());
                }

                digitalsunrayEnabled = settings.isFeatureEnabled("digitalsunray",
                        Integer.toString(DataProvider.get().getUserProfile().getGroup()));
                MyApplication.get().getPreferenceHelper().setDigitalSunrayEnabled(digitalsunrayEnabled);

                uwzEnabled = settings.isFeatureEnabled("uwz_cross_sell",
                        Integer.toString(DataProvider.get().getUserProfile().getGroup()));
                MyApplication.get().getPreferenceHelper().setUwzEnabled(uwzEnabled);

                redbullLayerEnabled = settings.isFeatureEnabled("globe_redbull_layer",
                        Integer.toString(DataProvider.get().getUserProfile().getGroup()));

                // Invoking Adincube SDK if required
                if (isAdinCubeEnabled()) {
                	AdvertiseManager.getInstance().setSDK("DFP");
                    Utils.log("INITIALIZING ADINCUBE");
                    AdvertiseManager.getInstance().initNativeAds(1);

                    if (interstitialEnabled) {
                        AdvertiseManager.getInstance().initAdincubeInterstitial();
                    }

                } else {
                    Utils.log("NO ADINCUBE");
                }

                //Show Advertising
                if (settings.getDfpSettings() != null) {
                    //Setting DFP as default network if enabled
                    if (settings.getDfpSettings().getEnabled() == 1) {
                        // This block runs after the one above, so the SDK chosen here replaces the
                        // "DFP" set there. Any enabled value other than 1 clears the SDK name,
                        // even when native ads were already initialised.
                        AdvertiseManager.getInstance().setSDK("DFP");
                    } else {
                        AdvertiseManager.getInstance().setSDK("");
                    }
                    //Configuration DFP Ad Units
                    if (settings.getDfpSettings().getAdUnits() != null
                            && !settings.getDfpSettings().getAdUnits().isEmpty()) {
                        // Each ad unit id is stored under its tag, so when a tag repeats, the last
                        // unit's id is the one kept.
                        for (AndroidSettingsModel.DfpAdUnits adUnit : settings.getDfpSettings().getAdUnits()) {
                            MyApplication.get().getPreferenceHelper().setDfpAdvertisementIdByTag(adUnit.getId(),
                                    adUnit.getTag());
                        }

                        // The wind and precipitation thresholds are stored only when the ad unit
                        // list is non-empty. The targeting frequency below is stored whenever DFP
                        // settings exist.
                        if (settings.getDfpSettings().getWeatherCondition() != null) {
                            MyApplication.get().getPreferenceHelper()
                                    .setDfpWindThreshold(settings.getDfpSettings().getWeatherCondition().getWindThreshold());
                            MyApplication.get().getPreferenceHelper()
                                    .setDfpPrecipitationThreshold(settings.getDfpSettings().getWeatherCondition().getPrecipitationThreshold());
                        }

                    }
                    MyApplication.get().getPreferenceHelper().setAdvertisingTargetingFrequency(settings.getDfpSettings().getTargetingFrequency());
                }

                // Subscription settings
                if (settings.getAdsFreeSubscriptionSettings() != null) {
                    MyApplication.get().getPreferenceHelper()
                            .setSubscriptionRefreshInterval(settings.getAdsFreeSubscriptionSettings().getRefreshIntervalSeconds());
                    // Remove-ads is on only when the enabled value is exactly 1.
                    MyApplication.get().getPreferenceHelper()
                            .setRemoveAdsEnabled(settings.getAdsFreeSubscriptionSettings().getEnabled() == 1);
                    if (subscriptionSettingsLoadListener != null) {
                        // The listener is told only after both values are stored, so it can read
                        // them from preferences.
                        subscriptionSettingsLoadListener.onSubscriptionSettingsLoaded();
                    }
                }

                //Map key
                boolean mapV2Enabled = settings.isFeatureEnabled("maps_v2",
                        Integer.toString(DataProvider.get().getUserProfile().getGroup()));
                // Map key settings may be absent even when maps_v2 is enabled.
                if (mapV2Enabled && settings.getMapKeySettings() != null
                        && settings.getMapKeySettings().getKey() != null) {
                    // When maps_v2 is off or no key arrives, the stored key is left as it was
                    // rather than cleared.
                    MyApplication.get().getPreferenceHelper().setMapKey(settings.getMapKeySettings().getKey());
                }

                // A read of cached settings fills the flags but does not mark init complete, so
                // isInitCompleted stays false until a non-cached read succeeds.
                if (!cacheSettings) {
                    initCompleted = true;
                }
            }
        }
    }
}
