package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModelBase;
import com.solvivik.morecast.network.WidgetRequestCollector;
import com.solvivik.morecast.network.event.EventWidgetDataLoadSuccess;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * A widget's (or the ongoing notification's) wish for the weather of one location in one data
 * set (the response type). Equal wishes made while one is loading are attached to it as
 * observers, and the one answer is handed to all of them.
 */
public class WidgetRequest<ResponseType extends LocationModelBase> {

    private PoiPinpointModel poiPinpointModel;
    private Class<ResponseType> responseTypeClass;
    private Response.Listener<ResponseType> listener;
    private Response.ErrorListener errorListener;
    private String tag;
    private List<WidgetRequest<ResponseType>> observers = new ArrayList<>();

    public WidgetRequest(PoiPinpointModel poiPinpointModel, Class<ResponseType> responseTypeClass,
                         Response.Listener<ResponseType> listener, Response.ErrorListener errorListener) {
        this.poiPinpointModel = poiPinpointModel;
        this.responseTypeClass = responseTypeClass;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public PoiPinpointModel getPoiPinpointModel() {
        return poiPinpointModel;
    }

    public Class<ResponseType> getResponseTypeClass() {
        return responseTypeClass;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public synchronized void addObserver(WidgetRequest<ResponseType> observer) {
        observers.add(observer);
    }

    /**
     * Same data set for the same location: the same POI, or the same pinpoint coordinate.
     */
    public boolean equalsWithCoordinatesAndNeededDataSets(WidgetRequest other) {
        return other != null && responseTypeClass == other.responseTypeClass
                && poiPinpointModel.getPreferenceId().equals(other.poiPinpointModel.getPreferenceId());
    }

    public void deliverResponse(ResponseType response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * The listener the network request gets: it answers this request and its observers, then
     * reports the request as loaded.
     */
    public Response.Listener<ResponseType> getResponseIntercepter() {
        return new Response.Listener<ResponseType>() {
            @Override
            public void onResponse(ResponseType response) {
                deliverResponse(response);
                for (WidgetRequest<ResponseType> observer : getObservers()) {
                    observer.deliverResponse(response);
                }
                EventBus.getDefault().post(new EventWidgetDataLoadSuccess(WidgetRequest.this));
            }
        };
    }

    /**
     * The error listener the network request gets: it tells this request and its observers, and
     * ends the request, so a later wish for the same data is sent again.
     */
    public Response.ErrorListener getErrorIntercepter() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
                for (WidgetRequest<ResponseType> observer : getObservers()) {
                    if (observer.errorListener != null) {
                        observer.errorListener.onErrorResponse(error);
                    }
                }
                WidgetRequestCollector.get().removeWidgetRequest(WidgetRequest.this);
            }
        };
    }

    private synchronized List<WidgetRequest<ResponseType>> getObservers() {
        return new ArrayList<>(observers);
    }

    @Override
    public String toString() {
        return "WidgetRequest{" + responseTypeClass.getSimpleName() + ", " + poiPinpointModel.getPreferenceId() + ", tag=" + tag + "}";
    }
}
