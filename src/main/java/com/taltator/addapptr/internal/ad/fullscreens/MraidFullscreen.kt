/*
 * Holds a creative wrapped in a non-scalable, margin-free page until show, then launches
 * MraidFullscreenActivity with that HTML and base URL and listens for its broadcasts. onAdLoaded
 * must run before showInternal, since the intent carries finalHtml as stored. A receiver
 * registered on the showing activity turns the activity's click broadcast into a click
 * notification. It is removed on the first click or finish broadcast, or on unload.
 */
package com.taltator.addapptr.internal.ad.fullscreens

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.annotation.RestrictTo

import com.taltator.addapptr.internal.ad.FullscreenAd
import com.taltator.addapptr.internal.module.Logger

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
abstract class MraidFullscreen : FullscreenAd() {
    /**
     * Non-null only between showInternal and the first click, finish or unload. onReceive checks
     * it, so a broadcast delivered after removal does nothing.
     */
    private var broadcastReceiver: BroadcastReceiver? = null
    private var adShowingActivity: Activity? = null
    private var finalHtml: String? = null
    private var baseUrl: String? = null

    private fun createBroadcastReceiver() =
            object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    if (broadcastReceiver == null || intent.action == null) {
                        return
                    }
                    if (intent.action == MraidFullscreenActivity.AdClicked) {
                        tryUnregisterReceiver()
                        notifyListenerThatAdWasClicked()
                    } else if (intent.action == MraidFullscreenActivity.ActivityFinish) {
                        tryUnregisterReceiver()
                    }
                }
            }

    /**
     * Unregisters from the activity it was registered on and clears the field even when
     * unregistering throws, so later calls and onReceive see no receiver.
     */
    private fun tryUnregisterReceiver() {
        if (adShowingActivity != null && broadcastReceiver != null) {
            try {
                adShowingActivity!!.unregisterReceiver(broadcastReceiver)
            } catch (e: IllegalArgumentException) {
                // broadcast receiver already unregistered
                if (Logger.isLoggable(5)) {
                    Logger.w(this, "Broadcast receiver already unregistered!")
                }
            }
        }
        broadcastReceiver = null
    }

    fun onAdLoaded(creative: String, baseUrl: String?) {
        val stringBuilder = java.lang.StringBuilder()
        stringBuilder.append("<html><head>")
        stringBuilder.append("<meta name='viewport' content=" +
                "'initial-scale=1.0 user-scalable=no'>")
        stringBuilder.append("<style>body {margin:0; padding:0;}</style>")
        stringBuilder.append("</head><body><center>")
        stringBuilder.append(creative)
        stringBuilder.append("</center></body></html>")
        finalHtml = stringBuilder.toString()
        this.baseUrl = baseUrl
        notifyListenerThatAdWasLoaded()
    }

    /**
     * A fresh receiver is registered before the activity starts, so its first broadcast is not
     * missed. Pause and shown are reported before the launch.
     */
    override fun showInternal(): Boolean {
        broadcastReceiver = createBroadcastReceiver()
        val filter = IntentFilter()
        filter.addAction(MraidFullscreenActivity.AdClicked)
        filter.addAction(MraidFullscreenActivity.ActivityFinish)
        adShowingActivity = activity
        adShowingActivity!!.registerReceiver(broadcastReceiver, filter)
        notifyListenerPauseForAd()
        notifyListenerThatAdIsShown()
        val intent = Intent(adShowingActivity, MraidFullscreenActivity::class.java)
        intent.putExtra(MraidFullscreenActivity.INTENT_HTML, finalHtml)
        intent.putExtra(MraidFullscreenActivity.INTENT_BASE_URL, baseUrl)
        adShowingActivity?.startActivity(intent)
        return true
    }

    /**
     * adShowingActivity is cleared only after unregistering, because tryUnregisterReceiver needs
     * it to reach the registered receiver.
     */
    override fun unloadInternal() {
        tryUnregisterReceiver()
        adShowingActivity = null
    }
}
