package com.taltator.addapptr.module;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * This class takes care of {@link Activity} lifecycle events
 */
public class LifecycleHelper {

    /**
     * This delay is used to determine if app is really in the background or has gone to another Activity
     */
    private static final int APP_PAUSED_DELAY = 1000;
    private static final int APP_WILL_PAUSE_DELAY = 500;
    private static final List<Listener> listeners = new ArrayList<>();
    private static boolean initialized;
    private static Handler handler;
    private static Runnable appPausedRunnable;
    private static Runnable appWillPauseRunnable;

    /**
     * Initializes this class and registers activity lifecycle callbacks on the given {@link Application}.
     *
     * @param application application
     */
    public static void init(final Application application) {
        if (!initialized) {
            handler = new Handler();

            appPausedRunnable = new Runnable() {
                @Override
                public void run() {
                    synchronized (LifecycleHelper.class) {
                        for (Listener listener : listeners) {
                            listener.onAppPaused();
                        }
                    }
                }
            };

            appWillPauseRunnable = new Runnable() {
                @Override
                public void run() {
                    synchronized (LifecycleHelper.class) {
                        for (Listener listener : listeners) {
                            listener.onAppWillPause();
                        }
                    }
                }
            };

            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    synchronized (LifecycleHelper.class) {
                        for (Listener listener : listeners) {
                            listener.onActivityResume();
                        }
                        handler.removeCallbacks(appPausedRunnable);
                        handler.removeCallbacks(appWillPauseRunnable);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    synchronized (LifecycleHelper.class) {
                        for (Listener listener : listeners) {
                            listener.onActivityPause();
                        }
                        handler.postDelayed(appPausedRunnable, APP_PAUSED_DELAY);
                        handler.postDelayed(appWillPauseRunnable, APP_WILL_PAUSE_DELAY);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
            initialized = true;
        }
    }

    public static synchronized void addListener(Listener listener) {
        listeners.add(listener);
    }

    public static synchronized void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public interface Listener {
        void onActivityPause();

        void onActivityResume();

        void onAppPaused();

        void onAppWillPause();
    }
}
