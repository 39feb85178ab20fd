package com.velrolia.android.sdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velrolia.android.sdk.browser.AditionBrowser;
import com.velrolia.android.sdk.browser.AditionBrowserImpl;
import com.velrolia.android.sdk.cache.CacheManager;
import com.velrolia.android.sdk.creativeProperties.ExpandProperties;
import com.velrolia.android.sdk.creativeProperties.OrientationProperties;
import com.velrolia.android.sdk.creativeProperties.ResizeProperties;
import com.velrolia.android.sdk.dao.AdDAO;
import com.velrolia.android.sdk.dao.FileDAO;
import com.velrolia.android.sdk.server.LocalHTTPD;
import com.velrolia.android.sdk.util.FeatureHelper;
import com.velrolia.android.sdk.util.FileUtil;
import com.velrolia.android.sdk.util.Log;
import com.velrolia.android.sdk.util.PermissionHelper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.BindException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Native class for interfacing with the JavaScript part of the SDK.
 *
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2) public class AditionView extends RelativeLayout {

    /**
     * View ID of the background overlay
     */
    protected static final int BACKGROUND_ID = 101;

    /**
     * View ID of the placeholder
     */
    protected static final int PLACEHOLDER_ID = 100;

    /**
     * Signals ad is done loading and DOM is loaded.
     */
    public static final String LOADING_STATE_DOM_LOADED = "dom_loaded";

    /**
     * Signals there is no ad ready to be displayed.
     */
    public static final String LOADING_STATE_NO_BANNER = "no_banner";

    /**
     * Signals an error occurred during ad request.
     */
    public static final String LOADING_STATE_REQUEST_ERROR = "request_error";

    /**
     * Signals an ad is ready to be displayed.
     */
    public static final String LOADING_STATE_BANNER_RECEIVED = "banner_received";

    /**
     * Placement type for inline ads.
     */
    public static final String PLACEMENT_TYPE_INLINE = "inline";

    /**
     * Placement type for interstitial ads.
     */
    public static final String PLACEMENT_TYPE_INTERSTITIAL = "interstitial";

    /**
     * Message codes handled by this view's handler
     */
    public static final int MESSAGE_SERVICE = 1000;
    public static final int MESSAGE_EXPAND = 1001;
    public static final int MESSAGE_RESIZE = 1002;
    public static final int MESSAGE_CLOSE = 1003;
    public static final int MESSAGE_HIDE = 1004;
    public static final int MESSAGE_SHOW = 1005;
    public static final int MESSAGE_OPEN = 1006;
    public static final int MESSAGE_MAKE_CALL = 1007;
    public static final int MESSAGE_SEND_SMS = 1008;
    public static final int MESSAGE_SEND_MAIL = 1009;
    public static final int MESSAGE_OPEN_MAP = 1010;
    public static final int MESSAGE_PLAY_AUDIO = 1011;
    public static final int MESSAGE_PLAY_VIDEO = 1012;
    public static final int MESSAGE_CREATE_EVENT = 1013;
    public static final int MESSAGE_REQUEST = 1014;
    public static final int MESSAGE_ADD_ASSET = 1015;
    public static final int MESSAGE_REMOVE_ASSET = 1016;
    public static final int MESSAGE_CONSOLE_LOG = 1017;
    public static final int MESSAGE_ERROR = 1018;
    public static final int MESSAGE_JS_EVENT = 1019;
    public static final int MESSAGE_OS_EVENT = 1020;

    /**
     * XML namespace of this view's custom attributes.
     */
    private static final String namespace = "http://schemas.android.com/apk/lib/com.velrolia.android.sdk";
    /**
     * Regular expression pattern for dp.
     */
    private static Pattern dpRegexPattern;
    /**
     * View state is loading (ad request has been made but has not yet been
     * completed)
     */
    public static final int STATE_LOADING = 0;
    /**
     * View state is default (ad is loaded and displayed in non-expanded view)
     */
    public static final int STATE_DEFAULT = 1;
    /**
     * View state is expanded (ad is loaded and displayed expanded from its
     * original size and position)
     */
    public static final int STATE_EXPANDED = 2;
    /**
     * View state is resized (ad is loaded and displayed resized from its
     * original size but at the same position)
     */
    public static final int STATE_RESIZED = 3;
    /**
     * View state is hidden (ad is loaded but not currently displayed)
     */
    public static final int STATE_HIDDEN = 4;
    /**
     * Unique identifier for content unit (backend)
     */
    private String contentUnitID;
    /**
     * Unique identifier for network (backend)
     */
    private String networkID;
    /**
     * Use custom AdServer URL if != ""
     */
    private String customAdserverURL = "";
    /**
     * Maximum width of ad in pixels
     */
    private int maxWidth;
    /**
     * Maximum height of ad in pixels
     */
    private int maxHeight;
    /**
     * The keywords to add in the ad request
     */
    private String keyword;
    /**
     * The tracking group name to add in the ad request
     */
    private String trackingGroupName;
    /**
     * Language in human readable format e.g. german
     */
    private String humanLanguage;
    /**
     * Placement type ("inline" or "interstitial")
     */
    private String placementType = PLACEMENT_TYPE_INLINE;
    /**
     * True, if not correctly initialized
     */
    private boolean faulty = false;
    /**
     * True after reachability was tested
     */
    private boolean reachabilityTested = false;
    /**
     * True, if localhost is reachable for webView
     */
    private boolean localhostReachable = false;
    /**
     * Browser used for opening ad URLs
     */
    private AditionBrowser browser;
    /**
     * A WebViewClient instance for intercepting several URLs and loading events
     */
    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            pageFinishedLoading = true;
            passFeatureInfoToWebLayer();

            if (view == webView) {
                state = STATE_DEFAULT;
                signalReady();
            } else if (view == expandedRemoteUrlWebView) {
                state = STATE_EXPANDED;

                int width = (int) (expandProperties.getWidth() * density);
                int height = (int) (expandProperties.getHeight() * density);
                injectJavascript(expandedRemoteUrlWebView, String.format("window.mraid.core.fireChangeEvent({ state: 'expanded', size: { width: %d, height: %d } });", width, height));

                injectJavascript(expandedRemoteUrlWebView, "window.mraid.signalReady();");
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageFinishedLoading = false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("AdSDK", "shouldLoadUrl:" + url);
            if (!url.startsWith("ormma://")) {
                javaScriptBridge.open(url);
            }
            return true;
        }
    };
    /**
     * A WebChromeClient instance responsible for detecting log events triggered
     * by JavaScript code
     */
    private final WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            Log.d("AdSDKConsoleLog", message + ": Line "
                    + Integer.toString(lineNumber) + " in " + sourceID);
        };

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Log.d("AdSDKConsoleLog", consoleMessage.message() + ": Line "
                    + consoleMessage.lineNumber() + " in " + consoleMessage.sourceId());
            return true;
        }
    };
    /**
     * Local HTTP daemon instance for the ad's JavaScript to have a
     * "localhost" to speak to
     */
    private LocalHTTPD server;
    /**
     * Port on which to start the local HTTP daemon (auto-increments to find a
     * good port automatically)
     */
    private int httpdPort;
    /**
     * Name of the application the Adition SDK is embedded in
     */
    private String hostAppName;
    /**
     * The User-Agent header for this device
     */
    private String userAgent;
    /**
     * Default width of this view (unit: px)
     */
    private int defaultWidth;
    /**
     * Default height of this view (unit: px)
     */
    private int defaultHeight;
    /**
     * Current orientation (landscape/portrait) of the configuration
     */
    private int currentOrientation;
    /**
     * The default X coordinate for this view within its parent (unit: px)
     */
    private int defaultX;
    /**
     * The default Y coordinate for this view within its parent (unit: px)
     */
    private int defaultY;
    /**
     * The advertisement width defined by the server (unit: dp)
     */
    private int adWidth;
    /**
     * The advertisement height defined by the server (unit: dp)
     */
    private int adHeight;
    /**
     * Density factor as specified by the Android framework
     */
    private float density;
    /**
     * Height of device's display (unit: px)
     */
    private int displayHeight;
    /**
     * Width of device's display (unit: px)
     */
    private int displayWidth;
    /**
     * Current state of this View
     */
    private int state;
    private boolean gotLayoutParams;
    /**
     * This advertisement View's initial layout height
     */
    private int initLayoutHeight;
    /**
     * This advertisement View's initial layout width
     */
    private int initLayoutWidth;
    /**
     * The index of this view in its parent
     */
    protected int indexInParent;
    /**
     * Store a reference to this view's shared preferences
     */
    private SharedPreferences prefs;
    /**
     * The currently running AdRequestTask (or null)
     */
    private AdRequestTask currentRequestTask = null;
    /**
     * A JSONObject representing an ad (filled by an AdRequestTask)
     */
    private JSONObject adJson;
    /**
     * Main WebView for this class (displays the ad)
     */
    private WebView webView;
    /**
     * Interface between Java/JavaScript VM
     */
    private JavaScriptBridge javaScriptBridge;
    /**
     * Properties for expand command
     */
    private ExpandProperties expandProperties;
    /**
     * Properties for setOrientationProperties command
     */
    private OrientationProperties orientationProperties;
    /**
     * Properties for resize command
     */
    private ResizeProperties resizeProperties;
    /**
     * WebView for displaying custom URL on expanded view
     */
    private WebView expandedRemoteUrlWebView;
    /**
     * WebView for checking whether localhost is reachable
     */
    private WebView hiddenWebView;
    /**
     * Backgroundoverlay for full-screen views
     */
    private FrameLayout backgroundOverlay = null;
    /**
     * Placeholder view used during view transitions (e.g. expand)
     */
    private View placeHolder = null;
    /**
     * Root view for this application
     */
    private ViewGroup rootView = null;
    /**
     * This View's parent view (initially, this will be the parent as defined by
     * the view hierarchy)
     */
    private ViewGroup parent = null;
    /**
     * The close/hide region overlaying this ad view
     */
    private ImageView closeRegion = null;
    /**
     * True after the default position has been set
     */
    private boolean isDefaultPositionSet = false;
    /**
     * True after this application's orientation was locked
     */
    private boolean orientationLocked = false;
    /**
     * Store previous orientation
     */
    private int prevOrientation;
    /**
     * Listener for orientation/rotation/tilt/tracking sensor events
     */
    private AccelListener accelListener = null;
    /**
     * Listener for location change events
     */
    private LocListener locListener = null;
    /**
     * Listener for network change events
     */
    private NetworkListener networkListener = null;
    /**
     * Connectivity manager instance to query network status
     */
    private ConnectivityManager connectivityManager = null;
    /**
     * Proxy for JS events that need to be passed on to the application
     */
    private JSEventProxy jsEventProxy = new JSEventProxy();
    /**
     * Dispatcher for events like no_banner, banner_received and request_error
     */
    private ConnectionEventDispatcher connectionEventDispatcher = new ConnectionEventDispatcher();
    /**
     * Handler which is invoked by JavaScript events
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle b = msg.getData();
                switch (msg.what) {
                    case MESSAGE_SERVICE:/**
                     * All switchable Services (tiltChange, shake, etc.)
                     */
                        Log.d(String.format("Service %s has status enabled = %b", b.getString("SERVICE_NAME"), b.getBoolean("ENABLED")));
                        switchService(b.getString("SERVICE_NAME"), b.getBoolean("ENABLED"));
                        injectCompleteHostCommand();
                        break;
                    case MESSAGE_EXPAND:/**
                     * The expand command
                     */
                        String remoteUrl = null;
                        if (b.containsKey("remoteUrl")) {
                            remoteUrl = b.getString("remoteUrl");
                        }
                        expandProperties = b.getParcelable("expandProperties");
                        orientationProperties = b.getParcelable("orientationProperties");
                        expand(remoteUrl);
                        injectCompleteHostCommand();
                        break;
                    case MESSAGE_RESIZE:/**
                     * The resize command
                     */
                        resizeProperties = b.getParcelable("resizeProperties");
                        resize();
                        injectCompleteHostCommand();
                        break;
                    case MESSAGE_CLOSE:/**
                     * The close command
                     */
                        if (placementType.equals(PLACEMENT_TYPE_INTERSTITIAL)) {
                            closeInterstitial();
                        } else if (state == STATE_DEFAULT) {
                            hideAd();
                        } else if (state == STATE_EXPANDED) {
                            closeExpand();
                        } else if (state == STATE_RESIZED) {
                            closeResized();
                        } else if (state == STATE_HIDDEN) {
                            injectErrorEvent("Already hidden, command ignored", "hide");
                        } else if (state == STATE_LOADING) {
                            injectErrorEvent("In loading state, command ignored", "hide");
                        }
                        injectCompleteHostCommand();
                        break;
                    case MESSAGE_HIDE:/**
                     * The hide command
                     */
                        if (state == STATE_HIDDEN) {
                            injectErrorEvent("Cannot hide if the ad is already hidden.", "hide");
                        } else if (placementType.equals(PLACEMENT_TYPE_INTERSTITIAL)) {
                            closeInterstitial();
                        } else {
                            hideAd();
                        }
                        injectCompleteHostCommand();
                        break;
                    case MESSAGE_SHOW:/**
                     * The show command
                     */
                        if (state == STATE_HIDDEN) {
                            setVisibility(View.VISIBLE);
                            state = STATE_DEFAULT;
                            injectCurrentState();
                        } else {
                            injectErrorEvent("Cannot show if the ad is not hidden.", "show");
                        }
                        injectCompleteHostCommand();
                        break;
                    case MESSAGE_OPEN:/**
                     * The open command
                     */
                        String url = b.getString("url");
                        if (url.startsWith("nodisplay-")) {
                            WebView w = new WebView(getContext());
                            w.getSettings().setJavaScriptEnabled(true);

                            w.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    try {
                                        Log.d("AdSDK", "shouldLoadUrl:" + url);

                                        Context mContext = getContext();
                                        Intent mIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                                        mIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                                        mIntent.setComponent(null);

                                        if (mIntent != null) {
                                            PackageManager mPm = mContext.getPackageManager();
                                            ResolveInfo mInfo = mPm.resolveActivity(mIntent, 0);

                                            if (mInfo != null) {

                                                CharSequence name = mPm.getApplicationLabel(mInfo.activityInfo.applicationInfo);

                                                if (name.toString().equals("Internet")) {
                                                    view.loadUrl(url);
                                                    return false;
                                                } else {
                                                    mContext.startActivity(mIntent);
                                                }
                                            } else {
                                                Log.e("AdSDK", "no application found for URI: " + url);
                                            }
                                        } else {
                                            Log.e("AdSDK", "no intent found for URI: " + url);
                                        }

                                    } catch (Exception e) {
                                        Log.e(e);
                                    }
                                    return true;
                                }
                            });
                            w.setWebChromeClient(new WebChromeClient());
                            w.loadUrl(b.getString("url").replaceFirst("nodisplay-", ""));
                        } else {
                            if (browser == null) {
                                browser = new AditionBrowserImpl(getContext());
                            }
                            browser.openBrowserForAd(b.getString("url"));
                            injectCompleteHostCommand();
                        }
                        break;
                    case MESSAGE_ERROR:/**
                     * Generic error message (called by JavaScript)
                     */
                        injectErrorEvent(b.getString("message"), b.getString("errorObject"));
                        break;
                    case MESSAGE_JS_EVENT:/**
                     * Event proxy heard an event from its JavaScript part and
                     * now passes it to the Java part in the form of FOSS
                     * Observer pattern
                     */
                        jsEventProxy.passthroughData(b);
                        break;
                    case MESSAGE_OS_EVENT:/**
                     * Event proxy heard an event from its Java part and now
                     * passes it to the Java part in the form of FOSS Observer
                     * pattern
                     */
                        connectionEventDispatcher.fireEvent(b.getString("eventName"), b.getString("eventPayload"));
                        break;
                    default:
                        break;
                }
            } catch (Exception ee) {
                Log.e(ee);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * A map containing the KeyValue pairs of the targeting attributes
     */
    private Map<String, String> profileTargetingMap = new HashMap<String, String>();

    /**
     * A private class that fetches an ad asynchronously This class encapsulates
     * a single ad request.
     */
    private class AdRequestTask extends AsyncTask<Void, Void, AdDAO> {
        /**
         * Thread worker method for requesting
         */
        @Override
        protected AdDAO doInBackground(Void... params) {
            AdDAO adDao = new AdDAO();
            try {
                String data = null;
                String userAgentHeader = userAgent;

                int count = 0;

                if (!reachabilityTested) {
                    // Wait 80ms
                    Thread.sleep(80);
                    // Still not tested? Poll every 20ms
                    while (!reachabilityTested && ++count < 23) {
                        Thread.sleep(20);
                    }
                }
                // Check for connection availability locally
                if (!reachabilityTested) {
                    data = "Rechabality couldn't be tested, aborting.";
                    fireEvent(LOADING_STATE_REQUEST_ERROR, data);
                    return adDao;
                } else if (!localhostReachable) {
                    data = "Can't reach local httpd, aborting.";
                    fireEvent(LOADING_STATE_REQUEST_ERROR, data);
                    return adDao;
                }

                if (!customAdserverURL.equals("")) {

                    synchronized (Constants.HTTP_LOCK) {
                        adDao = HTTPConnection.getInstance().adRequest(getContext(), customAdserverURL, userAgentHeader);
                    }

                } else {

                    // Generate ProfileTargeting request parameter

                    String profileTargetingStr = "";
                    Object[] valueArray = profileTargetingMap.values().toArray();

                    for (int k = 0; k < valueArray.length; ++k) {
                        if (k != 0)
                            profileTargetingStr = profileTargetingStr + ",";

                        profileTargetingStr = profileTargetingStr + valueArray[k];
                    }

                    synchronized (Constants.HTTP_LOCK) {

                        adDao = CacheManager.getInstance(getContext()).getSyncAd(contentUnitID, networkID, keyword, maxWidth, maxHeight, trackingGroupName, humanLanguage, profileTargetingStr, userAgentHeader);

                        // Download all assets
                        final CacheManager cacheManager = CacheManager.getInstance(getContext());
                        try {
                            cacheManager.getSync(adDao.files);
                        } catch (Exception ex) {
                            Log.e(ex);

                            adDao.error = true;

                            fireEvent(LOADING_STATE_REQUEST_ERROR, "Failed to download ad files: " + ex.toString());
                            return adDao;
                        }

                    }
                }

                if (adDao.error) {
                    return adDao;
                }

                String base64Template;
                if (!adDao.empty && localhostReachable) {
                    base64Template = FileUtil.getBase64Asset(adDao.adType + "html");
                } else {
                    // No ad available, use the no-banner template
                    base64Template = FileUtil.getBase64Asset("Nobannerhtml");
                }

                if (Constants.USE_RESOURCE_ASSETS) {
                    base64Template = FileUtil.readFileFromRawResources(adDao.adType, getContext());
                }

                String replacedBody = "";
                String assetList = "[";
                for (FileDAO file : adDao.files) {
                    if (file.name.equals("!Head-JS!")) {
                        base64Template = base64Template.replace("<!--|Link[!Head-JS!]|-->", file.url);
                        continue;
                    }

                    if (file.name.equals("!Close!")) {
                        base64Template = base64Template.replace("{#|Asset[!Close!]LocalURL|#}", file.url);
                        continue;
                    }

                    if (file.name.equals("!Head-CSS!")) {
                        base64Template = base64Template.replace("<!--|Link[!Head-CSS!]|-->", file.url);
                        continue;
                    }

                    if (file.name.equals("!Body-HTML!")) {

                        InputStream in = null;
                        try {
                            in = HTTPConnection.getInstance().getRequest(getContext(), Uri.parse(file.url)).getContent();
                            replacedBody = HTTPConnection.inputStreamToString(in);
                        } catch (Exception e) {
                            fireEvent(LOADING_STATE_REQUEST_ERROR, e.toString());
                            Log.e(e);
                        } finally {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException e) {
                                    Log.e(e);
                                }
                            }
                        }

                        continue;
                    }

                    String clickUrl = file.options.clickUrl;
                    base64Template = base64Template.replace(String.format(Locale.US, "{#|Asset[%s]LocalURL|#}", file.name), file.url);

                    if (clickUrl.equals("")) {
                        clickUrl = adDao.clickUrl;
                    }

                    base64Template = base64Template.replace(String.format(Locale.US, "{#|Asset[%s]ClickURL|#}", file.name), clickUrl);

                    assetList += String.format(Locale.US, "{ aliasName: '%s', localURL: '%s', clickURL: '%s' },", file.name, file.url, file.options.clickUrl);
                }

                // Drop the trailing comma of the last entry, if any
                if (assetList.endsWith(",")) {
                    assetList = assetList.substring(0, assetList.length() - 1);
                }

                if (!adDao.error) {
                    if (replacedBody.equals("")) {
                        replacedBody = adDao.options.body;
                    } else {
                        // Check whether the body is valid JSON
                        try {
                            new JSONObject(replacedBody);
                        } catch (JSONException e) {
                            fireEvent(LOADING_STATE_NO_BANNER, e.toString());
                            Log.e(e);
                            adDao.error = true;
                            return adDao;
                        }

                        fireEvent(LOADING_STATE_BANNER_RECEIVED, replacedBody);
                    }

                    base64Template = base64Template.replace("<!--|File[!Body-HTML!]|-->", replacedBody).replace("{#|Asset-List|#}", assetList + "]").replace("{#|DefaultW|#}", String.valueOf(adDao.width)).replace("{#|DefaultH|#}", String.valueOf(adDao.height)).replace("{#|Background-Color|#}", adDao.options.backgroundColor).replace("{#|Foreground-Color|#}", adDao.options.foregroundColor).replace("{#|Animation-Time|#}", String.valueOf(adDao.options.animationTime)).replace("{#|Delay-Time|#}", String.valueOf(adDao.options.delayTime)).replace("{#|Uses-Custom-Close|#}", String.valueOf(adDao.options.usesCustomClose)).replace("{#|CloseImageW|#}", String.valueOf(adDao.options.closeImageSizeWidth)).replace("{#|CloseImageH|#}", String.valueOf(adDao.options.closeImageSizeHeight))
                            .replace("{#|Close-Image-Place|#}", String.valueOf(adDao.options.closeImagePlace)).replace("{#|Closes-After|#}", adDao.options.closesAfter).replace("{#|Expands-After|#}", adDao.options.expandsAfter).replace("{#|Collapses-After|#}", adDao.options.collapsesAfter).replace("{#|ExpandedW|#}", String.valueOf(adDao.options.expandsToWidth)).replace("{#|ExpandedH|#}", String.valueOf(adDao.options.expandsToHeight)).replace("{#|Corner-Radius|#}", String.valueOf(adDao.options.cornerRadius)).replace("{#|Border-Width|#}", String.valueOf(adDao.options.borderWidth)).replace("{#|Button-Text|#}", adDao.options.buttonText).replace("{#|Button-Color|#}", adDao.options.buttonColor).replace("{#|Button-Text-Color|#}", adDao.options.buttonTextColor)
                            .replaceAll("\\{#\\|.*\\|#\\}", "").replaceAll("<!--\\|.*\\|-->", "");

                    String hash = String.format("%s_%s_%s_%s", adDao.networkId, adDao.campaignId, adDao.bannerId, adDao.contentunitId);

                    final CacheManager cacheManager = CacheManager.getInstance(getContext());
                    cacheManager.cacheAdTemplate(base64Template, hash);
                }
                return adDao;

            } catch (Exception e) {
                Log.e(e);
                return adDao;
            }
        }

        private void fireEvent(final String name, final String payload) {
            post(new Runnable() {
                @Override
                public void run() {
                    connectionEventDispatcher.fireEvent(name, payload);
                    Log.d("FireEvent: Name: \"" + name + "\" Payload: \"" + payload + "\"");
                }
            });
        }

        @Override
        protected void onPostExecute(final AdDAO adDao) {
            try {

                if (adDao == null) {
                    return;
                }

                if (adDao.error) {
                    return;
                }

                if (!localhostReachable) {
                    return;
                }

                Log.d(String.format(Locale.US, "Serving Ad: Network %s, Campaign %s, Contentunit %s, Creative %s", adDao.networkId, adDao.campaignId, adDao.contentunitId, adDao.bannerId));

                String hash = String.format("%s_%s_%s_%s", adDao.networkId, adDao.campaignId, adDao.bannerId, adDao.contentunitId);

                setVisibility(View.VISIBLE);
                webView.loadUrl(String.format(CacheManager.getInstance(getContext()).getAddressForStorage() + "%s", hash));

                setAdParameters(adDao);

            } catch (Exception e) {
                Log.e(e);
            }
        }
    }

    /**
     * Our own Observable implementation
     *
     */
    private abstract class PrintableObservable extends Observable {
        @Override
        public String toString() {
            return Integer.toString(countObservers());
        }
    }

    /**
     * Our own Observable implementation
     *
     */
    private class ConnectionEventDispatcher extends PrintableObservable {
        public void fireEvent(String name, String payload) {
            Bundle b = new Bundle();
            b.putString("eventName", name);
            b.putString("eventPayload", payload);
            setChanged();
            notifyObservers(b);
        }
    }

    /**
     * Our own Observable implementation
     *
     */
    private class JSEventProxy extends PrintableObservable {
        public void passthroughData(Bundle b) {
            setChanged();
            notifyObservers(b);
        }
    }

    /**
     * Convenience constructor for interstitial ad views
     *
     * @param context     the Activity that creates this View
     * @param adserverURL custom ad server URL
     * @param inline      true, if you want to request an inline ad, false if you want to
     *                    request an interstitial ad
     * @throws MissingRequirementException Thrown if a required permission is missing
     */
    public AditionView(Context context, String adserverURL, boolean inline) throws MissingRequirementException {
        this(context, "", "", 0, 0, inline);
        this.customAdserverURL = adserverURL;
    }

    /**
     * Convenience constructor
     *
     * @param context       the Activity that creates this View
     * @param contentUnitID ID of the requested content unit (in the backend)
     * @param networkID     ID of the requested (content) network (in the backend)
     * @param inline        true, if you want to request an inline ad, false if you want to
     *                      request an interstitial ad
     * @throws MissingRequirementException Thrown if a required permission is missing
     */
    public AditionView(Context context, String contentUnitID, String networkID, boolean inline) throws MissingRequirementException {
        this(context, contentUnitID, networkID, 0, 0, inline);
    }

    /**
     * Full member intialization constructor
     *
     * @param context the Activity that creates this View
     * @param contentUnitID ID of the requested content unit (in the backend)
     * @param networkID ID of the requested (content) network (in the backend)
     * @param maxWidth Maximum width of ad in pixels, example: 320
     * @param maxHeight Maximum height of ad in pixels, example: 50
     * @param inline true, if you want to request an inline ad, false if you want
     *               to request an interstitial ad
     * @throws MissingRequirementException Thrown if a required permission is missing
     */
    public AditionView(final Context context, final String contentUnitID, final String networkID, final int maxWidth, final int maxHeight, final boolean inline) throws MissingRequirementException {
        super(context);

        try {
            Log.context = context;
            Log.aditionView = this;
        } catch (Exception ex) {
        }

        this.contentUnitID = contentUnitID;
        this.networkID = networkID;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;

        if (inline) {
            placementType = PLACEMENT_TYPE_INLINE;
        } else {
            placementType = PLACEMENT_TYPE_INTERSTITIAL;
        }

        try {
            init();
        } catch (IllegalArgumentException e) {
            throw new MissingRequirementException("Missing required Permission: " + e.getMessage());
        } catch (Exception e) {
            Log.e(e);
        }

    }

    /**
     * Contructor for use by XML parser
     *
     * @param context the Activity that creates this View
     * @param attrs
     * @throws RuntimeException            Thrown if a required XML attribute is missing
     * @throws MissingRequirementException Thrown if a required permission is missing
     */
    public AditionView(Context context, AttributeSet attrs) throws MissingRequirementException {
        super(context, attrs);

        if (isInEditMode()) {
            return;
        }

        try {
            Log.context = context;
            Log.aditionView = this;
        } catch (Exception ex) {
        }

        dpRegexPattern = Pattern.compile("^(\\d+)dp$");

        contentUnitID = getAttributeStringValue("content_unit_id", attrs, true, null);
        networkID = getAttributeStringValue("network_id", attrs, true, null);

        maxWidth = getAttributePixelValue("max_width", attrs, false, "0");
        maxHeight = getAttributePixelValue("max_height", attrs, false, "0");
        keyword = getAttributeStringValue("keyword", attrs, false, "");
        trackingGroupName = getAttributeStringValue("tracking_group_name", attrs, false, "");
        humanLanguage = getAttributeStringValue("human_language", attrs, false, "");
        placementType = PLACEMENT_TYPE_INLINE;

        try {
            init();
            execute();
        } catch (MissingRequirementException e) {
            throw e;
        } catch (Exception e) {
            Log.e(e);
        }
    }

    /**
     * Get the pixel attribute's value
     *
     * @param attributeName
     * @param attrs
     * @param required
     * @param defaultValue
     * @return the attribute's pixel value (converted from dp)
     */
    private int getAttributePixelValue(String attributeName, AttributeSet attrs, boolean required, String defaultValue) {
        String value = getAttributeStringValue(attributeName, attrs, required, defaultValue);

        if (value == null) {
            return Integer.parseInt(defaultValue);
        }

        Matcher m = dpRegexPattern.matcher(value);
        if (m.find()) {
            int dp = Integer.parseInt(m.group(1));
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
        }

        return Integer.parseInt(defaultValue);
    }

    /**
     * Get the string attribute's value
     *
     * @param attributeName
     * @param attrs
     * @param required
     * @param defaultValue
     * @return the attribute's value
     */
    private String getAttributeStringValue(String attributeName, AttributeSet attrs, boolean required, String defaultValue) {
        String thisAttribute = attrs.getAttributeValue(namespace, attributeName);

        if (thisAttribute != null) {
            Log.d(String.format(Locale.US, "%s: %s", attributeName, thisAttribute));
        } else if (required) {
            throw new RuntimeException(String.format(Locale.US, "Could not initialize AdView: Required XML attribute \"%s\" missing.", attributeName));
        } else {
            thisAttribute = defaultValue;
            Log.d(String.format(Locale.US, "%s: %s", attributeName, thisAttribute));
        }

        return thisAttribute;
    }

    /**
     * Get the int attribute's value
     *
     * @param attributeName
     * @param attrs
     * @param required
     * @param defaultValue
     * @return the attribute's value
     */
    private int getAttributeIntValue(String attributeName, AttributeSet attrs, boolean required, int defaultValue) {
        int thisAttribute = 0;

        if ((attrs.getAttributeValue(namespace, attributeName)) != null) {
            thisAttribute = attrs.getAttributeIntValue(namespace, attributeName, defaultValue);
        } else {
            if (required) {
                throw new RuntimeException(String.format(Locale.US, "Could not initialize AdView: Required XML attribute \"%s\" missing.", attributeName));
            } else {
                thisAttribute = defaultValue;
            }
        }

        return thisAttribute;
    }

    /**
     * Inject current state information into web layer's JavaScript part
     */
    private void passFeatureInfoToWebLayer() {
        // Pass mraid feature and option parameters to web layer
        String supportedFeatures = "'level-1', 'level-2', 'audio', 'video', 'screen', 'network', 'map', 'orientation', 'shake', 'tilt'";
        if (getContext().checkCallingOrSelfPermission(android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            supportedFeatures += ", 'phone'";
        }
        if (getContext().checkCallingOrSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            supportedFeatures += ", 'camera'";
        }
        SensorManager mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        // Check gyroscope's availability
        if (mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null) {
            supportedFeatures += ", 'rotation'";
        }
        // Check heading's availability
        if (mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
            supportedFeatures += ", 'heading'";
        }
        // Check location's availability
        if ((getContext().checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (getContext().checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && FeatureHelper.hasSystemFeature(getContext(), PackageManager.FEATURE_LOCATION_GPS))) {
            supportedFeatures += ", 'location'";
        }
        supportedFeatures += ", 'email'";
        if (getContext().checkCallingOrSelfPermission(android.Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {
            supportedFeatures += ", 'sms'";
        }
        // Check calendar's availability
        PackageManager packageManager = getContext().getPackageManager();
        Intent calIntent = new Intent();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            calIntent.setAction(Intent.ACTION_EDIT);
            calIntent.setType("vnd.android.cursor.item/event");
        } else {
            calIntent.setAction(Intent.ACTION_INSERT);
            calIntent.setData(CalendarContract.Events.CONTENT_URI);
        }
        if (!packageManager.queryIntentActivities(calIntent, 0).isEmpty()) {
            supportedFeatures += ", 'calendar'";
        }

        injectJavascript(String.format(Locale.US, "window.mraid.core.fireChangeEvent({ supports: [%s] });", supportedFeatures));
        Log.d(supportedFeatures);

        // Position
        if (!hasInjectedPositions) {
            hasInjectedPositions = true;
            setAndInjectDefaultPosition();
            injectCurrentPosition(webView);
        }

        // Placement Type
        injectPlacementType(placementType);

        // Network
        injectCurrentNetworkStatus();

        // State
        injectCurrentState();

        // Maxsize
        injectMaxSize();

        // Screen size
        injectScreenSize();

        // Size
        injectCurrentSize();

        // Orientation
        injectCurrentOrientation();
    }

    boolean pageFinishedLoading = false;
    boolean hasInjectedPositions = false;

    /**
     * Fake view's drawing lifecycle and start injecting positions after
     * WebView's JavaScript part has loaded
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldW, int oldH) {
        super.onSizeChanged(width, height, oldW, oldH);

        if (pageFinishedLoading) {
            hasInjectedPositions = true;

            setAndInjectDefaultPosition();
            injectCurrentPosition(webView);
        }
    }


    /**
     * Init all internal fields and the main webView with our WebViewClient and
     * our custom WebChromeClient to log JS console messages
     *
     * @throws MissingRequirementException Thrown if a required permission is missing
     */
    private void init() throws MissingRequirementException {
        faulty = true;

        // Hide for start
        setVisibility(View.GONE);

        // Get package name
        PackageManager packageManager = getContext().getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(getContext().getApplicationInfo().packageName, 0);
            hostAppName = (applicationInfo != null) ? packageManager.getApplicationLabel(applicationInfo).toString() : "Unknown";
        } catch (Exception ee) {
            Log.e(ee);
        }

        // Check permissions
        if (!PermissionHelper.hasPermission(getContext(), android.Manifest.permission.INTERNET)) {
            Log.d("ATTENTION: Missing internet permission in Manifest!");
            throw new MissingRequirementException("Missing permission in Manifest: android.permission.INTERNET");
        }

        if (!PermissionHelper.checkAditionActivityDeclaration(getContext())) {
            Log.d("ATTENTION: Missing declaration of 'com.velrolia.android.sdk.AditionActivity' in Manifest!");
            throw new MissingRequirementException("Missing declaration of 'com.velrolia.android.sdk.AditionActivity' in Manifest!");
        }

        connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Listen for network changes
        networkListener = new NetworkListener(getContext(), this);

        // Listen for orientation / rotation changes
        accelListener = new AccelListener(getContext(), this);

        // Listen for location changes
        try {
            LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.getProvider(LocationManager.GPS_PROVIDER) != null) {
                locListener = new LocListener(getContext(), 1000, this, LocationManager.GPS_PROVIDER);
            } else if (locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
                locListener = new LocListener(getContext(), 1000, this, LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            Log.d("No location information available");
        }

        prefs = getContext().getSharedPreferences("adition.sdk.prefs", Context.MODE_PRIVATE);
        httpdPort = prefs.getInt("ADSDK_PORT", 54321);

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        displayHeight = metrics.heightPixels;
        displayWidth = metrics.widthPixels;
        currentOrientation = getResources().getConfiguration().orientation;

        state = STATE_LOADING;

        javaScriptBridge = new JavaScriptBridge(getContext(), handler);

        webView = new WebView(getContext()) {

            private boolean isDestroyed = false;

            @Override
            public void destroy() {
                isDestroyed = true;

                super.destroy();
            }

            @Override
            public void loadUrl(final String url) {
                if (!isDestroyed) {
                    try {
                        super.loadUrl(url);
                    } catch (Exception ex) {
                        Log.e(ex);
                    }
                } else {
                    Log.d("AditionView.webView has been destroyed and " + "loadUrl could not be performed.");
                }
            }
        };
        initWebView(webView, javaScriptBridge, webViewClient, webChromeClient);
        addView(webView, -1, -1);

        disableLocalhostProxies();

        // Yay, this AdView is functional
        faulty = false;
    }

    /**
     * Init {@link WebView} with all necessary settings/hacks etc.
     *
     * @param webView
     * @param javaScriptBridge
     * @param webViewClient
     * @param webChromeClient
     */
    @SuppressLint("SetJavaScriptEnabled")
    private static void initWebView(WebView webView, JavaScriptBridge javaScriptBridge, WebViewClient webViewClient, WebChromeClient webChromeClient) {

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            // set transparent background for pre HC
            webView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            // set a (nearly) transparent background
            if (webView.isHardwareAccelerated()) {
                // hardware-accelerated views get an alpha of 1 instead of 0
                webView.setBackgroundColor(Color.parseColor("#01000000"));
            } else {
                webView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        webView.setOnTouchListener(new WebView.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        });
        webView.setPadding(0, 0, 0, 0);
        webView.addJavascriptInterface(javaScriptBridge, "androidBridge");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
    }

    /**
     * Set internal Ad parameters
     *
     * @param adDao a D{@link AdDAO} instance
     */
    private void setAdParameters(AdDAO adDao) {
        adWidth = adDao.width;
        adHeight = adDao.height;
        adJson = adDao.json;
    }

    /**
     * Signals the the DOM is loaded.
     */
    private void signalReady() {
        injectCurrentState();

        connectionEventDispatcher.fireEvent(LOADING_STATE_DOM_LOADED, "");

        injectJavascript(webView, "window.mraid.signalReady();");
    }

    /**
     * Initiate an ad request
     */
    public void execute() throws InternalStateException {
        if (faulty) {
            throw new InternalStateException("AditionView not functional, method not available");
        }

        faulty = true;

        try {
            // check for connection availability
            if (!HTTPConnection.isOnline(getContext())) {
                connectionEventDispatcher.fireEvent(LOADING_STATE_REQUEST_ERROR, "offline");
                faulty = false;
                return;
            }

            if (customAdserverURL.equals("")) {
                // Validate AditionView's parameters
                validateParameters();
            }

            try {
                boolean done = false;
                // a new request replaces the previous request's local HTTP daemon
                if (server != null) {
                    server.stop();
                }
                // determine a good port for the local HTTP daemon
                while (!done) {
                    try {
                        server = new LocalHTTPD(getContext(), httpdPort);
                        done = true;
                        prefs = getContext().getSharedPreferences("adition.sdk.prefs", Context.MODE_PRIVATE);
                        prefs.edit().putInt("ADSDK_PORT", httpdPort).commit();
                        Log.d(String.format("[httpd] listening on port %d", httpdPort));
                    } catch (BindException e) {
                        httpdPort++;
                        // may only used ports
                        if (httpdPort == 65536) {
                            httpdPort = 1024;
                            // if all ports including reserved ports
                            // don't bind... the network stack is broken anyway
                        } else if (httpdPort == 54320) {
                            throw new InternalStateException("Can't bind to any Port! Is network stack available?!");
                        }
                    }
                }

                checkLocalhostReachability();
                userAgent = webView.getSettings().getUserAgentString();

                currentRequestTask = new AdRequestTask();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    currentRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    currentRequestTask.execute();
                }
            } catch (IOException e) {
                Log.e("IOException during AdRequest", e);
                connectionEventDispatcher.fireEvent(LOADING_STATE_REQUEST_ERROR, e.toString());
            }

            faulty = false;

        } catch (Exception e) {
            Log.e(e, "Exception during execute()");
        }

    }

    /**
     * Validate all required parameters
     *
     * @throws RuntimeException Thrown if a required parameter is missing
     */
    private void validateParameters() {
        if (contentUnitID == null || contentUnitID.equals("")) {
            throw new RuntimeException("ContentUnitID must be set");
        }
        if (networkID == null || networkID.equals("")) {
            throw new RuntimeException("NetworkID must be set");
        }
        if (keyword == null) {
            keyword = "";
        }
        if (trackingGroupName == null) {
            trackingGroupName = "";
        }
        if (humanLanguage == null) {
            humanLanguage = "";
        }
    }

    /**
     * Remember the initial layout params
     */
    protected void onAttachedToWindow() {
        if (!gotLayoutParams) {
            final ViewGroup.LayoutParams layoutParams = getLayoutParams();
            initLayoutHeight = layoutParams.height;
            initLayoutWidth = layoutParams.width;

            gotLayoutParams = true;
        }

        isTransitioning = false;

        super.onAttachedToWindow();
    }

    /**
     * Refresh the display metrics and inject them if the orientation changed
     *
     * @param newConfig the new configuration
     */
    protected void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation != currentOrientation) {
            currentOrientation = newConfig.orientation;
            // refresh the cached density/display metrics
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            density = metrics.density;
            displayHeight = metrics.heightPixels;
            displayWidth = metrics.widthPixels;

            injectJavascript(webView, String.format("window.mraid.core.fireChangeEvent({ screenSize: { width: %d, height: %d } });", (int) (displayWidth / density), (int) (displayHeight / density)));
            injectJavascript(webView, String.format("window.mraid.core.fireChangeEvent({ orientation: %d });", getOrientation(getContext())));
        }
    }

    /**
     * Starts or stops a device service an ad asks for through the JavaScript bridge
     *
     * @param serviceName "location", "network", or a sensor service of {@link AccelListener}
     * @param enabled     true to start the service, false to stop it
     */
    private void switchService(String serviceName, boolean enabled) {
        if ("location".equals(serviceName)) {
            if (locListener != null) {
                if (enabled) {
                    locListener.startTracking();
                } else {
                    locListener.stopTracking();
                }
            }
        } else if ("network".equals(serviceName)) {
            if (networkListener != null) {
                if (enabled) {
                    networkListener.startNetworkListener();
                } else {
                    networkListener.stopNetworkListener();
                }
            }
        } else if (accelListener != null) {
            accelListener.switchListener(serviceName, enabled);
        }
    }

    /**
     * Will be triggered for example by Wi-Fi to Cellular changes
     */
    void onConnectionChanged() {
        injectJavascript("window.mraid.core.fireChangeEvent({ network: '" + getNetwork() + "'});");
    }

    /**
     * Called by Android OS when this View is detached from window.
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (!isTransitioning) {
            if (webView != null) {
                webView.stopLoading();
                try {
                    Method m = Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null);
                    m.invoke(webView, (Object[]) null);
                } catch (Exception ex) {
                    Log.e(ex);
                }
            }
            if (networkListener != null) {
                networkListener.stopAllNetworkListeners();
            }
            if (accelListener != null) {
                accelListener.stopAllListeners();
            }
            if (locListener != null) {
                locListener.stopTracking();
            }
            if (server != null) {
                server.stop();
            }
        }
    }

    /**
     * Inject current heading information into web layer's JavaScript part
     *
     * @param heading reported heading in degrees (0 to 359.99...)
     */
    void onHeadingChange(float heading) {
        injectJavascript(String.format(Locale.US, "window.mraid.core.fireChangeEvent({ heading: %.15g });", heading));
    }

    /**
     * Inject current orientation information into web layer's JavaScript part
     *
     * @param orientation reported orientation
     */
    void onOrientationChanged(int orientation) {
        injectJavascript(webView, String.format("window.mraid.core.fireChangeEvent({ orientation: %d });", orientation));
    }

    /**
     * Offset this view vertically by the reported height
     *
     * @param l
     * @param t
     * @param r
     * @param b
     */
    void onPositionChanged(int l, int t, int r, int b) {
        int height = b - t;
        offsetTopAndBottom(height);
    }

    /**
     * Inject current rotation information into web layer's JavaScript part
     *
     * @param angleX x rotation component in degrees (-180...180)
     * @param angleY y rotation component in degrees (-180...180)
     * @param angleZ z rotation component in degrees (-180...180)
     */
    void onRotate(float angleX, float angleY, float angleZ) {
        injectJavascript(String.format(Locale.US, "window.mraid.core.fireChangeEvent({ rotation: { x: %.15g, y: %.15g, z: %.15g } });", angleX, angleY, angleZ));
    }

    /**
     * Inject shake event into web layer's JavaScript part
     */
    void onShake() {
        injectJavascript("window.mraid.core.fireShakeEvent();");
    }

    /**
     * Inject current tilt information into web layer's JavaScript part
     *
     * @param tiltX x tilt component in degrees (-180...180)
     * @param tiltY y tilt component in degrees (-180...180)
     * @param tiltZ z tilt component in degrees (-180...180)
     */
    void onTilt(float tiltX, float tiltY, float tiltZ) {
        injectJavascript(String.format(Locale.US, "window.mraid.core.fireChangeEvent({ tilt: { x: %.15g, y: %.15g, z: %.15g } });", tiltX, tiltY, tiltZ));
    }

    /**
     * Enable view (used for viewable events)
     *
     * @throws InternalStateException Thrown if this AditionView is not
     *                                functional.
     */
    public void setViewable(boolean viewable) throws InternalStateException {
        if (faulty) {
            throw new InternalStateException("AditionView not functional," + " method not available");
        }

        faulty = true;

        try {
            injectViewableChangeEvent(viewable);
            faulty = false;
        } catch (Exception ex) {
            Log.e(ex);
        }

    }

    /**
     * Show an interstitial.
     *
     * @throws InternalStateException Thrown if this AditionView is not
     *                                functional.
     */
    public void showInterstitial() throws InternalStateException {
        if (faulty) {
            throw new InternalStateException("AditionView not functional, method not available");
        }

        faulty = true;

        try {
            Window appWindow = getActivityWindow();
            appWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            backgroundOverlay = getBackgroundOverlay();
            backgroundOverlay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.d("Background touched");
                    return true;
                }
            });
            backgroundOverlay.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

            getRootView().addView(backgroundOverlay);

            addCloseRegion(false);
            faulty = false;
        } catch (Exception e) {
            Log.e(e);
        }

    }

    /**
     * True, if in transition between parent and backgroundOverlay view
     */
    private boolean isTransitioning = false;

    /**
     * Get the actual state of this object
     *
     * @return the actual state (state can be one of the static constants)
     */
    private String getCurrentState() {
        String returnVal;
        switch (state) {
            case STATE_LOADING:
                returnVal = "loading";
                break;
            case STATE_DEFAULT:
                returnVal = "default";
                break;
            case STATE_EXPANDED:
                returnVal = "expanded";
                break;
            case STATE_RESIZED:
                returnVal = "resized";
                break;
            case STATE_HIDDEN:
                returnVal = "hidden";
                break;
            default:
                returnVal = "unknown";
        }

        return returnVal;
    }

    /**
     * Get the current network state
     *
     * @return the current network state (wifi, cell, offline)
     */
    private String getNetwork() {
        String returnVal = "unknown";

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo == null) {
            returnVal = "offline";

            Log.d("getNetwork: " + returnVal);
            return returnVal;
        }

        switch (networkInfo.getState()) {
            case UNKNOWN:
                returnVal = "unknown";
                break;

            case DISCONNECTED:
                returnVal = "offline";
                break;

            default:
                switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        returnVal = "cell";
                        break;

                    case ConnectivityManager.TYPE_WIFI:
                        returnVal = "wifi";
                        break;
                }
        }

        Log.d("getNetwork: " + returnVal);
        return returnVal;
    }

    /**
     * Get the current orientation
     *
     * @param c the Context
     * @return the current orientation: 0, 90, 180, or 270 (degrees)
     */
    public static int getOrientation(Context c) {
        int rotation;

        WindowManager windowMan = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        rotation = (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) ?
                windowMan.getDefaultDisplay().getOrientation() :
                windowMan.getDefaultDisplay().getRotation();

        int returnVal = -1;

        switch (rotation) {
            case Surface.ROTATION_0:
                returnVal = 0;
                break;
            case Surface.ROTATION_90:
                returnVal = 90;
                break;
            case Surface.ROTATION_180:
                returnVal = 180;
                break;
            case Surface.ROTATION_270:
                returnVal = 270;
                break;
        }

        Log.d("getOrientation: " + returnVal);
        return returnVal;
    }

    /**
     * Convenience method
     *
     * @return This view's parent ViewGroup
     */
    private ViewGroup getParentAndSaveIndex() {
        if (parent == null) {
            parent = (ViewGroup) getParent();
            final int numChildren = parent.getChildCount();
            int i = 0;
            while (i < numChildren) {
                if (parent.getChildAt(i) == this) {
                    break;
                }
                ++i;
            }
            indexInParent = i;
        }
        return parent;
    }

    /**
     * Convenience method
     *
     * @return the index of this view in its parent ViewGroup
     */
    private int getIndexInParent() {
        if (parent == null) {
            getParentAndSaveIndex();
        }
        return indexInParent;
    }

    /**
     * Convenience method
     *
     * @return the Window instance associated with the parent Activity
     */
    private Window getActivityWindow() {
        return ((Activity) getContext()).getWindow();
    }

    /**
     * Set default X, Y, height, width for the near future and inject them into
     * the WebView This method must only be called when this View has been
     * rendered to work properly (e.g. in onSizeChanged)
     */
    private void setAndInjectDefaultPosition() {
        if (!isDefaultPositionSet) {
            isDefaultPositionSet = true;
            defaultWidth = getWidth();
            defaultHeight = getHeight();
            defaultX = getLeft();
            defaultY = getTop();
            injectDefaultPosition();
        }
    }

    /**
     * Inject default position into WebView for JavaScript consumption
     */
    private void injectDefaultPosition() {
        injectJavascript("window.mraid.core.fireChangeEvent({ defaultPosition: { x:" + (int) (defaultX / density) + ", y: " + (int) (defaultY / density) + ", width: " + (int) (defaultWidth / density) + ", height: " + (int) (defaultHeight / density) + " }});");
    }

    /**
     * Current position
     */
    private void injectCurrentPosition(WebView view) {
        injectJavascript(view, "window.mraid.core.fireChangeEvent({ currentPosition: { x:" + (int) (getLeft() / density) + ", y: " + (int) (getTop() / density) + ", width: " + (int) (getWidth() / density) + ", height: " + (int) (getHeight() / density) + " }});");
        injectJavascript(view, "window.mraid.core.fireChangeEvent({ screenPosition: { x:" + (int) (getLeft() / density) + ", y: " + (int) (getTop() / density) + ", width: " + (int) (getWidth() / density) + ", height: " + (int) (getHeight() / density) + " }});");
    }

    /**
     * Current size
     */
    private void injectCurrentSize() {
        injectJavascript(String.format("window.mraid.core.fireChangeEvent({ size: { width: %d, height: %d } });", getWidth(), getHeight()));
    }

    /**
     * Current orientation
     */
    private void injectCurrentOrientation() {
        injectJavascript(String.format("window.mraid.core.fireChangeEvent({ orientation: %d });", getOrientation(getContext())));
    }

    /**
     * Viewability
     */
    private void injectViewableChangeEvent(boolean viewable) {
        injectJavascript(String.format("window.mraid.core.fireChangeEvent({ viewable: %b });", viewable));
    }

    /**
     * Current state
     */
    private void injectCurrentState() {

        int widthPixels, heightPixels;
        String stateValue;

        switch (state) {
            case STATE_DEFAULT:

                // NOTE: as per MRAID 2.0 specification (valid for both banner
                // and interstitial):
                //
                // "The state property must be set to 'default,' the size
                // property to a {width, height} that matches the initial ad
                // size, and the placementType property to a value matching the
                // type of placement, either 'interstitial' or 'inline.'"

                widthPixels = (int) (getWidth() / density);
                heightPixels = (int) (getHeight() / density);

                injectJavascript(String.format("window.mraid.core.fireChangeEvent({ state: 'default', size: { width: %d, height: %d } });", widthPixels, heightPixels));

                break;

            case STATE_EXPANDED:
                widthPixels = (int) (expandProperties.getWidth() * density);
                heightPixels = (int) (expandProperties.getHeight() * density);

                stateValue = getCurrentState();

                injectJavascript(webView, String.format("window.mraid.core.fireChangeEvent({ state: '%s', size: { width: %d, height: %d } });", stateValue, widthPixels, heightPixels));

                break;

            case STATE_RESIZED:
                widthPixels = (int) (resizeProperties.getWidth() * density);
                heightPixels = (int) (resizeProperties.getHeight() * density);

                injectJavascript(webView, String.format("window.mraid.core.fireChangeEvent({ state: 'resized', size: { width: %d, height: %d } });", widthPixels, heightPixels));

                break;

            case STATE_HIDDEN:

                injectJavascript("window.mraid.core.fireChangeEvent({ state: '" + getCurrentState() + "', size: { width:0, height: 0} });");
                break;

            case STATE_LOADING:
            default:
                injectJavascript("window.mraid.core.fireChangeEvent({ state: '" + getCurrentState() + "' });");
        }

    }

    /**
     * Current placement type
     */
    private void injectPlacementType(String placementType) {
        injectJavascript(String.format("window.mraid.core.fireChangeEvent({ placementType: '%s' });", placementType));
    }

    /**
     * Current max size
     */
    private void injectMaxSize() {
        injectJavascript(String.format("window.mraid.core.fireChangeEvent({ maxSize: { width: %d, height: %d } });", maxWidth, maxHeight));
    }

    /**
     * Current screen size
     */
    private void injectScreenSize() {
        int width, height;
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        width = (int) (metrics.widthPixels / metrics.density);
        height = (int) (metrics.heightPixels / metrics.density);

        injectJavascript(String.format("window.mraid.core.fireChangeEvent({ screenSize: { width: %d, height: %d } });", width, height));
    }

    /**
     * Current network
     */
    private void injectCurrentNetworkStatus() {
        injectJavascript(String.format("window.mraid.core.fireChangeEvent({ network: '%s' });", getNetwork()));

    }

    /**
     * Error event
     *
     * @param message the error message
     * @param action  informations about the error (e.g. action)
     */
    private void injectErrorEvent(String message, String action) {
        injectJavascript(String.format("window.mraid.core.fireErrorEvent('%s','%s');", message, action));
    }

    /**
     * Inject "completedHostCommand" JavaScript command into WebView
     */
    private void injectCompleteHostCommand() {
        injectJavascript("window.mraid.core.completedHostCommand();");
    }

    /**
     * Inject arbitrary JavaScript into any WebView
     *
     * @param view the target WebView
     * @param js   the JavaScript string to execute
     */
    private static void injectJavascript(WebView view, String js) {
        try {
            view.loadUrl(String.format(Locale.US, "javascript:(function(){%s})()", js));
        } catch (Exception e) {
            Log.e(e);
        }
    }

    /**
     * Inject arbitrary JavaScript into both WebViews
     *
     * @param js the JavaScript string to execute
     */
    private void injectJavascript(String js) {
        injectJavascript(webView, js);
        if (expandedRemoteUrlWebView != null) {
            injectJavascript(expandedRemoteUrlWebView, js);
        }
    }

    /**
     * Init backgroundOverlay
     *
     * @return The backgroundOverlay
     */
    private FrameLayout getBackgroundOverlay() {
        if (backgroundOverlay == null) {
            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layout.gravity = Gravity.TOP | Gravity.LEFT;
            backgroundOverlay = new FrameLayout(getContext());
            backgroundOverlay.setBackgroundColor(Color.parseColor("#cccccccc"));
            // Background overlay's ID
            backgroundOverlay.setId(BACKGROUND_ID);
            backgroundOverlay.setLayoutParams(layout);
        }
        return backgroundOverlay;
    }

    /**
     * Hide the ad
     */
    private void hideAd() {
        setVisibility(View.GONE);
        state = STATE_HIDDEN;
        injectCurrentState();
    }

    /**
     * Resize the ad container frame
     */
    private void resize() {
        if (placementType.equals(PLACEMENT_TYPE_INTERSTITIAL)) {
            injectErrorEvent("Interstitials are not resizable", "resize");
        } else {
            final int widthPixels = (int) (resizeProperties.getWidth() * density);
            final int heightPixels = (int) (resizeProperties.getHeight() * density);
            // Get location of this View on screen
            final int[] location = new int[2];
            this.getLocationOnScreen(location);
            // Add Offsets from resizeProperties
            final int newX = resizeProperties.getOffsetX() + location[0];
            final int newY = resizeProperties.getOffsetY() + location[1];
            final FrameLayout root = (FrameLayout) this.getRootView();
            final int yAdjusted = newY - root.getTop();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widthPixels, heightPixels);
            layoutParams.topMargin = yAdjusted;
            layoutParams.leftMargin = newX;
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            if (state != STATE_RESIZED) {
                putPlaceholderInParent();
                backgroundOverlay = getBackgroundOverlay();
                backgroundOverlay.setBackgroundColor(Color.TRANSPARENT);
                // add to view hierarchy
                backgroundOverlay.addView(this, layoutParams);
                root.addView(backgroundOverlay);
            } else {
                this.setLayoutParams(layoutParams);
                getBackgroundOverlay().requestLayout();
            }

            addCloseRegion(false);
            state = STATE_RESIZED;
            injectCurrentState();
        }
    }

    /**
     * Add a placeholder to this View's parent's view hierarchy
     * temporarily (to preserve its space in its parent container during view
     * transitions)
     */
    private void putPlaceholderInParent() {
        isTransitioning = true;
        try {
            ViewGroup parent = getParentAndSaveIndex();
            parent.addView(getPlaceHolder(), getIndexInParent());
            parent.removeView(this);
        } catch (NullPointerException npe) {
            throw new MissingRequirementException("Can't get parent, view not in hierarchy. Add first, then execute.");
        }
    }

    /**
     * Close the ad and bring it back to its original state
     */
    private void closeResized() {
        if (state == STATE_RESIZED) {
            backgroundOverlay = getBackgroundOverlay();
            isTransitioning = true;
            // Remove backgroundOverlay from its parent
            ((ViewGroup) backgroundOverlay.getParent()).removeView(backgroundOverlay);
            backgroundOverlay.removeView(this);
            // add this to parent at the correct index
            getParentAndSaveIndex().addView(this, this.indexInParent);
            getParentAndSaveIndex().removeView(getPlaceHolder());
            state = STATE_DEFAULT;
            injectCurrentState();
        } else {
            injectErrorEvent("Not in state resized", "close");
        }
    }

    /**
     * Instantiate this view's placeholder
     */
    private View getPlaceHolder() {
        if (placeHolder == null) {
            placeHolder = new View(this.getContext());
            placeHolder.setId(PLACEHOLDER_ID);
            ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(this.getWidth(), this.getHeight());
            placeHolder.setLayoutParams(layout);
        }
        return placeHolder;
    }

    /**
     * Instantiate this view's root view
     */
    @Override
    public ViewGroup getRootView() throws NullPointerException {
        if (rootView == null) {
            rootView = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content).getRootView();
        }
        return rootView;
    }

    /**
     * Add the close region to the background overlay
     *
     * @param usesCustomClose whether or not a custom close button is used
     */
    private void addCloseRegion(boolean usesCustomClose) {

        if (closeRegion == null) {
            FrameLayout.LayoutParams adjustedLayout = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
            closeRegion = new ImageView(getContext());
            closeRegion.setLayoutParams(new RelativeLayout.LayoutParams((int) (50 * density), (int) (50 * density)));
            closeRegion.setOnClickListener(new View.OnClickListener() {
                public void onClick(android.view.View v) {
                    if (placementType.equals(PLACEMENT_TYPE_INTERSTITIAL)) {
                        closeInterstitial();
                    } else {
                        switch (state) {
                            case STATE_EXPANDED:
                                closeExpand();
                                break;
                            case STATE_RESIZED:
                                closeResized();
                                break;
                        }
                    }
                }
            });
            closeRegion.setLayoutParams(adjustedLayout);
        }


        ViewParent parent = closeRegion.getParent();
        if (closeRegion.getParent() != null) {
            ((ViewGroup) parent).removeView(closeRegion);
        }
        getBackgroundOverlay().addView(closeRegion);

        if (usesCustomClose || !((state == STATE_EXPANDED) || (placementType.equals(PLACEMENT_TYPE_INTERSTITIAL)))) {
            useCustomClose();
        } else {
            Bitmap bmp = FileUtil.stringToBitmap(Assets.getAdclose292xpng());
            closeRegion.setImageBitmap(bmp);
        }
    }

    /**
     * Use the custom close button
     */
    void useCustomClose() {
        if (!faulty && closeRegion != null) {
            closeRegion.setImageDrawable(null);
        }
    }

    /**
     * Close the interstitial and finish showing it (reset it)
     */
    private void closeInterstitial() {

        backgroundOverlay = getBackgroundOverlay();
        getRootView().removeView(backgroundOverlay);

        getActivityWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        state = STATE_HIDDEN;
        injectCurrentState();
    }

    /**
     * Close the view and put the placeholder View back into the hierarchy,
     * replacing this View
     */
    private void closeExpand() {
        if (state == STATE_EXPANDED) {
            ViewGroup parent;
            View placeHolder;
            FrameLayout overlay = getBackgroundOverlay();
            isTransitioning = true;
            getRootView().removeView(overlay);
            if (expandedRemoteUrlWebView == null) {
                placeHolder = getPlaceHolder();
                // add this to parent at the correct index
                parent = getParentAndSaveIndex();
                overlay.removeView(this);
                resetLayout();
                parent.addView(this, indexInParent);
                parent.removeView(placeHolder);
            } else {
                overlay.removeView(expandedRemoteUrlWebView);
                expandedRemoteUrlWebView.destroy();
            }
            expandedRemoteUrlWebView = null;
            state = STATE_DEFAULT;
            unlockOrientation();
            getActivityWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            injectCurrentState();
        } else {
            injectErrorEvent("Not in expanded mode, command ignored.", "close");
        }
    }

    /**
     * Reset the layout params of this view
     */
    private void resetLayout() {

        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        if (gotLayoutParams) {

            layoutParams.height = initLayoutHeight;
            layoutParams.width = initLayoutWidth;


            ViewGroup.LayoutParams innerLayoutParams = webView.getLayoutParams();
            innerLayoutParams.height = 1;
            innerLayoutParams.width = 1;

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams innerLayoutParams = webView.getLayoutParams();
                    innerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    innerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

                    webView.requestLayout();
                }
            }, 100);

        }


        setVisibility(View.VISIBLE);

        requestLayout();
    }


    /**
     * Expand this view to a full size, placing a placeholder View into the
     * view hierarchy in its stead
     *
     * @param remoteUrl String to specify the url of an expandedRemoteUrlWebView
     */
    private void expand(String remoteUrl) {
        if (placementType.equals(PLACEMENT_TYPE_INTERSTITIAL)) {
            injectErrorEvent("Interstitials are not expandable", "expand");
        } else if (state == STATE_EXPANDED) {
            Log.d("Already in expanded state, command ignored");
            injectErrorEvent("Already in expanded state, command ignored.", "expand");
        } else {
            if (state == STATE_RESIZED) {
                closeResized();
            }

            Window appWindow = getActivityWindow();
            appWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            if (!orientationProperties.isAllowOrientationChange()) {
                lockOrientation();
            }

            final int widthPixels = (int) (expandProperties.getWidth() * density);
            final int heightPixels = (int) (expandProperties.getHeight() * density);

            final ViewGroup root = this.getRootView();

            if (remoteUrl == null || !URLUtil.isValidUrl(remoteUrl)) {
                putPlaceholderInParent();
            } else {
                expandedRemoteUrlWebView = new WebView(getContext());
                initWebView(expandedRemoteUrlWebView, javaScriptBridge, webViewClient, webChromeClient);
            }

            this.backgroundOverlay = getBackgroundOverlay();
            backgroundOverlay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.d("Background touched");
                    return true;
                }
            });
            if (expandedRemoteUrlWebView != null) {
                backgroundOverlay.addView(expandedRemoteUrlWebView, new FrameLayout.LayoutParams(widthPixels, heightPixels, Gravity.CENTER));
                expandedRemoteUrlWebView.loadUrl(remoteUrl);
            } else {
                backgroundOverlay.addView(this, new FrameLayout.LayoutParams(widthPixels, heightPixels, Gravity.CENTER));
            }

            root.addView(backgroundOverlay);

            state = STATE_EXPANDED;

            if (expandedRemoteUrlWebView == null) {
                injectCurrentState();
            }

            addCloseRegion(expandProperties.isUseCustomClose());
        }
    }

    /**
     * Lock this application's orientation
     */
    private void lockOrientation() {
        orientationLocked = true;
        int rotation;

        WindowManager windowMan = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        rotation = (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) ?
                windowMan.getDefaultDisplay().getOrientation() :
                windowMan.getDefaultDisplay().getRotation();

        Activity activity = (Activity) getContext();
        prevOrientation = activity.getRequestedOrientation();

        switch (rotation) {
            case Surface.ROTATION_0:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case Surface.ROTATION_90:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case Surface.ROTATION_180:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
            case Surface.ROTATION_270:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            default:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                break;
        }
    }

    /**
     * Unlock this application's original orientation
     */
    private void unlockOrientation() {
        if (orientationLocked) {
            // Restore the previously requested orientation
            Activity activity = (Activity) getContext();
            activity.setRequestedOrientation(prevOrientation);
            orientationLocked = false;
        }
    }

    /**
     * Check, if localhost is reachable for webView
     */
    private void checkLocalhostReachability() {

        hiddenWebView = new WebView(getContext());
        // set already local WebViewClient and do check in onPageFinished
        hiddenWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    if (view.getTitle().equals("OK")) {
                        localhostReachable = true;
                        Log.d("[check] Localhost is reachable!");
                    } else {
                        Log.d("[check] Localhost is not reachable!");
                    }
                } catch (Exception e) {
                    Log.e(e);
                }
                reachabilityTested = true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.d("Received Error: " + Integer.toString(errorCode) + " " + description + " " + failingUrl);
            }

        });
        // set any WebChromeClient
        hiddenWebView.setWebChromeClient(new WebChromeClient());
        // Load the check page from the local httpd on its current port
        hiddenWebView.loadUrl(String.format(Locale.US, "http://2130706433:%s/proxyCheck.html", httpdPort));
    }

    /**
     * Disable Localhost Proxy (setter)
     */
    private void disableLocalhostProxies() {
        // Disable http proxy for localhost
        String proxyHost = System.getProperty("http.proxyHost");
        String nonProxyHosts = System.getProperty("http.nonProxyHosts");
        if (proxyHost == null || proxyHost.equals("")) {
            // Nothing to do
        } else {
            // make sure the string to manage is not null, so we can use
            // .contains() on it
            if (nonProxyHosts == null) {
                nonProxyHosts = "";
            }
            // Do we have an entry yet?
            if (!nonProxyHosts.contains("127.0.0.1")) {
                // nope, add it
                System.setProperty("http.nonProxyHosts", "127.0.0.1" + ((nonProxyHosts.equals("")) ? "" : ("|" + nonProxyHosts)));
            }
        }

        // Disable https proxy for localhost
        proxyHost = System.getProperty("https.proxyHost");
        nonProxyHosts = System.getProperty("https.nonProxyHosts");
        if (proxyHost == null || proxyHost.equals("")) {
            // Nothing to do
        } else {
            // make sure the string to manage is not null, so we can use
            // .contains() on it
            if (nonProxyHosts == null) {
                nonProxyHosts = "";
            }
            // Do we have an entry yet?
            if (!nonProxyHosts.contains("127.0.0.1")) {
                // nope, add it
                System.setProperty("https.nonProxyHosts", "127.0.0.1" + ((nonProxyHosts.equals("")) ? "" : ("|" + nonProxyHosts)));
            }
        }
    }

    /**
     * Tell AditionView about the missing location provider
     */
    void failLocationChanged() {
        injectErrorEvent("No location provider enabled", "addEventListener");
    }

    /**
     * Inject current location into web layer's JavaScript part
     *
     * @param location the reported location
     */
    void successLocationChanged(Location location) {
        injectJavascript(String.format(Locale.US, "window.mraid.core.fireChangeEvent({ location: { lat: %.15g, lon: %.15g, acc: %.15g } });", location.getLatitude(), location.getLongitude(), location.getAccuracy()));
    }

    /**
     * Add an observer for OnLoad events
     */
    public void addConnectionObserver(Observer observer) throws InternalStateException {
        if (faulty) {
            throw new InternalStateException("AditionView not functional," + " method not available");
        } else {
            connectionEventDispatcher.addObserver(observer);
        }
    }

    /**
     * Delete an observer for OnLoad events
     */
    public void deleteConnectionObserver(Observer observer) throws InternalStateException {
        if (faulty) {
            throw new InternalStateException("AditionView not functional, method not available");
        } else {
            connectionEventDispatcher.deleteObserver(observer);
        }
    }

    /**
     * Delete all set connection observers
     *
     * @throws InternalStateException Thrown if this AditionView is not
     *                                functional
     */
    public void deleteConnectionObservers() throws InternalStateException {
        if (faulty) {
            throw new InternalStateException("AditionView not functional,"
                    + " method not available");
        } else {
            connectionEventDispatcher.deleteObservers();
        }
    }

    /**
     * Add an observer for JS events that are passed through Java to Java
     */
    public void addJSObserver(Observer observer) throws InternalStateException {
        if (faulty) {
            throw new InternalStateException("AditionView not functional," + " method not available");
        } else {
            jsEventProxy.addObserver(observer);
        }
    }

    /**
     * Delete an observer for JS events that are passed through Java to Java
     */
    public void deleteJSObserver(Observer observer) throws InternalStateException {
        if (faulty) {
            throw new InternalStateException("AditionView not functional, method not available");
        } else {
            jsEventProxy.deleteObserver(observer);
        }
    }

    /**
     * Delete all set JS observers
     *
     * @throws InternalStateException Thrown if this AditionView is not
     *                                functional
     */
    public void deleteJSObservers() throws InternalStateException {
        if (faulty) {
            throw new InternalStateException("AditionView not functional,"
                    + " method not available");
        } else {
            jsEventProxy.deleteObservers();
        }
    }

    /**
     * Getter for ad's native width
     *
     * @return width of the last ad loaded (unit: dp), 0 if no ad was loaded
     * @throws InternalStateException Thrown if this AditionView is not
     *                                functional.
     */
    public int getAdWidth() throws InternalStateException {
        if (faulty) {
            throw new InternalStateException("AditionView not functional," + " method not available");
        }

        return adWidth;
    }

    /**
     * Getter for ad's native height
     *
     * @return height of the last ad loaded (unit: dp), 0 if no ad was loaded
     * @throws InternalStateException Thrown if this AditionView is not
     *                                functional.
     */
    public int getAdHeight() throws InternalStateException {
        if (faulty) {
            throw new InternalStateException("AditionView not functional," + " method not available");
        }

        return adHeight;
    }

    /**
     * Getter for the custom ad server URL
     */
    public String getCustomAdserverURL() {
        return customAdserverURL;
    }

    /**
     * Setter for the custom ad server URL
     */
    public void setCustomAdserverURL(String customAdserverURL) {
        this.customAdserverURL = customAdserverURL;
    }

    /**
     * Set keywords to be used in the next ad request
     *
     * @param keyword A String containing the desired keywords, e.g.
     *                "automotive,cars,test_drive"
     * @throws InternalStateException Thrown if this AditionView is not
     *                                functional.
     */
    public void setKeyword(String keyword) throws InternalStateException {
        if (faulty) {
            throw new InternalStateException("AditionView not functional," + " method not available");
        }

        this.keyword = keyword;
    }

    /**
     * Set tracking group name to be used in the next ad request. All impressions
     * and clicks that are performed within one group will be tracked.
     *
     * @param trackingGroupName
     */
    public void setTrackingGroupName(String trackingGroupName) {
        this.trackingGroupName = trackingGroupName;
    }

    /**
     * Set the target languages to be used in the next ad request.
     *
     * @param humanLanguage human readable language (e.g. "english", "german")
     */
    public void setHumanLanguage(String humanLanguage) {

        if (faulty) {
            return;
        }

        this.humanLanguage = humanLanguage;
    }

    /**
     * Getter for ProfileTargetingMap
     *
     * @return profileTargetingMap
     * @throws InternalStateException Thrown if this AditionView is not
     *                                functional.
     */
    public Map<String, String> getProfileTargetingMap() throws InternalStateException {
        if (faulty) {
            throw new InternalStateException("AditionView not functional," + " method not available");
        }
        return profileTargetingMap;
    }

    /**
     * @param s_key   Targeting key
     * @param s_value Corresponding value
     * @throws InternalStateException   Thrown if this AditionView is not functional.
     * @throws IllegalArgumentException Thrown if the regex of Key or Value is not valid.
     * @summary This method checks for the regular expression criteria and then adds the
     * key and the corresponding value in a map.
     */
    public void addProfileTargetingKey(String s_key, String s_value) throws InternalStateException, IllegalArgumentException {

        final String regex_key = "^[A-Za-z_0-9~.-]{1,60}$";
        final String regex_value = "^[A-Za-z_0-9~.-]{1,60}$";

        if (faulty) {
            throw new InternalStateException("AditionView not functional," + " method not available");
        } else {
            if (!s_key.matches(regex_key)) {
                throw new IllegalArgumentException("Parameter key does not match regex /" + regex_key + "/");
            } else if (!s_value.matches(regex_value)) {
                throw new IllegalArgumentException("Parameter value does not match regex /" + regex_value + "/");
            }
            // Keys are stored case-insensitively
            profileTargetingMap.put(s_key.toLowerCase(), s_key + ":" + s_value);
        }
    }

    /**
     * @param s_key Targeting key
     * @throws InternalStateException Thrown if this AditionView is not functional.
     * @summary This method tries to remove the value of the targeting key and outputs
     * if this is successful.
     */
    public boolean removeProfileTargetingKey(String s_key) throws InternalStateException {
        boolean success = false;
        if (faulty) {

            throw new InternalStateException("AditionView not functional," + " method not available");
        }
        s_key = s_key.toLowerCase();
        if (!profileTargetingMap.containsKey(s_key)) {
            // no entry available to be removed
            success = false;
        } else {
            profileTargetingMap.remove(s_key);
            success = true;
        }
        return success;
    }

    /**
     * Custom browser setter allows you to inject your own browser subclass in
     * case you want to customize! Mind the faulty check to ensure the AdView is
     * correctly initialized through execute()
     *
     * @param browser The AditionBrowser implementation you will be using
     *                afterwards
     * @throws InternalStateException Thrown if this AditionView is not
     *                                functional.
     */
    public void setBrowser(AditionBrowser browser) throws InternalStateException {
        if (faulty) {
            throw new InternalStateException("AditionView not functional," + " method not available");
        }

        this.browser = browser;
    }

    public JSONObject toJSON() {
        JSONObject jObj = new JSONObject();

        try {
            jObj.put("adHeight", adHeight);
            jObj.put("adJson", adJson);
            jObj.put("adWidth", adWidth);
            jObj.put("contentunitID", contentUnitID);
            jObj.put("currentOrientation", currentOrientation);
            jObj.put("defaultHeight", defaultHeight);
            jObj.put("defaultWidth", defaultWidth);
            jObj.put("defaultX", defaultX);
            jObj.put("defaultY", defaultY);
            jObj.put("density", density);
            jObj.put("displayHeight", displayHeight);
            jObj.put("displayWidth", displayWidth);
            jObj.put("gotLayoutParams", gotLayoutParams);
            jObj.put("faulty", faulty);
            jObj.put("hasInjectedPositions", hasInjectedPositions);

            jObj.put("hostAppName", hostAppName);

            jObj.put("httpdPort", httpdPort);
            jObj.put("humanLanguage", humanLanguage);
            jObj.put("indexInParent", indexInParent);
            jObj.put("initLayoutHeight", initLayoutHeight);
            jObj.put("isDefaultPositionSet", isDefaultPositionSet);
            jObj.put("isTransitioning", isTransitioning);
            jObj.put("keyword", keyword);
            jObj.put("maxHeight", maxHeight);
            jObj.put("maxWidth", maxWidth);
            jObj.put("networkID", networkID);
            jObj.put("orientationLocked", orientationLocked);
            jObj.put("pageFinishedLoading", pageFinishedLoading);
            jObj.put("placementType", placementType);
            jObj.put("prevOrientation", prevOrientation);
            jObj.put("state", state);
            jObj.put("trackingGroupName", trackingGroupName);
            jObj.put("userAgent", userAgent);


            jObj.put("accelListener", accelListener == null ? "null"
                            : Integer.toString(accelListener.registeredHeadingListeners) + " "
                            + Integer.toString(accelListener.registeredRotationListeners) + " "
                            + Integer.toString(accelListener.registeredShakeListeners) + " "
                            + Integer.toString(accelListener.registeredTiltListeners)
            );


            jObj.put("adJson", adJson);

            jObj.put("backgroundOverlay", backgroundOverlay == null ? "null"
                    : (backgroundOverlay.getWidth() + "x" + backgroundOverlay.getHeight()) + " "
                    + (backgroundOverlay.getMeasuredWidth() + "x" + backgroundOverlay.getMeasuredHeight() + " "
                            + Integer.toString(backgroundOverlay.getVisibility())));

            jObj.put("closeRegion", closeRegion == null ? "null"
                    : (closeRegion.getWidth() + "x" + closeRegion.getHeight()) + " "
                    + (closeRegion.getMeasuredWidth() + "x" + closeRegion.getMeasuredHeight() + " "
                            + Integer.toString(closeRegion.getVisibility())));

            jObj.put("connectionEventDispatcher", connectionEventDispatcher == null ? "null"
                    : connectionEventDispatcher.toString());
            jObj.put("currentRequestTask", currentRequestTask == null ? "null"
                    : currentRequestTask.getStatus().toString());
            jObj.put("expandedRemoteUrlWebView", expandedRemoteUrlWebView == null ? "null"
                    : expandedRemoteUrlWebView.getOriginalUrl());
            jObj.put("expandProperties", expandProperties == null ? "null" : expandProperties.toJSON());
            jObj.put("locListener", locListener == null ? "null"
                    : locListener.toString());
            jObj.put("networkListener", networkListener == null ? "null"
                    : networkListener.toString());
            jObj.put("orientationProperties", orientationProperties == null ? "null" : orientationProperties.toJSON());


            JSONObject hackedSharedPrefs = new JSONObject();
            if (prefs != null) {

                for (Map.Entry<String, ?> s : prefs.getAll().entrySet()) {

                    try {
                        hackedSharedPrefs.put(s.getKey(), s.getValue());
                    } catch (Exception ex) {
                    }

                }
            }

            jObj.put("sharedPrefs", hackedSharedPrefs);

            JSONObject profileTargetingTable = new JSONObject();
            for (Map.Entry<String, String> s : profileTargetingMap.entrySet()) {
                try {
                    profileTargetingTable.put(s.getKey(), s.getValue());
                } catch (Exception ex) {

                }
            }

            jObj.put("profileTargetingMap", profileTargetingTable);
            jObj.put("resizeProperties", resizeProperties == null ? "null" : resizeProperties.toJSON());
            jObj.put("server", server == null ? "null" : server.toString());
            jObj.put("webChromeClient", webChromeClient == null ? "null" : webChromeClient.getClass().toString());
            jObj.put("webView", webView == null ? "null" : webView.getClass().toString());
            jObj.put("webViewClient", webViewClient == null ? "null" : webViewClient.getClass().toString());
        } catch (Exception ex) {
            android.util.Log.e("AdSDK", "couldn't build JSON", ex);
        }
        return jObj;
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }

}
