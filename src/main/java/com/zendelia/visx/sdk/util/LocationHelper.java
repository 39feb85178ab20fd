/*
 * Keeps the latest location fix in static fields readable from anywhere; until updateLocation
 * runs, latitude and longitude hold -999.9. The Location passed in must be non-null.
 */
package com.zendelia.visx.sdk.util;

import android.location.Location;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class LocationHelper {
  public static double latitude = -999.9;
  public static double longitude = -999.9;
  public static long fixAgeSeconds = 0L;

  public static String provider = "";
  public static float accuracy = 0.0F;
  public static boolean locationAvailable = false;

  public static void updateLocation(Location loc) {
    latitude = loc.getLatitude();
    longitude = loc.getLongitude();
    provider = loc.getProvider();
    accuracy = loc.getAccuracy();
    Date locDate = new Date(loc.getTime());
    Date now = new Date();
    final long diffMillis = now.getTime() - locDate.getTime();
    // Fix age in whole seconds, truncated: a fix 90,500 ms old gives 90, and a fix stamped after
    // now gives a negative age.
    fixAgeSeconds = TimeUnit.MILLISECONDS.toSeconds(diffMillis);
  }
}
