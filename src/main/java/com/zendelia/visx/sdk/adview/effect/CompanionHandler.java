/*
 * Builds a branded takeover overlay for an ad: a WebView showing the given HTML, inside a
 * container sized from dp strings, inside a full-width wrapper added to the activity's decor view
 * at the anchor view's window position. The first showBrandedTakeover call builds this layout on
 * the UI thread. A global layout listener on the wrapper then measures it, computes where the
 * container rests and slides it in once. Later calls run slideIn directly. The close button slides
 * the container away and fires an event to the ad view. The handler keeps shown, shouldAnimate,
 * anchorHeight, slideOffset and the layout listener as fields that these steps read and write.
 */
package com.zendelia.visx.sdk.adview.effect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.visx.sdk.HorizontalSlideListener;
import com.visx.sdk.VerticalSlideListener;
import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogLevel;
import com.zendelia.visx.sdk.mraid.close.CloseEventRegion;
import com.zendelia.visx.sdk.mraid.properties.MraidProperties;
import com.zendelia.visx.sdk.remote_config.RemoteConfigHandler;
import com.zendelia.visx.sdk.remote_config.model.ParametersItem;
import com.zendelia.visx.sdk.util.display.DisplayUtil;

import java.util.List;

public class CompanionHandler {
    public final VisxAdSDKManager manager;
    /**
     * width and height are dp values held as strings; each use parses them with Integer.parseInt
     * and multiplies by density, so a non-numeric value throws.
     */
    public final String width, height, htmlContent;
    public WebView webView;
    public RelativeLayout container, wrapper;
    /**
     * shown becomes true only after the wrapper's first layout pass, and shouldAnimate then turns
     * false, so the listener slides the container in at most once.
     */
    public boolean shown = false, shouldAnimate = true;
    /**
     * The container's resting Y inside the wrapper: the wrapper height minus the container height
     * in px.
     */
    public float slideOffset = 0f;
    public int anchorHeight;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public ViewTreeObserver layoutObserver;
    public boolean stickyActive;

    public CompanionHandler(VisxAdSDKManager manager,
                            String htmlContent,
                            String width,
                            String height) {
        this.manager = manager;
        this.htmlContent = htmlContent;
        this.width = width;
        this.height = height;
        this.stickyActive = true;
        applyPlacementConfig();
    }

    /**
     * True only when the MRAID state is none of RESIZED, EXPANDED or HIDDEN and the ad is not an
     * interstitial.
     */
    public static boolean isStickyAllowed(VisxAdSDKManager manager) {
        return !manager.mraidState.equals(MraidProperties.State.RESIZED)
                && !manager.mraidState.equals(MraidProperties.State.EXPANDED)
                && !manager.mraidState.equals(MraidProperties.State.HIDDEN)
                && !manager.isInterstitial;
    }

    /**
     * stickyActive is cleared only when an ad view exists to receive the close event; the
     * slide-out runs whenever a container exists.
     */
    private void onCloseClicked(View v) {
        if (container != null) {
            animateView(container, "rising-up");
        }
        if (manager.adView != null) {
            manager.adView.fireEvent("visxStickyIsClosed");
            stickyActive = false;
        }
    }

    /**
     * A second call made before the first layout pass returns at this guard, because shown is
     * still false but the wrapper already exists.
     */
    private void showDeferred(String position, String animation) {
        // The layout is already built and waits for its first layout pass to slide in.
        if (wrapper != null) return;
        createLayout(animation);
    }

    /**
     * Runs on every global layout pass while the listener is registered. Example: wrapper 1200 px,
     * height "250", density 2 gives slideOffset 1200 - 500 = 700. In the dismiss branch slideIn is
     * not called, so the listener stays and only these values are recomputed on later passes.
     */
    private void onLayoutChanged(String animation) {
        anchorHeight = wrapper.getMeasuredHeight();
        slideOffset = anchorHeight - (Integer.parseInt(height) * manager.getDensity());

        // Dismiss the effect while the ad is resized or expanded
        if (manager.mraidState.equals(MraidProperties.State.RESIZED)
                || manager.mraidState.equals(MraidProperties.State.EXPANDED)) {
            Log.i("VISX_SDK --->", "CompanionHandler dismissed, state resize or expand");
            if (container != null) animateView(container, "rising-up");
        } else if (shouldAnimate) {
            slideIn(animation);
        }
        shown = true;
        shouldAnimate = false;  // Only slide in on the first layout pass
    }

    private void hideViews() {
        container.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        wrapper.setVisibility(View.GONE);
    }

    /**
     * Does nothing until createLayout has built all three views; the context must be an Activity
     * for the cast to work.
     */
    public void hide() {
        if (container != null && webView != null && wrapper != null) {
            ((Activity) manager.context).runOnUiThread(this::hideViews);
        }
    }

    /**
     * "rising-up" sets translationY to the view height plus slideOffset, which moves its top to
     * the wrapper's bottom edge, out of view. Example: 500 + 700 = 1200. The horizontal types
     * shift it by one width. Any other type leaves the view in place. ViewPropertyAnimator starts
     * on its own, so no start() call is needed.
     */
    public final void animateView(View view, String type) {
        if (type.equals("rising-up")) {
            view.animate()
                    .translationY(view.getHeight() + slideOffset)
                    .setDuration(500L);
        } else if (type.equals("left-to-right") || type.equals("right-to-left")) {
            float dx = type.equals("left-to-right") ? view.getWidth() : -view.getWidth();
            view.animate()
                    .translationX(dx)
                    .setDuration(500L);
        }
    }

    public final Button createCloseButton() {
        Button btn = CloseEventRegion.createCloseButton(manager, webView);
        btn.setOnClickListener(this::onCloseClicked);
        return btn;
    }

    /**
     * getBytes uses the platform default charset, which on Android is UTF-8 and matches the
     * declared charset. post defers loadData to the WebView's message queue, so the load runs
     * after the WebView has been added to the container.
     */
    public final void loadContent() {
        String base64 = Base64.encodeToString(htmlContent.getBytes(), Base64.NO_PADDING);
        webView.post(() -> loadHtml(base64));
    }

    private void loadHtml(String base64) {
        webView.loadData(base64, "text/html; charset=utf-8", "base64");
    }

    public void applyPlacementConfig() {
        RemoteConfigHandler handler = RemoteConfigHandler.instance;
        if (handler != null) {
            List<ParametersItem> params = handler.loadParameters(manager.adUnitId, "placement");
            if (!params.isEmpty()) {
                for (ParametersItem item : params) {
                    // no placement parameter is applied here
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void showBrandedTakeover(String position, String animation) {
        if (!shown) {
            ((Activity) manager.context).runOnUiThread(() -> showDeferred(position, animation));

        } else {
            if (container != null) {
                ((Activity) manager.context).runOnUiThread(() -> startSlideInAfterLayout(animation));
            } else {
                VISXLog.logEvent(LogType.REMOTE_LOGGING, "CompanionHandler", "BrandedTakeoverFailed : Branded takeover not initialized", VisxLogLevel.NOTICE, "showBrandedTakeoverSticky", manager);
            }
        }
    }

    /**
     * Reuses an existing WebView and container but always creates a new wrapper. The listener is
     * registered before the children are added, so the first layout pass after the views are
     * attached triggers onLayoutChanged.
     */
    public final void createLayout(String animation) {
        if (webView == null) {
            webView = new WebView(manager.context);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
            webView.setLayoutParams(params);
        }
        webView.setId(51);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(true);
        container = container != null ?
                container :
                new RelativeLayout(manager.context);
        // INVISIBLE, unlike GONE, keeps their layout size, so the container's width and height are
        // measured and available to slideIn.
        webView.setVisibility(View.INVISIBLE);
        container.setVisibility(View.INVISIBLE);

        // Example: width "300", height "250", density 2 give a container of 600 × 500 px.
        float h = Integer.parseInt(height) * manager.getDensity();
        float w = Integer.parseInt(width) * manager.getDensity();
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(Math.round(w), Math.round(h));
        LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(containerParams);
        webView.setLayoutParams(webParams);

        ViewGroup root = (ViewGroup) ((Activity) manager.context).getWindow().getDecorView();
        wrapper = new RelativeLayout(manager.context);

        int[] loc = new int[2];
        int heightCp;
        // The wrapper takes the anchor's height and window position when an anchor is set;
        // otherwise it uses the decor view minus the system bar height.
        if (manager.understitialView != null) {
            heightCp = manager.understitialView.getHeight();
            manager.understitialView.getLocationInWindow(loc);
        } else {
            heightCp = root.getHeight() - DisplayUtil.getSystemBarSize(manager.context).getHeight();
            root.getLocationInWindow(loc);
        }
        // For a RecyclerView anchor the wrapper keeps the full height. In every other case the
        // system bar height is subtracted again. Example: decor 2000 px with a 100 px bar gives
        // heightCp 1900 and a wrapper of 1800.
        if (manager.understitialView instanceof RecyclerView) {
            wrapper.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightCp));
        } else {
            wrapper.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightCp - DisplayUtil.getSystemBarSize(manager.context).getHeight()));
        }
        root.addView(wrapper);
        // The wrapper is added to the decor view first and then moved down to the anchor's top in
        // window coordinates.
        wrapper.setY(loc[1]);
        layoutObserver = wrapper.getViewTreeObserver();
        // The listener is kept in a field so that slideIn can unregister exactly this instance.
        layoutListener = () -> onLayoutChanged(animation);
        layoutObserver.addOnGlobalLayoutListener(layoutListener);


        loadContent();
        container.addView(webView);
        wrapper.addView(container);
        Button closeButton = createCloseButton();
        container.addView(closeButton);
    }

    private void startSlideInAfterLayout(String type) {
        slideIn(type);
    }

    /**
     * Also called directly for repeat shows; it needs anchorHeight from an earlier layout pass.
     */
    public final void slideIn(String type) {
        // Remove layout listener safely
        if (layoutObserver != null && layoutListener != null) {
            // A ViewTreeObserver that is no longer alive throws IllegalStateException on other
            // calls, so removal is skipped then and the fields are kept.
            if (layoutObserver.isAlive()) {
                layoutObserver.removeOnGlobalLayoutListener(layoutListener);
                layoutListener = null;
                layoutObserver = null;
            }
        }

        // The resting position, anchorHeight minus the container height: 1200 - 500 = 700 in the
        // earlier example.
        container.setY(anchorHeight - (Integer.parseInt(height) * manager.getDensity()));
        container.setX(0);

        if (type.equals("left-to-right")) {
            // The container starts one width off to the left and animates translationX back to 0.
            // Its left edge inside the wrapper is 0, so this ends at X = 0.
            container.setX(-container.getWidth());
            container.animate()
                    .translationX(0)
                    .setListener(new HorizontalSlideListener(this))
                    .setDuration(500L);
        } else if (type.equals("right-to-left")) {
            container.setX(container.getWidth());
            container.animate()
                    .translationX(0)
                    .setListener(new HorizontalSlideListener(this))
                    .setDuration(500L);
        } else {
            // The container starts one container height below its resting position and animates up
            // to slideOffset. Example: it starts at 700 + 500 = 1200, the wrapper's bottom, and
            // ends at 700.
            container.setY(anchorHeight - (Integer.parseInt(height) * manager.getDensity()) + container.getHeight());
            container.animate()
                    .translationY(slideOffset)
                    .setListener(new VerticalSlideListener(this))
                    .setDuration(500L);
        }
        // The success log and the displayed event fire on every slide-in, including repeats.
        VISXLog.logEvent(LogType.REMOTE_LOGGING, "CompanionHandler", "BrandedTakeoverSuccess", VisxLogLevel.DEBUG, "showBrandedTakeoverSticky", manager);
        if (manager.adView != null) {
            manager.adView.fireEvent("visxStickyIsDisplayed");
        }
    }
}
