package com.taltator.addapptr.internal

import android.text.format.DateUtils
import android.util.Log
import androidx.annotation.VisibleForTesting
import com.taltator.addapptr.internal.config.PlacementConfig
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.SharedPreferencesHelper
import com.taltator.addapptr.internal.module.debugscreen.PlacementDebugInfo
import org.json.JSONArray
import org.json.JSONException
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * FrequencyCappingHandler is responsible for handling the reporting of
 * impressions and adspace displays to SharedPreferences.
 * Reporting makes it possible to know how many impressions and adspaces we have reached for
 * specific placement in a specific time unit such as hour, day, week or month.
 */
class FrequencyCappingHandler(val placementName: String) {

    /**
     * Apart from NONE, the caps are listed in the order checkTypeOfFrequencyCapReached tests them.
     * When several are hit at once, the earliest one here is reported.
     */
    enum class FrequencyCapType {
        NONE,
        SESSION,
        HOURLY,
        DAILY,
        WEEKLY,
        MONTHLY,
        TIME_BETWEEN_IMPRESSIONS
    }

    companion object {
        /**
         * Serves both as the hourly cap window and as the pause length after which onResume resets
         * the session counters.
         */
        private const val ONE_HOUR: Long = 1000 * 60 * 60

        // Maximum age of stored timestamps in milliseconds.
        private const val ONE_MONTH: Long = 19_353_600_000L

        private const val SHARED_PREFERENCES_PREFIX_DISPLAYS = "aatkit_placement_"
        private const val SHARED_PREFERENCES_PREFIX_ADSPACES = "aatkit_adspaces_placement_"
        /**
         * Milliseconds added to every computed reload delay. doesFrequencyCapEndBeforeMinute
         * subtracts it again before comparing.
         */
        private const val RELOAD_DELAY_EXTRA_MARGIN = 500
    }

    /**
     * A limit of 0 disables that cap. minTimeBetweenImpressions is in seconds.
     */
    private var maxImpressionsPerSession = 0
    private var maxImpressionsPerHour = 0
    private var maxImpressionsPerDay = 0
    private var maxImpressionsPerWeek = 0
    private var maxImpressionsPerMonth = 0
    private var minTimeBetweenImpressions = 0

    /**
     * Session counters live only in memory and are never persisted. onResume resets them after a
     * pause longer than ONE_HOUR.
     */
    private var impressionsDuringSession = 0
    private var adspacesDuringSession = 0

    /**
     * Epoch-millisecond timestamps in ascending order. They are loaded in stored order and only
     * ever appended with the current time. The newest-first counting helpers rely on this order.
     */
    private val displays: ArrayList<Long> = arrayListOf()
    private val adspaces: ArrayList<Long> = arrayListOf()

    private var timeWhenPaused: Date? = null

    init {
        // read displays from SharedPreferences
        initListFromSharedPreferences(displays, SHARED_PREFERENCES_PREFIX_DISPLAYS)
        initListFromSharedPreferences(adspaces, SHARED_PREFERENCES_PREFIX_ADSPACES)
    }

    /**
     * Initialize given list with values from SharedPreferences with given prefix.
     * Only timestamps younger than ONE_MONTH are read.
     */
    private fun initListFromSharedPreferences(list: MutableList<Long>, prefix: String) {
        // A missing key yields null, and malformed JSON is logged and ignored. Both leave the list
        // empty.
        val json = SharedPreferencesHelper.read(prefix + placementName, null)
        var jsonArray: JSONArray? = null
        if (json != null) {
            try {
                jsonArray = JSONArray(json)
            } catch (e: JSONException) {
                if (Logger.isLoggable(Log.ERROR)) Logger.log(Log.ERROR, Logger.formatMessage(this, "Error reading JSON array: ${e.message}"))
            }
        }
        if (jsonArray != null) {
            // Old entries are dropped only here, at load. In memory the lists only grow until the
            // next instance reads them back.
            val oneMonthAgo = Date().time - ONE_MONTH
            val length = jsonArray.length()
            for (i in 0 until length) {
                // JSON nulls are skipped. optLong returns 0 for non-numeric values, which the
                // cutoff then discards.
                if (!jsonArray.isNull(i)) {
                    val timestamp = jsonArray.optLong(i)
                    if (timestamp > oneMonthAgo) {
                        list.add(timestamp)
                    }
                }
            }
        }
    }

    /**
     * Store time for new placement display.
     */
    private fun onNewDisplay() {
        val newDate = Date()
        displays.add(newDate.time)
    }

    /**
     * Store time for new adspace display.
     */
    fun onNewAdspace() {
        val newDate = Date()
        adspaces.add(newDate.time)
    }

    /**
     * The lists reach SharedPreferences only here. Displays recorded after the last pause are not
     * persisted if the process ends before the next one.
     */
    fun onPause() {
        // On pause, remember the last moment user was interacting with a placement on this device.
        timeWhenPaused = Date()

        val timestampsArray = JSONArray(displays)
        val adspacesArray = JSONArray(adspaces)

        // Serialize it to Shared Preferences.
        SharedPreferencesHelper.write(
            SHARED_PREFERENCES_PREFIX_DISPLAYS + placementName,
            timestampsArray.toString()
        )
        SharedPreferencesHelper.write(
            SHARED_PREFERENCES_PREFIX_ADSPACES + placementName,
            adspacesArray.toString()
        )
    }

    fun onResume() {
        // In case user leaves the device for more than an hour, reset impression counter.
        val date = Date()
        val paused = timeWhenPaused
        // Before the first pause timeWhenPaused is null, so nothing is reset.
        if ((paused != null) && (date.time - paused.time) > ONE_HOUR) {
            impressionsDuringSession = 0
            adspacesDuringSession = 0
        }
    }

    fun applyPlacementConfig(
        placementConfig: PlacementConfig?
    ) {
        // A null config clears every limit, so every check returns NONE.
        if (placementConfig != null) {
            maxImpressionsPerSession = placementConfig.maxImpressionsPerSession
            maxImpressionsPerDay = placementConfig.maxImpressionsPerDay
            maxImpressionsPerHour = placementConfig.maxImpressionsPerHour
            maxImpressionsPerWeek = placementConfig.maxImpressionsPerWeek
            maxImpressionsPerMonth = placementConfig.maxImpressionPerMonth
            minTimeBetweenImpressions = placementConfig.minTimeBetweenImpressions
        } else {
            maxImpressionsPerSession = 0
            maxImpressionsPerHour = 0
            maxImpressionsPerDay = 0
            maxImpressionsPerWeek = 0
            maxImpressionsPerMonth = 0
            minTimeBetweenImpressions = 0
        }
    }

    /**
     * Only impressions are recorded here. Adspaces are counted separately through onNewAdspace and
     * onNewAdspaceDuringSession.
     */
    fun handleAdShown() {
        onNewImpressionDuringSession()
        onNewDisplay()
    }

    /**
     * Returns number of timestamps (displays) younger than given number of milliseconds.
     * @param milliseconds difference in milliseconds.
     * @return number of timestamps (displays) younger than given number of milliseconds.
     */
    private fun countTimestampsYoungerThan(milliseconds: Long, list: List<Long>): Int {
        val oneDayInPast = Date().time - milliseconds
        return countTimestampsAfter(oneDayInPast, list)
    }

    /**
     * Returns number of timestamps (displays) that are after supplied date (timestamp)
     * @param timestamp Date that will be used for comparison.
     * @return number of timestamps (displays) that are after supplied date (timestamp)
     */
    private fun countTimestampsAfter(timestamp: Long, list: List<Long>): Int {
        // Counts the trailing run of entries at or after timestamp. It scans from the newest and
        // stops at the first older one. Example: [100, 200, 300] with timestamp 200 gives 2.
        var adspacesCount = 0
        var i = list.size - 1
        while (i >= 0 && list[i--] >= timestamp) {
            adspacesCount++
        }
        return adspacesCount
    }

    /**
     * Returns number of timestamps (displays) that are from today (not yesterday)
     * @return number of timestamps (displays) that are from today
     */
    private fun countTimestampsFromToday(list: List<Long>): Int {
        var today = 0
        var i = list.size - 1
        // Same newest-first scan. DateUtils.isToday uses the device's current time zone.
        while (i >= 0 && DateUtils.isToday(list[i--])) {
            today++
        }
        return today
    }

    /**
     * Returns number of timestamps (displays) that are from this week
     * @return number of timestamps (displays) that are from this week
     */
    @VisibleForTesting
    fun countTimestampsFromWeek(list: List<Long>, now: Date = Date()): Int {
        // The French locale makes Monday the first day of the week, so setting DAY_OF_WEEK to
        // MONDAY moves back to this week's Monday. Example: Wednesday 15:30 becomes Monday
        // 00:00:00 of the same week, and Sunday also goes back.
        val calendar = Calendar.getInstance(Locale.FRANCE)
        calendar.time = now
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        return countTimestampsAfter(calendar.time.time, list)
    }

    /**
     * Returns number of timestamps (displays) that are from this month
     * @return number of timestamps (displays) that are from this month
     */
    @VisibleForTesting
    fun countTimestampsFromMonth(list: List<Long>, now: Date = Date()): Int {
        val calendar = Calendar.getInstance(Locale.FRANCE)
        calendar.time = now
        // Example: the 17th at 10:20 becomes the 1st of the same month at 00:00:00.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        return countTimestampsAfter(calendar.time.time, list)
    }

    private fun checkTypeOfFrequencyCapReached(
        numberOfImpressions: Int,
        timestamps: List<Long>
    ): FrequencyCapType {
        // The first cap hit is returned, so later caps are not evaluated. Impression and adspace
        // checks share these limits.
        if ((maxImpressionsPerSession != 0) && (numberOfImpressions >= maxImpressionsPerSession)) {
            return FrequencyCapType.SESSION
        } else if ((maxImpressionsPerHour != 0) && (countTimestampsYoungerThan(ONE_HOUR, timestamps) >= maxImpressionsPerHour)) {
            return FrequencyCapType.HOURLY
        } else if ((maxImpressionsPerDay != 0) && (countTimestampsFromToday(timestamps) >= maxImpressionsPerDay)) {
            return FrequencyCapType.DAILY
        } else if ((maxImpressionsPerWeek != 0) && (countTimestampsFromWeek(timestamps) >= maxImpressionsPerWeek)) {
            return FrequencyCapType.WEEKLY
        } else if ((maxImpressionsPerMonth != 0) && (countTimestampsFromMonth(timestamps) >= maxImpressionsPerMonth)) {
            return FrequencyCapType.MONTHLY
        } else if (minTimeBetweenImpressions != 0 && (countTimestampsYoungerThan(minTimeBetweenImpressions * 1_000L, timestamps) > 0)) {
            return FrequencyCapType.TIME_BETWEEN_IMPRESSIONS
        }
        return FrequencyCapType.NONE
    }

    fun getTypeOfImpressionCapReached(): FrequencyCapType {
        return checkTypeOfFrequencyCapReached(impressionsDuringSession, displays)
    }

    fun isImpressionFrequencyCapReached(): Boolean {
        val frequencyCapType = getTypeOfImpressionCapReached()
        val result = (FrequencyCapType.NONE != frequencyCapType)
        if (Logger.isLoggable(Log.VERBOSE)) Logger.log(
            Log.VERBOSE,
            Logger.formatMessage(this, "isFrequencyCapReached called for placement $placementName, result: $result.")
        )
        return result
    }

    fun isAdspaceFrequencyCapReached(): Boolean {
        // Uses the same limits as impressions, but counts adspace timestamps and the adspace
        // session counter.
        val frequencyCapType = checkTypeOfFrequencyCapReached(adspacesDuringSession, adspaces)
        return FrequencyCapType.NONE != frequencyCapType
    }

    /**
     * Call this method to ask frequency capping handler if it makes sense to load ads for the
     * placement.
     * FrequencyCappingHandler analyzes frequency capping rules and decides if it makes sense
     * to request ads for the given SDKPlacement.
     * @return true if ads should be loaded, otherwise false
     */
    @VisibleForTesting
    fun canLoadAdsForCache(): Boolean {
        return when {
            // Loading is also allowed when the current cap lifts in under a minute.
            !isImpressionFrequencyCapReached() -> {
                if (Logger.isLoggable(Log.VERBOSE)) Logger.log(
                    Log.VERBOSE,
                    Logger.formatMessage(this, "Frequency cap not reached")
                )
                true
            }
            doesFrequencyCapEndBeforeMinute() -> {
                if (Logger.isLoggable(Log.VERBOSE)) Logger.log(
                    Log.VERBOSE,
                    Logger.formatMessage(this, "Frequency cap reached but remaining time is less than a minute, will proceed loading ads")
                )
                true
            }
            else -> {
                if (Logger.isLoggable(Log.VERBOSE)) Logger.log(
                    Log.VERBOSE,
                    Logger.formatMessage(this, "Frequency cap reached, will not load ads")
                )
                false
            }
        }
    }

    private fun doesFrequencyCapEndBeforeMinute(): Boolean {
        val capType = checkTypeOfFrequencyCapReached(impressionsDuringSession, displays)
        // The session cap has no end time, so it never ends within a minute.
        if (capType == FrequencyCapType.SESSION) return false
        val timeTillReload =
            calculateTimeTillReloadAfterFrequencyCap(capType)
        // Removes the margin added by calculateTimeTillReloadAfterFrequencyCap. Example: 59,400 ms
        // left is returned as 59,900. Minus 500 that is below 60,000, so this is true.
        return (timeTillReload - RELOAD_DELAY_EXTRA_MARGIN) < DateUtils.MINUTE_IN_MILLIS
    }

    fun onNewImpressionDuringSession() {
        impressionsDuringSession++
    }

    fun onNewAdspaceDuringSession() {
        adspacesDuringSession++
    }

    fun getDebugInfo() = PlacementDebugInfo.FrequencyCappingDebugInfo(
        maxImpressionsPerSession = maxImpressionsPerSession,
        maxImpressionsPerHour = maxImpressionsPerHour,
        maxImpressionsPerDay = maxImpressionsPerDay,
        maxImpressionsPerWeek = maxImpressionsPerWeek,
        maxImpressionsPerMonth = maxImpressionsPerMonth,
        minTimeBetweenImpressions = minTimeBetweenImpressions
    )

    /**
     * Returns time in milliseconds (long) that is present between now and time after
     * which next ad should be shown for provided FrequencyCappingType.
     *
     * @param frequencyCappingType type of impression frequency cap
     * @param now
     * @return milliseconds left to show next ad after reaching given frequency capping type
     */
    @VisibleForTesting
    fun calculateTimeTillReloadAfterFrequencyCap(
        frequencyCappingType: FrequencyCapType,
        now: Date = Date()
    ): Long {
        // "now"
        val currentDate = now.time

        // time interval after which next impression will be possible
        val timeIntervalToAddToLastImpressionTimestamp = when (frequencyCappingType) {
            // last hour
            FrequencyCapType.HOURLY -> ONE_HOUR
            // beginning of tomorrow
            FrequencyCapType.DAILY -> {
                // These calendar branches return directly and skip the display scan below.
                // Example: 14:30 plus one day, reset to 00:00:00, is the next midnight. The result
                // is the time from now to it plus the margin.
                val instance = Calendar.getInstance(Locale.FRANCE)
                instance.time = now
                instance.add(Calendar.DAY_OF_YEAR, 1)
                instance.set(Calendar.HOUR_OF_DAY, 0)
                instance.set(Calendar.MINUTE, 0)
                instance.set(Calendar.SECOND, 0)
                return instance.time.time - currentDate + RELOAD_DELAY_EXTRA_MARGIN
            }
            // beginning of next week
            FrequencyCapType.WEEKLY -> {
                val instance = Calendar.getInstance(Locale.FRANCE)
                instance.time = now
                // MONDAY is set before a week is added, so the result is next week's Monday
                // 00:00:00 whatever the current weekday.
                instance.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                instance.set(Calendar.HOUR_OF_DAY, 0)
                instance.set(Calendar.MINUTE, 0)
                instance.set(Calendar.SECOND, 0)
                instance.add(Calendar.WEEK_OF_YEAR, 1)
                return instance.time.time - currentDate + RELOAD_DELAY_EXTRA_MARGIN
            }
            // beginning of next month
            FrequencyCapType.MONTHLY -> {
                val instance = Calendar.getInstance(Locale.FRANCE)
                instance.time = now
                // The month is added before the day is set to 1. Example: the 31st moves into the
                // next month and then to its 1st at 00:00:00.
                instance.add(Calendar.MONTH, 1)
                instance.set(Calendar.DAY_OF_MONTH, 1)
                instance.set(Calendar.HOUR_OF_DAY, 0)
                instance.set(Calendar.MINUTE, 0)
                instance.set(Calendar.SECOND, 0)
                return instance.time.time - currentDate + RELOAD_DELAY_EXTRA_MARGIN
            }
            FrequencyCapType.TIME_BETWEEN_IMPRESSIONS -> {
                //minTimeBetweenImpressions is in seconds
                minTimeBetweenImpressions * 1_000L
            }
            // These types have no end time, so 0 is returned. frequencyCapEndsAfter turns 0 into
            // null.
            FrequencyCapType.SESSION, FrequencyCapType.NONE -> {
                if (Logger.isLoggable(Log.ERROR)) Logger.log(
                    Log.ERROR,
                    Logger.formatMessage(this, "Cannot calculate time for reload after reaching frequency cap, unhandled cap type: $frequencyCappingType")
                )
                return 0
            }
        }

        // Only HOURLY and TIME_BETWEEN_IMPRESSIONS reach here. A display at or after this
        // threshold is still inside the window.
        val timeToSubtractFromCurrentDateToFindLastImpressionTimeStamp =
            now.time - timeIntervalToAddToLastImpressionTimestamp
        var timeTillReload = 0L
        // iterate over displays from the newest
        var i = displays.size - 1
        // Each step overwrites the result while walking to older displays, so it ends on the
        // oldest display still in the window. Example: ONE_HOUR window with displays 50 and 10
        // minutes ago. The 50-minute one leaves in 10 minutes, giving 600,500 ms. With no display
        // in the window the result is 0.
        while (i >= 0) {
            // check if last inspected timestamp is after the time when new impressions are allowed
            if (displays[i] >= timeToSubtractFromCurrentDateToFindLastImpressionTimeStamp) {
                timeTillReload = displays[i] - timeToSubtractFromCurrentDateToFindLastImpressionTimeStamp + RELOAD_DELAY_EXTRA_MARGIN
            } else {
                // exit the loop if point in time, after which impressions can be displayed again, is reached
                break
            }
            i--
        }

        return timeTillReload
    }

    /**
     * Returns the remaining time in ms until the currently reached frequency cap ends.
     *
     * @return remaining time in ms, or null if it is not positive
     */
    fun frequencyCapEndsAfter(): Long? {
        // Yields null when no cap is reached or when the cap is SESSION, since both compute 0.
        val currentCapType = checkTypeOfFrequencyCapReached(impressionsDuringSession, displays)
        val remainingTime = calculateTimeTillReloadAfterFrequencyCap(currentCapType)
        return if (remainingTime > 0) remainingTime else null
    }
}
