/*
 * File storage for pending tracking events under the app's files directory in "user_events". save
 * appends ",json" to track_event.txt. When that file is older than the timeout or larger than the
 * size limit, it is renamed to ubi_files_to_send<millis>.txt. listFilesToSend returns the renamed
 * files, including those with _1 or _2 attempt suffixes. retrieve reads one back for upload, and
 * deleteFile removes it afterwards.
 */
package com.solvivik.morecast.common.tracking;

import android.content.ContextWrapper;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class UBITrackingCacheHelper {

    // 10 KB
    public static final int MAX_FILE_SIZE = 1000 * 10;
    public static final int LATEST_MODIFIED_TIME = 60 * 60 * 1000; // 60 Minutes

    private static String readStream(InputStream is) throws Exception {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        // Each line is re-added with "\n", so the result ends in a newline, which JSON treats as
        // whitespace.
        while ((line = br.readLine()) != null) {
            sb.append(line);
            sb.append("\n");
        }
        br.close();
        return sb.toString();
    }

    private static void moveTrackEventFile(){
        try {
            ContextWrapper cw = new ContextWrapper(MyApplication.get().getApplicationContext());
            File directory = cw.getFilesDir();
            File folder = new File(directory,"user_events");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File trackedFile = new File(folder, "track_event.txt");
            // The millisecond timestamp gives each ready file its own name; the next save then
            // starts a fresh track_event.txt because FileWriter creates a missing file.
            File movedFile = new File(folder, "ubi_files_to_send" + System.currentTimeMillis() + ".txt");

            Utils.log("MOVE FILE" + movedFile.getAbsolutePath());

            trackedFile.renameTo(movedFile);


        }
        catch (Exception e){
            Utils.logException(e);

        }
    }

    public static void  deleteFile(File inFileToDelete){
        try {
            // A failed delete only logs, and the upload loop carries on.
            inFileToDelete.delete();
        }
        catch (Exception e){
            Utils.logException(e);
        }
    }

    public static File getUbiDirectory(){
        ContextWrapper cw = new ContextWrapper(MyApplication.get().getApplicationContext());
        File directory = cw.getFilesDir();
        // Builds the same path as the other methods but does not create the folder.
        File folder = new File(directory,"user_events");
        return folder;
    }

    public static File[] listFilesToSend(){
        ContextWrapper cw = new ContextWrapper(MyApplication.get().getApplicationContext());
        File directory = cw.getFilesDir();
        File folder = new File(directory,"user_events");
        return folder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // The prefix keeps out track_event.txt, which is still being written to.
                return name.startsWith("ubi_files_to_send");
            }
        });
    }

    public static String retrieve(File inFile) {
        try {

            Utils.log("Cache File size " + inFile.length());
            String entry = null;

            if (inFile.exists()) {
                InputStream is = new FileInputStream(inFile);
                entry = readStream(is);
                is.close();
                return entry;

            }

        } catch (Exception e) {
            Utils.logException(e);
        }

        // Returned when the file is missing or reading fails.
        return "";
    }

    public static void save(String entry) throws IOException {
        FileWriter writer = null;
        try {

            ContextWrapper cw = new ContextWrapper(MyApplication.get().getApplicationContext());
            File directory = cw.getFilesDir();
            File folder = new File(directory,"user_events");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File trackedFile = new File(folder, "track_event.txt");


            // lastModified is 0 for a missing file, so the first write never triggers a move; with
            // a 60000 ms timeout, a file last changed two minutes ago gets this entry appended and
            // is then moved.
            Utils.log("Track to file");

            //If we have already something in the file and the time since the file was last modified
            //is greater than the tracking timeout value, the file is marked for sending after this write
            if ((trackedFile.lastModified() < (System.currentTimeMillis() - MyApplication.get().getPreferenceHelper().getTrackingTimeoutValue())) && trackedFile.lastModified() > 0){

                // then we just add the track event to the end of line and move the file to the files to send
                writer = new FileWriter(trackedFile, true);
                // The entry is appended before the move, so it travels in this batch.
                writer.write("," + entry);
                writer.flush();
                writer.close();

                moveTrackEventFile();
            } else {

                // Size is taken before the write: with a 10000-byte limit, a file at 9990 bytes is
                // not moved now but on the next save, and a file at 10001 bytes is moved right
                // after this write.
                long fileSize = trackedFile.length();
                writer = new FileWriter(trackedFile, true);

                // The leading comma on each entry is what makeJsonArrayFromString turns into "["
                // for the first entry.
                writer.write("," + entry);
                writer.flush();
                writer.close();

                //If this file is bigger than the configured maximum size, move it to the files to send
                if (fileSize > MyApplication.get().getPreferenceHelper().getTrackingMaxFileSize()) {
                    moveTrackEventFile();

                }
            }
        } catch (FileNotFoundException e) {
            // Only a missing-file error is caught here; other IOExceptions reach the caller, and
            // the finally block closes the writer in both cases.
            Utils.logException(e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
