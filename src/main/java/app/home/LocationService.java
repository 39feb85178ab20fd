/*
 * Picks a last-known device position from the GPS and network providers and keeps it as the
 * application's cached location. getBestLastKnownLocation asks both providers and lets
 * isBetterLocation choose between them. It then compares the winner with the cached fix and
 * replaces the cache only when the winner is better. If either location permission is missing, it
 * returns the cache untouched. A lazily created shared instance holds the system LocationManager
 * taken from the application object.
 */
package app.home;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.CommonUtils;

public class LocationService {

    /**
     * Created on the first getInstance call. Because that method is synchronized, two threads
     * cannot each create an instance through it.
     */
    private static LocationService instance = null;
    private final LocationManager locationManager;

    public LocationService() {
        locationManager = (LocationManager) MyApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationService getInstance() {
        if (instance != null) {
            return instance;
        }

        instance = new LocationService();
        return instance;
    }

    /**
     * Treats two nulls as equal, so fixes that both lack a provider name count as coming from the
     * same provider.
     */
    private boolean equalsNullSafe(String value1, String value2) {
        if (value1 == null) {
            return value2 == null;
        } else {
            return value1.equals(value2);
        }
    }

    /**
     * Returns the cached location when a permission is missing, the chosen provider fix when it
     * beats the cache, and otherwise the cache. A SecurityException yields null.
     */
    public Location getBestLastKnownLocation() {

        try {
            // If either the fine or the coarse permission call returns anything but
            // PERMISSION_GRANTED, the providers are not queried.
            if (androidx.core.content.a_2.a(MyApplication.getInstance().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                    || androidx.core.content.a_2.a(MyApplication.getInstance().getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                return MyApplication.getInstance().getCachedLocation();
            }

            Location locationGoogle = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (locationGoogle != null) {
                CommonUtils.logDebug("Last known location from GPS: " + locationGoogle.getLatitude() + ", " + locationGoogle.getLongitude());
            }

            Location locationNetwork = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (locationNetwork != null) {
                CommonUtils.logDebug("Last known location from NETWORK: " + locationNetwork.getLatitude() + ", " + locationNetwork.getLongitude());
            }

            // Network wins when GPS has no fix, because a null currentBestLocation always loses.
            // With both providers empty, isBetterLocation(null, null) is true. If the cache is
            // also null, the next call returns true, so the cache is set to null and null is
            // returned. If a fix is cached, the null loses and the cache is returned.
            if (isBetterLocation(locationNetwork, locationGoogle)) {
                CommonUtils.logInfo("LocationService", "USING LOCATIONPROVIDER NETWORK BECAUSE IT WAS BETTER");
                if (isBetterLocation(locationNetwork, MyApplication.getInstance().getCachedLocation())) {
                    MyApplication.getInstance().setCachedLocation(locationNetwork);
                    return locationNetwork;
                }
                return MyApplication.getInstance().getCachedLocation();

            } else {
                CommonUtils.logInfo("LocationService", "USING LOCATIONPROVIDER GPS BECAUSE IT WAS BETTER");
                if (isBetterLocation(locationGoogle, MyApplication.getInstance().getCachedLocation())) {
                    MyApplication.getInstance().setCachedLocation(locationGoogle);
                    return locationGoogle;
                }
                return MyApplication.getInstance().getCachedLocation();
            }

        } catch (java.lang.SecurityException e) {
            return null;
        }
    }

    /**
     * Decides whether location should replace currentBestLocation by checking time first, then
     * accuracy, then provider. A null currentBestLocation is checked before a null candidate, so
     * two nulls give true.
     */
    protected boolean isBetterLocation(Location location, Location currentBestLocation) {
        final int TWO_MINUTES = 1000 * 60 * 2;
        if (currentBestLocation == null) {
            return true;
        }

        if (location == null) {
            return false;
        }

        // Check whether the new location fix is newer or older
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        // TWO_MINUTES is 120000 ms. A fix 150000 ms newer wins outright and one 150000 ms older
        // loses, whatever their accuracy.
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        boolean isNewer = timeDelta > 0;

        if (isSignificantlyNewer) {
            return true;
        } else if (isSignificantlyOlder) {
            return false;
        }

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        // getAccuracy is a radius in meters, so a larger value is worse. The int cast drops the
        // fraction, so a 0.5 m difference counts as equal.
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        // Within two minutes, a newer fix that is 150 m worse wins only when it comes from the
        // same provider. One that is 250 m worse is over 200 and loses even then.
        boolean isVerySlightlyLessAccurate = accuracyDelta > 200;

        // Check if the old and new location are from the same provider
        boolean isFromSameProvider = equalsNullSafe(location.getProvider(), currentBestLocation.getProvider());

        // Determine location quality using a combination of timeliness and accuracy
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isVerySlightlyLessAccurate && isFromSameProvider) {
            return true;
        }
        // An older fix inside the two-minute window ends here unless it is strictly more accurate,
        // and so does a fix with the same time and accuracy.
        return false;
    }

    /**
     * True when the GPS or the network provider is enabled. False when neither is enabled, or when
     * no LocationManager was obtained.
     */
    public boolean isLocationEnabled() {
        if (locationManager != null) {
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (gpsEnabled || networkEnabled) {
                return true;
            }
        }
        return false;
    }
}
