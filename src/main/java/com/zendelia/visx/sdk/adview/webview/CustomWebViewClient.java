/*
 * Routes the ad WebView's navigation, resource loads, page-finished event, errors and
 * render-process crashes back into the shared VisxAdSDKManager. Link navigations go through
 * processUrlLoading, which hands the URL to the SDK's browser handling and fires click,
 * leave-application and landing-page tracking. onLoadResource cuts off any resource the JavaScript
 * bridge lists as a landing page. The first onPageFinished injects the MRAID environment, moves
 * the ad to DEFAULT, makes the view visible, looks for an anchor view and starts an Open
 * Measurement session if the manager has none. shouldInterceptRequest serves mraid.js from the
 * app's assets and answers the favicon request with an empty 204.
 */
package com.zendelia.visx.sdk.adview.webview;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.iab.omid.library.yoc.Omid;
import com.iab.omid.library.yoc.a.d_2;
import com.iab.omid.library.yoc.adsession.AdSessionConfiguration;
import com.iab.omid.library.yoc.adsession.AdSessionContext;
import com.iab.omid.library.yoc.adsession.AdSessionContextType;
import com.iab.omid.library.yoc.adsession.CreativeType;
import com.iab.omid.library.yoc.adsession.ImpressionType;
import com.iab.omid.library.yoc.adsession.Owner;
import com.iab.omid.library.yoc.adsession.Partner;
import com.iab.omid.library.yoc.b.f_2;
import com.iab.omid.library.yoc.b_2;
import com.iab.omid.library.yoc.d.a_2;
import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.adview.container.VisxContainerWrapperView;
import com.zendelia.visx.sdk.adview.effect.AnchorViewUtil;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogLevel;
import com.zendelia.visx.sdk.mraid.BrowserHandler;
import com.zendelia.visx.sdk.mraid.nativefeature.NativeFeatureUtil;
import com.zendelia.visx.sdk.mraid.properties.MraidProperties;
import com.zendelia.visx.sdk.remote_config.RemoteConfigHandler;
import com.zendelia.visx.sdk.remote_config.model.ParametersItem;
import com.zendelia.visx.sdk.util.Util;
import com.zendelia.visx.sdk.util.display.DisplayUtil;
import com.zendelia.visx.sdk.util.display.SizeManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * A custom WebViewClient needed to handle webViewRendering crashes
 */
public class CustomWebViewClient extends WebViewClient {

  public static final String TAG = CustomWebViewClient.class.getSimpleName();
  public final VisxAdSDKManager sdkManager;
  public final VisxAdView adView;
  /**
   * Guards onPageFinished so the ad setup runs only once per client; nothing in this class resets
   * it.
   */
  public boolean pageFinished = false;

  /**
   * The ad view is read from the manager once here, so the manager must already hold its ad view
   * when this client is built.
   */
  public CustomWebViewClient(VisxAdSDKManager sdkManager) {
    this.sdkManager = sdkManager;
    adView = sdkManager.getAdView();
  }

  /**
   * Every failure is sent as a WARNING remote log, prefixed with "WebViewHasFailed".
   */
  public final void logFailure(String error, String methodName) {

    VISXLog.log(LogType.REMOTE_LOGGING, TAG,
              "WebViewHasFailed : " + error, VisxLogLevel.WARNING,
              methodName, sdkManager);
  }

  /**
   * Both shouldOverrideUrlLoading overloads delegate to processUrlLoading, so old and new WebView
   * versions behave the same.
   */
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

    return processUrlLoading(request.getUrl().toString());

  }

  @SuppressWarnings("deprecation")
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {

    return processUrlLoading(url);

  }

  /**
   * Any non-empty URL returns true, so the ad WebView never navigates itself, even when no browser
   * was opened. Tracking fires only when openUrlInBrowser reports success; an interstitial reports
   * its close before the click. A null or empty URL returns false and is left to the WebView.
   */
  public final boolean processUrlLoading(String url) {

    if (url != null && url.length() > 0) {

      boolean inAppBrowserTriggered = Util.openUrlInBrowser(url, sdkManager, false);
      if (inAppBrowserTriggered) {

        // When leaving the app an interstitial ad is being closed
        if (sdkManager.isInterstitial) {
          sdkManager.actionTracker.onAdClosed();
          sdkManager.internalTracker.onAdClosed();
        }

        sdkManager.actionTracker.onAdClicked();
        sdkManager.internalTracker.onAdClicked();
        sdkManager.actionTracker.onAdLeftApplication();
        sdkManager.internalTracker.onAdLeftApplication();
        sdkManager.actionTracker.onLandingPageOpened(true);
        sdkManager.internalTracker.onLandingPageOpened(true);
      }

      return true;
    } else {
      VISXLog.log(LogType.CONSOLE_REMOTE_LOGGING, TAG,
                "URL null or empty", VisxLogLevel.DEBUG,
                "processUrlLoading()", sdkManager);
      return false;
    }
  }

  @Override
  public void onLoadResource(WebView view, String url) {
    Log.i("VISX_SDK --->", TAG + " onLoadResource: " + url);
    super.onLoadResource(view, url);

    // Without a bridge or a landing-page list, resources load normally.
    if (sdkManager.javaScriptBridge == null || sdkManager.javaScriptBridge.getLandingPageURLs() == null) return;

    if (sdkManager.javaScriptBridge.getLandingPageURLs() != null && sdkManager.javaScriptBridge.getLandingPageURLs().contains(url)) {
      String validUrlString = url;

      if (!url.startsWith("http://") && !url.startsWith("https://")) {
        validUrlString = "http://" + url;
      }
      // Loading in the ad stops before the click is handled, so the landing page is not rendered
      // inside the ad.
      adView.stopLoading();
      BrowserHandler.handleClick(sdkManager, null, validUrlString, false);
    }
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    // only the first finished page load sets up the ad
    if (pageFinished || adView == null) {
      return;
    }

    // Set before any setup work, so a later finished load, such as a redirect, returns at the
    // check above.
    pageFinished = true;

    super.onPageFinished(view, url);

    // The cast requires the manager's context to be an Activity; any other context throws
    // ClassCastException here.
    Activity activity = (Activity) sdkManager.context;
    Size rootLayoutSize = new Size(DisplayUtil.getScreenWidth(activity),
                                   DisplayUtil.getScreenHeight(activity));

    // Expand size is the whole screen in dp; a 1080 px wide screen at density 2.625 gives about
    // 411 dp.
    int expandWidth = DisplayUtil.pxToDp(rootLayoutSize.getWidth(), sdkManager.context);
    int expandHeight = DisplayUtil.pxToDp(rootLayoutSize.getHeight(), sdkManager.context);
    sdkManager.expandProperties
            = new MraidProperties.ExpandProperties(
            expandWidth,
            expandHeight,
            false);

    String ifa = sdkManager.getUserId();
    boolean limitAdTracking = sdkManager.limitAdTracking;
    // The script sets the MRAID environment, the LOADING state, the absolute screen size in pixels
    // and the density, in that order.
    StringBuilder mraidScript = new StringBuilder()
            .append("window.MRAID_ENV = {version: '3.0', sdk: 'VISX SDK', sdkVersion: '2.1.0', appId: 'com.zendelia.visx.sdk', ifa: '"
                    + ifa + "', limitAdTracking: " + limitAdTracking + "};")
            .append("mraid.setState('" + MraidProperties.State.LOADING + "');")
            .append("non_mraid.setAbsSize('" + rootLayoutSize.getWidth() + "','" + rootLayoutSize.getHeight() + "');")
            .append("mraid.setDensity('" + DisplayUtil.getDensity(sdkManager.context) + "');");

    String placementWidth = String.valueOf(sdkManager.placementWidth);
    String placementHeight = String.valueOf(sdkManager.placementHeight);
    String containerWidth = String.valueOf(sdkManager.getVisxAdViewContainer().getWidth());
    String containerHeight = String.valueOf(sdkManager.getVisxAdViewContainer().getHeight());

    // the container size is used unless both placement dimensions are greater than 1
    mraidScript.append(Integer.parseInt(placementHeight) > 1 && Integer.parseInt(placementWidth) > 1
                    ? "mraid.initPlacementDimensions(" + placementWidth + ", " + placementHeight + ", " + placementWidth + ", " + placementHeight + ");"
                    : "mraid.initPlacementDimensions(" + placementWidth + ", " + placementHeight + ", " + containerWidth + ", " + containerHeight + ");")
            .append("mraid.initPlacementEffect('" + sdkManager.getPlacementEffect() + "');")
            .append("internal.setPlacementType('" + (sdkManager.isInterstitial ? "interstitial" : "inline") + "');")
            .append("internal.setExpandProperties(" + expandWidth + "," + expandHeight + ", false);");

    // The feature map is passed to the page as a JSON object literal.
    HashMap featureSupport = NativeFeatureUtil.getSupportedFeatures(sdkManager.context);
    mraidScript.append("internal.setFeatureSupport(" + new JSONObject(featureSupport).toString() + ");")
            .append("mraid.setIsMediationAdView(" + Boolean.valueOf(sdkManager.isMediationAdView).toString() + ");")
            .append("mraid.setIsUniversalAd(" + Boolean.valueOf(sdkManager.isUniversalAd()).toString() + ");");

    // executeScript only posts the script; the setState and fireEvent calls below are posted after
    // it, so the page sees LOADING, then DEFAULT, then 'ready'.
    adView.executeScript(mraidScript.toString());

    adView.setState(MraidProperties.State.DEFAULT);

    adView.fireEvent("ready");

    adView.getAbsoluteScreenSize();

    // Native copy of the state, kept equal to the DEFAULT just sent to the page.
    sdkManager.mraidState = MraidProperties.State.DEFAULT;

    sdkManager.internalTracker.onAdLoadingFinished(sdkManager, "HTML Ad loaded in the VisxAdViewContainer.");

    SizeManager.computeAdSize(sdkManager);

    //Starts checking for viewability
    adView.setVisibility(View.VISIBLE);

    sdkManager.registerVolumeObserver();

    // Injected style hides the tap highlight for every element of the ad page.
    adView.executeScript("var s = document.createElement('style');" +
                         "s.innerHTML = '* { -webkit-tap-highlight-color: rgba(0,0,0,0); }';" +
                         " document.querySelector('head').appendChild(s);");

    // The anchor search runs only for non-interstitial ads that have no understitialView yet. When
    // none is found, a warning is logged and understitialView stays null.
    if (sdkManager.understitialView == null && !sdkManager.isInterstitial) {
      if (AnchorViewUtil.findAnchorView(sdkManager.getAdContainer()) != null) {

        sdkManager.understitialView =
                AnchorViewUtil.findAnchorView(
                        (ViewGroup) sdkManager.getAdContainer().getParent());
      } else {
        VISXLog.log(LogType.REMOTE_LOGGING, "VisxAdSDKManager",
                  "AnchorViewNotFound" + " : " + "Understitial effect cannot be applied. There is no AnchorView in the view hierarchy as a parent view",
                  VisxLogLevel.WARNING, "autoDetectAnchorView",
                  sdkManager);
      }
    }

    adView.setDefaultPosition(DisplayUtil.getAnchorViewRect(sdkManager.context, sdkManager.understitialView));

    // The session is created only while the manager has none; it is stored on the manager below,
    // so later pages reuse it.
    if (sdkManager.omSession == null) {
      CreativeType creativeType = CreativeType.HTML_DISPLAY;
      Context applicationContext = sdkManager.context.getApplicationContext();

      // activate the Open Measurement SDK if it is not active yet
      b_2 omid = Omid.a;
      Context omidContext = applicationContext.getApplicationContext();
      a_2.a(omidContext, "Application Context cannot be null");
      // The flag omid.a is set true before the rest of the block runs, so the activation steps run
      // at most once while it stays true.
      if (!omid.a) {
        omid.a = true;
        f_2 omidHandler = f_2.a();
        com.iab.omid.library.yoc.a.a_2 omidCallback = new com.iab.omid.library.yoc.a.a_2();
        // new Handler() binds to the calling thread's looper; WebViewClient callbacks run on the
        // UI thread, so this is the main looper.
        Handler handler = new Handler();
        omidHandler.e = new d_2(handler, omidContext, omidCallback, omidHandler);
        com.iab.omid.library.yoc.b.b_2 lifecycleCallbacks = com.iab.omid.library.yoc.b.b_2.a;
        // Lifecycle callbacks are registered only when the context is an Application instance.
        if (omidContext instanceof Application) {
          ((Application) omidContext).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        com.iab.omid.library.yoc.d.b_2.c = omidContext.getResources().getDisplayMetrics().density;
        com.iab.omid.library.yoc.d.b_2.a = (WindowManager) omidContext.getSystemService("window");
        com.iab.omid.library.yoc.b.d_2.a.b = omidContext.getApplicationContext();
      }

      // Failure is only logged here; the check before the session is built then throws
      // IllegalStateException.
      if (!Omid.a.a) {
        VISXLog.log(LogType.REMOTE_LOGGING, "OMSDKUtil",
                  "OMContextFailed" + " : Open Measurement SDK failed to activate",
                  VisxLogLevel.INFO, "ensureOmidActivated", sdkManager);
      } else {
        VISXLog.log(LogType.CONSOLE_REMOTE_LOGGING, "OMSDKUtil", "OMInitialized", VisxLogLevel.DEBUG,
                  "ensureOmidActivated", sdkManager);
      }

      AdSessionConfiguration configuration;
      // HTML display creative, impression counted at begin-to-render, owned by JavaScript, no
      // media owner. A failure is logged and rethrown with its cause, which aborts the rest of
      // onPageFinished.
      try {
        configuration = AdSessionConfiguration.createAdSessionConfiguration(creativeType, ImpressionType.BEGIN_TO_RENDER,
                Owner.JAVASCRIPT, Owner.NONE, false);
      } catch (IllegalArgumentException e) {
        VISXLog.log(LogType.REMOTE_LOGGING, "OMSDKUtil",
                  "OMConfigurationFailed: OMSDK Error: Supplied impression owner is null: "
                  + Log.getStackTraceString(e), VisxLogLevel.NOTICE, "getHtmlAdSession", sdkManager);
        throw new IllegalArgumentException("OMSDK Error: Supplied impression owner is null", e);
      }

      Partner partner;
      // Partner name and version are fixed strings; failures are logged and rethrown like the
      // configuration error.
      try {
        a_2.a("Yoc", "Name is null or empty");
        a_2.a("2.1.0", "Version is null or empty");
        partner = new Partner("Yoc", "2.1.0");
      } catch (IllegalArgumentException e) {
        VISXLog.log(LogType.REMOTE_LOGGING, "OMSDKUtil",
                  "OMPartnerUnknown: OMSDK Error: Partner name and/or version name not found: "
                  + Log.getStackTraceString(e), VisxLogLevel.INFO, "getHtmlAdSession", sdkManager);
        throw new IllegalArgumentException("OMSDK Error: Partner name and/or version name not found", e);
      }

      VisxAdView sessionWebView = sdkManager.adView;
      a_2.a(partner, "Partner is null");
      a_2.a(sessionWebView, "WebView is null");
      // HTML session context over the ad view, with an empty custom reference string.
      AdSessionContext sessionContext = new AdSessionContext(partner, sessionWebView, null, null, null, "",
              AdSessionContextType.HTML);
      if (!Omid.a.a) {
        throw new IllegalStateException("Method called before OM SDK activation");
      }
      a_2.a(configuration, "AdSessionConfiguration is null");
      a_2.a(sessionContext, "AdSessionContext is null");
      com.iab.omid.library.yoc.adsession.a_2 adSession = new com.iab.omid.library.yoc.adsession.a_2(configuration,
              sessionContext);
      // The ad view is registered, and the session is stored on the manager before adSession.c()
      // is called.
      adSession.registerAdView(sdkManager.adView);
      sdkManager.omSession = adSession;
      adSession.c();
      VISXLog.log(LogType.CONSOLE_REMOTE_LOGGING, "VisxAdSDKManager", "OMSessionStarted", VisxLogLevel.DEBUG,
                "startOMSDKSession", sdkManager);
    }

    VisxContainerWrapperView containerWrapper = sdkManager.containerWrapper;
    RemoteConfigHandler remoteConfigHandler = RemoteConfigHandler.instance;
    // With no RemoteConfigHandler instance the placement parameters are skipped.
    if (remoteConfigHandler != null) {
      List<ParametersItem> placementParameters =
              remoteConfigHandler.getParameters(containerWrapper.sdkManager.adUnitId, "placement");
      for (ParametersItem item : placementParameters) {
        // placement parameters are not applied here
      }
    }

    VISXLog.log(LogType.CONSOLE_REMOTE_LOGGING, CustomWebViewClient.TAG,
              "WebViewDidFinishLoading", VisxLogLevel.DEBUG,
              "onPageFinished", sdkManager);

  }

  /**
   * Legacy overload for older WebView versions; it logs the description and numeric code.
   */
  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    super.onReceivedError(view, errorCode, description, failingUrl);

    logFailure("Error: " + description + " error code: " + errorCode, "onReceivedError");
  }

  /**
   * API 23+ overload; same log with an "Error M" prefix.
   */
  @RequiresApi(api = Build.VERSION_CODES.M)
  @Override
  public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    super.onReceivedError(view, request, error);

    logFailure("Error M: " + error.getDescription() + " error code: " + error.getErrorCode(), "onReceivedError");
  }

  /**
   * This is called if the render process of a WebView is gone. If it was the ad's WebView, the error is logged,
   * all views are removed from the container and the crash is reported as handled, which keeps the host
   * application alive.
   *
   * @param view            WebView
   * @param renderProcessGo RenderProcessGoneDetail
   */
  @Override
  public boolean onRenderProcessGone(final WebView view, final RenderProcessGoneDetail renderProcessGo) {

    // Returning true tells Android the loss of the renderer was handled, so the app keeps running;
    // returning false lets the system end the app.
    if (adView.equals(view)) {

      // The web page that crashed was this WebView and not
      // some other WebView of the application.

      // Remove all views from the container.
      sdkManager.containerWrapper.removeAllViews();

      // The message carries the view's hashCode and the detail's toString.
      String error
              = "Web content rendering process killed: WebView removed from view hierarchy: "
                + view.hashCode() + " detail: " + renderProcessGo;

      logFailure(error, "onRenderProcessGone");

      VISXLog.log(LogType.CONSOLE_REMOTE_LOGGING, CustomWebViewClient.TAG,
                "AdRenderingFailedWithException : " + error, VisxLogLevel.WARNING,
                "onRenderProcessGone", sdkManager);

      // Return true, the dead process was handled.
      return true;
    } else {
      // The web page that crashed was NOT related to our WebView?
      String error = "Web content rendering process killed: WebView caused app crash"
                     + view.hashCode() + " detail: " + renderProcessGo;

      // For another WebView it sends a remote ERROR with the ad unit id and user id, then a
      // console warning, before returning false.
      VISXLog.log(LogType.REMOTE_ERROR, CustomWebViewClient.TAG, "AdViewCrashed : " + error +
                                                         " AdUnitID: " + sdkManager.adUnitId +
                                                         " AdvertiserID: " + sdkManager.getUserId(), VisxLogLevel.ERROR,
                "onRenderProcessGone", sdkManager);

      VISXLog.log(LogType.CONSOLE_REMOTE_ERROR, CustomWebViewClient.TAG,
                "WebViewHasFailed : " + error, VisxLogLevel.WARNING,
                "onRenderProcessGone", sdkManager);

      // Return false, the app just crashed.
      return false;
    }
  }


  @SuppressWarnings("deprecation")
  @Nullable
  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

    // Requests without a URL get the default handling.
    if (request == null || request.getUrl() == null)
      return super.shouldInterceptRequest(view, request);

    String url = request.getUrl().toString();

    // A URL on the SDK's own host that contains "mraid.js" anywhere is answered with the bundled
    // visx/mraid.js asset as UTF-8 JavaScript. The stream is handed to the WebView with the
    // response.
    if (url.startsWith("https://mobile-sdk-android.adserver.example") && url.contains("mraid.js")) {

      try {
        InputStream in = sdkManager.context.getResources().getAssets().open("visx/mraid.js");
        return new WebResourceResponse("application/javascript", "utf-8", in);
      } catch (Exception e) {

        logFailure("Resource loading for request: " + request.getUrl().toString() + " failed with message: " + android.util.Log.getStackTraceString(e), "shouldInterceptRequest");
      }
    } else if (url.equals("https://mobile-sdk-android.adserver.example/favicon.ico")) {
      // The favicon is answered with 204 and no body, so the WebView doesn't fetch it.
      return new WebResourceResponse(null, null, HttpURLConnection.HTTP_NO_CONTENT, "No Content", null, null);
    }

    return super.shouldInterceptRequest(view, request);
  }

}
