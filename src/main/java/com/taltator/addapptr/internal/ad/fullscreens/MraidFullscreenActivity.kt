/*
 * Shows a fullscreen MRAID creative with a top-right close button, taking the HTML and base URL
 * from the launching intent. It talks back to MraidFullscreen only through broadcasts: one when
 * the creative opens a browser, and one whenever the activity finishes through finishActivity. A
 * browser open does not close the ad at once. Instead it sets a flag that makes the next onResume
 * finish the activity, so the ad closes when the user comes back.
 */
package com.taltator.addapptr.internal.ad.fullscreens

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.RestrictTo

import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.Utils
import com.taltator.addapptr.mraid.MRAIDView
import com.taltator.addapptr.mraid.MRAIDViewListener
import com.taltator.addapptr.mraid.internal.MRAIDNativeFeatureManager

import java.util.ArrayList

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
class MraidFullscreenActivity : Activity() {
    private var mraidView: MRAIDView? = null
    private var htmlString: String? = null
    private var baseUrl: String? = null
    /**
     * Set only by onOpenBrowser and read in onResume.
     */
    private var shouldCloseAfterClick = false

    private fun createListener() =
            object : MRAIDViewListener {
                // A close from the creative runs the same teardown as the back button and the
                // close button.
                override fun onClose() {
                    finishActivity()
                }

                override fun onExpand() {
                    // not in use in fullscreen
                }

                override fun onResize(width: Int, height: Int, offsetX: Int, offsetY: Int): Boolean {
                    // not in use in fullscreen
                    return false
                }

                override fun onLoaded() {
                    if (Logger.isLoggable(2)) {
                        Logger.v(this@MraidFullscreenActivity, "MRAID view loaded")
                    }
                }

                override fun onFailedToLoad(reason: String) {
                    if (Logger.isLoggable(2)) {
                        Logger.v(this@MraidFullscreenActivity, "MRAID view failed to load: $reason")
                    }
                }

                override fun onOpenBrowser() {
                    // when a user clicks on an ad, we send a notification and wait with
                    // an actual activity finish until user returns from in-app browser
                    val intentAdClicked = Intent()
                    intentAdClicked.action = AdClicked
                    sendBroadcast(intentAdClicked)
                    shouldCloseAfterClick = true
                }
            }

    /**
     * Detaches and destroys the view before broadcasting the finish, then finishes. On a repeated
     * call the null check skips the view teardown, but another finish broadcast is still sent.
     */
    private fun finishActivity() {
        if (mraidView != null) {
            (mraidView!!.parent as ViewGroup).removeView(mraidView)
            mraidView!!.destroy()
        }
        mraidView = null
        val intentActivityFinish = Intent()
        intentActivityFinish.action = ActivityFinish
        sendBroadcast(intentActivityFinish)
        finish()
    }

    override fun onBackPressed() {
        finishActivity()
    }

    /**
     * Only reads the extras here; the view is built in onStart, which runs after this.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val intent = intent
        htmlString = intent.getStringExtra(INTENT_HTML)
        baseUrl = intent.getStringExtra(INTENT_BASE_URL)
    }

    override fun onResume() {
        super.onResume()
        if (shouldCloseAfterClick) {
            finishActivity()
        }
    }

    /**
     * The null guard keeps a second onStart, after the activity was stopped and restarted, from
     * building another view over the existing one.
     */
    @SuppressLint("RtlHardcoded", "SetJavaScriptEnabled")
    override fun onStart() {
        super.onStart()
        if (mraidView != null) {
            return
        }
        val layout = FrameLayout(this)
        val features = ArrayList<MRAIDNativeFeatureManager.Feature>()
        features.add(MRAIDNativeFeatureManager.Feature.INLINE_VIDEO)
        mraidView = MRAIDView(this, baseUrl, htmlString, features, createListener(), true)
        val closeButton = ImageView(this)
        closeButton.setOnClickListener { finishActivity() }
        closeButton.setImageDrawable(CloseDrawable())
        layout.addView(mraidView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // The close button is CLOSE_BUTTON_SIZE dp square, 44 dp converted to pixels for this
        // device. It is pinned to the top-right corner and drawn above the full-size MRAID view
        // because it is added second.
        layout.addView(closeButton, FrameLayout.LayoutParams(Utils.convertDpToPixel(this, CLOSE_BUTTON_SIZE), Utils.convertDpToPixel(this, CLOSE_BUTTON_SIZE), Gravity.RIGHT or Gravity.TOP))
        setContentView(layout, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    /**
     * AdClicked and ActivityFinish are the broadcast actions MraidFullscreen filters on;
     * INTENT_HTML and INTENT_BASE_URL are the extra keys it fills.
     */
    companion object {
        const val INTENT_HTML = "Intent_HTML"
        const val INTENT_BASE_URL = "Intent_base_URL"
        const val AdClicked = "MRAID_FULLSCREEN_AD_CLICKED"
        const val ActivityFinish = "MRAID_FULLSCREEN_ACTIVITY_FINISH"
        private const val CLOSE_BUTTON_SIZE = 44
    }
}
