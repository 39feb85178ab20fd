/*
 * Links an external account to the user's profile with a PATCH whose JSON body carries the
 * provider, link id, token and token secret taken from a LinkAccountModel.
 */
package com.solvivik.morecast.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.LinkAccountModel;
import com.solvivik.morecast.network.model.base.MorecastResponse;

public class PatchProfileLinkAccountFacebook extends MorecastRequest<MorecastResponse> {

    @Expose
    @SerializedName("provider")
    String provider;

    @Expose
    @SerializedName("link_id")
    String linkId;

    @Expose
    @SerializedName("link_token")
    String linkToken;

    @Expose
    @SerializedName("link_token_secret")
    String linkTokenSecret;

    /**
     * linkAccountModel must not be null; its values are copied once here, so later changes to the
     * model don't reach this request, and Gson leaves any null value out of the body.
     */
    public PatchProfileLinkAccountFacebook(LinkAccountModel linkAccountModel, Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        super(Method.PATCH, "/community/profile/link-account", MorecastResponse.class, listener, errorListener);

        this.provider = linkAccountModel.getProvider();
        this.linkId = linkAccountModel.getLinkId();
        this.linkToken = linkAccountModel.getLinkToken();
        this.linkTokenSecret = linkAccountModel.getLinkTokenSecret();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

}
