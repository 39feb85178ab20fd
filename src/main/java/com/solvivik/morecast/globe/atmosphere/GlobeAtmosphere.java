package com.solvivik.morecast.globe.atmosphere;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixlavan.maply.ComponentObject;
import com.ixlavan.maply.GlobeController;
import com.ixlavan.maply.MaplyBaseController;
import com.ixlavan.maply.MarkerInfo;
import com.ixlavan.maply.Point2d;
import com.ixlavan.maply.ScreenMarker;
import com.ixlavan.maply.VectorInfo;
import com.ixlavan.maply.VectorObject;
import com.solvivik.morecast.globe.globeutils.GlobeUtils;

import java.util.Collections;
import java.util.Date;

/**
 * Light and sky of the globe: the sun either shines from the camera or stands over the point where
 * it is overhead at a given time; the moon likewise; and a dark veil over the globe for layers that
 * show light (e.g. fires).
 */
public class GlobeAtmosphere {

    private static final String WORLD_POLYGON = "{\"type\":\"Polygon\",\"coordinates\":[[[-180,-90],[180,-90],[180,90],[-180,90],[-180,-90]]]}";
    private static final float DARK_OVERLAY_ALPHA = 0.6f;
    private static final int DARK_OVERLAY_DRAW_PRIORITY = 50;
    private static final int SUN_AND_MOON_DRAW_PRIORITY = 90;
    private static final float SUN_SIZE_DP = 28;
    private static final float MOON_SIZE_DP = 20;
    private static final long J2000_MILLIS = 946728000000L; // 2000-01-01 12:00 UTC

    private final GlobeController controller;
    private boolean sunIsCamera = true;
    private boolean useFlatMap;
    private boolean shouldUpdateSun;
    private boolean sunAndMoonVisible = true;
    private Date sunDate = new Date();
    private final Bitmap sunImage = discBitmap(0xFFFFD54F, SUN_SIZE_DP);
    private final Bitmap moonImage = discBitmap(0xFFE0E0E0, MOON_SIZE_DP);
    private ComponentObject sunObject;
    private ComponentObject moonObject;
    private ComponentObject darkOverlay;

    public GlobeAtmosphere(GlobeController controller) {
        this.controller = controller;
        update(sunDate);
    }

    /**
     * True: the light comes from the camera, so the side one looks at is lit; false: the sun stands
     * where update() put it.
     */
    public void setSunIsCamera(boolean sunIsCamera) {
        this.sunIsCamera = sunIsCamera;
        updateVisibility();
    }

    public boolean getSunIsCamera() {
        return sunIsCamera;
    }

    /**
     * The globe's ground is drawn flat (without relief shading).
     */
    public void setUseFlatMap(boolean useFlatMap) {
        this.useFlatMap = useFlatMap;
    }

    /**
     * True: update() moves the sun and moon to the time it is given (day/night playback); false: to
     * the present.
     */
    public void setShouldUpdateSun(boolean shouldUpdateSun) {
        this.shouldUpdateSun = shouldUpdateSun;
    }

    public void showSunAndMoon(boolean show) {
        sunAndMoonVisible = show;
        updateVisibility();
    }

    /**
     * Places the sun and the moon over the points where they are overhead at the date (or now, see
     * setShouldUpdateSun).
     */
    public void update(Date date) {
        sunDate = shouldUpdateSun && date != null ? date : new Date();
        double days = (sunDate.getTime() - J2000_MILLIS) / 86400000.0;

        // sun: mean longitude and anomaly, ecliptic longitude (degrees)
        double g = Math.toRadians(357.528 + 0.9856003 * days);
        double sunLongitude = 280.460 + 0.9856474 * days + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g);
        Point2d sunPoint = subPoint(sunLongitude, 0, days);

        // moon: main terms of its ecliptic longitude and latitude
        double moonAnomaly = Math.toRadians(134.963 + 13.064993 * days);
        double moonLatitudeArgument = Math.toRadians(93.272 + 13.229350 * days);
        double moonLongitude = 218.316 + 13.176396 * days + 6.289 * Math.sin(moonAnomaly);
        double moonLatitude = 5.128 * Math.sin(moonLatitudeArgument);
        Point2d moonPoint = subPoint(moonLongitude, moonLatitude, days);

        ComponentObject oldSun = sunObject;
        ComponentObject oldMoon = moonObject;
        sunObject = addMarker(sunPoint, sunImage, SUN_SIZE_DP);
        moonObject = addMarker(moonPoint, moonImage, MOON_SIZE_DP);
        controller.removeObject(oldSun, MaplyBaseController.ThreadMode.ThreadCurrent);
        controller.removeObject(oldMoon, MaplyBaseController.ThreadMode.ThreadCurrent);
        updateVisibility();
    }

    public void addDarkOverlay() {
        if (darkOverlay != null) {
            return;
        }
        VectorObject world = new VectorObject();
        world.fromGeoJSON(WORLD_POLYGON);
        VectorInfo info = new VectorInfo();
        info.setFilled(true);
        info.setColor(0f, 0f, 0f, DARK_OVERLAY_ALPHA);
        info.setDrawPriority(DARK_OVERLAY_DRAW_PRIORITY);
        darkOverlay = controller.addVectors(Collections.singletonList(world), info, MaplyBaseController.ThreadMode.ThreadCurrent);
    }

    public void removeDarkOverlay() {
        if (darkOverlay != null) {
            controller.removeObject(darkOverlay, MaplyBaseController.ThreadMode.ThreadCurrent);
            darkOverlay = null;
        }
    }

    /**
     * The point (radians) below a body at ecliptic longitude/latitude (degrees), days after J2000.
     */
    private static Point2d subPoint(double eclipticLongitude, double eclipticLatitude, double days) {
        double obliquity = Math.toRadians(23.439 - 0.0000004 * days);
        double lambda = Math.toRadians(eclipticLongitude);
        double beta = Math.toRadians(eclipticLatitude);
        double rightAscension = Math.atan2(Math.sin(lambda) * Math.cos(obliquity) - Math.tan(beta) * Math.sin(obliquity), Math.cos(lambda));
        double declination = Math.asin(Math.sin(beta) * Math.cos(obliquity) + Math.cos(beta) * Math.sin(obliquity) * Math.sin(lambda));
        double siderealTime = Math.toRadians(280.46061837 + 360.98564736629 * days);
        double longitude = rightAscension - siderealTime;
        return new Point2d(Math.atan2(Math.sin(longitude), Math.cos(longitude)), declination);
    }

    private ComponentObject addMarker(Point2d loc, Bitmap image, float sizeDp) {
        ScreenMarker marker = new ScreenMarker();
        marker.loc = loc;
        marker.image = image;
        marker.size = new Point2d(GlobeUtils.pxFromDp(sizeDp), GlobeUtils.pxFromDp(sizeDp));
        marker.selectable = false;
        MarkerInfo info = new MarkerInfo();
        info.setDrawPriority(SUN_AND_MOON_DRAW_PRIORITY);
        return controller.addScreenMarker(marker, info, MaplyBaseController.ThreadMode.ThreadCurrent);
    }

    private static Bitmap discBitmap(int color, float sizeDp) {
        int size = Math.max(1, (int) GlobeUtils.pxFromDp(sizeDp));
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return bitmap;
    }

    private void updateVisibility() {
        setEnabled(sunObject, sunAndMoonVisible && !sunIsCamera);
        setEnabled(moonObject, sunAndMoonVisible);
    }

    private void setEnabled(ComponentObject object, boolean enabled) {
        if (object == null) {
            return;
        }
        if (enabled) {
            controller.enableObject(object, MaplyBaseController.ThreadMode.ThreadCurrent);
        } else {
            controller.disableObject(object, MaplyBaseController.ThreadMode.ThreadCurrent);
        }
    }
}
