/*
 * Queues analytics events and uploads stored event batches one at a time. Each tracking call
 * serializes the event to JSON off the calling thread, passes it to UploadTask and then tries a
 * pass. A pass lists the batch files and sends the first. The bus callbacks for success or failure
 * then delete or rename the current file before sending the next. pendingFiles and fileIndex hold
 * the pass's progress and are touched under the instance lock.
 */
package app.tracking;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.model.UBITrackingEvent;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.request.GenericRequest;

import app.api.DataManager;
import events.EventBus;
import events.Subscribe;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AnalyticsEventLogger {

    /**
     * Snapshot taken when a pass starts; null before the first pass.
     */
    private File[] pendingFiles = null;
    /**
     * Index of the file in flight; 0 is also the idle value that lets uploadPending start a pass.
     */
    private int fileIndex = 0;
    /**
     * Filled by sendNextFile and reused by onTrackingSuccessEvent for later requests.
     */
    private Map headers = new HashMap();

    /**
     * The holder is initialized on the first call, creating and registering the one instance
     * lazily.
     */
    public static AnalyticsEventLogger getInstance() {
        return UploaderHolder.INSTANCE;
    }

    /*
     * Posts the pending file at fileIndex, or resets the index when none is left.
     */
    private void sendNextFile() {

        if (null != pendingFiles && pendingFiles.length > 0
                && pendingFiles.length > fileIndex) {
            headers.put("Accept", "application/json");
            headers.put("User-Agent", "Nimbo Android HTTPClient 4.1.46 (4001046)");
            headers.put("Content-Type", "application/json; charset=utf-8");
            // The outcome arrives later through the @Subscribe handlers, which carry the pass
            // forward.
            DataManager.getInstance().sendRequest(
                    1,
                    MyApplication.getInstance().getPreferences().getTrackingUrl(), "", new TrackingRequest(""),
                    readPayload(pendingFiles[fileIndex]), headers);
        } else {
            fileIndex = 0;
        }
    }

    public String readPayload(File fileToRead) {
        String fileData = EventFiles.readFile(fileToRead);
        String payload;
        // Stored events are comma-prefixed, so ',{a},{b}' plus readText's newline becomes
        // '[{a},{b}\n]'; an empty file gives just ']'.
        payload = fileData.replaceFirst(",", "[");
        payload += "]";
        CommonUtils.logDebug("tracked file: " + payload);
        return payload;
    }

    public synchronized void uploadPending() {
        if (MyApplication.isNetworkAvailable(MyApplication.getInstance().getApplicationContext())) {
            // 60000 ms means passes start at most once a minute.
            if (System.currentTimeMillis()
                    - MyApplication.getInstance().getPreferences().getLastTrackingUploadTime() > 60000L
                    && fileIndex == 0) {
                // Stamped before scanning, so a pass that finds nothing still waits out the
                // minute.
                MyApplication.getInstance().getPreferences().setLastTrackingUploadTime(System.currentTimeMillis());
                // Scans the directory
                pendingFiles = EventFiles.listPendingFiles();
                sendNextFile();
            }
        }
    }

    public void trackEvent(final String category, final String action,
                           final String lbl) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                UBITrackingEvent evt = new UBITrackingEvent(category, action, lbl);
                String str = new com.google.gson.Gson().toJson(evt);
                // The JSON goes to UploadTask after one second; the pass attempt follows at once.
                UploadTask.EXECUTOR.schedule(new UploadTask(str, 0), 1, TimeUnit.SECONDS);
                uploadPending();
            }
        }).start();
    }

    public void trackWidgetEvent(final String category, final String action,
                                 final String lbl) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                UBITrackingEvent evt = new UBITrackingEvent(category, action, lbl);
                // Only widget events override the user agent.
                evt.setUserAgent("Nimbo Android HTTPClient Widget 4.1.46 (4001046)");
                String str = new com.google.gson.Gson().toJson(evt);
                UploadTask.EXECUTOR.schedule(new UploadTask(str, 0), 1, TimeUnit.SECONDS);
                uploadPending();
            }
        }).start();
    }

    @Subscribe
    public synchronized void onTrackingFailureEvent(EventNetworkRequestFailed request) {
        // Failures of other request types arrive here too and are ignored.
        if (!request.getRequestClass().equals(GenericRequest.class)) {
            return;
        }
        String errorText = request.getErrorMessage();
        CommonUtils.logDebug("Track error: " + errorText);


        if (null != pendingFiles && fileIndex < pendingFiles.length) {
            // For names ending '_N.txt', such as 'ubi_files_to_send123_1.txt', the sixth character
            // from the end is the underscore.
            int pos = pendingFiles[fileIndex].getName().length() - 6;
            String filename = pendingFiles[fileIndex].getName();
            // Is there a number already here?
            if (String.valueOf(filename.charAt(pos)).equals("_")) {
                // Extract current number
                int num = Integer.parseInt(filename.substring(filename.lastIndexOf("_") + 1, filename.lastIndexOf("_") + 2));

                // A batch gets three tries. The first failure adds '_1', the second makes it '_2',
                // and the third deletes it. Renamed files keep the prefix, so later passes retry
                // them.
                if (num < 2) {
                    num++;
                    File to = new File(EventFiles.getEventsDir(), pendingFiles[fileIndex].getName().replaceAll("_" + (num - 1), "_" + num));
                    pendingFiles[fileIndex].renameTo(to);
                    CommonUtils.logDebug("POST TRACKING newname: "
                            + pendingFiles[fileIndex].getName());

                    if (fileIndex < pendingFiles.length) {
                        fileIndex++;
                        sendNextFile();
                    }
                } else {
                    EventFiles.deleteFile(pendingFiles[fileIndex]);
                    CommonUtils.logDebug("POST TRACKING delete: ");
                    if (fileIndex < pendingFiles.length) {
                        fileIndex++;
                        sendNextFile();
                    }
                }
            } else {
                // Rename and send the next file if exists
                CommonUtils.logDebug("POST TRACKING "
                        + pendingFiles[fileIndex].getName());
                // Inserting before the last four characters puts '_1' ahead of '.txt'.
                StringBuilder newname = new StringBuilder(filename).insert(filename.length() - 4, "_1");
                CommonUtils.logDebug("POST TRACKING new name"
                        + newname.toString());
                pendingFiles[fileIndex].renameTo(new File(EventFiles.getEventsDir(), newname.toString()));

                if (fileIndex < pendingFiles.length) {
                    fileIndex++;
                    sendNextFile();
                }
            }
        } else {
            fileIndex = 0;
        }
    }

    @Subscribe
    public synchronized void onTrackingSuccessEvent(TrackingRequest request) {
        CommonUtils.logDebug("File sent " + fileIndex);
        // The file just sent is deleted before moving on.
        if (null != pendingFiles) {
            if (fileIndex < pendingFiles.length) {
                EventFiles.deleteFile(pendingFiles[fileIndex]);
            }
        }
        // Send next
        fileIndex++;
        if (null != pendingFiles && pendingFiles.length > 0
                && fileIndex <= pendingFiles.length - 1) {
            // Past the last file the index returns to 0, ending the pass.
            DataManager
                    .getInstance()
                    .sendRequest(1,
                            MyApplication.getInstance().getPreferences().getTrackingUrl(), "",
                            new TrackingRequest(""),
                            readPayload(pendingFiles[fileIndex]), headers);
        } else {
            fileIndex = 0;
        }
        // Log the result
        CommonUtils.logDebug("POST TRACKING EVENT RESPONSE: "
                + request.getResult());

    }



    private AnalyticsEventLogger() {
        // Register
        EventBus.c().n(this);
    }

    private abstract static class UploaderHolder {

        private static final AnalyticsEventLogger INSTANCE = new AnalyticsEventLogger();
    }
}
