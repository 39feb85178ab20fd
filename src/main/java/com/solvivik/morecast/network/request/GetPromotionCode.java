package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.PromotionCodeModel;

/**
 * Asks for a promotion code for the user; the answer has a status ("success" or "error") and the
 * code.
 */
public class GetPromotionCode extends MorecastRequest<PromotionCodeModel> {

    public GetPromotionCode(Response.Listener<PromotionCodeModel> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "/promocodes/get_code", PromotionCodeModel.class, listener, errorListener);
        setShouldCache(false);
    }
}
