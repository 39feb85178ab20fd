package com.solvivik.morecast.common;

import android.content.Context;

import com.solvivik.morecast.R;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.model.graph.detail.GraphDetailModel;

public class IconUtils {
    // main weather stripe icons
    private static final int[] weatherStripeIcons = {
    };

    // alternative weather stripe icons
    private static final int[] weatherStripeIconsAlt = {
    };

    // main weather stripe icons for the graph detail
    private static final int[] graphDetailStripeIcons = {
    };

    // alternative weather stripe icons for the graph detail
    private static final int[] graphDetailStripeIconsAlt = {
    };

    // weather icons for the weather compare stripes
    private static final int[] compareIcons = {
    };

    // alternative weather icons for the weather compare stripes
    private static final int[] compareIconsAlt = {
    };

    // main weather icons for favorites
    private static final int[] favoriteIcons = {
    };

    // alternative weather icons for favorites
    private static final int[] favoriteIconsAlt = {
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
