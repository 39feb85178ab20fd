/*
 * Holds app-wide ad settings in one eagerly created singleton and works out demographic values
 * from the user profile held by DataProvider. Whether DFP ads are on comes from the SDK name
 * passed to setSDK, and premium users always get false. The static age and gender getters read the
 * profile birth date through Utils.getTimeFromLastUpdate and count whole years up to today with
 * Joda-Time. For a temporary profile with no gender or birth date, setFakeValuesIfNeccessary picks
 * random values and sends them through NetworkManager.patchProfile. deleteCachedAdvertiseImages
 * removes media files from a fixed folder on external storage.
 */
package com.solvivik.morecast.common;

import android.content.Context;
import android.os.Environment;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.activity.HomeActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.Years;

public class AdvertiseManager {

    private Context context;

    private static AdvertiseManager instance;

    private String version;

    /**
     * Null until the first listener is added, and null again after deleteAdsLoadedListeners.
     */
    private List<IOnNatveAdsLoaded> adsLoadedListeners;

    static {
        // The static initializer builds the only instance when the class loads, so getInstance
        // never returns null and needs no locking.
        instance = new AdvertiseManager();
    }

    private AdvertiseManager() {
    }

    /**
     * Premium status is checked on every call, so a user who turns premium gets false even though
     * dfpEnabled keeps the value setSDK gave it.
     */
    public boolean isDfpEnabled() {

        if (MyApplication.get().getPreferenceHelper().isPremiumUser())
            return false;

        return dfpEnabled;
    }

    /**
     * Written only by setSDK and false until then.
     */
    private boolean dfpEnabled;
    public static final String ADINCUBE_CACHE_DIR = "/Android/data/com.morecast.weather/files/al";

    public static AdvertiseManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSDK(String sdk) {
        // Exact, case-sensitive match: "DFP" enables and any other name, such as "dfp", disables.
        // A null sdk throws NullPointerException.
        dfpEnabled = sdk.equals("DFP");
    }

    public void setLocationModel(LocationModel locationModel) {
    }


    public void addNativeAdsOnLoadedListener(IOnNatveAdsLoaded listener) {
        // Duplicates are not filtered, so adding the same listener twice stores it twice.
        if (adsLoadedListeners == null) adsLoadedListeners = new ArrayList<IOnNatveAdsLoaded>();
        adsLoadedListeners.add(listener);
    }

    public void deleteAdsLoadedListeners() {
        // Drops the whole list instead of clearing it, so the next add creates a fresh list.
        adsLoadedListeners = null;
    }

    public void initNativeAds(int containerID) {
    }

    public void initAdincubeInterstitial() {
    }

    public void setHomeActivity(HomeActivity home) {
    }

    public void deleteCachedAdvertiseImages() {
        try {

            // Skips the cleanup when the data directory name or the external storage path is
            // empty.
            if (Environment.getDataDirectory() != null
                    && !Environment.getDataDirectory().getName().equals("")
                    && Environment.getExternalStorageDirectory().toString() != null
                    && !Environment.getExternalStorageDirectory().toString()
                    .equals("")) {

                File cache = new File(Environment
                        .getExternalStorageDirectory().toString()
                        + ADINCUBE_CACHE_DIR);

                if (cache.exists()) {
                    // listFiles returns null when the path is not a readable directory, which is
                    // why null is checked below.
                    File[] files = cache.listFiles();

                    if (files != null && files.length > 0) {

                        for (int i = 0; i < files.length; i++) {
                            // Only names ending exactly in .jpeg, .mp4, .png or .gif are removed.
                            // The suffix test is case-sensitive, so IMAGE.PNG or photo.jpg stay.
                            if (files[i] != null
                                    && files[i].exists()
                                    && (files[i].getName().endsWith(".jpeg")
                                    || files[i].getName().endsWith(".mp4")
                                    || files[i].getName().endsWith(".png") || files[i]
                                            .getName().endsWith(".gif"))) {
                                // The result of delete is ignored, so a file that cannot be
                                // removed stays in place without any error.
                                files[i].delete();
                            }
                        }

                    }
                }

            }
        } catch (Exception ex) {
            // Any exception, such as a SecurityException when storage access is denied, is logged
            // and swallowed so the caller never sees it.
            Utils.logException(ex);
        }
    }

    /**
     * Numeric placement ids; each one has a matching *_TAG label below.
     */
    public static final int HOME_NOW = 0;
    public static final int MESSAGE_CENTER = 4;
    public static final int LOADING_INTERSTITIAL = 5;
    public static final int COMMUNITY_HOMESCREEN = 8;
    public static final int RADAR = 9;
    public static final int LOCATION_MANAGER = 10;
    public static final int SEVEN_DAY = 11;
    public static final int FOURTEEN_DAY = 12;
    public static final int FORECAST_ONE_DAY = 13;

    public static final String HOME_NOW_TAG = "Banner Now";
    public static final String MESSAGE_CENTER_TAG = "Messagecenter Rectangle";
    public static final String LOADING_INTERSTITIAL_TAG = "Interstitial Preload";
    public static final String COMMUNITY_HOMESCREEN_TAG = "Community Homescreen Medium Rectangle";
    public static final String RADAR_TAG = "Radar Banner";
    public static final String LOCATION_MANAGER_TAG = "Location Manager Banner";
    public static final String SEVEN_DAY_TAG = "Seven Days Banner";
    public static final String FOURTEEN_DAY_TAG = "Fourteen Days Banner";
    public static final String FORECAST_ONE_DAY_TAG = "Forecast One Day Banner";


    private void patchFakeProfile(String gender, String birthDate) {
        // Sends only gender and birth date; every other profile argument is passed as null.
        NetworkManager.get().patchProfile(null, null, null, null, null, null, gender, birthDate, null, null, null, null);
    }

    /**
     * Returns the number of completed years from the birth date to today, or 0 when there is no
     * profile or the birth date is null or empty. For example, a birth date one day short of 24
     * years ago gives 23.
     */
    public static int getAge() {

        int age = 0;

        if (DataProvider.get().getUserProfile() != null) {
            String date = DataProvider.get().getUserProfile().getBirthDate();

            if (date != null && !date.equals("")) {

                Years diffInYears = Years.yearsBetween(new LocalDate(Utils.getTimeFromLastUpdate(DataProvider.get()
                        .getUserProfile().getBirthDate())),
                        new LocalDate());

                age = diffInYears.getYears();

            }
        }
        return age;
    }

    public static String getAgeRange(){

        // Returned unchanged when there is no profile or the birth date is null or empty.
        String ageRange = "0-18";

        if (DataProvider.get().getUserProfile() != null) {
            String date = DataProvider.get().getUserProfile().getBirthDate();

            if (date != null && !date.equals("")) {

                Years diffInYears = Years.yearsBetween(new LocalDate(Utils.getTimeFromLastUpdate(DataProvider.get()
                        .getUserProfile().getBirthDate())),
                        new LocalDate());

                // The ranges are tested top to bottom. An age that matches none of them, such as
                // 70, gives "66". For example, 45 gives "40-49" and 17 gives "16-17".
                ageRange = (diffInYears.getYears() >= 12 && diffInYears.getYears() <= 15) ?  "12-15" :
                        (diffInYears.getYears() >= 16 && diffInYears.getYears() <= 17) ?  "16-17" :
                                (diffInYears.getYears() >= 18 && diffInYears.getYears() <= 19) ?  "18-19" :
                                        (diffInYears.getYears() >= 20 && diffInYears.getYears() <= 24) ?  "20-24" :
                                                (diffInYears.getYears() >= 25 && diffInYears.getYears() <= 29) ?  "25-29" :
                                                        (diffInYears.getYears() >= 30 && diffInYears.getYears() <= 34) ?  "30-34" :
                                                                (diffInYears.getYears() >= 35 && diffInYears.getYears() <= 39) ?  "35-39" :
                                                                        (diffInYears.getYears() >= 40 && diffInYears.getYears() <= 49) ?  "40-49" :
                                                                                (diffInYears.getYears() >= 50 && diffInYears.getYears() <= 59) ?  "50-59" :
                                                                                        (diffInYears.getYears() >= 60 && diffInYears.getYears() <= 65) ?  "60-65" :  "66";

            }
        }
        return ageRange;
    }

    public static String getAgeString() {

        // The literal text "null", not a null reference, is what callers get when no age can be
        // worked out.
        String age = "null";

        if (DataProvider.get().getUserProfile() != null) {

            String date = DataProvider.get().getUserProfile().getBirthDate();

            if (date != null && !date.equals("")) {

                try {

                    Years diffInYears = Years
                            .yearsBetween(new LocalDate(Utils.getTimeFromLastUpdate(DataProvider.get()
                                    .getUserProfile().getBirthDate())), new LocalDate());

                    // Concatenating with an empty string turns the year count into decimal text,
                    // so 34 becomes "34".
                    age = diffInYears.getYears() + "";


                } catch (IllegalArgumentException ex) {
                    // unparsable birth date: age stays "null"
                }

            }
        }
        return age;
    }

    public static String getGender() {

        // Empty string when there is no profile; with a profile, getGender's value is returned as
        // it is.
        String gender = "";

        if (DataProvider.get().getUserProfile() != null) {
            gender = DataProvider.get().getUserProfile().getGender();
        }

        return gender;
    }


    /**
     * Formats the instant as its UTC calendar day followed by a fixed midnight time, in the form
     * yyyy-MM-dd 00:00:00. The Calendar round trip leaves the millisecond value unchanged.
     */
    private static String formatUtcDate(long timestamp) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(timestamp);

        SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyyy-MM-dd");
        dateFormatGmt.setTimeZone(TimeZone.getTimeZone("UTC"));

        return dateFormatGmt.format(new Date(c.getTimeInMillis())) + " 00:00:00";
    }

    private int randomInt(int min, int max) {
        // The result lies in [min, max] inclusive. For randomInt(0, 1), draws below 0.5 round to 0
        // and the rest round to 1, which splits the two outcomes evenly.
        return (int) (min + Math.round(Math.random() * (max - min)));
    }

    private long randomLong(long min, long max) {
        // Here the span is about 58 years in milliseconds, well inside the range a double holds
        // exactly, so the result stays between min and max.
        return min + Math.round(Math.random() * (max - min));
    }

    public void setFakeValuesIfNeccessary() {
        // Acts only on a temporary profile, and only when gender or birth date is null or empty,
        // so a complete profile is never overwritten.
        if(DataProvider.get().getUserProfile() != null && DataProvider.get().getUserProfile().isTemporary()) {
            String gender = DataProvider.get().getUserProfile().getGender();
            String birthDate = DataProvider.get().getUserProfile().getBirthDate();

            if(gender == null || birthDate == null || gender.equals("") || birthDate.equals("")) {
                Date now = new Date();
                // Random birth instants fall between 70 and 12 years before now, so an age
                // computed from them later lands between 12 and 70.
                Date minDate = new DateTime(now).minusYears(70).toDate();
                Date maxDate = new DateTime(now).minusYears(12).toDate();

                long randomBirthDateTime = randomLong(minDate.getTime(), maxDate.getTime());
                String fakeBirthDate = formatUtcDate(randomBirthDateTime);
                // "M" and "F" are equally likely.
                String fakeGender = randomInt(0, 1) == 0 ? "M" : "F";

                patchFakeProfile(fakeGender, fakeBirthDate);
            }
        }
    }
}
