/*
 * Loads radar tile bitmaps for a rectangle of tile numbers at one zoom and layer, and puts each
 * one into the shared RadarDataCache memory cache. For each tile it tries the disk cache first and
 * falls back to the network. It reports the total tile count to the DownloadService up front, then
 * one tileLoaded call per tile, and finally taskCompleted unless it was cancelled. setTime should
 * be called before execute, because the time picks the date text used in cache keys and URLs;
 * layerNumber only appears in log text.
 */
package com.solvivik.morecast.map.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.DateUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.map.common.RadarUtils;
import com.solvivik.morecast.map.data.CacheUtils;
import com.solvivik.morecast.map.data.DownloadService;
import com.solvivik.morecast.map.data.RadarDataCache;
import com.solvivik.morecast.model.map.TileNumber;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class LoadRadarTilesTask extends AsyncTask<TileNumber, Void, Void> {
    private DownloadService downloadService;
    /**
     * Timestamp formatted into the radar date text of keys and URLs; it stays 0 unless setTime is
     * called.
     */
    private long time;
    private int zoom;
    private String layer;
    private String baseUrl;
    private String model;
    /**
     * Only read in log messages.
     */
    private int layerNumber;

    public LoadRadarTilesTask(DownloadService downloadService, int zoom, String layer, String baseUrl, String model) {
        this.zoom = zoom;
        this.downloadService = downloadService;
        this.layer = layer;
        this.baseUrl = baseUrl;
        this.model = model;
    }

    /**
     * Expects params[0] and params[1] as opposite corner tiles, in either order, since min and max
     * sort them; fewer than two params throws.
     */
    @Override
    protected Void doInBackground(TileNumber... params) {
        Utils.log("start asynctask: " + layerNumber);
        int tilesLoadFailedCount = 0;
        TileNumber topLeft = params[0];
        TileNumber bottomRight = params[1];

        int xMin = Math.min(bottomRight.x, topLeft.x);
        // Upper bounds are exclusive, hence the +1: corners at x=3 and x=5 give xMin 3 and xMax 6,
        // so three columns.
        int xMax = Math.max(bottomRight.x, topLeft.x) + 1;
        int yMin = Math.min(bottomRight.y, topLeft.y);
        int yMax = Math.max(bottomRight.y, topLeft.y) + 1;
        int zoom = this.zoom;

        // For example, 3 columns by 2 rows gives 6 tiles, all announced before any loading starts.
        int tilesToLoadCount = (xMax - xMin) * (yMax - yMin);
        Utils.log("tiles to load: " + tilesToLoadCount);

        // tell the service how many tiles to load
        downloadService.addToTilesCount(tilesToLoadCount);

        String radarDateText;
        // "model_rain" uses the cloud date format; any other model, including null, uses the radar
        // date format.
        if (model != null && model.equals("model_rain")) {
            radarDateText = DateUtils.getRadarCloudDate(time);
        } else {
            radarDateText = DateUtils.getRadarDate(time);
        }

        long totalDownloadTime = 0;

        for (int tileX = xMin; tileX < xMax; tileX++) {
            for (int tileY = yMin; tileY < yMax; tileY++) {
                // stop if the task has been cancelled
                if (isCancelled()) {
                    return null;
                }

                // The same key is used for the disk lookup and the memory cache, so later lookups
                // by layer, tile, zoom and date match.
                String key = CacheUtils.getBitmapCacheKey(layer, tileX, tileY, zoom, radarDateText);
                String urlString = RadarUtils.buildRadarTileUrl(baseUrl, layer, tileX, tileY, zoom, radarDateText);
                long startTime = System.currentTimeMillis();

                Bitmap bitmap = null;
                // Any exception here leaves bitmap null, so the tile counts as failed instead of
                // aborting the remaining tiles.
                try {
                    // Try disk cache first
                    bitmap = MyApplication.get().getBitmapDiskCache().getBitmapFromDisk(key);
                    Utils.log("LoadRadarTilesTask.load image from cache: " + (bitmap != null) + " - " + radarDateText);
                    if (bitmap == null) {
                        // Not found in disk cache
                        bitmap = loadBitmapFromNetwork(urlString);
                    }
                } catch (IOException e) {
                    Utils.logException(e);
                } catch (IllegalArgumentException ie) {
                    Utils.logException(ie);
                } catch (Exception e) {
                    Utils.logException(e);
                }

                // The measured time also covers disk cache hits, not only network downloads.
                long downloadTime = System.currentTimeMillis() - startTime;
                totalDownloadTime += downloadTime;
                Utils.log("download time: " + downloadTime);

                if (bitmap != null) {
                    RadarDataCache.getInstance().addBitmapToMemoryCache(key, bitmap);
                } else {
                    tilesLoadFailedCount++;
                }

                // tell the service we loaded one tile
                downloadService.tileLoaded();
            }
        }

        Utils.log("LoadRadarTilesTask.tiles failed: " + tilesLoadFailedCount);

        Utils.log("LoadRadarTilesTask.start asynctask end: " + totalDownloadTime);
        return null;
    }

    public long getTime() {
        return time;
    }

    /**
     * Load one bitmap from the network.
     */
    public Bitmap loadBitmapFromNetwork(String urlString) throws FileNotFoundException {
        // Returns null after an OutOfMemoryError, a malformed URL, any other IOException, or a
        // stream BitmapFactory cannot decode. Only FileNotFoundException is rethrown, and the
        // IOException handler in doInBackground catches it.
        Bitmap bitmap = null;

        InputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            final URL url = new URL(urlString);

            URLConnection connection = url.openConnection();
            // Allows a response cache to serve the tile if one is installed.
            connection.setUseCaches(true);
            connection.setRequestProperty("Connection", "keep-alive");
            connection.connect();

            inputStream = connection.getInputStream();

            // Buffers reads in 50 KB chunks while decoding.
            bufferedInputStream = new BufferedInputStream(inputStream, 50 * 1024);

            // decode stream to bitmap
            bitmap = BitmapFactory.decodeStream(bufferedInputStream);

        } catch (OutOfMemoryError e) {
            Utils.log("LoadRadarTilesTask.loadBitmapFromNetwork OutOfMemoryError: loading one bitmap from the network failed. Url:" + urlString);
            Utils.logException(e);
        } catch (MalformedURLException e) {
            Utils.log("LoadRadarTilesTask.loadBitmapFromNetwork MalformedURLException: loading one bitmap from the network failed. Url:" + urlString);
            Utils.logException(e);
        } catch (FileNotFoundException e) {
            Utils.log("LoadRadarTilesTask.loadBitmapFromNetwork FileNotFoundException: loading one bitmap from the network failed. Url:" + urlString);
            Utils.logException(e);
            throw new FileNotFoundException(e.getMessage());
        } catch (IOException e) {
            Utils.log("LoadRadarTilesTask.loadBitmapFromNetwork IOException: loading one bitmap from the network failed. Url:" + urlString);
            Utils.logException(e);
        } finally {
            // Each stream is closed in its own try, so a failing close is logged without skipping
            // the other close.
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    Utils.logException(e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Utils.logException(e);
                }
            }
        }

        return bitmap;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // A cancelled task never reports completion to the service.
        if (!isCancelled()) {
            downloadService.taskCompleted(this);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public void setLayerNumber(int layerNumber) {
        this.layerNumber = layerNumber;
    }

    /**
     * Must run before execute; doInBackground reads time once to build the date text.
     */
    public void setTime(long time) {
        Utils.log("setTime (" + layerNumber + ")");
        this.time = time;
    }
}
