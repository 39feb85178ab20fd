package com.solvivik.morecast.ui.activity;

import android.os.Bundle;

import com.solvivik.morecast.R;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.ui.fragment.share.SharePreviewFragment;
import com.solvivik.morecast.ui.fragment.share.ShareSelectFragment;

/**
 * Share a weather picture: pick a photo and an overlay (ShareSelectFragment), then preview, write a
 * text and upload it (SharePreviewFragment). Opened with an alert's id and image URL (from the
 * message center), it goes straight to the preview of that image. The location is the intent's
 * LOCATION_MODEL_KEY, or the current one.
 */
public class ShareActivity extends SocialNetworkHelperActivity {

    public static final String EXTRA_ALERT_ID = "extra_share_alert_id";
    public static final String EXTRA_ALERT_IMAGE_URL = "extra_share_alert_image_url";

    private LocationModel locationModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        initHeaderViews(true);
        setToolbarTitleText(getString(R.string.share_title));

        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        locationModel = extras.containsKey("LOCATION_MODEL_KEY") ? (LocationModel) extras.getSerializable("LOCATION_MODEL_KEY")
                : DataProvider.get().getLocationModel();

        if (savedInstanceState == null) {
            if (extras.containsKey(EXTRA_ALERT_ID)) {
                getSupportFragmentManager().beginTransaction().replace(R.id.shareActivityContainer,
                        SharePreviewFragment.newInstance(extras.getString(EXTRA_ALERT_ID), extras.getString(EXTRA_ALERT_IMAGE_URL), locationModel)).commit();
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.shareActivityContainer,
                        ShareSelectFragment.newInstance(locationModel)).commit();
            }
        }
    }

    /**
     * Shows the preview of the picture with the overlay at the given index (0 = the plain picture);
     * back returns to the selection.
     */
    public void showPreviewFragment(int overlayIndex) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.shareActivityContainer, SharePreviewFragment.newInstance(overlayIndex, locationModel))
                .addToBackStack(null)
                .commit();
    }
}
