/*
 * Parses a stored JSON string into a RemoteConfig during construction. If the text is not a JSON
 * object, such as "not.stored", or RemoteConfig throws JSONException, the error is logged and
 * remoteConfig stays null.
 */
package com.zendelia.visx.sdk.remote_config;

import android.content.Context;

import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.remote_config.model.RemoteConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigResponseMapper {


    public String jsonString = "";
    public RemoteConfig remoteConfig;

    public ConfigResponseMapper(String jsonString, Context context) {

        this.jsonString = jsonString;

        try {
            parseConfig();
        } catch (JSONException e) {
            VISXLog.log("RemoteConfig -> ConfigResponseMapper -> ERROR Mapping in init()");

        }


    }

    public final void parseConfig() throws JSONException {


        remoteConfig = new RemoteConfig(new JSONObject(jsonString));

    }


}
