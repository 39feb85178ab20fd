/*
 * Downloads an image from an http or https URL on a background thread and hands it to the system
 * gallery through MediaStore. The constructor starts the work at once. downloadPicture checks the
 * URL and makes one connection to learn the Content-Type for the file extension. A second
 * connection checks the type and copies the body to a temporary file in the app's files directory,
 * which is then inserted into the gallery. The outcome is stored in a field and sent to the
 * callback on the main thread.
 */
package com.zendelia.visx.sdk.mraid.storepicture;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Downloads image from given URL and saves it.
 */
public final class StorePictureTask {

    public interface Callback {
        void onTaskFinished(StorePictureTaskOutcome outcome);
    }

    public final URL url;
    public final Context context;
    public final Callback callback;
    /**
     * Written by the background thread just before the main-thread callback is posted; it stays
     * null until then.
     */
    public StorePictureTaskOutcome outcome;

    public StorePictureTask(URL url, Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
        this.url = url;
        start();
    }

    private void notifyCallback() {
        callback.onTaskFinished(outcome);
    }

    private static boolean isNetworkUrl(URL url) {
        String protocol = url.getProtocol();
        return "http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol);
    }

    /**
     * Trims and lowercases first, so " Image/JPEG" passes; null or "text/html" does not.
     */
    private static boolean isImageType(String type) {
        return type != null && type.trim().toLowerCase(Locale.ROOT).startsWith("image/");
    }

    private void downloadPicture() {
        StorePictureTaskOutcome outcome;

        // Every branch below assigns the local outcome, and it is published to the field only once
        // at the end.
        if (url == null || url.toString().isEmpty()) {
            outcome = StorePictureTaskOutcome.ERROR_INVALID_ARGUMENT;
        } else if (!isNetworkUrl(url)) {
            outcome = StorePictureTaskOutcome.ERROR_INVALID_ARGUMENT;
        } else {

            String sourceUrl = url.toString();

            String contentType = "";
            try {
                URLConnection urlConnection = new URL(sourceUrl).openConnection();
                String headerKey = "Content-Type";
                Map<String, List<String>> headerMap = urlConnection.getHeaderFields();
                // Each pass does the same lookup, so the loop only repeats it; the result is the
                // first value of the Content-Type header, or "" if it is absent or the request
                // fails.
                for (int i = 0; i < headerMap.size(); i++) {
                    if (headerMap.get(headerKey) != null && headerMap.get(headerKey).get(0) != null) {
                        contentType = headerMap.get(headerKey).get(0);
                    }
                }
            } catch (Exception e) {
                Log.e("VISX-SDK", "getContentType with error: " + e);
            }

            //save the image into a temporary location
            String tmpPath = context.getApplicationContext().getFilesDir().getAbsolutePath()
                    .concat(File.separator)
                    .concat("visx_sdk_mraid_tmpfile_")
                    .concat("" + (int) (Math.random() * 1000))
                    .concat("." + MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType));
            try {
                // A second connection is opened for the actual download, independent of the header
                // probe above.
                URLConnection urlConnection = url.openConnection();
                urlConnection.setRequestProperty("Content-Type", "image/*");
                urlConnection.setRequestProperty("Accept", "image/*");
                urlConnection.connect();

                // Checks the type the server actually returned on this connection; the header
                // probe above is used only for the file name.
                if (!isImageType(urlConnection.getContentType())) {
                    outcome = StorePictureTaskOutcome.ERROR_NOT_AN_IMAGE;
                } else {
                    InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
                    OutputStream outputStream = new FileOutputStream(tmpPath);

                    // Copies the body to the temporary file in 1024-byte chunks until read()
                    // returns -1.
                    byte[] data = new byte[1024];
                    int count;
                    while ((count = inputStream.read(data)) != -1) {
                        outputStream.write(data, 0, count);
                    }

                    outputStream.flush();
                    outputStream.close();
                    inputStream.close();

                    // Checked only after the download, so a device without mounted external
                    // storage still fetches the whole image first.
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        outcome = StorePictureTaskOutcome.ERROR_NO_SD_CARD;
                    } else {

                        try {
                            // Each failure branch below deletes the temporary file before setting
                            // its outcome.
                            MediaStore.Images.Media.insertImage(context.getContentResolver(), tmpPath, "", "");
                            outcome = StorePictureTaskOutcome.SUCCESS;
                        } catch (FileNotFoundException e) {
                            new File(tmpPath).delete();
                            Log.w("VISX_SDK --->", "FileNotFoundException " + e);
                            outcome = StorePictureTaskOutcome.ERROR_SAVING;
                        } catch (NullPointerException e) {
                            new File(tmpPath).delete();
                            Log.w("VISX_SDK --->", "NullPointerException " + e);
                            outcome = StorePictureTaskOutcome.ERROR_SAVING;
                        } catch (OutOfMemoryError e) {
                            new File(tmpPath).delete();
                            Log.w("VISX_SDK --->", "OutOfMemoryError " + e);
                            outcome = StorePictureTaskOutcome.ERROR_IMAGE_TOO_BIG;
                        } catch (IllegalArgumentException e) {
                            new File(tmpPath).delete();
                            Log.w("VISX_SDK --->", "IllegalArgumentException " + e);
                            outcome = StorePictureTaskOutcome.ERROR_SAVING;
                        }
                    }
                }
            } catch (IOException e) {
                outcome = StorePictureTaskOutcome.ERROR_CONNECTION;
            }
        }
        this.outcome = outcome;

        // Hops back to the main thread so the callback can touch UI objects.
        new Handler(Looper.getMainLooper()).post(this::notifyCallback);
    }

    public final void start() {
        // Each call creates a new single-thread executor, which is never shut down.
        Executors.newSingleThreadExecutor().execute(this::downloadPicture);
    }
}
