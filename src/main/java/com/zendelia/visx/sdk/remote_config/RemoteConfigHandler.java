/*
 * Fetches a session's remote config and caches it in the default SharedPreferences as JSON text
 * plus a save time. Constructing the handler fires the GET request, and onResponseReceivedListener
 * stores the response when nothing is cached or the cache has expired. loadParameters reads only
 * that cached text, maps it through ConfigResponseMapper and runs ConfigValidator on the result,
 * so it never waits for the network.
 */
package com.zendelia.visx.sdk.remote_config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.zendelia.visx.sdk.connection.HttpConnection;
import com.zendelia.visx.sdk.remote_config.model.ConfigurationsItem;
import com.zendelia.visx.sdk.remote_config.model.ParametersItem;
import com.zendelia.visx.sdk.remote_config.model.RemoteConfig;
import com.zendelia.visx.sdk.remote_config.validator.ConfigValidator;

import java.util.ArrayList;
import java.util.List;

public final class RemoteConfigHandler implements HttpConnection.ConfigResponseListener {

    public static RemoteConfigHandler instance;
    public final Context context;
    public final String sessionId;
    public RemoteConfig remoteConfig;

    public RemoteConfigHandler(Context context, String sessionId) {

        this.context = context;
        this.sessionId = sessionId;

        requestSession();

    }


    /**
     * Builds its result only from the cached preference text, so a call made before any response
     * has been saved works from "not.stored" and gets an empty list.
     */
    public List<ParametersItem> loadParameters(String adUnitId, String adWidthHeight) {

        String remoteJsonConfig = PreferenceManager.getDefaultSharedPreferences(context).getString("json.shared.pref.key", "not.stored");

        remoteConfig = new ConfigResponseMapper(remoteJsonConfig, context).remoteConfig;

        ConfigValidator v = new ConfigValidator(remoteConfig, context);

        // ConfigValidator leaves parameters null, so this step guarantees a non-null, empty list
        // before the lookups below.
        if (v.parameters == null) {
            v.parameters = new ArrayList<>();
        } else {
            if (!v.parameters.isEmpty())
                v.parameters.clear();
        }

        if (v.configurations != null) {

            for (ConfigurationsItem conf : v.configurations) {

                // no parameters are taken from the configurations

            }
        }

        if (v.configurationsByKey != null && v.configurationsByKey.get(adUnitId) != null && v.configurationsByKey.containsKey(adUnitId)) {

            for (ConfigurationsItem conf : v.configurationsByKey.get(adUnitId)) {

                // no parameters are taken from the ad unit's configurations

            }

        }


        return v.parameters;
    }


    public final void requestSession() {

        // HttpConnection gets a Handler bound to the main thread's looper, and the session id is
        // appended as the sid query parameter.
        HttpConnection conn = new HttpConnection(new Handler(Looper.getMainLooper()));

        String url = "https://t.sdk-config.example/site_session?sid=" + sessionId;
        conn.useListener = true;
        conn.onRespListener = this;

        conn.create2(HttpConnection.HttpMethod.GET, url, null);

    }

    @Override
    public void onResponseReceivedListener(String response) {

        String remoteJsonConfig = PreferenceManager.getDefaultSharedPreferences(context).getString("json.shared.pref.key", "not.stored");

        if (remoteJsonConfig.equals("not.stored")) {

            saveConfig(response);

        } else {

            // check expiration time
            int diffInHours = -1;

            // A missing timestamp falls back to "0", which makes the cache look decades old and so
            // expired.
            String timestamp = PreferenceManager.getDefaultSharedPreferences(context).getString("timestamp.shared.pref.key", "0");

            if (!TextUtils.isEmpty(timestamp)) {

                long now = System.currentTimeMillis();

                long oldTimestamp = Long.parseLong(timestamp);

                long differenceInMillis = now - oldTimestamp;

                // Whole hours since the last save, truncated: 14,400,000 ms gives 4, while 3 h 59
                // min gives 3.
                diffInHours = (int) (differenceInMillis / 1000 / 60 / 60);

            }

            // Only 4 or more whole hours replace the cache; a response arriving sooner is
            // discarded and the old text is kept.
            if (diffInHours > 3) {

                // EXPIRED
                saveConfig(response);

            } else {

                // NOT EXPIRED
                Log.i("VISX_SDK --->", "RemoteConfig -> Config not expired");

            }
        }


    }


    /**
     * Stores any response text unchecked, with the current epoch time in ms as a string; apply()
     * updates the in-memory preferences at once and writes to disk in the background.
     */
    public final void saveConfig(String configResponse) {

        // save the json string
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("json.shared.pref.key", configResponse).apply();

        // save the timestamp
        String timestampStr = String.valueOf(System.currentTimeMillis());
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("timestamp.shared.pref.key", timestampStr).apply();

    }
}
