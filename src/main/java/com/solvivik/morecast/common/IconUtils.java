package com.solvivik.morecast.common;

import android.content.Context;

import com.solvivik.morecast.R;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.model.graph.detail.GraphDetailModel;

public class IconUtils {
    // main weather stripe icons
    private static final int[] weatherStripeIcons = {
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

    // alternative weather stripe icons
    private static final int[] weatherStripeIconsAlt = {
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

    // main weather stripe icons for the graph detail
    private static final int[] graphDetailStripeIcons = {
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

    // alternative weather stripe icons for the graph detail
    private static final int[] graphDetailStripeIconsAlt = {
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

    // weather icons for the weather compare stripes
    private static final int[] compareIcons = {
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

    // alternative weather icons for the weather compare stripes
    private static final int[] compareIconsAlt = {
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

    // main weather icons for favorites
    private static final int[] favoriteIcons = {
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

    // alternative weather icons for favorites
    private static final int[] favoriteIconsAlt = {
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
     * Helper method for displaying the currently set display name of the favorite locations.
     * If the favorite location is the 'current location' and there is no proper defined or returned
     * display name, than we display 'favorite stripe current location icon' + 'favorite stripe current location'
     *
     * @return a displayable favorite location string
     */
    public static String getDisplayNameOrUseCurrentLocationIfNameMissing(Context ctx, PoiPinpointModel model) {
        if ((model.getDisplayName() == null || model.getDisplayName().length() < 1 || model.getDisplayName().equals(" "))
                && model.isCurrentLocation()) {
            return ctx.getString(R.string.favorite_stripe_current_location_icon) + " " + ctx.getString(R.string.favorite_stripe_current_location);
        } else {
            return model.getDisplayName();
        }
    }

    /**
     * Helper method for displaying the currently set display name of the favorite locations.
     * If the favorite location is the 'current location' and there is no proper defined or returned
     * display name, than we display 'favorite stripe current location icon' + 'favorite stripe current location'
     */
    public static String getDisplayNameOrUseCurrentLocationIfNameMissing(Context ctx, LocationModel model) {
        if ((model.getDisplayName() == null || model.getDisplayName().length() < 1 || model.getDisplayName().equals(" "))
                && model.isCurrentLocation()) {
            return ctx.getString(R.string.favorite_stripe_current_location_icon) + " " + ctx.getString(R.string.favorite_stripe_current_location);
        } else {
            return model.getDisplayName();
        }
    }

    /**
     * Helper method for displaying the currently set display name of the favorite locations.
     * If the favorite location is the 'current location' and there is no proper defined or returned
     * display name, than we display 'favorite stripe current location icon' + 'favorite stripe current location'
     */
    public static String getDisplayNameOrUseCurrentLocationIfNameMissing(Context ctx, GraphDetailModel model) {
        if ((model.getDisplayName() == null || model.getDisplayName().length() < 1 || model.getDisplayName().equals(" "))
                && model.isCurrentLocation()) {
            return ctx.getString(R.string.favorite_stripe_current_location_icon) + " " + ctx.getString(R.string.favorite_stripe_current_location);
        } else {
            return model.getDisplayName();
        }
    }

    /**
     * Prepends the 'current location icon' to the display name of the current location.
     * If there is no proper defined or returned display name, see
     * {@link IconUtils#getDisplayNameOrUseCurrentLocationIfNameMissing(Context, PoiPinpointModel)}
     * for that case.
     */
    public static String getDisplayNameWithCurrentLocationIcon(Context ctx, PoiPinpointModel model) {
        if (model == null)
            return "";

        if (model.isCurrentLocation()) {
            if (model.getDisplayName() != null && model.getDisplayName().length() >= 1 && !model.getDisplayName().equals(" "))
                return ctx.getString(R.string.favorite_stripe_current_location_icon) + " " + model.getDisplayName();
            else
                return getDisplayNameOrUseCurrentLocationIfNameMissing(ctx, model);
        } else
            return model.getDisplayName();
    }

    /**
     * Prepends the 'current location icon' to the display name of the current location.
     * If there is no proper defined or returned display name, see
     * {@link IconUtils#getDisplayNameOrUseCurrentLocationIfNameMissing(Context, LocationModel)}
     * for that case.
     */
    public static String getDisplayNameWithCurrentLocationIcon(Context ctx, LocationModel model) {
        if (model == null)
            return "";

        if (model.isCurrentLocation()) {
            if (model.getDisplayName() != null && model.getDisplayName().length() >= 1 && !model.getDisplayName().equals(" "))
                return ctx.getString(R.string.favorite_stripe_current_location_icon) + " " + model.getDisplayName();
            else
                return getDisplayNameOrUseCurrentLocationIfNameMissing(ctx, model);
        } else
            return model.getDisplayName();
    }

    /**
     * Prepends the 'current location icon' to the display name of the current location.
     * If there is no proper defined or returned display name, see
     * {@link IconUtils#getDisplayNameOrUseCurrentLocationIfNameMissing(Context, GraphDetailModel)}
     * for that case.
     */
    public static String getDisplayNameWithCurrentLocationIcon(Context ctx, GraphDetailModel model) {
        if (model == null)
            return "";

        if (model.isCurrentLocation()) {
            if (model.getDisplayName() != null && model.getDisplayName().length() >= 1 && !model.getDisplayName().equals(" "))
                return ctx.getString(R.string.favorite_stripe_current_location_icon) + " " + model.getDisplayName();
            else
                return getDisplayNameOrUseCurrentLocationIfNameMissing(ctx, model);
        } else
            return model.getDisplayName();
    }

    /**
     * Gets the temperature icons for the notification.
     * Everything above 140 and below -80 will be set on 0 for temperature.
     *
     * @param temperature temperature to show the corresponding icon for.
     * @return the resource id of the icon for the number
     */
    public static int getNotificationTemperatureIcon(int temperature, Context context) {
        int notificationIcon = 0;
        if (temperature < -80 || temperature > 140)
            temperature = 0;
        String numberString = Integer.toString(temperature);
        if (temperature < 0) {
            temperature = Math.abs(temperature);
            numberString = Integer.toString(temperature);
            if (temperature < 10)
                numberString = "0" + numberString;
            Utils.log("NumberString: " + numberString);
            notificationIcon = context.getResources().getIdentifier("status_temp_icon_minus_"
                    + numberString, "drawable", context.getPackageName());
        } else {
            if (temperature < 10)
                numberString = "0" + numberString;
            notificationIcon = context.getResources().getIdentifier("status_temp_icon_plus_"
                    + numberString, "drawable", context.getPackageName());

        }
        return notificationIcon;
    }

    /**
     * @param weatherCondition weather condition index with values from 1 to 50
     * @param main true for main weather icons, false for the alternative icons
     * @return icon resource id
     */
    public static int getWeatherIconCompare(int weatherCondition, boolean main) {
        if (weatherCondition < 1 || weatherCondition > 50)
            weatherCondition = 1;
        return main ? compareIcons[weatherCondition-1] : compareIconsAlt[weatherCondition-1];
    }

    /**
     * @param weatherCondition weather condition index with values from 1 to 50
     * @param main true for main weather icons, false for the alternative icons
     * @return icon resource id
     */
    public static int getWeatherIconFavorite(int weatherCondition, boolean main) {
        if (weatherCondition < 1 || weatherCondition > 50)
            weatherCondition = 1;
        return main ? favoriteIcons[weatherCondition-1] : favoriteIconsAlt[weatherCondition-1];
    }

    /**
     * @param weatherCondition weather condition index with values from 1 to 50
     * @param main true for main weather icons, false for the alternative icons
     * @return icon resource id
     */
    public static int getWeatherStripeIcon(int weatherCondition, boolean main) {
        if (weatherCondition < 1 || weatherCondition > 50)
            weatherCondition = 1;
        return main ? weatherStripeIcons[weatherCondition-1] : weatherStripeIconsAlt[weatherCondition-1];
    }

    /**
     * @param weatherCondition weather condition index with values from 1 to 50
     * @param main true for main weather icons, false for the alternative icons
     * @return icon resource id
     */
    public static int getWeatherStripeIconGraphDetail(int weatherCondition, boolean main) {
        if (weatherCondition < 1 || weatherCondition > 50)
            weatherCondition = 1;
        return main ? graphDetailStripeIcons[weatherCondition-1] : graphDetailStripeIconsAlt[weatherCondition-1];
    }
}
