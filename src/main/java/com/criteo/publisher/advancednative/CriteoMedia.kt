/*
 * Holds a native ad's image URL, serialized by Moshi under the JSON key imageUrl; the static
 * create factory lets Java callers build one.
 */
package com.criteo.publisher.advancednative

import androidx.annotation.Keep

import com.criteo.publisher.annotation.Internal
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.net.URL

/**
 * Holds the media of a native ad.
 */
@Keep
@JsonClass(generateAdapter = true)
data class CriteoMedia(
        @field:Internal("AdMob Adapter") @Json(name = "imageUrl") val imageUrl: URL
) {
    companion object {
        @JvmStatic
        fun create(url: URL) = CriteoMedia(url)
    }

}
