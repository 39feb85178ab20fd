/*
 * Process-wide singleton that holds radar tile bitmaps in memory by key, along with the current
 * LayerInfoModel. Reads and writes of the bitmap map synchronize on the instance, but
 * getBitmapsFromMemory returns the live map itself rather than a copy. startDiskCaching hands the
 * work to a background thread that writes each bitmap into the application's disk cache.
 */
package com.solvivik.morecast.map.data;

import android.graphics.Bitmap;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.model.map.LayerInfoModel;

import java.util.ConcurrentModificationException;
import java.util.HashMap;

public class RadarDataCache {
	private LayerInfoModel layerInfoModel;
	private HashMap<String,Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	
    private RadarDataCache(){}

    /**
     * The instance is created on the first getInstance call; class initialization guarantees a
     * single instance even when first calls run at the same time.
     */
    private static class InstanceHolder{
            private final static RadarDataCache instance = new RadarDataCache();
    }

    /**
     * @return Singleton's instance
     */
    public static RadarDataCache getInstance(){
            return InstanceHolder.instance;
    }
	
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		synchronized (this) {
			bitmapCache.put(key, bitmap);
		}
	}
	
	/**
	 * Recycles every bitmap before clearing, so any bitmap previously handed out by
	 * loadBitmapFromMemoryCache or getBitmapsFromMemory can no longer be drawn after this call.
	 */
	public void clearMemoryCache() {
		synchronized (this) {
			if (bitmapCache != null) {
				for (String key : bitmapCache.keySet()) {
					try {
						Bitmap bmp = bitmapCache.get(key);
						if (bmp != null) {
							bmp.recycle();
						}
					} catch (ConcurrentModificationException e) {
						// do nothing -> skip
					}
				}
				bitmapCache.clear();
			}
		}
	}
	
	public HashMap<String,Bitmap> getBitmapsFromMemory() {
		synchronized (this) {
			return bitmapCache;
		}
	}
	
	public LayerInfoModel getLayerInfoModel() {
		return layerInfoModel;
	}
	
	public boolean hasBitmapsInMemory() {
		boolean result;
		
		synchronized (this) {
			result = bitmapCache.size() > 0;
		}
		
		return result;
	}
	
	public Bitmap loadBitmapFromMemoryCache(String key) {
		Bitmap result;
		
		synchronized (this) {
			result = bitmapCache.get(key);
		}

		return result;
	}
	
	public void setLayerInfoModel(LayerInfoModel layerInfoModel) {
		this.layerInfoModel = layerInfoModel;
	}
	
	/**
	 * The lock covers only creating and starting the thread. That thread iterates a cloned map so
	 * its keys stay fixed while the cache changes; a failed tile is logged and skipped, and any
	 * other failure ends the run.
	 */
	public void startDiskCaching() {
		synchronized (this) {
			Thread t = new Thread() {
				public void run() {
					try {
						HashMap cacheRef = (HashMap) bitmapCache.clone();
						for (Object key : cacheRef.keySet()) {

							if (bitmapCache.get(key) != null) {
								try {
									MyApplication.get().getBitmapDiskCache().putBitmapToDiskCache((String) key, bitmapCache.get(key));
									Utils.log("tile cached ("+ key + ")");
								} catch (Exception e) {
									Utils.log("RadarDataCache.startDiskCaching: the disk caching of one tile failed. Key: " + key);
								}
							}
						}
					} catch (Exception e) {
						Utils.log("RadarDataCache.startDiskCaching: Disck Tile caching completely failed");
					}
				}
			};
			t.start();
		}
	}
}
