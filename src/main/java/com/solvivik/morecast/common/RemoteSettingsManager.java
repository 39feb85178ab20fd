/*
 * Singleton that turns a remote AndroidSettingsModel into feature flags, keeping some in fields
 * and writing most to the app's preference helper. applySettings and applyFeatureSettings do all
 * the work. Each feature is resolved for the current user profile's group, and then ad providers,
 * DFP ad units, subscription settings and the map key are taken from whichever optional sub-blocks
 * are present. Nothing is applied until the session has a user profile, so a profile must exist
 * first. isAdsEnabled combines the stored ad-free preference with the remote ad flag.
 */
package com.solvivik.morecast.common;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.model.settings.AndroidSettingsModel;

import session.UserSession;

public class RemoteSettingsManager {

    public static RemoteSettingsManager getInstance() {
        return instance;
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares one set of flags.
     */
    private static RemoteSettingsManager instance = new RemoteSettingsManager();
    /**
     * Called after the ads-free subscription preferences are written. Setting it again replaces
     * the previous callback, and null disables it.
     */
    private SimpleCallback subscriptionListener = null;

    private RemoteSettingsManager() {
        // no op
    }

    public void setSubscriptionListener(SimpleCallback simpleCallback) {
        this.subscriptionListener = simpleCallback;
    }

    private boolean crossSellEnabled;
    private boolean trackingEnabled;
    private boolean communityIconEnabled;
    private boolean backgroundColorEnabled;
    private boolean digitalSunrayEnabled;
    /**
     * Starts true, so ads count as enabled until remote settings resolve the adincube_ads feature
     * for the user's group.
     */
    private boolean adincubeEnabled = true;
    private boolean interstitialEnabled;
    private boolean redbullLayerEnabled;

    /**
     * Set only by a non-consolidating apply that had both a profile and settings. It is never
     * reset to false.
     */
    private boolean settingsApplied;

    /**
     * The ad-free preference takes priority. For an ad-free user this returns false even when
     * adincubeEnabled is true.
     */
    public boolean isAdsEnabled() {
        if(MyApplication.getInstance().getPreferenceHelper().isAdFree()) {
            return false;
        }
        return adincubeEnabled;
    }

    public boolean isSettingsApplied(){
        return settingsApplied;
    }

    /**
     * Full apply: unlike a consolidate call, it marks the settings as applied.
     */
    public void applySettings(AndroidSettingsModel settings) {
        applyFeatureSettings(settings, false);
    }


    /**
     * With consolidate true, all flags and preferences are still written, but settingsApplied is
     * left unchanged. A null settings object changes nothing and logs nothing.
     */
    public void applyFeatureSettings(final AndroidSettingsModel settings, boolean consolidate) {

        // Without a user profile, nothing is changed and only a debug line is logged, because
        // every feature lookup below needs the profile's group.
        if (UserSession.getInstance().getUserProfile() != null) {
            if (settings != null) {
                // Features are looked up per user group, passed as the group number in string
                // form, for example group 3 becomes "3".
                trackingEnabled = settings.isFeatureEnabled("event-sink", Integer.toString(UserSession.getInstance().getUserProfile().getGroup()));
                MyApplication.getInstance().getPreferenceHelper().setTrackingEnabled(trackingEnabled);
                // The tracking file size, timeout and URL are stored only when the settings block
                // exists; otherwise the earlier stored values remain.
                if (settings.getSettings() != null) {
                    MyApplication.getInstance().getPreferenceHelper().setTrackingFileSize(settings.getSettings().getFileSize());
                    MyApplication.getInstance().getPreferenceHelper().setTrackingTimeout(settings.getSettings().getTimeout());
                    MyApplication.getInstance().getPreferenceHelper().setTrackingUrl(settings.getSettings().getUrl());
                }
                CommonUtils.logDebug(trackingEnabled ? "TRACKING ENABLED" : "TRACKING DISABLED");

                communityIconEnabled = settings.isFeatureEnabled("community_onboarding_icon", Integer.toString(UserSession.getInstance().getUserProfile().getGroup()));
                MyApplication.getInstance().getPreferenceHelper().setCommunityIconEnabled(communityIconEnabled);
                CommonUtils.logDebug(communityIconEnabled ? "COMMUNITY ICON ENABLED" : "COMMUNITY ICON DISABLED");

                backgroundColorEnabled = settings.isFeatureEnabled("location_manager_background_color_change", Integer.toString(UserSession.getInstance().getUserProfile().getGroup()));
                MyApplication.getInstance().getPreferenceHelper().setBackgroundColorChangeEnabled(backgroundColorEnabled);
                CommonUtils.logDebug(backgroundColorEnabled ? "BACKGROUND COLOR ENABLED" : "BACKGROUND COLOR DISABLED");

                adincubeEnabled = settings.isFeatureEnabled("adincube_ads", Integer.toString(UserSession.getInstance().getUserProfile().getGroup()));
                CommonUtils.logDebug(adincubeEnabled ? "ADINCUBE ENABLED" : "ADINCUBE DISABLED");

                interstitialEnabled = settings.isFeatureEnabled("start_intersticial", Integer.toString(UserSession.getInstance().getUserProfile().getGroup()));
                MyApplication.getInstance().getPreferenceHelper().setStartInterstitialEnabled(interstitialEnabled);
                // The delay and frequency cap are kept from earlier runs when the interstitial
                // block is missing.
                if (settings.getInterstitialSettings() != null) {
                    MyApplication.getInstance().getPreferenceHelper().setInterstitialDelay(settings.getInterstitialSettings().getDelay());
                    MyApplication.getInstance().getPreferenceHelper().setInterstitialFrequencyCap(settings.getInterstitialSettings().getFrequencyCap());
                }

                digitalSunrayEnabled = settings.isFeatureEnabled("digitalsunray", Integer.toString(UserSession.getInstance().getUserProfile().getGroup()));
                MyApplication.getInstance().getPreferenceHelper().setDigitalSunrayEnabled(digitalSunrayEnabled);

                crossSellEnabled = settings.isFeatureEnabled("uwz_cross_sell", Integer.toString(UserSession.getInstance().getUserProfile().getGroup()));
                MyApplication.getInstance().getPreferenceHelper().setCrossSellEnabled(crossSellEnabled);

                redbullLayerEnabled = settings.isFeatureEnabled("globe_redbull_layer", Integer.toString(UserSession.getInstance().getUserProfile().getGroup()));

                // Runs after all flags are stored, so isAdsEnabled already sees the new adincube
                // value. It sets DFP as the provider, signals tab 1 and, if interstitials are on,
                // calls onStart.
                if (isAdsEnabled()) {
                    UserProfileHelper.getInstance().setAdProvider("DFP");
                    CommonUtils.logDebug("INITIALIZING ADINCUBE");
                    UserProfileHelper.getInstance().onTabChanged(1);
                    if (interstitialEnabled) {
                        UserProfileHelper.getInstance().onStart();
                    }
                } else {
                    CommonUtils.logDebug("NO ADINCUBE");
                }

                // Runs after the ad setup above, so it can overwrite the provider. For example,
                // with ads enabled but DFP enabled set to 0, the provider ends up as an empty
                // string.
                if (settings.getDfpSettings() != null) {
                    // Only the exact value 1 enables DFP; any other value, such as 0 or 2, clears
                    // the provider.
                    if (settings.getDfpSettings().getEnabled() == 1) {
                        UserProfileHelper.getInstance().setAdProvider("DFP");
                    } else {
                        UserProfileHelper.getInstance().setAdProvider("");
                    }

                    // Wind and precipitation thresholds are stored only when at least one ad unit
                    // is listed, even if the weather condition block is present.
                    if (settings.getDfpSettings().getAdUnits() != null && !settings.getDfpSettings().getAdUnits().isEmpty()) {
                        for (AndroidSettingsModel.DfpAdUnits adUnit : settings.getDfpSettings().getAdUnits()) {
                            MyApplication.getInstance().getPreferenceHelper().setDfpAdUnitTag(adUnit.getId(), adUnit.getTag());
                        }
                        if (settings.getDfpSettings().getWeatherCondition() != null) {
                            MyApplication.getInstance().getPreferenceHelper().setDfpWindThreshold(settings.getDfpSettings().getWeatherCondition().getWindThreshold());
                            MyApplication.getInstance().getPreferenceHelper().setDfpPrecipitationThreshold(settings.getDfpSettings().getWeatherCondition().getPrecipitationThreshold());
                        }
                    }
                    // Written whenever a DFP block exists, whether or not any ad units are listed.
                    MyApplication.getInstance().getPreferenceHelper().setDfpTargetingFrequency(settings.getDfpSettings().getTargetingFrequency());
                }

                if (settings.getAdsFreeSubscriptionSettings() != null) {
                    MyApplication.getInstance().getPreferenceHelper().setSubscriptionRefreshInterval(settings.getAdsFreeSubscriptionSettings().getRefreshIntervalSeconds());
                    // Only the exact value 1 enables the subscription.
                    MyApplication.getInstance().getPreferenceHelper().setAdsFreeSubscriptionEnabled((settings.getAdsFreeSubscriptionSettings().getEnabled() == 1) ? true : false);
                    // The listener fires only after the interval and enabled flag are stored, so
                    // it reads the new values.
                    if (subscriptionListener != null) {
                        subscriptionListener.execute();
                    }
                }

                // The map key is stored only when maps_v2 is enabled for the group and a non-null
                // key is supplied; otherwise the stored key is kept.
                if (settings.isFeatureEnabled("maps_v2", Integer.toString(UserSession.getInstance().getUserProfile().getGroup()))) {
                    if (settings.getMapKeySettings() != null && settings.getMapKeySettings().getKey() != null) {
                        MyApplication.getInstance().getPreferenceHelper().setMapKey(settings.getMapKeySettings().getKey());
                    }
                }

                // A consolidating apply leaves settingsApplied as it was.
                if (!consolidate) {
                    settingsApplied = true;
                }
            }
        } else {
            CommonUtils.logDebug("TRACKING NO PROFILE!");
        }
    }
}
