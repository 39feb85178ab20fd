package com.solvivik.morecast.common;

import android.content.Context;

import com.solvivik.morecast.R;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.model.graph.detail.GraphDetailModel;

public abstract class LocationDisplayUtils {

    ////@formatter:off
    static private final int smallDayIcons[] = {
    };

    static private final int smallNightIcons[] = {
    };

    static private final int largeDayIcons[] = {
    };

    static private final int largeNightIcons[] = {
    };

    static private final int windDayIcons[] = {
    };

    static private final int windNightIcons[] = {
    };
    
    static private final int cloudDayIcons[] = {
    };

    static private final int cloudNightIcons[] = {
    };
    //@formatter:on

    public static String getPoiDisplayName(Context context, PoiPinpointModel poi) {
        if ((poi.getDisplayName() == null || poi.getDisplayName().length() < 1 || poi.getDisplayName().equals(" ")) && poi.isCurrentLocation()) {
            return context.getString(R.string.n_your_location) + " " + context.getString(R.string.n_poi);
        } else {
            return poi.getDisplayName();
        }
    }

    public static String getLocationDisplayName(Context context, LocationModel location) {
        if ((location.getDisplayName() == null || location.getDisplayName().length() < 1 || location.getDisplayName().equals(" ")) && location.isCurrentLocation()) {
            return context.getString(R.string.n_your_location) + " " + context.getString(R.string.n_poi);
        } else {
            return location.getDisplayName();
        }
    }
    
    public static String getGraphDisplayName(Context context, GraphDetailModel graph) {
        if ((graph.getDisplayName() == null || graph.getDisplayName().length() < 1 || graph.getDisplayName().equals(" ")) && graph.isCurrentLocation()) {
            return context.getString(R.string.n_your_location) + " " + context.getString(R.string.n_poi);
        } else {
            return graph.getDisplayName();
        }
    }

    public static String getPoiLabel(Context context, PoiPinpointModel poi) {
        if (poi == null) {
            return "";
        } else {
            if (poi.isCurrentLocation()) {
                if (poi.getDisplayName() == null || poi.getDisplayName().length() < 1 || poi.getDisplayName().equals(" ")) {
                    return getPoiDisplayName(context, poi);
                } else {
                    return context.getString(R.string.n_your_location) + " " + poi.getDisplayName();
                }
            } else {
                return poi.getDisplayName();
            }
        }
    }

    public static String getLocationLabel(Context context, LocationModel location) {
        if (location == null) {
            return "";
        } else {
            if (location.isCurrentLocation()) {
                if (location.getDisplayName() == null || location.getDisplayName().length() < 1 || location.getDisplayName().equals(" ")) {
                    return getLocationDisplayName(context, location);
                } else {
                    return context.getString(R.string.n_your_location) + " " + location.getDisplayName();
                }
            } else {
                return location.getDisplayName();
            }
        }
    }
    
    public static String getGraphLabel(Context context, GraphDetailModel graph) {
        if (graph == null) {
            return "";
        } else {
            if (graph.isCurrentLocation()) {
                if (graph.getDisplayName() == null || graph.getDisplayName().length() < 1 || graph.getDisplayName().equals(" ")) {
                    return getGraphDisplayName(context, graph);
                } else {
                    return context.getString(R.string.n_your_location) + " " + graph.getDisplayName();
                }
            } else {
                return graph.getDisplayName();
            }
        }
    }
    
    public static int getTemperatureIconResId(int temperature, Context context) { 
        
        int iconResource = 0;
        String numberString = Integer.toString(temperature);
        
        if(temperature < -80 || temperature > 140) {
            temperature = 0;
        }
        
        if(temperature < 0 ) {
            int absTemperature = Math.abs(temperature);
            numberString = Integer.toString(absTemperature);
            if(absTemperature < 10) {
                numberString = "0" + numberString;
            }
            CommonUtils.logDebug("NumberString: " + numberString);
            iconResource = context.getResources().getIdentifier("status_temp_icon_minus_" + numberString, "drawable", context.getPackageName());
            
        } else {
            if(temperature < 10) {
                numberString = "0" + numberString;
            }
            iconResource = context.getResources().getIdentifier("status_temp_icon_plus_" + numberString, "drawable", context.getPackageName());
        }
        
        return iconResource;
    }
    
    // wind category is also out of given range.. setting default to 1 
    public static int getWindIconResId(int windCategory, boolean isDaytime) {
        if(windCategory < 1 || windCategory > 50) { 
            windCategory = 1;
        }
        return (isDaytime ? windDayIcons[windCategory-1] : windNightIcons[windCategory-1]);
    }

    public static int getCloudIconResId(int cloudCategory, boolean isDaytime) {
        if(cloudCategory < 1 || cloudCategory > 50) { 
            cloudCategory = 1;
        }
        return isDaytime ? cloudDayIcons[cloudCategory-1] : cloudNightIcons[cloudCategory-1];
    }
    
    public static int getSmallIconResId(int categoryId, boolean isDaytime) {
        if(categoryId < 1 || categoryId > 50) { 
            categoryId = 1;
        }
        return isDaytime ? smallDayIcons[categoryId-1] : smallNightIcons[categoryId-1];
    }

    public static int getLargeIconResId(int categoryId, boolean isDaytime) {
        if(categoryId < 1 || categoryId > 50) { 
            categoryId = 1;
        }
        return isDaytime ? largeDayIcons[categoryId-1] : largeNightIcons[categoryId-1];
    }
}
