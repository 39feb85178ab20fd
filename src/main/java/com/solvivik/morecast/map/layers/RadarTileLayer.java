/*
 * Serves radar tiles only from RadarDataCache's memory cache and never downloads. For each tile it
 * forms the cache key from the layer name, tile x, y, zoom and a date string made from the set
 * time. A tile shows only if a bitmap was stored under that same key; otherwise the result is
 * null.
 */
package com.solvivik.morecast.map.layers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.mapbox.mapboxsdk.tileprovider.MapTile;
import com.mapbox.mapboxsdk.tileprovider.MapTileLayerBase;
import com.mapbox.mapboxsdk.tileprovider.tilesource.ITileLayer;
import com.solvivik.morecast.common.DateUtils;
import com.solvivik.morecast.map.data.CacheUtils;
import com.solvivik.morecast.map.data.RadarDataCache;

public class RadarTileLayer extends MapTileLayerBase
{
    private String layer;
    private String layerType;
    private long time;
    private Context context;

    public RadarTileLayer(final Context pContext, final ITileLayer pTileLayer, final String layerType)
    {
        super(pContext, pTileLayer);
        context = pContext;
        this.layerType = layerType;
    }

    @Override
    public void detach()
    {
    }

    public String getLayer() {
        return layer;
    }

    @Override
    public Drawable getMapTile(MapTile aTile, boolean pMapTileRequestState) {

        // With no layer set no key can be built, so nothing is drawn.
        if(layer == null)
            return null;

        String radarDate;
        // The date format follows the type: cloud format for model_rain, radar format otherwise.
        if(layerType.equals("model_rain")) {

                radarDate = DateUtils.getRadarCloudDate(time);
        } else {
            radarDate = DateUtils.getRadarDate(time);
        }

        String key = CacheUtils.getBitmapCacheKey(layer, aTile.getX(), aTile.getY(), aTile.getZ(), radarDate);

        Bitmap bitmapFromCache = RadarDataCache.getInstance().loadBitmapFromMemoryCache(key);

        if(bitmapFromCache != null){
            BitmapDrawable b = new BitmapDrawable(context.getResources(),bitmapFromCache);
            // Rain tiles get alpha 127 of 255, about half opacity.
            if(layerType != null && layerType.equals("rain")){
                b.setAlpha(127);
            }
            return b;
        } else {
            return null;
        }

    }

    public long getTime() {
        return time;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public void setLayerType(String layerType) {
        this.layerType = layerType;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
