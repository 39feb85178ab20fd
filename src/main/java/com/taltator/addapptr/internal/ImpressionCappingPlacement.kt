package com.taltator.addapptr.internal

import android.app.Activity
import android.text.format.DateUtils

import androidx.annotation.CallSuper
import androidx.annotation.RestrictTo

import com.taltator.addapptr.PlacementSize
import com.taltator.addapptr.internal.ad.Ad
import com.taltator.addapptr.internal.config.PlacementConfig
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.SharedPreferencesHelper

import java.util.Calendar
import java.util.Date

import org.json.JSONArray
import org.json.JSONException

/**
 * Abstract class representing a [Placement] that is able to detect that frequency cap is reached.
 *
 * This class keeps all shown impressions data as timestamps (including the timestamps restored from
 * the shared preferences). All these timestamps are used for impression frequency cap calculation.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
abstract class ImpressionCappingPlacement(
    name: String,
    size: PlacementSize,
    useSingleAdLoader: Boolean,
    useCaching: Boolean
) : Placement(name, size, useSingleAdLoader, useCaching) {

    // Contains timestamps (long values) when the ads were displayed.
    private val displays = mutableListOf<Long>()
    // Contains timestamps (long values) when the ad spaces were reported.
    private val adspaces = mutableListOf<Long>()

    /**
     * Session counters are cleared in onResume after a pause of more than one hour. They are not
     * persisted, unlike the timestamp lists.
     */
    private var impressionsDuringSession: Int = 0
    private var adspacesDuringSession: Int = 0

    private var maxImpressionsPerDay = 0
    private var maxImpressionsPerHour = 0
    private var maxImpressionsPerSession = 0
    /**
     * Seconds. Each limit is disabled while it is 0, which also happens when a null placement
     * config is applied.
     */
    private var minTimeBetweenImpressions: Int = 0

    private var timeWhenPaused: Date? = null

    init {

        // Runs during construction, so realName must already be usable from the superclass at this
        // point.
        initListFromSharedPreferences(displays, SHARED_PREFERENCES_PREFIX_DISPLAYS)
        initListFromSharedPreferences(adspaces, SHARED_PREFERENCES_PREFIX_ADSPACES)
    }

    override fun onResume(activity: Activity) {
        super.onResume(activity)
        val resumeDate = Date()
        timeWhenPaused?.let {
            // A pause longer than one hour starts a new session for the session caps. Shorter
            // pauses keep the counts.
            if (resumeDate.time - it.time > ONE_HOUR) {
                impressionsDuringSession = 0
                adspacesDuringSession = 0
            }
        }
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        timeWhenPaused = Date()
        // The full lists are written back on every pause. They are pruned to the last day only
        // when they are read again in init.
        val jsonArrayDisplays = JSONArray(displays)
        val jsonArrayAdspaces = JSONArray(adspaces)

        SharedPreferencesHelper.write(
            SHARED_PREFERENCES_PREFIX_DISPLAYS + realName,
            jsonArrayDisplays.toString()
        )
        SharedPreferencesHelper.write(
            SHARED_PREFERENCES_PREFIX_ADSPACES + realName,
            jsonArrayAdspaces.toString()
        )
    }

    @CallSuper
    override fun handleAdShown(ad: Ad) {
        super.handleAdShown(ad)
        onNewImpressionDuringSession()
        onNewDisplay()
    }

    override fun reportAdSpace(): Boolean {
        // When any cap computed from the adspace timestamps is reached, nothing is recorded and
        // super.reportAdSpace is skipped.
        if (isAdspaceFrequencyCapReached()) {
            if (Logger.isLoggable(android.util.Log.VERBOSE)) {
                Logger.v(this, "Adspace will not be reported- cap reached")
            }
            return false
        }
        onNewAdspaceDuringSession()
        onNewAdspace()
        return super.reportAdSpace()
    }

    private fun isAdspaceFrequencyCapReached(): Boolean {
        return checkTypeOfFrequencyCapReached(
            adspacesDuringSession,
            adspaces
        ) !== FrequencyCapType.NONE
    }

    fun isFrequencyCapReached(): Boolean {
        // Reports NONE unless a cap is hit. SESSION is checked first, then HOURLY, DAILY and
        // TIME_BETWEEN_IMPRESSIONS, and only the first match is returned.
        val capReached = typeOfImpressionCapReached !== FrequencyCapType.NONE
        if (Logger.isLoggable(android.util.Log.VERBOSE)) {
            Logger.v(
                this,
                "isFrequencyCapReached called for placement " + realName + "(reporting name: " + reportingName + ")" + ", result: " + capReached + "."
            )
        }
        return capReached
    }

    val typeOfImpressionCapReached: FrequencyCapType
        get() = checkTypeOfFrequencyCapReached(impressionsDuringSession, displays)

    private fun onNewAdspace() {
        val now = Date().time
        adspaces.add(now)
    }

    private fun onNewAdspaceDuringSession() {
        adspacesDuringSession += 1
    }

    private fun onNewDisplay() {
        val now = Date().time
        displays.add(now)
    }

    private fun onNewImpressionDuringSession() {
        impressionsDuringSession += 1
    }

    override fun applyPlacementConfig(placementConfig: PlacementConfig?) {
        super.applyPlacementConfig(placementConfig)
        if (placementConfig != null) {
            maxImpressionsPerSession = placementConfig.maxImpressionsPerSession
            maxImpressionsPerDay = placementConfig.maxImpressionsPerDay
            maxImpressionsPerHour = placementConfig.maxImpressionsPerHour
            minTimeBetweenImpressions = placementConfig.minTimeBetweenImpressions
        } else {
            maxImpressionsPerSession = 0
            maxImpressionsPerDay = 0
            maxImpressionsPerHour = 0
            minTimeBetweenImpressions = 0
        }
    }

    /**
     * Returns 0 for NONE and SESSION, since neither has a time after which it clears.
     */
    fun calculateTimeTillReloadAfterFrequencyCap(type: FrequencyCapType): Long {
        var timeToReload: Long = 0

        var relevantTimestamp: Int
        val now = Date()
        when (type) {
            FrequencyCapType.NONE, FrequencyCapType.SESSION -> {
                if (Logger.isLoggable(android.util.Log.ERROR)) {
                    Logger.e(
                        this,
                        "Cannot calculate time for reload after reaching frequency cap, unhandled cap type: $type"
                    )
                }
                return 0
            }
            FrequencyCapType.TIME_BETWEEN_IMPRESSIONS ->
                relevantTimestamp = minTimeBetweenImpressions * DateUtils.SECOND_IN_MILLIS.toInt()
            FrequencyCapType.HOURLY -> relevantTimestamp = ONE_HOUR
            // DAILY waits until the next local midnight plus the margin. At 23:00 that is 3600000
            // + 500 ms.
            FrequencyCapType.DAILY -> {
                val calendar = Calendar.getInstance()
                calendar.time = now
                calendar.add(Calendar.DAY_OF_YEAR, 1)
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0
                val dateInTheFuture = calendar.time
                // add some extra ms to see reload happening after the timer
                timeToReload =
                    dateInTheFuture.time - now.time + RELOAD_DELAY_EXTRA_MARGIN
                return timeToReload
            }
        }
        // Walks from newest to oldest. Each display still inside the window overwrites the result,
        // so the oldest display in the window sets it. With a 1 h window and a display 50 min old,
        // this gives 10 min + 500 ms.
        for (timestamp in displays.reversed()) {
            val ad = Date(timestamp)
            // time left until this display falls out of the relevant interval
            val timeTillAdExpires = ad.time - (now.time - relevantTimestamp)
            if (timeTillAdExpires < 0) {
                break
            }
            timeToReload = timeTillAdExpires + RELOAD_DELAY_EXTRA_MARGIN
        }
        return timeToReload
    }

    private fun checkTypeOfFrequencyCapReached(
        sessionImpressions: Int,
        impressionsArray: List<Long>
    ): FrequencyCapType {
        // Order matters: the first cap that matches decides the returned type and so the reload
        // strategy.
        if (maxImpressionsPerSession != 0 && sessionImpressions >= maxImpressionsPerSession) {
            return FrequencyCapType.SESSION
        }

        if (maxImpressionsPerHour != 0) {
            val impressionsDuringLastHour =
                countTimestampsYoungerThan(ONE_HOUR, impressionsArray)
            if (impressionsDuringLastHour >= maxImpressionsPerHour) {
                return FrequencyCapType.HOURLY
            }
        }

        if (maxImpressionsPerDay != 0) {
            val impressionsDuringToday = countTimestampsFromToday(impressionsArray)
            if (impressionsDuringToday >= maxImpressionsPerDay) {
                return FrequencyCapType.DAILY
            }
        }

        if (minTimeBetweenImpressions != 0) {
            val impressionsDuringLastInterval =
                countTimestampsYoungerThan(
                    minTimeBetweenImpressions * DateUtils.SECOND_IN_MILLIS.toInt(),
                    impressionsArray
                )
            // Any display within the last minTimeBetweenImpressions seconds blocks the next one.
            if (impressionsDuringLastInterval > 0) {
                return FrequencyCapType.TIME_BETWEEN_IMPRESSIONS
            }
        }

        return FrequencyCapType.NONE
    }

    /**
     * A helper function that iterates through given array from its end looking for timestamps.
     * It counts the timestamps which are younger than given value.
     *
     *
     * Note that the array should be ordered by timestamps, so it can end the data processing
     * when it founds a out of range value in order to optimize performance.
     *
     * @param milliseconds The value which is used to distinguish younger and older timestamps.
     * @param timestamps Array containing timestamps.
     *
     * @return The number of timestamps younger than given value.
     */
    private fun countTimestampsYoungerThan(
        milliseconds: Int,
        timestamps: List<Long>
    ): Int {
        val now = Date()
        // The interval is inclusive: a timestamp exactly milliseconds old still counts.
        val referenceDate = now.time - milliseconds
        var displaysLastHourCount = 0

        // The early break is correct only while the list is in ascending time order. Appends use
        // Date() and restores keep the saved order, so any clock change can make the count too
        // low.
        for (value in timestamps.reversed()) {
            // stop at the first timestamp older than the interval
            if (value < referenceDate) {
                break
            }
            displaysLastHourCount++
        }

        return displaysLastHourCount
    }

    /**
     * A helper function that iterates through given array from its end looking for timestamps.
     * It counts the timestamps which refers to the present date.
     *
     *
     * Note that the `timestamps` array should be ordered by timestamps, so it can end the
     * data processing when it founds a out of range value in order to optimize performance.
     *
     * @param timestamps Array containing timestamps.
     *
     * @return The number of timestamps from today.
     */
    private fun countTimestampsFromToday(timestamps: List<Long>): Int {
        var todayImpressionsCount = 0
        for (value in timestamps.reversed()) {
            // DateUtils.isToday uses the device's local day, so this is the calendar day, not the
            // last 24 hours.
            if (DateUtils.isToday(value)) {
                todayImpressionsCount += 1
            } else {
                break
            }
        }

        return todayImpressionsCount
    }

    /**
     * A helper function that initialise the array (`timestamps`) from shared preferences.
     * Note that it keeps timestamps created no longer than one day ago.
     *
     * @param timestamps Array containing timestamps, the array is used only to write into it.
     * @param sharedPrefsKey Key used to read saved array from shared preferences.
     */
    private fun initListFromSharedPreferences(
        timestamps: MutableList<Long>,
        sharedPrefsKey: String
    ) {
        val serializedTimestamps =
            SharedPreferencesHelper.read(sharedPrefsKey + realName, null)
        var savedTimestamps: JSONArray? = null
        try {
            // A missing key leaves the list empty. Malformed JSON is logged and also leaves it
            // empty, rather than failing construction.
            serializedTimestamps?.let {
                savedTimestamps = JSONArray(it)
            }
        } catch (e: JSONException) {
            if (Logger.isLoggable(android.util.Log.ERROR)) {
                Logger.e(this, "Error reading JSON array: " + e.message)
            }
        }

        savedTimestamps?.let {
            val now = Date()
            val nowTime = now.time
            // Only timestamps from the last 24 hours are restored. Nothing older can affect the
            // hourly, daily or interval caps.
            val oldDate = nowTime - ONE_DAY

            val size = it.length()
            for (i in 0 until size) {
                if (!it.isNull(i)) {
                    // optLong returns 0 for entries that are not numbers, and the age filter then
                    // drops them.
                    val value = it.optLong(i)
                    if (value > oldDate) {
                        timestamps.add(value)
                    }
                }
            }
        }
    }

    /**
     * Enum representing the very reason why our frequency cap is reached.
     * It can be either the cap for the max number of impressions per session, per hour, per day
     * or for the minimal time between impressions.
     */
    enum class FrequencyCapType { NONE, SESSION, HOURLY, DAILY, TIME_BETWEEN_IMPRESSIONS }

    companion object {
        /**
         * Int keeps these usable as the Int window in countTimestampsYoungerThan. A day in ms,
         * 86400000, still fits in Int.
         */
        private const val ONE_HOUR = (1 * DateUtils.HOUR_IN_MILLIS).toInt()
        private const val ONE_DAY = (1 * DateUtils.DAY_IN_MILLIS).toInt()
        private const val SHARED_PREFERENCES_PREFIX_DISPLAYS = "aatkit_placement_"
        private const val SHARED_PREFERENCES_PREFIX_ADSPACES = "aatkit_adspaces_placement_"
        /**
         * Milliseconds added to reload delays so the reload fires just after the cap has expired.
         */
        private const val RELOAD_DELAY_EXTRA_MARGIN = 500
    }
}
