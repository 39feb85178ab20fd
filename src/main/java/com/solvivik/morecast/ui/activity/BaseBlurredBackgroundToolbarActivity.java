package com.solvivik.morecast.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.DataHelper;
import com.solvivik.morecast.common.FormatUtils;

/**
 * Toolbar activity with a static blurred background image and a dark overlay.
 */
public class BaseBlurredBackgroundToolbarActivity extends BaseToolbarActivity {


    // Blurred App background:
    protected View appBackgroundOverlay = null;
    /**
     * Both views are looked up lazily and cached after the first successful find.
     */
    private ImageView backgroundImage = null;

    /**
     * Hides the dark background overlay.
     */
    protected void hideBackground() {
        if (appBackgroundOverlay == null)
            appBackgroundOverlay = findViewById(R.id.appBackgroundOverlay);

        // The layout may lack the overlay view, so null is tolerated here.
        if (appBackgroundOverlay != null) {
            appBackgroundOverlay.setVisibility(View.GONE);
        }
    }

    protected void showBackground() {
        // Prepare the dark overlay for blurred background image:
        String defaultBackgroundOverlayColor = DataHelper.getInstance().getBackgroundOverlayColor();

        if (appBackgroundOverlay == null)
            appBackgroundOverlay = findViewById(R.id.appBackgroundOverlay);

            /**
             * Use static blurred image:
             */
        if (backgroundImage == null)
            backgroundImage = (ImageView) findViewById(R.id.ivBackgroundActivity);

        // Get the drawable resource-number for the desired background-image:
        int resourceId = this.getResources().getIdentifier(MyApplication.get().getPreferenceHelper().getBackgroundPickedName(), "drawable", this.getPackageName());

        // Set the image:
        backgroundImage.setImageDrawable(ContextCompat.getDrawable(this, resourceId));

        if (defaultBackgroundOverlayColor != null) {
            if (appBackgroundOverlay != null) {
                appBackgroundOverlay.setBackgroundColor(FormatUtils.get().getColorFromString(defaultBackgroundOverlayColor));
                appBackgroundOverlay.setAlpha(.65f);
                // The overlay is prepared with colour and 65% alpha but left hidden;
                // hideBackground() and showBackground() both end with it gone.
                appBackgroundOverlay.setVisibility(View.GONE);
            }
        }

    }

}
