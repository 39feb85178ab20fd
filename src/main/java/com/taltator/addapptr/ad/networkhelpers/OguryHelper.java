/*
 * Parses Ogury network keys and starts the Ogury SDK once per process. initAndParseKey splits the
 * key on ':' into an optional format tag, the asset key, an ad unit id and an optional
 * "WIDTHxHEIGHT" thumbnail size. It then starts the SDK with the asset key and returns the parsed
 * values in an immutable OguryArguments. initOgurySDK allows only one asset key for the life of
 * the process.
 */
package com.taltator.addapptr.ad.networkhelpers;

import android.app.Application;
import android.util.Log;
import android.util.Pair;

import com.taltator.addapptr.module.Logger;
import com.ogury.sdk.Ogury;
import com.ogury.sdk.OguryConfiguration;

public class OguryHelper {

    /**
     * The asset key the SDK was started with; it is never reset.
     */
    private static String adIdInUse = null;
    private static final String THUMBNAIL_TAG = "Thumbnail";
    private static final String REWARDED_VIDEO_TAG = "RewardedVideo";

    public static synchronized OguryArguments initAndParseKey(Application application, String adId) throws Exception {

        Format format = Format.DEFAULT;
        String adUnitId = null;
        // Layouts by part count are 1 "asset", 2 "asset:unit", 3 "format:asset:unit" and 4 or more
        // "format:asset:unit:WxH". For example, "Thumbnail:k1:u1:200x300" yields THUMBNAIL, unit
        // u1 and size 200x300, and parts after the fourth are ignored.
        String[] args = adId.split(":");
        String assetKey;
        Pair<Integer, Integer> thumbnailSize = null;

        if (args.length >= 4) {
            format = getFormat(args[0]);
            assetKey = args[1];
            adUnitId = args[2];
            thumbnailSize = getThumbnailSize(args[3]);
        } else if (args.length >= 3) {
            format = getFormat(args[0]);
            assetKey = args[1];
            adUnitId = args[2];
        } else if (args.length >= 2) {
            assetKey = args[0];
            adUnitId = args[1];
        } else {
            // With a single part, adUnitId stays null and the format stays DEFAULT.
            assetKey = args[0];
        }

        // Runs after the thumbnail parsing, so a malformed size throws before the SDK is started.
        initOgurySDK(application, assetKey);

        return new OguryArguments(format, adUnitId, thumbnailSize);
    }

    public static synchronized void initOgurySDK(Application application, String adId) throws Exception {

        // A repeat call with the same key does nothing. A different key throws before any state
        // changes.
        if (adIdInUse != null && !adIdInUse.equals(adId)) {
            throw new Exception("Ogury already initialized with different asset key.");
        }

        // The key is stored before Ogury.start, and the SDK is started only on the first accepted
        // call.
        if (adIdInUse == null) {
            adIdInUse = adId;
            OguryConfiguration configuration = new OguryConfiguration.Builder(application, adId).build();

            Ogury.start(configuration);
        }
    }

    private static Pair<Integer, Integer> getThumbnailSize(String thumbnailArg) throws Exception {

        try {
            String[] thumbnailSize = thumbnailArg.split("x");

            int width = Integer.parseInt(thumbnailSize[0]);
            int height = Integer.parseInt(thumbnailSize[1]);

            // Rejects sizes where either side is 100 or less, or both sides are under 180. So
            // 200x150 passes, while 170x170 and 100x300 fail. A rejected size returns null, and
            // parsing continues without a thumbnail size instead of failing.
            if (width <= 100 || height <= 100 || (width < 180 && height < 180)) {
                if (Logger.isLoggable(Log.WARN))
                    Logger.w(OguryHelper.class, "Parsed thumbnail size: " + width + "x" + height +" does not satisfy Ogury requirements");
                return null;
            }

            return new Pair<>(width, height);

        } catch (Exception e) {
            if (Logger.isLoggable(Log.ERROR))
                Logger.e(OguryHelper.class, "Exception when parsing Ogury thumbnail size: " + e.getMessage());
            throw new Exception("Exception when parsing thumbnail ad size");
        }
    }

    private static Format getFormat(String formatTag) {

        // Tags match ignoring case. Unknown tags fall back to DEFAULT, and the key's other fields
        // keep their positions.
        if (formatTag.equalsIgnoreCase(THUMBNAIL_TAG)) {
            return Format.THUMBNAIL;
        } else if (formatTag.equalsIgnoreCase(REWARDED_VIDEO_TAG)) {
            return Format.REWARDED;
        } else {
            return Format.DEFAULT;
        }
    }

    /**
     * Immutable result of key parsing; adUnitId and thumbnailSize may be null.
     */
    public static class OguryArguments {
        private final Format format;
        private final String adUnitId;
        private final Pair<Integer, Integer> thumbnailSize;

        public OguryArguments(Format format, String adUnitId, Pair<Integer, Integer> thumbnailSize) {
            this.format = format;
            this.adUnitId = adUnitId;
            this.thumbnailSize = thumbnailSize;
        }

        public String getAdUnitId() {
            return adUnitId;
        }
        public Format getFormat() {
            return format;
        }
        public Pair<Integer, Integer> getThumbnailSize() {
            return thumbnailSize;
        }
    }

    public enum Format {
        DEFAULT,
        REWARDED,
        THUMBNAIL
    }
}
