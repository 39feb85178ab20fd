package com.solvivik.morecast.map.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps radar tiles as PNG files in a cache folder, one file per cache key (see CacheUtils).
 */
public class BitmapDiskCache {

    private final File directory;

    public BitmapDiskCache(File cacheDir) {
        directory = new File(cacheDir, "radar_tiles");
    }

    /**
     * @return the stored tile, or null when none is stored under this key
     */
    public Bitmap getBitmapFromDisk(String key) {
        File file = new File(directory, key + ".png");
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public void putBitmapToDiskCache(String key, Bitmap bitmap) throws IOException {
        directory.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(directory, key + ".png"));
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
