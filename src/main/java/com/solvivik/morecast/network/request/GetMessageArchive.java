/*
 * Volley GET request whose JSON response is parsed as an array of message models. Each request is
 * reported to the application's API tracker.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.model.MrMorecastSaysModel;

public class GetMessageArchive extends MorecastRequest<MrMorecastSaysModel[]> {
    public GetMessageArchive(String url, Response.Listener<MrMorecastSaysModel[]> listener, Response.ErrorListener errorListener) {
        super(Method.GET,
                url,
                MrMorecastSaysModel[].class,
                listener,
                errorListener);
        MyApplication.get().trackApiCall(url);
        // Volley does not store this response in its cache, so each request goes to the network.
        setShouldCache(false);
    }
}
