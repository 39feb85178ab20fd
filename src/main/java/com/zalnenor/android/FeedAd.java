package com.zalnenor.android;

import android.content.Context;
import android.util.Log;

import com.PinkiePie;
import com.zalnenor.android.core.FeedAdSdk;
import com.zalnenor.android.core.FeedAdService;
import com.zalnenor.android.min.ApiConfig;
import com.zalnenor.android.min.AdServiceConnector;
import com.zalnenor.android.min.ConfigException;
import com.zalnenor.android.min.ConsentManager;
import com.zalnenor.android.min.ConsentManagerFactory;
import com.zalnenor.android.min.GenderParameter;
import com.zalnenor.android.min.Logger;
import com.zalnenor.android.min.PlaybackState;
import com.zalnenor.android.min.Preconditions;
import com.zalnenor.android.min.SdkError;
import com.zalnenor.android.min.ServiceUnavailableException;
import com.zalnenor.android.min.StateUtils;
import com.zalnenor.android.min.UserInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.regex.Pattern;

/**
 * {@link FeedAd} is the main facade of the entire SDK.
 *
 * It gives access to <strong>all</strong> public API and ways to control the ad requests.
 */
public final class FeedAd {

  /**
   * Current version of the SDK.
   */
  public static final String VERSION = "1.6.0";

  /**
   * Log-Tag for integration-related logs.
   */
  public static final String TAG = "FeedAd";

  /**
   * Runs of lowercase letters and digits, each optionally followed by one '-' or '_'. "my-ad_1"
   * and "ad-" match. "-ad", "a--b" and "Ad" do not.
   */
  private static final Pattern PLACEMENT_ID_PATTERN = Pattern.compile("^[a-z0-9]+(?:[-_][a-z0-9]+)*[-_]?$");

  /**
   * {@link FeedAd} is not instantiable.
   */
  private FeedAd() {}

  /**
   * Adds a {@link FeedAdListener} to receive state events.
   *
   * @param listener the listener instance to add
   */
  public static synchronized void addListener(@NotNull final FeedAdListener listener) {
    // Class-level lock shared with removeListener, so adding and removing never interleave.
    FeedAdSdk.getInstance().listenerHub.listeners.add(listener);
  }

  /**
   * Checks, if an Ad Request can be sent to the FeedAd Ad Server for the given Placement id.
   *
   * @param placementId Placement Id of the ad you intend to request
   * @return true, if the request can be made, false otherwise
   */
  public static boolean canRequestAd(@NotNull final String placementId) {
    return !FeedAdSdk.getInstance().adBlocker.isBlocked(placementId);
  }

  /**
   * Returns the {@link CustomParameters}.
   *
   * @return with this {@link CustomParameters}
   * @see CustomParameters
   */
  @NotNull
  public static CustomParameters customParameters() {
    return FeedAdSdk.getInstance().customParameters;
  }

  /**
   * @deprecated Please use {@link #init(Context, String, FeedAdSdkOptions)} to be forwards-compatible.
   */
  @Deprecated
  public static void init(@NotNull final Context applicationContext, @NotNull final String publisherId) {
    // Null options become the defaults inside the full init.
    init(applicationContext, publisherId, null);
  }

  /**
   * Initializes the SDK in behalf of the publisher with ID "publisherId".
   * This has be to be called before any other method call. A good place is in your {@link android.app.Application#onCreate}.
   *
   * The call is ignore if the SDK was not registered before (usually done by auto-registration),
   * or if this method was called more than once.
   *
   * @param applicationContext your {@link android.app.Application}'s context
   * @param publisherId        the ID of the publisher
   * @param options            the global options
   */
  public static void init(@NotNull final Context applicationContext, @NotNull final String publisherId,
                          @Nullable FeedAdSdkOptions options) {
    final FeedAdSdk sdk = FeedAdSdk.getInstance();
    // Only the application context is handed on, so an Activity passed in is not held by the
    // connector or consent manager.
    final Context appContext = applicationContext.getApplicationContext();
    // Null falls back to the defaults: logging off, no consent wait and no location data.
    if (options == null) {
      options = FeedAdSdkOptions.newBuilder().build();
    }
    // Concurrent init calls run one after another. The isInitialized check makes every call after
    // the first successful one a no-op.
    synchronized (sdk) {
      if (!sdk.isRegistered) {
        // Nothing is set up in this branch, and isInitialized stays false.
        Log.w("FeedAdALC", "Illegal State: FeedAd provider was not registered before initialization. Did you remove the Content Provider?");
      } else if (!sdk.isInitialized) {
        // Logging is switched first, so the output below already follows the caller's setting.
        Logger.enabled = options.enableLogging;
        if (!FeedAd.isSupported()) {
          Logger.warn("FeedAdALC", "FeedAd can only play ads on Android API level 18+");
        }
        boolean success = true;
        // An invalid publisher ID is reported to listeners with a null placement ID. isInitialized
        // then stays false, so init can be called again.
        try {
          sdk.apiConfig = new ApiConfig(publisherId);
        } catch (final ConfigException e) {
          success = false;
          final SdkError error = new SdkError(e);
          sdk.listenerHub.onError(null, error);
        }
        if (success) {
          sdk.sdkOptions = options;
          final UserInfo userInfo;
          // Lazily creates the shared UserInfo under the class lock. setConfig does the same, so
          // both end up with one instance whichever runs first.
          synchronized (UserInfo.class) {
            if (UserInfo.instance == null) {
              UserInfo.instance = new UserInfo();
            }
            userInfo = UserInfo.instance;
          }
          sdk.connectorHolder.connector = new AdServiceConnector(appContext, sdk.settings, sdk.apiConfig, userInfo);

          final ConsentManager consentManager = ConsentManagerFactory.create(appContext, options.waitForConsent);
          sdk.consentHolder.manager = consentManager;
          // hand over the tasks queued before the consent manager existed
          for (final Runnable task : sdk.consentHolder.pendingTasks) {
            consentManager.runWhenReady(task);
          }
          // Cleared after the handover, so no task is passed to the manager twice.
          sdk.consentHolder.pendingTasks.clear();

          // Set last, so the flag is true only once the connector and consent manager are in
          // place.
          sdk.isInitialized = true;
          Logger.info(TAG, "FeedAd "+VERSION+" initialized");
        }
      }
    }
  }

  /**
   * @deprecated Please use {@link #init(Context, String, FeedAdSdkOptions)} instead to be forwards-compatible.
   */
  @Deprecated
  public static void init(@NotNull final Context applicationContext, @NotNull final String publisherId, final boolean enableLogging) {
    init(applicationContext, publisherId, FeedAdSdkOptions.newBuilder().setEnableLogging(enableLogging).build());
  }

  /**
   * @deprecated Please use {@link #init(Context, String, FeedAdSdkOptions)} instead to be forwards-compatible.
   */
  @Deprecated
  public static void init(@NotNull final Context applicationContext, @NotNull final String publisherId,
                          final boolean enableLogging, final boolean waitForConsent) {
    init(applicationContext, publisherId, FeedAdSdkOptions.newBuilder().setEnableLogging(enableLogging).setWaitForConsent(waitForConsent).build());
  }

  /**
   * Checks if an ad is waiting or playing for the given Placement id.
   *
   * @param placementId the global ID of the associated placement
   * @return true the given Placement id has an active ad, false if not
   * @see #isRequesting(String)
   */
  public static boolean isActive(@NotNull final String placementId) {
    final FeedAdService service = FeedAdSdk.getInstance().service;
    // True only while the current request is for this placement and its state is WAITING or
    // PLAYING. A missing service, request or state yields false.
    return service != null
        && service.isCreated
        && service.currentRequest != null
        && service.currentRequest.isFor(placementId)
        && service.stateStore.current.get() != null
        && StateUtils.isAnyOf(service.stateStore.current.get().getState(),
            new PlaybackState[]{PlaybackState.WAITING, PlaybackState.PLAYING});
  }

  /**
   * Checks, if the sdk is currently requesting an ad for the given Placement id.
   *
   * @param placementId the global ID of the placement
   * @return true, if the SDK is requesting an ad for the given Placement id
   */
  public static boolean isRequesting(@NotNull final String placementId) {
    return FeedAdSdk.getInstance().isRequesting(placementId);
  }

  /**
   * Returns true, if the current device supports FeedAd.
   *
   * @return true, if the current device can handle FeedAd
   */
  public static boolean isSupported() {
    return true;
  }

  /**
   * Removes a previously registered listener.
   *
   * @param listener the listener instance to remove
   */
  public static synchronized void removeListener(final FeedAdListener listener) {
    FeedAdSdk.getInstance().listenerHub.listeners.remove(listener);
  }

  /**
   * Requests an ad for the given Placement id.
   *
   * @param placementId the placement ID to request an ad for
   */
  public static void requestAd(@NotNull final String placementId) {
    PinkiePie.DianePie();
  }

  /**
   * Requests an ad for the given Placement id with the given options.
   *
   * If the service is not available yet, the request is kept until it is.
   *
   * @param placementId  the placement ID to request an ad for
   * @param options the request options
   */
  public static void requestAd(@NotNull final String placementId, @Nullable final RequestOptions options) {
    Logger.debug(TAG, "manual ad request: "+placementId);
    final FeedAdSdk sdk = FeedAdSdk.getInstance();
    // Without init, the request is dropped after the warning and nothing is queued.
    if (!sdk.isInitialized) {
      Logger.warn("FeedAdALC", "Not initialized! Call FeedAd.init(...) to initialize the SDK");
    }
    if (sdk.isInitialized) {
      final FeedAdSdk.OptionsEntry optionsEntry;
      // The most recently added options entry decides. An empty stack means there are no placement
      // options.
      if (sdk.optionsStack.isEmpty()) {
        optionsEntry = null;
      } else {
        optionsEntry = sdk.optionsStack.get(sdk.optionsStack.size()-1);
      }
      final FeedAdOptions options2 = optionsEntry == null ? null : optionsEntry.options;
      // If the service isn't ready, or the top options prevent playback, the request is not sent
      // now.
      if (sdk.service == null || !sdk.service.isCreated || (options2 != null && options2.preventPlayback())) {
        // After a failed bind the request is not queued. Listeners receive an error for this
        // placement instead.
        if (sdk.bindFailed) {
          final SdkError error = new SdkError(new ServiceUnavailableException("could not bind FeedAd service", null, placementId, ""));
          sdk.listenerHub.onError(placementId, error);
        } else {
          // Only one pending request is held, so a newer call replaces an earlier one that was not
          // yet sent.
          sdk.pendingRequest.set(new FeedAdSdk.PendingRequest(placementId, options));
        }
      } else {
        sdk.service.requestAd(placementId, options);
      }
    }
  }

  /**
   * Requests an Interstitial Ad.
   *
   * @param context  the {@link Context}
   * @param placementId the ID of the placement to request the ad for
   * @param listener    a new instance of {@link InterstitialAdRequestListener} to be notified about
   *                    what's happening with the requested ad
   * @return a new {@link InterstitialAd} instance to control playback and the ad's larger lifecycle
   */
  @NotNull
  public static InterstitialAd requestInterstitialAd(@NotNull final Context context,
                                                     @NotNull final String placementId,
                                                     @NotNull final InterstitialAdRequestListener listener) {
    return FeedAd.requestInterstitialAd(context, placementId, listener, null);
  }

  /**
   * Requests an Interstitial Ad.
   *
   * @param context  the {@link Context}
   * @param placementId the ID of the placement to request the ad for
   * @param listener    a new instance of {@link InterstitialAdRequestListener} to be notified about
   *                    what's happening with the requested ad
   * @param options     options to influence the request
   * @return a new {@link InterstitialAd} instance to control playback and the ad's larger lifecycle
   */
  @NotNull
  public static InterstitialAd requestInterstitialAd(@NotNull final Context context,
                                                     @NotNull final String placementId,
                                                     @NotNull final InterstitialAdRequestListener listener,
                                                     @Nullable final RequestOptions options) {
    return FeedAdSdk.getInstance().createAd(context, placementId, listener, options);
  }

  /**
   * Requests a {@link StandaloneAd} at a certain placement.
   *
   * @param context  the {@link Context}
   * @param placementId the ID of the placement to request the ad for
   * @param listener    a new instance of {@link StandaloneAdRequestListener} to be notified about what's happening
   * @return a new {@link StandaloneAd} instance to control playback and the ad's larger lifecycle
   */
  @NotNull
  public static StandaloneAd requestStandaloneAd(@NotNull final Context context,
                                                 @NotNull final String placementId,
                                                 @NotNull final StandaloneAdRequestListener listener) {
    return FeedAd.requestStandaloneAd(context, placementId, listener, null);
  }

  /**
   * Requests a {@link StandaloneAd} at a certain placement.
   *
   * @param context  the {@link Context}
   * @param placementId the ID of the placement to request the ad for
   * @param listener    a new instance of {@link StandaloneAdRequestListener} to be notified about
   *                    what's happening with the requested ad
   * @param options     options to influence the request
   * @return a new {@link StandaloneAd} instance to control playback and the ad's larger lifecycle
   */
  @NotNull
  public static StandaloneAd requestStandaloneAd(@NotNull final Context context,
                                                 @NotNull final String placementId,
                                                 @NotNull final StandaloneAdRequestListener listener,
                                                 @Nullable final RequestOptions options) {
    return FeedAdSdk.getInstance().createAd(context, placementId, listener, options);
  }

  /**
   * Sends a {@link CustomEvent} up to the ad server.
   *
   * If the service is not available yet, the event is queued.
   *
   * @param event the event to send
   * @see CustomEvent
   */
  public static void sendCustomEvent(@NotNull final CustomEvent event) {
    final FeedAdSdk sdk = FeedAdSdk.getInstance();
    // Null is rejected before the service check, so it never reaches the queue.
    final CustomEvent checkedEvent = Preconditions.checkNotNull(event, "argument is null");
    final FeedAdService service = sdk.service;
    if (service != null && service.isCreated) {
      service.sendCustomEvent(checkedEvent);
    } else {
      // Kept until the service exists. This method only queues and never flushes.
      sdk.pendingEvents.add(checkedEvent);
    }
  }

  /**
   * Sets the given {@link FeedAdConfig} as the new configuration of the SDK.
   *
   * @param config the configuration to set.
   */
  public static void setConfig(@Nullable final FeedAdConfig config) {
    final FeedAdSdk sdk = FeedAdSdk.getInstance();
    // Null resets to the defaults: no user ID, age 0 and Unknown gender.
    if (config == null) {
      sdk.config = FeedAdConfig.newBuilder().build();
    } else {
      sdk.config = config;
    }
    final UserInfo userInfo;
    synchronized (UserInfo.class) {
      if (UserInfo.instance == null) {
        UserInfo.instance = new UserInfo();
      }
      userInfo = UserInfo.instance;
    }
    // Values are copied into the shared UserInfo. An unset age is passed on as 0.
    userInfo.userId.set(sdk.config.getUserId());
    userInfo.userAge.set(sdk.config.getUserAge());
    // Every UserGender constant has a case. A constant without one would leave the previous gender
    // in place.
    switch (sdk.config.getUserGender()) {
      case Male:
        userInfo.gender.set(GenderParameter.UserGenderMale);
        break;
      case Female:
        userInfo.gender.set(GenderParameter.UserGenderFemale);
        break;
      case Unknown:
        userInfo.gender.set(GenderParameter.UserGenderUnknown);
        break;
    }
    // The consent refresh runs only once the service is created. Before that, only UserInfo is
    // updated.
    if (sdk.service != null && sdk.service.isCreated) {
      final AdServiceConnector connector = FeedAdSdk.getInstance().connectorHolder.connector;
      if (connector != null) {
        connector.consentRefresher.refresh();
      }
    }
  }

  /**
   * Stops the SDK's ad request immediately.
   *
   * @see #requestAd(String)
   * @see #requestAd(String, RequestOptions)
   */
  public static void stop() {
    final FeedAdService service = FeedAdSdk.getInstance().service;
    // No-op while the service isn't created. A request still pending in the SDK is not touched
    // here.
    if (service != null && service.isCreated) {
      service.releaseRequest();
    }
  }

  /**
   * Returns true, if the given {@code placementId} matches the specification.
   *
   * @param placementId the placement Id to check
   * @return true, if the placementId is valid, false otherwise
   */
  public static boolean validatePlacementId(@Nullable final String placementId) {
    // Null and empty are invalid. Length is checked before the regex, so input over 256 characters
    // never reaches the matcher.
    return placementId != null && !placementId.isEmpty() && placementId.length() <= 256 && PLACEMENT_ID_PATTERN.matcher(placementId).matches();
  }

}
