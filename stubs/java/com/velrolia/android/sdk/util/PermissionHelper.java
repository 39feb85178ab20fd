// Stand-in for the PermissionHelper of the vendored ad view SDK (com.velrolia, its code partly in the tree): reads the app's own manifest.
package com.velrolia.android.sdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionHelper {

    private PermissionHelper() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when the manifest declares the SDK's activity (com.velrolia.android.sdk.AditionActivity). */
    public static boolean checkAditionActivityDeclaration(Context context) {
        try {
            context.getPackageManager().getActivityInfo(new ComponentName(context, "com.velrolia.android.sdk.AditionActivity"), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
