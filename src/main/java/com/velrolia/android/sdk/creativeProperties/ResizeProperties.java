/*
 * Describes a resize request for an ad: DimensionProperties keeps width and height, and this class
 * adds the offsets, whether the ad may extend offscreen and where a custom close region sits, read
 * from JSON or given directly.
 */
package com.velrolia.android.sdk.creativeProperties;

import org.json.JSONException;
import org.json.JSONObject;

public class ResizeProperties extends DimensionProperties {
    private static final String ALLOW_OFFSCREEN = "allowOffscreen";
    private boolean allowOffscreen;

    private static final String CUSTOM_CLOSE_POSITION = "customClosePosition";
    private String customClosePosition;

    private static final String OFFSET_X = "offsetX";
    private int offsetX;

    private static final String OFFSET_Y = "offsetY";
    private int offsetY;

    /**
     * Stores the values as given with no range checks, so negative offsets or a null close
     * position pass through unchanged.
     */
    public ResizeProperties(int width, int height, int offsetX, int offsetY, boolean allowOffscreen, String customClosePosition) {
        super(width, height);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.allowOffscreen = allowOffscreen;
        this.customClosePosition = customClosePosition;

    }

    /**
     * Every key is optional, and missing ones keep offsets 0, allowOffscreen false and
     * customClosePosition null; malformed JSON or a value of the wrong type throws JSONException.
     */
    public ResizeProperties(String jsonObject) throws JSONException {
        super(jsonObject);

        JSONObject resizePropertiesJson = new JSONObject(jsonObject);

        if (resizePropertiesJson.has(CUSTOM_CLOSE_POSITION)) {
            customClosePosition = resizePropertiesJson.getString(CUSTOM_CLOSE_POSITION);
        }

        if (resizePropertiesJson.has(OFFSET_X)) {
            // getInt truncates fractional numbers and parses numeric strings, so 10.7 or "10" both
            // give 10.
            offsetX = resizePropertiesJson.getInt(OFFSET_X);
        }

        if (resizePropertiesJson.has(OFFSET_Y)) {
            offsetY = resizePropertiesJson.getInt(OFFSET_Y);
        }

        if (resizePropertiesJson.has(ALLOW_OFFSCREEN)) {
            allowOffscreen = resizePropertiesJson.getBoolean(ALLOW_OFFSCREEN);
        }

    }

    public String getCustomClosePosition() {
        return customClosePosition;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public boolean isAllowOffscreen() {
        return allowOffscreen;
    }

    public void setAllowOffscreen(boolean allowOffscreen) {
        this.allowOffscreen = allowOffscreen;
    }

    public void setCustomClosePosition(String customClosePosition) {
        this.customClosePosition = customClosePosition;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }
}
