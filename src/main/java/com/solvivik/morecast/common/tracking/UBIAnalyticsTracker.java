/*
 * Queues UBI tracking events in cache files and uploads the ready files one at a time.
 * ubiTrackEvent turns an event into JSON on a new thread, schedules the cache write one second
 * later and calls trySendingTrackFiles. That method lists ready files and posts the first, at most
 * once a minute and only while no batch runs. The next post is driven by EventBus callbacks. On
 * success the file is deleted; on failure it is renamed with an attempt suffix _1 then _2, and
 * deleted at the third failure. files and currentIndex are the shared batch state, and
 * currentIndex 0 means idle.
 */
package com.solvivik.morecast.common.tracking;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.model.UBITrackingEvent;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.request.GenericRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UBIAnalyticsTracker {
    /**
     * Filled in sendNextFile and reused by onTrackingSuccessEvent for the later posts of the same
     * batch.
     */
    private Map<String, String> headers;

    /**
     * Snapshot of ready files taken when a batch starts; renames and deletes do not update it.
     */
    private File[] files = null;
    /**
     * Position in files; 0 is also the idle marker that trySendingTrackFiles checks.
     */
    private int currentIndex = 0;



    private static class InstanceHolder {
        private static final UBIAnalyticsTracker instance = new UBIAnalyticsTracker();
    }
    private UBIAnalyticsTracker(){
        super();
        headers = new HashMap<>();
        // The singleton is created once, so it is registered once and receives both upload
        // callbacks.
        EventBus.getDefault().register(this); // subscribe all inner @Subscribe methods
    }

    public static UBIAnalyticsTracker getInstance(){
        return InstanceHolder.instance;
    }

    private void sendNextFile(){
        // listFiles gives null when the folder is missing; that case and an empty list both end
        // the batch by resetting currentIndex.
        if (files != null && files.length > 0) {
            if (files.length > (currentIndex)) {
                headers.put("Accept", "application/json");
                headers.put("User-Agent", "Morecast Android HTTPClient 4.1.13 (4001013)");
                headers.put("Content-Type", "application/json; charset=utf-8");
                // Posts the file at currentIndex as a JSON array to the configured URL;
                // EventSuccessTracking is the event type posted back on success.
                NetworkManager.get().callGenericRequest(Request.Method.POST, MyApplication.get().getPreferenceHelper().getTrackingSendingUrl(), "", new EventSuccessTracking(""), makeJsonArrayFromString(files[currentIndex]), headers);
            } else {
                //finish
                currentIndex = 0;
            }
        } else {
            currentIndex = 0;
        }
    }

    public String makeJsonArrayFromString(File inFile){
        // Entries are stored as ",{...},{...}", so replacing the first comma with "[" and
        // appending "]" gives "[{...},{...}]". An unreadable file yields "" and so the body "]".
        String json = UBITrackingCacheHelper.retrieve(inFile).replaceFirst(",", "[")+"]";
        Utils.log("tracked file: " + json);

        return json;
    }

    @Subscribe
    public void onTrackingFailureEvent(final EventNetworkRequestFailed inEvent){
        // Only the request class is checked, so any failed GenericRequest advances the batch.
        if (!inEvent.getRequestClass().equals(GenericRequest.class)) {
            // ignore basically all other events dispatched via the 'NetworkManager'!
            return;
        }
        Utils.log("Track error: " + inEvent.getMessage());

        if (currentIndex < files.length) {

            // The sixth character from the end is "_" only for names ending in "_N.txt" with a
            // one-digit N, meaning the file has failed before.
            char[] nameChars = files[currentIndex].getName().toCharArray();
            boolean containsChar = false;
            String character = "";
            String name = files[currentIndex].getName();
            int minus = 6;
            character = String.valueOf(nameChars[nameChars.length - minus]);

            if (character.equals("_")) {
                containsChar = true;
            }
            if (containsChar) {
                int underscoreIndex = name.lastIndexOf("_");
                // The single digit after the last underscore is the number of earlier failures.
                String attemptDigit = name.substring(underscoreIndex + 1, underscoreIndex + 2);
                int index = Integer.parseInt(attemptDigit);
                // 1 becomes _2 and the file stays for a later batch; 2 means this was the third
                // failure, so the file is deleted.
                if (index < 2) {
                    // The timestamp part of the name has no underscores, so only the attempt
                    // suffix matches "_" + index.
                    String newName = files[currentIndex].getName().replaceAll("_" + index, "_" + ++index);
                    File newFile = new File(UBITrackingCacheHelper.getUbiDirectory(), newName);
                    files[currentIndex].renameTo(newFile);
                    Utils.log("POST TRACKING newname: " + files[currentIndex].getName());
                    // After a failure the batch moves on to the next file rather than retrying the
                    // same one.
                    if (currentIndex < files.length) {
                        currentIndex++;
                        sendNextFile();
                    }
                } else {
                    UBITrackingCacheHelper.deleteFile(files[currentIndex]);
                    Utils.log("POST TRACKING delete: ");
                    if (currentIndex < files.length) {
                        currentIndex++;
                        sendNextFile();
                    }
                }
            } else {
                Utils.log("POST TRACKING " + files[currentIndex].getName());
                StringBuilder s = new StringBuilder(name);
                // Inserts before the four characters ".txt": "ubi_files_to_send123.txt" becomes
                // "ubi_files_to_send123_1.txt".
                s.insert(s.length() - 4, "_1");

                Utils.log("POST TRACKING new name" + s.toString());
                // insert _1 to mark the first failed attempt

                File newFile = new File(UBITrackingCacheHelper.getUbiDirectory(), s.toString());
                files[currentIndex].renameTo(newFile);
                if (currentIndex < files.length) {
                    currentIndex++;
                    sendNextFile();
                }
            }
        } else {
            // Past the end of the snapshot, the batch is treated as finished.
            currentIndex = 0;
            //cancel operation
        }
    }

    @Subscribe
    public void onTrackingSuccessEvent(EventSuccessTracking inEvent){
        Utils.log("File sent " + currentIndex);
        if (files != null) {
            if (currentIndex < files.length) {
                // The uploaded file is removed so later batches don't send it again.
                UBITrackingCacheHelper.deleteFile(files[currentIndex]);
            }
        }
        int i = ++currentIndex;

        if (files != null && files.length > 0) {
            // With three files, the success for the third makes i = 3, which is past the last
            // index 2, so the batch ends and currentIndex returns to 0.
            if (i > files.length-1) {
                currentIndex = 0;
            } else {
                // Posts the next file directly, using the headers that sendNextFile filled.
                NetworkManager.get().callGenericRequest(Request.Method.POST, MyApplication.get().getPreferenceHelper().getTrackingSendingUrl(), "", new EventSuccessTracking(""), makeJsonArrayFromString(files[currentIndex]), headers);
            }
        } else {
            currentIndex = 0;
        }
        Utils.log("POST TRACKING EVENT RESPONSE: "+inEvent.getData());
    }


    public void trySendingTrackFiles(){
        if (MyApplication.isNetworkAvailable(MyApplication.get().getApplicationContext())){
            long lastTry = MyApplication.get().getPreferenceHelper().getLastTrackSent();
            long now = System.currentTimeMillis();

            //Send only if there was no send attempt in the last minute and no sending is in progress
            if (now - lastTry > 60000 && currentIndex == 0) {
                //Set the last try long value to now
                MyApplication.get().getPreferenceHelper().setLastTrackSent(System.currentTimeMillis());
                // The attempt time is stored before listing, so an empty or failing batch also
                // blocks another try for 60000 ms.
                files = UBITrackingCacheHelper.listFilesToSend();
                sendNextFile();
            }
        }
    }

    public void ubiTrackEvent(final String category, final String action, final String label) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // gather data
                UBITrackingEvent ubiTrack = new UBITrackingEvent(category, action, label);
                // The serialising runs on this new thread, so the caller does not wait for it.
                String jsonStr = (new Gson()).toJson(ubiTrack);

                // prepare save
                UBITrackingCacheExecutorService task = new UBITrackingCacheExecutorService(jsonStr, 0);
                // The cache write runs one second later, after the send check below, so this event
                // can only leave in a later batch.
                UBITrackingCacheExecutorService.CacheService.schedule(task, 1, TimeUnit.SECONDS);
                trySendingTrackFiles();
            }
        }).start();
    }

    public void ubiTrackEventForWidget(final String category, final String action, final String label) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // gather data
                UBITrackingEvent ubiTrack = new UBITrackingEvent(category, action, label);
                // The only difference from ubiTrackEvent is this widget user-agent string stored
                // in the event.
                ubiTrack.setUserAgent("Morecast Android HTTPClient Widget 4.1.13 (4001013)");
                String jsonStr = (new Gson()).toJson(ubiTrack);

                // prepare save
                UBITrackingCacheExecutorService task = new UBITrackingCacheExecutorService(jsonStr, 0);
                UBITrackingCacheExecutorService.CacheService.schedule(task, 1, TimeUnit.SECONDS);
                trySendingTrackFiles();
            }
        }).start();
    }
}
