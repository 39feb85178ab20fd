/*
 * Looks up the banner view and its image in the activity layout, caching both, then either hides
 * the banner or styles it with the overlay colour and the drawable named in the banner settings.
 */
package activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.DataHelper;
import com.solvivik.morecast.common.FormatUtils;

public abstract class BannerActivity extends ToolbarActivity {


    protected View banner = null;
    private ImageView bannerImage = null;

    protected void hideBanner() {
        // The banner is looked up once and kept in the field, so hideBanner and applyTheme share
        // one reference.
        if (banner == null) banner = findViewById(2131296335);
        if (banner != null) {
            banner.setVisibility(View.GONE);
        }
    }

    protected void applyTheme() {

        String backgroundColor = DataHelper.getInstance().getBackgroundOverlayColor();

        if (banner == null) {
            banner = findViewById(2131296335);
        }

        if (bannerImage == null) {
            bannerImage = (ImageView) findViewById(2131296654);
        }

        // The drawable is found by its resource name in the app package; getIdentifier gives 0
        // when no drawable has that name.
        Drawable drawable = ContextCompat.getDrawable(this,
                getResources().getIdentifier(MyApplication.getInstance().getBannerSettings().getDrawableName(), "drawable", getPackageName()));
        bannerImage.setImageDrawable(
                drawable);

        // Styling happens only when an overlay colour is set; the colour string is parsed by
        // FormatUtils and the banner is drawn at 65% opacity.
        if (backgroundColor != null && banner != null) {
            banner.setBackgroundColor(FormatUtils.getInstance().parseColor(backgroundColor));
            banner.setAlpha(0.65F);
            banner.setVisibility(View.GONE);
        }
    }


}
