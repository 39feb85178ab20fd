/*
 * Adapts Bluestack native ads to the NativeAd contract. load reads "appId:unitId", initializes the
 * SDK via BluestackHelper, and asks a SolteBexFactory to load a native ad for "/appId/unitId" with
 * targeting preferences. On success the native listener stores the text assets, builds a branding
 * ImageView from the badge bitmap and keeps the native object; holding that object is what makes
 * isReady true. attachToLayout therefore needs a completed load, and unloadInternal releases the
 * factory and the native object together.
 */
package com.taltator.addapptr.ad.nativeads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltator.addapptr.BannerSize;
import com.taltator.addapptr.ad.NativeAd;
import com.taltator.addapptr.ad.networkhelpers.BluestackHelper;
import com.taltator.addapptr.module.Logger;
import com.taltator.addapptr.module.TargetingInformation;
import com.soltebex.SolteBexFactory;
import com.soltebex.MNGNativeObject;
import com.soltebex.listener.MNGClickListener;
import com.soltebex.listener.MNGNativeListener;
import com.soltebex.util.MNGPreference;
import com.soltebex.views.MAdvertiseNativeContainer;

public class BluestackNativeAd extends NativeAd {

    /**
     * Built in the load callback from the activity, so it stays null until a native ad has loaded
     * and again after unload.
     */
    private ImageView brandingLogo;

    private MNGNativeObject mngNativeObject;
    private SolteBexFactory solteBexNativeAdsFactory;

    @Override
    public boolean load(Activity activity, String key, BannerSize size, TargetingInformation targetingInformation) {

        super.load(activity, key, size, targetingInformation);

        // Only the first two colon-separated parts are read, as appId and unitId; any further
        // parts are ignored.
        String[] args = key.split(":");

        if (args.length < 2) {
            if (Logger.isLoggable(Log.WARN))
                Logger.w(BluestackNativeAd.class, "Not enough arguments for Bluestack config! Check your network key configuration.");
            notifyListenerThatAdFailedToLoad("AdId does not have two required parts");
            return false;
        }

        String appId = args[0];
        String unitId = args[1];

        try {
            BluestackHelper.initialize(activity, appId);
            String mngPlacementId = String.format("/%s/%s", appId, unitId);
            solteBexNativeAdsFactory = new SolteBexFactory(activity);
            solteBexNativeAdsFactory.setPlacementId(mngPlacementId);
            solteBexNativeAdsFactory.setNativeListener(createMngNativeListener());
            solteBexNativeAdsFactory.setClickListener(createMngClickListener());
            // The preference can be null when there is neither a location nor a targeting object,
            // and it is passed to loadNative as is.
            MNGPreference mngPreference = BluestackHelper.createMngPreference(activity, targetingInformation);
            solteBexNativeAdsFactory.loadNative(mngPreference);

            // True means the request is under way; readiness is signalled later by
            // nativeObjectDidLoad.
            return true;
        } catch (Exception e) {
            notifyListenerThatAdFailedToLoad(e.getMessage());
            return false;
        }
    }

    @Override
    public void attachToLayout(ViewGroup layout, View titleView, View imageView, View callToActionView) {
        super.attachToLayout(layout, titleView, imageView, callToActionView);
        // Registration needs a MAdvertiseNativeContainer as the layout, a ViewGroup as the title
        // view and an ImageView as the image view. Any other combination is only logged, and the
        // views stay unregistered.
        if (layout instanceof MAdvertiseNativeContainer && titleView instanceof ViewGroup && imageView instanceof ImageView) {
            // mngNativeObject is assigned only in the load callback, so this call needs the ad to
            // have loaded first.
            mngNativeObject.registerViewForInteraction((MAdvertiseNativeContainer) layout, (ViewGroup) titleView, (ImageView) imageView, callToActionView);
        } else {
            if (Logger.isLoggable(Log.ERROR))
                Logger.e(this, "Failed to attach Bluestack Native Ad to layout. Passed views do not match Bluestack requirements.");
        }

    }

    @Override
    public View getBrandingLogo() {
        return brandingLogo;
    }

    @Override
    public boolean isReady() {
        // Readiness depends only on the native object, which is assigned just before the loaded
        // notification.
        return mngNativeObject != null;
    }

    @Override
    public boolean isExpired() {
        // Loaded Bluestack native ads are never reported as expired.
        return false;
    }

    @Override
    public void unloadInternal() {
        // Base cleanup runs first. The SDK objects are then released and nulled, so isReady turns
        // false.
        super.unloadInternal();

        if (solteBexNativeAdsFactory != null) {
            solteBexNativeAdsFactory.releaseMemory();
            solteBexNativeAdsFactory = null;
        }
        if (mngNativeObject != null) {
            mngNativeObject.destroy();
            mngNativeObject = null;
        }
        brandingLogo = null;
    }

    private MNGClickListener createMngClickListener() {
        return new MNGClickListener() {
            @Override
            public void onAdClicked() {
                // Native clicks send a pause notification before the click notification.
                notifyListenerPauseForAd();
                notifyListenerThatAdWasClicked();
            }
        };
    }

    private MNGNativeListener createMngNativeListener() {
        return new MNGNativeListener() {

            @Override
            public void nativeObjectDidLoad(MNGNativeObject nativeObject) {
                // Assets are stored under fixed keys; "advertiser" takes the SDK's social-context
                // field.
                setAsset("headline", nativeObject.getTitle());
                setAsset("description", nativeObject.getBody());
                setAsset("cta", nativeObject.getCallToAction());
                setAsset("advertiser", nativeObject.getSocialContext());

                brandingLogo = new ImageView(getActivity());
                brandingLogo.setImageBitmap(nativeObject.getBadge());

                // Assigned after the assets and the logo, so once isReady is true all of them are
                // in place.
                mngNativeObject = nativeObject;

                notifyListenerThatAdWasLoaded();
            }

            @Override
            public void nativeObjectDidFail(Exception e) {
                notifyListenerThatAdFailedToLoad(e.getLocalizedMessage());
            }
        };
    }
}
