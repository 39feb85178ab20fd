/*
 * Stateless singleton function that logs the Exception it receives through Logger.d with an empty
 * message and always returns null.
 */
package app.pairs;

import config.Settings;
import logging.Logger;

import com.google.android.gms.internal.ads.Or0;

import java.util.List;

final class ExceptionLogger implements Or0 {

    static final ExceptionLogger INSTANCE = new ExceptionLogger();

    private ExceptionLogger() {
    }

    @Override
    public Object apply(Object value) {
        // A non-Exception argument throws ClassCastException here, before anything is logged.
        Exception e = ((Exception) value);
        // Unused reads; they still make sure both classes are initialised.
        List tasks = PendingTasks.tasks;
        int limit = Settings.limit;
        Logger.d("", e);
        return null;
    }
}
