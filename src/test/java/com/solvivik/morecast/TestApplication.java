package com.solvivik.morecast;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * The app as tests and the start command run it: before MyApplication starts, the API server stand-in
 * runs on this machine (seeded from the file in -Dseed, else stubs/api-server/seed.json) and the app's
 * server setting points at it, so no address that the code names is ever called.
 */
public class TestApplication extends MyApplication {

    static {
        // The JVM's HttpURLConnection, which Volley uses on this host, knows no PATCH; the app's
        // PATCH requests take the place of TRACE, which the app never sends.
        try {
            Field methods = java.net.HttpURLConnection.class.getDeclaredField("methods");
            methods.setAccessible(true);
            String[] known = (String[]) methods.get(null);
            known[known.length - 1] = "PATCH";
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onCreate() {
        try {
            ApiServer.start(0, Paths.get(System.getProperty("seed", "stubs/api-server/seed.json")));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        getSharedPreferences("solvivik_network_preferences", MODE_PRIVATE).edit()
                .putString("serverUrl", ApiServer.url()).commit();
        super.onCreate();
    }

    /** Runs the main looper until the condition holds (the app's network answers arrive on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
