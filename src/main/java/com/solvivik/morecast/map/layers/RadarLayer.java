/*
 * Fetches radar tiles for one point in time through the map library's web tile layer. The caller
 * sets the base URL, layer name, type, time alignment and time before tiles are requested.
 * getTileURL rounds the time and formats it according to the type, and getDrawableFromTile halves
 * the opacity of "rain" tiles.
 */
package com.solvivik.morecast.map.layers;

import com.mapbox.mapboxsdk.tileprovider.MapTile;
import com.mapbox.mapboxsdk.tileprovider.modules.MapTileDownloader;
import com.mapbox.mapboxsdk.tileprovider.tilesource.WebSourceTileLayer;
import com.solvivik.morecast.common.DateUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.map.common.RadarUtils;

import java.util.Calendar;

import uk.co.senab.bitmapcache.CacheableBitmapDrawable;

public class RadarLayer extends WebSourceTileLayer{

    private long time = 0;
    private String layer = null;
    private String url = null;
    private String radarLayerType;
    private int alignment;

    public RadarLayer(){
        // Id and URL are left empty; the real URL comes from setUrl and is used by getTileURL.
        super("", "", false);
    }

    @Override
    public CacheableBitmapDrawable getDrawableFromTile(final MapTileDownloader aDownloader, final MapTile aTile, final boolean hdpiTile) {

        CacheableBitmapDrawable b;
        try {
            b = super.getDrawableFromTile(aDownloader, aTile,hdpiTile);

            // radarLayerType must be set; a null type or a null drawable raises
            // NullPointerException, which the catch below turns into a null result.
            if(radarLayerType.equals("rain")){
                b.setAlpha(127);
            }

            return b;
        } catch (NullPointerException e) {
            Utils.log("RadarLayer.getDrawableFromTile: returned drawable was NULL");
            Utils.logException(e);
            return null;
        }
        catch (Exception e){
            // Any other failure repeats the fetch once, and an exception there propagates to the
            // caller.
            return super.getDrawableFromTile(aDownloader, aTile,hdpiTile);
        }


    }

    @Override
    public String getTileURL(MapTile aTile, boolean hdpiTile) {

        // A time of 0, the default, means the current time.
        long atimestamp = time == 0 ? System.currentTimeMillis() : time;

        Calendar aligned = DateUtils.getCalendarRoundTime(atimestamp,alignment);
        Utils.log("RadarLayer.getTileURL - getTimeInMillis:" + aligned.getTimeInMillis());
        Utils.log("RadarLayer.getTileURL - DateUtils.getRadarDate:" + DateUtils.getRadarDate(aligned.getTimeInMillis()));

        String radarDate;
        if(radarLayerType.equals("model_rain")) {
            // model_rain uses the cloud date format and other types use the radar date format; the
            // tile coordinates go to RadarUtils unchanged.
            radarDate = DateUtils.getRadarCloudDate(aligned.getTimeInMillis());
        } else {
            radarDate = DateUtils.getRadarDate(aligned.getTimeInMillis());
        }

        String radarUrl = RadarUtils.buildRadarTileUrl(url, layer, aTile.getX(), aTile.getY(), aTile.getZ(), radarDate);
        return radarUrl;
    }

    public long getTime() {
        return time;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public void setRadarLayerType(String radarLayerType) {
        this.radarLayerType = radarLayerType;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
