/*
 * Runs a banner placement that refreshes itself from a banner cache on a timer and reports each
 * result to the app's listeners. A three-value loading state (idle, autoreloading, paused) changes
 * only through setLoadingState, which runs the matching switch routine. startAutoReload,
 * stopAutoReload, onResume and onPause are the entry points. Entering autoreload builds the cache
 * on first use, shows a ready banner or marks the placement as awaiting one, arms the reload timer
 * and resumes the cache with the controller's activity. Cache callbacks lead back into
 * consumeFromCache, and statistics, impression and display callbacks are passed on with this
 * object as the placement, while subclasses show the banners.
 */
package com.taltator.addapptr.internal

import android.app.Activity
import android.util.Log

import com.taltator.addapptr.AATKit
import com.taltator.addapptr.AATKitImpression
import com.taltator.addapptr.AdDisplayListener
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.BannerCacheConfiguration
import com.taltator.addapptr.BannerPlacementLayout
import com.taltator.addapptr.BannerRequest
import com.taltator.addapptr.BannerRequestDelegate
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.CollapsibleBannerOptions
import com.taltator.addapptr.ImpressionListener
import com.taltator.addapptr.InfeedBannerPlacementListener
import com.taltator.addapptr.NoAdListener
import com.taltator.addapptr.Placement
import com.taltator.addapptr.internal.config.Config
import com.taltator.addapptr.internal.config.PlacementConfig
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.Timer

/**
 * Common logic for banner placements that reload automatically from a banner cache.
 * Subclasses are responsible for presenting the consumed banners.
 */
internal abstract class AutoLoadBanner(
    /** Name of the placement associated with this object. */
    val placementName: String,
    val size: BannerSize
) :
    Placement, BannerCacheInternalDelegate,
    BannerRequestDelegate, InfeedBannerPlacementListener,
    ImpressionListener, AATKit.StatisticsListener,
    InternalPlacement {

    companion object {
        /**
         * Floor for the reload interval in milliseconds (10 s); validateRefreshInterval raises any
         * smaller value to this.
         */
        private const val AUTORELOAD_INTERVAL_MIN = 10 * 1000L
    }

    /**
     * Created by prepareBannerCache on the first switch into autoreload and reused after that;
     * destroy() clears it, so the next switch into autoreload builds a new one.
     */
    var bannerCache: BannerCacheImplementation? = null

    /**
     * Chosen in onConfigDownloaded and kept, so that a cache created later still gets it applied
     * in prepareBannerCache.
     */
    var selectedConfig: PlacementConfig? = null

    /**
     * Kept for the same reason as selectedConfig: a cache created after
     * distributeAdConfigsWithSize still receives this config.
     */
    var config: Config? = null

    /**
     * Reload period in milliseconds, 30 s by default. It is clamped when autoreload starts and
     * when a downloaded config brings a positive refresh time; for example, a refresh time of 5000
     * becomes 10000.
     */
    var autoReloadIntervals = 30 * 1000L
        private set

    internal var displayListener: AdDisplayListener? = null

    internal var noAdListener: NoAdListener? = null

    override var statisticsListener: AATKit.StatisticsListener? = null

    var impressionListener: ImpressionListener? = null

    /**
     * The setter passes the options to an existing cache, and prepareBannerCache copies them into
     * a cache created later.
     */
    var collapsibleBannerOptions: CollapsibleBannerOptions? = null
        set(value) {
            field = value
            bannerCache?.setCollapsibleBannerOptions(collapsibleBannerOptions)
        }

    var contentTargetingUrl: String? = null

    var multiContentTargetingUrls: List<String>? = null

    var targetingInfo: Map<String, List<String>>? = null

    /**
     * Passed unchanged as the cache configuration's retry interval.
     */
    private val bannerCacheRetryInterval = 4

    /**
     * Set when a consume attempt finds the cache empty, so bannerAdLoaded consumes the next banner
     * at once instead of waiting for the next timer tick.
     */
    private var isAwaitingAd = false

    /**
     * Set by onResume and onPause, and the only input to isPreparedForLoad, so autoreload is not
     * started while it is false.
     */
    override var isActivityResumed = false
    private var autoReloadTimer: Timer? = null
    private var loadingState = LoadingState.IDLE
    /**
     * Makes sure the no-ad listener hears about a failure only before the first banner arrives;
     * any load sets it, and later cache failures then go unreported.
     */
    private var didNotifyWithFirstLoad = false

    /**
     * True only when a cache exists and its loadedBanners list is neither null nor empty.
     */
    private val cacheHasAd: Boolean
        get() {
            bannerCache?.let { local ->
                if (!local.loadedBanners.isNullOrEmpty()) {
                    return true
                }
            }
            return false
        }

    private val isPreparedForLoad: Boolean
        get() = isActivityResumed

    /**
     * Prefers the name reported by the cache's placement and falls back to placementName when
     * there is no cache or the placement has no name.
     */
    override fun getName(): String {
        bannerCache?.bannerPlacement?.name?.let { name ->
            return name
        }
        return placementName
    }

    internal abstract fun notifyListenerWithSuccessfulLoad(
        adPlacement: Placement,
        banner: BannerPlacementLayout
    )

    /**
     * Takes one banner from the cache, has the subclass show it, then reports success. On an empty
     * cache it reports no ad and sets isAwaitingAd so the next load callback retries. It returns
     * with only a log entry if the cache has no placement, because the success callback needs one.
     */
    private fun consumeFromCache() {
        val bannerPlacement = bannerCache?.bannerPlacement as? Placement
        if (bannerPlacement == null) {
            Logger.log(
                Log.ERROR,
                Logger.formatMessage(this,
                    "Banner cache for placement $placementName has no placement"))
            return
        }
        val loadedBanner = bannerCache?.consume(
            checkIsExpired = false,
            verge = true)
        if (loadedBanner == null) {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.log(
                    Log.VERBOSE,
                    Logger.formatMessage(this,
                        "Trying to consume a banner for placement $placementName ad but the " +
                                "cache is empty"))
            }
            notifyListenerWithFailedLoad()
            isAwaitingAd = true
            return
        }
        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.log(Log.VERBOSE,
                Logger.formatMessage(this, "Consumed banner ad for placement $placementName"))
        }
        // Cleared before showing the banner, so a later bannerAdLoaded does not consume a second
        // banner that the timer should deliver.
        isAwaitingAd = false
        presentAd(loadedBanner)

        notifyListenerWithSuccessfulLoad(bannerPlacement, loadedBanner)
    }

    internal abstract fun presentAd(banner: BannerPlacementLayout)

    private fun notifyListenerWithFailedLoad() {
        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.log(
                Log.VERBOSE,
                Logger.formatMessage(this, "Failed to load ad for placement $placementName")
            )
        }

        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.log(
                Log.DEBUG,
                Logger.formatMessage(this, "Calling no ad listener method: onNoAd($this)")
            )
        }
        noAdListener?.onNoAd(this)
    }

    /**
     * Every state change goes through here and runs its switch routine even if the state is
     * unchanged; for example, setting IDLE while already idle still pauses the cache.
     */
    private fun setLoadingState(loadingState: LoadingState) {
        this.loadingState = loadingState
        updateLoadingState()
    }

    /**
     * Order matters here. The cache must exist before an ad space is counted or cacheHasAd is
     * read, and the timer is armed before resumeCache runs.
     */
    private fun switchToAutoReloadState() {
        prepareBannerCache()
        // An ad space is counted here on entry and again on every timer tick, once per chance to
        // show a banner.
        bannerCache?.bannerPlacement?.countAdSpace()

        if (cacheHasAd) {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.log(Log.VERBOSE, Logger.formatMessage(this, ""))
            }
            consumeFromCache()
        } else {
            isAwaitingAd = true
        }

        // consumeFromCache calls into subclass and listener code, so the state is checked again
        // before the timer is armed; if it is no longer AUTORELOADING, the placement drops to
        // idle.
        validateAutoReloadState()
        resumeCache()
    }

    /**
     * Only the timer is stopped here; onPause has already paused the cache, and the cache is kept
     * so that onResume can pick up again.
     */
    private fun switchToAutoReloadPausedState() {
        autoReloadTimer?.destroy()
        autoReloadTimer = null
    }

    /**
     * Stops the timer and pauses the cache but keeps it, so a later start reuses the cache and any
     * banner it holds.
     */
    private fun switchToIdleState() {
        autoReloadTimer?.destroy()
        autoReloadTimer = null
        bannerCache?.onPause()
    }

    private fun updateLoadingState() {
        when (loadingState) {
            LoadingState.IDLE -> {
                if (Logger.isLoggable(Log.VERBOSE)) {
                    Logger.log(Log.VERBOSE,
                        Logger.formatMessage(this, "Placement $placementName switching to idle state"))
                }
                switchToIdleState()
            }
            LoadingState.AUTORELOADING -> {
                if (Logger.isLoggable(Log.VERBOSE)) {
                    Logger.log(Log.VERBOSE,
                        Logger.formatMessage(this,
                            "Placement $placementName switching to autoreloading state"))
                }
                switchToAutoReloadState()
            }
            LoadingState.AUTORELOADING_PAUSED -> {
                if (Logger.isLoggable(Log.VERBOSE)) {
                    Logger.log(Log.VERBOSE,
                        Logger.formatMessage(this,
                            "Placement $placementName switching to pause autoreload state."))
                }
                switchToAutoReloadPausedState()
            }
        }
    }

    /**
     * With the activity paused it only records AUTORELOADING_PAUSED, which onResume turns into a
     * real start. A call while autoreload is already running only logs a warning.
     */
    fun startAutoReload() {
        if (!isPreparedForLoad) {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.log(Log.VERBOSE,
                    Logger.formatMessage(this,
                        "Activity is paused, autoreloading for placement $placementName will " +
                                "be started after onActivityResume call."))
            }
            setLoadingState(LoadingState.AUTORELOADING_PAUSED)
            return
        }
        if (loadingState == LoadingState.AUTORELOADING) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(Log.WARN,
                    Logger.formatMessage(this,
                        "Cannot start autoreloading for placement $placementName, it is already started"))
            }
            return
        }
        // The interval is clamped again at each start, because it may have been set from a config
        // after the last start.
        autoReloadIntervals = validateRefreshInterval(autoReloadIntervals)
        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.log(Log.VERBOSE,
                Logger.formatMessage(this,
                    "Will start autoreloading for placement $placementName with interval: " +
                            (autoReloadIntervals / 1000)))
        }

        setLoadingState(LoadingState.AUTORELOADING)
    }

    /**
     * Returns the larger of the input and 10000 ms; 3000 becomes 10000 with a warning, while 45000
     * is returned unchanged.
     */
    private fun validateRefreshInterval(refreshInterval: Long): Long {
        var interval = refreshInterval
        if (interval < AUTORELOAD_INTERVAL_MIN) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(Log.WARN,
                    Logger.formatMessage(this,
                        "Set reload interval $interval is too low. Min allowed interval: " +
                                "${AUTORELOAD_INTERVAL_MIN / 1000}s will be used instead."))
            }
            interval = AUTORELOAD_INTERVAL_MIN
        }
        return interval
    }

    /**
     * Runs after each consume. It keeps the timer chain going only while AUTORELOADING; in any
     * other state it switches to idle, which also pauses the cache.
     */
    private fun validateAutoReloadState() {
        if (loadingState != LoadingState.AUTORELOADING) {
            setLoadingState(LoadingState.IDLE)
            return
        }
        prepareAutoReloadConsumeTimer(autoReloadIntervals)
    }

    /**
     * Any existing timer is destroyed first, so at most one timer is held. Each tick counts an ad
     * space, consumes a banner and then calls validateAutoReloadState, which replaces this timer
     * with the next one.
     */
    private fun prepareAutoReloadConsumeTimer(interval: Long) {
        autoReloadTimer?.destroy()
        autoReloadTimer = Timer(interval, {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.log(Log.VERBOSE, Logger.formatMessage(this,
                    "Placement $placementName auto-reload time passed. Consume banner if available."))
            }

            bannerCache?.bannerPlacement?.countAdSpace()
            consumeFromCache()

            validateAutoReloadState()
        }, false, false).also { it.start() }
    }

    /**
     * The cache reports back to this object as its delegate, and shouldCacheAdditionalAdAtStart is
     * turned off.
     */
    private fun prepareBannerCacheConfiguration(): BannerCacheConfiguration {
        val configuration = BannerCacheConfiguration(placementName, 1)
        configuration.shouldCacheAdditionalAdAtStart = false
        configuration.delegate = this
        configuration.requestConfiguration = prepareBannerRequest()
        configuration.retryInterval = bannerCacheRetryInterval
        return configuration
    }

    /**
     * Targeting values are copied when the cache is built; because prepareBannerCache reuses an
     * existing cache, later changes to these fields do not reach its request.
     */
    private fun prepareBannerRequest(): BannerRequest {
        return BannerRequest(this).apply {
            targetingInformation = targetingInfo as? Map<String?, MutableList<String>>?
            contentTargetingUrl = this@AutoLoadBanner.contentTargetingUrl
            multiContentTargetingUrls =
                this@AutoLoadBanner.multiContentTargetingUrls as? List<String?>
            setBannerSizes(listOf(size))
        }
    }

    /**
     * The cache is resumed only when the activity is resumed and the ad controller has an
     * activity; otherwise it stays paused while the timer keeps running.
     */
    private fun resumeCache() {
        val activity = AATKit.getAdController()?.activity
        if (isPreparedForLoad && activity != null) {
            bannerCache?.onResume(activity)
        } else {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.log(Log.VERBOSE,
                    Logger.formatMessage(this,
                        "Will not resume cache for placement $placementName, activity is paused"))
            }
        }
    }

    override fun configsFinishedDownloading() {
        bannerCache?.configsFinishedDownloading()
    }

    /**
     * Reports a failure only before the first load. If the cache has no placement, it returns
     * without setting the flag, so a later failure can still be reported.
     */
    override fun bannerAdFailedToLoad() {
        if (!didNotifyWithFirstLoad) {
            val cacheInterface = bannerCache?.bannerPlacement as? Placement
            if (cacheInterface == null) {
                if (Logger.isLoggable(Log.ERROR)) {
                    Logger.log(Log.ERROR,
                        Logger.formatMessage(this, "Banner cache for $placementName has no placement"))
                }
                return
            }

            didNotifyWithFirstLoad = true
            notifyListenerWithFailedLoad()
        }
    }

    /**
     * Consumes at once only if an earlier attempt found the cache empty; otherwise the new banner
     * waits in the cache for the next timer tick.
     */
    override fun bannerAdLoaded() {
        didNotifyWithFirstLoad = true
        if (isAwaitingAd) {
            consumeFromCache()
        }
    }

    /**
     * Builds the cache only once. MultipleSizes selects the multi-size configs handler, and this
     * object is registered for statistics, impressions and placement events. Any config received
     * before the cache existed is applied, and the cache is then told that config download has
     * finished.
     */
    private fun prepareBannerCache() {
        val realCache = bannerCache
        if (realCache != null) {
            Logger.log(Log.VERBOSE, Logger.formatMessage(
                this,
                "Will reuse the current banner cache for placement $placementName"))
        } else {
            Logger.log(Log.VERBOSE, Logger.formatMessage(
                this, "Creating new banner cache for placement $placementName"))
            val dataHandler =
                if (size == BannerSize.MultipleSizes) AutoLoadMultiSizeConfigsHandler() else AutoLoadConfigsHandler()
            bannerCache =
                PlacementBuilder.createBannerCacheForAutoLoad(
                    configuration = prepareBannerCacheConfiguration(),
                    data = InfeedPlacementData(dataHandler, size, true),
                    isPreload = false
                )
            bannerCache?.collapsibleBannerOptions = collapsibleBannerOptions
            bannerCache?.statisticsListener = this
            bannerCache?.setImpressionListener(this)
            bannerCache?.bannerPlacement?.setListener(this)
            bannerCache?.applyPlacementConfig(selectedConfig)
            config?.let { bannerCache?.distributeAdConfigsWithSize(it) }
            bannerCache?.configsFinishedDownloading()
        }
    }

    /**
     * The first banner is consumed at once, whatever the value of isAwaitingAd.
     */
    override fun firstBannerLoaded() {
        didNotifyWithFirstLoad = true
        consumeFromCache()
    }

    /**
     * A refresh time of zero, below zero or null leaves the interval as it is. A running timer
     * keeps its old period, and the new interval applies when the next timer is created.
     */
    override fun onConfigDownloaded(configs: MutableList<PlacementConfig>) {
        selectedConfig = PlacementConfigPicker.selectPlacementConfig(configs, placementName)
        selectedConfig?.refreshTime?.let { refreshTime ->
            if (refreshTime > 0) {
                if (Logger.isLoggable(Log.VERBOSE)) {
                    Logger.log(Log.VERBOSE, Logger.formatMessage(
                        this, "Placement config refresh time for $placementName: $refreshTime"))
                }
                autoReloadIntervals = validateRefreshInterval(refreshTime)
            }
        }
        bannerCache?.applyPlacementConfig(selectedConfig)
    }

    override fun distributeAdConfigsWithSize(config: Config) {
        this.config = config
        bannerCache?.distributeAdConfigsWithSize(config)
    }

    /**
     * Idle destroys the timer and pauses the cache without releasing it.
     */
    fun stopAutoReload() {
        setLoadingState(LoadingState.IDLE)
    }

    /**
     * isActivityResumed is set first so that resumeCache, reached through switchToAutoReloadState,
     * sees the resumed activity. Only a pending paused autoreload restarts; any other state
     * becomes idle.
     */
    override fun onResume(activity: Activity) {
        isActivityResumed = true
        if (loadingState != LoadingState.AUTORELOADING_PAUSED) {
            setLoadingState(LoadingState.IDLE)
            return
        }
        setLoadingState(LoadingState.AUTORELOADING)
    }

    /**
     * The cache is paused before the state changes; a running autoreload becomes
     * AUTORELOADING_PAUSED so that onResume restarts it.
     */
    override fun onPause() {
        isActivityResumed = false

        bannerCache?.onPause()

        setLoadingState(if (loadingState == LoadingState.AUTORELOADING)
            LoadingState.AUTORELOADING_PAUSED
        else
            LoadingState.IDLE)
    }

    /**
     * Releases the timer and the cache without changing loadingState; the next switch into
     * autoreload builds a new cache through prepareBannerCache.
     */
    override fun destroy() {
        autoReloadTimer?.destroy()
        autoReloadTimer = null

        bannerCache?.destroy()
        bannerCache = null
    }

    /**
     * This and the other counted callbacks below replace the cache's placement argument with this
     * object, so the app's listener sees this placement rather than the inner one.
     */
    override fun countedDirectDealImpression(placement: Placement, network: AdNetwork) {
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.log(Log.DEBUG,
                Logger.formatMessage(
                    this, "Calling statistics listener method: countedDirectDealImpression($this, $network)"))
        }
        statisticsListener?.countedDirectDealImpression(this, network)
    }

    override fun countedImpression(placement: Placement, network: AdNetwork) {
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.log(Log.DEBUG,
                Logger.formatMessage(this, "Calling statistics listener method: countedImpression($this, $network)"))
        }
        statisticsListener?.countedImpression(this, network)
    }

    override fun countedNimpression(placement: Placement, network: AdNetwork) {
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.log(Log.DEBUG, Logger.formatMessage(
                this, "Calling statistics listeneer method: countedNimpression($this, $network)"))
        }
        statisticsListener?.countedNimpression(this, network)
    }

    override fun countedVimpression(placement: Placement, network: AdNetwork) {
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.log(Log.DEBUG, Logger.formatMessage(
                this, "Calling statistics listener method: countedVimpression($this, $network)"))
        }
        statisticsListener?.countedVimpression(this, network)
    }

    override fun countedRequest(placement: Placement, network: AdNetwork) {
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.log(Log.DEBUG,
                Logger.formatMessage(this, "Calling statistics listener method: countedRequest($this, $network)"))
        }
        statisticsListener?.countedRequest(this, network)
    }

    override fun countedResponse(placement: Placement, network: AdNetwork) {
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.log(Log.DEBUG,
                Logger.formatMessage(this, "Calling statistics listener method: countedResponse($this, $network)"))
        }
        statisticsListener?.countedResponse(this, network)
    }

    override fun countedClick(placement: Placement, network: AdNetwork) {
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.log(Log.DEBUG,
                Logger.formatMessage(this, "Calling statistics listener method: countedClick($this, $network)"))
        }
        statisticsListener?.countedClick(this, network)
    }

    override fun countedAdSpace(placement: Placement) {
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.log(Log.DEBUG,
                Logger.formatMessage(this, "Calling statistics listener method: countedAdSpace($this)"))
        }
        statisticsListener?.countedAdSpace(this)
    }

    override fun countedMediationCycle(placement: Placement) {
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.log(Log.DEBUG,
                Logger.formatMessage(this, "Calling statistics listener method: countedMediationCycle($this)"))
        }
        statisticsListener?.countedMediationCycle(this)
    }

    /**
     * The impression is passed on unchanged, with this object as the placement.
     */
    override fun didCountImpression(placement: Placement, impression: AATKitImpression) {
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.log(Log.DEBUG,
                Logger.formatMessage(
                    this, "Calling impression listener method: didCountImpression($this, $impression)"))
        }
        impressionListener?.didCountImpression(this, impression)
    }

    /**
     * Display events are passed on with this object as the placement, as for the statistics
     * callbacks.
     */
    override fun onPauseForAd(placement: Placement) {
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.log(Log.DEBUG, Logger.formatMessage(
                this, "Calling ad display listener method: onPauseForAd($this)"))
        }
        displayListener?.onPauseForAd(this)
    }

    override fun onResumeAfterAd(placement: Placement) {
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.log(Log.DEBUG, Logger.formatMessage(
                this, "Calling ad display listener method: onResumeAfterAd($this)"))
        }
        displayListener?.onResumeAfterAd(this)
    }

    /**
     * Allows targeting for every request and network.
     */
    override fun shouldUseTargeting(request: BannerRequest, network: AdNetwork): Boolean {
        return true
    }

    /**
     * IDLE has no timer and a paused cache, AUTORELOADING runs the timer, and AUTORELOADING_PAUSED
     * waits for onResume.
     */
    private enum class LoadingState {
        IDLE,
        AUTORELOADING,
        AUTORELOADING_PAUSED
    }
}
