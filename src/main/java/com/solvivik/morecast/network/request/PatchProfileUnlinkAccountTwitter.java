package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.base.MorecastResponse;
import com.solvivik.morecast.network.model.LinkAccountModel;

/**
 * Unlinks the Twitter account: the model carries the provider with empty link values.
 */
public class PatchProfileUnlinkAccountTwitter extends PatchProfileLinkAccountFacebook {

    public PatchProfileUnlinkAccountTwitter(LinkAccountModel linkAccountModel, Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        super(linkAccountModel, listener, errorListener);
    }
}
