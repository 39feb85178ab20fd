/*
 * Makes an inline ad sticky. It moves the ad container out of its inline wrapper into a full-width
 * layer added to the activity's decor view, pins it to that layer's bottom, centres it
 * horizontally and adds a close button. initialize runs setupSticky on the main thread, and a
 * global layout listener reruns positionSticky on later layout passes. clearSticky moves the
 * container back to its inline wrapper and sets detached, after which positionSticky puts it at Y
 * 0. Closing clears the sticky layer, unloads the ad and drops the manager reference.
 */
package com.zendelia.visx.sdk.adview.effect;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainer;
import com.zendelia.visx.sdk.adview.container.VisxContainerWrapperView;
import com.zendelia.visx.sdk.adview.webview.VisxAdView;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogLevel;
import com.zendelia.visx.sdk.mraid.close.CloseEventRegion;
import com.zendelia.visx.sdk.util.display.DisplayUtil;
import com.zendelia.visx.sdk.util.display.SizeManager;

public class StickyHandler {

    public VisxAdSDKManager manager;
    public final VisxAdView adView;
    public final VisxAdViewContainer adContainer;
    public final VisxContainerWrapperView containerWrapper;
    public RelativeLayout stickyWrapper;
    public ViewGroup decorView;
    /**
     * All four sizes are given in dp and stored in px after conversion in the constructor.
     */
    public int containerHeight, containerWidth, adHeight, adWidth;
    /**
     * atBottom chooses whether positionSticky subtracts the system bar height. detached turns true
     * once the container has moved back inline.
     */
    public boolean atBottom, detached = false;

    public StickyHandler(VisxAdSDKManager manager,
                         int containerHeight,
                         int containerWidth,
                         int adHeight,
                         int adWidth,
                         boolean atBottom) {
        this.manager = manager;
        this.adView = manager.getAdView();
        this.adContainer = manager.getVisxAdViewContainer();
        this.containerWrapper = manager.getContainerWrapper();
        this.containerHeight = DisplayUtil.dpToPx(containerHeight, manager.getContext());
        this.containerWidth = DisplayUtil.dpToPx(containerWidth, manager.getContext());
        this.adHeight = DisplayUtil.dpToPx(adHeight, manager.getContext());
        this.adWidth = DisplayUtil.dpToPx(adWidth, manager.getContext());
        this.atBottom = atBottom;
    }

    /**
     * clearSticky only posts moveToWrapper to the UI thread, so unloadAd and the manager reset run
     * before the container moves back.
     */
    private void onCloseClicked(View view) {
        clearSticky();
        manager.unloadAd();
        manager = null;
    }

    private void moveToWrapper() {
        // Set before the view moves, so the layout passes they trigger place the container at the
        // inline top instead of the sticky position.
        detached = true;
        stickyWrapper.removeView(adContainer);
        stickyWrapper.setVisibility(View.GONE);
        stickyWrapper.invalidate();
        containerWrapper.addView(adContainer);
        containerWrapper.invalidate();
    }

    private void setupSticky() {
        decorView = (ViewGroup) ((Activity) manager.context).getWindow().getDecorView();
        stickyWrapper = new RelativeLayout(manager.context);
        // The layer is as tall as the anchor view, or as the decor view minus the system bar when
        // there is no anchor.
        int height = manager.understitialView != null ? manager.understitialView.getHeight() : decorView.getHeight() - DisplayUtil.getSystemBarSize((Activity) manager.context).getHeight();
        stickyWrapper.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        decorView.addView(stickyWrapper);

        int[] loc = new int[2];
        if (manager.understitialView != null) {
            manager.understitialView.getLocationInWindow(loc);
        } else {
            decorView.getLocationInWindow(loc);
        }

        // Aligns the layer's top with the anchor's top in window coordinates.
        stickyWrapper.setY(loc[1]);
        // Measured heights exist only after layout, so positioning is done from a global layout
        // listener rather than here.
        stickyWrapper.getViewTreeObserver().addOnGlobalLayoutListener(this::positionSticky);

        if (containerWrapper != null && adContainer != null && stickyWrapper != null && adView != null) {
            // A view may have only one parent, and addView throws IllegalStateException otherwise,
            // so every current parent is cleared first.
            containerWrapper.removeView(adContainer);
            if (adContainer.getParent() != null) {
                ((ViewGroup) adContainer.getParent()).removeView(adContainer);
            }
            stickyWrapper.addView(adContainer);
            adContainer.addView(createCloseButton());
            SizeManager.setViewSize(adContainer, containerWidth, containerHeight);
            SizeManager.setViewSize(adView, adWidth, adHeight);
        } else {
            logStickyFailure("VisxAdViewContainer, AnchorViewMirror, VisxContainerWrapperView and/or VisxAdView null", "setupVisxAdViewContainer");
        }

        if (manager != null && manager.understitialView != null) {
            // Scrolling the anchor by one pixel fires the scroll-change callbacks registered on
            // its view tree.
            manager.understitialView.scrollTo(0, manager.understitialView.getScrollY() + 1);
        } else {
            logStickyFailure("VisxAdSDMManager and/or AnchorView null", "updateCurrentScrollHeight");
        }
    }

    /**
     * The move runs on the UI thread; if any required reference is missing, it is only logged.
     */
    public void clearSticky() {
        if (manager != null && stickyWrapper != null && containerWrapper != null && adContainer != null) {
            ((Activity) manager.context).runOnUiThread(this::moveToWrapper);
        } else {
            logStickyFailure("VisxAdSDMManager, AnchorViewMirror, VisxContainerWrapperView and/or VisxAdViewContainer null", "clearStickyEffect");
        }
    }

    public final void logStickyFailure(String message, String methodName) {
        VISXLog.logEvent(LogType.REMOTE_LOGGING, "StickyHandler", "StickyEffectFailed : " + message, VisxLogLevel.NOTICE, methodName, manager);
    }

    public final Button createCloseButton() {
        Button button = CloseEventRegion.createCloseButton(manager, adView);
        button.setOnClickListener(this::onCloseClicked);
        return button;
    }

    public final void positionSticky() {
        if (stickyWrapper != null && adContainer != null) {
            VISXLog.logEvent(LogType.REMOTE_LOGGING, "StickyHandler", "StickyEffectSucces", VisxLogLevel.DEBUG, "positionStickyAd", manager);
            if (!detached) {
                // Example: wrapper 1800 px, container 250 dp at density 2 (500 px) gives Y 1300. A
                // 100 px system bar subtracted when neither atBottom nor a RecyclerView anchor
                // applies gives 1200.
                int wrapperHeight = stickyWrapper.getMeasuredHeight();
                if (!atBottom && !(manager.understitialView instanceof RecyclerView)) {
                    adContainer.setY(wrapperHeight - containerHeight - DisplayUtil.getSystemBarSize(manager.context).getHeight());
                } else {
                    adContainer.setY(wrapperHeight - containerHeight);
                }
            } else {
                adContainer.setY(0f);
            }
            if (decorView != null && adContainer != null) {
                // Integer division centres the container: decor width 1080 and container 640 give
                // X 220.
                int centerX = (decorView.getWidth() - adContainer.getWidth()) / 2;
                adContainer.setX(centerX);
            } else {
                logStickyFailure("VisxAdSDMManager and/or VisxAdViewContainer null", "positionAdContainerCenterHorizontal");
            }
        } else {
            logStickyFailure("AnchorViewMirror and/or VisxAdViewContainer null", "positionStickyAd");
        }
    }

    /**
     * If manager, ad view, inline wrapper or container is null, nothing happens and nothing is
     * logged.
     */
    public final void initialize() {
        if (manager != null && adView != null && containerWrapper != null && adContainer != null) {
            manager.runOnMainThread(this::setupSticky);
        }

    }

}
