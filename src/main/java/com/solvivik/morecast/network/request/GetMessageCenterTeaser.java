package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.response.MessageCenterTeaserPageModel;

/**
 * Loads the message center teaser (latest global, followed, local and own post) for a position
 * ("lon%20lat", "unknown" when empty).
 */
public class GetMessageCenterTeaser extends MorecastRequest<MessageCenterTeaserPageModel> {

    public GetMessageCenterTeaser(String coordinates, Response.Listener<MessageCenterTeaserPageModel> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "/community/teaser/" + (coordinates.equals("") ? "unknown" : coordinates),
                MessageCenterTeaserPageModel.class, listener, errorListener);
        setShouldCache(false);
    }
}
