// Stand-in for the CacheManager of the vendored ad view SDK (com.velrolia, its code partly in the tree): no ad server is reached (no ad is served); built ad pages are kept in the app's cache folder and served by the local httpd.
package com.velrolia.android.sdk.cache;

import android.content.Context;

import com.velrolia.android.sdk.dao.AdDAO;
import com.velrolia.android.sdk.dao.FileDAO;
import com.velrolia.android.sdk.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class CacheManager {

    private static CacheManager instance;

    private final Context context;
    private final File dir;

    private CacheManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        dir = new File(this.context.getCacheDir(), "adsdk");
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    /** No ad server is reachable from this build: the answer is always "no banner". */
    public AdDAO getSyncAd(String contentUnitId, String networkId, String keyword, int maxWidth, int maxHeight,
                           String trackingGroupName, String humanLanguage, String profileTargeting, String userAgent) {
        return new AdDAO();
    }

    /** Downloads the ad's files; an empty ad has none. */
    public void getSync(List<FileDAO> files) throws IOException {
        if (!files.isEmpty()) {
            throw new IOException("ad files can't be fetched: no ad server");
        }
    }

    public void cacheAdTemplate(String template, String name) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
        OutputStream out = new FileOutputStream(new File(dir, name));
        try {
            out.write(template.getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }

    /** The cached file, or null when there is none. */
    public InputStream getFromCache(String name) {
        File file = new File(dir, name);
        try {
            return file.isFile() ? new FileInputStream(file) : null;
        } catch (IOException e) {
            Log.e(e);
            return null;
        }
    }

    /** Where the local httpd serves the cache, on the port the ad view bound it to. */
    public String getAddressForStorage() {
        int port = context.getSharedPreferences("adition.sdk.prefs", Context.MODE_PRIVATE).getInt("ADSDK_PORT", 54321);
        return "http://localhost:" + port + "/cache_internal/";
    }
}
