/*
 * Holds an ad's orientation rules, whether the device may rotate and which orientation to force,
 * built either from a JSON string or from explicit values.
 */
package com.velrolia.android.sdk.creativeProperties;

import com.velrolia.android.sdk.util.ReflectedParcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class OrientationProperties extends ReflectedParcelable {
    /*
     * Specify whether orientation is allowed to change or not.
     */

    private static final String ALLOW_ORIENTATION_CHANGE = "allowOrientationChange";
    private boolean allowOrientationChange;

    /*
     * force expansion in either portrait or landscape orientation.
     */

    private static final String FORCE_ORIENTATION = "forceOrientation";

    /**
     * Set only by the string constructor, so objects built from explicit values return null from
     * toJSON.
     */
    private JSONObject jsonObject;

    private String forceOrientation;

    /**
     * Absent keys keep their defaults, false for allowOrientationChange and null for
     * forceOrientation; getBoolean also accepts the strings "true" and "false".
     */
    public OrientationProperties(String jObject) throws JSONException {
        jsonObject = new JSONObject(jObject);

        if (jsonObject.has(ALLOW_ORIENTATION_CHANGE)) {
            allowOrientationChange = jsonObject.getBoolean(ALLOW_ORIENTATION_CHANGE);
        }

        if (jsonObject.has(FORCE_ORIENTATION)) {
            forceOrientation = jsonObject.getString(FORCE_ORIENTATION);
        }
    }

    public OrientationProperties(boolean allowOrientationChange, String forceOrientation) {
        this.allowOrientationChange = allowOrientationChange;
        this.forceOrientation = forceOrientation;
    }

    public String getForceOrientation() {
        return forceOrientation;
    }

    public boolean isAllowOrientationChange() {
        return allowOrientationChange;
    }

    public void setAllowOrientationChange(boolean allowOrientationChange) {
        this.allowOrientationChange = allowOrientationChange;
    }

    public void setForceOrientation(String forceOrientation) {
        this.forceOrientation = forceOrientation;
    }

    /**
     * Returns the parsed object itself, and the setters do not write into it, so after
     * setForceOrientation the JSON still shows the value first parsed.
     */
    public JSONObject toJSON() {
        return this.jsonObject;
    }
}
