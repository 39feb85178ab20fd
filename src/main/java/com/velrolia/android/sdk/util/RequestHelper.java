/*
 * Builds comma-separated parameter strings for ad requests. getMP collects SDK, device and app
 * details plus a capability bitmask from getApiset, and getGPS collects the last known location.
 * Both fill a LinkedHashMap in a fixed order and pass it to createCommaSeparetedString, which
 * keeps only the values. Capability checks go through FeatureHelper and system services.
 */
package com.velrolia.android.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestHelper {

    /**
     * Builds a capability bitmask with bit 0 always set; for example, a phone on API 14 or later
     * with no gyroscope, compass or GPS gives 1+2+32+64+128 = 227.
     */
    private static int getApiset(Context context) {
        int apiset = 1;

        if (hasPhoneAbility(context)) {
            apiset |= 1 << 1;
        }

        // From Froyo on, the PackageManager constant is used, and older releases get the literal
        // feature name.
        if (FeatureHelper.hasSystemFeature(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? PackageManager.FEATURE_SENSOR_GYROSCOPE : "android.hardware.sensor.gyroscope")) {
            apiset |= 1 << 2;
        }

        if (FeatureHelper.hasSystemFeature(
                context,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? PackageManager.FEATURE_SENSOR_COMPASS : "android.hardware.sensor.compass")) {
            apiset |= 1 << 3;
        }

        if (FeatureHelper.hasGPS(context)) {
            apiset |= 1 << 4;
        }

        if (hasEmailAbility(context)) {
            apiset |= 1 << 5;
        }

        if (hasPhoneAbility(context)) {
            apiset |= 1 << 6;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // only set from API level 14 on
            apiset |= 1 << 7;
        }

        return apiset;
    }

    /**
     * The server reads these values by position, so insertion order in the LinkedHashMap matters;
     * the optional maxw and maxh entries are sent empty rather than left out.
     */
    public static String getMP(Context context, int maxWidth, int maxHeight, String trackId, String lang) {

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

        // sdkvers and apilev are fixed values, 18 and 2, not read from the device.
        map.put("sdkvers", String.valueOf(18));
        map.put("apilev", "2");
        map.put("osname", "Android");
        map.put("osvers", android.os.Build.VERSION.RELEASE);
        map.put("dmodel", android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
        map.put("dclass", getDpiName(context));
        // StringBuilder appends a null lang or trackId as the text "null", not as an empty field.
        map.put("lang", lang);
        map.put("appname", getApplicationName(context));
        map.put("trackid", trackId);

        // Zero or negative limits are sent empty, keeping apiset in its place.
        map.put("maxw", maxWidth > 0 ? String.valueOf(maxWidth) : "");
        map.put("maxh", maxHeight > 0 ? String.valueOf(maxHeight) : "");

        map.put("apiset", String.valueOf(getApiset(context)));

        return createCommaSeparetedString(map);
    }

    /**
     * Returns five fields: latitude, longitude, horizontal accuracy, altitude and vertical
     * accuracy. With no GPS, no provider or no stored fix they stay empty, and the result is
     * ",,,,".
     */
    public static String getGPS(Context context) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

        String latitude = "";
        String longitude = "";
        String horizontalAccuracy = "";
        String altitude = "";
        String verticalAccuracy = "";

        if (FeatureHelper.hasGPS(context)) {
            LocationManager locman = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locman != null) {
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_FINE);

                // Prefers an enabled provider that matches fine accuracy and falls back to any
                // matching provider, even a disabled one; getLastKnownLocation may still return
                // null, which the next check handles.
                String provider = locman.getBestProvider(criteria, true);

                if (provider == null) {
                    provider = locman.getBestProvider(criteria, false);
                }

                if (provider != null) {
                    Location location = locman.getLastKnownLocation(provider);

                    if (location != null) {
                        latitude = String.valueOf(location.getLatitude());
                        longitude = String.valueOf(location.getLongitude());
                        // getAccuracy is in meters, so a value such as 12.5 becomes "12.5".
                        horizontalAccuracy = String.valueOf(location.getAccuracy());
                        altitude = String.valueOf(location.getAltitude());
                        verticalAccuracy = String.valueOf(location.getAccuracy());
                    }
                }
            }
        }

        map.put("gpslat", latitude);
        map.put("gpslon", longitude);
        map.put("gpshac", horizontalAccuracy);
        map.put("gpsalt", altitude);
        map.put("gpsvac", verticalAccuracy);

        return createCommaSeparetedString(map);
    }

    /**
     * Each value gets a leading comma and substring(1) drops the first one, so the values "1", ""
     * and "x" give "1,,x" and the keys are discarded. An empty map would make substring(1) throw,
     * but both callers always add entries.
     */
    private static String createCommaSeparetedString(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, String> entry : map.entrySet()) {
            sb.append(",");
            sb.append(entry.getValue());
        }

        String result = sb.toString().substring(1);

        return result;
    }

    /**
     * Counts any phone radio type other than PHONE_TYPE_NONE, such as GSM or CDMA.
     */
    private static boolean hasPhoneAbility(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    private static boolean hasEmailAbility(Context context) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        return emailIntent != null;
    }

    /**
     * Falls back to "(unknown)" when there is no application context or package manager, or when
     * the package lookup throws NameNotFoundException, which is swallowed.
     */
    private static String getApplicationName(Context context) {
        CharSequence applicationName = "(unknown)";

        Context appContext = context.getApplicationContext();
        if (appContext != null) {
            final PackageManager pm = appContext.getPackageManager();
            if (pm != null) {
                ApplicationInfo info = null;
                try {
                    info = pm.getApplicationInfo(context.getPackageName(), 0);
                } catch (final PackageManager.NameNotFoundException e) {
                }
                if (info != null) {
                    applicationName = pm.getApplicationLabel(info);
                }
            }
        }

        // The label may be any CharSequence type, so it is converted to a String.
        return applicationName.toString();
    }

    /**
     * Each bucket includes its lower bound, so density 2.625 maps to xhdpi, exactly 3.0 maps to
     * xxhdpi and 0.75 maps to ldpi.
     */
    public static String getDpiName(Context context) {
        float density = context.getResources().getDisplayMetrics().density;

        if (density >= 4.0) {
            return "xxxhdpi";
        } else if (density >= 3.0) {
            return "xxhdpi";
        } else if (density >= 2.0) {
            return "xhdpi";
        } else if (density >= 1.5) {
            return "hdpi";
        } else if (density >= 1.0) {
            return "mdpi";
        } else {
            return "ldpi";
        }
    }
}
