/*
 * Turns a backfilling response JSON string into a BackfillingResponse. parse reads show_ad,
 * custom_options and the mediation array, and hands each array element to parseMediation.
 * parseMediation reads className, packageName, label and the optional parameter object into a
 * Mediation. A malformed top-level string throws JSONException to the caller, while a malformed
 * mediation element is only printed and skipped.
 */
package com.zendelia.visx.sdk.mediation.backfilling;

import com.zendelia.visx.sdk.mediation.adapter.model.BackfillingResponse;
import com.zendelia.visx.sdk.mediation.adapter.model.Mediation;
import com.zendelia.visx.sdk.util.JSONUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to convert the received response data
 * to a BackfillingResponse object.
 */

public final class BackfillingResponseParser {

    public static BackfillingResponse parse(String responseJsonString) throws JSONException {
        JSONObject rtbResponse = new JSONObject(responseJsonString);
        // show_ad counts as false when the key is missing.
        final boolean showAd = rtbResponse.has("show_ad") && rtbResponse.getBoolean("show_ad");
        final String customOptions = JSONUtil.getStringOrEmpty(rtbResponse, "custom_options");
        List<Mediation> mediations = null;

        JSONArray mediationArray = JSONUtil.getArrayOrEmpty(rtbResponse, "mediation");

        // With no mediation entries, the list stays null rather than empty;
        // BackfillingMediationHandler.processResponse checks for null before filtering.
        if (mediationArray != null && mediationArray.length() > 0) {
            mediations = new LinkedList<>();

            for (int i = 0, length = mediationArray.length(); i < length; i++) {
                // Each element is parsed in its own try, so a bad element is dropped while later
                // ones are still added in response order.
                try {
                    JSONObject mediationObj = mediationArray.getJSONObject(i);
                    Mediation mediation = parseMediation(mediationObj);
                    mediations.add(mediation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        return new BackfillingResponse(customOptions, mediations, showAd);
    }

    public static Mediation parseMediation(JSONObject mediationObject) throws JSONException {
        final String className = JSONUtil.getStringOrEmpty(mediationObject, "className");
        final String classPackage = JSONUtil.getStringOrEmpty(mediationObject, "packageName");
        final String label = JSONUtil.getStringOrEmpty(mediationObject, "label");
        // Without a parameter key, the map stays empty but non-null, so applyMediationParams can
        // still merge targeting values into it.
        Map<String,String> parameters = new HashMap<>();
        if(mediationObject.has("parameter")){
            // getJSONObject throws when "parameter" is not an object. The exception reaches the
            // try in parse, which drops this entry.
            JSONObject parameterObject = mediationObject.getJSONObject("parameter");
            parameters = new HashMap<>();
            for (Iterator<String> itr = parameterObject.keys(); itr.hasNext(); ) {
                String key = itr.next();
                parameters.put(key,parameterObject.getString(key));
            }
        }
        return new Mediation(className, classPackage, label, parameters);
    }



}
