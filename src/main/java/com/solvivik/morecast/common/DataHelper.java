package com.solvivik.morecast.common;

import android.graphics.Bitmap;
import android.location.Location;
import android.util.Log;

import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.model.graph.detail.GraphDetailModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;

import java.util.List;

/**
 * Data shared between screens in memory: the home-screen locations, the background the next screen
 * shows, and the picture, place and image of a share in progress.
 */
public class DataHelper {
    protected static DataHelper instance;

    public static synchronized DataHelper getInstance(){
        if(instance!=null)
            return instance;

        instance = new DataHelper();
        return instance;
    }

    private String backgroundOverlayColor = "#151515";
    private Bitmap croppedBitmap;
    private List<LocationModel> currLocationModels;
    private Location photoLocation;
    private String photoLocationName;
    private Bitmap shareBitmap;
    private Bitmap blurredBackgroundBitmap;
    private Bitmap blurredBackgroundBitmapDarkend;
    private Bitmap radarBitmap;
    private MapCoordinateModel radarCenter;
    private boolean radarLegendNeeded;
    private GraphDetailModel compareDataLeft;
    private GraphDetailModel compareDataRight;

    public LocationModel findLocationByPoi(String id, String name) {
        if (hasLocations()) {
            PoiPinpointModel searchedPoi = new PoiPinpointModel();
            searchedPoi.setPoiId(id);
            searchedPoi.setName(name);

            for (LocationModel locationModel : currLocationModels) {
                PoiPinpointModel locationPoi = new PoiPinpointModel(locationModel);

                if (locationPoi.equalsModel(searchedPoi)) {
                    return locationModel;
                }
            }
        }

        if (hasLocations()) {
            for (LocationModel locationModel : currLocationModels) {
                if (locationModel.getPoiId() != null && locationModel.getPoiId().equals(id)) {
                    return locationModel;
                }
            }
        }

        return null;
    }

    public String getBackgroundOverlayColor() {
        Log.i("Solvivik", "DataHelper.getBackgroundOverlayColor: Color: " + this.backgroundOverlayColor);
        return this.backgroundOverlayColor;
    }

    public Bitmap getCroppedBitmap() {
        return croppedBitmap;
    }

    public List<LocationModel> getCurrLocationModels() {
        return currLocationModels;
    }

    public Location getPhotoLocation() {
        return photoLocation;
    }

    public String getPhotoLocationName() {
        return photoLocationName;
    }

    public Bitmap getShareBitmap() {
        return shareBitmap;
    }

    public boolean hasLocations() {
        return currLocationModels!=null && currLocationModels.size() != 0;
    }

    public boolean isDataLoaded() {
        return hasLocations();
    }

    public LocationModel getActiveLocation() {
        return Utils.getActiveLocationModelFromList(currLocationModels);
    }

    public Bitmap getBlurredBackgroundBitmap() {
        return blurredBackgroundBitmap;
    }

    public Bitmap getBlurredBackgroundBitmapDarkend() {
        return blurredBackgroundBitmapDarkend;
    }

    public Bitmap getRadarBitmap() {
        return radarBitmap;
    }

    public MapCoordinateModel getRadarCenter() {
        return radarCenter;
    }

    public boolean needsRadarLegend() {
        return radarLegendNeeded;
    }

    public boolean isCompareDataLoaded() {
        return compareDataLeft != null && compareDataRight != null;
    }

    /**
     * The left (false) or right (true) location of a comparison.
     */
    public GraphDetailModel getCompareData(boolean right) {
        return right ? compareDataRight : compareDataLeft;
    }

    public void setBackgroundOverlayColor(String backgroundOverlayColor) {
        this.backgroundOverlayColor = backgroundOverlayColor;
    }

    public void setCroppedBitmap(Bitmap croppedBitmap) {
        this.croppedBitmap = croppedBitmap;
    }

    public void setCurrLocationModels(List<LocationModel> currLocationModels) {
        this.currLocationModels = currLocationModels;
    }

    public void removeItemAndSetCurrLocationModels(int position) {
        if (currLocationModels != null && position >= 0 && position < currLocationModels.size()) {
            currLocationModels.remove(position);
        }
    }

    public void setPhotoLocation(Location photoLocation) {
        this.photoLocation = photoLocation;
    }

    public void setPhotoLocationName(String photoLocationName) {
        this.photoLocationName = photoLocationName;
    }

    public void setShareBitmap(Bitmap shareBitmap) {
        this.shareBitmap = shareBitmap;
    }

    public void setBlurredBackgroundBitmap(Bitmap blurredBackgroundBitmap) {
        this.blurredBackgroundBitmap = blurredBackgroundBitmap;
    }

    public void setBlurredBackgroundBitmapDarkend(Bitmap blurredBackgroundBitmapDarkend) {
        this.blurredBackgroundBitmapDarkend = blurredBackgroundBitmapDarkend;
    }

}
