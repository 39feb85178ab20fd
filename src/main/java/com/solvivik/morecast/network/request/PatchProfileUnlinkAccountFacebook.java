package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.base.MorecastResponse;
import com.solvivik.morecast.network.model.LinkAccountModel;

/**
 * Unlinks the Facebook account: the model carries the provider with empty link values.
 */
public class PatchProfileUnlinkAccountFacebook extends PatchProfileLinkAccountFacebook {

    public PatchProfileUnlinkAccountFacebook(LinkAccountModel linkAccountModel, Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        super(linkAccountModel, listener, errorListener);
    }
}
