package com.solvivik.morecast.ui.activity;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.ui.view.TouchImageView;

/**
 * Shows the image of a post full screen; the user can pinch, double tap and drag to zoom (TouchImageView).
 */
public class ImageZoomActivity extends BaseActivity {

    private ImageLoader.ImageContainer imageContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_zoom);

        String imageUrl = getIntent().getStringExtra("extra_image_url");
        // Without a URL there is nothing to show.
        if (imageUrl == null || imageUrl.isEmpty()) {
            finish();
            return;
        }
        final TouchImageView imageView = (TouchImageView) findViewById(R.id.post_comment_zoom_image);
        imageContainer = NetworkManager.get().getImageLoader().get(imageUrl, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    imageView.setImageBitmap(response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.logError("ImageZoomActivity: image could not be loaded: " + error);
            }
        });
        TrackingManager.get().trackPage("Community Single Post Zoom");
    }

    @Override
    protected void onDestroy() {
        if (imageContainer != null) {
            imageContainer.cancelRequest();
        }
        super.onDestroy();
    }
}
