/*
 * Holds process-wide Bluestack setup shared by the fullscreen and native adapters. initialize pins
 * the SDK to the first app id it receives and rejects any other. createMngPreference builds
 * request preferences from location, keyword targeting and content URL, and leaves the location
 * out when non-IAB consent for Bluestack is withheld. Both methods synchronize on the class, so
 * concurrent adapters see one consistent app id.
 */
package com.taltator.addapptr.ad.networkhelpers;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.taltator.addapptr.AdNetwork;
import com.taltator.addapptr.ConsentHelper;
import com.taltator.addapptr.ConsentImplementation;
import com.taltator.addapptr.NonIABConsent;
import com.taltator.addapptr.module.LocationUtils;
import com.taltator.addapptr.module.Logger;
import com.taltator.addapptr.module.TargetingInformation;
import com.soltebex.SolteBexFactory;
import com.soltebex.util.MNGPreference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BluestackHelper {

    /**
     * Static, so it lasts for the whole process; once set it is never cleared.
     */
    private static String appIdInUse = null;

    public synchronized static void initialize(Context activityOrAppContext, String appId) throws Exception {

        // Repeating the same id is accepted. A different id throws, and both adapters report that
        // as a load failure.
        if (appIdInUse != null && !appIdInUse.equals(appId)) {
            if (Logger.isLoggable(Log.WARN))
                Logger.w(BluestackHelper.class, "Bluestack already initialized with different appId. Check your network key configuration.");
            throw new Exception("Bluestack already initialized with different appId.");
        }
        // The SDK is initialized only when it reports itself uninitialized, so repeated loads with
        // the same id skip the SDK call.
        BluestackHelper.appIdInUse = appId;

        if (!SolteBexFactory.isInitialized()) {
            SolteBexFactory.initialize(activityOrAppContext, appId);
        }
    }

    public synchronized static MNGPreference createMngPreference(Activity activityOrAppContext, TargetingInformation targetingInformation) {

        // This flag controls only whether the location is fetched; keyword and content targeting
        // are still applied.
        boolean canRequestAd = true;
        // Location is not used if consent is required and withheld for Bluestack (not checked for consent string version 2)
        if (ConsentHelper.isConsentRequired() && ConsentHelper.getConsentStringVersion() != ConsentImplementation.ConsentStringVersion.CONSENT_VERSION_2 && ConsentHelper.getConsentForNetwork(AdNetwork.BLUESTACK) == NonIABConsent.WITHHELD) {
            canRequestAd = false;
        }

        Location location = null;
        if (canRequestAd) {
            location = LocationUtils.getLocation();
        }

        MNGPreference mngPreference = null;
        // Returns null when there is neither a location nor a targeting object, so callers must
        // accept a null preference.
        if (location != null || targetingInformation != null) {
            mngPreference = new MNGPreference();

            if (location != null) {
                Location gpsPrepared = location;
                mngPreference.setLocation(gpsPrepared, 1, activityOrAppContext);
            }

            if (targetingInformation != null && targetingInformation.hasKeywordTargeting()) {
                List<String> keywords = new ArrayList<>();
                // Each key and value pair becomes "key=value", and all pairs are joined with ";".
                // For example, {sport:[ski,golf], lang:[de]} gives "sport=ski;sport=golf;lang=de",
                // in the map's iteration order.
                for (Map.Entry<String, List<String>> entry : targetingInformation.getKeywordTargetingMap().entrySet()) {
                    for (String value : entry.getValue()) {
                        keywords.add(entry.getKey() + "=" + value);
                    }
                }
                mngPreference.setKeyword(TextUtils.join(";", keywords));
            }

            if (targetingInformation != null && targetingInformation.getContentTargetingUrl() != null) {
                mngPreference.setContentUrl(targetingInformation.getContentTargetingUrl());
            }

        }
        return mngPreference;
    }
}
