/*
 * Keeps a queue of loaded banner layouts for one placement and refills it as banners are consumed,
 * expire or fail to load. The constructor builds its configuration from the caller's and gets the
 * placement from AATKit. consume hands out the oldest layout, subject to a minimum delay, then
 * calls fillCache to top the queue back up to the configured size. Each request stays in
 * runningRequests until its completion listener runs, which either queues the layout and notifies
 * the delegate once, or counts a no-fill and posts a delayed retry. Pause and destroy cancel
 * tracked requests and retries, and most state-changing methods synchronize on the cache instance.
 */
package com.taltator.addapptr

import android.app.Application
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Pair
import com.PinkiePie
import com.taltator.addapptr.internal.Placement
import com.taltator.addapptr.internal.ad.Ad
import com.taltator.addapptr.internal.module.Logger
import java.util.LinkedList
import java.util.Queue

class BannerCache {
    /**
     * Built from the caller's configuration in the constructor; destroy nulls its delegate and
     * request configuration, and fillCache clears its shouldCacheAdditionalAdAtStart flag after
     * first use.
     */
    private val configuration: BannerCacheConfiguration
    /**
     * Bound to the looper of the constructing thread, or the main looper if that thread has none;
     * delayed retries after failed loads run on it.
     */
    private val handler: Handler
    /**
     * FIFO order, so poll in consume returns the layout that finished loading earliest.
     */
    private val loadedBanners: Queue<BannerPlacementLayout> = LinkedList()
    /**
     * Requests in flight; counted by fillCache and requestAd and removed by the completion
     * listener.
     */
    private val runningRequests: MutableList<BannerRequest> = ArrayList()
    /**
     * Pending retry runnables, kept so cancelRunningRequests can remove them from the handler.
     */
    private val bannerReloadRunnables: MutableList<Runnable> = ArrayList()
    /**
     * True until a layout arrives; updateRequestConfiguration with refresh sets it again, so
     * firstBannerLoaded fires once per fill cycle.
     */
    private var shouldNotifyDelegate = true
    /**
     * Null when placement creation failed; checkDestroyedOrFailedToInitialize then returns true
     * and the guarded public methods do nothing.
     */
    private var bannerPlacement: InfeedBannerPlacement? = null
    private var destroyed = false
    /**
     * Milliseconds of the last consume that returned a layout; starting at 0 lets the first call
     * pass the delay check.
     */
    private var consumptionTimestamp: Long = 0
    /**
     * Consecutive failed loads; reset on any successful load and in onResume.
     */
    private var noFills = 0

    /**
     * Returns first available BannerPlacementLayout with loaded banner or null if there is none.
     */
    @Synchronized
    fun consume(): BannerPlacementLayout? {
        // Unforced, so the minimum delay between consumes applies.
        return consume(false)
    }

    /**
     * Returns first available BannerPlacementLayout with loaded banner or null if there is none or
     * the minimum delay between [.consume] calls has not been reached and force is false.
     *
     * @param force forces cache to return non null results if possible
     */
    @Synchronized
    fun consume(force: Boolean): BannerPlacementLayout? {
        if (checkDestroyedOrFailedToInitialize("consume")) {
            return null
        }
        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.v(this, "Called consume method with param force=$force")
        }
        var result: BannerPlacementLayout? = null
        val currentTimestamp = System.currentTimeMillis()
        // Example: minDelayMillis 1000, last consume at 5000, call at 5600 gives 600 < 1000, so
        // null is returned unless force is true.
        if (currentTimestamp - consumptionTimestamp >= configuration.minDelayMillis || force) {
            // Manual ad-space counting is enabled in the constructor, so a space is counted here
            // even when the queue is empty.
            bannerPlacement?.countAdSpace()
            result = loadedBanners.poll()
            when {
                Logger.isLoggable(Log.VERBOSE) -> {
                    Logger.v(this, "Consuming banner from cache:$this, returning:$result")
                }
            }
            // Runs after poll so the taken slot counts as missing; with size 3, three queued and
            // nothing in flight, one new request is made.
            fillCache()
            result?.let {
                // The handed-out layout no longer triggers handleAdExpired, so the cache will not
                // destroy it later.
                it.setExpirationListener(null)
                // Only set when a layout was actually returned, so an empty poll does not start a
                // new delay.
                consumptionTimestamp = currentTimestamp
            }
        } else {
            when {
                Logger.isLoggable(Log.VERBOSE) -> {
                    Logger.v(this, "Minimum delay between \"consume\" calls not reached, returning null")
                }
            }
        }
        return result
    }

    /**
     * Unregisters from AATKit, cancels requests and retries, destroys queued layouts and drops the
     * delegate and request configuration before marking destroyed; a second call is stopped by the
     * guard.
     */
    fun destroy() {
        if (checkDestroyedOrFailedToInitialize("destroy")) {
            return
        }
        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.v(this, "Destroying cache:$this")
        }
        AATKit.destroyBannerCache(this)
        cancelRunningRequests()
        clearCache()
        configuration.delegate = null
        configuration.requestConfiguration = null
        destroyed = true
    }

    /**
     * Invoked from the completion listener only while shouldNotifyDelegate is true.
     */
    interface CacheDelegate {
        /**
         * Method called on cache delegate when first [BannerPlacementLayout] with loaded ad arrives.
         */
        fun firstBannerLoaded()
    }

    /**
     * Requires a looper-capable context for the handler; on success the placement uses manual
     * ad-space counting so consume controls the count.
     */
    constructor(cacheConfiguration: BannerCacheConfiguration) {
        configuration = BannerCacheConfiguration(cacheConfiguration)
        val looper = Looper.myLooper()
        handler =
            if (looper != null) Handler(looper) else Handler(Looper.getMainLooper())
        val bannerConfiguration = BannerConfiguration()
        bannerConfiguration.setManualAdSpaceCounting(true)
        val result: Pair<InfeedBannerPlacement, Boolean>? = AATKit.createBannerPlacementForCache(
                cacheConfiguration.placementName,
                bannerConfiguration,
                this
        )
        if (result == null) {
            if (Logger.isLoggable(Log.ERROR)) {
                Logger.e(
                        this,
                        "Failed to create banner placement with name:${cacheConfiguration.placementName}" +
                                " for banner cache:$this, cache will not work."
                )
            }
            bannerPlacement = null
        } else {
            bannerPlacement = result.first
            // A pair whose first element is null also leaves the cache unusable, but the paused
            // flag is still checked below.
            if (bannerPlacement == null) {
                if (Logger.isLoggable(Log.ERROR)) {
                    Logger.e(
                            this,
                            "Failed to create banner placement with name:${cacheConfiguration.placementName}" +
                                    " for banner cache:$this, cache will not work."
                    )
                }
            } else if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.v(
                        this,
                        "Created banner cache:$this with placement name:${cacheConfiguration.placementName}"
                )
            }
            val nativePaused: Boolean = result.second
            // When AATKit reports the placement as paused, onResume resets noFills and starts
            // filling the cache.
            if (nativePaused) {
                onResume()
            }
        }
    }

    fun setImpressionListener(listener: ImpressionListener?) {
        if (checkDestroyedOrFailedToInitialize("setImpressionListener")) {
            return
        }
        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.v(this, "Setting impression listener $listener for cache $this")
        }
        // Delegated to the placement, so the getter reads the same value back.
        bannerPlacement?.impressionListener = listener
    }

    fun getImpressionListener(): ImpressionListener? {
        return bannerPlacement?.impressionListener
    }

    fun getStatisticsListener(): AATKit.StatisticsListener? {
        return bannerPlacement?.statisticsListener
    }

    /**
     * Unlike the other setters this is not guarded, and does nothing when the placement is null.
     */
    fun setStatisticsListener(listener: AATKit.StatisticsListener?) {
        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.v(this, "Setting statistics listener $listener for cache $this.")
        }
        bannerPlacement?.statisticsListener = listener
    }

    /**
     * The new configuration applies to later requests; with shouldRefresh, queued layouts are
     * destroyed, in-flight requests and retries cancelled, the queue refilled and the delegate
     * notified again.
     */
    fun updateRequestConfiguration(
            requestConfiguration: BannerRequest?,
            shouldRefresh: Boolean
    ) {
        if (checkDestroyedOrFailedToInitialize("updateRequestConfiguration")) {
            return
        }
        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.v(
                    this,
                    "Updating request configuration with configuration:$requestConfiguration, " +
                            "shouldRefresh:$shouldRefresh for cache:$this"
            )
        }
        configuration.requestConfiguration = requestConfiguration
        if (shouldRefresh) {
            shouldNotifyDelegate = true
            clearCache()
            cancelRunningRequests()
            fillCache()
        }
    }

    internal fun onPause() {
        // Loaded layouts stay queued; only requests and pending retries are dropped.
        cancelRunningRequests()
    }

    internal fun onResume() {
        // Clears the failure count so requestAd is not throttled after resuming.
        noFills = 0
        fillCache()
    }

    override fun toString(): String {
        return "BannerCache{" +
                "configuration=" + configuration +
                '}'
    }

    @Synchronized
    private fun cancelRunningRequests() {
        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.v(this, "Canceling running requests")
        }
        // Iterates over a snapshot, so runningRequests is already empty while each cancel runs;
        // cancelled requests later skip the no-fill and retry branch.
        val requests = ArrayList(runningRequests)
        runningRequests.clear()
        for (request in requests) {
            if (bannerPlacement == null) {
                continue
            }
            bannerPlacement!!.cancel(request)
        }
        for (runnable in bannerReloadRunnables) {
            handler.removeCallbacks(runnable)
        }
        bannerReloadRunnables.clear()
    }

    /**
     * Returns true if the placement is missing (logged as an error) or the cache is destroyed
     * (logged as a warning).
     */
    private fun checkDestroyedOrFailedToInitialize(methodName: String): Boolean {
        if (bannerPlacement == null) {
            if (Logger.isLoggable(Log.ERROR)) {
                Logger.e(this, "Cannot execute method $methodName, BannerCache was not created properly.")
            }
            return true
        }
        if (destroyed) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.w(this, "Cannot execute method $methodName, BannerCache is already destroyed!")
            }
        }
        return destroyed
    }

    @Synchronized
    private fun clearCache() {
        // Each layout is destroyed before the queue is emptied, so dropped banners are released,
        // not just forgotten.
        for (loadedBanner in loadedBanners) {
            loadedBanner.destroy()
        }
        loadedBanners.clear()
    }

    @Synchronized
    private fun fillCache() {
        // Nothing is requested while the placement's activity is paused; onResume fills later.
        if (bannerPlacement != null && !bannerPlacement!!.isActivityResumed) {
            if (Logger.isLoggable(Log.DEBUG)) {
                Logger.d(this, "Cannot fill cache, activity is paused")
            }
            return
        }
        // Example: size 3, one queued, one running, no retries gives 1; if
        // shouldCacheAdditionalAdAtStart is set this becomes 2.
        var toRequest = configuration.size -
                loadedBanners.size -
                runningRequests.size -
                bannerReloadRunnables.size
        if (toRequest > 0) {
            if (configuration.shouldCacheAdditionalAdAtStart) {
                ++toRequest
            }
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.v(
                        this,
                        "Banner cache $this will request:$toRequest banners."
                )
            }
            // Cleared after the first request batch, so the extra ad is asked for once; if nothing
            // is missing the flag stays set.
            configuration.shouldCacheAdditionalAdAtStart = false
            for (i in 0 until toRequest) {
                // One call per missing slot.
                PinkiePie.DianePie()
            }
        }
    }

    @Synchronized
    private fun handleAdExpired(layout: BannerPlacementLayout) {
        if (destroyed) {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.v(this, "Ad expiration ignored, banner cache has been destroyed")
            }
            return
        }
        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.v(this, "Ad has expired ad will be removed from cache")
        }
        loadedBanners.remove(layout)
        layout.destroy()
        // The replacement is only started while the activity is resumed; otherwise onResume
        // refills.
        if (bannerPlacement != null && bannerPlacement!!.isActivityResumed) {
            PinkiePie.DianePie()
        }
    }

    @Synchronized
    private fun requestAd() {
        if (bannerPlacement != null && !bannerPlacement!!.isActivityResumed) {
            if (Logger.isLoggable(Log.DEBUG)) {
                Logger.d(this, "Cannot request ad, activity is paused")
            }
            return
        }
        if (destroyed) {
            if (Logger.isLoggable(Log.DEBUG)) {
                Logger.d(this, "Cannot request ad, cache is destroyed")
            }
            return
        }
        // Requests while noFills < size, or when nothing is in flight or waiting to retry; with
        // size 2, noFills 2 and one retry pending, the request is skipped.
        if (noFills < configuration.size || runningRequests.size + bannerReloadRunnables.size < 1) {
            // Fields come from the current request configuration; a null configuration leaves them
            // null.
            val request = BannerRequest(configuration.requestConfiguration?.delegate)
            request.bannerSizes = configuration.requestConfiguration?.bannerSizes
            request.targetingInformation = configuration.requestConfiguration?.targetingInformation
            request.setContentTargetingUrl(configuration.requestConfiguration?.contentTargetingUrl)
            // Added before the placement check so fillCache counts it immediately.
            runningRequests.add(request)
            if (bannerPlacement != null) {
                createRequestCompletionListener(request)
                PinkiePie.DianePie()
            }
        } else {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.v(
                        this,
                        "Ad will not be requested due to number of failed requests:" +
                                "$noFills and reload request already being posted " +
                                "(Running requests: ${runningRequests.size}, " +
                                "reload runnables posted: ${bannerReloadRunnables.size})."
                )
            }
        }
    }

    /**
     * On success, resets noFills, attaches expiration handling, queues the layout, notifies the
     * delegate if first and refills; on an uncancelled failure, counts a no-fill and schedules a
     * retry.
     */
    private fun createRequestCompletionListener(
            request: BannerRequest
    ): BannerRequestCompletionListener {
        return object : BannerRequestCompletionListener {
            override fun onRequestCompleted(layout: BannerPlacementLayout?, error: BannerRequestError?) {
                // Locks the cache itself, the same monitor the @Synchronized methods use, so list
                // and counter updates do not interleave with them.
                synchronized(this@BannerCache) {
                    runningRequests.remove(request)
                    if (layout != null) {
                        noFills = 0
                        if (Logger.isLoggable(Log.VERBOSE)) {
                            Logger.v(this@BannerCache, "Banner:$layout added to cache:${this@BannerCache}")
                        }
                        layout.setExpirationListener(object : Ad.ExpirationListener {
                            override fun onAdExpired() {
                                handleAdExpired(layout)
                            }
                        })
                        loadedBanners.add(layout)
                        if (shouldNotifyDelegate && configuration.delegate != null) {
                            if (Logger.isLoggable(Log.VERBOSE)) {
                                Logger.v(
                                        this@BannerCache,
                                        "Banner cache:${this@BannerCache} notifying delegate:${configuration.delegate}"
                                )
                            }
                            configuration.delegate?.firstBannerLoaded()
                        }
                        // Cleared after any success, so only the first layout of a cycle notifies
                        // the delegate.
                        shouldNotifyDelegate = false
                        fillCache()
                    } else if (!request.isCancelled) {
                        noFills++
                        if (Logger.isLoggable(Log.VERBOSE)) {
                            Logger.v(this@BannerCache, "Failed to load banner for queue, error:${error?.message}")
                        }
                        val runnable: Runnable = object : Runnable {
                            override fun run() {
                                synchronized(this@BannerCache) {
                                    // Removes itself first so fillCache and requestAd no longer
                                    // count it as pending.
                                    bannerReloadRunnables.remove(this)
                                    PinkiePie.DianePie()
                                }
                            }
                        }
                        bannerReloadRunnables.add(runnable)
                        // Interval in milliseconds: 10000 by default, or the manifest value set by
                        // init.
                        handler.postDelayed(runnable, onFailedBannerReloadInterval.toLong())
                    }
                }
            }
        }
    }

    companion object {
        private const val ON_FAILED_BANNER_RELOAD_INTERVAL_DEFAULT = 10000
        private const val BANNER_CACHE_RELOAD_INTERVAL_METADATA_TAG = "com.taltator.addapptr.banner_cache_reload_interval"
        /**
         * Shared by all caches; changed only by init.
         */
        private var onFailedBannerReloadInterval = ON_FAILED_BANNER_RELOAD_INTERVAL_DEFAULT

        /**
         * A positive manifest value replaces the default; 30 gives 30000 ms. Missing metadata or
         * any lookup exception keeps the default and is logged.
         */
        internal fun init(application: Application) {
            try {
                val ai = application.packageManager
                        .getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
                val bundle = ai.metaData
                // getInt yields 0 when the key is absent, which falls into the no-value branch.
                val manifestReloadInterval = bundle.getInt(BANNER_CACHE_RELOAD_INTERVAL_METADATA_TAG)
                if (manifestReloadInterval > 0) {
                    if (Logger.isLoggable(Log.VERBOSE)) {
                        Logger.v(
                                BannerCache::class.java,
                                "Found value:$manifestReloadInterval for BannerCache banner reload interval."
                        )
                    }
                    // the manifest value is given in seconds
                    onFailedBannerReloadInterval = manifestReloadInterval * 1000
                } else {
                    if (Logger.isLoggable(Log.VERBOSE)) {
                        Logger.v(BannerCache::class.java, "No value for BannerCache banner reload interval found.")
                    }
                }
            } catch (ex: Exception) {
                if (Logger.isLoggable(Log.WARN)) {
                    Logger.w(
                            BannerCache::class.java,
                            "Exception when looking for BannerCache banner reload interval in manifest",
                            ex
                    )
                }
            }
        }
    }
}
