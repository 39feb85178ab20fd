package com.taltator.addapptr.module;

import android.content.Context;
import android.util.Log;

import com.taltator.addapptr.AdNetwork;
import com.taltator.addapptr.ConsentHelper;
import com.taltator.addapptr.ConsentImplementation;
import com.taltator.addapptr.consent.TCF2ConsentReader;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class TCF2NetworkStopList {

    private static final Map<AdNetwork, Integer> networkVendorIdMap = new HashMap<>();
    private static final Set<AdNetwork> networksWithoutConsent = new HashSet<>();

    private static Set<AdNetwork> stopSet = new HashSet<>();

    private static boolean ruleSkippingEnabled;

    private static void add(AdNetwork adNetwork, int vendorId, boolean addToStopSet) {
        networkVendorIdMap.put(adNetwork, vendorId);
        if (addToStopSet) {
            stopSet.add(adNetwork);
        }
    }

    static {
        add(AdNetwork.ADCOLONY, 458, true);
        add(AdNetwork.ADMOB, 755, true);
        add(AdNetwork.ADX, 755, true);
        add(AdNetwork.AMAZONHB, 793, true);
        add(AdNetwork.APPNEXUS, 32, true);
        add(AdNetwork.CRITEOSDK, 91, true);
        add(AdNetwork.DFP, 755, true);
        add(AdNetwork.INMOBI, 333, true);
        add(AdNetwork.OGURY, 31, true);
        add(AdNetwork.PUBNATIVE, 512, true);
        add(AdNetwork.RUBICON, 52, true);
        add(AdNetwork.SMAATO, 82, true);
        add(AdNetwork.SPOTX, 165, true);
        add(AdNetwork.TEADS, 132, true);

        // these two networks share a vendor ID and are not added to the stop set
        add(AdNetwork.SMARTAD, 45, false);
        add(AdNetwork.SMARTADSERVERDIRECT, 45, false);
    }

    /**
     * Sets the stop set - networks to be disabled if consent condition is not met.
     * If there are no networks in stop set, no networks will be disabled, even if rule skipping is enabled.
     *
     * @param networks networks that should be disabled if consent condition is not met
     */
    public static synchronized void setStopSet(Set<AdNetwork> networks) {
        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.v(TCF2NetworkStopList.class, "Setting new stop set:" + networks);
        }
        stopSet = networks;
    }

    /**
     * Reconfigures TCF2NetworkStopList, listing networks without consent.
     * If the consent string version is not 2, no network is listed.
     *
     * @param context context used to read the consent
     */
    public static synchronized void reconfigure(Context context) {
        networksWithoutConsent.clear();

        if (ConsentHelper.getConsentStringVersion() == ConsentImplementation.ConsentStringVersion.CONSENT_VERSION_2) {
            final TCF2ConsentReader tcf2ConsentReader = new TCF2ConsentReader(context);
            for (Map.Entry<AdNetwork, Integer> networkVendorIdMapEntry : networkVendorIdMap.entrySet()) {
                final boolean cmpEnabledPrivacyPurposeOne = tcf2ConsentReader.consentForPurpose(1);

                if (!cmpEnabledPrivacyPurposeOne || !tcf2ConsentReader.consentForVendor(networkVendorIdMapEntry.getValue())) {
                    networksWithoutConsent.add(networkVendorIdMapEntry.getKey());
                }
            }
        }

        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.v(TCF2NetworkStopList.class, "Reconfigured, networks without consent: " + networksWithoutConsent);
        }
    }

    /**
     * Enables rule skipping
     *
     * @param ruleSkippingEnabled true if rule skipping should be activated, false otherwise
     */
    public static synchronized void setRuleSkippingEnabled(boolean ruleSkippingEnabled) {
        TCF2NetworkStopList.ruleSkippingEnabled = ruleSkippingEnabled;
    }

    /**
     * Answers, whether the {@link AdNetwork} taken is to be skipped (disabled) or not
     *
     * @param adNetwork {@link AdNetwork} to be verified
     * @return true if the {@link AdNetwork} is disabled, false otherwise
     */
    public static synchronized boolean shouldSkipNetwork(AdNetwork adNetwork) {
        return ruleSkippingEnabled && stopSet != null && stopSet.contains(adNetwork) && networksWithoutConsent.contains(adNetwork);
    }

}
