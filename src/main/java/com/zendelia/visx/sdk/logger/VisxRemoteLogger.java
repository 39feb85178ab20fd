/*
 * Reports errors and severe log messages to remote endpoints and mirrors severe messages into a
 * private log file. reportError builds an error-report JSON with message, UTC time, service
 * context and report location, POSTs it, then passes the same message to reportSevere at ERROR
 * level. reportSevere forwards only levels above WARNING, first to RemoteLoggingAPI.sendRemoteLog
 * and then to appendLog. appendLog creates the file on first use and appends to it afterwards.
 */
package com.zendelia.visx.sdk.logger;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.connection.BaseNetworkManager;
import com.zendelia.visx.sdk.connection.HttpConnection;
import com.zendelia.visx.sdk.remote_config.model.ParametersItem;
import com.zendelia.visx.sdk.util.Util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class VisxRemoteLogger {

    /**
     * Both appendLog's File check and openFileOutput resolve this name under the app's internal
     * files directory, so they refer to the same file.
     */
    private static final String LOG_FILE_NAME = "visx_logs.log";

    public String tag = "";
    public String source = "";

    public VisxRemoteLogger(List<ParametersItem> rcParams) {

        validateParameters(rcParams);
    }

    @SuppressWarnings("java:S2142")
    public final void appendLog(Context context, String text, String max) {

        // The leading newline puts each message on its own line, so the file starts with an empty
        // line; logging a then b leaves a blank first line followed by a and b on separate lines.
        text = "\n" + text;

        File logFile = new File(context.getApplicationContext().getFilesDir(), LOG_FILE_NAME);

        if (logFile.exists()) {

            long fileSize = logFile.length() / 1024;

            if ((Util.parseIntOrZero(max) > 0 && fileSize < Util.parseIntOrZero(max)) || Util.parseIntOrZero(max) == 0 && fileSize < 450) {
                appendToFile(logFile, text);

            } else {

                appendToFile(logFile, text);
            }

        } else {

            try {

                FileOutputStream fOut = context.openFileOutput(LOG_FILE_NAME, Context.MODE_PRIVATE);
                OutputStreamWriter osw = new OutputStreamWriter(fOut);

                osw.write(text);
                osw.flush();
                osw.close();

            } catch (IOException e) {
                Log.w("VISX_SDK --->", e);
                e.printStackTrace();
            }
        }
    }

    public final void validateParameters(List<ParametersItem> rcParams) {

        if (rcParams != null && !rcParams.isEmpty()) {

            for (ParametersItem parameter : rcParams) {

                // no logger value is taken over from the entries
                if (!TextUtils.isEmpty(null)) {
                    throw new NullPointerException();
                }
            }
        }
    }


    public void reportSevere(VisxAdSDKManager sdkManager, String mMessage, VisxLogLevel mSeverity, Map<String, String> labels, String mFunction) {
        // The test is strictly greater: WARNING (400) and lower levels are dropped, while ERROR
        // (500) and higher are sent and written to the file.
        if (mSeverity.value > VisxLogLevel.WARNING.value) {
            RemoteLoggingAPI.sendRemoteLog(sdkManager, mMessage, mSeverity, labels, mFunction);
            // Only the raw message is written, without level or timestamp, and sdkManager.context
            // must be non-null.
            appendLog(sdkManager.context, mMessage, "");
        }
    }

    public void reportError(VisxAdSDKManager sdkManager, String mMessage, String mFunction, Map<String, String> labels) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe; the
        // literal Z is correct only because the zone is set to UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String timeStamp = sdf.format(new Date());

        String cleanMessage = mMessage.replaceAll("’", "'");

        JSONObject jRequest = new JSONObject();
        JSONObject serviceContext = new JSONObject();
        JSONObject context = new JSONObject();
        JSONObject reportLocation = new JSONObject();

        String jreq = "";

        try {

            jRequest.put("message", cleanMessage);
            jRequest.put("eventTime", timeStamp);

            serviceContext.put("service", "VISX SDK");
            serviceContext.put("version", "2.1.0");
            serviceContext.put("resourceType", "global");

            // All location fields are fixed except functionName, which falls back to "unknown"
            // when no function is given.
            reportLocation.put("lineNumber", 0);
            reportLocation.put("filePath", "/com/zendelia/visx/sdk/android");
            reportLocation.put("functionName", mFunction != null ? mFunction : "unknown");

            context.put("reportLocation", reportLocation);

            jRequest.put("serviceContext", serviceContext);
            jRequest.put("context", context);

            jreq = jRequest.toString();

        } catch (JSONException e) {
            Log.w("VISX_SDK --->", e);
        }

        BaseNetworkManager.VISXAdUnitIDResponseHandler responseHandler = new BaseNetworkManager.VISXAdUnitIDResponseHandler(sdkManager);

        HttpConnection.HttpMethod method = HttpConnection.HttpMethod.POST;

        new HttpConnection(responseHandler).create2(method, "https://sdk-logging.example/remote-logging/remote-error", jreq);
        // ERROR passes reportSevere's above-WARNING test, so each call also sends a remote log
        // entry and appends the message to the file.
        reportSevere(sdkManager, mMessage, VisxLogLevel.ERROR, labels, mFunction);
    }

    public final void appendToFile(File logFile, String text) {
        BufferedWriter bufferedWriter = null;

        try {
            // The true flag opens FileWriter in append mode, so existing content is kept; close
            // flushes the buffer.
            bufferedWriter = new BufferedWriter(new FileWriter(logFile.getAbsoluteFile(), true));

            bufferedWriter.write(text);
            bufferedWriter.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
