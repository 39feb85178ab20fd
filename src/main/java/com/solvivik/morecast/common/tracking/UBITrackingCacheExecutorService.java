package com.solvivik.morecast.common.tracking;

import com.solvivik.morecast.common.Utils;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Mode 0 appends the entry to the tracking cache file; any other mode does nothing. The shared
 * single-thread executor keeps the appends in order.
 */
public class UBITrackingCacheExecutorService implements Runnable {
    public static final ScheduledExecutorService CacheService = Executors.newSingleThreadScheduledExecutor();

    private String entry;
    private int mode;

    public UBITrackingCacheExecutorService(String entry, int mode) {
        this.entry = entry;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            try {
                UBITrackingCacheHelper.save(entry);
            } catch (IOException e) {
                Utils.logException(e);
            }
        }
    }
}
