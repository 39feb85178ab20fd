/*
 * Decides once per call whether to launch the in-app survey, based on how many times the app has
 * been started. The count comes from the application object. On KitKat or newer, once the count
 * reaches three, the survey library is set up for German or English and its activity is started.
 * The library is then initialized again with a logging configuration.
 */
package com.solvivik.morecast.common;

import android.app.Activity;
import android.os.Build;

import com.solvivik.morecast.MyApplication;

import java.util.Locale;

import zalviria.com.ConfigurationBuilder;
import zalviria.com.UzLibInstance;

public class AppStartCountManager {
    private static String COUNTRY_CODE_USA = "US";
    private static String LANGUAGE_CODE_GERMAN = "de";
    private static String LANGUAGE_CODE_ENGLISH = "en";
    private final Activity activity;

    public AppStartCountManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Hands the recorded start count to the survey integration.
     */
    public void doAppStartCountCheck() {
        // The count is read fresh on every call, so whoever increments it decides when the
        // threshold is crossed.
        integrateZalviRia(MyApplication.get().getAppStartCount());
    }

    private void integrateZalviRia(int appStartCount) {
        String TAG = "HomeAcitvity";
        int SHOW_SURVEY_AT_THIS_APP_OPEN_INDEX = 3;
        Utils.log("ZALVIRIA Application start count: " + appStartCount);
        // Both conditions must hold. For example, a count of 2 logs and does nothing, while 3 or
        // any higher count goes ahead on every later start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && appStartCount >= SHOW_SURVEY_AT_THIS_APP_OPEN_INDEX) {
            if (Locale.getDefault().getLanguage().equals(LANGUAGE_CODE_GERMAN)) {
                UzLibInstance.getInstance().init(activity, "YOUR_ZALVIRIA_ID_DE");
                Utils.log("German ZALVIRIA survey initiated " + Locale.getDefault().getLanguage());
            } else if (Locale.getDefault().getLanguage().equals(LANGUAGE_CODE_ENGLISH)) {
                UzLibInstance.getInstance().init(activity, "YOUR_ZALVIRIA_ID_EN");
                Utils.log("English ZALVIRIA survey initiated " + Locale.getDefault().getLanguage());
            }
            // For a language other than German or English neither locale-specific init runs, but
            // the survey activity is still started.
            UzLibInstance.getInstance().startActivity();
            ConfigurationBuilder config = new ConfigurationBuilder();
            config.setUseLogs();
            UzLibInstance.getInstance().init(activity, TAG, config);
        }
    }
}
