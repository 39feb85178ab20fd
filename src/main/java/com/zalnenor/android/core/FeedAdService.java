/*
 * Hosts one feed ad placement request at a time. A visible main view or a requestAd call goes
 * through startRequest, which builds a RequestDelegate and runs its tag task on AsyncTask's thread
 * pool; results come back through handleTagResult or onPlaybackComplete. The shared state is
 * currentRequest plus the singleton playback state store. releaseRequest clears the delegate,
 * resets the player and sets the store to IDLE, and startRequest only launches when the store
 * reads IDLE. onCreate must run first, since it builds the dispatcher, player, tag request factory
 * and observer wiring that every other method uses, and onDestroy detaches them. Requests held
 * back while consent is pending are replayed by retryPendingRequest, which onCreate registers as a
 * consent listener.
 */
package com.zalnenor.android.core;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.zalnenor.android.AdRequestOptions;
import com.zalnenor.android.CustomEvent;
import com.zalnenor.android.FeedAd;
import com.zalnenor.android.PlacementContext;
import com.zalnenor.android.RequestOptions;
import com.zalnenor.android.min.AdAsset;
import com.zalnenor.android.min.AdPlayer;
import com.zalnenor.android.min.AdRequest;
import com.zalnenor.android.min.AdType;
import com.zalnenor.android.min.AdViewHost;
import com.zalnenor.android.min.AppStateObserver;
import com.zalnenor.android.min.AudioObserver;
import com.zalnenor.android.min.BiCallback;
import com.zalnenor.android.min.BiFactory;
import com.zalnenor.android.min.Callback;
import com.zalnenor.android.min.Callbacks;
import com.zalnenor.android.min.CheckedBiFunction;
import com.zalnenor.android.min.CustomEventReport;
import com.zalnenor.android.min.CycleIdGenerator;
import com.zalnenor.android.min.Dimensions;
import com.zalnenor.android.min.ErrorEvent;
import com.zalnenor.android.min.ErrorReason;
import com.zalnenor.android.min.EventDispatcher;
import com.zalnenor.android.min.FeedAdPlayer;
import com.zalnenor.android.min.Logger;
import com.zalnenor.android.min.MacroResolver;
import com.zalnenor.android.min.MainViewTracker;
import com.zalnenor.android.min.Mapper;
import com.zalnenor.android.min.MuteState;
import com.zalnenor.android.min.NativeTag;
import com.zalnenor.android.min.Nullables;
import com.zalnenor.android.min.ObservableValue;
import com.zalnenor.android.min.ObserverSource;
import com.zalnenor.android.min.PlacementCompleted;
import com.zalnenor.android.min.PlacementError;
import com.zalnenor.android.min.PlacementException;
import com.zalnenor.android.min.PlacementListeners;
import com.zalnenor.android.min.PlaybackStateStore;
import com.zalnenor.android.min.PlaybackStatus;
import com.zalnenor.android.min.PlayerState;
import com.zalnenor.android.min.PrefetchRequest;
import com.zalnenor.android.min.Prefetcher;
import com.zalnenor.android.min.Provider;
import com.zalnenor.android.min.ReloadParams;
import com.zalnenor.android.min.RequestDelegate;
import com.zalnenor.android.min.RequestException;
import com.zalnenor.android.min.RequestParams;
import com.zalnenor.android.min.RequestRecord;
import com.zalnenor.android.min.RequestRegistry;
import com.zalnenor.android.min.RequestScheduler;
import com.zalnenor.android.min.RequestTracker;
import com.zalnenor.android.min.ResponseProcessor;
import com.zalnenor.android.min.ScreenObserver;
import com.zalnenor.android.min.SdkSettings;
import com.zalnenor.android.min.ServiceContext;
import com.zalnenor.android.min.ServiceLifecycleObserver;
import com.zalnenor.android.min.SharedObserver;
import com.zalnenor.android.min.Signal;
import com.zalnenor.android.min.SignalBus;
import com.zalnenor.android.min.StateChange;
import com.zalnenor.android.min.StatusMapping;
import com.zalnenor.android.min.Store;
import com.zalnenor.android.min.TagConverter;
import com.zalnenor.android.min.TagFactory;
import com.zalnenor.android.min.TagRequestFactory;
import com.zalnenor.android.min.TagRequestTask;
import com.zalnenor.android.min.TagResponse;
import com.zalnenor.android.min.TagSource;
import com.zalnenor.android.min.TagSourceFactory;
import com.zalnenor.android.min.Timing;
import com.zalnenor.android.min.Trackable;
import com.zalnenor.android.min.Trackables;
import com.zalnenor.android.min.UnavailableException;
import com.zalnenor.proto.Tags$GetNativeTagResponse;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.Objects;

public class FeedAdService extends Service {
    /**
     * Returned from onBind. LocalBinder declares no members, so bound clients only receive this
     * object.
     */
    public final FeedAdService.LocalBinder binder = new FeedAdService.LocalBinder();
    /**
     * Incremented on every advanceRequest call. Each new RequestDelegate gets the value it has at
     * creation time.
     */
    public int requestCount = 0;
    public boolean isCreated = false;
    /**
     * Singleton store shared through PlaybackStateStore.instance. Its status decides whether
     * startRequest may launch a request.
     */
    public PlaybackStateStore stateStore;
    public TagSource tagSource;
    public RequestScheduler requestScheduler;
    /**
     * A fresh request takes next() and a reload takes current, so a reload keeps the cycle id of
     * the request it replaces.
     */
    public CycleIdGenerator cycleIdGenerator;
    /**
     * Holds a weak reference to the last main view that reported visibility. get yields that view,
     * or null once it is cleared or collected.
     */
    public ObservableValue<AdViewHost> viewHolder;
    /**
     * The request deferred while waiting for consent. A later deferral overwrites it, so only the
     * newest one is replayed.
     */
    public PendingRequest pendingRequest;
    /**
     * Options from the latest requestAd, with the placement context forced to STANDALONE.
     * Autoreloads and visibility-triggered requests reuse them.
     */
    public AdRequestOptions requestOptions;
    /**
     * Kept as a field so onDestroy can remove the same Runnable instance it registered with
     * consent.
     */
    public Runnable retryTask;
    public FeedAdSdk.EventListener listener;
    public EventDispatcher dispatcher;
    public Mapper<Tags$GetNativeTagResponse, NativeTag> responseMapper;
    public FeedAdPlayer adLoader;
    public TagRequestFactory sdkState;
    public ServiceLifecycleObserver lifecycleObserver;
    /**
     * The only live request. It is null after releaseRequest, and startRequest replaces it.
     */
    public RequestDelegate currentRequest;
    public Callback<Signal> callback;

    /**
     * Used as responseMapper. It converts a raw tag response into a NativeTag, passing tag source
     * lookup, macro resolution and settings lookup to TagFactory as method references rather than
     * values.
     */
    private NativeTag buildTagSource(MacroResolver macroResolver,
                                     Tags$GetNativeTagResponse tagResponse) {
        return TagFactory.createTag(tagResponse, tagSource::current, macroResolver::resolve,
                FeedAdService::getSdkSettings);
    }

    /**
     * Factory handed to Prefetcher. Each call pairs the given params with the consent settings
     * current at that moment.
     */
    public static PrefetchRequest createPresenter(PrefetchRequest.Params paramProvider) {
        return new PrefetchRequest(paramProvider, FeedAdSdk.getInstance().consent.getSettings());
    }

    /**
     * Handed to EventDispatcher through a lambda in onCreate. It builds the request URI from the
     * params' format and the client version, then attaches the params' custom parameters; a
     * malformed URI surfaces as URISyntaxException.
     */
    private AdRequest buildAdRequest(MacroResolver macroResolver,
                                     String clientVersion,
                                     RequestParams paramProvider) throws URISyntaxException {
        final Map customParams = paramProvider.getCustomParams();
        return AdRequest.create(TagFactory.createRequestBuilder(paramProvider, tagSource::current,
                macroResolver::resolve
        ).build(clientVersion, paramProvider.getFormat()), customParams);
    }

    public static SdkSettings getSdkSettings() {
        return FeedAdSdk.getInstance().consent.getSettings();
    }

    /**
     * Prefetching only starts when consent status is 1. The method is called at the end of
     * onCreate and after a pending request is retried.
     */
    public final void startPrefetch() {
        if (FeedAdSdk.getInstance().consent.getStatus() == 1) {
            new Prefetcher(dispatcher, tagSource, new ServiceContext(this),
                    FeedAdService::createPresenter).start();
        }
    }

    public final void dispatchEvent(CustomEvent customEvent) {
        // Custom events are dropped when consent status equals 2, the same status that makes
        // requestAd report the placement as unavailable.
        if (FeedAdSdk.getInstance().consent.getStatus() == 2) {
            return;
        }
        // With no current request the report carries null placement id and null response;
        // otherwise it carries the current placement and its tag response, if one has arrived.
        CustomEventReport eventInfo;
        if (currentRequest == null) {
            eventInfo = new CustomEventReport(customEvent, null, null,
                    FeedAdSdk.getInstance().consent.getSettings());
        } else {
            final TagResponse request = currentRequest.response;
            Tags$GetNativeTagResponse startResponse = request == null ? null : request.getResponse();
            eventInfo = new CustomEventReport(customEvent, currentRequest.placementId.get(), startResponse,
                    FeedAdSdk.getInstance().consent.getSettings());
        }
        dispatcher.accept(eventInfo, null);
    }

    /**
     * Passed to FeedAdPlayer as its asset callback. It does nothing when no view is held.
     */
    public final void applyAsset(AdAsset asset) {
        AdViewHost view = viewHolder.get();
        Nullables.ifNotNull(view1 -> view1.setAsset(asset), view);
    }

    /**
     * Only the view that MainViewTracker marks as main is acted on; other views are logged and
     * ignored.
     */
    public final void onViewVisibilityChanged(AdViewHost view, float visibility) {
        if (view != MainViewTracker.getInstance().mainView.get()) {
            Logger.debug("FeedAdService",
                    "visibility of non-main view changed " + visibility + " " + view.getTag());
            return;
        }

        Logger.debug("FeedAdService",
                "visibility of main view changed " + visibility + " " + view.getTag());

        // Stored before any request starts so that startRequest's viewHolder.get() hands this view
        // to the new delegate.
        viewHolder.source.set(new WeakReference<>(view));

        final String viewPlacementId = view.getPlacementId();
        // A request for the same placement just gets the view reattached, whatever its visibility.
        // Otherwise a request starts only for visibility above 0; a hidden view with no matching
        // request changes nothing.
        if (currentRequest != null && currentRequest.matches(viewPlacementId)) {
            currentRequest.attachView(view);
        } else if (visibility > 0) {
            Logger.debug("FeedAdService", "view entered display -> requesting ad: " + viewPlacementId);
            requestAd(viewPlacementId, requestOptions);
            // currentRequest can still be null here if requestAd reported an error, consent
            // deferred the request, or the store was not IDLE.
            if (currentRequest != null) {
                currentRequest.attachView(view);
            }
        }
    }

    /**
     * A PlacementCompleted result with a placement id either autoreloads (matching current request
     * with autoreload config) or releases and reports completion. Every other result is treated as
     * an error: an ErrorEvent is dispatched, then the placement either reloads from the failed
     * tag's id or is released and reported through onError.
     */
    public final void handleTagResult(PlacementException tagDelegateResult) {
        final String placementId = tagDelegateResult.placementId;
        if (tagDelegateResult instanceof PlacementCompleted && placementId != null) {
            if (currentRequest != null && currentRequest.matches(placementId)) {
                Tags$GetNativeTagResponse startResponse = tagDelegateResult.response;
                if (startResponse != null && startResponse.getTag().getConfig().getAutoreload()) {
                    // Releasing first sets the store to IDLE so the new request can start.
                    // requestAd passes shouldReload false, so this reload gets a new cycle id.
                    releaseRequest();
                    requestAd(placementId, requestOptions);
                    return;
                }
            }

            releaseRequest();
            FeedAdSdk.getInstance().listeners.onPlacementComplete(placementId);
            return;
        }

        final AdAsset asset = adLoader == null ? null : adLoader.asset;
        if (ScreenObserver.instance == null) {
            ScreenObserver.instance = new ScreenObserver();
        }
        // The screen size is obtained by adjusting a 0×0 size, and only its width goes into the
        // error event.
        final Dimensions.Size screenSize = ScreenObserver.instance.adjust(new Dimensions.Size(0, 0));
        dispatcher.accept(new ErrorEvent(tagDelegateResult, asset, screenSize.width), null);
        tagDelegateResult.getMessage();
        Log.getStackTraceString(tagDelegateResult);

        final Tags$GetNativeTagResponse startResponse = tagDelegateResult.response;
        if (currentRequest != null && currentRequest.matches(placementId) && startResponse != null && startResponse.getTag().getConfig().getAutoreload()) {
            // Read before releaseRequest nulls currentRequest.
            String requestPlacementId = currentRequest.placementId.get();
            Logger.info("FeedAdService", "requesting next tag because: " + tagDelegateResult.getMessage());

            releaseRequest();
            final ReloadParams requestParams = new ReloadParams(startResponse.getTag().getId(),
                    false, false);
            // shouldReload true keeps the current cycle id and leaves the listener state
            // unchanged, unlike the completion path above that goes through requestAd.
            startRequest(requestPlacementId, requestParams, true);
        } else {
            releaseRequest();
            FeedAdSdk.getInstance().listeners.onError(placementId,
                    new PlacementError(tagDelegateResult));
        }
    }

    /**
     * Three checks run in this order: platform support, consent status 2, placement id validity.
     * Each failure reports onError and resets the listener state to Uninitialized; only an invalid
     * id also dispatches an ErrorEvent and logs.
     */
    public final void requestAd(String placementId, RequestOptions inputOptions) {
        if (!FeedAd.isSupported()) {
            FeedAdSdk.getInstance().listeners.onError(placementId,
                    new PlacementError(
                            new RequestException("Feed ads are not supported on Android APIs < 18",
                                    placementId)));
            FeedAdSdk.getInstance().listeners.state = PlacementListeners.State.Uninitialized;
            return;
        }

        if (FeedAdSdk.getInstance().consent.getStatus() == 2) {
            FeedAdSdk.getInstance().listeners.onError(placementId, new PlacementError(new UnavailableException(placementId)));
            FeedAdSdk.getInstance().listeners.state = PlacementListeners.State.Uninitialized;
            return;
        }

        if (!FeedAd.validatePlacementId(placementId)) {
            String message = "invalid placement id: " + placementId;
            RequestException exception = new RequestException(message, placementId);

            FeedAdSdk.getInstance().listeners.onError(placementId, new PlacementError(exception));
            FeedAdSdk.getInstance().listeners.state = PlacementListeners.State.Uninitialized;

            dispatcher.accept(new ErrorEvent(ErrorReason.ErrorReasonInvalidArgument,
                    exception, placementId, null, null, null, 900, null, 0), null);

            Logger.error("FeedAdService", message);
            return;
        }

        // Stored so that later autoreloads and visibility-triggered requests use the same options.
        requestOptions = new AdRequestOptions.Builder(inputOptions).
                setPlacementContext(PlacementContext.STANDALONE).create();
        startRequest(placementId, null, false);
    }

    /**
     * A fresh request passes null params with shouldReload false; reloads pass the previous tag's
     * ReloadParams with shouldReload true.
     */
    public final void startRequest(String placementId, ReloadParams params, boolean shouldReload) {
        Logger.debug("FeedAdService", "incoming ad request: " + placementId);

        // Index 1 reports the placement as unavailable and index 2 defers the request. Any other
        // index falls through and proceeds.
        switch (StatusMapping.indexOf(FeedAdSdk.getInstance().consent.getStatus())) {
            case 1:
                PlacementListeners listeners = FeedAdSdk.getInstance().listeners;
                listeners.onError(placementId, new PlacementError(new UnavailableException(placementId)));
                return;
            case 2:
                Logger.debug("FeedAdService", "waiting for TCF 2.0 Consent");
                pendingRequest = new PendingRequest(placementId, params, shouldReload);
                return;
        }

        // Reaching this point means consent allows the request, so any deferred one is dropped.
        this.pendingRequest = null;
        SdkSettings settings = FeedAdSdk.getInstance().consent.getSettings();

        PlayerState storedState = stateStore.value.get();
        boolean isPlaying = storedState != null && storedState.getStatus() == PlaybackStatus.PLAYING;
        boolean isWaiting = storedState != null && storedState.getStatus() == PlaybackStatus.WAITING;
        // A request for another placement, or a PLAYING or WAITING store, is torn down first;
        // releaseRequest leaves the store IDLE so the check below passes. A request for the same
        // placement still REQUESTING is left alone, the store is not IDLE, and nothing new starts.
        if ((currentRequest != null && !currentRequest.matches(placementId)) || isPlaying || isWaiting) {
            releaseRequest();
            FeedAdSdk.getInstance().listeners.state = PlacementListeners.State.Uninitialized;
        }

        // Reloads keep the listener state that the previous request reached.
        if (!shouldReload) {
            FeedAdSdk.getInstance().listeners.state = PlacementListeners.State.Uninitialized;
        }

        // double check state
        PlayerState currentState = stateStore.value.get();
        if (currentState != null && currentState.getStatus() == PlaybackStatus.IDLE) {
            // For example, a fresh request advances the generator, while an autoreload after a
            // completed placement reuses the cycle id of the one it replaces.
            final String cycleId = shouldReload ? cycleIdGenerator.current :
                    cycleIdGenerator.next();
            RequestRegistry registry = RequestRegistry.getInstance();
            RequestRecord record = new RequestRecord(cycleId, placementId, null, null, null, settings);
            // The registry is shared, so puts are made while holding its lock. Records are keyed
            // by cycle id, so a reload overwrites the record of its cycle.
            synchronized (registry) {
                Objects.toString(record);
                registry.requests.put(cycleId, record);
            }
            Logger.debug("FeedAdService", "starting new request: " + placementId + " with cycle id: " + cycleId);
            Callback<PlacementException> requestCallback = this::handleTagResult;
            BiFactory<Callback, Callback, TagRequestTask> requestFactory = sdkState::create;
            AppStateObserver observer = (AppStateObserver.instance = null == AppStateObserver.instance ? new AppStateObserver() : AppStateObserver.instance);
            ServiceLifecycleObserver lifecycleObserver1 = lifecycleObserver;
            ScreenObserver screenObserver = (ScreenObserver.instance = null == ScreenObserver.instance ? new ScreenObserver() : ScreenObserver.instance);
            RequestScheduler scheduler = requestScheduler;
            Mapper<Tags$GetNativeTagResponse, NativeTag> tagSourceMapper = responseMapper;
            final int reqCnt = requestCount;
            final AdViewHost view = viewHolder.get();
            // The delegate receives this service's collaborators plus a snapshot of requestCount
            // and the current main view.
            final RequestDelegate request = new RequestDelegate(stateStore, placementId, cycleId,
                    adLoader, dispatcher, requestCallback, requestFactory, observer,
                    lifecycleObserver1, screenObserver, scheduler,
                    tagSourceMapper, reqCnt, view);
            currentRequest = request;
            final TagRequestTask.Params params1 = new TagRequestTask.Params(placementId, shouldReload,
                    cycleId, params, settings);

            RequestTracker tracker = RequestTracker.getInstance();
            String trackedPlacementId = request.placementId.get();
            final PlayerState previousState = stateStore.value.get();
            if (previousState != null) {
                previousState.getStatus();
                previousState.getFlag();
            }

            // Switching to REQUESTING before execution makes later startRequest calls skip
            // launching until the request is released.
            stateStore.set(new StateChange(PlaybackStatus.REQUESTING, false));

            final AsyncTask nativeTagAsyncTask = request.task;
            // The tag request runs off the main thread, and its outcome reaches handleTagResult
            // through requestCallback.
            nativeTagAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new TagRequestTask.Params[]{params1});
        }
    }

    /**
     * Reached from FeedAdPlayer's playback-complete callback. Nothing happens without a current
     * request.
     */
    public final void onPlaybackComplete(String placementId, boolean completed) {
        Logger.debug("FeedAdService", "playback complete");
        if (currentRequest == null) {
            return;
        }

        // The response only counts if the delegate's lifecycle has started and it belongs to this
        // placement; otherwise the placement is treated as complete.
        final TagResponse response =
                !currentRequest.lifecycle.isStarted() || !currentRequest.matches(placementId) ? null : currentRequest.response;

        if (response != null && response.getResponse().getTag().getConfig().getAutoreload()) {
            releaseRequest();
            // Unlike the error path, this reload passes true and the player's completed flag.
            final ReloadParams params = new ReloadParams(response.getResponse().getTag().getId(),
                    true, completed);
            startRequest(placementId, params, true);
        } else {
            releaseRequest();
            FeedAdSdk.getInstance().listeners.onPlacementComplete(placementId);
        }
    }

    /**
     * Lazily builds standalone defaults. TagRequestFactory calls this as its options provider, so
     * it sees the options of the latest requestAd.
     */
    public final RequestOptions getDefaultOptions() {
        if (requestOptions == null) {
            requestOptions = new AdRequestOptions.Builder().
                    setPlacementContext(PlacementContext.STANDALONE).create();
        }
        return requestOptions;
    }

    /**
     * FeedAdPlayer's request callback, wrapped by Callbacks.wrap in onCreate. It shares handling
     * with the delegate's callback.
     */
    public final void onTagLoaded(PlacementException response) {
        handleTagResult(response);
    }

    /**
     * startRequest clears pendingRequest, unless consent defers it again, in which case it is
     * replaced by an equal one.
     */
    public final void retryPendingRequest() {
        if (pendingRequest == null) {
            return;
        }
        startRequest(pendingRequest.placementId, pendingRequest.params,
                pendingRequest.shouldReload);
        startPrefetch();
    }

    /**
     * requestCount grows on every call, even when no started request exists to advance.
     */
    public final void advanceRequest() {
        requestCount++;

        if (currentRequest == null || !currentRequest.lifecycle.isStarted()) {
            return;
        }

        Logger.debug("RequestDelegate", "starting " + currentRequest.attempt);

        // Pre-increment, so the delay is computed with the new attempt number.
        int attempt = ++currentRequest.attempt;
        PlayerState state = currentRequest.store.current();
        Timing timing = currentRequest.timing;
        Trackable trackingData = Trackables.from(currentRequest.viewRef);
        TagResponse response = currentRequest.response;
        AdPlayer player = currentRequest.player;
        // The player's resume delay is used only while the player is PAUSED; otherwise -1 is
        // passed.
        long expectedTimeToVpaidAdStart = player.playbackMonitor.state.get() == AdPlayer.PlaybackState.PAUSED
                ? player.resumeDelay
                : -1L;
        final int deferMs = RequestScheduler.computeDelay(attempt, state, timing,
                trackingData, response, expectedTimeToVpaidAdStart);
        currentRequest.timer.schedule(deferMs);
    }

    /**
     * Needs adLoader and stateStore from onCreate. The store ends in IDLE, which is what lets the
     * next startRequest launch.
     */
    public final void releaseRequest() {
        Nullables.ifNotNull(RequestDelegate::release, currentRequest);
        currentRequest = null;
        adLoader.reset();
        stateStore.set(new StateChange(PlaybackStatus.IDLE, false));
    }

    /**
     * Pauses the current request, or does nothing when there is none.
     */
    public final void pauseRequest() {
        Nullables.ifNotNull(RequestDelegate::pause, currentRequest);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        Logger.info("FeedAdService", "service bound");
        return binder;
    }

    /**
     * Construction order matters. The dispatcher is built before FeedAdPlayer, ResponseProcessor
     * and TagRequestFactory, which take it; tagSource is read before MacroResolver.create uses it.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        this.isCreated = true;
        this.stateStore = (PlaybackStateStore.instance = null == PlaybackStateStore.instance ? new PlaybackStateStore() : PlaybackStateStore.instance);

        this.requestScheduler = new RequestScheduler();
        this.cycleIdGenerator = new CycleIdGenerator();

        this.tagSource = FeedAdSdk.getInstance().tagSource;
        this.listener = FeedAdSdk.getInstance().eventListener;
        retryTask = this::retryPendingRequest;
        // Lets retryPendingRequest replay a request deferred while consent was pending.
        FeedAdSdk.getInstance().consent.addListener(retryTask);
        this.viewHolder = new ObservableValue<>(null);

        final MacroResolver macroResolver = MacroResolver.create(this, tagSource);
        this.requestOptions = new AdRequestOptions.Builder().setPlacementContext(PlacementContext.STANDALONE).create();

        final FeedAdSdk.EventListener listener2 = this.listener;
        final TagSource tagSource1 = this.tagSource;
        final CheckedBiFunction<String, RequestParams, AdRequest> dispatchBuilder = (clientVersion, paramProvider) -> buildAdRequest(macroResolver, clientVersion, paramProvider);
        final Provider requestListener = FeedAdSdk.getInstance()::getRequestContext;
        dispatcher = new EventDispatcher(listener2, tagSource1,
                dispatchBuilder,
                requestListener);
        // The mapper captures this service and the macro resolver, and builds tags only when it is
        // applied.
        responseMapper = (Tags$GetNativeTagResponse tagResponse) -> this.buildTagSource(macroResolver, tagResponse);

        final TagSourceFactory tagSourceFactory = new TagSourceFactory(new TagConverter(responseMapper));

        // An identity mapping that exposes the held AdViewHost to the player as a Trackable.
        final ObservableValue viewProvider = viewHolder.map((Mapper<AdViewHost, Trackable>) view -> view);
        final Callback requestCallback = Callbacks.wrap((Callback<PlacementException>) this::onTagLoaded);
        if (MuteState.instance == null) {
            MuteState.instance = new MuteState();
        }
        final Callback<Boolean> muteCallback = MuteState.instance::update;
        final BiCallback<String, Boolean> playbackCompleteListener = this::onPlaybackComplete;
        final EventDispatcher dispatcher = this.dispatcher;
        final AppStateObserver appStateObserver = AppStateObserver.instance = (null == AppStateObserver.instance ? new AppStateObserver() : AppStateObserver.instance);
        final Callback<AdAsset> assetCallback = this::applyAsset;
        this.adLoader = new FeedAdPlayer(this, viewProvider, requestCallback,
                muteCallback, requestScheduler, playbackCompleteListener,
                dispatcher, appStateObserver,
                assetCallback,
                tagSourceFactory);

        final ResponseProcessor observableWrapper = ResponseProcessor.create(dispatcher, responseMapper);
        final AdType adType = AdType.AdTypeFeed;

        Mapper<Tags$GetNativeTagResponse, Tags$GetNativeTagResponse> tagSourceFilter = (Tags$GetNativeTagResponse response) -> macroResolver.resolve(response);
        final Provider optionsProvider = this::getDefaultOptions;
        final EventDispatcher dispatcher2 = this.dispatcher;
        final Provider requestListener3 = FeedAdSdk.getInstance()::getRequestContext;
        this.sdkState = new TagRequestFactory(this, adType, observableWrapper, tagSourceFilter,
                optionsProvider, dispatcher2, requestListener3);
        if (AudioObserver.instance == null) {
            AudioObserver.instance = new AudioObserver();
        }
        // Audio and screen changes feed the player's playback and display monitors.
        AudioObserver.instance.addListener(this.adLoader.playbackMonitor);
        if (ScreenObserver.instance == null) {
            ScreenObserver.instance = new ScreenObserver();
        }
        ScreenObserver.instance.addListener(this.adLoader.displayMonitor);
        callback = adLoader::handleSignal;
        // Routes bus signals to the player. onDestroy sets the callback to null.
        SignalBus.getInstance().setCallback(callback);
        lifecycleObserver = new ServiceLifecycleObserver(this);
        // Runs last, once the dispatcher and tag source it needs exist.
        startPrefetch();
    }

    /**
     * Undoes onCreate's wiring: the consent listener, the observer listeners, the signal callback,
     * the request, the player and the held view.
     */
    @Override
    public final void onDestroy() {
        this.isCreated = false;
        FeedAdSdk.getInstance().consent.removeListener(retryTask);
        // Reading each observer through its singleton creates one if absent, so the listener
        // removal below always has an instance to work with.
        if (ScreenObserver.instance == null) {
            ScreenObserver.instance = new ScreenObserver();
        }
        SharedObserver screenObserver = ScreenObserver.instance;
        ObserverSource screenSource = screenObserver.source;
        if (screenSource != null) {
            screenSource.removeListener(screenObserver.listener);
        }
        if (AudioObserver.instance == null) {
            AudioObserver.instance = new AudioObserver();
        }
        SharedObserver audioObserver = AudioObserver.instance;
        ObserverSource audioSource = audioObserver.source;
        if (audioSource != null) {
            audioSource.removeListener(audioObserver.listener);
        }
        SignalBus.getInstance().setCallback((Callback) null);

        this.releaseRequest();
        adLoader.release();
        ((Store) viewHolder.source).set(null);
        super.onDestroy();
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        Logger.info("FeedAdService", "service unbound");
        return super.onUnbind(intent);
    }

    public final class LocalBinder extends Binder {
    }

    /**
     * Holds the arguments of a deferred startRequest call so retryPendingRequest can replay them.
     */
    public static final class PendingRequest {
        public final String placementId;
        public final ReloadParams params;
        public final boolean shouldReload;

        public PendingRequest(String placementId, ReloadParams params, boolean shouldReload) {
            this.placementId = placementId;
            this.params = params;
            this.shouldReload = shouldReload;
        }
    }
}
