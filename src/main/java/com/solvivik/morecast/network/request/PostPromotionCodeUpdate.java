package com.solvivik.morecast.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.utils.NetworkUtils;

/**
 * Marks a promotion code as used. The answer body is handed over as text.
 */
public class PostPromotionCodeUpdate extends MorecastRequest<String> {

    @Expose
    @SerializedName("code")
    String code;

    public PostPromotionCodeUpdate(String code, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, "/promocodes/update", String.class, listener, errorListener);
        this.code = code;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(NetworkUtils.getBodyText(response), HttpHeaderParser.parseCacheHeaders(response));
    }
}
