/*
 * Builds one structured log entry with message, severity, UTC timestamp, labels, source function
 * and a fixed resource type. It wraps the entry in a JSON array and POSTs it through
 * HttpConnection, with a response handler bound to the given SDK manager. It keeps no state
 * between calls.
 */
package com.zendelia.visx.sdk.logger;

import android.util.Log;

import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.connection.BaseNetworkManager;
import com.zendelia.visx.sdk.connection.HttpConnection;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteLoggingAPI {


    public static void sendRemoteLog(VisxAdSDKManager sdkManager, String mMessage, VisxLogLevel mSeverity, Map<String, String> labels, String mFunction){
        // The pattern writes a literal Z, so setting the UTC zone next is what makes that suffix
        // true.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String timeStamp = sdf.format(new Date());

        // replaceAll turns each right single quotation mark into an ASCII apostrophe; a null
        // message throws here, before anything is sent.
        String cleanMessage = mMessage.replaceAll("’", "'");

        JSONArray bulkArray = new JSONArray();
        JSONObject logEntry = new JSONObject();
        JSONObject sourceLocation = new JSONObject();
        JSONObject resource = new JSONObject();
        JSONObject jLabels = new JSONObject();

        try {
            logEntry.put("message", cleanMessage);
            logEntry.put("severity", mSeverity);
            logEntry.put("timestamp", timeStamp);

            sourceLocation.put("function", mFunction);

            resource.put("type", "global");

            if (labels != null && !labels.isEmpty()) {
                for (Map.Entry<String, String> label : labels.entrySet()) {
                    String key = label.getKey();
                    String value = label.getValue();
                    jLabels.put(key, value);
                }
            }

            logEntry.put("labels", jLabels);
            logEntry.put("sourceLocation", sourceLocation);
            logEntry.put("resource", resource);


        } catch (JSONException e) {
            Log.w("VISX_SDK --->", e);
            e.printStackTrace();
        }

        // A one-element array, matching the array format described in LoginReportRequest.
        bulkArray.put(logEntry);

        String jsonPayload = bulkArray.toString();

        BaseNetworkManager.VISXAdUnitIDResponseHandler responseHandler = new BaseNetworkManager.VISXAdUnitIDResponseHandler(sdkManager);

        HttpConnection.HttpMethod method = HttpConnection.HttpMethod.POST;

        new HttpConnection(responseHandler).create2(method, "https://sdk-logging.example/remote-logging/remote-logs", jsonPayload);
    }
}
