/*
 * Serves a remotely hosted picture as a Google native ad image. Construction starts a background
 * thread that downloads the bitmap. Until the download finishes, and for good if it fails,
 * getDrawable returns an empty ColorDrawable. A successful bitmap is wrapped in a BitmapDrawable
 * on the main thread, so Google sees the new drawable on its next getDrawable call.
 */
package com.taltator.addapptr.internal.googleadapter

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.ads.formats.NativeAd
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.Utils

internal class AddapptrNativeImage(private val url: String, private val resources: Resources) : NativeAd.Image() {
    private var loadedDrawable: Drawable = ColorDrawable()

    init {
        // Each image starts its own download thread as soon as it is built, with no cancellation.
        Thread { loadImage() }.start()
    }

    private fun loadImage() {
        val loadedBitmap = Utils.loadBitmap(url)
        loadedBitmap?.let {
            // The drawable is set on the main thread. Calling getDrawable before this runs, or
            // after a failed load, returns the transparent placeholder drawable.
            Handler(Looper.getMainLooper()).post {
                setLoadedDrawable(it)
            }
        } ?: run {
            if (Logger.isLoggable(Log.ERROR)) {
                Logger.e(Utils::class.java, "Error loading bitmap - bitmap is null!")
            }
        }
    }

    private fun setLoadedDrawable(bitmap: Bitmap) {
        // Always runs on the main thread, so it never writes the field at the same time as the
        // download thread.
        loadedDrawable = BitmapDrawable(resources, bitmap)
    }

    override fun getDrawable(): Drawable {
        return loadedDrawable
    }

    override fun getScale(): Double {
        // The bitmap is used at its natural size.
        return 1.0
    }

    override fun getUri(): Uri {
        // Returns the original download URL, whether or not the download succeeded.
        return Uri.parse(url)
    }
}
