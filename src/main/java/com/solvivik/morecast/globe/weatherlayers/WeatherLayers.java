/*
 * Describes the globe's weather overlay types and builds, for a chosen type, an animated tile
 * layer whose frames show the same map at successive times. getAnimatedLayer turns a type into a
 * list of timestamp strings and creates one remote tile description per timestamp. It wraps them
 * in a multiplexed tile source and a QuadImageTileLayer whose image depth equals the frame count,
 * shaded by the type's RampShader and cached on disk. The layer starts paused. The static play,
 * pause, rewind and progress helpers then drive it through its animation period and current image,
 * treating progress as current image divided by depth.
 */
package com.solvivik.morecast.globe.weatherlayers;

import com.ixlavan.maply.GlobeController;
import com.ixlavan.maply.MultiplexTileSource;
import com.ixlavan.maply.QuadImageTileLayer;
import com.ixlavan.maply.RemoteTileSource;
import com.ixlavan.maply.SphericalMercatorCoordSystem;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.globe.globeutils.GlobeUtils;
import com.solvivik.morecast.globe.maptiles.RemoteTileInfoWeatherTiles;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WeatherLayers {

    /**
     * The letters T and Z are quoted, so they appear verbatim rather than as a zone field. The
     * date-only format both builds and parses the timestamps of the yearly layer types.
     */
    private static String TIMESTAMP_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private static String TIMESTAMP_NASA_DATE_FORMAT = "yyyy-MM-dd";

    private static int NUM_FRAMES = 16;
    /**
     * Sixteen frames 10,800,000 ms apart span 172,800,000 ms, the 48-hour window used as the
     * default and fallback time span; because the interval is a long, the product is computed in
     * long arithmetic.
     */
    private static long FRAME_INTERVAL_MS = 3 * 60 * 60 * 1000; // 3 hours
    /**
     * Passed to setAnimationPeriod to play; pausing sets the period to zero instead.
     */
    private static float LAYER_ANIMATION_PERIOD = 16.f;

    /**
     * Each type holds a display name, draw priority, sun-update flag, yearly-timestamp flag, ramp
     * shader name and ramp image (both null when the type has no ramp shader), tracking event
     * name, layer alpha and tessellation sizes per level. Display names are read from string
     * resources when the enum is first initialised, so the application object must already exist
     * at that point.
     */
    public static enum EWeatherLayerType {
        WEATHER_LAYER_DAY_NIGHT(               "",                                                                200, true,   false, null,                         null,                               "Globe Day Night Layer",            1.f, new int[] { 20, 16 }),
        WEATHER_LAYER_LIGHTNING(               MyApplication.get().getResources().getString(R.string.globe_layer_lightning),    200, true,   false, null,                               null,                               "Globe Lightning Layer",            1.f, new int[] { 20, 16 }),
        WEATHER_LAYER_TEMPERATURE(             MyApplication.get().getResources().getString(R.string.globe_layer_temperature),   80, true,   false, RampShader.SHADER_NAME_TEMPERATURE,  R.drawable.globe_colorramp_temperature,    "Globe Temperature Layer",        0.6f, new int[] { 20, 16 } ),
        WEATHER_LAYER_PRECIPITATION(           MyApplication.get().getResources().getString(R.string.globe_layer_precipitation), 200, true,  false, RampShader.SHADER_NAME_PRECIPITATION, R.drawable.globe_colorramp_precipitation, "Globe Precipitation Layer",      0.8f, new int[] { 20, 12 } ),
        WEATHER_LAYER_CLOUD_COVERAGE(          MyApplication.get().getResources().getString(R.string.globe_layer_cloud_coverage),200, true,  false, RampShader.SHADER_NAME_CLOUDCOVERAGE, R.drawable.globe_colorramp_cloudcoverage,    "Globe Cloud Layer",                   0.8f, new int[] { 20, 16 } ),
        WEATHER_LAYER_WIND(                    MyApplication.get().getResources().getString(R.string.globe_layer_wind),           200, true,  false, RampShader.SHADER_NAME_WIND,          R.drawable.globe_colorramp_wind,                "Globe Wind Layer",                    0.8f, new int[] { 20, 16 } ),
        WEATHER_LAYER_RED_BULL_EVENTS(         MyApplication.get().getResources().getString(R.string.morecast_red_bull),          200, true,  false, null,                               null,                               "Globe Partner Events Layer",          0.8f, new int[] { 20, 16 } ),

        /**
         * The three types with the yearly-timestamp flag set; the time-span branch in
         * getAnimatedLayer tests exactly these constants.
         */
        WEATHER_LAYER_NASA_FIRE(               MyApplication.get().getResources().getString(R.string.globe_layer_fire),           200, false,  true, RampShader.SHADER_NAME_NASA_FIRE,      R.drawable.globe_colorramp_nasafire,            "Globe Nasa Fire LAyer",               0.8f, new int[] { 20, 16 } ),
        /**
         * Uses the cloud coverage ramp image but has its own shader name, so it gets a separate
         * cached program.
         */
        WEATHER_LAYER_NASA_CLOUD_FRACTION(     MyApplication.get().getResources().getString(R.string.globe_layer_cloud_fraction), 200, false,  true, RampShader.SHADER_NAME_NASA_CLOUD,      R.drawable.globe_colorramp_cloudcoverage,       "Globe Nasa Cloud Fraction Layer",     0.8f, new int[] { 20, 16 } ),
        WEATHER_LAYER_NASA_NET_RADIATION(      MyApplication.get().getResources().getString(R.string.globe_layer_net_radiation),  200, false,  true, RampShader.SHADER_NAME_NASA_RADIATION, R.drawable.globe_colorramp_nasanetradiation, "Globe Nasa Net Radiation Layer",      0.8f, new int[] { 20, 16 } );

        private final String layerName;
        private final int drawingPriority;
        private final boolean sunUpdate;
        private final boolean nasaTimestamp;
        private final String shaderName;
        private final Integer rampImageResourceId;
        private final String trackingEventNameOnSelection;
        private final float alpha;
        private final int[] tesselationPerlevel;


        EWeatherLayerType(String layerName, int drawingPriority, boolean sunUpdate, boolean nasaTimestamp, String shaderName, Integer rampImageResourceId, String trackingEventNameOnSelection, float alpha, int[] tesselationPerlevel) {
            this.layerName = layerName;
            this.drawingPriority = drawingPriority;
            this.sunUpdate = sunUpdate;
            this.nasaTimestamp = nasaTimestamp;
            this.shaderName = shaderName;
            this.rampImageResourceId = rampImageResourceId;
            this.trackingEventNameOnSelection = trackingEventNameOnSelection;
            this.alpha = alpha;
            this.tesselationPerlevel = tesselationPerlevel;
        }


        public int getDrawingPriority() { return drawingPriority; }

        public String getLayerName() { return layerName; }

        public boolean shouldUpdateSun() { return sunUpdate; }

        public boolean usingNasaTimestamp() { return nasaTimestamp; }

        public String getShaderName() { return shaderName; }

        public Integer getRampImageResourceId() { return rampImageResourceId; }

        public String getTrackingEventNameOnSelection() {
            return trackingEventNameOnSelection;
        }

        public float getAlpha() {
            return alpha;
        }

        public int[] getTesselationPerlevel() {
            return tesselationPerlevel;
        }
    }

    /**
     * Pairs a built layer with its type and with the start and end of the time span its frames
     * cover, in epoch milliseconds.
     */
    public static class WeatherLayerWithAnimationData {
        public QuadImageTileLayer layer = null;
        public long startTime = 0;
        public long endTime = 0;
        public EWeatherLayerType layerType = null;

        public WeatherLayerWithAnimationData( EWeatherLayerType type, QuadImageTileLayer layer, long startTime, long endTime) {
            this.layer = layer;
            this.startTime = startTime;
            this.endTime = endTime;
            this.layerType = type;
        }
    }

    public static WeatherLayerWithAnimationData getAnimatedLayer(GlobeController globeController, EWeatherLayerType weatherLayerType, RemoteTileSource.TileSourceDelegate animatedTileSourceDelegate) {

        // This instant seeds the timestamp list; the default time span later takes a fresh current
        // time instead.
        Date nowDate = new Date();

        // get timestamps
        ArrayList<String> timestamps = makeTimestamps(weatherLayerType, nowDate);

        // One tile description per timestamp, in timestamp order, so frame i of the layer matches
        // timestamps.get(i).
        RemoteTileInfoWeatherTiles[] remoteTileInfos = new RemoteTileInfoWeatherTiles[ timestamps.size() ];
        for (int i = 0; i < timestamps.size(); i++) {
            remoteTileInfos[i] = RemoteTileInfoWeatherTiles.getWeatherTilesInfo(timestamps.get(i), weatherLayerType);
        }

        // Only the first description is checked, because it also names the cache directory;
        // without it no layer is built and the caller gets null.
        if (remoteTileInfos[0] == null) {
            return null;
        }

        SphericalMercatorCoordSystem coordSys = new SphericalMercatorCoordSystem();
        MultiplexTileSource multiTileSource = new MultiplexTileSource(globeController, remoteTileInfos, new SphericalMercatorCoordSystem());
        QuadImageTileLayer imageLayer = new QuadImageTileLayer(globeController,coordSys, multiTileSource);

        // The caller's delegate receives the multiplexed source's tile callbacks.
        multiTileSource.delegate = animatedTileSourceDelegate;

        imageLayer.setImageFormat(QuadImageTileLayer.ImageFormat.MaplyImageIntRGBA);
        imageLayer.setSimultaneousFetches(4);
        // One image per frame; getAnimationProgress and setAnimationProgress scale by this depth.
        imageLayer.setImageDepth(remoteTileInfos.length);
        // The layer is built paused; playLayerAnimation sets a non-zero period.
        imageLayer.setAnimationPeriod(0.0f);
        imageLayer.setSingleLevelLoading(false);
        imageLayer.setUseTargetZoomLevel(false);
        imageLayer.setCoverPoles(true);
        imageLayer.setHandleEdges(true);
        imageLayer.setDrawPriority(weatherLayerType.getDrawingPriority());
        imageLayer.setEnable(true);
        imageLayer.setAllowFrameLoading(true);
        // A white colour with the type's alpha, so the ramp colour passes through unchanged and
        // only the opacity varies.
        imageLayer.setColor(1.0f,1.0f,1.0f,weatherLayerType.getAlpha());

        imageLayer.setTesselationSizePerLevel(weatherLayerType.getTesselationPerlevel());

        // Requires a type with a shader name, because getRampShader returns null for the other
        // types.
        RampShader shader = RampShader.getRampShader(globeController, weatherLayerType);

        imageLayer.setShaderName(shader.getName());

        // caching
        File cacheDir = new File(MyApplication.get().getCacheDir(), remoteTileInfos[0].getCacheDir());
        cacheDir.mkdir();
        multiTileSource.setCacheDir(cacheDir);


        long startTimeInMillis = 0, endTimeInMillis = 0;
        // For the yearly types the span runs from the first to the last timestamp, each parsed as
        // a date at midnight in the device's default time zone. Any parse failure falls back to
        // the default 48-hour span.
        if (weatherLayerType == EWeatherLayerType.WEATHER_LAYER_NASA_FIRE
            || weatherLayerType == EWeatherLayerType.WEATHER_LAYER_NASA_CLOUD_FRACTION
            || weatherLayerType == EWeatherLayerType.WEATHER_LAYER_NASA_NET_RADIATION)
        {
            try {
                // extract times
                SimpleDateFormat sdf = new SimpleDateFormat(TIMESTAMP_NASA_DATE_FORMAT);
                String startDate = timestamps.get(0);
                String endDate = timestamps.get(timestamps.size() - 1);
                startTimeInMillis = sdf.parse(startDate).getTime();
                endTimeInMillis = sdf.parse(endDate).getTime();
            }
            catch (Exception e) {
                startTimeInMillis = new Date().getTime();
                endTimeInMillis = startTimeInMillis + NUM_FRAMES * FRAME_INTERVAL_MS;
            }
        }
        else {
            // All other types get a window that starts now and lasts 172,800,000 ms.
            startTimeInMillis = new Date().getTime();
            endTimeInMillis = startTimeInMillis + NUM_FRAMES * FRAME_INTERVAL_MS;
        }

        return new WeatherLayerWithAnimationData(weatherLayerType, imageLayer, startTimeInMillis, endTimeInMillis);
    }


    /**
     * Yearly types get the yearly generator with a count of 12 and the date-only format. All other
     * types get NUM_FRAMES timestamps spaced FRAME_INTERVAL_MS apart in the full format. The size
     * of the returned list sets the frame count and the image depth.
     */
    private static ArrayList<String> makeTimestamps(EWeatherLayerType weatherLayerType, Date date) {

        if (weatherLayerType.usingNasaTimestamp()) {
            return GlobeUtils.makeYearlyTimestamps(TIMESTAMP_NASA_DATE_FORMAT, date, 12);
        } else {
            return GlobeUtils.makeTimestamps(TIMESTAMP_DATE_FORMAT, date, NUM_FRAMES, FRAME_INTERVAL_MS);
        }
    }

    /**
     * This helper and the ones below ignore a null layer.
     */
    public static void playLayerAnimation(QuadImageTileLayer layer) {
        if (layer != null) {
            layer.setAnimationPeriod(LAYER_ANIMATION_PERIOD);
        }
    }

    public static void pauseLayerAnimation(QuadImageTileLayer layer) {
        if (layer != null) {
            layer.setAnimationPeriod(0.0f);
        }
    }

    /**
     * Jumps back to image 0; the animation period is not changed here.
     */
    public static void rewindLayerAnimation(QuadImageTileLayer layer) {
        if (layer != null) {
            layer.setCurrentImage(0.0f, true);
        }
    }

    /**
     * Current image divided by depth: image 4.0 of 16 gives 0.25, and a null layer reports 0.
     */
    public static float getAnimationProgress(QuadImageTileLayer layer) {
        return (layer != null) ? (layer.getCurrentImage() / (float) layer.getImageDepth()) : 0.0f;
    }

    /**
     * Inverse of getAnimationProgress: progress 0.25 on a 16-image layer selects image 4.0, and
     * fractional results are passed on without rounding.
     */
    public static void setAnimationProgress(QuadImageTileLayer layer, float progress) {

        if (layer != null) {
            layer.setCurrentImage(progress * layer.getImageDepth(), false);
        }
    }


}
