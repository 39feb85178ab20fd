package app.config;

/**
 * App-wide switches; util.Logger writes to logcat only while debugEnabled is set.
 */
public final class AppConfig {
    public static boolean debugEnabled;
}
