/*
 * Converts coordinates between forms: EXIF GPS text to a signed Location, latitude and longitude
 * to text for URLs and parameters, and two points to a rounded distance in kilometres.
 * readExifLocation relies on parseExifCoordinate giving a value above 180 when parsing fails
 * early.
 */
package com.solvivik.morecast.common;

import android.location.Location;
import android.media.ExifInterface;

import app.community.TimeLocationUtils;

public abstract class LocationUtils {

    public static final String EMPTY = new String();

    /**
     * EXIF stores degrees, minutes and seconds as three rationals separated by commas. For
     * example, 48/1,12/1,3000/100 gives 48 + 12/60 + 30/3600, about 48.2083. A null or malformed
     * string throws inside the try and leaves 999.0 if the degrees were not yet read. A zero
     * denominator gives Infinity rather than an exception.
     */
    public static double parseExifCoordinate(String coordinate) {
        double result = 999.0;
        try {
            String[] DMS = coordinate.split(",", 3);

            String[] stringD = DMS[0].split("/", 2);
            Double d_0 = new Double(stringD[0]);
            Double d_1 = new Double(stringD[1]);

            result = d_0 / d_1;

            String[] stringM = DMS[1].split("/", 2);
            Double m_0 = new Double(stringM[0]);
            Double m_1 = new Double(stringM[1]);

            result += m_0 / m_1 / 60.0;

            String[] stringS = DMS[2].split("/", 2);
            Double s_0 = new Double(stringS[0]);
            Double s_1 = new Double(stringS[1]);

            result += s_0 / s_1 / 3600.0;
        } catch (Exception err) { // we do not care if we got nothing here, should not return error messages
        }
        return result;
    }

    public static Location readExifLocation(ExifInterface exif) {
        Location result = null;

        String latitude;
        String longitude;
        String latitudeRef;
        String longitudeRef;
        try {
            latitude = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            longitude = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            latitudeRef = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            longitudeRef = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
        } catch (Exception err) {
            CommonUtils.logThrowable(err);
            return null; // exif metadata unreadable
        }

        // Both 999.0 and Infinity are above 180, so a missing or unreadable tag makes the whole
        // result null.
        double lat = parseExifCoordinate(latitude);
        if (lat > 180) return null;

        double lon = parseExifCoordinate(longitude);
        if (lon > 180) return null;

        double signed_lat = 0.0;
        double signed_lon = 0.0;

        if (latitudeRef.contains("")) {
            signed_lat = -lat;
        } else {
            signed_lat = lat;
        }

        if (longitudeRef.contains("")) {
            signed_lon = -lon;
        } else {
            signed_lon = lon;
        }

        result = new Location("exif");
        result.setLatitude(signed_lat);
        result.setLongitude(signed_lon);

        return result;
    }

    public static String formatCoordinatesForUrl(double latitude, double longitude) {
        return TimeLocationUtils.formatLocationParam(latitude, longitude);
    }

    public static String getCoordinateStringForUrl(Location location) {
        // A null Location gives the shared EMPTY string instead of an exception.
        if (location == null) return EMPTY;
        return formatCoordinatesForUrl(location.getLatitude(), location.getLongitude());
    }

    /**
     * "longitude_latitude" with six decimals, e.g. for ad targeting.
     */
    public static String getCoordinateStringWithUnderscoreSeparation(double latitude, double longitude) {
        // Every comma in the formatted text becomes an underscore.
        return TimeLocationUtils.formatLocationWithComma(latitude, longitude).replace(",", "_");
    }

    /**
     * Each point's arguments come longitude first. Location.distanceTo gives metres, which are
     * divided by 1000 and rounded half up, so 1499 m gives "1" and 1500 m gives "2".
     */
    public static String distanceKm(double oldLon, double oldLat, double newLon, double newLat) {
        Location oldLocation = new Location("point A");
        oldLocation.setLatitude(oldLat);
        oldLocation.setLongitude(oldLon);

        Location newLocation = new Location("point B");
        newLocation.setLatitude(newLat);
        newLocation.setLongitude(newLon);

        float distance = oldLocation.distanceTo(newLocation);
        return Math.round(distance / 1000) + "";

    }
}
