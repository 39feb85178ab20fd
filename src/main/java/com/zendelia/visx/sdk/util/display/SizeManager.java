/*
 * Sizes the ad view and its container from the SDK manager's state. computeAdSize works out layout
 * params for the ad view: interstitials take the full screen bounds, while inline ads convert the
 * creative's dp size to pixels and shrink it, keeping its aspect ratio, to fit inside the bounds
 * of adSize. It then posts applyLayoutParams to the UI thread, which sets those params and makes
 * the container wrap its content. refreshAdSize stretches the ad view to the screen when the
 * creative is 1 pixel wide or high, or the MRAID state is expanded.
 */
package com.zendelia.visx.sdk.util.display;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainer;
import com.zendelia.visx.sdk.adview.container.VisxContainerWrapperView;
import com.zendelia.visx.sdk.adview.webview.VisxAdView;
import com.zendelia.visx.sdk.mraid.properties.MraidProperties;

public final class SizeManager {

    /**
     * A null view is ignored. A view without layout params gets new ones only if it is a
     * VisxAdView (RelativeLayout params) or one of the two container types (LinearLayout params).
     * Any other view without params is left unchanged.
     */
    public static void setViewSize(View view, int width, int height) {
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null && view instanceof VisxAdView) {
                layoutParams = new RelativeLayout.LayoutParams(width, height);
            }
            else if (layoutParams == null && (view instanceof VisxAdViewContainer || view instanceof VisxContainerWrapperView)) {
                layoutParams = new LinearLayout.LayoutParams(width,height);
            }
            else if (layoutParams != null) {
                layoutParams.width = width;
                layoutParams.height = height;
            }
            if(layoutParams != null) {
                view.setLayoutParams(layoutParams);
            }
        }
    }

    public static void resizeToScreen(VisxAdSDKManager visxAdSDKManager) {
        if (visxAdSDKManager.getVisxAdViewContainer() == null) {
            return;
        }
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the container follows the screen-sized ad
        // view that is set next.
        setViewSize(visxAdSDKManager.getVisxAdViewContainer(), -2, -2);
        Rect rect = DisplayUtil.getScreenBounds(visxAdSDKManager.context);
        setViewSize(visxAdSDKManager.visxAdView, rect.width(), rect.height());
    }

    public static void applyLayoutParams(VisxAdSDKManager visxAdSDKManager, ViewGroup.LayoutParams layoutParams) {
        if (visxAdSDKManager.visxAdView != null && visxAdSDKManager.getVisxAdViewContainer() != null) {
            visxAdSDKManager.visxAdView.setLayoutParams(layoutParams);
            setViewSize(visxAdSDKManager.getVisxAdViewContainer(), -2, -2);
        }
    }

    /**
     * Does nothing unless the width or height is 1 or the ad is expanded. The resize is posted to
     * the UI thread. Without an ad view, the container is hidden instead (8 is View.GONE).
     */
    public static void refreshAdSize(VisxAdSDKManager visxAdSDKManager) {
        if (visxAdSDKManager.width.intValue() == 1 || visxAdSDKManager.height.intValue() == 1 || visxAdSDKManager.mraidState == MraidProperties.State.EXPANDED) {
            if (visxAdSDKManager.visxAdView != null) {
                visxAdSDKManager.runOnUiThread2(() -> {
                    resizeToScreen(visxAdSDKManager);
                });
            } else {
                visxAdSDKManager.getVisxAdViewContainer().setVisibility(8);
            }
        }
    }


    /**
     * The ad view must already have layout params, because they are read and changed here without
     * a null check. They are only applied later, on the UI thread.
     */
    public static void computeAdSize(VisxAdSDKManager visxAdsdkManager) {
        ViewGroup.LayoutParams layoutParams = visxAdsdkManager.visxAdView.getLayoutParams();
        if (visxAdsdkManager.isInterstitial) {
            Rect rect = DisplayUtil.getScreenBounds(visxAdsdkManager.context);
            layoutParams.height = rect.height();
            layoutParams.width = rect.width();
        } else {
            int adWidth = DisplayUtil.dpToPixel(visxAdsdkManager.width.intValue(), visxAdsdkManager.context);
            int adHeight = DisplayUtil.dpToPixel(visxAdsdkManager.height.intValue(), visxAdsdkManager.context);
            double scale = 1.0d;
            int width = visxAdsdkManager.adSize.getWidth();
            int height = visxAdsdkManager.adSize.getHeight();
            int scaledHeight;
            // Scale down to fit the available width, keeping the aspect ratio
            if (adWidth > width) {
                scale = ((double) width) / ((double) adWidth);
                scaledHeight = (int) (((double) adHeight) * scale);
            } else {
                width = adWidth;
                scaledHeight = adHeight;
            }
            // Scale down further if the height is the tighter limit
            double heightScale;
            // Two traces against a 300x250 adSize. A 600x300 px creative gives scale 0.5 and
            // scaledHeight 150; heightScale 0.83 is not below 0.5, so the result is 300x150. A
            // 300x600 px creative keeps width 300 with scale 1.0; heightScale 0.42 is smaller, so
            // width becomes 125 and the result is 125x250.
            if (adHeight > height && (heightScale = ((double) height) / ((double) adHeight)) < scale) {
                width = (int) (((double) adWidth) * heightScale);
            } else {
                height = scaledHeight;
            }
            layoutParams.width = width;
            layoutParams.height = height;
        }
        visxAdsdkManager.runOnUiThread2(() -> {
          applyLayoutParams(visxAdsdkManager, layoutParams);
        });
    }
}
