/*
 * Describes how an ad expands: width and height go to DimensionProperties, and this class adds
 * whether the ad draws its own close region, while both constructors fix the modal flag to true.
 */
package com.velrolia.android.sdk.creativeProperties;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpandProperties extends DimensionProperties {
    /*
     * Will the SDK will render a close event region for an expanded ad, or will
     * it use one provided by the ad?
     */
    private static final String USE_CUSTOM_CLOSE = "useCustomClose";
    private boolean useCustomClose;
    /**
     * Final and set to true by both constructors, so isModal() always returns true.
     */
    private final boolean isModal;

    public ExpandProperties(int width, int height, boolean useCustomClose) {
        super(width, height);
        this.useCustomClose = useCustomClose;
        this.isModal = true;
    }

    /**
     * Parses the JSON again after super; a missing useCustomClose key leaves it false, and
     * malformed JSON throws JSONException.
     */
    public ExpandProperties(String jObject) throws JSONException {
        super(jObject);

        JSONObject expandPropertiesJson = new JSONObject(jObject);

        if (expandPropertiesJson.has(USE_CUSTOM_CLOSE)) {
            useCustomClose = expandPropertiesJson.getBoolean(USE_CUSTOM_CLOSE);
        }

        isModal = true;

    }

    public boolean isModal() {
        return isModal;
    }

    public boolean isUseCustomClose() {
        return useCustomClose;
    }

    public void setUseCustomClose(boolean useCustomClose) {
        this.useCustomClose = useCustomClose;
    }
}
