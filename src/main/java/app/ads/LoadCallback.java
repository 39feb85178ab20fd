/*
 * Callback contract with a single no-argument completion notification.
 */
package app.ads;

public interface LoadCallback {
    void onComplete();
}
