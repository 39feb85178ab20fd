/*
 * Declares a callback with one method taking and returning nothing.
 */
package com.solvivik.morecast.common;

public interface SimpleCallback {

    void execute();

}
