package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.base.MorecastResponse;
import com.solvivik.morecast.network.model.LinkAccountModel;

/**
 * Links a Twitter account; the same request as the Facebook one, posting its own events.
 */
public class PatchProfileLinkAccountTwitter extends PatchProfileLinkAccountFacebook {

    public PatchProfileLinkAccountTwitter(LinkAccountModel linkAccountModel, Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        super(linkAccountModel, listener, errorListener);
    }
}
