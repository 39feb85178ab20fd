/*
 * Static helpers for the globe screen: lists of timeline labels built from a start date either
 * month by month or in fixed millisecond steps, UTC rounding of a date to a 3-hour mark, asset
 * text loading, dp and px conversion through the app's display density, and a camera target that
 * frames a set of selected cluster markers. makeTimestamps relies on trimDate so that its labels
 * start on a rounded hour. No state is shared; each call builds its own formatter or calendar.
 */
package com.solvivik.morecast.globe.globeutils;

import com.ixlavan.maply.Point2d;
import com.ixlavan.maply.Point3d;
import com.ixlavan.maply.ScreenMarker;
import com.ixlavan.maply.SelectedObject;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class GlobeUtils {

    public static String TIMELINE_DATE_FORMAT = "K:mm a, EEEE, MMMM dd";

    public static String TIMELINE_DATE_FORMAT_NASA = "dd MMMM yyyy";

    public GlobeUtils() {
    }

    /**
     * Builds numberOfSteps labels one month apart, going backwards from the first day of a fixed
     * year and month. Each label is inserted at the front, so the list ends up oldest first; only
     * the time of day is kept from startDate.
     */
    public static ArrayList<String> makeYearlyTimestamps(String formatString, Date startDate, int numberOfSteps) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatString);
        Calendar now = Calendar.getInstance();
        now.setTime(startDate);
        now.set(Calendar.DAY_OF_MONTH, 1);
        now.set(Calendar.YEAR, 2015);
        now.set(Calendar.MONTH, 11);
        ArrayList<String> timestamps = new ArrayList<String>();
        for (int j = 0; j < numberOfSteps; j++) {
            timestamps.add(0, formatter.format(now.getTime()));
            now.add(Calendar.MONTH, -1);
        }
        return timestamps;
    }


    /**
     * Labels start at startDate as rounded by trimDate and advance by timeStep milliseconds each,
     * formatted in UTC; 3 steps of 10800000 give the rounded time and the next two 3-hour marks.
     */
    public static ArrayList<String> makeTimestamps(String formatString, Date startDate, int numberOfSteps, long timeStep) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatString);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date trimmedDate = trimDate(startDate);
        ArrayList<String> timestamps = new ArrayList<String>();
        for (int j = 0; j < numberOfSteps; j++) {
            timestamps.add(formatter.format(new Date(trimmedDate.getTime() + (j * timeStep))));
        }
        return timestamps;
    }

    public static Date trimDate(Date date) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        cal.setTime(date);
        // round the hour up to the next multiple of 3
        int val = 3;
        // HOUR is the 12-hour field, and a value that is not a multiple moves up to the next
        // multiple: 4 becomes 6 and 7 becomes 9. 11 becomes 12, which the lenient calendar carries
        // into the next half-day.
        int hour = cal.get(Calendar.HOUR);
        if (hour % val != 0) { hour = hour + val - hour % val; }
        cal.set(Calendar.HOUR, hour);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Reads the whole asset in one call, with the buffer sized by available(), and decodes it as
     * UTF-8; returns null when opening or reading throws or when no bytes are read.
     */
    public static String readAssetFile(String fileName) {
        String json = null;
        try {
            InputStream is = MyApplication.get().getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            if ((is.read(buffer)) > 0) {
                json = new String(buffer, "UTF-8");
                is.close();
            }
        } catch (IOException ex) {
            Utils.logException(ex);
        }
        return json;
    }

    //this method converts device specific pixels to density independent pixels.
    //@return A float value to represent dp equivalent to px value
    public static float dpFromPx(float px) {
        return px / MyApplication.get().getResources().getDisplayMetrics().density;
    }

    //this method converts dp unit to equivalent device specific value in pixels.
    //@return A float value to represent px equivalent to dp depending on device density
    public static float pxFromDp(float dp) {
        return dp * MyApplication.get().getResources().getDisplayMetrics().density;
    }

    /**
     * goes through all cluster markers and gets bounding box
     * + returns a camera position at the center of that bounding box with a suitable height
     */
    public static Point3d cameraPositionForDeclusteringSelection(SelectedObject[] clusterSelectedObjects, float minHeight, double currHeight) {
        // Every selObj must be a ScreenMarker or null, and null entries are skipped; the four
        // bounds track the smallest and largest x and y of the marker locations.
        double minLongitude = Double.MAX_VALUE;
        double maxLongitude = -Double.MAX_VALUE;
        double minLatitude = Double.MAX_VALUE;
        double maxLatitude = -Double.MAX_VALUE;

        for (int i = 0; i < clusterSelectedObjects.length; i++) {
            ScreenMarker screenMarker = (ScreenMarker) clusterSelectedObjects[i].selObj;
            if (screenMarker != null) {
                double clusterX = screenMarker.loc.getX();
                double clusterY = screenMarker.loc.getY();
                if (clusterX <= minLongitude) {
                    minLongitude = clusterX;
                }
                if (clusterX >= maxLongitude) {
                    maxLongitude = clusterX;
                }
                if (clusterY <= minLatitude) {
                    minLatitude = clusterY;
                }
                if (clusterY >= maxLatitude) {
                    maxLatitude = clusterY;
                }
            }
        }
        Point2d ll = new Point2d(minLongitude, minLatitude);
        Point2d ur = new Point2d(maxLongitude, maxLatitude);

        // Applies the spherical law of cosines to get the angle between the two bounding corners,
        // with coordinates taken as radians because Math.sin and Math.cos work in radians.
        double height = Math.acos(Math.sin(ll.getY()) * Math.sin(ur.getY()) + Math.cos(ll.getY()) * Math.cos(ur.getY()) * Math.cos(ur.getX() - ll.getX()));

        // This keeps the height below the current height unless minHeight is larger: an angle at
        // or above the current height halves it, and minHeight then acts as a floor. An angle of
        // 1.2 with current 1.0 gives 0.5, raised to 0.6 if minHeight is 0.6.
        if (height >= currHeight) {
            // clusters become to close, set camera to a height smaller than current height
            height = currHeight*0.5;
        }
        if (height < minHeight) {
            height = minHeight; // dont go lower than this
        }

        // x and y are the midpoints of the bounding box, not the mean of the marker positions.
        return new Point3d((minLongitude + maxLongitude) / 2.0, (minLatitude + maxLatitude) / 2.0, height);
    }
}
