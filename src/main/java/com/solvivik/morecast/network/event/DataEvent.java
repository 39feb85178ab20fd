package com.solvivik.morecast.network.event;

/**
 * Base of the events that carry one payload, e.g. the parsed response of a request.
 */
public class DataEvent<T> {

    private T data;

    public DataEvent(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
