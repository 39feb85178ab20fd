/*
 * Starts the Kidoz SDK at most once per process from a colon-separated ad id and remembers that
 * id. A later call with the same id returns Success without starting it again, while a different
 * id returns an Error. The method is synchronized, so these checks and the assignment happen
 * together. Success means only that initialization was started or already requested, because the
 * SDK reports its outcome through callbacks that here only log it.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.content.Context
import android.util.Log

import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.Logger
import com.kidoz.sdk.api.Kidoz
import com.kidoz.sdk.api.SDKInitializationListener

object KidozHelper {
    /**
     * Whole ad id of the first accepted call, not just one of its parts.
     */
    private var adIdPartAreUsed: String? = null

    @Synchronized
    fun initialize(context: Context, adId: String): ActionResult {
        // Checked before parsing, so a different id is rejected even when it is well-formed.
        if (adIdPartAreUsed != null && adId != adIdPartAreUsed) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                        Log.WARN,
                        Logger.formatMessage(
                                KidozHelper::class.java,
                                "Kidoz already initialized with different adId. Check your network key configuration."
                        )
                )
            }
            return ActionResult.Error("Kidoz already initialized with different gameId.")
        }

        // For example "pub1:tok2" passes pub1 and tok2 as the two initialization arguments, and
        // any extra parts are ignored.
        val adIdParts = adId.split(":".toRegex())
        if (adIdParts.size < 2) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                        Log.WARN,
                        Logger.formatMessage(
                                KidozHelper::class.java,
                                "not enough arguments for Kidoz config"
                        )
                )
            }
            return ActionResult.Error("Not enough arguments in adId.")
        }

        // The id is stored before the SDK call, so a failed initialization still blocks other ids
        // and is not retried for this one.
        if (adIdPartAreUsed == null) {
            adIdPartAreUsed = adId
            Kidoz.initialize(
                    context,
                    adIdParts[0],
                    adIdParts[1],
                    object : SDKInitializationListener {
                        override fun onInitSuccess() {
                            if (Logger.isLoggable(Log.DEBUG)) {
                                Logger.log(
                                        Log.DEBUG,
                                        Logger.formatMessage(
                                                KidozHelper::class.java,
                                                "Kidoz SDK initialized"
                                        )
                                )
                            }
                        }

                        // An initialization error is only logged, and adIdPartAreUsed stays set.
                        override fun onInitError(reason: String?) {
                            if (Logger.isLoggable(Log.ERROR)) {
                                Logger.log(
                                        Log.ERROR,
                                        Logger.formatMessage(
                                                KidozHelper::class.java,
                                                "Kidoz SDK failed to initialize: $reason"
                                        )
                                )
                            }
                        }
                    }
            )
        }

        return ActionResult.Success(null)
    }
}
