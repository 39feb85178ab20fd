/*
 * Vertical layout that stacks an optional label web view on top, the ad container in the middle
 * and an optional brand markup web view at the bottom. The two display methods lazily create their
 * WebView and move it to the first or last slot. With a non-empty message they load it as base64
 * HTML. With an empty or "undefined" message they remove the view, zero its height and report the
 * ad size as viewport height plus the other part's height. addContainer uses the child count and
 * the label id 10001 to slot the ad container between the two.
 */
package com.zendelia.visx.sdk.adview.container;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.visx.sdk.AdLabelLayoutListener;
import com.visx.sdk.BrandMarkupLayoutListener;
import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogLevel;

/**
 * The Class VisxContainerWrapperView.
 */
public class VisxContainerWrapperView extends LinearLayout {

    public static final String TAG = VisxContainerWrapperView.class.getSimpleName();

    public final VisxAdSDKManager sdkManager;

    /**
     * Extra heights of the label and markup views, added to the viewport height when reporting the
     * ad size; each is reset to 0 when its view is removed.
     */
    public int advertisingLabelHeight = 0;
    public int brandMarkupHeight = 0;

    /**
     * Created on the first display call and then reused on later calls.
     */
    public WebView advertisingLabelView;

    public WebView brandMarkupView;

    /**
     * Constructor.
     *
     * @param context    - context
     * @param sdkManager - the SDK manager
     */
    public VisxContainerWrapperView(Context context, VisxAdSDKManager sdkManager) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.sdkManager = sdkManager;
    }

    private WebView getAdvertisingLabelWebView() {
        if (advertisingLabelView == null) {
            advertisingLabelView = getWebView();
        }

        // Removing first lets the same view be moved back to index 0; removeView ignores a view
        // that is not a child, and addView would throw for a view that still has a parent.
        removeView(advertisingLabelView);
        addView(advertisingLabelView, 0);

        return advertisingLabelView;
    }

    private WebView getBrandMarkupWebView() {
        if (brandMarkupView == null) {
            brandMarkupView = getWebView();
        }

        removeView(brandMarkupView);
        // The child count is read after the removal, so the markup view always ends up as the last
        // child.
        addView(brandMarkupView, getChildCount());

        return brandMarkupView;
    }

    private WebView getWebView() {
        WebView webView = new WebView(getContext());

        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        webView.setLayoutParams(params);
        return webView;
    }

    private void setBackgroundTransparent(WebView view) {
        view.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Place the container at the correct position, next to the Advertising Label, if available.
     *
     * @param container the container to be added
     */
    public void addContainer(final VisxAdViewContainer container) {
        // With 0 children the container is added alone. With 2 (label and markup), index 1 puts it
        // between them. With 1, it goes after that child if the child is the label (id 10001),
        // otherwise before it. With 3 or more children nothing is added.
        if (getChildCount() > 0) {
            if (getChildCount() == 2) {
                addView(container, 1);

            } else if (getChildCount() == 1) {
                if (getChildAt(0).getId() == 10001) {
                    addView(container);
                } else {
                    addView(container, 0);
                }
            }

        } else {
            addView(container);
        }
    }

    /**
     * Add the AdLabel to the desired VisxContainerWrapperView
     * @param messageAbove     HTML markup or text to display above the ad
     */
    public void displayAdvertisingLabel(final String messageAbove) {
        // The view is fetched and attached at index 0 before the message is checked, so an empty
        // message attaches it briefly before the branch below removes it.
        final WebView webView = getAdvertisingLabelWebView();

        if (!TextUtils.isEmpty(messageAbove) && !messageAbove.equals("undefined")) {
            webView.setVisibility(View.VISIBLE);
            webView.setId(10001);
            // Base64 with the "base64" encoding passed to loadData stops characters such as '#' or
            // '%' in the markup from being read as URL escapes.
            final String encodedHtml = Base64.encodeToString(messageAbove.getBytes(), Base64.NO_PADDING);

            // Posting queues the load on the view's UI thread instead of loading during this call.
            webView.post(() -> webView.loadData(encodedHtml, "text/html", "base64"));

            setBackgroundTransparent(webView);

            VISXLog.a(LogType.REMOTE_LOGGING, TAG, "VisxMessageAboveSuccess", VisxLogLevel.INFO, "displayAdvertisingLabel", this.sdkManager);

            final ViewTreeObserver viewTreeObserver = webView.getViewTreeObserver();
            // Listeners are added only to a live observer, since adding to a dead one throws
            // IllegalStateException.
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new AdLabelLayoutListener(this, webView));
            }

        } else if (TextUtils.isEmpty(messageAbove) || messageAbove.equals("undefined")) {
            if (advertisingLabelView != null) {
                removeView(advertisingLabelView);
                logAdvertisingLabelFailed("WebView for AdLabel removed. Reason: AdLabel string null, empty or undefined");
            } else {
                logAdvertisingLabelFailed("WebView for AdLabel null");
            }

            // With the label gone, the reported size counts only the markup: a 300x250 viewport
            // with markup height 20 gives onAdSizeChanged(300, 270).
            advertisingLabelHeight = 0;
            sdkManager.actionTracker.onAdSizeChanged(sdkManager.javaScriptBridge.getViewportWidth(), sdkManager.javaScriptBridge.getViewportHeight() + brandMarkupHeight);

        } else {
            webView.setVisibility(View.GONE);
            this.advertisingLabelView = null;
            logAdvertisingLabelFailed("WebView for AdLabel not created. Reason: AdLabel string null, empty or undefined");
        }
    }

    /**
     * Add the Branding markup  to the desired VisxContainerWrapperView
     * @param messageBelow     HTML markup or text to display below the ad
     */
    public void displayBrandingMarkup(final String messageBelow) {
        // Same flow as the label, but the view is kept as the last child.
        final WebView webView = getBrandMarkupWebView();

        if (!TextUtils.isEmpty(messageBelow) && !messageBelow.equals("undefined")) {
            webView.setVisibility(View.VISIBLE);
            webView.setId(10002);
            final String encodedHtml = Base64.encodeToString(messageBelow.getBytes(), Base64.NO_PADDING);

            webView.post(() -> webView.loadData(encodedHtml, "text/html", "base64"));

            setBackgroundTransparent(webView);

            VISXLog.a(LogType.REMOTE_LOGGING, TAG, "VisxMessageBelowSuccess", VisxLogLevel.DEBUG, "displayBrandingMarkup", this.sdkManager);

            final ViewTreeObserver viewTreeObserver = webView.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new BrandMarkupLayoutListener(this, webView));
            }

        } else if (TextUtils.isEmpty(messageBelow) || messageBelow.equals("undefined")) {
            if (brandMarkupView != null) {
                removeView(brandMarkupView);
                logBrandingMarkupFailed("WebView for Branding markup removed. Reason: BrandingMarkup string null, empty or undefined");
            } else {
                logBrandingMarkupFailed("WebView for Branding markup null");
            }

            // With a 300x250 viewport and label height 15, this reports onAdSizeChanged(300, 265).
            brandMarkupHeight = 0;
            sdkManager.actionTracker.onAdSizeChanged(sdkManager.javaScriptBridge.getViewportWidth(), sdkManager.javaScriptBridge.getViewportHeight() + advertisingLabelHeight);

        } else {
            webView.setVisibility(View.GONE);
            this.brandMarkupView = null;
            logBrandingMarkupFailed("WebView for Branding markup not created. Reason: BrandingMarkup string null, empty or undefined");
        }
    }

    /**
     * Both failure loggers send NOTICE-level remote logs, prefixing the reason with the
     * failed-message key of their display method.
     */
    public final void logBrandingMarkupFailed(final String reason) {
        VISXLog.a(LogType.REMOTE_LOGGING, TAG, "VisxMessageBelowFailed : " + reason, VisxLogLevel.NOTICE, "displayBrandingMarkup", this.sdkManager);
    }

    public final void logAdvertisingLabelFailed(final String reason) {
        VISXLog.a(LogType.REMOTE_LOGGING, TAG, "VisxMessageAboveFailed : " + reason, VisxLogLevel.NOTICE, "displayAdvertisingLabel", this.sdkManager);
    }


}
