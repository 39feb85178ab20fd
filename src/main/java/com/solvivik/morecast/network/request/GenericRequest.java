package com.solvivik.morecast.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.solvivik.morecast.network.utils.NetworkUtils;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A request to any base URL and path whose answer is handed over as text. A body string and a
 * header map can be set before it is queued; without a header map the usual headers (with the
 * token) are sent.
 */
public class GenericRequest extends MorecastRequest<String> {

    private String bodyString;
    private Map<String, String> headerMap;

    public GenericRequest(int method, String baseUrl, String path, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, baseUrl, path, String.class, listener, errorListener);
        setShouldCache(false);
    }

    public void setBodyString(String bodyString) {
        this.bodyString = bodyString;
    }

    public void setHeaderMap(Map<String, String> headerMap) {
        this.headerMap = headerMap;
    }

    @Override
    public byte[] getBody() {
        return bodyString != null ? bodyString.getBytes(StandardCharsets.UTF_8) : null;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headerMap != null ? headerMap : super.getHeaders();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(NetworkUtils.getBodyText(response), HttpHeaderParser.parseCacheHeaders(response));
    }
}
