/*
 * Wraps a Bluestack native ad behind the NativeAd contract. loadInternal splits the ad id into an
 * app id and a placement id, asks BluestackHelper to initialize the SDK for that app id, then
 * builds a SolteBexFactory whose native and click listeners store the loaded MNGNativeObject and a
 * branding image and forward events to the base class. Title, body, call to action and social
 * context are read from the stored object, so they stay null until a load succeeds. unloadInternal
 * releases the factory and destroys the object, and attachToLayout registers views for interaction
 * only when they have the types the SDK expects.
 */
package com.taltator.addapptr.internal.ad.nativeads

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.taltator.addapptr.internal.ad.NativeAd
import com.taltator.addapptr.internal.ad.networkhelpers.BluestackHelper
import com.taltator.addapptr.internal.module.Logger
import com.soltebex.SolteBexFactory
import com.soltebex.MNGNativeObject
import com.soltebex.listener.MNGClickListener
import com.soltebex.listener.MNGNativeListener
import com.soltebex.views.MAdvertiseNativeContainer

internal class BluestackNativeAd : NativeAd() {
    /**
     * Set by nativeObjectDidLoad, and its presence alone decides isReady.
     */
    private var mngNativeObject: MNGNativeObject? = null
    private var solteBexNativeAdsFactory: SolteBexFactory? = null
    /**
     * ImageView holding the ad's badge bitmap, built when the ad loads and cleared on unload.
     */
    private var bluestackBrandingLogo: ImageView? = null

    override fun getTitle(): String? {
        return mngNativeObject?.title
    }

    override fun getDescription(): String? {
        return mngNativeObject?.body
    }

    override fun getCallToAction(): String? {
        return mngNativeObject?.callToAction
    }

    override fun getAdvertiser(): String? {
        // The advertiser slot is filled from the social context field.
        return mngNativeObject?.socialContext
    }

    override fun getImageUrl(): String? {
        return null
    }

    override fun getIconUrl(): String? {
        return null
    }

    override fun getBrandingLogo(): View? {
        return bluestackBrandingLogo
    }

    override fun isReady(): Boolean {
        return mngNativeObject != null
    }

    override fun isExpired(): Boolean {
        // Always false, because no expiry is tracked for this network.
        return false
    }

    override fun loadInternal(activity: Activity, adId: String): Boolean {
        // Only the first two colon parts are used, e.g. "app1:slot9" gives app id app1 and
        // placement id slot9.
        val adIdParts = adId.split(":".toRegex())
        if (adIdParts.size < 2) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                        Log.WARN,
                        Logger.formatMessage(
                                BluestackNativeAd::class.java,
                                "Not enough arguments for Bluestack config! Check your network key configuration."
                        )
                )
            }
            notifyListenerThatAdFailedToLoad("AdId does not have two required parts")
            return false
        }
        val appId = adIdParts[0]
        val placementId = adIdParts[1]
        return try {
            // Initialization fails when a different app id was already accepted in this process,
            // because BluestackHelper keeps a single app id for all Bluestack ads.
            if (BluestackHelper.initialize(activity, appId)) {
                // The placement is built as "/appId/placementId", so "app1:slot9" becomes
                // "/app1/slot9".
                val placement = String.format("/%s/%s", appId, placementId)
                solteBexNativeAdsFactory = SolteBexFactory(activity).apply {
                    setPlacementId(placement)
                    setNativeListener(createMngNativeListener())
                    setClickListener(createMngClickListener())
                    // Targeting is passed through createMngPreference, which returns null when
                    // there is neither location nor targeting data.
                    loadNative(BluestackHelper.createMngPreference(activity, targetingInformation))
                }
                // True means only that a request was started, and the result arrives later through
                // the native listener.
                true
            } else {
                notifyListenerThatAdFailedToLoad("Failed to initialise Bluestack SDK")
                false
            }
        } catch (e: Exception) {
            notifyListenerThatAdFailedToLoad(e.message)
            false
        }
    }

    override fun unloadInternal() {
        super.unloadInternal()
        // The factory and the ad object are released and set to null, so isReady turns false and a
        // later load builds new ones.
        solteBexNativeAdsFactory?.releaseMemory()
        solteBexNativeAdsFactory = null
        mngNativeObject?.destroy()
        mngNativeObject = null
        bluestackBrandingLogo = null
    }

    override fun attachToLayout(
            layout: ViewGroup,
            title: View?,
            description: View?,
            callToAction: View?
    ) {
        super.attachToLayout(layout, title, description, callToAction)
        // The SDK needs the layout to be an MAdvertiseNativeContainer, the title view a ViewGroup
        // and the description view an ImageView; with any other types nothing is registered and
        // only an error is logged.
        if (layout is MAdvertiseNativeContainer && title is ViewGroup
            && description is ImageView
        ) {
            mngNativeObject?.registerViewForInteraction(layout, title, description, callToAction)
        } else {
            if (Logger.isLoggable(Log.ERROR)) {
                Logger.log(
                        Log.ERROR,
                        Logger.formatMessage(
                                this,
                                "Failed to attach Bluestack Native Ad to layout. Passed views do not match Bluestack requirements."
                        )
                )
            }
        }
    }

    private fun createMngNativeListener(): MNGNativeListener {
        return object : MNGNativeListener {
            override fun nativeObjectDidLoad(nativeObject: MNGNativeObject) {
                // The badge is wrapped in a new ImageView before the ad is stored, so
                // getBrandingLogo already has a value when listeners hear of the load.
                bluestackBrandingLogo = ImageView(activity).apply {
                    setImageBitmap(nativeObject.badge)
                }
                mngNativeObject = nativeObject
                notifyListenerThatAdWasLoaded()
            }

            override fun nativeObjectDidFail(e: Exception) {
                notifyListenerThatAdFailedToLoad(e.localizedMessage)
            }
        }
    }

    private fun createMngClickListener(): MNGClickListener {
        // Clicks signal pause first and then the click, the same order the AppLovin native ad
        // uses.
        return MNGClickListener {
            notifyListenerPauseForAd()
            notifyListenerThatAdWasClicked()
        }
    }
}
