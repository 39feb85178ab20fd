package com.solvivik.morecast.network.event;

import com.android.volley.VolleyError;

/**
 * Posted when a request fails. It names the request class and carries the server's error body
 * (or the error's own message) and the HTTP status code (0 without a response).
 */
public class EventNetworkRequestFailed {

    private Class requestClass;
    private VolleyError error;

    public EventNetworkRequestFailed(Class requestClass, VolleyError error) {
        this.requestClass = requestClass;
        this.error = error;
    }

    public Class getRequestClass() {
        return requestClass;
    }

    public String getMessage() {
        if (error == null) {
            return null;
        }
        if (error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.data.length > 0) {
            return new String(error.networkResponse.data);
        }
        return error.getMessage();
    }

    public int getStatusCode() {
        if (error == null || error.networkResponse == null) {
            return 0;
        }
        return error.networkResponse.statusCode;
    }
}
