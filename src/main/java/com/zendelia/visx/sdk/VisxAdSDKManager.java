/*
 * Runs one ad placement from identifier lookup to teardown. loadAd calls startAdRequest, which
 * either hands off to an advertising-ID or app-set-ID task or derives a first-party ID and calls
 * initAdView itself. initAdView builds a fresh bridge and web view, and refreshAd posts a
 * ServerRequestTask that leads to buildAdRequest, where targeting, device and consent values
 * become one GET query. setupAdView then injects the measurement script into the returned HTML,
 * loads it, and attaches the close region and label. The collaborators built with this manager
 * (bridge, trackers, handlers) read and write its public fields, and stop releases observers,
 * sessions, listeners and the web view.
 */
package com.zendelia.visx.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.PinkiePie;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.iab.omid.library.yoc.adsession.AdSession;
import com.iab.omid.library.yoc.d.a_2;
import com.visx.sdk.HtmlScriptInjector;
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainer;
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainerCallbackImpl;
import com.zendelia.visx.sdk.adview.container.VisxContainerWrapperView;
import com.zendelia.visx.sdk.adview.effect.ManualUnderstitialHandler;
import com.zendelia.visx.sdk.adview.effect.ManualUnderstitialHandlerCrossPlatform;
import com.zendelia.visx.sdk.adview.effect.UnderstitialHandler;
import com.zendelia.visx.sdk.adview.modal.VisxInterstitialActivity;
import com.zendelia.visx.sdk.adview.tracker.ActionTracker;
import com.zendelia.visx.sdk.adview.tracker.InternalActionTrackerImpl;
import com.zendelia.visx.sdk.adview.webview.CustomWebChromeClient;
import com.zendelia.visx.sdk.adview.webview.CustomWebViewClient;
import com.zendelia.visx.sdk.adview.webview.VisxAdView;
import com.zendelia.visx.sdk.connection.BaseNetworkManager;
import com.zendelia.visx.sdk.connection.HttpConnection;
import com.zendelia.visx.sdk.connection.ServerRequestTask;
import com.zendelia.visx.sdk.header_bidding.HeaderBiddingHandler;
import com.zendelia.visx.sdk.javascriptbridge.JavaScriptBridge;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogLevel;
import com.zendelia.visx.sdk.logger.VisxRemoteLogger;
import com.zendelia.visx.sdk.mediation.adapter.VisxMediationAdapter;
import com.zendelia.visx.sdk.mediation.backfilling.BackfillingMediationHandler;
import com.zendelia.visx.sdk.mraid.UnloadHandler;
import com.zendelia.visx.sdk.mraid.close.CloseEventRegion;
import com.zendelia.visx.sdk.mraid.close.CloseHandler;
import com.zendelia.visx.sdk.mraid.orientation.OrientationPropertyHandler;
import com.zendelia.visx.sdk.mraid.properties.EnhancedMraidProperties;
import com.zendelia.visx.sdk.mraid.properties.MraidProperties;
import com.zendelia.visx.sdk.remote_config.RemoteConfigHandler;
import com.zendelia.visx.sdk.remote_config.model.ParametersItem;
import com.zendelia.visx.sdk.util.ExpirationTimeoutUtil;
import com.zendelia.visx.sdk.util.LocationHelper;
import com.zendelia.visx.sdk.util.UUIDType5;
import com.zendelia.visx.sdk.util.display.DisplayUtil;
import com.zendelia.visx.sdk.util.display.SizeManager;
import com.zendelia.visx.sdk.util.id.AdvertisingIDTask;
import com.zendelia.visx.sdk.util.id.AppSetIDTask;
import com.zendelia.visx.sdk.util.media.AudioFocusHandler;
import com.zendelia.visx.sdk.util.media.MediaVolumeHelper;
import com.zendelia.visx.sdk.util.targeting.VISXAdTargeting;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/*************************************************************************************************
 * AdSDKManager manages all processes for showing a visx ad.
 * It loads ad information and plays/stops the ad.
 *************************************************************************************************/
public class VisxAdSDKManager extends VisxAdManager {
    /**
     * Static, so it is shared by every manager in the process. showModalInterstitial stores this
     * manager's container here under the same ad unit id it puts into the interstitial intent; a
     * second manager with the same ad unit id replaces the entry.
     */
    public static final HashMap<String, VisxAdViewContainer> containersByAdUnit = new HashMap<>();
    public static final HashMap<String, VisxAdViewContainer> interstitialContainers = new HashMap<>();
    public static final HashMap<String, Context> appContexts = new HashMap<>();
    /**
     * Must be an Activity: runOnUiThread, registerVolumeObserver, showModalInterstitial and
     * buildAdRequest all cast it, so any other Context fails with a ClassCastException there.
     */
    public Context context;
    /**
     * Serves as the remote-config lookup key, the auid request parameter and the key into
     * containersByAdUnit.
     */
    public String adUnitId = "";
    /**
     * Publisher key/value pairs. buildAdRequest drops entries whose key or value is empty,
     * URL-encodes the keys, and merges them last, so a key such as lmt given here replaces the
     * built-in value of the same name.
     */
    public HashMap<String, String> targetingParams = new HashMap<>();
    /**
     * getUserId prefers this over firstPartyId and fallbackUserId whenever it is non-empty.
     */
    public String advertiserId;
    public String firstPartyId = "";
    public String fallbackUserId = "";
    public String appDomain = "";
    public JavaScriptBridge javaScriptBridge;
    public String externalAdLabel = "";
    public boolean sendImpressionOnce = false;
    /**
     * While false, refreshAd returns at once, so initAdView still builds the view but no server
     * request is posted.
     */
    public boolean adRequestEnabled = false;
    public BackfillingMediationHandler backfillingHandler;
    public OrientationPropertyHandler orientationHandler;
    /**
     * Selects the longer expiration value, locks orientation in setupAdView, forces the close
     * button visible and picks the task-based dismissal events in onInterstitialDismissed.
     */
    public boolean isInterstitial = false;
    public boolean doNotTrack = false;
    /**
     * Sent as lmt "1" when set and "0" otherwise; doNotTrack, by contrast, is written only when
     * true.
     */
    public boolean limitAdTracking = false;
    public boolean adUnloaded = false;
    public int minWidth = 0;
    public int minHeight = 0;
    /**
     * Width and height are in dp and converted with dpToPx before layout; applyContainerSize does
     * nothing while either is null, and unloadAd sets both to 0.
     */
    public Integer width = null;
    public Integer height = null;
    public Size adSize = new Size(0, 0);
    public VisxAdView adView;
    public VisxAdViewContainer adViewContainer;
    public VisxContainerWrapperView containerWrapper;
    public ActionTracker actionTracker = null;
    public String htmlContent;
    public EnhancedMraidProperties.AdPosition adPosition = EnhancedMraidProperties.AdPosition.TOP;
    /**
     * Volatile because it may be read off the main thread; refreshAd resets it to 1 for each new
     * request.
     */
    public volatile int adState = 1;
    public MraidProperties.State mraidState = MraidProperties.State.LOADING;
    /**
     * Bound to the main looper, so refreshTask always runs on the UI thread; stop and refreshAd
     * both clear message 0 and the pending refreshTask from it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final InternalActionTrackerImpl internalTracker = new InternalActionTrackerImpl(this);
    public CloseEventRegion closeEventRegion;
    public AudioFocusHandler audioFocusHandler;
    public boolean understitialFlag = false;
    public VisxRemoteLogger remoteLogger;
    public AdSession omSession;
    public HeaderBiddingHandler headerBiddingHandler;
    public ManualUnderstitialHandler manualUnderstitialHandler;
    public ManualUnderstitialHandlerCrossPlatform crossPlatformUnderstitialHandler;
    public MraidProperties.ExpandProperties expandProperties;
    public View understitialView;
    public boolean adLabelOverridden = false;
    public boolean showAdLabel = false;
    /**
     * Stays null until registerVolumeObserver succeeds; registration and removal both happen while
     * holding this object's lock.
     */
    public ContentObserver volumeObserver = null;
    public boolean stopped = false;
    /**
     * Compared against "banner", "understitial" and "understitial-mini"; setEffectType never
     * stores null or an empty value here.
     */
    public String adType = "";
    public String understitialType = "";
    public int maxSizeHeight = -1;
    /**
     * Together with firstRequest, this decides whether refreshAd resets the placement effect and
     * re-measures the width; the reset is skipped on the very first request.
     */
    public boolean autoSize = true;
    public boolean firstRequest = true;
    /**
     * Holds the most recently posted ServerRequestTask so that the next refresh or stop can remove
     * it before it runs.
     */
    public volatile Runnable refreshTask;
    public int interstitialOrientation = -1;

    /**
     * Used as the callback of the volume observer; it reads the current media volume and pushes it
     * into the creative, and it does nothing once stop has destroyed the view. For example, a
     * volume of 0.5 produces the script mraid.audioVolumeChange(0.5);.
     */
    private void notifyAudioVolumeChange() {
        if (adView != null && context != null) {
            final double volume = MediaVolumeHelper.getVolume(context, this);
            adView.runScript("mraid.audioVolumeChange(" + volume + ");");
        }
    }

    /*************************************************************************************************
     *
     * Views and layouts
     *
     ************************************************************************************************/

    private void destroyAdView() {
        // Acts only when both the container and the web view exist. The children are removed and
        // hidden first, and the web view is destroyed after that. stop posts this method to the UI
        // thread.
        if (adViewContainer != null && adView != null) {
            adViewContainer.removeAllViews();
            adViewContainer.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
            PinkiePie.DianePie();
            adView.destroy();
            // Clearing the reference makes the null guards in pause, setViewValues and
            // notifyAudioVolumeChange skip work after teardown.
            adView = null;
            if (javaScriptBridge != null) {
                // The bridge is destroyed but the reference is kept; initAdView later destroys it
                // again before creating a replacement.
                javaScriptBridge.destroy();
            }
        }
    }

    public ActionTracker getActionTracker() {
        return actionTracker;
    }

    /**
     * Click listener of the close region that setupAdView installs. It clears the focused element,
     * lets the bridge run its close handling, and then reports the dismissal. It assumes that
     * adView and javaScriptBridge are both non-null.
     */
    private void onCloseClicked(final View v) {
        adView.setFocusedElementType("");
        javaScriptBridge.close();
        onInterstitialDismissed();
    }

    /**
     * A null or empty type falls back to "banner" for adType, but the internal tracker receives
     * the raw argument. initPlacementEffect then pushes getAdType into the creative.
     */
    public void setEffectType(String type) {

        if (!TextUtils.isEmpty(type))
            adType = type;
        else
            adType = "banner";

        // Must run before initPlacementEffect only for event order; the creative update uses
        // adType, which was already normalised above.
        internalTracker.onEffectChange(type);
        initPlacementEffect();
    }

    public InternalActionTrackerImpl getInternalTracker() {
        return internalTracker;
    }

    @Override
    public View getAdContainer() {
        return containerWrapper;
    }

    @Override
    public String getCurrency() {
        // Falls back to "EUR" when the bidding currency is null or empty. headerBiddingHandler is
        // created in initAdView, so calling this earlier throws a NullPointerException.
        return !TextUtils.isEmpty(headerBiddingHandler.currency) ? headerBiddingHandler.currency : "EUR";
    }

    @Override
    public double getPrice() {
        // Has the same precondition as getCurrency: initAdView must have created
        // headerBiddingHandler.
        return headerBiddingHandler.price;
    }

    @Override
    public VisxAdViewContainer getVisxAdViewContainer() {
        return adViewContainer;
    }

    /**
     * Order of priority: advertiserId, then firstPartyId, then fallbackUserId, where each of the
     * first two is skipped when null or empty. The result can still be empty, and buildAdRequest
     * then substitutes a fixed constant.
     */
    public String getUserId() {
        if (!TextUtils.isEmpty(advertiserId))
            return advertiserId;
        if (!TextUtils.isEmpty(firstPartyId))
            return firstPartyId;
        else
            return fallbackUserId;
    }

    public Context getContext() {
        return context;
    }

    public String getAdType() {
        // Treats null or empty as "banner", the same default that setEffectType applies.
        return adType != null && !adType.isEmpty() ? adType : "banner";
    }

    /**
     * Returns the display scale factor; for example, 2.0 means one dp covers two pixels.
     */
    public float getDensity() {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return metrics.density;
    }

    public VisxAdView getAdView() {
        return adView;
    }

    @Override
    public void loadAd() {
        // Starts the asynchronous chain of ID lookup, view set-up and server request; it does not
        // load HTML directly.
        startAdRequest();
    }

    public VisxContainerWrapperView getContainerWrapper() {
        return this.containerWrapper;
    }

    /**
     * Prepares a new ad view for each request cycle. It creates fresh bidding and bridge objects,
     * attaches the web view to the container with the measured size, and ends by calling
     * refreshAd, which posts the request if requests are enabled.
     */
    public void initAdView() {

        hasDeliveryRules();

        RemoteConfigHandler remoteConfig = RemoteConfigHandler.instance;
        if (remoteConfig != null) {
            List<ParametersItem> parameters = remoteConfig.getParameters(adUnitId, "delivery");
            if (!parameters.isEmpty()) {
                for (ParametersItem parameter : parameters) {
                    Objects.requireNonNull(parameter);
                }
            }
        }

        String adUnit = adUnitId;
        RemoteConfigHandler remoteConfig1 = RemoteConfigHandler.instance;
        if (remoteConfig1 != null) {
            List<ParametersItem> parameters1 = remoteConfig1.getParameters(adUnit, "delivery");
            if (parameters1 != null && !parameters1.isEmpty()) {
                for (ParametersItem parameter : parameters1) {
                    Objects.requireNonNull(parameter);
                }
            }
        }

        // A new handler per cycle, so price, currency and the rendered flag never carry over from
        // the previous ad.
        headerBiddingHandler = new HeaderBiddingHandler(this);

        if (javaScriptBridge != null)
            javaScriptBridge.destroy();
        // Must run while javaScriptBridge still points at the old bridge; after the next
        // assignment the old companion could no longer be reached and released.
        releaseCompanion();
        javaScriptBridge = new JavaScriptBridge(this);
        adView = new VisxAdView(context, javaScriptBridge, this);

        if (containerWrapper != null) {
            // Removes children with ids 10001 at index 0 and 10002 at index 1, which are left in
            // the wrapper from an earlier cycle.
            if (containerWrapper.getChildAt(0) != null && containerWrapper.getChildAt(0).getId() == 10001)
                containerWrapper.removeViewAt(0);

            if (containerWrapper.getChildAt(1) != null && containerWrapper.getChildAt(1).getId() == 10002)
                containerWrapper.removeViewAt(1);

            if (containerWrapper.getChildAt(containerWrapper.getChildCount()) != null && containerWrapper.getChildAt(containerWrapper.getChildCount()).getId() == 10002)
                containerWrapper.removeViewAt(containerWrapper.getChildCount());
        }

        // A static WebView switch that affects every WebView in the process; it is enabled only
        // when the host app is built debuggable.
        WebView.setWebContentsDebuggingEnabled(
                (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        adView.setWebViewClient(new CustomWebViewClient(this));
        adView.setWebChromeClient(new CustomWebChromeClient(this));
        // Lets media in the creative start playing without a user tap.
        adView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        adViewContainer.setCallback(new VisxAdViewContainerCallbackImpl(this));
        SizeManager.setSize(adViewContainer, RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Width is re-measured from the understitial view unless this is an interstitial with
        // autoSize off. For example, a 1080 px wide view at density 2.75 gives about 392 dp, which
        // the next line turns back into pixels for the web view.
        if (autoSize || !isInterstitial)
            width = DisplayUtil.pxToDp(DisplayUtil.getViewBounds(context, understitialView).width(), context);

        SizeManager.setSize(adView, DisplayUtil.dpToPx(width, context), DisplayUtil.dpToPx(height, context));

        adViewContainer.addCustomView(adView);
        VISXLog.log(LogType.CONSOLE_REMOTE_LOGGING, "VisxAdSDKManager",
                "AdViewAdded AdUnitID: " + adUnitId + " AdvertiserID: " + advertiserId,
                VisxLogLevel.DEBUG, "init", this);
        // Posts the first server request; with adRequestEnabled false the view stays empty.
        refreshAd();

        // Created after refreshAd, so on the first cycle refreshAd's orientation reset is skipped
        // and the new handler keeps its own defaults.
        orientationHandler = new OrientationPropertyHandler(this);
        audioFocusHandler = new AudioFocusHandler(context);
    }

    /**
     * Picks the understitial mode from adType. "understitial" starts the universal mode, and
     * "understitial-mini" first fits the container height and drops RecyclerView scroll listeners.
     * Any other type only registers cleanup.
     */
    public final void showUnderstitial() {

        if (adType.equals("understitial"))
            UnderstitialHandler.startUnderstitial(UnderstitialHandler.UnderstitialType.UNIVERSAL, understitialFlag, this);
        else if (adType.equals("understitial-mini")) {
            // Activity.runOnUiThread runs this immediately on the UI thread and otherwise posts
            // it, so on a background thread the height fit may happen after startUnderstitial.
            runOnUiThread(() -> fitContainerHeight());
            if (understitialView instanceof RecyclerView)
                ((RecyclerView) understitialView).clearOnScrollListeners();
            UnderstitialHandler.startUnderstitial(UnderstitialHandler.UnderstitialType.MINI, understitialFlag, this);
        } else
            UnderstitialHandler.registerCleanup(this);
    }

    /**
     * Runs the work through the Activity held in context. When context or the runnable is null,
     * the work is dropped and only a warning is logged.
     */
    public void runOnUiThread(final Runnable runnable) {
        if (context != null && runnable != null) {
            ((Activity) context).runOnUiThread(runnable);
        } else {
            VISXLog.log(LogType.REMOTE_LOGGING, "VisxAdSDKManager",
                    "UIThreadNullException" + " : Context and/or Runnable null",
                    VisxLogLevel.WARNING, "runOnUiThread", this);
        }
    }

    /*************************************************************************************************
     * ***********************************************************************************************
     * ADREQUEST
     * ***********************************************************************************************
     ************************************************************************************************/

    public final boolean hasDeliveryRules() {
        // Returns false unless a delivery parameter entry is null, in which case requireNonNull
        // throws.
        boolean skip = false;

        RemoteConfigHandler remoteConfig = RemoteConfigHandler.instance;
        if (remoteConfig != null) {
            List<ParametersItem> parameters = remoteConfig.getParameters(adUnitId, "delivery");
            if (!parameters.isEmpty()) {
                for (ParametersItem parameter : parameters) {
                    Objects.requireNonNull(parameter);
                }
            }
        }

        return skip;
    }

    /**
     * Chooses how to obtain a user identifier before the ad view is built. If Play Services are
     * present, it hands off to AdvertisingIDTask. Otherwise it uses a stored shared ID to derive
     * firstPartyId and calls initAdView directly, or, without one, hands off to AppSetIDTask.
     */
    public final void startAdRequest() {
        // Once the ad is unloaded, no new request cycle is started from here.
        if (adUnloaded) {
            VISXLog.log("VisxAd unloaded, will not init new Ad call", VisxLogLevel.INFO);
            return;
        }

        // Exceptions thrown synchronously by the task start are reported through
        // onAdRequestFailed. The catch order goes from RuntimeException to Exception to Throwable,
        // so Errors are caught as well.
        if (GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            try {
                AdvertisingIDTask.start(this, 1111);
            } catch (RuntimeException e) {
                onAdRequestFailed("VIS.X AdRequest runtime exception: " + e.getMessage());
            } catch (Exception e) {
                onAdRequestFailed("VIS.X AdRequest exception: " + e.getMessage());
            } catch (Throwable error) {
                onAdRequestFailed("VIS.X AdRequest error: " + error.getMessage());
            }
        } else {
            VISXLog.log("GooglePlayServices not available on the device.", VisxLogLevel.INFO);

            // The shared ID is read from the default shared preferences; a missing or empty value
            // selects the app-set-ID route at the end.
            if(!TextUtils.isEmpty(PreferenceManager.getDefaultSharedPreferences(context).getString("visxSharedUserId", ""))) {
                UUID ns = UUIDType5.NAMESPACE;
                String visxID = PreferenceManager.getDefaultSharedPreferences(context).getString("visxSharedUserId", "");

                Objects.requireNonNull(visxID, "name == null");
                // Encodes with UUIDType5.CHARSET, so the same stored string always yields the same
                // UUID and firstPartyId stays stable across launches.
                byte[] nameBytes = visxID.getBytes(UUIDType5.CHARSET);
                MessageDigest sha1;
                try {
                    sha1 = MessageDigest.getInstance("SHA-1");
                } catch (NoSuchAlgorithmException e) {
                    // Every Java platform must provide SHA-1, so this branch is not expected to
                    // run.
                    throw new InternalError("SHA-1 not supported");
                }

                Objects.requireNonNull(ns, "namespace is null");

                // Marshall the bytes of the namespace into a byte array
                byte[] nsBytes = new byte[16];

                // The namespace is serialised big-endian. Byte i takes msb shifted right by
                // 8*(7-i), so byte 0 is the top byte (shift 56) and byte 7 the lowest; the byte
                // cast keeps only the low 8 bits.
                long msb = ns.getMostSignificantBits();
                long lsb = ns.getLeastSignificantBits();

                // Fill out the 16 bytes with the namespace
                for (int i = 0; i < 8; i++)
                    nsBytes[i] = (byte) (msb >> (8 * (7 - i)));
                for (int i = 8; i < 16; i++)
                    nsBytes[i] = (byte) (lsb >> (8 * (15 - i)));

                // Calculate the SHA-1 hash of namespace and name
                sha1.update(nsBytes);
                Objects.requireNonNull(nameBytes, "name is null");
                sha1.update(nameBytes);
                // SHA-1 yields 20 bytes; only the first 16 are used for the UUID.
                byte[] sha1Bytes = sha1.digest();

                // Set appropriate bits for version and variant
                sha1Bytes[6] &= 0x0f;     // clear version field
                sha1Bytes[6] |= 0x50;     // set to version 5
                sha1Bytes[8] &= 0x3f;     // clear variant field
                sha1Bytes[8] |= 0x80;     // set to IETF variant

                // Assemble UUID from sha1Bytes
                assert sha1Bytes.length >= 16;

                long mostSigBits = 0;
                long leastSigBits = 0;

                // The bytes are folded back big-endian. The & 0xff stops sign extension, which
                // would otherwise turn byte -1 into 64 set bits and overwrite the bits already
                // shifted in.
                for (int i = 0; i < 8; i++)
                    mostSigBits = (mostSigBits << 8) | (sha1Bytes[i] & 0xff);

                for (int i = 8; i < 16; i++)
                    leastSigBits = (leastSigBits << 8) | (sha1Bytes[i] & 0xff);

                // Stored in the standard 36-character hyphenated hex form.
                firstPartyId = new UUID(mostSigBits, leastSigBits).toString();

                if(TextUtils.isEmpty(firstPartyId))
                    VISXLog.log(LogType.CONSOLE_REMOTE_LOGGING, "FirstPartyID", "First Party ID acquisition procedure fails - not using firstPartyID.",
                            VisxLogLevel.WARNING, "setFirstPartyID", this);

                // No asynchronous lookup is needed on this path, so the view is built at once.
                initAdView();
            } else {
                AppSetIDTask.start(this);
            }
        }
    }

    /**
     * The public tracker gets a fixed message together with 100 and true, while the detailed
     * message goes to the console log only. actionTracker must already be set, because it starts
     * out null.
     */
    public final void onAdRequestFailed(String message) {
        actionTracker.onAdLoadingFailed("VIS.X: Ad request has failed due to an exception. See stack trace for additional information.",
                100, true);
        VISXLog.log(LogType.CONSOLE, "VisxAdSDKManager", message, VisxLogLevel.WARNING, "VisxAdSDKManager.adRequestFailed()", this);
    }

    /**
     * Releases the companion, then reports a size of 0 by 0 before UnloadHandler runs. Because
     * width and height become 0 rather than null, a later applyContainerSize still runs and lays
     * the ad view out at zero size.
     */
    public void unloadAd() {
        releaseCompanion();
        width = 0;
        height = 0;
        actionTracker.onAdSizeChanged(0, 0);
        UnloadHandler.unload(this);
    }

    /**
     * A null label is ignored. Otherwise the override flag is set before the UI post, so a later
     * setupAdView skips the external label and logs that it was overridden.
     */
    public void showLabelText(String labelText) {
        if (labelText != null) {
            this.adLabelOverridden = true;
            this.runOnUiThread(() -> {
                setAdLabel(labelText);
            });
        }
    }

    public void updateSizeAndUnderstitial(boolean isUnderstitialVisible, boolean isUnderstitialHidden) {
        runOnUiThread(() -> {
            applyContainerSize(isUnderstitialVisible, isUnderstitialHidden);
        });
    }

    /**
     * Nothing is reported unless the container has a modal view callback. Interstitial-specific
     * close events fire before the generic onAdClosed, and the callback's onClosed runs last.
     */
    public void onInterstitialDismissed() {
        if (adViewContainer.getModalViewCallback() != null) {
            if (isInterstitial) {
                actionTracker.onInterstitialClosed();
                internalTracker.onInterstitialClosed();
            }
            actionTracker.onAdClosed();
            adViewContainer.getModalViewCallback().onClosed();
        }
    }

    public void setLabelText(String label) {
        // Unlike showLabelText, this sets the branding markup and leaves adLabelOverridden
        // untouched.
        this.runOnUiThread(() -> setLabelIndicator(label));
    }

    /**
     * The companion is nulled after release, so the repeated calls from initAdView and unloadAd
     * release it only once.
     */
    public void releaseCompanion() {
        if (javaScriptBridge != null) {
            if (javaScriptBridge.companionHandler != null) {
                javaScriptBridge.companionHandler.release();
                javaScriptBridge.companionHandler = null;
            }
        }
    }

    /**
     * The web view gets width by height from the fields, while the container gets the bridge's
     * viewport size, so the two can differ. For example, 320 by 50 dp at density 3 lays the ad
     * view out at 960 by 150 px.
     */
    private void applyContainerSize(boolean isUnderstitialVisible, boolean isUnderstitialHidden) {
        if (adView != null && adViewContainer != null && width != null && height != null && context != null) {
            SizeManager.setSize(adView, DisplayUtil.dpToPx(width, context), DisplayUtil.dpToPx(height, context));

            SizeManager.setSize(adViewContainer, DisplayUtil.dpToPx(javaScriptBridge.getViewportWidth(), context),
                    DisplayUtil.dpToPx(javaScriptBridge.getViewportHeight(), context));

            // A visible understitial forces a redraw of both views.
            if (isUnderstitialVisible) {
                if (adView != null) {
                    adView.invalidate();
                }

                if (adViewContainer != null) {
                    adViewContainer.invalidate();
                }
            }

            // A hidden understitial clears its scroll handling and stops the manual timer.
            if (isUnderstitialHidden) {

                UnderstitialHandler.registerCleanup(this);
                cancelUnderstitialTimer();
            }
        }
    }

    /**
     * Only cancels the timer; the handler itself is kept until stop clears it.
     */
    public final void cancelUnderstitialTimer() {

        if (manualUnderstitialHandler != null) {
            if (manualUnderstitialHandler.timer != null)
                manualUnderstitialHandler.timer.cancel();
        }
    }

    /**
     * Fires on the first touch only, because it removes itself. The script checks for the function
     * before calling it, so creatives without it do not raise an error. Returning false lets the
     * WebView still handle the touch.
     */
    private boolean onAdViewTouch(final View v, final MotionEvent event) {
        adView.setOnTouchListener(null);
        adView.runScript("if (non_mraid.stopDurationTimer) { non_mraid.stopDurationTimer(); }");
        return false;
    }

    /**
     * Shows the advertising label text, whereas setLabelIndicator shows branding markup.
     */
    private void setAdLabel(final String text) {
        if (containerWrapper != null) {
            containerWrapper.displayAdvertisingLabel(text);
        }
    }

    private void setLabelIndicator(String label) {
        if (containerWrapper != null) {
            containerWrapper.displayBrandingMarkup(label);
        }
    }

    /**
     * Stretches the container to the parent's width and sets its height to the viewport height
     * converted from dp.
     */
    private void fitContainerHeight() {
        if (adViewContainer != null) {
            SizeManager.setSize(adViewContainer,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtil.dpToPx(javaScriptBridge.getViewportHeight(), context));
        }
    }

    @Override
    public void resume() {
    }

    /**
     * Acts only on the first video element; a video that is already paused is played and then
     * paused again.
     */
    @Override
    public void pause() {
        if (adView != null) {
            adView.runScript("var vid = document.querySelector('video');if(vid) {if(vid.paused) {vid.play();} vid.pause();}");
        }
    }

    @Override
    public void stop() {
        // stopped is set before this method takes the lock that registerVolumeObserver also holds.
        // An observer is therefore either registered earlier and removed here, or not registered
        // at all.
        stopped = true;
        synchronized (this) {
            if (context != null && volumeObserver != null) {
                context.getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
            }
        }
        mainHandler.removeMessages(0);
        mainHandler.removeCallbacks(refreshTask);
        // The session is copied to a local, then the field is cleared, so it is shut down only
        // once.
        AdSession session = omSession;
        if (session != null) {
            session.a();
            omSession = null;
            VISXLog.log(LogType.CONSOLE_REMOTE_LOGGING, "VisxAdSDKManager", "OMSessionStopped",
                    VisxLogLevel.DEBUG, "stopOMSDKSession", this);
        }
        if (audioFocusHandler != null) {
            audioFocusHandler.releaseAudioFocus();
            audioFocusHandler = null;
        }

        // If a backfill adapter exists, it is destroyed and detached.
        if (backfillingHandler != null) {
            VisxMediationAdapter adapter = backfillingHandler.mediationAdapter;
            if (adapter != null) {
                adapter.destroy();
                backfillingHandler.mediationAdapter = null;
            }
        }

        // These lists are static fields of UnderstitialHandler, so clearing them affects every
        // manager in the process.
        if (UnderstitialHandler.scrollChangeListeners != null)
            if (UnderstitialHandler.scrollChangeListeners.size() > 0)
                UnderstitialHandler.scrollChangeListeners.clear();

        if (UnderstitialHandler.recyclerScrollListeners != null)
            if (UnderstitialHandler.recyclerScrollListeners.size() > 0)
                UnderstitialHandler.recyclerScrollListeners.clear();

        // Web view teardown is posted to the UI thread; with a null context it is dropped and only
        // a warning is logged.
        runOnUiThread(this::destroyAdView);
        VISXLog.log(LogType.CONSOLE_REMOTE_LOGGING, "VisxAdSDKManager", "WebViewDidDeinit", VisxLogLevel.DEBUG, "stop", this);
        VISXLog.log(LogType.CONSOLE_REMOTE_LOGGING, "VisxAdSDKManager",
                "AdViewDeinit AdUnitID: " + adUnitId + " AdvertiserID: " + advertiserId,
                VisxLogLevel.DEBUG, "stop", this);

        if (crossPlatformUnderstitialHandler != null)
            crossPlatformUnderstitialHandler = null;

        if (manualUnderstitialHandler != null) {
            if (manualUnderstitialHandler.timer != null)
                manualUnderstitialHandler.timer.cancel();
            manualUnderstitialHandler = null;
        }

        // Resets the shared timeout to -1, which buildAdRequest treats as no override and replaces
        // with the targeting expiration.
        ExpirationTimeoutUtil.timeout = -1;
    }

    @Override
    public void renderAd() {
        // Requires headerBiddingHandler, which initAdView creates.
        headerBiddingHandler.rendered = true;
    }

    @Override
    public void setUnderstitial(View view) {
        // This view's bounds also drive the width measured in initAdView and refreshAd.
        this.understitialView = view;
        this.understitialType = "standard";
        UnderstitialHandler.startUnderstitial(UnderstitialHandler.UnderstitialType.STANDARD, understitialFlag, this);
    }

    @Override
    public void setUnderstitialMini(View view) {
        this.understitialView = view;
        this.understitialType = "mini";
        UnderstitialHandler.startUnderstitial(UnderstitialHandler.UnderstitialType.MINI, understitialFlag, this);
    }

    @Override
    public void setViewValues(double viewPercentage) {
        // Passes zero for every coordinate and offset, and does nothing while no web view exists.
        if (adView != null) {
            setViewValues(viewPercentage, 0, 0, 0, 0);
        }
    }

    @Override
    public void setViewValues(double viewPercentage, double viewCoordX, double viewCoordY, double coordOffsetX, double coordOffsetY) {

        // Only understitial types are updated. The handler is created lazily, and only the
        // percentage and the x coordinate are forwarded.
        if (adType.equals("understitial") || adType.equals("understitial-mini")) {
            if (crossPlatformUnderstitialHandler == null)
                crossPlatformUnderstitialHandler = new ManualUnderstitialHandlerCrossPlatform();
            crossPlatformUnderstitialHandler.updateValues(viewPercentage, viewCoordX, this);
        }
    }

    @Override
    public void showModalInterstitial() {

        // A backfilling handler takes precedence. If it exists but has no adapter, nothing is
        // shown.
        if (backfillingHandler != null) {
            VisxMediationAdapter adapter = backfillingHandler.mediationAdapter;
            if (adapter != null) {
                adapter.show();
            }
        } else {

            // Registered before the activity starts, under the same ad unit id that createIntent
            // receives.
            containersByAdUnit.put(adUnitId, adViewContainer);
            Context context = this.context;
            Intent intent = VisxInterstitialActivity.createIntent(context, adUnitId, interstitialOrientation)
                    .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            try {
                // A finishing Activity, or any exception from the cast or the start, is reported
                // through showError and no activity is started.
                if (((Activity) context).isFinishing()) {
                    VisxInterstitialActivity.showError("Visx Interstitial start failed. Activity context starting the Modal Interstitial isFinishing", this);
                } else {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                VisxInterstitialActivity.showError(Log.getStackTraceString(e), this);
            }
        }
    }

    /**
     * Registers at most one observer per manager, and never after stop. Hardware volume keys are
     * bound to the media stream, Settings.System is observed with descendants, and onChange(true)
     * pushes the current volume to the creative immediately.
     */
    public synchronized void registerVolumeObserver() {
        if (stopped) {
            return;
        }
        if (context != null && volumeObserver == null) {
            MediaVolumeHelper.MediaChangeCallback mediaChangeCallback = () -> notifyAudioVolumeChange();

            ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
            final ContentObserver volumeObserver = new MediaVolumeHelper.SettingsContentObserver(
                    new Handler(Looper.getMainLooper()),
                    mediaChangeCallback);
            context.getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI,
                    true,
                    volumeObserver);
            this.volumeObserver = volumeObserver;
            volumeObserver.onChange(true);
        }
    }

    @Override
    public void updateUnderstitialPosition() {
        // Requires adViewContainer; without an understitial handler nothing moves.
        if (adViewContainer.getUnderstitialHandler() != null) {
            UnderstitialHandler understitialHandler = adViewContainer.getUnderstitialHandler();
            understitialHandler.updatePosition(understitialHandler.type);
        }
    }

    /**
     * Builds and sends the ad request. It merges publisher targeting, user ID, location, device,
     * consent and app values into one map, encodes it as a query string and issues a GET. Nothing
     * is sent unless the device is in portrait orientation.
     */
    public synchronized void buildAdRequest() throws PackageManager.NameNotFoundException, IOException {
        // evaluate ID, parameters
        HashMap<String, String> newParamMap = new HashMap<>();
        String key, value;

        for (Map.Entry<String, String> entry : targetingParams.entrySet()) {
            key = entry.getKey();
            value = entry.getValue();

            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                try {
                    // UTF-8 is always available, so the empty catch is not expected to run. Values
                    // stay raw here because the URL builder encodes every value later.
                    key = URLEncoder.encode(entry.getKey(), "UTF-8");
                } catch (UnsupportedEncodingException ignore) {
                }

                newParamMap.put(key, value);
            }
        }

        HashMap<String, String> paramMapWithUserInfo = new HashMap<>();
        // The targeting object is a process-wide singleton, so values written below persist into
        // the next request.
        if (VISXAdTargeting.instance == null) {
            VISXAdTargeting.instance = new VISXAdTargeting();
        }
        VISXAdTargeting.targetingString = "";
        RemoteConfigHandler remoteConfig = RemoteConfigHandler.instance;
        if (remoteConfig != null) {
            List<ParametersItem> parameters = remoteConfig.getParameters(adUnitId, "delivery");
            if (!parameters.isEmpty()) {
                Iterator<ParametersItem> iterator = parameters.iterator();
                if (iterator.hasNext()) {
                    Objects.requireNonNull(iterator.next());
                    throw new NullPointerException();
                }
            }
        }
        VISXAdTargeting targeting = VISXAdTargeting.instance;

        // location
        if (this.context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            LocationHelper.locationPermissionGranted = true;
            LocationManager locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (gpsLocation != null && networkLocation != null) {
                    if (gpsLocation.getTime() > networkLocation.getTime()) {
                        LocationHelper.setLocation(gpsLocation);
                    } else {
                        LocationHelper.setLocation(networkLocation);
                    }
                } else if (gpsLocation != null) {
                    LocationHelper.setLocation(gpsLocation);
                } else if (networkLocation != null) {
                    LocationHelper.setLocation(networkLocation);
                }
            }
        } else {
            LocationHelper.locationPermissionGranted = false;
            Log.w("VISX_SDK --->", "Location Permission NOT Granted (SDK Check)");
        }

        // user info
        String userId = getUserId();
        if (TextUtils.isEmpty(userId)) {
            targeting.ifa = "00000000-0000-0000-0000-000000000000";
        } else {
            targeting.ifa = userId;
        }
        // dnt is written only when doNotTrack is set; otherwise the value already held by the
        // shared targeting instance is sent.
        if (doNotTrack) {
            targeting.dnt = "1";
        }
        if (limitAdTracking) {
            targeting.lmt = "1";
        } else {
            targeting.lmt = "0";
        }
        targeting.latitude = String.valueOf(LocationHelper.latitude);
        targeting.longitude = String.valueOf(LocationHelper.longitude);
        // Interstitials use the longer expiration value; a timeout other than -1 in
        // ExpirationTimeoutUtil overrides both.
        if (isInterstitial) {
            targeting.expiration = "1800";
        } else {
            targeting.expiration = "900";
        }

        Context context = this.context;
        String ifa = targeting.ifa;
        // A throwaway WebView is created just to read the default user-agent string.
        String userAgent = new WebView(context).getSettings().getUserAgentString();
        String bundleId = VISXAdTargeting.getAppBundle(context);
        String storeUrl;
        // Without an explicit store URL, a Play Store listing URL is built from the bundle ID, or
        // an empty string is used if the package lookup fails.
        if (!targeting.storeUrl.isEmpty()) {
            storeUrl = targeting.storeUrl;
        } else {
            try {
                storeUrl = "https://play.google.com/store/apps/details?id=" + VISXAdTargeting.getAppBundle(context);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                storeUrl = "";
            }
        }
        String appName;
        if (!targeting.appName.isEmpty()) {
            appName = targeting.appName;
        } else {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            int stringId = applicationInfo.labelRes;
            // A labelRes of 0 means the app label is not a resource, so the non-localised label is
            // used instead.
            appName = stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
        }
        String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        // Reads the IAB TCF values from the default shared preferences, with defaults of 0 and an
        // empty consent string.
        String gdprApplies = String.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getInt("IABTCF_gdprApplies", 0));
        String consentString = PreferenceManager.getDefaultSharedPreferences(context).getString("IABTCF_TCString", "");
        Activity activity = (Activity) context;
        String screenWidth = String.valueOf(DisplayUtil.getDisplayMetrics(activity).widthPixels);
        String screenHeight = String.valueOf(DisplayUtil.getDisplayMetrics(activity).heightPixels);
        String pixelRatio = String.valueOf(DisplayUtil.getDisplayMetrics(activity).density);
        int timeout = ExpirationTimeoutUtil.timeout;
        String expiration = timeout != -1 ? String.valueOf(timeout) : targeting.expiration;
        String lmt = targeting.lmt;
        String dnt = targeting.dnt;
        String latitude = targeting.latitude;
        String longitude = String.valueOf(targeting.longitude);
        // ltype is "1" when both the latitude and longitude strings are non-empty, and "2"
        // otherwise.
        String locationType = !TextUtils.isEmpty(targeting.latitude) && !TextUtils.isEmpty(targeting.longitude) ? "1" : "2";
        String deviceOrientation = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "l" : "p";
        Map<String, String> params = targeting.params;
        // Overwrites these keys in the shared targeting map on every call.
        if (params != null) {
            params.put("ifa", ifa);
            params.put("ua", userAgent);
            params.put("bi", bundleId);
            params.put("asu", storeUrl);
            params.put("an", appName);
            params.put("app_ver", versionName);
            params.put("gdpr_applies", gdprApplies);
            params.put("gdpr_consent", consentString);
            params.put("wrapperType", "visx_sdk_android");
            params.put("wrapperVersion", "2.1.0");
            params.put("wrapper_variant", "AAR");
            params.put("ip", "");
            params.put("evw", screenWidth);
            params.put("evh", screenHeight);
            params.put("pxratio", pixelRatio);
            params.put("exp", expiration);
            params.put("lmt", lmt);
            params.put("dnt", dnt);
            params.put("omidpn", "Adpartner");
            params.put("omidpv", "1.3.23-Adpartner");
            params.put("lat", latitude);
            params.put("lon", longitude);
            params.put("ltype", locationType);
            params.put("edo", deviceOrientation);
            params.put("schain", "");
        }
        // Merge order: targeting values first, then auid and app_domain, then publisher params, so
        // a publisher key wins over any earlier value.
        paramMapWithUserInfo.putAll(targeting.params);
        paramMapWithUserInfo.put("auid", adUnitId);
        paramMapWithUserInfo.put("app_domain", appDomain);
        paramMapWithUserInfo.putAll(newParamMap);

        VISXLog.log(LogType.REMOTE_LOGGING, "VisxAdSDKManager",
                "Ad Request Ready with paramMap: " + paramMapWithUserInfo, VisxLogLevel.DEBUG, "sendAsync()", this);

        boolean hasVerticalOrientation;
        // In landscape or an undefined orientation, no request is sent and no failure is reported,
        // only a log message.
        if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            hasVerticalOrientation = true;
        } else {
            hasVerticalOrientation = false;
            Log.e("OrientationHandler", "VIS.X SDK Does not support Landscape mode");
        }

        if (hasVerticalOrientation) {
            HttpConnection httpConnection = new HttpConnection(new BaseNetworkManager.VISXAdUnitIDResponseHandler(this));
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("https://t.adserver.example/adj");
            // Each pair becomes key=encodedValue, joined with &; a null value gives key=. HashMap
            // order is unspecified, so parameter order varies. For example, auid 123 and an "My
            // App" give ?auid=123&an=My+App in either order.
            if (!paramMapWithUserInfo.isEmpty()) {
                urlBuilder.append("?");
                int index = 0;
                for (String paramKey : paramMapWithUserInfo.keySet()) {
                    String paramValue = paramMapWithUserInfo.get(paramKey);
                    urlBuilder.append(paramKey);
                    urlBuilder.append("=");
                    if (paramValue != null) {
                        try {
                            paramValue = URLEncoder.encode(paramValue, "UTF-8");
                        } catch (UnsupportedEncodingException ignore) {
                        }
                        urlBuilder.append(paramValue);
                    }
                    // Adds & after every pair except the last, so the query never ends with &.
                    if (index != paramMapWithUserInfo.size() - 1) {
                        urlBuilder.append("&");
                    }
                    index++;
                }
            }
            String bufferedUrl = urlBuilder.toString();
            // Redirects are not followed, so the response handler sees the first response
            // directly.
            httpConnection.followRedirects = false;
            httpConnection.connect(HttpConnection.HttpMethod.GET, bufferedUrl, null);
            this.internalTracker.onAdRequestStarted(null);
        } else {
            String handleOrientationMsg = "When orientation is locked and app is NOT in Portrait orientation, creative is not provided";
            Log.w("VISX_SDK --->", handleOrientationMsg);
        }
    }

    /**
     * Injects the ad type as a single-quoted JS string, and does nothing until both the container
     * and the web view exist.
     */
    public void initPlacementEffect() {
        if (adViewContainer != null && adView != null) {
            adView.runScript("mraid.initPlacementEffect('" + getAdType() + "');");
        }
    }

    /**
     * Loads htmlContent into the web view. It injects the measurement script outside HTML
     * comments, then attaches the close region, sizing and label; htmlContent must hold the
     * creative before this runs.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setupAdView() {
        // Interstitials lock orientation here; refreshAd unlocks it for the next request.
        if (isInterstitial) {
            orientationHandler.locked = true;
        }

        RemoteConfigHandler remoteConfig = RemoteConfigHandler.instance;
        if (remoteConfig != null) {
            this.remoteLogger = new VisxRemoteLogger(remoteConfig.getParameters(adUnitId, "logging"));
        }
        internalTracker.onAdLoadingStarted(this);
        // An existing view is detached and reloaded rather than recreated; a new one is built only
        // after stop has destroyed the old view.
        if (adView != null) {
            adViewContainer.removeView(adView);
        }

        if (adView != null) {
            adView.reload();
        } else {
            adView = new VisxAdView(context, javaScriptBridge, this);
        }

        adView.setId(50);
        // A one-shot listener; see onAdViewTouch.
        adView.setOnTouchListener(this::onAdViewTouch);
        adViewContainer.addCustomView(adView);

        if (javaScriptBridge != null) {
            javaScriptBridge.deactivateAlertData();
        }

        adView.setClickable(true);
        String html = htmlContent;
        AssetManager assets = context.getAssets();
        String omidScript;
        // A missing measurement script asset is logged and rethrown, which aborts setup before any
        // HTML is loaded.
        try (InputStream stream = assets.open("visx/omsdk-v1.js")) {
            byte[] buffer = new byte[stream.available()];
            int read = stream.read(buffer);
            omidScript = new String(buffer, 0, read, "UTF-8");
        } catch (IOException e) {
            String failureMsg = "Omid resource not found. Exception:" + Log.getStackTraceString(e);
            VISXLog.log(LogType.REMOTE_LOGGING, "OMSDKUtil", "OMSessionFailed : " + failureMsg, VisxLogLevel.INFO,
                    "sendOMSDKImpression", this);
            throw new UnsupportedOperationException("Omid resource not found", e);
        }
        String scriptTag = "<script type=\"text/javascript\">" + omidScript + "</script>";
        a_2.a(html, "HTML is null or empty");

        // collect the ranges of HTML comments, the script must not be injected inside them
        ArrayList<int[]> commentRanges = new ArrayList<>();
        int length = html.length();
        int position = 0;
        while (position < length) {
            // Each range holds the index of "<!--" and the index of "-->", and an unclosed comment
            // runs to the end of the string. For example, "<!--a-->x<!--b" gives [0,5] and [9,14].
            int commentStart = html.indexOf("<!--", position);
            if (commentStart >= 0) {
                int commentEnd = html.indexOf("-->", commentStart);
                int[] range = new int[2];
                if (commentEnd >= 0) {
                    range[0] = commentStart;
                    range[1] = commentEnd;
                    commentRanges.add(range);
                    position = commentEnd + 3;
                    continue;
                }
                range[0] = commentStart;
                range[1] = length;
                commentRanges.add(range);
            }
            // Ends the scan when no further comment exists or the last comment is unclosed; a
            // closed comment continues the loop from just after "-->".
            position = length;
        }
        int[][] ranges = commentRanges.toArray(new int[0][]);
        StringBuilder builder = new StringBuilder(html.length() + scriptTag.length() + 16);
        // Tries the anchors in order: after the head start, before the head end, after the body
        // start, before the body end, after the html start, before the html end, then before the
        // fallback tag. The first success supplies the builder's text; if none succeeds, the
        // script is prepended.
        htmlContent = HtmlScriptInjector.injectAfter(html, builder, HtmlScriptInjector.HEAD_START_TAG, scriptTag, ranges)
                || HtmlScriptInjector.injectBefore(html, builder, HtmlScriptInjector.HEAD_END_TAG, scriptTag, ranges)
                || HtmlScriptInjector.injectAfter(html, builder, HtmlScriptInjector.BODY_START_TAG, scriptTag, ranges)
                || HtmlScriptInjector.injectBefore(html, builder, HtmlScriptInjector.BODY_END_TAG, scriptTag, ranges)
                || HtmlScriptInjector.injectAfter(html, builder, HtmlScriptInjector.HTML_START_TAG, scriptTag, ranges)
                || HtmlScriptInjector.injectBefore(html, builder, HtmlScriptInjector.HTML_END_TAG, scriptTag, ranges)
                || HtmlScriptInjector.injectBefore(html, builder, HtmlScriptInjector.FALLBACK_TAG, scriptTag, ranges)
                ? builder.toString() : scriptTag + html;

        String content = "" + htmlContent;
        String url = "https://mobile-sdk-android.adserver.example";
        String userAgent = new WebView(context).getSettings().getUserAgentString();

        // Loads the content with a base URL, so relative references and the page origin resolve
        // against it; no history URL is given.
        adView.loadDataWithBaseURL(url, content, "text/html", "utf-8", null);
        VISXLog.log(LogType.CONSOLE_REMOTE_LOGGING, "VisxAdSDKManager", "WebViewDidInit URL: " + url + " UserAgent: " + userAgent, VisxLogLevel.DEBUG, "setupAdView", this);


        // New client instances replace the ones attached in initAdView.
        adView.setWebViewClient(new CustomWebViewClient(this));
        adView.setWebChromeClient(new CustomWebChromeClient(this));

        // The close region is created once and reused, and is added only while it has no parent,
        // so repeated setups do not add it twice.
        if (closeEventRegion == null) {
            closeEventRegion = new CloseEventRegion(context);
            closeEventRegion.setOnClickListener(this::onCloseClicked);
        }
        if (closeEventRegion.getParent() == null) {
            adViewContainer.addCustomView(closeEventRegion);
        }
        CloseHandler.updateCloseRegion(isInterstitial, this);
        CloseHandler.setCloseButtonPosition(EnhancedMraidProperties.CloseButtonPosition.TOP_RIGHT, this);

        // Interstitials always show the close button; for other ads, CloseHandler decides
        // visibility.
        if (isInterstitial) {
            CloseHandler.setCloseButtonVisibility(true, this);
        }

        adViewContainer.setVisibility(View.VISIBLE);
        adView.setVisibility(View.VISIBLE);
        SizeManager.setSize(containerWrapper, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The external label is shown only when labels are enabled, nothing has overridden them
        // and the label is non-empty; each other case only logs a warning.
        if (this.showAdLabel) {
            if (!this.adLabelOverridden) {
                if (!this.externalAdLabel.isEmpty()) {
                    containerWrapper.displayAdvertisingLabel(this.externalAdLabel);
                } else {
                    Log.w("VISX_SDK --->", "External Advertising Label is empty, will be ignored");
                }
            } else {
                String adLabelOverridingMsg = "API or Creative is overriding Ad Label display";
                Log.w("VISX_SDK --->", adLabelOverridingMsg);
            }

        }
        VISXLog.log(LogType.CONSOLE_REMOTE_LOGGING, "VisxAdSDKManager",
                "AdViewInit AdUnitID: " + adUnitId + " AdvertiserID: " + advertiserId,
                VisxLogLevel.DEBUG, "setupAdView", this);
    }

    /**
     * Starts a new request cycle. After the first request, autoSize resets the effect to banner,
     * re-measures the width and tears down understitial state. Any pending request is then
     * replaced by a new ServerRequestTask, and the state and orientation are reset.
     */
    public void refreshAd() {
        if (!adRequestEnabled) {
            return;
        }
        if (autoSize && !firstRequest) {
            // Also pushes "banner" into the current creative through initPlacementEffect.
            setEffectType("banner");
            width = DisplayUtil.pxToDp(DisplayUtil.getViewBounds(context, understitialView).width(), context);
            UnderstitialHandler.registerCleanup(this);
            cancelUnderstitialTimer();
            if (adView != null)
                adView.setY(0);
        } else {
            firstRequest = false;
        }

        // Pending work is removed before posting, so at most one request task is queued at a time.
        mainHandler.removeMessages(0);
        mainHandler.removeCallbacks(refreshTask);
        refreshTask = new ServerRequestTask(this);
        mainHandler.post(refreshTask);

        adState = 1;
        if (orientationHandler != null) {
            // Returns the orientation handler to its defaults and unlocks it after setupAdView
            // locked it for an interstitial.
            orientationHandler.orientation = "none";
            orientationHandler.enabled = true;
            orientationHandler.savedOrientation = -999;
            orientationHandler.locked = false;
        }
    }

    /**
     * Interstitials never auto-size here, whatever the autoSize setting.
     */
    public boolean shouldAutoSize() {
        return !isInterstitial && autoSize;
    }

    @Override
    public void setMaxSizeHeight(int maxSizeHeight) {
        // Stored only; -1 is the default until this is called.
        this.maxSizeHeight = maxSizeHeight;
    }
}
