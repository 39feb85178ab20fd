/*
 * Stores tracking events on internal storage under files/user_events. appendEvent adds each event
 * as ',' plus its JSON to track_event.txt. Once that file is too old or too large, it is renamed
 * to a 'ubi_files_to_send<millis>.txt' batch. listPendingFiles finds those batches, readFile
 * returns their text and deleteFile removes them.
 */
package app.tracking;

import android.content.ContextWrapper;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.CommonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class EventFiles {

    /**
     * Each line is re-terminated with '\n', so non-empty text always ends in a newline even if the
     * file did not.
     */
    private static String readText(InputStream mInputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(mInputStream));
        String receiveString = "";
        StringBuilder stringBuilder = new StringBuilder();
        while ((receiveString = bufferedReader.readLine()) != null) {
            stringBuilder.append(receiveString).append("\n");
        }
        bufferedReader.close();
        return stringBuilder.toString();
    }

    public static void deleteFile(File file) {
        Exception caught;
        try {
            // Only exceptions are logged; a false return from delete leaves the file where it is,
            // unreported.
            file.delete();
        } catch (Exception e) {
            caught = e;
            CommonUtils.logThrowable(caught);
        }
    }

    /**
     * Same directory that appendEvent and listPendingFiles build inline; keep the three in step if
     * the folder name changes.
     */
    public static File getEventsDir() {
        ContextWrapper cw = new ContextWrapper(MyApplication.getInstance().getApplicationContext());
        File directory = cw.getFilesDir();
        return new File(directory, "user_events");
    }

    public static File[] listPendingFiles() {
        ContextWrapper cw = new ContextWrapper(MyApplication.getInstance().getApplicationContext());
        File directory = cw.getFilesDir();
        File file = new File(directory, "user_events");
        // Matches any name with the batch prefix, including names carrying a retry suffix such as
        // '_1'; returns null if the directory does not exist.
        return file.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                if (name.startsWith("ubi_files_to_send")) {
                    return true;
                }
                return false;
            }
        });
    }

    private static void archiveTrackFile() {
        Exception caught;
        // Move to temp file, log debug
        try {
            ContextWrapper cw = new ContextWrapper(MyApplication.getInstance().getApplicationContext());
            File directory = cw.getFilesDir();
            File file = new File(directory, "user_events");
            if (!file.exists()) {
                file.mkdirs();
            }
            File trackFile = new File(file, "track_event.txt");
            // Names each batch by the current time in milliseconds.
            File archivedFile = new File(file, "ubi_files_to_send" + System.currentTimeMillis() + ".txt");
            CommonUtils.logDebug("MOVE FILE" + archivedFile.getAbsolutePath());
            trackFile.renameTo(archivedFile);
        } catch (Exception e) {
            caught = e;
            CommonUtils.logThrowable(caught);
        }
    }

    public static String readFile(File file) {
        Exception caught;
        try {
            // file.length() is 0 for a missing file, so this log is harmless before the existence
            // check. A missing or unreadable file yields an empty string.
            CommonUtils.logDebug("Cache File size " + file.length());
            if (file.exists()) {
                InputStream inputStream = new FileInputStream(file);
                String stteamResult = readText(inputStream);
                inputStream.close();
                return stteamResult;
            }
        } catch (Exception e) {
            caught = e;
            CommonUtils.logThrowable(caught);
        }
        return "";
    }

    public static void appendEvent(String event) throws IOException {
        FileWriter savefile = null;
        Exception caught;
        try {
            // Get a file on the internal storage
            ContextWrapper cw = new ContextWrapper(MyApplication.getInstance().getApplicationContext());
            File directory = cw.getFilesDir();
            File file = new File(directory, "user_events");
            if (!file.exists()) {
                file.mkdirs();
            }
            File trackFile = new File(file, "track_event.txt");
            CommonUtils.logDebug("Track to file");
            // lastModified() is 0 for a missing file, so the '> 0' test keeps a brand-new file
            // from counting as stale.
            if (trackFile.lastModified() < System.currentTimeMillis()
                    - MyApplication.getInstance().getPreferences().getTrackingFileMaxAge()
                        && trackFile.lastModified() > 0) {
                // Has been a while since an event was appended. Rename the file.
                savefile = new FileWriter(trackFile, true);
                // The event is written before archiving, so it travels in the batch being closed.
                savefile.write("," + event);
                savefile.flush();
                savefile.close();
                archiveTrackFile();
            } else {
                // The size is taken before writing, so a file is archived only on the append after
                // it passed the limit. With a 1000-byte limit, a 990-byte file takes one more
                // event and stays put.
                long size = trackFile.length();
                savefile = new FileWriter(trackFile, true);
                savefile.write("," + event);
                savefile.flush();
                savefile.close();
                if (size > MyApplication.getInstance().getPreferences().getTrackingFileMaxSize()) {
                    archiveTrackFile();
                }
            }
        } catch (FileNotFoundException e) {
            // A missing file is only logged; any other failure closes the writer and is rethrown
            // to the caller.
            caught = e;
            CommonUtils.logThrowable(caught);
            if (savefile != null) {
                savefile.close();
            }
        } catch (Throwable th) {
            if (savefile != null) {
                savefile.close();
            }
            throw th;
        }
    }
}
