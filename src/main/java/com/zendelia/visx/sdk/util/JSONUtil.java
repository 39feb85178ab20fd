/*
 * Static org.json helpers with empty fallbacks, Base64 unwrapping of a configurations array and
 * reflective mapping of array elements; RemoteConfig chains decodeConfigurations, getArrayOrEmpty
 * and parseObjectList.
 */
package com.zendelia.visx.sdk.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JSONUtil {


  public static <T> List<T> parseObjectList(JSONArray jsonArray, Class<T> classOfT) {

    List<T> result = new ArrayList<>();

    if (jsonArray != null) {

      int len = jsonArray.length();

      if (len > 0) {

        // Non-empty input switches to a LinkedList, so an ArrayList comes back only for a null or
        // empty array.
        result = new LinkedList<>();

        T item = null;

        for (int i = 0; i < len; i++) {

          try {

            // Needs a public constructor taking a JSONObject; any failure, including a non-object
            // element, is logged and that element skipped, so 3 elements with one bad yield 2
            // items.
            item = classOfT.getConstructor(JSONObject.class).newInstance(jsonArray.getJSONObject(i));

            result.add(item);

          } catch (Exception e) {

            Log.e("VISX_SDK --->", "RemoteConfig -> Config Mapping ERROR -> Generic class not defined correctly");
          }
        }
      }
    }

    return result;
  }


  public static JSONArray getArrayOrEmpty(JSONObject json, String key) throws JSONException {
    // A null object or absent key gives a new empty array; a present non-array value makes
    // getJSONArray throw JSONException.
    return json != null ? json.has(key) ? json.getJSONArray(key) : new JSONArray() : new JSONArray();
  }

  public static String getStringOrEmpty(JSONObject json, String key) throws JSONException {
    return json != null ? json.has(key) ? json.getString(key) : "" : "";
  }

  public static JSONObject decodeConfigurations(JSONObject json) throws JSONException {

    String configurationsBase64 = "";
    String configurationsString = "";
    JSONObject configurationsJsonObject = new JSONObject("{}");

    configurationsBase64 = getStringOrEmpty(json, "configurations");

    // With the key absent or empty the text becomes {"configurations":}, which the JSONObject
    // constructor rejects with a JSONException.
    if (!TextUtils.isEmpty(configurationsBase64))
      configurationsString = new String(Base64.decode(configurationsBase64, Base64.DEFAULT));

    // Structure of configuration JSON array needs to be constructed
    configurationsString = "{"
            + "\"configurations\""
            + ":"
            + configurationsString
            + "}";

    configurationsJsonObject = new JSONObject(configurationsString);


    return configurationsJsonObject;
  }
}
