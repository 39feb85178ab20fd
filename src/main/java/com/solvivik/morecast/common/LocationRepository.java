package com.solvivik.morecast.common;

import android.graphics.Bitmap;
import android.location.Location;
import android.util.Log;

import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;

import java.util.List;

public class LocationRepository {
    protected static LocationRepository instance;

    public static synchronized LocationRepository getInstance(){
        if(instance!=null)
            return instance;

        instance = new LocationRepository();
        return instance;
    }

    private String backgroundOverlayColor = "#151515";
    private Bitmap mapBitmap;
    private List locations;
    private Location location;
    private String name;
    private Bitmap legendImage;

    public LocationModel findLocationByPoi(String id, String name) {
        if (hasLocations()) {
            PoiPinpointModel poiPinpointModel2 = new PoiPinpointModel();
            poiPinpointModel2.setPoiId(id);
            poiPinpointModel2.setName(name);

            for (Object object : locations) {
                LocationModel locationModel = (LocationModel) object;
                PoiPinpointModel poiPinpointModel1 = new PoiPinpointModel(locationModel);

                if (poiPinpointModel1.equalsModel(poiPinpointModel2)) {
                    return locationModel;
                }
            }
        }

        if (hasLocations()) {
            for (Object object : locations) {
                LocationModel locationModel = (LocationModel)object;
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

    public Bitmap getMapBitmap() {
        return mapBitmap;
    }

    public List getLocations() {
        return locations;
    }

    public Location getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public Bitmap getLegendImage() {
        return legendImage;
    }

    public boolean hasLocations() {
        return locations!=null && locations.size() != 0;
    }

    public void setBackgroundOverlayColor(String backgroundOverlayColor) {
        this.backgroundOverlayColor = backgroundOverlayColor;
    }

    public void setMapBitmap(Bitmap mapBitmap) {
        this.mapBitmap = mapBitmap;
    }

    public void setLocations(List locations) {
        this.locations = locations;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLegendImage(Bitmap legendImage) {
        this.legendImage = legendImage;
    }

}
