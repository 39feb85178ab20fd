/*
 * Connects AATKit to an adapter that receives a server parameter string. createConfigJson turns
 * that string into a config object, getPlacementName derives the placement, and initializeIfNeeded
 * starts AATKit once from an Activity using options read from the config. The shared initialized
 * and paused flags make initialization run once and keep AATKit's pause and resume calls
 * alternating. Pause and resume do nothing before initialization, and destroy clears initialized
 * so the next initializeIfNeeded starts AATKit again.
 */
package com.taltator.addapptr.internal.googleadapter

import android.app.Activity
import android.app.Application
import android.content.Context
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.AATKitConfiguration
import org.json.JSONException
import org.json.JSONObject

object AATKitAdmobAdapter {

    // region Constant Strings
    private const val TEST_ID = "testId"
    private const val INITIAL_RULES = "initialRules"
    private const val SHOULD_CACHE_RULES = "shouldCacheRules"
    private const val ALTERNATIVE_BUNDLE_ID = "alternativeBundleId"
    private const val SHOULD_REPORT_USING_ALTERNATIVE_BUNDLE_ID = "shouldReportUsingAlternativeBundleId"
    private const val PLACEMENT_NAME = "placementName"
    private const val USE_DEBUG_SHAKE = "useDebugShake"
    private const val PLATFORM = "platform"
    private const val VERSION = "1.0.0"
    private const val DEFAULT_PLACEMENT_NAME_PREFIX = "Admob"
    // endregion

    private var initialized = false
    /**
     * Starts true; initializeIfNeeded sets it to false because it resumes the activity itself, so
     * a following resume call is skipped.
     */
    private var paused = true

    // Adapter Methods
    fun createConfigJson(serverParameter: String): JSONObject {
        // An empty parameter gives {"placementName":""}, which getPlacementName then replaces with
        // the default name.
        if (serverParameter.isEmpty()) return JSONObject().put(PLACEMENT_NAME, "")
        // Only text that parses as a JSON object counts; a JSON array or plain text becomes the
        // placement name, e.g. "Home" gives {"placementName":"Home"}.
        if (isJson(serverParameter)) return JSONObject(serverParameter)
        return JSONObject().put(PLACEMENT_NAME, serverParameter)
    }

    fun getPlacementName(configJson: JSONObject, size: Any): String {
        val placementName = configJson.getJSONParameter<String>(PLACEMENT_NAME) ?: ""
        // A missing, empty or non-string placementName falls back to the prefix plus size's text,
        // e.g. AdmobBANNER for a size printing as BANNER.
        return if (placementName.isEmpty()) "$DEFAULT_PLACEMENT_NAME_PREFIX$size" else placementName
    }

    fun initializeIfNeeded(configJson: JSONObject, context: Context) {
        if (initialized) return

        // With a non-Activity context nothing happens and initialized stays false, so a later call
        // tries again.
        val activity = context as? Activity
        activity?.let {
            AATKit.init(
                createConfiguration(
                    configJson = configJson,
                    activity = it
                )
            )
            AATKit.onActivityResume(it)
            initialized = true
            paused = false
        }
    }

    fun destroy() {
        // Only initialized is reset; paused keeps its value.
        initialized = false
    }

    fun getVersion(): String = VERSION

    fun getSdkVersion(): String = AATKit.getVersion()

    fun pause(context: Context) {
        // Acts only when the state actually changes, so repeated pause calls reach AATKit once; a
        // non-Activity context leaves the flags untouched.
        if (initialized && !paused) {
            (context as? Activity)?.let {
                AATKit.onActivityPause(it)
                paused = true
            }
        }
    }

    fun resume(context: Context) {
        if (initialized && paused) {
            (context as? Activity)?.let {
                AATKit.onActivityResume(it)
                paused = false
            }
        }
    }

    // Private methods
    private fun createConfiguration(configJson: JSONObject, activity: Activity): AATKitConfiguration {
        val configuration = AATKitConfiguration((activity.applicationContext as Application))

        // Each option is applied only when present with the expected JSON type; e.g. testId given
        // as the string "5" is skipped and left unset here.
        val testId: Int? = configJson.getJSONParameter(TEST_ID) ?: null
        val initialRules: String? = configJson.getJSONParameter(INITIAL_RULES) ?: null
        val shouldCacheRules: Boolean? = configJson.getJSONParameter(SHOULD_CACHE_RULES) ?: null
        val alternativeBundleId: String? = configJson.getJSONParameter(ALTERNATIVE_BUNDLE_ID) ?: null
        val shouldReportUsingAlternativeBundleId: Boolean? = configJson.getJSONParameter(SHOULD_REPORT_USING_ALTERNATIVE_BUNDLE_ID) ?: null
        val useDebugShake: Boolean? = configJson.getJSONParameter(USE_DEBUG_SHAKE) ?: null
        val platform: String? = configJson.getJSONParameter(PLATFORM) ?: null

        testId?.let { configuration.testModeAccountId = it }
        initialRules?.let { configuration.initialRules = it }
        shouldCacheRules?.let { configuration.shouldCacheRules = it }
        alternativeBundleId?.let { configuration.alternativeBundleId = it }
        shouldReportUsingAlternativeBundleId?.let { configuration.shouldReportUsingAlternativeBundleId = it }
        useDebugShake?.let { configuration.useDebugShake = it }
        platform?.let { configuration.platform = getPlatform(it) }
        return configuration
    }

    private inline fun <reified T : Any> JSONObject.getJSONParameter(key: String): T? {
        // reified lets T be checked at runtime, so a value of the wrong type yields null instead
        // of throwing a ClassCastException.
        return if (has(key) && get(key) is T) {
            get(key) as T
        } else {
            null
        }
    }

    private fun getPlatform(stringValue: String): AATKitConfiguration.Platform {
        // The match ignores case, so "Huawei" gives HUAWEI, and any other value gives ANDROID.
        val stringValueLowercase = stringValue.lowercase()
        return when {
            stringValueLowercase == "android" -> AATKitConfiguration.Platform.ANDROID
            stringValueLowercase == "huawei" -> AATKitConfiguration.Platform.HUAWEI
            else -> AATKitConfiguration.Platform.ANDROID
        }
    }

    private fun isJson(content: String): Boolean {
        var contentIsJson = false
        // Parsing serves as the test; the parsed object is discarded, and createConfigJson parses
        // the text again.
        try {
            JSONObject(content)
            contentIsJson = true
        } catch (ex: JSONException) {
            // content is not a valid json only a simple string
        }
        return contentIsJson
    }
}
