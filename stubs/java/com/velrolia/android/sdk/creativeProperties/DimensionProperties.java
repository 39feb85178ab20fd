// Stand-in for the DimensionProperties of the vendored ad view SDK (com.velrolia, its code partly in the tree): the width and height of an expanded or resized ad, from MRAID's JSON.
package com.velrolia.android.sdk.creativeProperties;

import com.velrolia.android.sdk.util.Log;
import com.velrolia.android.sdk.util.ReflectedParcelable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DimensionProperties extends ReflectedParcelable {

    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";

    private int width;
    private int height;

    protected DimensionProperties(int width, int height) {
        this.width = width;
        this.height = height;
    }

    protected DimensionProperties(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        width = jsonObject.optInt(WIDTH);
        height = jsonObject.optInt(HEIGHT);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(WIDTH, width);
            jsonObject.put(HEIGHT, height);
        } catch (JSONException e) {
            Log.e(e);
        }
        return jsonObject;
    }
}
