/*
 * Stores app settings, the user profile, home-screen lists and widget caches as Java-serialized
 * objects in the app's private files, one object per file name. Every read and write reaches the
 * filesystem through the context from MyApplication.get(). Reads return null on any failure, and
 * for most failures they also delete the file so a stale format is not read again. The settings,
 * profile and home-screen saves run on a new thread each, so a read made straight after a save may
 * still see the old contents.
 */
package com.solvivik.morecast.common;

import android.content.Context;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.model.settings.AndroidSettingsModel;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.user.UserProfileModel;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * Keeps serialized objects (home-screen data, widget and notification caches) in the app's private files.
 */
public abstract class FilePersistenceManager {

    /**
     * Holds the same name that loadAppSettings and saveAppSettings spell out as a literal.
     */
    static final String APP_SETTINGS_FILE = "app_settings_data";

    /**
     * Returns false both when the context reports nothing was deleted and when the call throws.
     */
    static boolean deleteFile(String filename) {
        try {
            return MyApplication.get().getApplicationContext().deleteFile(filename);
        } catch (Exception e) {
            CommonUtils.logThrowable(e);
            return false;
        }
    }

    /**
     * Builds "widget-" + id or "current_location" + mode + optional suffixes. For example, id
     * "42", basic, week and day gives "widget-42-basic_now-week-48h". A null or empty id gives
     * "widget-current_location-basic_now...". A null pinpoint gives null.
     */
    public static String generateWidgetCacheFileName(PoiPinpointModel pinpoint, boolean showWeek, boolean advanced, boolean day) {
        if (pinpoint == null) {
            return null;
        } else {
            StringBuilder str = new StringBuilder();
            str.append("widget");
            str.append("-");
            if(pinpoint.getId() != null && !pinpoint.getId().equals(""))
            {
                str.append(pinpoint.getId());
                str.append("-");
            }
            else {
                str.append("current_location");
                str.append("-");
            }
            if(advanced)
            {
                str.append("advanced_now");
            }
            else
            {
                str.append("basic_now");
            }
            if(showWeek)
            {
                str.append("-");
                str.append("week");
            }
            if(day)
            {
                str.append("-");
                str.append("48h");
            }
            return str.toString();
        }
    }

    public static AndroidSettingsModel loadAppSettings() {
        return (AndroidSettingsModel) readObjectFromFile("app_settings_data");
    }

    public static List readHomeScreenDataFromFile() {
        return (List)readObjectFromFile("home_screen_data");
    }

    /**
     * Returns null when the file is absent or unreadable, and callers cast that result directly.
     */
    public static Object readObjectFromFile(String filename) {
        Object object = null;
        try {
            FileInputStream fis = MyApplication.get().getApplicationContext().openFileInput(filename);
            ObjectInputStream is = new ObjectInputStream(fis);

            object = is.readObject();
            is.close();
            fis.close();
        } catch (InvalidClassException e) {
            CommonUtils.logThrowable(e);
            deleteFile(filename);
        } catch (IOException e) {
            CommonUtils.logThrowable(e);
        } catch (ClassNotFoundException e) {
            CommonUtils.logThrowable(e);
            deleteFile(filename);
        } catch (Exception e) {
            CommonUtils.logThrowable(e);
            deleteFile(filename);
        }
        return object;
    }

    public static UserProfileModel loadUserProfile() {
        return (UserProfileModel)readObjectFromFile("user_profile_data");
    }

    public static void saveHomeScreenData(final List homeScreenData) {
        // Each call starts its own thread, so overlapping saves of the same file have no
        // guaranteed order.
        new Thread(new Runnable() {
            public void run() {
                saveListToFile(homeScreenData, "home_screen_data");
            }
        }).start();
    }

    /**
     * Creates or overwrites the file in private mode. Errors are only logged, so callers get no
     * signal that a write failed.
     */
    private static void writeFile(Object object, String filename) {
        try {
            FileOutputStream fos = MyApplication.get().getApplicationContext().openFileOutput(filename, Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(object);
            os.close();
            os.close();
        } catch (Exception e) {
            CommonUtils.logThrowable(e);
        }
    }

    /**
     * Serializes the whole list object as-is, so its elements must be Serializable or the write is
     * logged and dropped.
     */
    public static void saveListToFile(List list, String filename) {
        writeFile(list, filename);
    }

    public static void writeSerializableToFile(Serializable object, String filename) {
        writeFile(object, filename);
    }

    public static void saveAppSettings(final AndroidSettingsModel settings) {
        new Thread(new Runnable() {
            public void run() {
                writeFile(settings, "app_settings_data");
            }
        }).start();
    }

    public static void saveUserProfile(final UserProfileModel profile) {
        new Thread(new Runnable() {
            public void run() {
                writeFile(profile, "user_profile_data");
            }
        }).start();
    }

}
