package com.solvivik.morecast.common.listeners;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.Utils;

/**
 * Singleton wrapper around the system {@link LocationManager} used to retrieve the last known location of the device.
 */
public class MorecastLocationManager {

    /**
     * Created lazily by getInstance. The constructor is public, so other instances can still
     * exist.
     */
    private static MorecastLocationManager instance;

    /**
     * The {@link LocationManager}
     */
    private final LocationManager locationManager;

    /**
     * Helper method that determines whether two providers are the same or not
     *
     * @param provider1 first provider
     * @param provider2 second provider
     * @return true if same provider or both provider strings are null
     */
    private boolean isSameProvider(String provider1, String provider2) {
        // Null-safe: two null providers count as the same, and null against a non-null provider
        // does not.
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    //region :: CONSTRUCTORS
    public MorecastLocationManager() {
        // Initialize location manager
        this.locationManager = (LocationManager) MyApplication.get().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Synchronized so concurrent first calls create a single shared instance.
     */
    public static synchronized MorecastLocationManager getInstance() {
        if (instance != null) {
            return instance;
        }

        instance = new MorecastLocationManager();
        return instance;
    }
    //endregion

    /**
     * Retrieves the last known locations of the GPS and network providers, picks the better one
     * and stores it as current location if it is better than the stored one.
     */
    public Location getAndSaveLastKnownLocation() {

        // Returns null only when a SecurityException is thrown. Every other path returns a
        // candidate or the stored location.
        try {

            // Security Guard
            if ((ContextCompat.checkSelfPermission(MyApplication.get().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) ||
                    (ContextCompat.checkSelfPermission(MyApplication.get().getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                // Both fine and coarse permission must be granted. If either is missing, the
                // stored location is returned unchanged.
                return MyApplication.get().getCurrentLocation();
            }

            Location lastGPSLocation = this.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (lastGPSLocation != null)
                Utils.log("Last known location from GPS: " + lastGPSLocation.getLatitude() + ", " + lastGPSLocation.getLongitude());

            Location lastNetworkLocation = this.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (lastNetworkLocation != null)
                Utils.log("Last known location from NETWORK: " + lastNetworkLocation.getLatitude() + ", " + lastNetworkLocation.getLongitude());

            // use the better of network and GPS location
            if (isBetterLocation(lastNetworkLocation, lastGPSLocation)) {
                // Also reached when GPS has no fix, since a null second argument always loses. If
                // both providers return null, the null network fix is the candidate.
                Utils.log("LocationService", "USING LOCATIONPROVIDER NETWORK BECAUSE IT WAS BETTER");
                // The stored location is replaced only by a better candidate; otherwise the stored
                // one is returned. When nothing is stored, even a null candidate counts as better
                // and is stored.
                if (isBetterLocation(lastNetworkLocation, MyApplication.get().getCurrentLocation())) {
                    MyApplication.get().setCurrentLocation(lastNetworkLocation);
                } else {
                    return MyApplication.get().getCurrentLocation();
                }
                return lastNetworkLocation;
            } else {
                Utils.log("LocationService", "USING LOCATIONPROVIDER GPS BECAUSE IT WAS BETTER");
                if (isBetterLocation(lastGPSLocation, MyApplication.get().getCurrentLocation())) {
                    MyApplication.get().setCurrentLocation(lastGPSLocation);
                } else {
                    return MyApplication.get().getCurrentLocation();
                }
                return lastGPSLocation;
            }
        } catch (SecurityException ex) {
            // location permission missing
        }
        return null;

    }

    /**
     * Helper method that determines if the given location is better than another location
     *
     * @param location1 first geo coded location
     * @param location2 second geo coded location
     * @return true if location is better, false otherwise
     */
    protected boolean isBetterLocation(Location location1, Location location2) {
        // Returns true when location2 is null. Returns false when only location1 is null, and when
        // both fixes have equal time and accuracy.
        boolean isBetterLocation = false;

        if (location2 == null) {
            // A new location is always better than no location
            isBetterLocation = true;

        } else if (location1 != null) {
            // Check whether the new location fix is newer or older
            long timeDelta = location1.getTime() - location2.getTime();
            // 120000 ms is two minutes. Outside that window time alone decides; inside it accuracy
            // decides.
            boolean isSignificantlyNewer = timeDelta > 120000L;
            boolean isSignificantlyOlder = timeDelta < -120000L;
            boolean isNewer = timeDelta > 0L;

            // If it's been more than two minutes since the current location, use the new location
            if (isSignificantlyNewer) {
                isBetterLocation = true;
                // If the new location is more than two minutes older, it must be worse
            } else if (isSignificantlyOlder) {
                isBetterLocation = false;
            } else {
                // Check whether the new location fix is more or less accurate
                int accuracyDelta = (int) (location1.getAccuracy() - location2.getAccuracy());
                // Accuracy is a radius, so a larger value is worse. The int cast truncates toward
                // zero, so 10.4 against 10.0 gives 0 and counts as equal.
                boolean isLessAccurate = accuracyDelta > 0;
                boolean isMoreAccurate = accuracyDelta < 0;
                // Example: location1 is 60 s newer with accuracy 250 against 30, so the delta is
                // 220 and it is never better, even from the same provider.
                boolean isSignificantlyLessAccurate = accuracyDelta > 200;

                // Check if the old and new location are from the same provider
                boolean isFromSameProvider = isSameProvider(location1.getProvider(), location2.getProvider());

                // Determine location quality using a combination of timeliness and accuracy
                if (isMoreAccurate) {
                    isBetterLocation = true;
                } else if (isNewer && !isLessAccurate) {
                    isBetterLocation = true;
                } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
                    // Example: 60 s newer with accuracy 100 against 20 gives a delta of 80. That
                    // counts as better only when both fixes come from the same provider.
                    isBetterLocation = true;
                }
            }
        }
        return isBetterLocation;
    }

    public boolean isLocationServicesEnabled() {
        // Reports false when no LocationManager was obtained. Otherwise one enabled provider, GPS
        // or network, is enough.
        if (this.locationManager != null) {
            boolean isGpsEnabled = this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (isGpsEnabled || isNetworkEnabled) {
                return true;
            }
        }
        return false;
    }

}
