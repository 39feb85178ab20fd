package com.solvivik.morecast.network;

import android.content.Context;

import com.android.volley.toolbox.ImageLoader;

/**
 * Hands out the image loader and bitmap cache of the one request queue the NetworkManager holds.
 */
public class VolleySingleton {

    private static VolleySingleton instance;

    private VolleySingleton() {
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton();
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        // The loader is created together with the queue.
        NetworkManager.get().getRequestQueue();
        return NetworkManager.get().getImageLoader();
    }

    public ImageLoader.ImageCache getImageCache() {
        NetworkManager.get().getRequestQueue();
        return NetworkManager.get().getImageCache();
    }
}
