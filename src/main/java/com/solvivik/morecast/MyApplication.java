package com.solvivik.morecast;

import android.app.Application;

/**
 * The program's Application: one instance, reached by its callers through {@link #get()}.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
