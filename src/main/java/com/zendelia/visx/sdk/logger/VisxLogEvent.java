/*
 * Catalogues named log events, each carrying a name and an alias string, which are equal in every
 * constant shown. Two static maps look a constant up by either string. Callers log the string
 * rather than the constant, as when HeaderBiddingHandler passes HB_DISABLED.name to VISXLog.log.
 * Lookups must use the strings written here, which often differ from the Java constant name, while
 * Enum.valueOf accepts only the constant name.
 */
package com.zendelia.visx.sdk.logger;

import java.util.HashMap;
import java.util.Map;

public enum VisxLogEvent {

    /*
     * Ad Events
     */
    AD_REQUEST_STARTED("AdRequestStarted", "AdRequestStarted"),
    AD_RESPONSE_RECEIVED("AdResponseReceived", "AdResponseReceived"),
    AD_LOADING_FAILED("AdLoadingFailed", "AdLoadingFailed"),
    AD_LOADING_FINISHED("AdLoadingFinished", "AdLoadingFinished"),
    /**
     * The string drops the Ad prefix, so byName needs "SizeChange", whereas valueOf would need
     * "AD_SIZE_CHANGE".
     */
    AD_SIZE_CHANGE("SizeChange", "SizeChange"),
    AD_EFFECT_CHANGE("EffectChange", "EffectChange"),
    AD_CLOSED("AdClosed", "AdClosed"),
    AD_CLICKED("AdClicked", "AdClicked"),
    AD_LANDING_PAGE_OPENED("LandingPageOpened", "LandingPageOpened"),
    AD_LEFT_APP("AdLeftApplication", "AdLeftApplication"),
    AD_RESUME_APP("AdResumeApplication", "AdResumeApplication"),
    AD_VIDEO_FINISHED("VideoFinished", "VideoFinished"),
    AD_INTERSTITIAL_WILL_BE_CLOSED("InterstitialWillBeClosed", "InterstitialWillBeClosed"),
    AD_INTERSTITIAL_CLOSED("InterstitialClosed", "InterstitialClosed"),

    /*
     * WebView Events
     */
    MRAID_OPEN_SUCCESS("MraidOpenSuccess", "MraidOpenSuccess"),
    /**
     * The constant ends in FAIL while its string ends in Failed; the same holds for
     * VISX_MESSAGE_BELOW_FAIL.
     */
    MRAID_OPEN_FAIL("MraidOpenFailed", "MraidOpenFailed"),
    LANDING_PAGE_SUCCESS("LandingPageSuccess", "LandingPageSuccess"),
    LANDING_PAGE_FAILED("LandingPageFailed", "LandingPageFailed"),
    MRAID_STORE_PICTURE_FAILED("MraidStorePictureFailed", "MraidStorePictureFailed"),
    /**
     * Lookups must match this string letter for letter, including the spelling Calender, which
     * differs from the constant name.
     */
    MRAID_CREATE_CALENDAR_FAILED("MraidCreateCalenderFailed", "MraidCreateCalenderFailed"),
    MRAID_PLAY_VIDEO_STARTED("MraidPlayVideoStarted", "MraidPlayVideoStarted"),
    MRAID_PLAY_VIDEO_FINISHED("MraidPlayVideoFinished", "MraidPlayVideoFinished"),
    MRAID_PLAY_VIDEO_FAILED("MraidPlayVideoFailed", "MraidPlayVideoFailed"),
    MRAID_EXPAND_SUCCESS("MraidExpandSuccess", "MraidExpandSuccess"),
    MRAID_EXPAND_FAILED("MraidExpandFailed", "MraidExpandFailed"),
    MRAID_RESIZE_SUCCESS("MraidResizeSuccess", "MraidResizeSuccess"),
    MRAID_RESIZE_FAILED("MraidResizeFailed", "MraidResizeFailed"),
    MRAID_CUSTOM_CLOSE_FAILED("MraidCustomCloseFailed", "MraidCustomCloseFailed"),
    AUDIO_MANAGER_FAILED("AudioManagerFailed", "AudioManagerFailed"),
    AUDIO_MANAGER_CRASHED("AudioManagerCrashed", "AudioManagerCrashed"),

    /*
     * WebViewManager Events
     */
    WEB_VIEW_DID_INIT("WebViewDidInit", "WebViewDidInit"),
    WEB_VIEW_DID_FINISH_LOADING("WebViewDidFinishLoading", "WebViewDidFinishLoading"),
    WEB_VIEW_HAS_FAILED("WebViewHasFailed", "WebViewHasFailed"),
    WEB_VIEW_HAS_CRASHED("WebViewHasCrashed", "WebViewHasCrashed"),
    WEB_VIEW_DID_DEINIT("WebViewDidDeinit", "WebViewDidDeinit"),
    /**
     * Logged as JavaScriptBridgeNotFound, without the WebView prefix of the constant.
     */
    WEB_VIEW_JS_BRIDGE_NOT_FOUND("JavaScriptBridgeNotFound", "JavaScriptBridgeNotFound"),
    /*
     * Visx Video Events
     */
    VISX_VIDEO_FINISHED("VisxVideoFinished", "VisxVideoFinished"),
    VISX_VIDEO_CANCELED("VisxVideoCanceled", "VisxVideoCanceled"),
    VISX_VIDEO_MUTED("VisxVideoMuted", "VisxVideoMuted"),
    VISX_VIDEO_UNMUTED("VisxVideoUnmuted", "VisxVideoUnmuted"),
    /*
     * VISX Custom Events
     */
    VISX_MESSAGE_ABOVE_SUCCESS("VisxMessageAboveSuccess", "VisxMessageAboveSuccess"),
    VISX_MESSAGE_ABOVE_FAILED("VisxMessageAboveFailed", "VisxMessageAboveFailed"),
    VISX_MESSAGE_BELOW_SUCCESS("VisxMessageBelowSuccess", "VisxMessageBelowSuccess"),
    VISX_MESSAGE_BELOW_FAIL("VisxMessageBelowFailed", "VisxMessageBelowFailed"),
    VISX_MAX_SIZE_VIOLATION("VisxMaxSizeViolation", "VisxMaxSizeViolation"),
    VISX_ON_SCROLL_ENABLE_SUCCESS("VisxOnScrollEnableSuccess", "VisxOnScrollEnableSuccess"),
    VISX_ON_SCROLL_ENABLE_FAILED("VisxOnScrollEnableFailed", "VisxOnScrollEnableFailed"),

    /*
     * OMAnalyticsManager Events
     */
    OM_INITIALIZED("OMInitialized", "OMInitialized"),
    OM_SESSION_STARTED("OMSessionStarted", "OMSessionStarted"),
    OM_SESSION_STOPPED("OMSessionStopped", "OMSessionStopped"),
    OM_SESSION_FAILED("OMSessionFailed", "OMSessionFailed"),
    OM_CONTEXT_FAILED("OMContextFailed", "OMContextFailed"),
    OM_PARTNER_UNKNOWN("OMPartnerUnknown", "OMPartnerUnknown"),
    OM_CONFIG_FAILED("OMConfigurationFailed", "OMConfigurationFailed"),

    /*
     * Ad Manager Events
     */
    AD_RENDER_FAILED("AdRenderingFailedWithException", "AdRenderingFailedWithException"),
    AD_VIEW_FAILED("AdViewFailedWithException", "AdViewFailedWithException"),
    AD_VIEW_EXPIRED("AdViewHasExpired", "AdViewHasExpired"),
    AD_VIEW_INIT("AdViewInit", "AdViewInit"),
    AD_VIEW_ADDED("AdViewAdded", "AdViewAdded"),
    AD_VIEW_DEINIT("AdViewDeinit", "AdViewDeinit"),
    AD_VIEW_CRASHED("AdViewCrashed", "AdViewCrashed"),

    /*
     * Header Bidding
     */
    HB_DISABLED("HeaderBiddingDisabled", "HeaderBiddingDisabled"),
    HB_NO_PRICE("HeaderBiddingNoPrice", "HeaderBiddingNoPrice"),
    /**
     * This constant repeats the strings of HB_NO_PRICE. Because the static block puts later
     * constants last, byName and byAlias map "HeaderBiddingNoPrice" to HB_NO_CURRENCY, and each
     * map holds one entry fewer than there are constants.
     */
    HB_NO_CURRENCY("HeaderBiddingNoPrice", "HeaderBiddingNoPrice"),

    /**
     * Interstitial Ad Events
     */
    INTERSTITIAL_FAILED("InterstitialFailed", "InterstitialFailed"),
    /**
     * The string reads InterstitialAlreadyCalled, so a lookup under the constant's wording finds
     * nothing.
     */
    INTERSTITIAL_CALLED("InterstitialAlreadyCalled", "InterstitialAlreadyCalled"),
    /**
     * Effect Events
     */
    UNDERSTITIAL_EFFECT_SUCCESS("UnderstitialEffectSuccess", "UnderstitialEffectSuccess"),
    UNDERSTITIAL_EFFECT_FAILED("UnderstitialEffectFailed", "UnderstitialEffectFailed"),
    /**
     * Lookups use this exact string, StickyEffectSucces, which is spelled differently from the
     * constant.
     */
    STICKY_EFFECT_SUCCESS("StickyEffectSucces", "StickyEffectSucces"),
    STICKY_EFFECT_FAILED("StickyEffectFailed", "StickyEffectFailed"),
    BRANDED_TAKEOVER_EFFECT_SUCCESS("BrandedTakeoverSuccess", "BrandedTakeoverSuccess"),
    BRANDED_TAKEOVER_EFFECT_FAILED("BrandedTakeoverFailed", "BrandedTakeoverFailed"),


    /*
     * Layout Violations
     */

    LAYOUT_CONSTRAINT_VIOLATION("LayoutConstraintViolation", "LayoutConstraintViolation"),
    WRAPPER_CONSTRAINT_VIOLATION("WrapperConstraintViolation", "WrapperConstraintViolation"),
    /**
     * Logged as UIThreadNullException, a different wording from the constant name.
     */
    UI_THREAD_NULL_POINTER("UIThreadNullException", "UIThreadNullException"),
    VIEWABLE_STATE_VIOLATION("ViewableStateViolation", "ViewableStateViolation"),
    ANCHOR_VIEW_NOT_FOUND("AnchorViewNotFound", "AnchorViewNotFound"),
    CLOSE_BUTTON_FAILED("CloseButtonFailed", "CloseButtonFailed"),

    /**
     * The semicolon closes the constant list; new events go above it, and declaration order sets
     * ordinal() and the order that values() returns.
     */
    ;

    /**
     * The event name
     */
    public final String name;

    /**
     * The event alias
     */
    public final String alias;

    /**
     * Instantiates this object with the given name and alias.
     *
     * @param name  the event name
     * @param alias the event alias
     */
    VisxLogEvent(String name, String alias) {
        // The constructor only stores the strings. It cannot fill byName or byAlias, because enum
        // constants are built before those static maps are initialised, so the maps would still be
        // null here.
        this.name = name;
        this.alias = alias;
    }

    /**
     * Events by their name.
     */
    public static final Map<String, VisxLogEvent> byName = new HashMap<>();

    /**
     * Events by their alias.
     */
    public static final Map<String, VisxLogEvent> byAlias = new HashMap<>();

    static {
        // Runs once when the class loads, after all constants and both maps exist. It must stay
        // below the map declarations, or reading them here becomes an illegal forward reference.
        for (VisxLogEvent v : values()) {
            byName.put(v.name, v);
            byAlias.put(v.alias, v);
        }
    }
}
