/*
 * Keeps one in-memory registry of ad placements, keyed by name, and creates each kind of placement
 * on request. It returns the existing instance instead when the name, type and (for banners) size
 * already match. Every registry-backed create method first calls findAndLog. Found returns the
 * stored placement, NotFound builds a new implementation and passes it to handlePlacementCreated,
 * and Failure returns null after the error has been logged. handlePlacementCreated registers the
 * placement, applies delegate-wide settings, replays the last downloaded config and resumes it
 * with the current activity. The delegate must be assigned before any new placement is created or
 * application/activity is read.
 */
package com.taltator.addapptr.internal

import android.app.Activity
import android.app.Application
import android.util.Log
import android.util.Pair
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.AppOpenAdPlacement
import com.taltator.addapptr.AutoLoadBannerPlacement
import com.taltator.addapptr.AutoLoadMultiSizeBannerPlacement
import com.taltator.addapptr.BannerCache
import com.taltator.addapptr.BannerCacheConfiguration
import com.taltator.addapptr.BannerConfiguration
import com.taltator.addapptr.BannerPlacementSize
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.FullscreenPlacement
import com.taltator.addapptr.InfeedBannerPlacement
import com.taltator.addapptr.MultiSizeBannerPlacement
import com.taltator.addapptr.NativeAdPlacement
import com.taltator.addapptr.RewardedVideoPlacement
import com.taltator.addapptr.StickyBannerPlacement
import com.taltator.addapptr.internal.config.Config
import com.taltator.addapptr.internal.module.Logger
import java.util.regex.Pattern

/**
 * Placement builder/repository
 */
object PlacementBuilder {
    /**
     * Registry of every placement made through the registry-backed create methods, in creation
     * order. Names stay unique because a new placement is only built after findAndLog reported
     * NotFound. Placements returned by createBannerCacheForAutoLoad and
     * createBannerPlacementForCache are never added here.
     */
    private val placements: MutableList<InternalPlacement> = ArrayList()

    /**
     * Allowed characters are space, parentheses, the range from '-' to ':' (hyphen, dot, slash,
     * digits, colon), underscore and ASCII letters, one or more of them. For example "Home
     * Banner_1" matches, while "Banner#1" and the empty string do not.
     */
    private val PLACEMENT_NAME_PATTERN =
        Pattern.compile("[\\x{0020}\\x{0028}-\\x{0029}\\x{002D}-\\x{003A}\\x{005F}a-zA-Z]+")

    /**
     * Supplies app-wide state that is read each time a placement is created, so every new
     * placement picks up the values current at that moment.
     */
    interface Delegate {
        val application: Application
        val activity: Activity?
        val lastDownloadedConfig: Config?
        val videoAdsMuted: Boolean
        val adChoicesIconPosition: AATKit.AdChoicesIconPosition
    }

    /**
     * Reading it before assignment throws UninitializedPropertyAccessException, so every path that
     * creates a placement or reads application/activity depends on it being set first.
     */
    lateinit var delegate: Delegate

    /**
     * Resolved through the delegate on every access rather than cached, so it always reflects the
     * delegate's current value.
     */
    private val application: Application
        get() = delegate.application
    /**
     * May be null when no activity is available; callers below handle that case.
     */
    private val activity: Activity?
        get() = delegate.activity

    /**
     * Lookup outcome: Failure carries the exception message, NotFound means the name is free and
     * passed validation, and Found holds the existing placement already cast to the requested
     * type.
     */
    private sealed class FindPlacementStatus<out T> {
        data class Failure(val error: String?) : FindPlacementStatus<Nothing>()
        object NotFound : FindPlacementStatus<Nothing>()
        data class Found<T>(val placement: T) : FindPlacementStatus<T>()
    }

    /**
     * Finds a registered placement by exact name and checks that it is a T. When size is non-null,
     * it also checks that the stored size matches, but only for AutoLoadBanner or
     * PlacementImplementation instances; other types skip the size check. Every exception,
     * including validation errors, is logged at ERROR and turned into Failure. For example, asking
     * for sticky "top" at size Y while "top" exists at size X yields Failure, and the create
     * method returns null.
     */
    private inline fun <reified T> findAndLog(
        placementName: String,
        size: BannerSize?,
    ): FindPlacementStatus<T> {
        try {
            val placement = placements.find {
                it.name == placementName
            }
            return if (placement != null) {
                // T is reified, so this is a real runtime type check; a name used by a placement
                // of another kind becomes Failure rather than a ClassCastException later.
                if (placement !is T)
                    throw Exception("Placement name $placementName exists with different type")
                if (size != null) {
                    if (placement is AutoLoadBanner) {
                        if (placement.size != size)
                            throw Exception("Placement name $placementName exists with different size")
                    } else if (placement is PlacementImplementation) {
                        if (placement.size != size)
                            throw Exception("Placement name $placementName exists with different size")
                    }
                }
                if (Logger.isLoggable(Log.VERBOSE)) {
                    Logger.log(Log.VERBOSE, Logger.formatMessage(this, "Placement named $placementName already exists, returning it"))
                }
                // The cast only restates the type check above.
                FindPlacementStatus.Found(placement as T)
            } else {
                // Validation runs only when no placement has this name, so an invalid name is
                // reported the first time someone tries to create it.
                validatePlacementName(placementName)
                FindPlacementStatus.NotFound
            }
        } catch (exception: Exception) {
            if (Logger.isLoggable(Log.ERROR)) {
                Logger.log(Log.ERROR, Logger.formatMessage(this, "Error looking for placement $placementName"), exception)
            }
            return FindPlacementStatus.Failure(exception.message)
        }
    }

    /**
     * Same name and size lookup as findAndLog, but without the up-front type check or the
     * try/catch. A size mismatch throws to the caller, a wrong type surfaces as a failing cast, no
     * placement with the name returns null, and the name is never validated.
     */
    private inline fun <reified T> findPlacement(placementName: String, size: BannerSize?): T? {
        val placement = placements.find {
            it.name == placementName
        }
        return placement?.let {
            if (size != null) {
                if (it is AutoLoadBanner) {
                    if (it.size != size)
                        throw Exception("Placement name $placementName exists with different size")
                } else if (it is PlacementImplementation) {
                    if (it.size != size)
                        throw Exception("Placement name $placementName exists with different size")
                }
            }
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.log(Log.VERBOSE, Logger.formatMessage(this, "Placement named $placementName already exists, returning it"))
            }
            it as T
        }
    }

    /**
     * Order matters here: the placement is registered first, then given delegate settings, then
     * fed the cached config, and resumed last, so that it is fully configured before it becomes
     * active.
     */
    private fun handlePlacementCreated(placement: InternalPlacement) {
        placements.add(placement)

        // Only fullscreen and native placements receive per-delegate settings; all other kinds
        // pass through unchanged.
        when (placement) {
            is FullscreenPlacementImplementation -> placement.muteVideoAds(delegate.videoAdsMuted)
            is NativePlacementImplementation -> placement.adChoicesIconPosition =
                delegate.adChoicesIconPosition
        }

        // Placements created after a config download would otherwise miss that config. Replaying
        // it here brings them to the same state as the placements that existed during the
        // download.
        val config = delegate.lastDownloadedConfig
        if (config != null) {
            // The lookup yields null when the config has no entry for this name, and that null is
            // passed on as is.
            placement.onConfigDownloaded(config.placementConfigs[placement.name])
            placement.distributeAdConfigsWithSize(config)
            // Signals completion only after both the placement config and the ad configs have been
            // delivered.
            placement.configsFinishedDownloading()
        }

        // Without an activity the placement is left un-resumed.
        activity?.let { placement.onResume(it) }
    }

    @Throws(Exception::class)
    private fun validatePlacementName(placementName: String) {
        // Checked separately because the pattern accepts a space anywhere; for example " Banner"
        // matches the pattern but is rejected here.
        if (placementName.startsWith(" ") || placementName.endsWith(" ")) {
            throw Exception("Placement name cannot start nor end with space.")
        }
        val matcher = PLACEMENT_NAME_PATTERN.matcher(placementName)
        if (!matcher.matches()) {
            throw Exception("Name: \"$placementName\" is not a valid name for placement.")
        }
        // Repeats the registry lookup; when reached from findAndLog it runs only after no match
        // was found.
        for (placement in placements) {
            if (placement.name == placementName) {
                throw Exception("Placement with name $placementName already exists!")
            }
        }
        return
    }

    /**
     * App-open placements carry no size, so the lookup checks only the name and the type.
     */
    fun createAppOpenAdPlacement(name: String): AppOpenAdPlacement? {
        return when (
            val status = findAndLog<AppOpenAdPlacementImplementation>(
                placementName = name,
                size = null,
            )
        ) {
            is FindPlacementStatus.Found -> status.placement
            is FindPlacementStatus.NotFound -> {
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.log(Log.DEBUG, Logger.formatMessage(
                        this,
                        "Creating new AppOpenAd placement with name: $name"))
                }
                val placementImpl = AppOpenAdPlacementImplementation(name)
                handlePlacementCreated(placementImpl)
                placementImpl
            }
            is FindPlacementStatus.Failure -> {
                null
            }
        }
    }

    fun createAutoLoadBannerPlacement(
        name: String,
        bannerPlacementSize: BannerPlacementSize
    ): AutoLoadBannerPlacement? {
        // The same derived size is used for the lookup and for the new placement, so a later call
        // with another size for this name returns null.
        val size = bannerPlacementSize.placementSize

        return when (
            val status = findAndLog<AutoLoadBannerPlacementImplementation>(
                placementName = name,
                size = size,
            )
        ) {
            is FindPlacementStatus.Found -> status.placement
            is FindPlacementStatus.NotFound -> {
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.log(Log.DEBUG, Logger.formatMessage(
                        this,
                        "Creating new AutoLoad placement with name: $name"))
                }
                val autoLoadBannerPlacementImplementation =
                    AutoLoadBannerPlacementImplementation(
                        name,
                        bannerPlacementSize.placementSize,
                        application.applicationContext
                    )
                handlePlacementCreated(autoLoadBannerPlacementImplementation)
                autoLoadBannerPlacementImplementation
            }
            is FindPlacementStatus.Failure -> {
                null
            }
        }
    }

    /**
     * The lookup type is the public interface rather than the implementation, so any registered
     * placement implementing it under this name is returned. Its size must also equal
     * MultipleSizes.
     */
    fun createAutoLoadMultiSizeBannerPlacement(name: String): AutoLoadMultiSizeBannerPlacement? {
        val size = BannerSize.MultipleSizes

        return when (
            val status = findAndLog<AutoLoadMultiSizeBannerPlacement>(
                placementName = name,
                size = size,
            )
        ) {
            is FindPlacementStatus.Found -> status.placement
            is FindPlacementStatus.NotFound -> {
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.log(Log.DEBUG, Logger.formatMessage(
                        this,
                        "Creating new AutoLoad placement with name: $name"))
                }
                val autoLoadBannerPlacementImplementation =
                    AutoLoadMultiSizeBannerPlacementImplementation(name)
                handlePlacementCreated(autoLoadBannerPlacementImplementation)
                autoLoadBannerPlacementImplementation
            }
            is FindPlacementStatus.Failure -> {
                null
            }
        }
    }

    fun createBannerCache(configuration: BannerCacheConfiguration): BannerCache? {
        // A cache is registered under the placement name taken from its configuration. Size is
        // null, so only the name and type are checked.
        val placementName = configuration.placementName

        return when (
            val status = findAndLog<BannerCacheImplementation>(
                placementName = placementName,
                size = null
            )
        ) {
            is FindPlacementStatus.Found -> status.placement
            is FindPlacementStatus.NotFound -> {
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.log(Log.DEBUG, Logger.formatMessage(
                        this,
                        "Creating new banner cache placement with configuration: $configuration"))
                }
                val bannerCacheImplementation =
                    BannerCacheImplementation(configuration)
                handlePlacementCreated(bannerCacheImplementation)
                bannerCacheImplementation
            }
            is FindPlacementStatus.Failure -> {
                null
            }
        }
    }

    /**
     * Builds a cache outside the registry: no name validation, no duplicate check, no delegate
     * settings or config replay. The caller owns its lifecycle.
     */
    fun createBannerCacheForAutoLoad(
        cacheConfiguration: BannerCacheConfiguration,
        infeedPlacementData: InfeedPlacementData,
        isAutoLoadMultiSize: Boolean,
    ): BannerCacheImplementation {
        return BannerCacheImplementation(
            cacheConfiguration,
            infeedPlacementData,
            isAutoLoadMultiSize,
        )
    }

    /**
     * Builds an infeed placement that is not registered here, and pairs it with the current
     * activity, which may be null, so the caller can decide whether to resume it.
     */
    fun createBannerPlacementForCache(
        placementName: String,
        configuration: BannerConfiguration?,
        cache: BannerCacheImplementation,
        infeedPlacementData: InfeedPlacementData,
    ): Pair<InfeedBannerPlacementImplementation, Activity?> {
        val placement = InfeedBannerPlacementImplementation(
            placementName,
            application.applicationContext,
            configuration,
            infeedPlacementData,
        )

        return Pair(placement, activity)
    }

    /**
     * Fullscreen placements are looked up without a size; a new one is muted according to the
     * delegate in handlePlacementCreated.
     */
    fun createFullscreenPlacement(name: String): FullscreenPlacement? {
        return when (
            val status = findAndLog<FullscreenPlacementImplementation>(
                placementName = name,
                size = null
            )
        ) {
            is FindPlacementStatus.Found -> status.placement
            is FindPlacementStatus.NotFound -> {
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.log(Log.DEBUG, Logger.formatMessage(
                        this,
                        "Creating new fullscreen video placement with name: $name"))
                }
                val placementImpl = FullscreenPlacementImplementation(name)
                handlePlacementCreated(placementImpl)
                placementImpl
            }
            is FindPlacementStatus.Failure -> {
                null
            }
        }
    }

    fun createInfeedBannerPlacement(
        name: String,
        configuration: BannerConfiguration?,
        infeedPlacementData: InfeedPlacementData,
    ): InfeedBannerPlacement? {
        // The size comes from the infeed data, so reusing a name with different infeed sizing
        // returns null.
        val size = infeedPlacementData.size

        return when (
            val status = findAndLog<InfeedBannerPlacementImplementation>(
                placementName = name,
                size = size,
            )
        ) {
            is FindPlacementStatus.Found -> status.placement
            is FindPlacementStatus.NotFound -> {
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.log(Log.DEBUG, Logger.formatMessage(
                        this,
                        "Creating new infeed banner placement with name: $name and configuration: $configuration"))
                }
                val bannerPlacementImpl =
                    InfeedBannerPlacementImplementation(
                        name,
                        application.applicationContext,
                        configuration,
                        infeedPlacementData,
                    )
                handlePlacementCreated(bannerPlacementImpl)
                bannerPlacementImpl
            }
            is FindPlacementStatus.Failure -> {
                null
            }
        }
    }

    /**
     * Same registry flow as createAutoLoadMultiSizeBannerPlacement, but it looks up the
     * implementation type, and a new placement also receives the application context.
     */
    fun createMultiSizeBannerPlacement(name: String): MultiSizeBannerPlacement? {
        val size = BannerSize.MultipleSizes

        return when (
            val status = findAndLog<MultiSizeBannerPlacementImplementation>(
                placementName = name,
                size = size,
            )
        ) {
            is FindPlacementStatus.Found -> status.placement
            is FindPlacementStatus.NotFound -> {
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.log(Log.DEBUG, Logger.formatMessage(
                        this,
                        "Creating new placement with name: $name and size: MultiSizeBanner"))
                }
                val bannerPlacementImpl =
                    MultiSizeBannerPlacementImplementation(name, application.applicationContext)
                handlePlacementCreated(bannerPlacementImpl)
                bannerPlacementImpl
            }
            is FindPlacementStatus.Failure -> {
                null
            }
        }
    }

    /**
     * supportsMainImage only affects a newly built placement; an existing placement with this name
     * is returned whatever value it was created with.
     */
    fun createNativeAdPlacement(name: String, supportsMainImage: Boolean): NativeAdPlacement? {
        return when (
            val status = findAndLog<NativePlacementImplementation>(
                placementName = name,
                size = null,
            )
        ) {
            is FindPlacementStatus.Found -> status.placement
            is FindPlacementStatus.NotFound -> {
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.log(Log.DEBUG, Logger.formatMessage(
                        this,
                        "Creating new native ad placement with name: $name, supporting main images:$supportsMainImage"))
                }
                val nativePlacementImpl =
                    NativePlacementImplementation(name, supportsMainImage)
                handlePlacementCreated(nativePlacementImpl)
                nativePlacementImpl
            }
            is FindPlacementStatus.Failure -> {
                null
            }
        }
    }

    /**
     * Rewarded video placements are matched by name and type only.
     */
    fun createRewardedVideoPlacement(name: String): RewardedVideoPlacement? {
        return when (
            val status = findAndLog<RewardedVideoPlacementImplementation>(
                placementName = name,
                size = null,
            )
        ) {
            is FindPlacementStatus.Found -> status.placement
            is FindPlacementStatus.NotFound -> {
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.log(Log.DEBUG, Logger.formatMessage(
                        this,
                        "Creating new rewarded video placement with name: $name"))
                }
                val placementImpl = RewardedVideoPlacementImplementation(name)
                handlePlacementCreated(placementImpl)
                placementImpl
            }
            is FindPlacementStatus.Failure -> {
                null
            }
        }
    }

    fun createStickyBannerPlacement(
        name: String,
        size: BannerPlacementSize,
    ): StickyBannerPlacement? {
        // The banner size is compared with the stored size, so a sticky banner name is bound to
        // the size it was first created with.
        val placementSize = size.placementSize

        return when (
            val status = findAndLog<StickyBannerPlacementImplementation>(
                placementName = name,
                size = placementSize,
            )
        ) {
            is FindPlacementStatus.Found -> status.placement
            is FindPlacementStatus.NotFound -> {
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.log(Log.DEBUG, Logger.formatMessage(
                        this,
                        "Creating new placement with name: $name and size: ${size.placementSize}"))
                }
                val bannerPlacementImpl =
                    StickyBannerPlacementImplementation(
                        name,
                        size.placementSize,
                        application.applicationContext
                    )
                handlePlacementCreated(bannerPlacementImpl)
                bannerPlacementImpl
            }
            is FindPlacementStatus.Failure -> {
                null
            }
        }
    }

    /**
     * Destroys each placement and then empties the registry, which frees every name for reuse.
     */
    fun destroy() {
        placements.forEach { it.destroy() }
        placements.clear()
    }

    /**
     * Removes the cache from the registry without calling destroy on it, and does nothing if it is
     * not registered.
     */
    fun destroyBannerCache(cache: BannerCacheImplementation) {
        placements.remove(cache)
    }

    /**
     * Returns the live registry list itself, so changes made through it affect the registry
     * directly.
     */
    fun getPlacements() = placements

    /**
     * Flattens the registry into reportable placements. A cache contributes its banner placement,
     * an auto-load banner contributes its cache's banner placement if it has a cache, a plain
     * PlacementImplementation contributes itself, and anything else is skipped. The when takes the
     * first branch that matches, so types are tested in this order.
     */
    fun getReportablePlacements(): List<PlacementImplementation> {
        val list = mutableListOf<PlacementImplementation>()
        placements.forEach {
            val placement = when (it) {
                is BannerCacheImplementation -> it.bannerPlacement
                is AutoLoadBanner -> it.bannerCache?.bannerPlacement
                is PlacementImplementation -> it
                else -> null
            }
            // Null entries, such as an auto-load banner without a cache, are left out of the
            // result.
            if (placement != null) list += placement
        }
        return list
    }

}
