/*
 * Provides the transparent RelativeLayout that holds the ad's close button and places it against
 * an anchor view's corner. The caller sets the public fields closeButtonPosition, anchorId,
 * adPosition, applyMargins and density before calling updateLayout. updateLayout replaces the
 * layout params with unscaled 30x30 ones, so updateSize must follow to apply density and the
 * height cap. Visibility of the region and of its inner button are controlled separately, and one
 * click listener is shared by both. A static helper separately builds a plain close Button aligned
 * to a web view.
 */
package com.zendelia.visx.sdk.mraid.close;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.zendelia.visx.sdk.R;
import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.mraid.properties.EnhancedMraidProperties.AdPosition;
import com.zendelia.visx.sdk.mraid.properties.EnhancedMraidProperties.CloseButtonPosition;

public class CloseEventRegion extends RelativeLayout {

    /**
     * Both sizes are multiplied by density wherever they are turned into pixels, except in the
     * params set by the constructor and updateLayout.
     */
    private static final int CLOSE_BUTTON_SIZE = 30;
    private static final int OVERLAPPING_CLOSE_BUTTON_SIZE = 15;

    public final ImageButton closeButton;

    public CloseButtonPosition closeButtonPosition;
    public int anchorId;
    public AdPosition adPosition;
    public boolean applyMargins;
    public float density;

    /**
     * The button starts INVISIBLE while the region keeps its default visibility. The 30x30 params
     * are raw pixels until updateSize rescales them.
     */
    public CloseEventRegion(final Context context) {
        super(context);
        closeButton = new ImageButton(context);
        closeButton.setBackgroundColor(Color.TRANSPARENT);
        setBackgroundColor(Color.TRANSPARENT);
        closeButton.setImageResource(R.drawable.ic_grey_close);
        closeButton.setVisibility(View.INVISIBLE);
        addView(closeButton);
        setLayoutParams(new LayoutParams(CLOSE_BUTTON_SIZE, CLOSE_BUTTON_SIZE));
    }

    /**
     * Size and alignment are applied only when the anchor's parent is a RelativeLayout, because
     * the alignment rules apply only inside one. Otherwise the button is returned without layout
     * params.
     */
    public static Button createCloseButton(final VisxAdSDKManager manager, final WebView anchorView) {
        Button closeButton = new Button(manager.context);
        closeButton.setText("");
        closeButton.setBackground(manager.context.getDrawable(R.drawable.ic_grey_close));
        if (anchorView != null && anchorView.getParent() instanceof RelativeLayout) {
            // At density 2 the button is 60x60 pixels, aligned to the anchor's top-right corner.
            int viewSize = (int) (CLOSE_BUTTON_SIZE * manager.getDensity());
            LayoutParams closelayoutButtonParams = new LayoutParams(viewSize, viewSize);
            int anchorViewId = anchorView.getId();
            closelayoutButtonParams.addRule(RelativeLayout.ALIGN_TOP, anchorViewId);
            closelayoutButtonParams.addRule(RelativeLayout.ALIGN_RIGHT, anchorViewId);

            closeButton.setLayoutParams(closelayoutButtonParams);
        }

        return closeButton;
    }

    public void updateLayout() {
        // Without a position or ad position, the current params are kept unchanged.
        if (closeButtonPosition == null || adPosition == null) {
            return;
        }

        LayoutParams params = new LayoutParams(CLOSE_BUTTON_SIZE, CLOSE_BUTTON_SIZE);

        if (closeButtonPosition == CloseButtonPosition.TOP_RIGHT) {
            params.addRule(RelativeLayout.ALIGN_RIGHT, anchorId);
            params.addRule(RelativeLayout.ALIGN_TOP, anchorId);
        } else if (closeButtonPosition == CloseButtonPosition.TOP_LEFT) {
            params.addRule(RelativeLayout.ALIGN_TOP, anchorId);
            params.addRule(RelativeLayout.ALIGN_LEFT, anchorId);
        } else if (closeButtonPosition == CloseButtonPosition.BOTTOM_LEFT) {
            params.addRule(RelativeLayout.ALIGN_BOTTOM, anchorId);
            params.addRule(RelativeLayout.ALIGN_LEFT, anchorId);
        } else {
            params.addRule(RelativeLayout.ALIGN_BOTTOM, anchorId);
            params.addRule(RelativeLayout.ALIGN_RIGHT, anchorId);
        }

        // A top margin is added only for a top corner when the ad sits at the bottom, and a bottom
        // margin only for a bottom corner when the ad sits at the top. At density 2 the margin is
        // 30 pixels.
        if (applyMargins) {
            if (closeButtonPosition == CloseButtonPosition.TOP_RIGHT
                    || closeButtonPosition == CloseButtonPosition.TOP_LEFT) {
                if (adPosition == AdPosition.BOTTOM) {
                    params.topMargin = (int) (density * OVERLAPPING_CLOSE_BUTTON_SIZE);
                }
            } else if (closeButtonPosition == CloseButtonPosition.BOTTOM_LEFT
                    || closeButtonPosition == CloseButtonPosition.BOTTOM_RIGHT) {
                if (adPosition == AdPosition.TOP) {
                    params.bottomMargin = (int) (density * OVERLAPPING_CLOSE_BUTTON_SIZE);
                }
            }
        }

        setLayoutParams(params);
    }

    /**
     * Scales the button by density but caps it at the ad height minus 15 density-scaled units. At
     * density 3 with an ad height of 100, 90 exceeds 100 - 45 = 55, so the size is 55. At density
     * 2 with a height of 200, 60 stays. It needs non-null layout params, which the constructor
     * sets.
     */
    public void updateSize(final int adViewheight, final float density) {
        ViewGroup.LayoutParams params = getLayoutParams();

        float adjustedDensity = density * CLOSE_BUTTON_SIZE;
        int size = (int) adjustedDensity;
        int adjustMax = (int) (adViewheight - (OVERLAPPING_CLOSE_BUTTON_SIZE * density));
        if (adjustedDensity > adjustMax) {
            size = adjustMax;
        }

        getLayoutParams().height = size;
        params.width = size;
    }

    /**
     * Forwards the listener to the inner button too, so a tap on either the region or the button
     * triggers the same handler.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
        closeButton.setOnClickListener(onClickListener);
    }

    /**
     * Showing also activates the region and raises it above its siblings. Hiding affects only the
     * button, so the region keeps its current visibility.
     */
    public void setCloseButtonVisible(boolean isVisible) {
        if (isVisible) {
            setCloseRegionActive(true);
            closeButton.setVisibility(View.VISIBLE);
            this.bringToFront();
        } else {
            closeButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * GONE rather than INVISIBLE, so an inactive region takes no space in the layout.
     */
    public void setCloseRegionActive(boolean isActive) {
        setVisibility(isActive ? View.VISIBLE : View.GONE);
    }
}
