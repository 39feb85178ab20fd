/*
 * Declares one no-argument callback, onLoaded, that implementers supply.
 */
package app.home;

public interface LoadCallback {

    void onLoaded();

}
