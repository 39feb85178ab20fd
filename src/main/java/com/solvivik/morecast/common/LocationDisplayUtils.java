/*
 * Builds location names for display and maps weather, wind, cloud and temperature values to
 * drawable resource ids. Each of the three model types, POI, location and graph, gets the same
 * pair of methods. The display-name method replaces a blank current-location name with fixed text,
 * and the label method also puts the n_your_location string before a real current-location name.
 * Icon categories are clamped to 1 to 50 and index fixed day and night tables, while temperature
 * icons are found by a resource name built at run time.
 */
package com.solvivik.morecast.common;

import android.content.Context;

import com.solvivik.morecast.R;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.model.graph.detail.GraphDetailModel;

public abstract class LocationDisplayUtils {

    ////@formatter:off
    static private final int smallDayIcons[] = {
            R.drawable.weathericon_1, R.drawable.weathericon_2, R.drawable.weathericon_3, R.drawable.weathericon_4, R.drawable.weathericon_5,
            R.drawable.weathericon_6, R.drawable.weathericon_7, R.drawable.weathericon_8, R.drawable.weathericon_9, R.drawable.weathericon_10,
            R.drawable.weathericon_11, R.drawable.weathericon_12, R.drawable.weathericon_13, R.drawable.weathericon_14, R.drawable.weathericon_15,
            R.drawable.weathericon_16, R.drawable.weathericon_17, R.drawable.weathericon_18, R.drawable.weathericon_19, R.drawable.weathericon_20,
            R.drawable.weathericon_21, R.drawable.weathericon_22, R.drawable.weathericon_23, R.drawable.weathericon_24, R.drawable.weathericon_25,
            R.drawable.weathericon_26, R.drawable.weathericon_27, R.drawable.weathericon_28, R.drawable.weathericon_29, R.drawable.weathericon_30,
            R.drawable.weathericon_31, R.drawable.weathericon_32, R.drawable.weathericon_33, R.drawable.weathericon_34, R.drawable.weathericon_35,
            R.drawable.weathericon_36, R.drawable.weathericon_37, R.drawable.weathericon_38, R.drawable.weathericon_39, R.drawable.weathericon_40,
            R.drawable.weathericon_41, R.drawable.weathericon_42, R.drawable.weathericon_43, R.drawable.weathericon_44, R.drawable.weathericon_45,
            R.drawable.weathericon_46, R.drawable.weathericon_47, R.drawable.weathericon_48, R.drawable.weathericon_49, R.drawable.weathericon_50
    };

    /**
     * Night twin of the small day table above: entry i holds the night drawable for category i +
     * 1. Both tables must keep the same length and order for the isDaytime switch to pick matching
     * icons.
     */
    static private final int smallNightIcons[] = {
            R.drawable.weathericon_night_1, R.drawable.weathericon_night_2, R.drawable.weathericon_night_3, R.drawable.weathericon_night_4, R.drawable.weathericon_night_5,
            R.drawable.weathericon_night_6, R.drawable.weathericon_night_7, R.drawable.weathericon_night_8, R.drawable.weathericon_night_9, R.drawable.weathericon_night_10,
            R.drawable.weathericon_night_11, R.drawable.weathericon_night_12, R.drawable.weathericon_night_13, R.drawable.weathericon_night_14, R.drawable.weathericon_night_15,
            R.drawable.weathericon_night_16, R.drawable.weathericon_night_17, R.drawable.weathericon_night_18, R.drawable.weathericon_night_19, R.drawable.weathericon_night_20,
            R.drawable.weathericon_night_21, R.drawable.weathericon_night_22, R.drawable.weathericon_night_23, R.drawable.weathericon_night_24, R.drawable.weathericon_night_25,
            R.drawable.weathericon_night_26, R.drawable.weathericon_night_27, R.drawable.weathericon_night_28, R.drawable.weathericon_night_29, R.drawable.weathericon_night_30,
            R.drawable.weathericon_night_31, R.drawable.weathericon_night_32, R.drawable.weathericon_night_33, R.drawable.weathericon_night_34, R.drawable.weathericon_night_35,
            R.drawable.weathericon_night_36, R.drawable.weathericon_night_37, R.drawable.weathericon_night_38, R.drawable.weathericon_night_39, R.drawable.weathericon_night_40,
            R.drawable.weathericon_night_41, R.drawable.weathericon_night_42, R.drawable.weathericon_night_43, R.drawable.weathericon_night_44, R.drawable.weathericon_night_45,
            R.drawable.weathericon_night_46, R.drawable.weathericon_night_47, R.drawable.weathericon_night_48, R.drawable.weathericon_night_49, R.drawable.weathericon_night_50
    };

    /**
     * Lists the same fifty day drawables, in the same order, as the small day table, and
     * getLargeIconResId indexes it exactly as getSmallIconResId indexes that table.
     */
    static private final int largeDayIcons[] = {
            R.drawable.weathericon_1, R.drawable.weathericon_2, R.drawable.weathericon_3, R.drawable.weathericon_4, R.drawable.weathericon_5,
            R.drawable.weathericon_6, R.drawable.weathericon_7, R.drawable.weathericon_8, R.drawable.weathericon_9, R.drawable.weathericon_10,
            R.drawable.weathericon_11, R.drawable.weathericon_12, R.drawable.weathericon_13, R.drawable.weathericon_14, R.drawable.weathericon_15,
            R.drawable.weathericon_16, R.drawable.weathericon_17, R.drawable.weathericon_18, R.drawable.weathericon_19, R.drawable.weathericon_20,
            R.drawable.weathericon_21, R.drawable.weathericon_22, R.drawable.weathericon_23, R.drawable.weathericon_24, R.drawable.weathericon_25,
            R.drawable.weathericon_26, R.drawable.weathericon_27, R.drawable.weathericon_28, R.drawable.weathericon_29, R.drawable.weathericon_30,
            R.drawable.weathericon_31, R.drawable.weathericon_32, R.drawable.weathericon_33, R.drawable.weathericon_34, R.drawable.weathericon_35,
            R.drawable.weathericon_36, R.drawable.weathericon_37, R.drawable.weathericon_38, R.drawable.weathericon_39, R.drawable.weathericon_40,
            R.drawable.weathericon_41, R.drawable.weathericon_42, R.drawable.weathericon_43, R.drawable.weathericon_44, R.drawable.weathericon_45,
            R.drawable.weathericon_46, R.drawable.weathericon_47, R.drawable.weathericon_48, R.drawable.weathericon_49, R.drawable.weathericon_50
    };

    /**
     * Night counterpart of largeDayIcons, read with the same category-minus-one index.
     */
    static private final int largeNightIcons[] = {
            R.drawable.weathericon_night_1, R.drawable.weathericon_night_2, R.drawable.weathericon_night_3, R.drawable.weathericon_night_4, R.drawable.weathericon_night_5,
            R.drawable.weathericon_night_6, R.drawable.weathericon_night_7, R.drawable.weathericon_night_8, R.drawable.weathericon_night_9, R.drawable.weathericon_night_10,
            R.drawable.weathericon_night_11, R.drawable.weathericon_night_12, R.drawable.weathericon_night_13, R.drawable.weathericon_night_14, R.drawable.weathericon_night_15,
            R.drawable.weathericon_night_16, R.drawable.weathericon_night_17, R.drawable.weathericon_night_18, R.drawable.weathericon_night_19, R.drawable.weathericon_night_20,
            R.drawable.weathericon_night_21, R.drawable.weathericon_night_22, R.drawable.weathericon_night_23, R.drawable.weathericon_night_24, R.drawable.weathericon_night_25,
            R.drawable.weathericon_night_26, R.drawable.weathericon_night_27, R.drawable.weathericon_night_28, R.drawable.weathericon_night_29, R.drawable.weathericon_night_30,
            R.drawable.weathericon_night_31, R.drawable.weathericon_night_32, R.drawable.weathericon_night_33, R.drawable.weathericon_night_34, R.drawable.weathericon_night_35,
            R.drawable.weathericon_night_36, R.drawable.weathericon_night_37, R.drawable.weathericon_night_38, R.drawable.weathericon_night_39, R.drawable.weathericon_night_40,
            R.drawable.weathericon_night_41, R.drawable.weathericon_night_42, R.drawable.weathericon_night_43, R.drawable.weathericon_night_44, R.drawable.weathericon_night_45,
            R.drawable.weathericon_night_46, R.drawable.weathericon_night_47, R.drawable.weathericon_night_48, R.drawable.weathericon_night_49, R.drawable.weathericon_night_50
    };

    /**
     * Day table for getWindIconResId. It holds the same drawables as the other day tables, so a
     * wind category maps to the weather icon with the same number.
     */
    static private final int windDayIcons[] = {
            R.drawable.weathericon_1, R.drawable.weathericon_2, R.drawable.weathericon_3, R.drawable.weathericon_4, R.drawable.weathericon_5,
            R.drawable.weathericon_6, R.drawable.weathericon_7, R.drawable.weathericon_8, R.drawable.weathericon_9, R.drawable.weathericon_10,
            R.drawable.weathericon_11, R.drawable.weathericon_12, R.drawable.weathericon_13, R.drawable.weathericon_14, R.drawable.weathericon_15,
            R.drawable.weathericon_16, R.drawable.weathericon_17, R.drawable.weathericon_18, R.drawable.weathericon_19, R.drawable.weathericon_20,
            R.drawable.weathericon_21, R.drawable.weathericon_22, R.drawable.weathericon_23, R.drawable.weathericon_24, R.drawable.weathericon_25,
            R.drawable.weathericon_26, R.drawable.weathericon_27, R.drawable.weathericon_28, R.drawable.weathericon_29, R.drawable.weathericon_30,
            R.drawable.weathericon_31, R.drawable.weathericon_32, R.drawable.weathericon_33, R.drawable.weathericon_34, R.drawable.weathericon_35,
            R.drawable.weathericon_36, R.drawable.weathericon_37, R.drawable.weathericon_38, R.drawable.weathericon_39, R.drawable.weathericon_40,
            R.drawable.weathericon_41, R.drawable.weathericon_42, R.drawable.weathericon_43, R.drawable.weathericon_44, R.drawable.weathericon_45,
            R.drawable.weathericon_46, R.drawable.weathericon_47, R.drawable.weathericon_48, R.drawable.weathericon_49, R.drawable.weathericon_50
    };

    /**
     * Night table for getWindIconResId. Because the category is clamped first, no index outside 0
     * to 49 ever reaches it.
     */
    static private final int windNightIcons[] = {
            R.drawable.weathericon_night_1, R.drawable.weathericon_night_2, R.drawable.weathericon_night_3, R.drawable.weathericon_night_4, R.drawable.weathericon_night_5,
            R.drawable.weathericon_night_6, R.drawable.weathericon_night_7, R.drawable.weathericon_night_8, R.drawable.weathericon_night_9, R.drawable.weathericon_night_10,
            R.drawable.weathericon_night_11, R.drawable.weathericon_night_12, R.drawable.weathericon_night_13, R.drawable.weathericon_night_14, R.drawable.weathericon_night_15,
            R.drawable.weathericon_night_16, R.drawable.weathericon_night_17, R.drawable.weathericon_night_18, R.drawable.weathericon_night_19, R.drawable.weathericon_night_20,
            R.drawable.weathericon_night_21, R.drawable.weathericon_night_22, R.drawable.weathericon_night_23, R.drawable.weathericon_night_24, R.drawable.weathericon_night_25,
            R.drawable.weathericon_night_26, R.drawable.weathericon_night_27, R.drawable.weathericon_night_28, R.drawable.weathericon_night_29, R.drawable.weathericon_night_30,
            R.drawable.weathericon_night_31, R.drawable.weathericon_night_32, R.drawable.weathericon_night_33, R.drawable.weathericon_night_34, R.drawable.weathericon_night_35,
            R.drawable.weathericon_night_36, R.drawable.weathericon_night_37, R.drawable.weathericon_night_38, R.drawable.weathericon_night_39, R.drawable.weathericon_night_40,
            R.drawable.weathericon_night_41, R.drawable.weathericon_night_42, R.drawable.weathericon_night_43, R.drawable.weathericon_night_44, R.drawable.weathericon_night_45,
            R.drawable.weathericon_night_46, R.drawable.weathericon_night_47, R.drawable.weathericon_night_48, R.drawable.weathericon_night_49, R.drawable.weathericon_night_50
    };
    
    /**
     * Day table for getCloudIconResId, laid out like the others with fifty entries for categories
     * 1 to 50.
     */
    static private final int cloudDayIcons[] = {
            R.drawable.weathericon_1, R.drawable.weathericon_2, R.drawable.weathericon_3, R.drawable.weathericon_4, R.drawable.weathericon_5,
            R.drawable.weathericon_6, R.drawable.weathericon_7, R.drawable.weathericon_8, R.drawable.weathericon_9, R.drawable.weathericon_10,
            R.drawable.weathericon_11, R.drawable.weathericon_12, R.drawable.weathericon_13, R.drawable.weathericon_14, R.drawable.weathericon_15,
            R.drawable.weathericon_16, R.drawable.weathericon_17, R.drawable.weathericon_18, R.drawable.weathericon_19, R.drawable.weathericon_20,
            R.drawable.weathericon_21, R.drawable.weathericon_22, R.drawable.weathericon_23, R.drawable.weathericon_24, R.drawable.weathericon_25,
            R.drawable.weathericon_26, R.drawable.weathericon_27, R.drawable.weathericon_28, R.drawable.weathericon_29, R.drawable.weathericon_30,
            R.drawable.weathericon_31, R.drawable.weathericon_32, R.drawable.weathericon_33, R.drawable.weathericon_34, R.drawable.weathericon_35,
            R.drawable.weathericon_36, R.drawable.weathericon_37, R.drawable.weathericon_38, R.drawable.weathericon_39, R.drawable.weathericon_40,
            R.drawable.weathericon_41, R.drawable.weathericon_42, R.drawable.weathericon_43, R.drawable.weathericon_44, R.drawable.weathericon_45,
            R.drawable.weathericon_46, R.drawable.weathericon_47, R.drawable.weathericon_48, R.drawable.weathericon_49, R.drawable.weathericon_50
    };

    /**
     * Night table for getCloudIconResId. Adding a category means growing all eight tables and
     * changing the 50 bounds in the four icon methods together.
     */
    static private final int cloudNightIcons[] = {
            R.drawable.weathericon_night_1, R.drawable.weathericon_night_2, R.drawable.weathericon_night_3, R.drawable.weathericon_night_4, R.drawable.weathericon_night_5,
            R.drawable.weathericon_night_6, R.drawable.weathericon_night_7, R.drawable.weathericon_night_8, R.drawable.weathericon_night_9, R.drawable.weathericon_night_10,
            R.drawable.weathericon_night_11, R.drawable.weathericon_night_12, R.drawable.weathericon_night_13, R.drawable.weathericon_night_14, R.drawable.weathericon_night_15,
            R.drawable.weathericon_night_16, R.drawable.weathericon_night_17, R.drawable.weathericon_night_18, R.drawable.weathericon_night_19, R.drawable.weathericon_night_20,
            R.drawable.weathericon_night_21, R.drawable.weathericon_night_22, R.drawable.weathericon_night_23, R.drawable.weathericon_night_24, R.drawable.weathericon_night_25,
            R.drawable.weathericon_night_26, R.drawable.weathericon_night_27, R.drawable.weathericon_night_28, R.drawable.weathericon_night_29, R.drawable.weathericon_night_30,
            R.drawable.weathericon_night_31, R.drawable.weathericon_night_32, R.drawable.weathericon_night_33, R.drawable.weathericon_night_34, R.drawable.weathericon_night_35,
            R.drawable.weathericon_night_36, R.drawable.weathericon_night_37, R.drawable.weathericon_night_38, R.drawable.weathericon_night_39, R.drawable.weathericon_night_40,
            R.drawable.weathericon_night_41, R.drawable.weathericon_night_42, R.drawable.weathericon_night_43, R.drawable.weathericon_night_44, R.drawable.weathericon_night_45,
            R.drawable.weathericon_night_46, R.drawable.weathericon_night_47, R.drawable.weathericon_night_48, R.drawable.weathericon_night_49, R.drawable.weathericon_night_50
    };
    //@formatter:on

    public static String getPoiDisplayName(Context context, PoiPinpointModel poi) {
        // A name counts as blank when it is null, empty or exactly one space; two spaces pass as a
        // real name. Only a blank name on a current-location POI is replaced, by the
        // n_your_location and n_poi strings joined with a space. Every other case returns the
        // stored name, null included, and poi itself must not be null.
        if ((poi.getDisplayName() == null || poi.getDisplayName().length() < 1 || poi.getDisplayName().equals(" ")) && poi.isCurrentLocation()) {
            return context.getString(R.string.n_your_location) + " " + context.getString(R.string.n_poi);
        } else {
            return poi.getDisplayName();
        }
    }

    /**
     * Same rule as getPoiDisplayName, for a LocationModel. The fallback text appears only when the
     * name is blank and the model is the current location; a blank name on any other location
     * comes back unchanged, possibly null.
     */
    public static String getLocationDisplayName(Context context, LocationModel location) {
        if ((location.getDisplayName() == null || location.getDisplayName().length() < 1 || location.getDisplayName().equals(" ")) && location.isCurrentLocation()) {
            return context.getString(R.string.n_your_location) + " " + context.getString(R.string.n_poi);
        } else {
            return location.getDisplayName();
        }
    }
    
    /**
     * Same rule, for a GraphDetailModel. graph must not be null here, unlike in getGraphLabel,
     * which checks for it.
     */
    public static String getGraphDisplayName(Context context, GraphDetailModel graph) {
        if ((graph.getDisplayName() == null || graph.getDisplayName().length() < 1 || graph.getDisplayName().equals(" ")) && graph.isCurrentLocation()) {
            return context.getString(R.string.n_your_location) + " " + context.getString(R.string.n_poi);
        } else {
            return graph.getDisplayName();
        }
    }

    /**
     * A null POI gives an empty string instead of an exception.
     */
    public static String getPoiLabel(Context context, PoiPinpointModel poi) {
        if (poi == null) {
            return "";
        } else {
            // For the current location, a blank name goes to getPoiDisplayName, which then always
            // returns the joined fallback text. A real name such as Vienna becomes the
            // n_your_location string, a space and Vienna. Any other POI returns its name as
            // stored, which may be null or blank.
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

    /**
     * Mirrors getPoiLabel for a LocationModel. Null gives an empty string, and only current
     * locations get the n_your_location prefix or the fallback text.
     */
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
    
    /**
     * Mirrors getPoiLabel for a GraphDetailModel, with the same three outcomes: a blank current
     * location, a named current location, and any other graph.
     */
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
    
    /**
     * Builds a drawable name from the sign and size of the temperature and resolves it with
     * Resources.getIdentifier, which gives 0 when no drawable has that name. Sizes below 10 are
     * zero-padded to two digits. For example, -5 becomes status_temp_icon_minus_05, 7 becomes
     * status_temp_icon_plus_07 and 23 becomes status_temp_icon_plus_23.
     */
    public static int getTemperatureIconResId(int temperature, Context context) { 
        
        int iconResource = 0;
        String numberString = Integer.toString(temperature);
        
        // A value outside -80 to 140 sets temperature to 0, so it takes the plus branch.
        if(temperature < -80 || temperature > 140) {
            temperature = 0;
        }
        
        // The minus branch works on the absolute value, so -12 looks up status_temp_icon_minus_12
        // and -80 looks up status_temp_icon_minus_80.
        if(temperature < 0 ) {
            int absTemperature = Math.abs(temperature);
            numberString = Integer.toString(absTemperature);
            if(absTemperature < 10) {
                numberString = "0" + numberString;
            }
            CommonUtils.logDebug("NumberString: " + numberString);
            // The name is looked up among the drawables of the application's own package, so the
            // icons must be bundled under exactly these names.
            iconResource = context.getResources().getIdentifier("status_temp_icon_minus_" + numberString, "drawable", context.getPackageName());
            
        } else {
            // 0 to 9 are padded, so 0 gives status_temp_icon_plus_00, while 10 to 140 keep their
            // digits as they are.
            if(temperature < 10) {
                numberString = "0" + numberString;
            }
            iconResource = context.getResources().getIdentifier("status_temp_icon_plus_" + numberString, "drawable", context.getPackageName());
        }
        
        return iconResource;
    }
    
    // wind category is also out of given range.. setting default to 1 
    public static int getWindIconResId(int windCategory, boolean isDaytime) {
        // Any category below 1 or above 50 becomes 1, which keeps the index below within 0 to 49.
        // For example, 0 and 51 both read the first entry, and 50 reads index 49.
        if(windCategory < 1 || windCategory > 50) { 
            windCategory = 1;
        }
        return (isDaytime ? windDayIcons[windCategory-1] : windNightIcons[windCategory-1]);
    }

    /**
     * Same clamping as getWindIconResId: a cloud category outside 1 to 50 is treated as 1, then
     * category minus one indexes the day or night cloud table. For example, 12 at night reads
     * cloudNightIcons[11].
     */
    public static int getCloudIconResId(int cloudCategory, boolean isDaytime) {
        if(cloudCategory < 1 || cloudCategory > 50) { 
            cloudCategory = 1;
        }
        return isDaytime ? cloudDayIcons[cloudCategory-1] : cloudNightIcons[cloudCategory-1];
    }
    
    /**
     * Clamps to 1 to 50 like the other icon methods and reads the small tables. For example, 3 by
     * day reads smallDayIcons[2], and -4 by night reads smallNightIcons[0].
     */
    public static int getSmallIconResId(int categoryId, boolean isDaytime) {
        if(categoryId < 1 || categoryId > 50) { 
            categoryId = 1;
        }
        return isDaytime ? smallDayIcons[categoryId-1] : smallNightIcons[categoryId-1];
    }

    /**
     * Clamps and indexes like getSmallIconResId but reads the large tables, which give the same
     * ids for the same input.
     */
    public static int getLargeIconResId(int categoryId, boolean isDaytime) {
        if(categoryId < 1 || categoryId > 50) { 
            categoryId = 1;
        }
        return isDaytime ? largeDayIcons[categoryId-1] : largeNightIcons[categoryId-1];
    }
}
