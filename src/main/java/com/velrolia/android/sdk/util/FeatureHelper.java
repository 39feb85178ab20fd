/*
 * Answers device capability questions through PackageManager; GPS counts only on Froyo or later,
 * when the hardware feature is present and PermissionHelper.hasPermission is true for
 * ACCESS_FINE_LOCATION.
 */
package com.velrolia.android.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class FeatureHelper {

    public static boolean hasGPS(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            return FeatureHelper.hasSystemFeature(context, PackageManager.FEATURE_LOCATION_GPS) && PermissionHelper.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION");
        }
        return false;
    }

    public static boolean hasSystemFeature(Context context, String feature) {
        PackageManager pm = context.getPackageManager();
        // A null PackageManager counts as the feature being absent.
        return (pm != null && pm.hasSystemFeature(feature));
    }

}
