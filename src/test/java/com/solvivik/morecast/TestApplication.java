package com.solvivik.morecast;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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

    // The app's singletons; a test class's later test methods start with fresh ones (the JVM keeps
    // them, a device's new process would not).
    private static final String[] SINGLETONS = {"network.NetworkManager$NetworkManagerHolder",
            "network.data.DataProvider$InstanceHolder", "common.BillingManager$InstanceHolder",
            "common.GeoCoderHelper$SingletonHolder", "common.tracking.UBIAnalyticsTracker$InstanceHolder",
            "common.tracking.TrackingManager$InstanceHolder", "ui.view.graph.GraphResources",
            "notification.MorecastOngoingNotificationManager", "network.VolleySingleton",
            "network.WidgetRequestCollector", "common.AdvertiseManager", "common.AdvertiseManagerNew",
            "common.ConsentManager", "common.listeners.MorecastLocationManager"};
    private static boolean started;

    @Override
    public void onCreate() {
        if (started) {
            resetSingletons();
        }
        started = true;
        try {
            ApiServer.start(0, Paths.get(System.getProperty("seed", "stubs/api-server/seed.json")));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        getSharedPreferences("solvivik_network_preferences", MODE_PRIVATE).edit()
                .putString("serverUrl", ApiServer.url()).commit();
        // what androidx.startup's provider does on a device before the app starts (Robolectric runs no
        // manifest provider): WorkManager, a fresh one for each test
        Configuration config = new Configuration.Builder().setDefaultProcessName(getProcessName()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(this, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        super.onCreate();
        firstDecodeOnMainThread();
    }

    /**
     * Robolectric's native graphics set their JNI constants up on the first decode from a file; made first on
     * one of the radar's tile threads, that set-up can run out of stack and stop or abort the JVM. The host
     * makes it here, on the main thread.
     */
    private void firstDecodeOnMainThread() {
        File png = new File(getCacheDir(), "first-decode.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        BitmapFactory.decodeFile(png.getPath());
        png.delete();
    }

    /** Runs the main looper until the condition holds (the app's network answers arrive on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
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

    /** Draws the view (e.g. an activity's decor view) into target/screens/<name>.png; needs @GraphicsMode(NATIVE). */
    public static File screenshot(View root, String name) {
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    private static void resetSingletons() {
        try {
            Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
            for (String name : SINGLETONS) {
                Class<?> holder = Class.forName("com.solvivik.morecast." + name);
                Class<?> type = holder.getEnclosingClass() != null ? holder.getEnclosingClass() : holder;
                for (Field f : holder.getDeclaredFields()) {
                    if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()) || f.getType() != type) {
                        continue;
                    }
                    if (java.lang.reflect.Modifier.isFinal(f.getModifiers())) {
                        java.lang.reflect.Constructor<?> c = type.getDeclaredConstructor();
                        c.setAccessible(true);
                        unsafe.putObject(unsafe.staticFieldBase(f), unsafe.staticFieldOffset(f), c.newInstance());
                    } else if (type == com.solvivik.morecast.common.AdvertiseManager.class) {
                        // made once by its static initializer; getInstance never makes it again
                        java.lang.reflect.Constructor<?> c = type.getDeclaredConstructor();
                        c.setAccessible(true);
                        f.setAccessible(true);
                        f.set(null, c.newInstance());
                    } else {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
