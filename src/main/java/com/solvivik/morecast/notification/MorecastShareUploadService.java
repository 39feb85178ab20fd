package com.solvivik.morecast.notification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.DataHelper;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.request.PostShare;
import com.solvivik.morecast.network.response.ShareResponse;

/**
 * Uploads a share after the share screen has closed: the picture held as DataHelper's cropped
 * bitmap, with the text from the intent, to the community (SHARE_TYPE 0) or only to the selected
 * social networks (SHARE_TYPE 1). A toast tells the result; the service then stops itself.
 */
public class MorecastShareUploadService extends Service {

    public static final String SHARE_TYPE = "SHARE_TYPE";
    public static final String SHARE_ALERT_ID = "SHARE_ALERT_ID";
    public static final String SHARE_TEXT = "SHARE_TEXT";
    public static final String SHARE_USER_DISPLAY_NAME = "SHARE_USER_DISPLAY_NAME";
    public static final String SHARE_LOCATION_NAME = "SHARE_LOCATION_NAME";
    public static final String SHARE_COORDINATES = "SHARE_COORDINATES";
    public static final String SHARE_FACEBOOK_SELECTED = "SHARE_FACEBOOK_SELECTED";
    public static final String SHARE_TWITTER_SELECTED = "SHARE_TWITTER_SELECTED";

    /** Share type: post to the community, and to the selected social networks. */
    public static final int SHARE_ALERT = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        PostShare request = new PostShare(
                intent.getStringExtra(SHARE_TEXT),
                intent.getBooleanExtra(SHARE_FACEBOOK_SELECTED, false),
                intent.getBooleanExtra(SHARE_TWITTER_SELECTED, false),
                intent.getIntExtra(SHARE_TYPE, SHARE_ALERT) == SHARE_ALERT,
                DataHelper.getInstance().getCroppedBitmap(),
                intent.getStringExtra(SHARE_LOCATION_NAME),
                intent.getStringExtra(SHARE_USER_DISPLAY_NAME),
                null,
                null,
                getString(R.string.share_more_body),
                getString(R.string.share_more_body),
                new Response.Listener<ShareResponse>() {
                    @Override
                    public void onResponse(ShareResponse response) {
                        Toast.makeText(getApplicationContext(), R.string.share_upload_success, Toast.LENGTH_LONG).show();
                        stopSelf(startId);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Utils.logException(error);
                        Toast.makeText(getApplicationContext(), R.string.share_upload_failed, Toast.LENGTH_LONG).show();
                        stopSelf(startId);
                    }
                });
        MyApplication.get().addRequestToQueue(request);
        return START_NOT_STICKY;
    }
}
