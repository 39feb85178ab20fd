package com.solvivik.morecast.ui.fragment.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.ui.fragment.BaseFragment;

/**
 * Base for the share pager pages; the constants are argument keys shared by every filter fragment.
 */
public abstract class BaseShareItemFragment extends BaseFragment {

    public static final String PAGER_POSITION = "PAGER_POSITION";
    public static final String LOADING_IN_PROGRESS = "LOADING_IN_PROGRESS";

    /**
     * Set in onCreateView from the arguments or, failing that, from DataProvider; may be null.
     */
    public LocationModel locationModel;

    /** Blurred background behind a page's content; pages that have one look it up themselves. */
    protected ImageView backgroundImageView;

    /**
     * The image this page shares; null for pages that have none (see hasBitmap).
     */
    public Bitmap getBitmap() {
        return null;
    }

    public boolean hasBitmap() {
        return false;
    }

    /**
     * Shows the name of the place the shared picture was taken at; pages without a name ignore it.
     */
    public void setCurrentLocationName(String name) {
    }

    /**
     * Draws the laid-out view into a bitmap of its size.
     */
    protected Bitmap getBitmapFromLayout(View layout) {
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Sizes the view to a square of the share preview width, so every shared image has equal sides.
     */
    protected void setSquareLayoutParams(View layout) {
        int size = getResources().getDimensionPixelSize(R.dimen.share_preview_width);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.width = size;
        params.height = size;
        layout.setLayoutParams(params);
    }

    /**
     * The city part of a display name such as "Graz, Styria, Austria", i.e. the text before the
     * first comma.
     */
    protected String shortenCityName(String displayName) {
        if (displayName == null) {
            return "";
        }
        return displayName.split(",")[0].trim();
    }

    /**
     * The current local date and time at the location.
     */
    protected String getTimeString(LocationModel data) {
        return FormatUtils.get().getLocalTimeShare(data.getUtcOffsetSeconds());
    }

    /**
     * Shows the given name; without one, the coordinate is reverse geocoded and the result shown
     * once it arrives.
     */
    protected void loadDisplayName(MapCoordinateModel coordinate, String displayName, final TextView textView) {
        if (displayName != null && displayName.length() > 0) {
            textView.setText(shortenCityName(displayName));
        } else if (coordinate != null) {
            GeoCoderHelper.get().startGeoCoding(coordinate.getLat(), coordinate.getLon(), new GeoCoderHelper.GeoCodeListener() {
                @Override
                public void onGeoCodeResult(final String locationName) {
                    textView.post(new Runnable() {
                        @Override
                        public void run() {
                            textView.setText(shortenCityName(locationName));
                        }
                    });
                }
            });
        }
    }
}
