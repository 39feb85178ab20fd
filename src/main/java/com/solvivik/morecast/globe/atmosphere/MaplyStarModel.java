package com.solvivik.morecast.globe.atmosphere;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixlavan.maply.GlobeController;
import com.ixlavan.maply.MaplyBaseController;
import com.ixlavan.maply.MarkerInfo;
import com.ixlavan.maply.Point2d;
import com.ixlavan.maply.ScreenMarker;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.globe.globeutils.GlobeUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * The stars around the globe, read from the star catalog in the assets (right ascension in hours,
 * declination in degrees and magnitude, one star a line). Each star is put over the point of the
 * earth where it stands overhead now; brighter stars are drawn larger.
 */
public class MaplyStarModel {

    private static final String STARS_CATALOG_PATH = "starcatalog.txt";
    private static final long J2000_MILLIS = 946728000000L; // 2000-01-01 12:00 UTC
    private static final int STARS_DRAW_PRIORITY = 1;
    private static final float BRIGHTEST_SIZE_DP = 6;
    private static final float FAINTEST_SIZE_DP = 2;

    private final ArrayList<double[]> stars = new ArrayList<>();

    /**
     * The stars are added to the controller given to addToGlobeController.
     */
    public MaplyStarModel(GlobeController controller) {
    }

    /**
     * Malformed lines and lines starting with # are skipped.
     */
    public void parseStarsCatalog() {
        stars.clear();
        String catalog = GlobeUtils.readAssetFile(STARS_CATALOG_PATH);
        if (catalog == null) {
            return;
        }
        for (String line : catalog.split("\n")) {
            String[] fields = line.trim().split("\\s+");
            if (line.startsWith("#") || fields.length < 3) {
                continue;
            }
            try {
                stars.add(new double[]{Double.parseDouble(fields[0]), Double.parseDouble(fields[1]), Double.parseDouble(fields[2])});
            } catch (NumberFormatException e) {
                Utils.logException(e);
            }
        }
    }

    public void addToGlobeController(GlobeController globeController, MaplyBaseController.ThreadMode threadMode) {
        if (stars.isEmpty()) {
            return;
        }
        double days = (new Date().getTime() - J2000_MILLIS) / 86400000.0;
        double siderealTime = 280.46061837 + 360.98564736629 * days;
        Bitmap starImage = starBitmap((int) Math.max(1, GlobeUtils.pxFromDp(BRIGHTEST_SIZE_DP)));

        ArrayList<ScreenMarker> markers = new ArrayList<>();
        for (double[] star : stars) {
            double longitude = Math.toRadians(star[0] * 15.0 - siderealTime);
            ScreenMarker marker = new ScreenMarker();
            marker.loc = new Point2d(Math.atan2(Math.sin(longitude), Math.cos(longitude)), Math.toRadians(star[1]));
            // magnitude -1.5 (brightest) .. 2 (faintest here): larger for brighter
            double brightness = Math.max(0, Math.min(1, (2.0 - star[2]) / 3.5));
            float size = GlobeUtils.pxFromDp((float) (FAINTEST_SIZE_DP + (BRIGHTEST_SIZE_DP - FAINTEST_SIZE_DP) * brightness));
            marker.size = new Point2d(size, size);
            marker.image = starImage;
            marker.selectable = false;
            markers.add(marker);
        }
        MarkerInfo markerInfo = new MarkerInfo();
        markerInfo.setDrawPriority(STARS_DRAW_PRIORITY);
        globeController.addScreenMarkers(markers, markerInfo, threadMode);
    }

    private static Bitmap starBitmap(int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFFFFFF);
        new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return bitmap;
    }
}
