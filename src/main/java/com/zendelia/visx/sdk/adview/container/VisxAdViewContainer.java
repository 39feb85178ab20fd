package com.zendelia.visx.sdk.adview.container;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.zendelia.visx.sdk.adview.effect.UnderstitialHandler;
import com.zendelia.visx.sdk.adview.webview.VisxAdView;

/**
 * The Class VisxAdViewContainer.
 */
public class VisxAdViewContainer extends RelativeLayout {

    /**
     * Set once on the first transition from zero size to a non-zero size and never cleared, so
     * onSizeInitialized fires at most once per container.
     */
    public boolean sizeInitialized = false;

    public Callback callback;

    public ModalViewCallback modalViewCallback;

    public UnderstitialHandler understitialHandler;

    /** Size reported before a callback was set; delivered once the callback arrives. */
    public Point pendingSize;

    /**
     * Constructor.
     *
     * @param context the context
     */
    public VisxAdViewContainer(Context context) {
        super(context);

        initBackground();
    }

    /**
     * Constructor.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public VisxAdViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        initBackground();
    }

    /**
     * Constructor.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public VisxAdViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initBackground();
    }

    /**
     * Inits the background.
     */
    public final void initBackground() {
        // use a transparent background if none is declared
        if (getBackground() == null) {
            // Keeps a background declared in XML or a style; only a missing one is replaced by
            // transparent.
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Adds the specified view as a child to this ViewGroup, unless the specified view is a VisxAdView
     * in which case we replace the complete hierarchy by the VisxAdView.
     *
     * @param view the view to add
     */
    public void addCustomView(View view) {
        if (view != null) {
            // A VisxAdView replaces every existing child so it becomes the only view; other views
            // are appended after the current children. Null is ignored.
            if (view instanceof VisxAdView) {
                // we replace the complete hierarchy, so let's remove previous views
                removeAllViews();
                addView(view);
            } else {
                addView(view);
            }
        }
    }

    /**
     * Gets the modal view callback.
     *
     * @return the modal view callback
     */
    public ModalViewCallback getModalViewCallback() {
        return modalViewCallback;
    }

    /**
     * Gets the understitial handler.
     *
     * @return the understitial handler
     */
    public UnderstitialHandler getUnderstitialHandler() {
        return understitialHandler;
    }

    /**
     * Interstitial consumed.
     */
    public void interstitialConsumed() {
        // Assumes setCallback was called earlier; a null callback throws here, and likewise in
        // onCloseExpandedAd and onDestroy.
        callback.interstitialConsumed();
    }


    /**
     * On close expanded ad.
     */
    public void onCloseExpandedAd() {
        callback.onCloseExpandedAd();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.ViewGroup#onConfigurationChanged(android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // handle configuration changes

        super.onConfigurationChanged(newConfig);

        // Only landscape and portrait trigger a relayout; an undefined orientation is ignored.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ||
                newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (callback != null) {
                callback.onRotate();
            }
        }
    }

    /**
     * On destroy.
     */
    public void onDestroy() {
        callback.onDestroy();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onSizeChanged(int, int, int, int)
     */
    @Override
    public void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        // handle size changes

        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);

        // Only a full drop from a non-zero size to 0x0 counts as closing; it is reported only when
        // a callback is set.
        if (newWidth == 0 && newHeight == 0 && oldWidth != 0 && oldHeight != 0) {
            // report that the view lost its size
            if (callback != null) {
                callback.onClosed();
            }
        }

        // Fires only for a change from 0x0 to a size with both dimensions non-zero, e.g. 0x0 to
        // 320x50; a change from 320x50 to 300x250 does not fire.
        if (oldWidth == 0 && oldHeight == 0 && newWidth != 0 && newHeight != 0 && !sizeInitialized) {
            sizeInitialized = true;
            if (callback == null) {
                // No callback yet: keep the first size so setCallback can deliver it later instead
                // of losing it.
                pendingSize = new Point(newWidth, newHeight);
            } else {
                // Errors thrown by the callback are logged and swallowed so they do not propagate
                // out of the layout pass.
                try {
                    callback.onSizeInitialized(newWidth, newHeight);
                } catch (RuntimeException e) {
                    Log.e("VISX_SDK --->", "VIS.X SDK failed : RuntimeException.", e);
                } catch (Exception e) {
                    Log.e("VISX_SDK --->", "VIS.X SDK failed : Caught Exception.", e);
                } catch (Error e) {
                    Log.e("VISX_SDK --->", "VIS.X SDK failed : Uncaught Error.", e);
                }
            }
        }
    }

    /**
     * Sets the callback.
     *
     * @param callback the new callback
     */
    public void setCallback(Callback callback) {
        this.callback = callback;

        // Delivers a size captured before any callback existed, then clears it so it is delivered
        // only once. The new callback must be non-null while a size is pending.
        if (pendingSize != null) {
            callback.onSizeInitialized(pendingSize.x, pendingSize.y);
            pendingSize = null;
        }
    }

    /**
     * Sets the modal view callback.
     *
     * @param modalViewCallback the new modal view callback
     */
    public void setModalViewCallback(ModalViewCallback modalViewCallback) {
        this.modalViewCallback = modalViewCallback;
    }

    /**
     * Sets the understitial handler.
     *
     * @param understitialHandler the new understitial handler
     */
    public void setUnderstitialHandler(UnderstitialHandler understitialHandler) {
        this.understitialHandler = understitialHandler;
    }

    /**
     * The Interface ModalViewCallback.
     */
    public interface ModalViewCallback {

        /**
         * Called from the SDK if a modal viewing experience was closed.
         */
        void onClosed();
    }

    /**
     * The Interface Callback.
     */
    public interface Callback {

        /**
         * Called from SDK if interstitial was consumed.
         */
        void interstitialConsumed();

        /**
         * Called from the SDK if an expanded ad was closed.
         */
        void onCloseExpandedAd();

        /**
         * Called from the SDK if the ad container's size dropped to zero.
         */
        void onClosed();

        /**
         * Called from the SDK when we should clean up.
         */
        void onDestroy();

        /**
         * Called from the SDK to relayout.
         */
        void onRotate();

        /**
         * Called from the SDK when the container's size is first known.
         *
         * @param loadedAdWidth  the loaded ad width
         * @param loadedAdHeight the loaded ad height
         */
        void onSizeInitialized(int loadedAdWidth, int loadedAdHeight);

    }
}
