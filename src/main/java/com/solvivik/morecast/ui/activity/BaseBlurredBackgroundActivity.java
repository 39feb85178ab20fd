/*
 * Shows the activity's background: the blurred bitmap held by DataHelper, or a default drawable
 * when none is held. When an overlay color string is available, a tinted overlay is laid on top.
 * Both views are looked up on the first call and kept in fields for later calls.
 */
package com.solvivik.morecast.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.DataHelper;
import com.solvivik.morecast.common.FormatUtils;

public class BaseBlurredBackgroundActivity extends BaseSearchBarActivity {

    /**
     * Protected, so subclasses can read or set it; showBackground fills it only while it is still
     * null.
     */
    protected View appBackgroundOverlay = null;
    private ImageView ivBackgroundActivity = null;

    protected void showBackground() {
        String backgroundColor = DataHelper.getInstance().getBackgroundOverlayColor();

        // Lookups are skipped once a view is cached, so repeated calls only refresh the image and
        // tint.
        if (appBackgroundOverlay == null) {
            appBackgroundOverlay = findViewById(R.id.appBackgroundOverlay);
        }

        if (ivBackgroundActivity == null) {
            ivBackgroundActivity = (ImageView) findViewById(R.id.ivBackgroundActivity);
        }

        // The bitmap is read from DataHelper on every call, so a newly blurred image shows up the
        // next time this runs.
        if (DataHelper.getInstance().getBlurredBackgroundBitmap() != null) {
            ivBackgroundActivity.setImageBitmap(DataHelper.getInstance().getBlurredBackgroundBitmap());
        } else {
            // default background image
            ivBackgroundActivity.setImageResource(R.drawable.standard_background_1);
        }
        // The overlay is tinted only when both the color and the view exist. An alpha of 0.65
        // leaves the image behind it 35% visible.
        if (backgroundColor != null && appBackgroundOverlay != null) {
            appBackgroundOverlay.setBackgroundColor(FormatUtils.get().getColorFromString(backgroundColor));
            appBackgroundOverlay.setAlpha(0.65f);
        }
    }
}
