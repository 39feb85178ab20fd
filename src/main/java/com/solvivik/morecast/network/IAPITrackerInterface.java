/*
 * Declares one callback that receives the URL of an API call.
 */
package com.solvivik.morecast.network;

public interface IAPITrackerInterface {
    void trackApiCall(String url);
}
